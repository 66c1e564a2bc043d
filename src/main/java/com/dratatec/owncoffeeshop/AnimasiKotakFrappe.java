/*
 * Plays the reveal of a list of frappe boxes. The box springs up, falls to a landing line and
 * waits for a tap, then shakes open and throws its lid. Each frappe is then shown in turn with a
 * description card, a progress bar, confetti and a rotating glow. doAnimasi must be called first
 * with the frappes; it sets state 1, and from then on update() advances the stateParabola machine
 * each frame while paint() draws only what the current state allows. popFrappe builds the
 * per-frappe UI and advances counter. The continue button either calls nextFrappe after a
 * one-second wait or, once counter reaches the list length, slides the box away and notifies the
 * game.
 */
package com.dratatec.owncoffeeshop;

import android.util.Log;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnTouchHelper;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.OwnMultipleAnimation;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnButtonWithEmbededText;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;
import com.dratatec.engine.sound.OwnBGMPlayer;

/**
 * Sprite whose frames are the five box images; its own x, y and vy give the box motion in states 1
 * and 2, while the lid is a separate image (kotakAtas) that moves only in states 4 and 5.
 */
public class AnimasiKotakFrappe extends OwnSprite{

    //state parabola
    //-1 : waiting on the ground for a tap
    //0 : idle, before doAnimasi
    //1 : shooting up the air
    //2 : going down until it reach the bottom
    //3 : opening animation, then popping out the frappe
    //4 : lid of the box flying up
    //5 : lid of the box falling back down
    //6 : lid landed
    //7 : reading the frappe stat/desc
    //8 : clicking continue, clear frappe stat card, then go out screen
    private int stateParabola = 0;

    /**
     * Separate lid image, launched from the box's painted top in state 3 and drawn only while its
     * state is 4 or 5.
     */
    private OwnUIStaticImage kotakAtas;
    /**
     * Frappes to reveal, in order, as given to doAnimasi; must be non-empty before the first tap,
     * since popFrappe reads frappes[counter].
     */
    private FrappeExtra[] frappes;
    /**
     * Frappe currently on display; paint() reads its level, rarity and new flag every frame once
     * the state reaches 4.
     */
    private FrappeExtra theFrappe;
    /**
     * Icon of the current frappe, drawn at double scale about its centre.
     */
    private OwnUIStaticImage iFrappe;
    /**
     * Never painted: it holds the owned count as text so a number animation can tween it, and
     * paint() reads that text back to refresh labelProgress and the bar length.
     */
    private OwnLabel helperLabel;
    private OwnLabel textCounter;
    /**
     * Number of frappes already popped, which is also the index of the next one; continue compares
     * it with frappes.length to decide between another frappe and leaving.
     */
    private int counter;
    /**
     * Endless bobbing loop of the icon; paint() draws the glows only while it exists and is
     * unfinished, so ending it on continue also hides the glows.
     */
    private OwnSequenceAnimation animasiFrappe;
    private OwnUIContainer deskFrappe, contBtn;
    private OwnUIContainer barFrappe;
    private OwnUIContainer labelJumlahFrappe;
    private OwnLabel labelProgress, textJumlahFrappe;
    private OwnUIStaticImage isiBar;
    private OwnUIStaticImage labelNew;
    private OwnButton btnDetail, btnCont;
    /**
     * Pulse that grows the bar to 1.2 scale in 0.05 s, and the pulse that shrinks it back, rebuilt
     * each time the tweened count changes.
     */
    private OwnAnimation incSize, decSize;
    /**
     * Last count text seen by paint(); a difference from helperLabel's text is what triggers one
     * bar pulse.
     */
    private String lastText;
    private OwnUIStaticImage barBiru, barHighlight;
    /**
     * Countdown for the blinking "new" label: 1 s visible, then 0.2 s hidden, repeating.
     */
    private float timer;
    /**
     * Extra vertical spacing for tall screens, used to push the landing line, count badge,
     * description card and buttons apart.
     */
    private int capJarak;

    private OwnUIStaticImage glowPutih1, glowPutih2;
    private OwnSequenceAnimation rotasiGlow1, rotasiGlow2;
    /**
     * Confetti slots; playParticle fills the first (rarity+1)*10 of them, so 40 slots cover rarity
     * 0 through 3.
     */
    private OwnUIStaticImage[] particles;


    /**
     * Loads the five box frames for a level by appending "1.png" to "5.png" to a folder prefix
     * chosen by lvl; for lvl 0 a remote config flag picks between two sets of free-box art.
     */
    public static OwnImage[] getImage(int lvl){
        String dataTxt = "ui/icon/frappe/animasi/";
        if( lvl == 0 ){
            if(RemoteConfigManager.getInstance().getBoolean("is_ultah_ocs"))
                dataTxt+="frappe box free ultah/frappebox re free ";
            else
                dataTxt+="frappe box free/frappe box free ";
        }else if( lvl == 1 )
            dataTxt+="frappe box lv1/frappe box lv1 ";
        else if( lvl == 2 )
            dataTxt+="frappe box lv2/frappe box lv2 ";
        else if( lvl == 3 )
            dataTxt+="frappe box special/frappe box special ";
        else if( lvl == 4 )
            dataTxt+="frappe box lv1 ultah/frappebox re lv1 ";
        else if( lvl == 5 )
            dataTxt+="frappe box lv2 ultah/frappebox re lv2 ";
        else if( lvl == 6 )
            dataTxt+="frappe box special ultah/frappebox re special ";
        // Frames 0 to 2 are used by the shake sequence, 3 is the opened box that ends the shake,
        // and 4 is shown after the lid lands.
        OwnImage[] images = new OwnImage[5];
        images[0] = ImagePool.getInstance().loadImage(dataTxt + "1.png");
        images[1] = ImagePool.getInstance().loadImage(dataTxt + "2.png");
        images[2] = ImagePool.getInstance().loadImage(dataTxt + "3.png");
        images[3] = ImagePool.getInstance().loadImage(dataTxt + "4.png");
        images[4] = ImagePool.getInstance().loadImage(dataTxt + "5.png");
        return images;
    }

