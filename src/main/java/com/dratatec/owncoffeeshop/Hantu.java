/*
 * Animates one customer type as a see-through floating figure that reuses the base customer logic
 * but swaps in its own sprite frame sequences. Its alpha pulses in a loop, and each update moves a
 * vertical offset padY used only at paint time. The offset is a sine bob, a jump under gravity, or
 * a steady rise, the last two started by scripted actions passed to doAction. A money sprite is
 * shown when paying and can be drawn three times for one action.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnGameObject;
import com.dratatec.engine.graphics.OwnAlphaAnimation;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.graphics.OwnSinTable;

public class Hantu extends Pembeli {

    /**
     * Frame index sequences into this sprite's images, applied through setUrutan in place of the
     * base customer's sequences.
     */
    private static int[] datangH = {0,1};
    private static int[] bayarH = {2};
    private static int[] minumH = {3,4};
    private static int[] pergiH = {5,6};
    private static int[] idleH = {2};

    private OwnAnimation alphaAnim;

    public Hantu() {
        super(10);

        uang = new OwnGameObject(ImagePool.getInstance().loadImage("pembeli/hantu/hantu bayar duit.png"));
        uang.setIsVisible(false);

        // Starts half transparent; reset later replaces this with the looping pulse from
        // animasiAlpha.
        setAlpha(127);

        // Field initializers run before this body, so decc = -100 and vPadY = 100 replace the
        // declared zeros.
        decc = -100;

        vPadY = 100.0f;
    }

    private void animasiAlpha(){
        // Any earlier alpha animation is ended first so two do not set alpha at once.
        if(alphaAnim != null){
            alphaAnim.endAnimation();
        }
        // Fades toward 90% and then 75% of full alpha, each step over 1.0.
        OwnSequenceAnimation seqAlpha = new OwnSequenceAnimation(new OwnAnimation[]{
                new OwnAlphaAnimation(this, 255.f * 0.9f, 1.0f), new OwnAlphaAnimation(this, 255.f * 0.75f, 1.0f)
        });
        seqAlpha.setRepeat(-1);
        seqAlpha.play();

        alphaAnim = seqAlpha;
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        // State -1 ends the alpha animation stored in alphaAnim, which is either the pulse or a
        // scripted fade.
        if(state == -1){
            if(alphaAnim != null){
                alphaAnim.endAnimation();
            }
        }
    }

    protected void jalanLesu(boolean lesu) {
        super.jalanLesu(lesu);
        super.setUrutan(datangH);
        if(lesu){
            uang.setIsVisible(false);
        }
    }
    protected void ambilKopi(){
        super.ambilKopi();
        super.setUrutan(minumH);
    }
    protected void pergi(){
        super.pergi();
        super.setUrutan(datangH);
    }

    private int decc = 0;
    private float deccSisa = 0f;
    private float vPadY = 0f;

    private boolean doLoncat;
    private int padY;
    private boolean doHoly;

    public void beliKopi(){
        super.beliKopi();
        super.setUrutan(bayarH);
        uang.setIsVisible(true);
        // Money is placed 50 px right of the figure's x and one sprite height above its y.
        uang.setX(getX() + 50);
        uang.setY(getY() - getHeight());
    }

    public void nungguKopi() {
        super.nungguKopi();
        super.setUrutan(idleH);
    }

    @Override
    protected void update() {
        super.update();

        if(doLoncat) {
            // padY is an int, so each step is truncated: at vPadY = -500 and DTIME 0.016 it moves
            // by -8.
            padY += vPadY * OwnGameController.DTIME;

            // Gravity of 1000 per second squared turns an upward speed of -500 around after about
            // 0.5 s, a rise of roughly 125 px before truncation.
            vPadY += 1000.0f * OwnGameController.DTIME;

            // The jump ends once it is falling and back at or below the base line, with padY
            // snapped to 0.
            if(vPadY > 0 && padY >= 0){
                doLoncat = false;
                padY = 0;
            }

        }else if(doHoly){
            // The rise has no end in this class; doAction resets padY to 0 but does not clear
            // doHoly.
            padY -= 250.f * OwnGameController.DTIME;
        }else{
            // Fractional progress is carried in deccSisa so slow frames still advance the angle:
            // 100 × 0.016 = 1.6 moves decc by 1 and keeps 0.6.
            deccSisa += 100.f * OwnGameController.DTIME;
            decc += (int) deccSisa;
            deccSisa -= (int) deccSisa;

            padY = (int)(OwnSinTable.getTable().getSine(decc) * 30);

            decc = decc % 360;
        }
    }

    private boolean gambar3Uang;

    @Override
    public void paint(OwnGraphics g) {
        int tempY = this.y;
        // y is shifted only for painting and restored at the end, so position logic never sees
        // padY or the -30 offset.
        this.y += padY - 30;
        super.paint(g);
        if(gambar3Uang){
            // The three coins sit at x+50 and x+90 on one row, and at x+70 40 px lower.
            uang.setX(getX() + 50);
            uang.setY(getY() - getHeight());
            uang.paint(g);

            uang.setX(getX() + 90);
            uang.paint(g);

            uang.setX(getX() + 70);
            uang.setY(getY() - getHeight() + 40);
            uang.paint(g);
        }else{
            uang.paint(g);
        }
        this.y = tempY;
    }

    public void reset(int gender, String scenario){
        super.reset(gender, scenario);

        animasiAlpha();

        decc = -1000;
        vPadY = 250.f;
    }


    private OwnGameObject uang;

    @Override
    public void doAction(String str){
        super.doAction(str);

        // Actions are '&'-separated: the first field is the command and the rest are its numbers,
        // such as "alpha&0&1.5" giving alpha value 0 and actionLength 1.5.
        String task[] = str.split("&");

        // Every action first clears the coin triple and any running jump and drops the offset to
        // 0.
        gambar3Uang = false;
        doLoncat = false;
        padY = 0;

        if(task[0].compareTo("kasir3") == 0){
            gambar3Uang = true;
            actionLength = Float.parseFloat(task[1]);
            actionTime = 0;
        }else if(task[0].compareTo("alpha") == 0){
            actionLength = Float.parseFloat(task[2]);
            actionTime = 0;

            if(alphaAnim != null){
                alphaAnim.endAnimation();
            }

            // The fade is stored in the field so a later setState(-1) can stop it.
            alphaAnim = OwnAnimation.createAlphaAnimation(this, Integer.parseInt(task[1]), actionLength);
            alphaAnim.setListener(new OwnAnimationListener() {
                @Override
                public void onAnimationFinished(OwnAnimation ownAnimation) {

                }
            });
            alphaAnim.play();
        }else if(task[0].compareTo("bolakBalik") == 0){
            actionLength = Float.parseFloat(task[1]);
            actionTime = 0;

            // Two 0.25 waits flip the sprite to face left and then back to right; the sequence is
            // constructed with 2.
            OwnSequenceAnimation seqJalan = new OwnSequenceAnimation(new OwnAnimation[]{
                OwnAnimation.createWaitAnimation(0.25f).setListener(new OwnAnimationListener() {
                    @Override
                    public void onAnimationFinished(OwnAnimation ownAnimation) {
                        scaleX = -1;
                    }
                }),
                    OwnAnimation.createWaitAnimation(0.25f).setListener(new OwnAnimationListener() {
                        @Override
                        public void onAnimationFinished(OwnAnimation ownAnimation) {
                            scaleX = 1;
                        }
                    } )
            }, 2);

            seqJalan.play();
        }else if(task[0].compareTo("loncat") == 0){
            actionLength = Float.parseFloat(task[1]);
            actionTime = 0;

            doLoncat = true;
            // A negative speed makes padY decrease first, moving the figure up on screen before
            // gravity brings it back.
            vPadY = -500.0f;
        }else if(task[0].compareTo("holy") == 0){
            actionLength = Float.parseFloat(task[1]);
            actionTime = 0;

            setUrutan(pergiH);

            doHoly = true;
        }

        // Checked separately from the chain above so these run for commands the base class handles
        // too.
        if(task[0].compareTo("moveTo") == 0){
            uang.setIsVisible(false);
        }else if(task[0].compareTo("pergi") == 0){
            setUrutan(datangH);
        }
    }
}
