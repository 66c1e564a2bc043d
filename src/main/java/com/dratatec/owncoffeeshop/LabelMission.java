/*
 * Builds one row of the mission list: a background image that sets the row's size, an optional
 * icon, a title, a description and one action button whose art and caption depend on the item's
 * isKunjungi() code, plus an optional info button. Code 7 also adds a pair of egg counters beside
 * its button. The button's enabled state comes from isAble(), set once in the constructor and
 * applied again by refresh(). checkClick() gives the info button the first chance at a click and
 * otherwise reports whether the action button was pressed.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnButtonWithEmbededText;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;

public class LabelMission extends BaseLabelItem {

    /**
     * Created only when the item data supplies an icon; stays null otherwise.
     */
    private OwnUIStaticImage icon;

    /**
     * The egg counters exist only for code 7 and show the counts read once at construction;
     * nothing in this class updates them later.
     */
    private OwnLabel nTelor;
    private OwnLabel nTelorEmas;

    /**
     * Null unless data.hasInfo() is true, which is why checkClick() tests it for null before use.
     */
    private OwnButton btnI;

    public LabelMission(int width,int height,ItemDataHelper data){
        super(width,height,data);
        OwnUIStaticImage bg = new OwnUIStaticImage(data.getLabel(),0,0);
        addChild(bg);
        // The row takes its size from the background image, replacing the width and height passed
        // to super, so the icon centring below uses the image's height.
        setHeight(bg.getHeight());
        setWidth(bg.getWidth());
        if(data.getIcon() != null) {
            this.icon = new OwnUIStaticImage(data.getIcon(), 0, 0);
            // Centres the icon on x = 68 and on the row's vertical middle; a 60px-wide icon lands
            // at x 38.
            this.icon.setX(68 - icon.getWidth() / 2);
            this.icon.setY(this.getHeight() / 2 - icon.getHeight() / 2);
            addChild(this.icon);
        }
        // Each isKunjungi() code selects the button art and the caption key read from the language
        // document. Every code except 7 puts the button at (644, 8) with a TOP pivot, and any code
        // not listed falls to the final else with the selesai caption.
        if(data.isKunjungi() == 1){
            this.btnBuy = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_visitMission.png"),null,ImagePool.getInstance().loadImage("ui/btn_completeMissionDisabled.png"),644,8, OwnView.Alignment.TOP, XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(),"String","name","mulai"),
                    0xFFFFFF,0,0,gameUtil.titleFont,30);}else if(data.isKunjungi() == 2) {

        this.btnBuy = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_visitMission.png"), null, ImagePool.getInstance().loadImage("ui/btn_completeMissionDisabled.png"), 644, 8, OwnView.Alignment.TOP, XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "kunjungi"),
                0xFFFFFF, 0, 0, gameUtil.titleFont, 30);
        } else if(data.isKunjungi() == 4){
            this.btnBuy = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_visitMission.png"),null,ImagePool.getInstance().loadImage("ui/btn_completeMissionDisabled.png"),644,8, OwnView.Alignment.TOP, XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(),"String","name","lihat"),
                    0xFFFFFF,0,0,gameUtil.titleFont,30);
        } else if(data.isKunjungi() == 8){
            this.btnBuy = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_visitMission.png"),null,ImagePool.getInstance().loadImage("ui/btn_completeMissionDisabled.png"),644,8, OwnView.Alignment.TOP, XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(),"string","name","jual"),
                    0xFFFFFF,0,0,gameUtil.titleFont,30);
        }
        else if(data.isKunjungi() == 9){
            this.btnBuy = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_visitMission.png"),null,ImagePool.getInstance().loadImage("ui/btn_completeMissionDisabled.png"),644,8, OwnView.Alignment.TOP, XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(),"string","name","btn_daily"),
                    0xFFFFFF,0,0,gameUtil.titleFont,30);
        }
        else if(data.isKunjungi() == 10) {

            // Code 10 shows caption text taken straight from the item data instead of a key looked
            // up in the language document.
            this.btnBuy = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_visitMission.png"), null, ImagePool.getInstance().loadImage("ui/btn_completeMissionDisabled.png"), 644, 8, OwnView.Alignment.TOP, data.getButtonText(),
                    0xFFFFFF, 0, 0, gameUtil.titleFont, 30);
        } else if(data.isKunjungi() == 5){
            this.btnBuy = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_completeMission.png"),null,ImagePool.getInstance().loadImage("ui/btn_completeMissionDisabled.png"),644,8,OwnView.Alignment.TOP, XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(),"String","name","text_bagikan"),
                    0xFFFFFF,0,0,gameUtil.titleFont,30);
        } else if(data.isKunjungi() == 6){
            // Code 6 reads the button value of the label_kode_voucher node rather than a
            // name-keyed string.
            this.btnBuy = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_completeMission.png"),null,ImagePool.getInstance().loadImage("ui/btn_completeMissionDisabled.png"),644,8,OwnView.Alignment.TOP, XMLParser.getInstance().getString(XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),"label","name","label_kode_voucher"),"button"),
                    0xFFFFFF,0,0,gameUtil.titleFont,30);
        } else if(data.isKunjungi() == 7){
            // Code 7 uses different button art, sits lower at y 60, passes MainGame.sfxBuy to the
            // button and adds the egg counters built below.
            this.btnBuy = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_std.png"),null,ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_beli_disabled.png"),644,60,OwnView.Alignment.TOP, MainGame.sfxBuy, XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(),"string","name","btn_egg_hunt"),
                    0xFFFFFF,0,0,gameUtil.titleFont,30);
            // The two egg icons sit 90px apart inside a container at (555, 15); each count label
            // is 38px right of and 38px below its icon's origin (38 and 90 + 38 = 128).
            OwnUIContainer eggContainer = new OwnUIContainer(555,15);
            OwnUIStaticImage telorImg1 = new OwnUIStaticImage(ImagePool.getInstance().loadImage("telor/ic_egg.png"),0,0);
            eggContainer.addChild(telorImg1);
            OwnUIStaticImage telorImg2 = new OwnUIStaticImage(ImagePool.getInstance().loadImage("telor/ic_egg_emas.png"),90,0);
            eggContainer.addChild(telorImg2);


            nTelor = new OwnLabel(38,38,""+ GameUtil.getInstance().getnTelorCommon(),GameUtil.getInstance().titleFont,0xFFFFFF,30);
            nTelorEmas = new OwnLabel(128,38,""+ GameUtil.getInstance().getnTelorRare(),GameUtil.getInstance().titleFont,0xFFFFFF,30);
            eggContainer.addChild(nTelor);
            eggContainer.addChild(nTelorEmas);
            addChild(eggContainer);
        }else{
            this.btnBuy = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_completeMission.png"),null,ImagePool.getInstance().loadImage("ui/btn_completeMissionDisabled.png"),644,8,OwnView.Alignment.TOP, XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(),"String","name","selesai"),
                    0xFFFFFF,0,0,gameUtil.titleFont,30);
        }

        // Font size shrinks with title length: over 20 characters gives 20, 17 to 20 gives 25,
        // otherwise 30; an 18-character title uses 25.
        int size = data.getTitle().length() > 20 ? 20 : data.getTitle().length() > 16 ? 25 : 30 ;
        this.title = new OwnLabel(137, 47, data.getTitle(), gameUtil.titleFont, 0, size);

        this.content = new OwnUIText(137,86,data.getDeskripsi(),25,gameUtil.textFont,405, 0x0);

        addChild(title);
        addChild(content);
        addChild(btnBuy);
        btnBuy.setDyText(-20);
        // The button starts enabled or disabled from isAble(); refresh() repeats the same test
        // later against item, so the state can change after construction.
        if(data.isAble()){
            btnBuy.setInteractable(true);
        } else {
            btnBuy.setInteractable(false);
        }

        if(data.hasInfo()){
            btnI = new OwnButton(ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_info.png"),null,530,7, OwnView.Alignment.TOPRIGHT);
            addChild(btnI);
        }
    }

    @Override
    public boolean checkClick(){
        // A hidden row never reports a click.
        if(!isVisible())
            return false;
        // The info button is tested first; when it was clicked, the info handler runs and false is
        // returned, so the action button is not tested in that call.
        if(btnI!=null) {
            if (btnI.checkClick()) {
                item.delegateInfo();
                return false;
            }
        }
        return btnBuy.checkClick();
    }

    @Override
    protected  void refresh(){
        if(item.isAble()){
            btnBuy.setInteractable(true);
        } else {
            btnBuy.setInteractable(false);
        }
    }

    @Override
    public void updateDeskripsi(int value) {

    }

    @Override
    public void updateHarga() {

    }



}