    /**
     * Creates the box at the horizontal centre and two thirds down the screen, and builds the
     * pieces shared by every frappe: the two glows, the lid, the remaining-count badge and the
     * "new" label.
     */
    public AnimasiKotakFrappe(int lvl, float fps){
        // getImage is static so it can run before super() completes.
        super( getImage(lvl), GraphicUtilities.getInstance().getWidth() / 2, GraphicUtilities.getInstance().getHeight() * 2 / 3, fps );

        glowPutih1 = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/popup/glow_unlockFrappe.png"), 0, 0);
        glowPutih2 = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/popup/glow_unlockFrappe.png"), 0, 0);

        // Centre pivots let the glows spin in place around the icon's centre.
        glowPutih1.setPivot(OwnView.Alignment.CENTER);
        glowPutih2.setPivot(OwnView.Alignment.CENTER);

        // Screen height left after 326 and 654 pixels are reserved; e.g. a 1920 px high screen
        // gives 1920 - 980 = 940.
        capJarak = GraphicUtilities.getInstance().getHeight() - 326 -654;
        Log.d("CAP JARAK", ""+capJarak);

        // Only space beyond 400 px counts: 940 becomes 540, while a 1280 px high screen gives 300,
        // which is clamped to 0.
        if( capJarak > 400 )
            capJarak-=400;
        else
            capJarak = 0;

        // Builds the same folder prefix as getImage so the lid file "4a.png" comes from the same
        // art set as the box frames.
        String dataTxt = "ui/icon/frappe/animasi/";
        if( lvl == 0 ){
            if(RemoteConfigManager.getInstance().getBoolean("is_ultah_ocs"))
                dataTxt+="frappe box free ultah/frappebox re free ";
            else
                dataTxt+="frappe box free/frappe box free ";
        }else if( lvl == 1 )
            dataTxt+="frappe box lv1/frappe box lv1 ";
        else if( lvl == 2 )
            dataTxt+="frappe box lv2/frappe box lv2 ";
        else if( lvl == 3 )
            dataTxt+="frappe box special/frappe box special ";
        else if( lvl == 4 )
            dataTxt+="frappe box lv1 ultah/frappebox re lv1 ";
        else if( lvl == 5 )
            dataTxt+="frappe box lv2 ultah/frappebox re lv2 ";
        else if( lvl == 6 )
            dataTxt+="frappe box special ultah/frappebox re special ";

        kotakAtas = new OwnUIStaticImage( ImagePool.getInstance().loadImage(dataTxt + "4a.png"),
                GraphicUtilities.getInstance().getWidth() / 2, GraphicUtilities.getInstance().getHeight() * 2 / 3);
        // Bottom pivot lets the lid be placed by its lower edge on the box's painted top.
        kotakAtas.setPivot(OwnView.Alignment.BOTTOM);

        // Pivot at bottom-centre, so setY places the base of the box and the scale pop in
        // doAnimasi grows from there.
        setPivot(0.5f, 1);

        // Hold the closed frame indefinitely until a tap starts the shake.
        setUrutan(new int[]{0});
        setRepeat(-1);

        // Badge with the number of boxes still to open, placed 375 px plus capJarak above the
        // screen bottom.
        labelJumlahFrappe = new OwnUIContainer( GraphicUtilities.getInstance().getWidth() / 2 + 100,
                GraphicUtilities.getInstance().getHeight() - (375+capJarak) );
        OwnUIStaticImage lbl1 = new OwnUIStaticImage(ImagePool.getInstance().
                loadImage("ui/icon/frappe/lbl_jumlahFrappe.png"), 0, 0);
        labelJumlahFrappe.addChild(lbl1);
        // The count text sits 40 px below the badge centre.
        textJumlahFrappe = new OwnLabel(lbl1.getWidth() / 2, lbl1.getHeight() / 2 + 40, "0",
                GameUtil.getInstance().titleFont, 0xFFFFFF, 40);
        textJumlahFrappe.setPivot(OwnView.Alignment.CENTER);
        labelJumlahFrappe.addChild(textJumlahFrappe);

        labelNew = new OwnUIStaticImage(ImagePool.getInstance().
                loadImage("ui/icon/frappe/newFrappe.png"), 744,
                GraphicUtilities.getInstance().getHeight() - (300+(capJarak/2)));
        labelNew.setPivot(OwnView.Alignment.RIGHT);

        // Only the array is created here; playParticle fills it each time a frappe is shown.
        particles = new OwnUIStaticImage[40];
    }

