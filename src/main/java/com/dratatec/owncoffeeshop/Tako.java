/*
 * Animated sprite with two modes held in state. In state 0 it is hidden, or shown with the
 * urutanTidur frames, and can be tapped. In state 1 it plays the urutanMinum frames while update
 * counts sisaWaktu down in whole seconds, returning to state 0 and hiding at zero. bangunin and
 * resumeBangun enter state 1 and place the sprite at spots chosen from the current Warung's id and
 * level, munculin shows it in state 0 at a given point, and setForever keeps state 1 with no
 * countdown.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnTouchHelper;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnImage;

import org.json.JSONObject;

public class Tako extends OwnSprite
{
    /**
     * Indices into the nine-image array from loadImage. Frames 0 to 6 serve state 1, some repeated
     * so they stay on screen longer, and frames 7 and 8 serve state 0.
     */
    private static int[] urutanMinum = {0, 1, 2, 2, 2, 5, 5, 5, 6, 3, 4, 3, 4, 3, 4};
    private static int[] urutanTidur = {7,8};
    private int state;
//    0: lagi tidur, 1: lagi minum
    private float timer;
    /**
     * When true, update skips the countdown, so state 1 never ends on its own.
     */
    private boolean isForever;

    public Tako()
    {
        super(loadImage(), 0, 0, 0.2f);
        setPivot(0.5f, 1);
        setRepeat(-1);
        setUrutan(urutanTidur);
        hide();
        state = 0;
        sisaWaktu = 0;

        setPadX(new int[]{20,30,40,13, 5,-12,0,0,0});
        setPadY(new int[]{0,3,4,0,-2, -7,0,0,0});
    }

    public Tako(int id)
    {
        super(loadImage(id), 0, 0, 0.2f);
        setPivot(0.5f, 1);
        setRepeat(-1);
        setUrutan(urutanTidur);
        hide();
        state = 0;
        sisaWaktu = 0;

        setPadX(new int[]{20,30,40,13, 5,-12,0,0,0});
        setPadY(new int[]{0,3,4,0,-2, -7,0,0,0});
    }

    /**
     * Returns nine frames in a fixed order, ngopi0 to ngopi6 then tidur0 and tidur1, which the
     * urutan tables index. Id 9 loads them at half scale, id 7 loads the ult set, and any other id
     * loads the default set.
     */
    public static OwnImage[] loadImage(int id){
        if(id == 9){
            return new OwnImage[] {ImagePool.getInstance().loadScaledImage("tako/takongopi0.png", 0.5f),
                    ImagePool.getInstance().loadScaledImage("tako/takongopi1.png", 0.5f),
                    ImagePool.getInstance().loadScaledImage("tako/takongopi2.png", 0.5f),
                    ImagePool.getInstance().loadScaledImage("tako/takongopi3.png", 0.5f),
                    ImagePool.getInstance().loadScaledImage("tako/takongopi4.png", 0.5f),
                    ImagePool.getInstance().loadScaledImage("tako/takongopi5.png", 0.5f),
                    ImagePool.getInstance().loadScaledImage("tako/takongopi6.png", 0.5f),
                    ImagePool.getInstance().loadScaledImage("tako/takotidur0.png", 0.5f),
                    ImagePool.getInstance().loadScaledImage("tako/takotidur1.png", 0.5f)};


        }else if(id == 7){
            return new OwnImage[]{
                    ImagePool.getInstance().loadImage("tako/takoultngopi0.png"),
                    ImagePool.getInstance().loadImage("tako/takoultngopi1.png"),
                    ImagePool.getInstance().loadImage("tako/takoultngopi2.png"),
                    ImagePool.getInstance().loadImage("tako/takoultngopi3.png"),
                    ImagePool.getInstance().loadImage("tako/takoultngopi4.png"),
                    ImagePool.getInstance().loadImage("tako/takoultngopi5.png"),
                    ImagePool.getInstance().loadImage("tako/takoultngopi6.png"),
                    ImagePool.getInstance().loadImage("tako/takoulttidur0.png"),
                    ImagePool.getInstance().loadImage("tako/takoulttidur1.png")
            };
        }else{
            return new OwnImage[] {ImagePool.getInstance().loadImage("tako/takongopi0.png"),
                    ImagePool.getInstance().loadImage("tako/takongopi1.png"),
                    ImagePool.getInstance().loadImage("tako/takongopi2.png"),
                    ImagePool.getInstance().loadImage("tako/takongopi3.png"),
                    ImagePool.getInstance().loadImage("tako/takongopi4.png"),
                    ImagePool.getInstance().loadImage("tako/takongopi5.png"),
                    ImagePool.getInstance().loadImage("tako/takongopi6.png"),
                    ImagePool.getInstance().loadImage("tako/takotidur0.png"),
                    ImagePool.getInstance().loadImage("tako/takotidur1.png")};
        }
    }
    /**
     * Same choice as loadImage(int) but keyed on the current Warung's id, falling back to the
     * default set when there is no Warung instance.
     */
    public static OwnImage[] loadImage(){
        if(Warung.getInstance()!=null){
            if(Warung.getInstance().getId() == 9){
                return new OwnImage[] {ImagePool.getInstance().loadScaledImage("tako/takongopi0.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("tako/takongopi1.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("tako/takongopi2.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("tako/takongopi3.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("tako/takongopi4.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("tako/takongopi5.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("tako/takongopi6.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("tako/takotidur0.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("tako/takotidur1.png", 0.5f)};
            }else if(Warung.getInstance().getId() == 7){
                return new OwnImage[]{
                        ImagePool.getInstance().loadImage("tako/takoultngopi0.png"),
                        ImagePool.getInstance().loadImage("tako/takoultngopi1.png"),
                        ImagePool.getInstance().loadImage("tako/takoultngopi2.png"),
                        ImagePool.getInstance().loadImage("tako/takoultngopi3.png"),
                        ImagePool.getInstance().loadImage("tako/takoultngopi4.png"),
                        ImagePool.getInstance().loadImage("tako/takoultngopi5.png"),
                        ImagePool.getInstance().loadImage("tako/takoultngopi6.png"),
                        ImagePool.getInstance().loadImage("tako/takoulttidur0.png"),
                        ImagePool.getInstance().loadImage("tako/takoulttidur1.png")
                };
            }
        }

        return new OwnImage[] {ImagePool.getInstance().loadImage("tako/takongopi0.png"),
                ImagePool.getInstance().loadImage("tako/takongopi1.png"),
                ImagePool.getInstance().loadImage("tako/takongopi2.png"),
                ImagePool.getInstance().loadImage("tako/takongopi3.png"),
                ImagePool.getInstance().loadImage("tako/takongopi4.png"),
                ImagePool.getInstance().loadImage("tako/takongopi5.png"),
                ImagePool.getInstance().loadImage("tako/takongopi6.png"),
                ImagePool.getInstance().loadImage("tako/takotidur0.png"),
                ImagePool.getInstance().loadImage("tako/takotidur1.png")};


    }

    /**
     * Reloads frames for the current Warung. For id 9 the horizontal pads are roughly halved
     * alongside the half-scale images, for example 20 becomes 10 and -12 becomes -6, while the
     * vertical pads stay the same.
     */
    public void updateImages(){
        setImages(loadImage());
        if(Warung.getInstance() != null && Warung.getInstance().getId() == 9){
            setPadX(new int[]{10,15,20,6, 2,-6,0,0,0});
            setPadY(new int[]{0,3,4,0,-2, -7,0,0,0});

        }else{
            setPadX(new int[]{20,30,40,13, 5,-12,0,0,0});
            setPadY(new int[]{0,3,4,0,-2, -7,0,0,0});
        }
    }

    /**
     * A tap counts only in state 0 while visible. The box starts half a width left of x and 0.8 of
     * a height above y, so with the pivot at bottom centre it also covers 0.2 of a height below
     * the anchor.
     */
    public boolean checkClick()
    {
        return state==0 && isVisible() && OwnTouchHelper.getInstance().isTap((int)(x - getWidth() * 0.5f), (int)(y - getHeight() * 0.8f), getWidth(), getHeight());
    }

    public int getState()
    {
        return state;
    }

    /**
     * Seconds left in state 1, reduced only in whole seconds.
     */
    private long sisaWaktu;
    @Override
    protected void update() {
        super.update();

        // Frame times pile up in timer, and only whole seconds leave sisaWaktu while the fraction
        // is kept. For example, timer 1.3 takes 1 second off and leaves 0.3, and a single long
        // frame of 2.4 takes 2 at once.
        if(state == 1 && !isForever) {
            timer += OwnGameController.DTIME;
            if(timer >= 1)
            {
                sisaWaktu -= (long)(int)Math.floor(timer);
                timer %= 1;
            }

            // At zero it hides and returns to state 0, but unlike setTidur it does not switch the
            // frame order back.
            if(sisaWaktu <= 0)
            {
                hide();
                state = 0;

                ((MainGame)OwnGameController.Instance).tryLoadAd();
            }
        }
    }

    /**
     * Forces state 0 at once: hidden, no time left, urutanTidur frames, plus the same tryLoadAd
     * call made when the countdown ends.
     */
    public void setTidur(){
        hide();
        sisaWaktu = 0L;
        state = 0;

        setUrutan(urutanTidur);

        ((MainGame)OwnGameController.Instance).tryLoadAd();
    }

    public boolean isActive(){
        return isForever || (isVisible() && sisaWaktu > 0 && state == 1);
    }

    public long getSisaWaktu(){
        return sisaWaktu;
    }

    /**
     * Restores state 1 with a saved number of seconds and shows the sprite. Placement follows
     * bangunin, except that shops other than 1 and 9 use fixed heights: id 14 puts the 306 spot at
     * Y-361 where the others use Y-291. A value of 0 or less calls setTidur instead.
     */
    public void resumeBangun(long sW){
       if(sW > 0){
           setIsVisible(true);
           state = 1;

           setUrutan(urutanMinum);
           sisaWaktu = sW;

           if(Warung.getInstance().getId() == 9){
               x = 440;
               y = Warung.getInstance().getY()-200;
           }else if(Warung.getInstance().getId() == 1){
               if(Warung.getInstance().getLevelToko() == 2){
                   y = Warung.getInstance().getY()-470;
               }else{
                   y = Warung.getInstance().getY()-600;
               }

               if(OwnUtilities.getInstance().getRandom(0,100) < 50){
                   x = 109;
               }else{
                   x = GraphicUtilities.getInstance().getWidth() - 64;

               }
           }else if(Warung.getInstance().getId() == 14){
               // Level 0 always takes the 306 spot, and above level 0 a random roll picks between
               // the two spots.
               if(Warung.getInstance().getLevelToko() == 0 || OwnUtilities.getInstance().getRandom(0,100) < 50){
                   y = Warung.getInstance().getY()-361;
                   x = 306;
               }else{
                   x = 68;
                   y = Warung.getInstance().getY()-341;
               }
           }else{
               if(Warung.getInstance().getLevelToko() == 0 || OwnUtilities.getInstance().getRandom(0,100) < 50){
                   y = Warung.getInstance().getY()-291;
                   x = 306;
               }else{
                   x = 68;
                   y = Warung.getInstance().getY()-341;
               }
           }

       }else{
           setTidur();
       }

    }

    /**
     * Re-places the sprite using the id 1 layout. While time remains it uses bangunin's heights
     * (Y-470 at level 2, otherwise Y-600), and with no time left it uses Y-455. The side is rolled
     * again on every call, so x may switch between 109 and the right edge minus 64.
     */
    public void refreshPosLantai2(){
        if(sisaWaktu > 0){
            if(Warung.getInstance().getLevelToko() == 2){
                y = Warung.getInstance().getY()-470;
            }else{
                y = Warung.getInstance().getY()-600;
            }

            if(OwnUtilities.getInstance().getRandom(0,100) < 50){
                x = 109;
            }else{
                x = GraphicUtilities.getInstance().getWidth() - 64;

            }
        }else{
            y = Warung.getInstance().getY()-455;
            if(OwnUtilities.getInstance().getRandom(0,100) < 50){
                x = 109;
            }else{
                x = GraphicUtilities.getInstance().getWidth() - 64;

            }
        }
    }

    /**
     * Enters state 1 for a duration read from the remote config key efek_tako as JSON field waktu,
     * in seconds. Any failure, such as a missing key or bad JSON, keeps the 7200-second default.
     */
    public void bangunin(int dyBox)
    {
        state = 1;

        setUrutan(urutanMinum);
        long sb = 7200L;
        try {
            JSONObject jo = new JSONObject(RemoteConfigManager.getInstance().getString("efek_tako"));
            sb = jo.getLong("waktu");
        } catch (Exception e)
        {

        }
        sisaWaktu = sb; //detik

        if(Warung.getInstance().getId() == 9){
            x = 440;
            y = Warung.getInstance().getY()-200;
        }else if(Warung.getInstance().getId() == 1){
            if(Warung.getInstance().getLevelToko() == 2){
                y = Warung.getInstance().getY()-470;
            }else{
                y = Warung.getInstance().getY()-600;
            }

            if(OwnUtilities.getInstance().getRandom(0,100) < 50){
                x = 109;
            }else{
                x = GraphicUtilities.getInstance().getWidth() - 64;

            }
        }else{
            if(Warung.getInstance().getLevelToko() == 0 || OwnUtilities.getInstance().getRandom(0,100) < 50){
                // This spot moves with dyBox: dyBox 231 gives Y-291, the same height resumeBangun
                // uses here.
                y = Warung.getInstance().getY()-dyBox-60;
                x = 306;
            }else{
                x = 68;
                y = Warung.getInstance().getY()-341;

            }
        }
    }

    /**
     * Shows the sprite in state 0 at the given point without touching sisaWaktu, so unless
     * isForever is set, isActive stays false until bangunin or resumeBangun runs.
     */
    public void munculin(int x, int y){
        state = 0;

        setUrutan(urutanTidur);
        setIsVisible(true);

        setX(x);
        setY(y);
    }

    /**
     * Turning it on calls resumeBangun with 7200 seconds, which shows and places the sprite in
     * state 1, and update then never runs that time down. Turning it off only clears the flag, so
     * the countdown continues from the current sisaWaktu.
     */
    public void setForever(boolean b){
        this.isForever = b;
        if(isForever)
            resumeBangun(7200L);
    }

    /**
     * For Warung id 9 the paint y is reduced by getDyBoxBawah, on top of the position held in y.
     */
    @Override
    protected int getYPaint() {
        if(Warung.getInstance().getId()==9){
            return super.getYPaint()-Warung.getInstance().getDyBoxBawah();
        }else{
            return super.getYPaint();
        }
    }
}
