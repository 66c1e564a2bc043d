/*
 * Holds one timed snack offer: its type, the seconds left, the revenue it pays and when it was
 * bought. startTajil sets the length from the type and works out the revenue. update counts the
 * time down each frame, and deactivate clears the offer. getStringSave and setStringSave store and
 * restore the fields as one '#'-joined string. udahBisaBeliLagi asks TimeUtil whether the day has
 * changed since the purchase.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.googlesdk.OwnAnalytics;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;

public class DataTajil
{

    private float progressWaktu;

    private boolean isActive = false;
    /**
     * Seconds left. update can push this below 0, and getActiveTime reports that as 0.
     */
    private long activeTime = 0;
    private int tipeTajil = 0;

    private OwnDisplayInteger keuntunganTajil = OwnDisplayInteger.valueOf(0);
    private String persentaseUntung = "";
    private long waktuBeli = 0;

    public boolean isActive()
    {
        return this.isActive;
    }

    public long getActiveTime()
    {
        if(this.activeTime < 0)
        {
            return 0;
        }
        return this.activeTime;
    }

    public int getTipeTajil()
    {
        return this.tipeTajil;
    }

    public OwnDisplayInteger getKeuntunganTajil()
    {
        return keuntunganTajil;
    }

    public void startTajil(int tipeTajil)
    {
        this.isActive = true;
        this.tipeTajil = tipeTajil;
        // Types 0, 1 and 2 last 1800, 7200 and 14400; any other type keeps the previous
        // activeTime.
        if(this.tipeTajil == 0)
        {
            this.activeTime = 1800;
        }
        else if(this.tipeTajil == 1)
        {
            this.activeTime = 7200;
        }
        else if(this.tipeTajil == 2)
        {
            this.activeTime = 14400;
        }

        // Base revenue uses a quarter of the length, which is 450 for type 0.
        OwnDisplayInteger keuntunganTajilNormal = OwnDisplayInteger.valueOf(GameUtil.getInstance().getRevenueTajilFor(activeTime / 4 + ""));
        
        // The bonus uses a random length within 10% on either side, 1620 to 1980 for type 0. The
        // total is bonus plus base.
        long lowerDuration = this.activeTime - (this.activeTime / 10);
        long upperDuration = this.activeTime + (this.activeTime / 10);
        
        long randomDuration = OwnUtilities.getInstance().getRandom((int)lowerDuration, (int)upperDuration);
        keuntunganTajil = OwnDisplayInteger.valueOf(GameUtil.getInstance().getRevenueTajilFor(randomDuration+""));
        keuntunganTajil = keuntunganTajil.add(keuntunganTajilNormal.toString());
        
        // The percentage is total divided by base, times 100, in OwnDisplayInteger arithmetic.
        this.persentaseUntung = keuntunganTajil.divide(keuntunganTajilNormal.toString()).multiply("100").toString();
        this.waktuBeli = System.currentTimeMillis();
        
        OwnAnalytics.Instance.setScreen("beli_snack_" + tipeTajil);
    }

    public String getPersentaseUntung()
    {
        return this.persentaseUntung;
    }
    
    public String getTimer()
    {
        // Returns the full length for the type, not the time left.
        int duration = 0;
        if(this.tipeTajil == 0)
        {
            duration = 1800;
        }
        else if(this.tipeTajil == 1)
        {
            duration = 7200;
        }
        else if(this.tipeTajil == 2)
        {
            duration = 14400;
        }
        return TimeUtil.getInstance().printTimeLeftHour(duration);
    }

    public void update()
    {
        if(this.isActive)
        {
            progressWaktu += OwnGameController.DTIME;
            if(progressWaktu >= 1)
            {
                // Only whole seconds are taken off, and the fraction carries over: 0.4 then 0.7
                // makes 1.1, so one second is taken off and 0.1 is kept. isActive stays true until
                // deactivate is called.
                this.activeTime -= (int)progressWaktu;
                progressWaktu %= 1;
            }
        }
    }

    public void deactivate()
    {
        this.isActive = false;
        this.activeTime = 0;
        this.keuntunganTajil = OwnDisplayInteger.valueOf(0);
    }

    public String getStringSave()
    {
        // The field order here must match the indexes read in setStringSave.
        return this.isActive + "#" + this.activeTime + "#" + this.keuntunganTajil.toString() + "#" + this.tipeTajil + "#" + this.persentaseUntung+"#"+this.waktuBeli;
    }

    public void setStringSave(String data, long saveTime)
    {
        String[] arrStr = data.split("#");
        this.isActive = Boolean.parseBoolean(arrStr[0]);
        // saveTime is subtracted from the stored time left, so it must be in seconds too.
        this.activeTime = Long.parseLong(arrStr[1])-saveTime;
        //Waktu aktif tidak boleh negatif
        if(this.activeTime < 0)
        {
            this.activeTime = 0;
        }
        this.keuntunganTajil = OwnDisplayInteger.valueOf(arrStr[2]);
        this.tipeTajil = Integer.parseInt(arrStr[3]);
        // Saves with only four or five fields keep the current percentage or purchase time.
        if(arrStr.length > 4)
        {
            this.persentaseUntung = arrStr[4];
        }
        if(arrStr.length > 5)
        {
            this.waktuBeli = Long.parseLong(arrStr[5]);
        }
    }
    
    public boolean udahBisaBeliLagi()
    {
        return TimeUtil.getInstance().sudahGantiHari(this.waktuBeli);
    }
}