    /**
     * Starts the sequence for the given frappes: resets the counter, places the box back at its
     * start point at scale 0, and launches it upward in state 1.
     */
    public void doAnimasi( FrappeExtra[] dataFrappe ){
        counter = 0;

        frappes = dataFrappe;
        setY(GraphicUtilities.getInstance().getHeight() * 2 / 3);
        setX(GraphicUtilities.getInstance().getWidth() / 2);
        setUrutan(new int[]{0});

        // Scale 0 about the pivot, so the one-second scale animation below makes the box grow from
        // nothing while it rises.
        setScaleX(0, pScaleX);
        setScaleY(0, pScaleY);

        textJumlahFrappe.changeText(""+(frappes.length - counter));

        stateParabola = 1;
        // Upward speed of 1500 px/s; with the 2500 px/s² gravity used in update() the box stops
        // rising after 0.6 s.
        vy = -1500;

        OwnMultipleAnimation muncul = new OwnMultipleAnimation(new OwnAnimation[]{
                OwnAnimation.createScaleXAnimation(this, 1, 1, pScaleX),
                OwnAnimation.createScaleYAnimation(this, 1, 1, pScaleY),
        });

        muncul.play();

        OwnBGMPlayer.getInstance().playSFX(MainGame.sfxBoxMuncul);

        // The "new" label blink starts with its full one-second visible phase.
        timer = 1;
    }

    /**
     * Spawns confetti for the current frappe at the screen centre, a little below the box's
     * painted top; rarer frappes get more pieces, released in groups of five.
     */
    private void playParticle(){
        String[] partPacks = new String[]{
                "ui/konfeti/konfeti_pita_1.png",
                "ui/konfeti/konfeti_pita_2.png",
                "ui/konfeti/konfeti_pita_3.png",
                "ui/konfeti/konfeti_pita_4.png",
                "ui/konfeti/konfeti_small_1.png",
                "ui/konfeti/konfeti_small_2.png",
                "ui/konfeti/konfeti_small_3.png",
                "ui/konfeti/konfeti_small_4.png",
                "ui/konfeti/konfeti_small_5.png",
                "ui/konfeti/konfeti_star.png",
        };

        // Speeds are accumulated and wrapped so neighbouring pieces spread out instead of being
        // fully independent.
        int vxx = 0;
        int vyy = 0;
        // Count is (rarity+1)*10, e.g. 10 pieces for rarity 0 and 40 for rarity 3, matching the
        // array size; theFrappe must already be set by popFrappe.
        for( int hh = 0; hh < (theFrappe.getTheFrappe().getRarity()+1) * 10; hh++ ) {
            particles[hh] = new OwnUIStaticImage(ImagePool.getInstance().
                    loadImage(partPacks[OwnUtilities.getInstance().getRandom(0, partPacks.length-1)]),
                    GraphicUtilities.getInstance().getWidth() / 2,
                    getYPaint()+150);
            particles[hh].setPivot(OwnView.Alignment.CENTER);
            vxx += OwnUtilities.getInstance().getRandom(-250, 250);
            // The remainder keeps horizontal speed strictly between -250 and 250; e.g. 180 then
            // +120 gives 300 % 250 = 50.
            vxx%=250;
            vyy += OwnUtilities.getInstance().getRandom(0, 250);
            // Vertical component stays in 0..249, so the final upward speed below is between 750
            // and 999 px/s.
            vyy%=250;

            // Hidden until its delayed release, so all pieces can be created at once but leave in
            // bursts.
            particles[hh].hide();

            final int id = hh;
            final int fvpx = vxx;
            final int fvpy = (vyy + 750) * -1;
            // Integer division groups pieces in fives: pieces 0-4 leave at once, 5-9 after 0.1 s,
            // and 35-39 after 0.7 s.
            OwnAnimation.createWaitAnimation(hh/5*0.1f).setListener(new OwnAnimationListener() {
                @Override
                public void onAnimationFinished(OwnAnimation animation) {
                    particles[id].setIsVisible(true);
                    particles[id].setVx(fvpx);
                    particles[id].setVy(fvpy);

                    // Each piece spins three full turns in one second about its own centre as it
                    // flies.
                    OwnAnimation.createRotateAnimation(particles[id], 360*3, 1, particles[id].getWidth()/2, particles[id].getHeight()/2).play();
                }
            }).play();
        }
    }

    /**
     * Builds and animates everything for frappes[counter]: the icon pop, the "+amount" text, the
     * description card sliding in, the buttons rising, the progress bar fading in and counting up,
     * the rarity sound, and the two glows; then it advances counter.
     */
    private void popFrappe(){
        theFrappe = frappes[counter];
        iFrappe = theFrappe.getIcon();

        iFrappe.setX(GraphicUtilities.getInstance().getWidth() / 2 - iFrappe.getWidth() / 2);
        // Starts the icon at the box's painted top so it appears to come out of the box.
        iFrappe.setY(getYPaint());

        iFrappe.setScaleX(2, iFrappe.getWidth() / 2);
        iFrappe.setScaleY(2, iFrappe.getHeight() / 2);

        // Amount text sits below the double-size icon and starts at scale 0; it grows in after the
        // icon settles.
        textCounter = new OwnLabel( GraphicUtilities.getInstance().getWidth() / 2, 410 +iFrappe.getHeight() * 2,
                "+"+theFrappe.getExtraAmount(), GameUtil.getInstance().titleFont, 0xFFFFFF, 80);
        textCounter.setPivot(OwnView.Alignment.TOP);
        textCounter.setScaleY(0,0);
        textCounter.setScaleX(0,0);

        // Card starts fully off screen to the left (its content is laid out around width/2) and
        // slides to x = 0 once the icon reaches its first height.
        deskFrappe = new OwnUIContainer(-GraphicUtilities.getInstance().getWidth() / 2 - 380,
                GraphicUtilities.getInstance().getHeight() - (300+(capJarak/2)) );
        OwnUIStaticImage tab = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/ui_detailTab_polos.png"),
                GraphicUtilities.getInstance().getWidth() / 2, 0);
        tab.setPivot(OwnView.Alignment.TOP);
        deskFrappe.addChild(tab);

