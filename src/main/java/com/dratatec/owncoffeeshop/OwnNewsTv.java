/*
 * Runs a scrolling news ticker. Strings added to a pool are shown in five side-by-side labels that
 * slide left each frame. A label that has fully left the screen gets new random pool text and
 * moves to the end of the strip. A cover image shared by all instances is drawn over the ticker
 * band. The pool must be filled with addBerita before initialize, and clearAll empties both the
 * pool and the labels, so initialize is needed again after refilling.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnLabel;

import java.util.LinkedList;

public class OwnNewsTv {

    private LinkedList<OwnLabel> beritaActive;
    private LinkedList<OwnLabel> beritaFinish;
    private LinkedList<String> poolListBerita;
    private boolean isVisible;
    /**
     * Loaded once by the first constructor and then shared by every instance.
     */
    private static OwnImage penutup;
    public void setVisible(boolean model) { isVisible=model;}
    public OwnNewsTv(int padY) {
        if(penutup==null)
            penutup=new OwnImage("ui/tb2ui_tutup-tv.png");
        this.padY=padY;
        isVisible=true;
        poolListBerita = new LinkedList<>();
        beritaActive = new LinkedList<>();
        beritaFinish = new LinkedList<>();
    }

    private int padY;

    public void initialize()
    {
        // Labels are laid end to end from x = 40, each starting where the previous one's width
        // ends; only the first has no separator.
        int padx = 40;

        for(int i =0; i < 5; i++ )
        {
            OwnLabel lbl = null;
            if(i == 0)
                 lbl =new OwnLabel(padx,35+padY,poolListBerita.get(OwnUtilities.getInstance().getRandom(0,poolListBerita.size()-1)), GameUtil.getInstance().textFont,0,30);
            else
                lbl =new OwnLabel(padx,35+padY," | "+poolListBerita.get(OwnUtilities.getInstance().getRandom(0,poolListBerita.size()-1)), GameUtil.getInstance().textFont,0,30);

            beritaActive.add(lbl);
            padx+=lbl.getWidth();
        }
     }


    public void clearAll()
    {
        beritaActive.clear();
        poolListBerita.clear();
    }

    public void addBerita(String berita)
    {
        poolListBerita.add(berita);
    }

    private float dPerSec = 0;
    public void paint( OwnGraphics g)
    {
        // Movement builds up at 75 pixels per unit of DTIME. Once at least one whole pixel is due,
        // that integer amount is moved and the remainder is dropped, e.g. 1.2 moves 1 pixel and
        // discards 0.2.
        dPerSec +=(OwnGameController.DTIME)*75;

        int dpx = 0;
        if(dPerSec >=1)
        {
            dpx = (int) (dPerSec);
            dPerSec = 0;
        }



        int maxWidth =0;
        int minPosX=10000;
        for(int i =0; i < beritaActive.size(); i++ )
        {
            OwnLabel temp = beritaActive.get(i);
            temp.setX(temp.getX()-dpx);

            temp.setY(141+padY);

            // Off-screen labels stay in beritaActive; they are only collected here and
            // repositioned below.
            if(temp.getX() + temp.getWidth() < 0)
            {
                beritaFinish.add(temp);
            }

            if(isVisible) {
                temp.paint(g);
            }

            maxWidth +=temp.getWidth();
            if(temp.getX() < minPosX)
            {
                minPosX = temp.getX();
            }
        }

        // The sum of all widths plus the leftmost x gives the right end of the contiguous strip,
        // and recycled labels are appended there one after another.
        int padx = maxWidth+minPosX;
        for(int i =0; i < beritaFinish.size(); i++ )
        {
            OwnLabel temp= beritaFinish.get(i);
            temp.changeText(" | "+poolListBerita.get(OwnUtilities.getInstance().getRandom(0,poolListBerita.size()-1)));

            temp.setX(padx);
            temp.setY(106+padY);

            padx +=temp.getWidth();
        }

        beritaFinish.clear();

        if(isVisible){
            penutup.paint(g,0,106+padY,1.63f);
        }

    }




}
