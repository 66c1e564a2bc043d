/*
 * One day of an event reward calendar, with a status code. Days before today get status 3, today
 * gets 1, and later days keep the status passed in. Both constructors and setStatus(0) apply this
 * rule through TimeUtil. timePrint gives the day's save key.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;

public class DailyGiftHalloween 
{
    private int date;
    private int month;
    private int year;
    private int status;
    
    public DailyGiftHalloween(int date, int month,int status )
    {
        this.date = date;
        this.month = month;
        // The three-argument form always uses a fixed year.
        this.year = 2018;
        
        // A negative compareDateWithToday result marks a day already past.
        if(TimeUtil.getInstance().compareDateWithToday(this.date, this.month,this.year) < 0)
        {
            this.status = 3;
        }
        else if(this.isSameDay())
        {
            this.status = 1;
        }
        else
        {
            this.status = status;
        }
    }
    
    public DailyGiftHalloween(int date, int month, int year, int status)
    {
        this.date = date;
        this.month = month;
        this.year = year;
        
        if(TimeUtil.getInstance().compareDateWithToday(this.date, this.month,this.year) < 0)
        {
            this.status = 3;
        }
        else if(this.isSameDay())
        {
            this.status = 1;
        }
        else
        {
            this.status = status;
        }
    }
    
    public int getStatus()
    {
        return status;
    }
    
    public String timePrint()
    {
        return year+"-"+month+"-"+date;
    }

    // timePrint is a save key and keeps the 0-based month; a label shows the month as people read it
    public String labelPrint()
    {
        return year+"-"+(month+1)+"-"+date;
    }
    
    public boolean isWeekend()
    {
        return TimeUtil.getInstance().isWeekend(date, month, year);
    }
    
    public boolean isSameDay()
    {
        if(TimeUtil.getInstance().getDate() == date && TimeUtil.getInstance().getMonth() == month && TimeUtil.getInstance().getYear() == year)
        {
            return true;
        }
        return false;
    }
    
    public int getDate()
    {
        return date;
    }
    
    public void setStatus(int status)
    {
        // 0 asks for the status to be worked out from the date; for a day still ahead, the current
        // status is kept.
        if(status == 0)
        {
            if(TimeUtil.getInstance().compareDateWithToday(this.date, this.month,this.year) < 0)
            {
                this.status = 3;
            }
            else if(this.isSameDay())
            {
                this.status = 1;

                ((MainGame)OwnGameController.Instance).setBelumKeluarinDailyGift(true);
            }
        }
        else
        {
            this.status = status;
        }
    }
}
