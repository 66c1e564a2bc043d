/*
 * A daily gift widget with a claim button, a not-ready image, a collected image and a countdown
 * label. The constructor uses isRedeemed to choose which images show. After that, paint runs every
 * frame and compares timeAbleToRedeem with the clock: it hides the label, shows the time left, or
 * shows the claim text and reveals the button. getReward marks the gift as taken, rolls a weighted
 * reward and switches to the collected image.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnView;

public class DailyGift extends OwnUIContainer
{

    public OwnButton btnClaimDailyGift = new OwnButton(ImagePool.getInstance().loadImage("ui/daily gift/DGift_btn_Ready.png"), null);
    public OwnUIStaticImage imgBelumClaimDailyGift = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/daily gift/DGift_btn_Next.png"), 0, 0);
    public OwnUIStaticImage imgUdahClaimDailyGift = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/daily gift/DGift_btn_Collected.png"), 0, 0);

    private OwnLabel labelWaktuDailyGift;
    /**
     * Clock time in milliseconds when the gift becomes available; -1 hides the label.
     */
    private long timeAbleToRedeem;
    private boolean isRedeemed;
    
    public DailyGift(int x, int y, long timeAbleToRedeem, boolean isRedeemed)
    {
        super(x, y);
        this.addChild(this.btnClaimDailyGift);
        this.addChild(this.imgBelumClaimDailyGift);
        this.addChild(this.imgUdahClaimDailyGift);

        labelWaktuDailyGift = new OwnLabel(80, 140, "00:00:00", GameUtil.getInstance().titleFont, 0, 30);
        labelWaktuDailyGift.setPivot(OwnView.Alignment.TOP);
        
        this.timeAbleToRedeem = timeAbleToRedeem;
        this.isRedeemed = isRedeemed;
        // In both cases the claim button starts hidden; for an unclaimed gift, paint reveals it
        // once timeAbleToRedeem has passed.
        if(isRedeemed)
        {
            btnClaimDailyGift.hide();
            imgBelumClaimDailyGift.hide();
        }
        else
        {
            imgUdahClaimDailyGift.hide();
            btnClaimDailyGift.hide();
        }
        addChild(labelWaktuDailyGift);
     
    }

    @Override
    public void paint(OwnGraphics g)
    {
        super.paint(g);
        if(timeAbleToRedeem == -1 || isRedeemed)
        {
            labelWaktuDailyGift.hide();
        }
        else if(timeAbleToRedeem > System.currentTimeMillis())
        {
            // Remaining milliseconds are divided by 1000 to give whole seconds for the hour-style
            // countdown.
            labelWaktuDailyGift.changeText(TimeUtil.getInstance().printTimeLeftHour((timeAbleToRedeem-System.currentTimeMillis())/1000));
            labelWaktuDailyGift.changeColor(0x000000);
        }
        else
        {
            labelWaktuDailyGift.changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "ambil"));
            labelWaktuDailyGift.changeColor(0xffffff);
            imgBelumClaimDailyGift.hide();
            btnClaimDailyGift.setIsVisible(true);
        }
    }
    
    public void setTimeAbleToRedeem(long time)
    {
        this.timeAbleToRedeem = time;
        // With -1 the visibility is left as it is; paint still hides the label while isRedeemed is
        // set.
        if(time != -1)
        {
            this.labelWaktuDailyGift.setIsVisible(true);
        }

    }
    
    public int getReward()
    {
        isRedeemed = true;
        // The roll picks a band: 1-23 gives 0, 24-45 gives 1, 46-60 gives 2, 61-72 gives 3, 73-82
        // gives 4, 83-90 gives 5, 91-96 gives 6, 97-99 gives 7 and 100 gives 8. A roll of 50 gives
        // 2.
        int randReward = OwnUtilities.getInstance().getRandom(1, 100);
        int reward = 0;
        if(randReward <= 23)
        {
            reward = 0;
        }
        else if(randReward <= 45)
        {
            reward = 1;
        }
        else if(randReward <= 60)
        {
            reward = 2;
        }
        else if(randReward <= 72)
        {
            reward = 3;
        }
        else if(randReward <= 82)
        {
            reward = 4;
        }
        else if(randReward <= 90)
        {
            reward = 5;
        }
        else if(randReward <= 96)
        {
            reward = 6;
        }
        else if(randReward <= 99)
        {
            reward = 7;
        }
        else if(randReward == 100)
        {
            reward = 8;
        }
        btnClaimDailyGift.hide();
        imgUdahClaimDailyGift.setIsVisible(true);
        return (reward);
    }
    
    @Override
    public int getYDraw()
    {
        return super.getYDraw();
    }
    
    public boolean checkClick()
    {
        return btnClaimDailyGift.checkClick();
    }
}
