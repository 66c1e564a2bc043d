/*
 * Shows one event entry built from an ItemDataHelper: a background, an optional icon, title,
 * description, an action button and countdown labels. The constructor compares the current time
 * with the item's start time. Before the start, it shows a "starts in" countdown; after the start,
 * it shows the button plus an end-time countdown. updateHarga() refreshes both countdowns and
 * makes that switch once when the start time passes. checkClick() lets an optional info button
 * handle its click first, before the action button.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnButtonWithEmbededText;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;

public class LabelEvent extends BaseLabelItem {

    private OwnUIStaticImage icon;
    private OwnLabel labelStart;
    private OwnLabel labelTimer;

    private OwnUIContainer bgTimer;
    private OwnLabel labelTimerEnd;

    private OwnButton btnI;

    public LabelEvent(int width, int height, ItemDataHelper item) {
        super(width,height, item);

        // The widget's size is taken from the item's label image, so the icon and the vertical
        // centering below depend on that image.
        OwnUIStaticImage bg = new OwnUIStaticImage(item.getLabel(),0,0);
        addChild(bg);
        setHeight(bg.getHeight());
        setWidth(bg.getWidth());

        if (item.getIcon() != null){
            icon = new OwnUIStaticImage(item.getIcon(),0,0);
            // Centers the icon horizontally on x = 68 and vertically on the background.
            icon.setX(68 - (icon.getWidth()/2));
            icon.setY(getHeight()/2 - (icon.getHeight()/2));
            addChild(icon);
        }

        labelStart = new OwnLabel(644, 67, XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "mulai_dalam"),
                gameUtil.textFont, 0xFFFFFF, 25);
        labelTimer = new OwnLabel(644, 102, "00:00:00",
                gameUtil.titleFont, 0xFFFFFF, 35);

        labelStart.setPivot(OwnView.Alignment.TOP);
        labelTimer.setPivot(OwnView.Alignment.TOP);

        addChild(labelStart);
        addChild(labelTimer);
        
        OwnUIStaticImage bgContainerLeft = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/label multi/ui_lblEfek_kiri.png"),0,0);
        OwnUIStaticImage bgContainerMid = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/label multi/ui_lblEfek_tengah.png"),bgContainerLeft.getWidth(),0);
        // The timer background is built from three pieces: a left cap at 0, a middle piece
        // starting at the left cap's width and stretched by 153, and a right cap fixed at 169.
        OwnUIStaticImage bgContainerRight = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/label multi/ui_lblEfek_kanan.png"),169,0);

        
        bgContainerMid.setScaleX(153, 0f);
        bgTimer = new OwnUIContainer(552, 71);

        bgTimer.addChild(bgContainerLeft);
        bgTimer.addChild(bgContainerMid);
        bgTimer.addChild(bgContainerRight);

        bgTimer.setPivot(OwnView.Alignment.CENTER);

        labelTimerEnd = new OwnLabel(644, 95, "00:00:00",
                gameUtil.titleFont, 0xFFFFFF, 20);
        labelTimerEnd.setPivot(OwnView.Alignment.TOP);


        // tempat button
        if (item.isKunjungi() == 1) {
            btnBuy = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_visitMission.png"), null,
                    ImagePool.getInstance().loadImage("ui/btn_completeMissionDisabled.png"), 644, 8, OwnView.Alignment.TOP,
                    XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "mulai"), 0xFFFFFF, 0, 0f, gameUtil.titleFont, 30);
        } else if (item.isKunjungi() ==  2) {
            btnBuy = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_visitMission.png"), null,
                    ImagePool.getInstance().loadImage("ui/btn_completeMissionDisabled.png"), 644, 8, OwnView.Alignment.TOP,
                    XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "kunjungi"), 0xFFFFFF, 0, 0f, gameUtil.titleFont, 30);
        } else {
            btnBuy = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_completeMission.png"), null,
                    ImagePool.getInstance().loadImage("ui/btn_completeMissionDisabled.png"), 644, 8, OwnView.Alignment.TOP,
                    XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "selesai"), 0xFFFFFF, 0, 0f, gameUtil.titleFont, 30);
        }

        // Before the event's start time, only the start label and its countdown show; afterwards,
        // only the button and the end timer show. updateHarga() later makes the same switch.
        if (System.currentTimeMillis() < item.getMsMulai()){
            btnBuy.hide();
            bgTimer.hide();
            labelTimerEnd.hide();
        } else {
            labelStart.hide();
            labelTimer.hide();
        }

        int judulSize = 30;
        // Titles longer than 16 characters drop from size 30 to 25.
        if (item.getTitle().length() > 16) {
            judulSize = 25;
        }

        title = new OwnLabel(137, 47, item.getTitle(), gameUtil.titleFont, 0, judulSize);
        content = new OwnUIText(137, 86, item.getDeskripsi(), 25, gameUtil.textFont, 415, 0);
        
        addChild(title);
        addChild(content);
        addChild(btnBuy);
        
        addChild(bgTimer);
        addChild(labelTimerEnd);
        btnBuy.setDyText(-40);

        // cek enable disable
        if (item.isAble() == true) {
            btnBuy.setInteractable(true);
        } else {
            btnBuy.setInteractable(false);
        }
        
        // Both timers are in whole seconds, found by dividing the millisecond difference from now
        // by 1000. The start countdown is negative once the start has passed.
        long timeEventStart = (item.getMsMulai() - System.currentTimeMillis()) / 1000;
        labelTimer.changeText(TimeUtil.getInstance().printTimeLeftHour(timeEventStart));

        long timeEventEnd = (item.getMsBerakhir() - System.currentTimeMillis()) / 1000;
        labelTimerEnd.changeText(TimeUtil.getInstance().printTimeSkill(timeEventEnd));


        if (item.hasInfo()) {
            btnI = new OwnButton(ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_info.png"), null,
                    530,7, OwnView.Alignment.TOPRIGHT);
            addChild(btnI);
        }
    }

    @Override
    public boolean checkClick(){
        if (btnI != null){
            // An info-button click calls delegateInfo() and returns false, so the same tap does
            // not count as a press of the action button.
            if (btnI.checkClick()){
                item.delegateInfo();

                return false;
            }
        }

        return btnBuy.checkClick();
    }

    @Override
    protected void refresh() {
        // cek enable disable
        if (item.isAble() == true) {
            btnBuy.setInteractable(true);
        } else {
            btnBuy.setInteractable(false);
        }
    }

    @Override
    public void updateHarga() {
        long timeEventStart = (item.getMsMulai() - System.currentTimeMillis()) / 1000;
        labelTimer.changeText(TimeUtil.getInstance().printTimeLeftHour(timeEventStart));

        long timeEventEnd = (item.getMsBerakhir() - System.currentTimeMillis()) / 1000;
        labelTimerEnd.changeText(TimeUtil.getInstance().printTimeSkill(timeEventEnd));

        // The check on the button's visibility makes the start-to-running switch happen only once,
        // on the first refresh after the start time passes.
        if (timeEventStart <= 0) {
            if (!btnBuy.isVisible()) {
                labelStart.hide();
                labelTimer.hide();

                btnBuy.setIsVisible(true);
                bgTimer.setIsVisible(true);
                labelTimerEnd.setIsVisible(true);
            }
        }
    }

    @Override
    public void updateDeskripsi(int deskripsi) {

    }
}
