/*
 * Builds an in-game popup from the pieces of a native ad and links it to the Android ad views. The
 * constructor stacks the advertisement label, the optional logo, the headline, the first image,
 * the body and the call-to-action button inside a content container. It then sizes a three-part
 * background to fit and centres the popup vertically. setAction and setTheAdView supply the
 * Android views that update() uses: the call-to-action forwards a click to the action view, and
 * closing hides the popup, notifies MainGame, and removes and destroys the ad view on the UI
 * thread.
 */
package com.dratatec.owncoffeeshop;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAdView;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnButtonWithEmbededText;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;

public class OwnNativeAdsUI extends OwnUIContainer{
    private NativeAdView theAdView;
    private OwnButton closeButton;
    private View action;
    private OwnButton actionButton;
    public OwnNativeAdsUI(String headline, String body, String call, Bitmap logo, Bitmap[] images){
        // The width passed here is replaced below by 738 and the height by the computed total.
        super(15,0);

        OwnUIContainer container = new OwnUIContainer(0,0);

        // x 369 is half of the 738px popup width, so items placed there with a TOP pivot are
        // centred.
        OwnLabel ads = new OwnLabel(369,100,XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(),"string","name","advertisement"), GameUtil.getInstance().textFont,0x4C0000,25);
        ads.setPivot(OwnView.Alignment.TOP);
        container.addChild(ads);

        if(logo!=null){
            OwnUIStaticImage logo_image = new OwnUIStaticImage(new OwnImage(logo),50,150);
            logo_image.setPivot(OwnView.Alignment.TOPLEFT);
            // The logo is scaled to 150px wide, with the same factor on y to keep its aspect
            // ratio.
            float scaleImage = 150f/logo_image.getWidth();
            logo_image.setScaleX(scaleImage,0);
            logo_image.setScaleY(scaleImage,0);
            container.addChild(logo_image);
        }

        OwnUIText head = new OwnUIText(210,200,headline,35,GameUtil.getInstance().titleFont,498,0x4C0000);
        container.addChild(head);

        int image_height = 0;
        // Only the first image is used, and images must not be null. It is scaled to fit a 678x678
        // box: 1356x678 gives min(0.5, 1.0) = 0.5 and adds 339 to image_height.
        for(int i=0;i<images.length&&i<1;i++){
            OwnUIStaticImage image1 = new OwnUIStaticImage(new OwnImage(images[i]),30,310);
            image1.setPivot(OwnView.Alignment.TOPLEFT);
            float scaleImageW = 678f/image1.getWidth();
            float scaleImageH = 678f/image1.getHeight();
            float scale = scaleImageW<scaleImageH?scaleImageW:scaleImageH;
            image1.setScaleX(scale,0);
            image1.setScaleY(scale,0);
            container.addChild(image1);
            image_height += image1.getHeight()*scale;
        }

        // The body and button positions move down by image_height so they stay below the image.
        OwnUIText desc = new OwnUIText(30,340+image_height,body,25,GameUtil.getInstance().textFont,678,0x4C0000);
        desc.setCenter(true);
        container.addChild(desc);

        actionButton = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_std.png"),null,369,350+image_height+desc.getHeight(), OwnView.Alignment.TOP,call,
                0xFFFFFF,0,
                0,GameUtil.getInstance().titleFont,30);
        ((OwnButtonWithEmbededText)actionButton).setDyText(-20);
        container.addChild(actionButton);

        // Total height leaves 150px below the button. The background pieces are built from this
        // value, so it has to be set before them.
        this.height = 370+image_height+desc.getHeight()+150;


        OwnUIStaticImage popUpTop = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/popuptrigger_top.png"),0,0);
        addChild(popUpTop);

        OwnUIStaticImage popUpB = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/popuptrigger_mid.png"),0,150);
        addChild(popUpB);
        // The middle piece starts at 150 and is stretched to height - 300, filling the gap between
        // the top piece at 0 and the bottom piece at height - 150.
        popUpB.setScaleY((height-300)*1f/popUpB.getHeight(),0);

        OwnUIStaticImage popUpBottom = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/popuptrigger_btm.png"),0,height-150);
        addChild(popUpBottom);


        // Content is added after the background so it draws on top.
        addChild(container);

        this.width = 738;

        closeButton = new OwnButton(ImagePool.getInstance().loadImage("ui/popup/tb2ui_btn_close.png"),null,width-30, 30, OwnView.Alignment.TOPRIGHT);
        addChild(closeButton);

        this.setY(GraphicUtilities.getInstance().getHeight()/2-height/2);
    }

    public void setAction(View view){
        action = view;
    }

    public void setTheAdView(NativeAdView view){
        this.theAdView = view;
    }

    @Override
    protected void update() {
        super.update();
        if(!isVisible())
            return;
        if(closeButton.checkClick()){
            // Android views may only be changed on the UI thread, so removing and destroying the
            // ad view is posted there; the game-side calls run directly in update().
            this.hide();
            ((MainGame)OwnGameController.Instance).hideBrosur();
            ((MainGame) OwnGameController.Instance).reloadAd();
            MainActivity.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(theAdView!=null){
                        MainActivity.mainActivity.getRelativeLayout().removeView(theAdView);
                        theAdView.destroy();
                    }
                }
            });
            ((MainGame) OwnGameController.Instance).displayPopUpBrosur2();
        }
        if(actionButton.checkClick()){
            // The stored view's performClick() runs on the UI thread; if no action view was set,
            // nothing happens.
            MainActivity.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(action != null){
                        action.performClick();
                    }
                }
            });
        }
    }

    @Override
    public void paint(OwnGraphics graphics) {
        // Fills the whole screen before painting the popup, so the fill sits behind it.
        graphics.fillRect(0,0, GraphicUtilities.getInstance().getWidth(),GraphicUtilities.getInstance().getHeight(),0,180);
        super.paint(graphics);
    }
}
