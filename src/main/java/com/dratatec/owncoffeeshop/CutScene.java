/*
 * Plays a skill cut scene. The background band bgGaris fades in and out, while a skill picture
 * slides in from the left, pauses near the centre and leaves to the right, and line images streak
 * across the band. playCutScene loads or swaps the picture and starts the animations only when
 * none is running. state tracks the phase: -1 idle, 0 sliding in, 1 after reaching the centre.
 * update spawns lines only in state 0. The lines live in listGaris, outside the child list, and
 * paint draws them before the children.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnMultipleAnimation;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnView;

import java.util.LinkedList;

public class CutScene extends OwnUIContainer
{
    private OwnUIStaticImage iCutScene;
    private float timeAdd;
    /**
     * The band starts transparent and becomes visible only through the alpha animation.
     */
    private OwnUIStaticImage bgGaris = new OwnUIStaticImage(ImagePool.getInstance().loadImage("warung/food truck/cutscene/cs_bg_garis.png"), 0, 350);
    private LinkedList<OwnUIStaticImage> listGaris = new LinkedList<>();
    
    private int state;
    
    public CutScene()
    {
        super(0, 0);
        bgGaris.setAlpha(0);
        addChild(bgGaris);
        state = -1;
    }
    
    public void playCutScene(int skill)
    {
        // The picture is created once and reused; later calls only change its image.
        if(iCutScene != null)
        {
            iCutScene.changeImage(ImagePool.getInstance().loadImage("warung/food truck/cutscene/cs_barista_skill"+skill+".png"));
        }
        else
        {
            iCutScene = new OwnUIStaticImage(ImagePool.getInstance().loadImage("warung/food truck/cutscene/cs_barista_skill"+skill+".png"), 0, 0);
            iCutScene.setPivot(OwnView.Alignment.BOTTOM);
            addChild(iCutScene);
        }
        // With the BOTTOM pivot, the picture is placed at the band's lower edge.
        iCutScene.setY(bgGaris.getHeight()+bgGaris.getY());
        // A call during a running cut scene keeps the current animations and only resets state to
        // 0, which starts the lines again.
        if(state == -1)
        {
            // Starts half off the left edge of the screen.
            iCutScene.setX(-iCutScene.getWidth()/2);
            new OwnMultipleAnimation(new OwnAnimation[]{
                new OwnSequenceAnimation(new OwnAnimation[]{
                    OwnAnimation.createAlphaAnimation(bgGaris, 255, 1.0f),
                    OwnAnimation.createWaitAnimation(1.75f),
                    OwnAnimation.createAlphaAnimation(bgGaris, 0, 0.5f)
                }),
                new OwnSequenceAnimation(new OwnAnimation[]{
                    OwnAnimation.createMoveXAnimation(iCutScene, GraphicUtilities.getInstance().getWidth()/2-50, 0.75f, OwnAnimation.Ease.SEMAKIN_LAMBAT).setListener(new OwnAnimationListener() {
                        @Override
                        public void onAnimationFinished(OwnAnimation animation) {
                            // Reaching the centre stops new lines, since update spawns them only
                            // in state 0.
                            state = 1;
                        }
                    }),
                    OwnAnimation.createMoveXAnimation(iCutScene, GraphicUtilities.getInstance().getWidth()/2+50, 50, 50),
                    OwnAnimation.createMoveXAnimation(iCutScene, GraphicUtilities.getInstance().getWidth()+iCutScene.getWidth()/2+50, 0.5f, OwnAnimation.Ease.SEMAKIN_CEPAT)
                })
            }).setListener(new OwnAnimationListener() {
                @Override
                public void onAnimationFinished(OwnAnimation animation) {
                    // When the combined animation finishes, state returns to idle so the next call
                    // animates again.
                    state = -1;
                }
            }).play();
        }
        state = 0;
        // The first burst of lines comes 0.1 after the call.
        timeAdd = 0.1f;
    }
    
    @Override
    protected void update()
    {
        super.update();
        if(state == 0)
        {
            timeAdd -= OwnGameController.DTIME;
            if(timeAdd <= 0)
            {
                // The next burst waits getRandom(1, 3)/10; a roll of 2 gives 0.2.
                timeAdd = OwnUtilities.getInstance().getRandom(1, 3)/10.0f;
                int jumlah = OwnUtilities.getInstance().getRandom(3, 10);
                for(int g = 0; g < jumlah; g++)
                {
                    final int nomorGaris = OwnUtilities.getInstance().getRandom(1, 3);
                    // Lines are placed from 50 above the band's top to 50 below its bottom.
                    final OwnUIStaticImage garis = new OwnUIStaticImage(ImagePool.getInstance().loadImage("warung/food truck/cutscene/cs_garis"+nomorGaris+".png"), 0, OwnUtilities.getInstance().getRandom((bgGaris.getY()-50), (bgGaris.getY()+bgGaris.getHeight()+50)));
                    
                    float durasi = OwnUtilities.getInstance().getRandom(2, 4)/10.0f;
                    // A roll on getRandom(0, 100) picks the direction; each line starts fully off
                    // one edge and ends at the other.
                    if(OwnUtilities.getInstance().getRandom(0, 100) < 50)
                    {
                        garis.setX(-garis.getWidth());
                        OwnAnimation.createMoveXAnimation(garis, GraphicUtilities.getInstance().getWidth(), durasi).setListener(new OwnAnimationListener() {
                            @Override
                            public void onAnimationFinished(OwnAnimation animation) {
                                // Each line removes itself when its move ends, so listGaris holds
                                // only lines still moving.
                                listGaris.remove(garis);
                            }
                        }).play();
                    }
                    else
                    {
                        garis.setX(GraphicUtilities.getInstance().getWidth());
                        OwnAnimation.createMoveXAnimation(garis, -garis.getWidth(), durasi).setListener(new OwnAnimationListener() {
                            @Override
                            public void onAnimationFinished(OwnAnimation animation) {
                                listGaris.remove(garis);
                            }
                        }).play();
                    }
                    listGaris.add(garis);
                }
            }
        }
    }
    
    @Override
    public void paint(OwnGraphics g)
    {
        // Drawn before super.paint so the band and the picture cover the lines.
        for(OwnUIStaticImage garis : listGaris)
        {
            garis.paint(g);
        }
        super.paint(g);
    }
}
