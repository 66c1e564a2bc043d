/*
 * A customer that can hover and fly off screen as well as walk. update moves a vertical offset
 * padY, as a sine bob while leaving (state 5) or while doAnimasiTerbang is set, or as a steady
 * climb in state 7. paint draws the customer shifted by padY-60 and then puts y back. doAction
 * turns scripted action strings into these modes, pembeliJalanJalanDiatas and reset switch
 * hovering on or off, and getYDialogBox lifts the dialog box while hovering.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnSinTable;

public class CoffeeRightMan extends Pembeli
{
    private float decc; 
    private int padY;

    private float speedTerbang;
    private boolean doAnimasiTerbang = false;
    
    public CoffeeRightMan() 
    {
        super(26);
    }
    
    public CoffeeRightMan(int tipeKarakter) 
    {
        super(tipeKarakter);
    }
 
    @Override
    protected void pergi()
    {
        this.setState(5);
        super.setJeda(0.25f);
        super.setUrutan(pergi);
        // vx is the distance from x to one width past the screen's right edge, divided by jeda:
        // screen 800, width 100, x 300 and jeda 0.25 give (800+100-300)/0.25 = 2400.
        this.setVx((int)((GraphicUtilities.getInstance().getWidth()+getWidth()-getX())/getJeda()));
    }
    
    public void pergiKeAtas()
    {
        this.setState(7);
        super.setJeda(0.25f);
        super.setUrutan(pergi);
        // Once DTIME summed over the climb reaches actionLength, padY has fallen by y+height, so
        // the drawn top (doAction clears padY first) ends at -height-60.
        this.speedTerbang = (int)((getY()+getHeight())/this.actionLength);
    }
    
    
    @Override
    protected void update()
    {
        super.update();
        if(this.getState() == 5 || doAnimasiTerbang)
        {
            // decc is an angle gaining 100 per unit of DTIME; it is wrapped to 0..360 only after
            // the sine lookup.
            this.decc += 100 * OwnGameController.DTIME;
            this.padY = (int)(OwnSinTable.getTable().getSine((int) this.decc) * 50);
            this.decc %= 360;
        }
        else if(this.state == 7)
        {
            // Reached only while not hovering; terbang_keluar clears doAnimasiTerbang so that this
            // branch runs.
            this.padY -= this.speedTerbang*OwnGameController.DTIME;
        }   
    }
    
    @Override
    public void paint(OwnGraphics g)
    {
        if(this.getState() == 5 || doAnimasiTerbang)
        {
            int ytemp = this.y;
            // y is shifted only for the parent's paint and then restored, so other code still sees
            // the unshifted position.
            this.y += this.padY-60;
            super.paint(g);
            this.y = ytemp;
        }
        else if(this.state == 7)
        {
            int ytemp = this.y;
            this.y +=this.padY-60;
            super.paint(g);
            this.y = ytemp;
        }
        else
        {
            super.paint(g);
        }   
        
    }
    
    @Override
    public void reset(int newTipeKarakter, String nama)
    {
        super.reset(newTipeKarakter, nama);
        doAnimasiTerbang = false;
    }
    
    @Override
    protected void pembeliJalanJalanDiatas()
    {
        super.pembeliJalanJalanDiatas();
        // Sequences are compared by reference, so only the shared pergi and datang arrays switch
        // hovering.
        if(super.getUrutan() == pergi)
        {
           doAnimasiTerbang = true;
        }
        else if(super.getUrutan() == datang)
        {
           doAnimasiTerbang = false;
        }
    }
    @Override
    public void doAction(String namaAksi)
    {
        super.doAction(namaAksi);
        // Actions are name or name&argument; terbang_keluar needs the argument, otherwise
        // arrayStr[1] throws.
        String[] arrayStr = namaAksi.split("&");
        this.padY = 0;
        if(arrayStr[0].compareTo("melayang") == 0)
        {
            doAnimasiTerbang = true;
            this.setUrutan(pergi);
            
        }
        else if(arrayStr[0].compareTo("terbang_keluar") == 0)
        {
            doAnimasiTerbang = false;
            this.actionLength = Float.parseFloat(arrayStr[1]);
            this.actionTime = 0;
            this.pergiKeAtas();
        }
        else if(arrayStr[0].compareTo("minum2") == 0)
        {  
            // Plays only the second drinking frame, in state 4.
            this.setUrutan(new int[]{minum[1]});
            this.actionTime = 0;
            this.setState(4);
        }
    }
    
    @Override
    public int getYDialogBox()
    {
        if(doAnimasiTerbang)
        {
            return super.getYDialogBox()-100;
        }
        else
        {
            return super.getYDialogBox();
        }
    }
}