        OwnUIText theDesc = new OwnUIText(GraphicUtilities.getInstance().getWidth() / 2 - 360, 58,
                String.format(theFrappe.getTheFrappe().getDeskripsi()), 25,
                GameUtil.getInstance().textFont, 720, 0);
        deskFrappe.addChild(theDesc);

        // Button row starts at the bottom edge, off screen, and is moved up when the card slides
        // in.
        contBtn = new OwnUIContainer( 0, GraphicUtilities.getInstance().getHeight());
        btnDetail = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_visitMission.png"),
                null,
                GraphicUtilities.getInstance().getWidth() / 4, 0, OwnView.Alignment.TOP, MainGame.sfxButton,
                XMLParser.getInstance().
                        getString(GameUtil.getInstance().getDocLang(), "string", "name", "a_chest_see_detail"),
                0xFFFFFF, 0, 0, GameUtil.getInstance().titleFont, 30);
        btnCont = new OwnButtonWithEmbededText( ImagePool.getInstance().loadImage("ui/btn_visitMission.png"),
                null,
                GraphicUtilities.getInstance().getWidth() * 3 / 4, 0, OwnView.Alignment.TOP, MainGame.sfxButton,
                XMLParser.getInstance().
                        getString(GameUtil.getInstance().getDocLang(), "string", "name", "a_chest_cont"),
                0xFFFFFF, 0, 0, GameUtil.getInstance().titleFont, 30);
        ((OwnButtonWithEmbededText)btnDetail).setDyText(-20);
        ((OwnButtonWithEmbededText)btnCont).setDyText(-20);
        contBtn.addChild(btnDetail);
        contBtn.addChild(btnCont);

        // Bar group starts 100 px lower than its final place and rises while fading in.
        barFrappe = new OwnUIContainer( GraphicUtilities.getInstance().getWidth() / 2 - 112, 430 +iFrappe.getHeight() * 2+100);
        final Frappe frappe = theFrappe.getTheFrappe();
        OwnUIStaticImage lvlFrappe = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/icon/frappe/button/ui_btn_frappe_lvl.png"),
                0, -19);
        final OwnLabel lblLvlFrappe = new OwnLabel(""+frappe.getLevelUpgrade(),
                GameUtil.getInstance().titleFont, 15915295, 25);
        final OwnUIStaticImage barPreview = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/icon/frappe/button/ui_btn_frappe_bar_preview.png"),
                0, 0);
        final OwnUIStaticImage isiBar = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/icon/frappe/button/ui_btn_frappe_isibar_preview.png"),
                0, 0);
        // Shows "owned / needed for next level", or "MAX" at the top level. The requirement table
        // is indexed by rarity and by level minus one, so the level must be at least 1 here.
        labelProgress = new OwnLabel(frappe.getLevelUpgrade() < frappe.getMaxLevel() ?
                theFrappe.getCurAmount() + " / " + Frappe.syaratUpgradeFrappeDimiliki[frappe.getRarity()][frappe.getLevelUpgrade()-1]
                :"MAX", GameUtil.getInstance().textFont, 0xFFFFFF, 30);

        // Seeded with the current amount; later tweened to the owned count so the label and bar
        // count up.
        helperLabel = new OwnLabel(""+theFrappe.getCurAmount(), GameUtil.getInstance().textFont, 0, 10);

        // Matches helperLabel's starting text, so no pulse fires until the tween changes the
        // number.
        lastText = ""+theFrappe.getCurAmount();

        this.isiBar = isiBar;
        final OwnUIStaticImage barBiru = new OwnUIStaticImage( ImagePool.getInstance().
                loadImage( "ui/icon/frappe/button/ui_btn_frappe_isibar_preview_penuh.png" ), 0, 0);
        final OwnUIStaticImage barHighlight = new OwnUIStaticImage( ImagePool.getInstance().
                loadImage( "ui/icon/frappe/button/ui_btn_frappe_isibar_preview_penuh_glow.png" ), 0, 0);
        this.barBiru = barBiru;
        this.barHighlight = barHighlight;

        lblLvlFrappe.setX( lvlFrappe.getX() + lvlFrappe.getWidth() / 2 - lblLvlFrappe.getWidth() / 2);
        lblLvlFrappe.setY( lvlFrappe.getY() + 65 );
        // Every bar part starts transparent and fades to full in 0.5 s with alphaBarAnimation.
        lvlFrappe.setAlpha(0);
        lblLvlFrappe.setAlpha(0);
        barPreview.setAlpha(0);
        labelProgress.setAlpha(0);
        isiBar.setAlpha(0);
        lblLvlFrappe.setAlpha(0);
        barBiru.setAlpha(0);
        barHighlight.setAlpha(0);
        final OwnAnimation alphaBarAnimation = new OwnMultipleAnimation(new OwnAnimation[]{
                OwnAnimation.createAlphaAnimation( lvlFrappe, 255, 0.5f),
                OwnAnimation.createAlphaAnimation( lblLvlFrappe, 255, 0.5f),
                OwnAnimation.createAlphaAnimation( barPreview, 255, 0.5f),
                OwnAnimation.createAlphaAnimation( isiBar, 255, 0.5f),
                OwnAnimation.createAlphaAnimation( labelProgress, 255, 0.5f),
                OwnAnimation.createAlphaAnimation( barBiru, 255, 0.5f),
                OwnAnimation.createAlphaAnimation( barHighlight, 255, 0.5f)
        });

        barPreview.setX(64);
        barPreview.setY(19);
        isiBar.setX(barPreview.getX()+2);
        isiBar.setY(barPreview.getY()+2);
        barBiru.setX(barPreview.getX()+1);
        barBiru.setY(barPreview.getY()+2);
        barHighlight.setX(barPreview.getX()+1);
        barHighlight.setY(barPreview.getY()+2);
        labelProgress.setX(isiBar.getX()+isiBar.getWidth()/2- labelProgress.getWidth()/2);
        labelProgress.setY(isiBar.getY()+35);
        labelProgress.setPivot(OwnView.Alignment.TOPLEFT);

        barFrappe.addChild(barPreview);
        if( frappe.getLevelUpgrade() < frappe.getMaxLevel() ){
            // Fill length is owned / needed times the bar width; e.g. 3 of 10 on a 200 px bar
            // gives 60 px.
            float perbandinganPanjangBar = (float)theFrappe.getCurAmount() / (float)Frappe.syaratUpgradeFrappeDimiliki[frappe.getRarity()][frappe.getLevelUpgrade()-1] * isiBar.getWidth();
            // A bar already full is shown as the blue full bar with its glow instead of the
            // cropped fill.
            if( perbandinganPanjangBar >= isiBar.getWidth() ){
                barFrappe.addChild(barBiru);
                barFrappe.addChild(barHighlight);
            }else{
                // Crops the fill image to the computed length; the full bar parts are still added
                // but hidden, so paint() can reveal them when the count-up fills the bar.
                isiBar.setCapLength((int)perbandinganPanjangBar, 0);
                barFrappe.addChild(isiBar);
                barBiru.hide();
                barHighlight.hide();
                barFrappe.addChild(barBiru);
                barFrappe.addChild(barHighlight);
            }
        }else{
            // At max level the highlight pulses on and off every 0.5 s, forever.
            OwnSequenceAnimation seqAnim = new OwnSequenceAnimation(new OwnAnimation[]{
                    OwnAnimation.createAlphaAnimation(barHighlight, 255, .5f),
                    OwnAnimation.createAlphaAnimation(barHighlight, 0, .5f)
            });

            seqAnim.setRepeat(-1);

            seqAnim.play();

            barFrappe.addChild(barBiru);
            barFrappe.addChild(barHighlight);
        }
        barFrappe.addChild(labelProgress);
        barFrappe.addChild(lvlFrappe);
        barFrappe.addChild(lblLvlFrappe);

        // Sound depends on rarity 0 to 3; any other rarity plays nothing here.
        if( frappe.getRarity() == 0 )
            OwnBGMPlayer.getInstance().playSFX(MainGame.sfxCommon);
        else if( frappe.getRarity() == 1 )
            OwnBGMPlayer.getInstance().playSFX(MainGame.sfxUncommon);
        else if( frappe.getRarity() == 2 )
            OwnBGMPlayer.getInstance().playSFX(MainGame.sfxRare);
        else if( frappe.getRarity() == 3 )
            OwnBGMPlayer.getInstance().playSFX(MainGame.sfxHighlight);

        // Icon path: rise to y 280 with easing that slows, drop to 330 speeding up, then settle at
        // 380. Reaching 280 triggers the card, buttons and bar.
        new OwnSequenceAnimation(new OwnAnimation[]{
                OwnAnimation.createMoveYAnimation(iFrappe, 280, 0.8f, OwnAnimation.Ease.SEMAKIN_LAMBAT).setListener(new OwnAnimationListener() {
                    @Override
                    public void onAnimationFinished(OwnAnimation animation) {
                        OwnAnimation.createMoveXAnimation(deskFrappe, 0, 0.25f).play();
                        OwnAnimation.createMoveYAnimation( contBtn, GraphicUtilities.getInstance().getHeight() - (150+(capJarak/4)), 0.25f ).play();
                        alphaBarAnimation.play();
                        // Moves the bar group up by 100 px; when it arrives, the highlight starts
                        // pulsing, the count-up starts and the item sound plays.
                        OwnAnimation.createMoveYAnimation(barFrappe, barFrappe.getY() - 100, 0.5f ).setListener(new OwnAnimationListener() {

                        @Override
                        public void onAnimationFinished(OwnAnimation animation) {
                            OwnSequenceAnimation seqAnim = new OwnSequenceAnimation(new OwnAnimation[]{
                                    OwnAnimation.createAlphaAnimation(barHighlight, 255, .5f),
                                    OwnAnimation.createAlphaAnimation(barHighlight, 0, .5f)
                            });

                            seqAnim.setRepeat(-1);

                            seqAnim.play();

                            // Tweens helperLabel from the current amount to the owned count in 0.5
                            // s; paint() turns this into the label text and bar growth.
                            OwnAnimation.createChangeNumberTextAnimation(helperLabel, frappe.getJumlahYangDimiliki(), 0.5f, OwnAnimation.Ease.NORMAL).play();

                            OwnBGMPlayer.getInstance().playSFX(MainGame.sfxItemCollected);

                            // For a later frappe the state is still 8 from the continue press;
                            // returning it to 7 here re-enables the buttons only once this
                            // frappe's UI has arrived.
                            if( stateParabola == 8 )
                                stateParabola = 7;
                        }
                    }).play();
                    }
                }),
                OwnAnimation.createMoveYAnimation(iFrappe, 330, 0.4f, OwnAnimation.Ease.SEMAKIN_CEPAT),
                OwnAnimation.createMoveYAnimation(iFrappe, 380, 0.2f),
        }).setListener(new OwnAnimationListener() {
            @Override
            public void onAnimationFinished(OwnAnimation animation) {
                ((MainGame)OwnGameController.Instance).showFrappeName( theFrappe.getTheFrappe().getRarity(), theFrappe.getTheFrappe().getNamaFrappe() );
                // The bobbing loop (and with it the glows) starts only when the state is not 8,
                // i.e. once the bar listener above has already returned it to 7.
                if( stateParabola != 8 ){
                    animasiFrappe = new OwnSequenceAnimation(new OwnAnimation[]{
                            OwnAnimation.createMoveYAnimation(iFrappe, 370, 0.5f, OwnAnimation.Ease.SEMAKIN_LAMBAT),
                            OwnAnimation.createMoveYAnimation(iFrappe, 380, 0.5f, OwnAnimation.Ease.SEMAKIN_CEPAT),
                            OwnAnimation.createMoveYAnimation(iFrappe, 390, 0.5f, OwnAnimation.Ease.SEMAKIN_LAMBAT),
                            OwnAnimation.createMoveYAnimation(iFrappe, 380, 0.5f, OwnAnimation.Ease.SEMAKIN_CEPAT),
                    });
                    animasiFrappe.setRepeat(-1);
                    animasiFrappe.play();
                }

                // Amount text pops to 1.5 scale in 0.5 s, then settles to 1 in 0.25 s, both about
                // its centre.
                new OwnSequenceAnimation(new OwnAnimation[]{
                        new OwnMultipleAnimation(new OwnAnimation[]{
                                OwnAnimation.createScaleXAnimation(textCounter, 1.5f, 0.5f, textCounter.getWidth()/2),
                                OwnAnimation.createScaleYAnimation(textCounter, 1.5f, 0.5f, textCounter.getHeight()/2),
                        }),
                        new OwnMultipleAnimation(new OwnAnimation[]{
                                OwnAnimation.createScaleXAnimation(textCounter, 1, 0.25f, textCounter.getWidth()/2),
                                OwnAnimation.createScaleYAnimation(textCounter, 1, 0.25f, textCounter.getHeight()/2),
                        })
                }).play();
            }
        }).play();

        // Counted as soon as it is built, so the badge shows how many remain after this one; e.g.
        // 3 frappes show 2 after the first pop.
        counter++;
        textJumlahFrappe.changeText(""+(frappes.length - counter));

        glowPutih1.setX(GraphicUtilities.getInstance().getWidth()/2);
        glowPutih2.setX(GraphicUtilities.getInstance().getWidth()/2);
        glowPutih1.setY(iFrappe.getHeight() / 2 + 380);
        glowPutih2.setY(iFrappe.getHeight() / 2 + 380);

        // Any earlier spin is ended first, so each glow runs only one endless rotation.
        if( rotasiGlow1 != null )
            rotasiGlow1.endAnimation();
        glowPutih1.setDegrees(0, 0, 0);
        // One turn every 18 s about the image centre, repeated; the angle is reset after each turn
        // so it stays within one revolution.
        rotasiGlow1 = new OwnSequenceAnimation(new OwnAnimation[]{
                OwnAnimation.createRotateAnimation(glowPutih1, 360, 18, glowPutih1.getWidth()/2, glowPutih2.getHeight()/2).setListener(new OwnAnimationListener() {
                    @Override
                    public void onAnimationFinished(OwnAnimation animation) {
                        glowPutih1.setDegrees(0, 0, 0);
                    }
                })
        }, -1);
        rotasiGlow1.play();

        if( rotasiGlow2 != null )
            rotasiGlow2.endAnimation();
        glowPutih2.setDegrees(0, 0, 0);
        // Counter-rotates, one turn every 20 s, so the two overlapping glows shift against each
        // other.
        rotasiGlow2 = new OwnSequenceAnimation(new OwnAnimation[]{
                OwnAnimation.createRotateAnimation(glowPutih2, -360, 20, glowPutih1.getWidth()/2, glowPutih2.getHeight()/2).setListener(new OwnAnimationListener() {
                    @Override
                    public void onAnimationFinished(OwnAnimation animation) {
                        glowPutih2.setDegrees(0, 0, 0);
                    }
                })
        }, -1);
        rotasiGlow2.play();
        // The second glow is drawn partly transparent on top of the first.
        glowPutih2.setAlpha(180);
    }

    /**
     * Advances the state machine once per frame; vy is applied by the superclass update, which
     * runs first.
     */
    @Override
    protected void update() {
        super.update();
        //parabola state
        if( stateParabola == -1 ){
            // A tap anywhere on the screen opens the landed box.
            if(OwnTouchHelper.getInstance().
                    isTap(0, 0, GraphicUtilities.getInstance().getWidth(), GraphicUtilities.getInstance().getHeight())){
                stateParabola = 3;
                // Shake sequence of frames 0 to 2 ending on frame 3, the opened frame; frame 3
                // occurs only at the end, so state 3 waits for the whole shake.
                setUrutan(new int[]{1, 0, 1, 2, 1, 0, 2, 1, 1, 2, 1, 3});
            }
        }else if( stateParabola == 1 ){

            // Gravity of 2500 px/s²; from -1500 px/s the speed reaches 0 after 0.6 s, the top of
            // the arc.
            vy = (int)(vy + 2500 * OwnGameController.DTIME);
            if( vy >= 0 ){
                stateParabola = 2;
                vy = 0;
            }
        }else if( stateParabola == 2 ){

            vy = (int)(vy + 2500 * OwnGameController.DTIME);
            // Landing line is 326 + capJarak above the bottom; e.g. 1920 - 866 = 1054 when
            // capJarak is 540. The box is clamped to it so it doesn't sink past it in one frame.
            if( getY() >= GraphicUtilities.getInstance().getHeight()-(capJarak+326) ){
                setY(GraphicUtilities.getInstance().getHeight()-(326+capJarak));
                vy = 0;
                stateParabola = -1;
            }

        }else if( stateParabola == 3 ){
            //click state
            //lagi fokus ngelakuin animasi buka theFrappe
            //dan muncul-in box buat popup detil frappe
            if(getCur_image() == 3) {
                // Hold the opened frame; the lid leaves from the box's painted top at 2500 px/s
                // upward.
                setUrutan(new int[]{3});
                stateParabola = 4;
                kotakAtas.setX(GraphicUtilities.getInstance().getWidth() / 2);
                kotakAtas.setY(getYPaint());
                kotakAtas.setVy(-2500);
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxBukaBox);
                // popFrappe must run before playParticle, which reads theFrappe's rarity.
                popFrappe();
                playParticle();
            }
        }else if( stateParabola == 4 ){
            //lid flying up
            int curVy = (int)(kotakAtas.getVy() + 2500 * OwnGameController.DTIME);
            // Same gravity as the box; the lid rises for one second before turning.
            kotakAtas.setVy(curVy);
            if( curVy >= 0 ){
                stateParabola = 5;
                // At the top of its flight the lid jumps 130 px left, so it falls beside the box
                // instead of back onto it.
                kotakAtas.setX(GraphicUtilities.getInstance().getWidth() / 2 - 130);
            }
        }else if( stateParabola == 5 ){
            //lid falling back down

            int curVy = (int)(kotakAtas.getVy() + 2500 * OwnGameController.DTIME);
            kotakAtas.setVy(curVy);
            // Stops the lid 150 px above the box's starting line, switches the box to its last
            // frame and shifts the box 70 px left; after this the lid image is no longer drawn.
            if( kotakAtas.getY() >= GraphicUtilities.getInstance().getHeight() * 2 / 3 - 150 ){
                kotakAtas.setVy(0);
                stateParabola = 6;
                setUrutan(new int[]{4});
                setX(GraphicUtilities.getInstance().getWidth() / 2 - 70);
            }

        }else if( stateParabola == 6 ){
            // One frame later the buttons become active.
            stateParabola = 7;
        }else if( stateParabola == 7 ){
            Log.d("JARAK BAR KE BOX", getY()+" "+barFrappe.getY()+" "+(barFrappe.getY()-getY()));
            // Continue has priority over detail when both report a click in the same frame; both
            // wait while a popup (the detail) is open over the box.
            boolean popUpOpened = ((MainGame)OwnGameController.Instance).checkPopUpOpened();
            if( !popUpOpened && btnCont.checkClick() ){
                stateParabola = 8;
                ((MainGame)OwnGameController.Instance).hideFrappeName();
                // Ending the bobbing loop also stops the glows being drawn in paint().
                animasiFrappe.endAnimation();
                // Every piece of this frappe's UI leaves: icon, amount and bar go up 1000 px, the
                // card slides off to the right, the buttons drop 500 px, all in 0.75 s.
                OwnAnimation.createMoveYAnimation(iFrappe, iFrappe.getY() - 1000, 0.75f).play();
                OwnAnimation.createMoveYAnimation(textCounter, textCounter.getY() - 1000, 0.75f).play();
                OwnAnimation.createMoveYAnimation(barFrappe, barFrappe.getY() - 1000, 0.75f).play();
                OwnAnimation.createMoveXAnimation(deskFrappe, GraphicUtilities.getInstance().getWidth()+380, 0.75f).play();
                OwnAnimation.createMoveYAnimation( contBtn, contBtn.getY()+500, 0.75f ).play();
                // When the last frappe has been shown, the count badge hides and the box drops 500
                // px; the game is told the sequence has ended only after that move finishes.
                if( counter == frappes.length ){
                    labelJumlahFrappe.hide();
                    OwnAnimation.createMoveYAnimation( this, getY()+500, 0.75f).
                            setListener(new OwnAnimationListener() {
                        @Override
                        public void onAnimationFinished(OwnAnimation animation) {
                            ((MainGame)OwnGameController.Instance).beresBukaBox();
                            TransisiObject.getInstance().doRestMoveFrappe();
                        }
                    }).play();
                }else{
                    // Otherwise the next frappe appears after one second; the state stays 8 until
                    // its bar arrives, so repeated presses are ignored meanwhile.
                    OwnAnimation.createWaitAnimation(1).setListener(new OwnAnimationListener() {
                        @Override
                        public void onAnimationFinished(OwnAnimation animation) {
                            nextFrappe();
                        }
                    }).play();
                }
            }else if( !popUpOpened && btnDetail.checkClick() ){
                ((MainGame)OwnGameController.Instance).showPopUpDetailFrappeOnly(theFrappe.getTheFrappe());
            }
        }
    }

    /**
     * Squashes the box to 1.4 vertical scale and back in 0.5 s about its full height, then shows
     * the next frappe with new confetti.
     */
    private void nextFrappe(){
        new OwnSequenceAnimation(new OwnAnimation[]{
                OwnAnimation.createScaleYAnimation( this, 1.4f, 0.25f, getHeight()),
                OwnAnimation.createScaleYAnimation( this, 1, 0.25f, getHeight()),
        }).play();
        popFrappe();
        playParticle();
    }

    /**
     * Draws in layers: the lid, then confetti, glows, icon, text, card and buttons; the box frame
     * on top of those; and finally the bar and badge above the box. It also refreshes the progress
     * display from helperLabel each frame.
     */
    @Override
    public void paint(OwnGraphics og) {
        if( stateParabola == 4 || stateParabola == 5 ){
            kotakAtas.paint(og);
        }
        // Per-frappe objects exist only from state 4 onward, since popFrappe runs when the state
        // becomes 4.
        if( stateParabola >= 4 ) {
            //partikel dulu, buat bs nyempil di antara kotak dan frappe

            for (int i = 0; i < particles.length; i++) {
                if (particles[i] != null) {
                    particles[i].paint(og);
                }
            }
            if (animasiFrappe != null && !animasiFrappe.isFinished()) {
                glowPutih1.paint(og);
                glowPutih2.paint(og);
            }
            iFrappe.paint(og);
            textCounter.paint(og);
            deskFrappe.paint(og);
            contBtn.paint(og);
            // Progress text is rebuilt every frame from the tweened count, so it follows the
            // count-up; helperLabel's text must stay a plain integer for the parse below.
            labelProgress.changeText(theFrappe.getTheFrappe().getLevelUpgrade() < theFrappe.getTheFrappe().getMaxLevel() ?
                    helperLabel.getText() + " / " +
                            Frappe.syaratUpgradeFrappeDimiliki[theFrappe.getTheFrappe().getRarity()][theFrappe.getTheFrappe().getLevelUpgrade() - 1]
                    : "MAX");
            if( theFrappe.getTheFrappe().getLevelUpgrade() < theFrappe.getTheFrappe().getMaxLevel() ){
                float perbandinganPanjangBar = (float)Integer.parseInt(helperLabel.getText()) / (float)Frappe.syaratUpgradeFrappeDimiliki[theFrappe.getTheFrappe().getRarity()][theFrappe.getTheFrappe().getLevelUpgrade()-1] * isiBar.getWidth();

                // One pulse per change of the shown number: up to 1.2 scale in 0.05 s, then back
                // to 1 in 0.05 s, about each bar part's centre.
                if( lastText.compareTo(helperLabel.getText()) != 0 ){
                    lastText = helperLabel.getText();
                    incSize = new OwnMultipleAnimation(new OwnAnimation[]{
                            OwnAnimation.createScaleXAnimation(isiBar, 1.2f, 0.05f, isiBar.getWidth()/2),
                            OwnAnimation.createScaleYAnimation(isiBar, 1.2f, 0.05f, isiBar.getHeight()/2),
                            OwnAnimation.createScaleXAnimation(barBiru, 1.2f, 0.05f, barBiru.getWidth()/2),
                            OwnAnimation.createScaleYAnimation(barBiru, 1.2f, 0.05f, barBiru.getHeight()/2),
                            OwnAnimation.createScaleXAnimation(barHighlight, 1.2f, 0.05f, barHighlight.getWidth()/2),
                            OwnAnimation.createScaleYAnimation(barHighlight, 1.2f, 0.05f, barHighlight.getHeight()/2),
                    }).setListener(new OwnAnimationListener() {
                        @Override
                        public void onAnimationFinished(OwnAnimation animation) {
                            decSize = new OwnMultipleAnimation(new OwnAnimation[]{
                                    OwnAnimation.createScaleXAnimation(isiBar, 1, 0.05f, isiBar.getWidth() / 2),
                                    OwnAnimation.createScaleYAnimation(isiBar, 1, 0.05f, isiBar.getHeight() / 2),
                                    OwnAnimation.createScaleXAnimation(barBiru, 1, 0.05f, barBiru.getWidth() / 2),
                                    OwnAnimation.createScaleYAnimation(barBiru, 1, 0.05f, barBiru.getHeight() / 2),
                                    OwnAnimation.createScaleXAnimation(barHighlight, 1, 0.05f, barHighlight.getWidth() / 2),
                                    OwnAnimation.createScaleYAnimation(barHighlight, 1, 0.05f, barHighlight.getHeight() / 2),
                            }).setListener(new OwnAnimationListener() {
                                @Override
                                public void onAnimationFinished(OwnAnimation animation) {

                                }
                            });

                            decSize.play();
                        }
                    });

                    incSize.play();
                }

                // Once the tweened count reaches the requirement, the cropped fill is hidden and
                // the full blue bar and glow appear; e.g. 10 of 10 on a 200 px bar gives 200 px.
                if( perbandinganPanjangBar >= isiBar.getWidth() ){
                    isiBar.hide();
                    barHighlight.setIsVisible(true);
                    barBiru.setIsVisible(true);
                }else{
                    isiBar.setCapLength((int)perbandinganPanjangBar, 0);
                }

            }
            // The "new" label blinks only for a new frappe, and only once the card has fully slid
            // in to x = 0.
            if (theFrappe.isNew() && deskFrappe.getX() == 0) {
                labelNew.paint(og);
                timer -= OwnGameController.DTIME;
                // Alternates phases: after 1 s visible it hides for 0.2 s, then shows again for 1
                // s.
                if (timer <= 0) {
                    if (labelNew.isVisible()) {
                        labelNew.hide();
                        timer = 0.2f;
                    } else {
                        labelNew.setIsVisible(true);
                        timer = 1;
                    }
                }
            }
        }

        // Box frame drawn after the icon and card and before the bar, so the bar stays above the
        // box.
        super.paint(og);


        if( stateParabola >= 4 ) {
            barFrappe.paint(og);
            labelJumlahFrappe.paint(og);
        }
    }
}
