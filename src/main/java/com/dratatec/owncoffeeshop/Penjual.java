/*
 * Drives one stall worker sprite. It picks an image set from the store id, the worker tipe and
 * remote config flags, then runs a small state machine that greets, brews and hands over coffee as
 * other code reports work. Callers feed three work counters, update advances waitTime for each
 * state, and once getDelay has passed tryNextState draws one pending task at random or falls back
 * to idle. Story scripts take over through doAction, which sets isStory so the automatic choice
 * stops until a "finish" command clears it. While skill 0 is active, draw leaves fading copies of
 * each replaced frame behind the sprite.
 */
package com.dratatec.owncoffeeshop;

import android.util.Log;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnGameObject;
import com.dratatec.engine.OwnScheduler;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.sound.OwnBGMPlayer;

import java.util.LinkedList;

public class Penjual extends OwnSprite {

    /**
     * Static switch read only by loadImage(int). When true, a tipe 1 worker outside store 9 takes
     * the imlek branch even if the store id is not 14. Being static, it applies to every Penjual
     * built afterwards. tryUpdateImage reloads only tipe 0, so tipe 1 sprites that already exist
     * keep their images.
     */
    public static boolean FORCE_IMLEK = false;

	// LIST STATE (URUTAN ANIMASI)
	private int rand = 0;
	/**
	 * Set only by paksaNyetir and cleared only by beresNyetir. While it is true, tryNextState
	 * returns at once, so no automatic greet, brew or hand-over can replace the driving state.
	 */
	private boolean dipaksa = false;
	
	
	/**
	 * Each array lists indices into the image array given to the constructor. draw,
	 * isRacikBelakang and isJalan compare getUrutan with these exact array objects (==), so a
	 * fresh array holding the same numbers matches none of them. Indices 0 to 11 exist in every
	 * image set, 12 and 13 only in the 14- and 19-image sets, and 14 to 18 only in the tipe 6 set.
	 */
	private int []idle = {0};
	private int []greet = {1};
	private int []sibukBlkg = {2,3};
	private int []sibukDpn = {4,5};
	private int []finished = {6};

    private int []kaget = {7};
    private int []ketawa = {8};
    private int []marah = {9};
    private int []sedih = {10};
    private int []semangat = {11};
    private int []awkward = {12};

    private int []yeah = {13};
    /**
     * Assigned {14} in both constructors. Index 14 is also the first driving frame, and it exists
     * only in the 19-image tipe 6 set.
     */
    private int []scream;
    private int []nyetir = {14,15};
    private int []idleFull = {16};
    private int []jalanFull = {17,18};
	
	/**
	 * The counters form a pipeline. adaPembeliDatang adds a greeting, adaPesananBaru moves one
	 * from greeting to brewing, adaYangMenungguKopi moves one from brewing to waiting, and
	 * lagiNgasihKopi removes a waiting one only while state is 3. tryNextState treats any count of
	 * zero or less as no work.
	 */
	private int nNyapa; // di posisi nyapa
	private int nRacikKopi; // di posisi racik kopi
	private int nPerluDikasihKopi; // di posisi tunggu kopi
	
	private int tipe;
	
	/**
	 * Values are 0 idle with a bob, 1 greeting, 2 brewing, 3 handing over coffee and 4 driving.
	 * Only states 1 to 3 have a timed exit in update; state 4 changes only through outside calls
	 * or doAction.
	 */
	private int state;
	/**
	 * Seconds spent so far in the current state 1 to 3. setState clears it, so each new state
	 * waits its full getDelay.
	 */
	private float waitTime;
	
	/**
	 * Seconds of scripted driving left: 5 after the nyetir command and 6 after mundur. update
	 * counts it down, and isFinish reports true once it is at or below zero.
	 */
	private float lamaNyetir;
	
	/**
	 * Holds the last move started by menyapa, meracikKopi, menunggu or memberiKopi. doAction ends
	 * it before forcing an '@' position, so the tween cannot pull x away again; moves started by
	 * the '&' commands are not stored here.
	 */
	private OwnAnimation movingAnimation;
	/**
	 * Holds the looping nudge started by the fear command. Every doAction call ends it first, so
	 * any later command stops the shaking.
	 */
	private OwnAnimation fearAnimation;
	/**
	 * While true, tryNextState does nothing and menunggu places the sprite instantly instead of
	 * tweening. Set by setIsStory, doAction and paksaNyetir; cleared by beresNyetir and, 0.5 s
	 * after a finish command, by the scheduled callback.
	 */
	private boolean isStory;
	/**
	 * prevImage, prevX and prevY are captured at the start of each update. draw compares prevImage
	 * with the frame it is about to paint, and on a difference it copies the old frame to the old
	 * position.
	 */
	private int prevImage;

	private int prevX;

	private int prevY;

	/**
	 * Slot number of this worker. Home x is 305 - orangKe*width for slots up to 2 and 305 +
	 * (orangKe-2)*width above 2, as used by resetPosition and menunggu.
	 */
	private int orangKe;

	/**
	 * Direction of the idle bob: true while vy climbs back toward +50, false while it falls toward
	 * -50.
	 */
	private boolean sedangNaik;

	/**
	 * Pixel offset that draw adds to y only while the idle sequence plays. It is reset to 0 when
	 * brewing or a hand-over starts, and each time the fall of the bob completes.
	 */
	private int padY;
	
	 
	/**
	 * Builds the sprite from loadImage(tipe). It starts in the idle sequence in state 0, with vy
	 * at +50 and sedangNaik false, so the first half of the bob lowers vy toward -50. The 0.2f
	 * passed to OwnSprite is an engine parameter whose effect lies in OwnSprite.
	 */
	public Penjual(int tipe) {
		super(loadImage(tipe),0,0,0.2f);
		scream = new int[]{14};
		
		// INIT ANIMATION
		setRepeat(-1); // NOT ONCE
        setUrutan(idle);
		state = 0;
		
		// vy is inherited rather than declared here. In this class it serves as the idle bob speed
		// that update swings between -50 and +50.
		vy = 50;
		sedangNaik = false;
		
		this.tipe = tipe;
		// Only tipe 6 gets a padY table. It holds 19 values, one per image of its 19-image set,
		// with -66 at indices 16 to 18, which are the full-body idle and walk frames.
		if (tipe == 6) {
            if (Warung.getInstance().getId() == 9) {
                setPadY(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -66, -66, -66});
            }
            else {
                setPadY(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -66, -66, -66});
            }
        }
		bekasGerak = new LinkedList<OwnGameObject>();
	}
	
	/**
	 * Fading copies of recently replaced frames, drawn behind the sprite. draw adds one per frame
	 * change while skill 0 is active, and each copy's fade listener removes it after 0.5 s.
	 */
	private LinkedList<OwnGameObject> bekasGerak;
	
	/**
	 * Same setup as the one-argument constructor, except that the images come from loadImage(tipe,
	 * scalled). It also assigns the driving and full-body sequences here, with the same indices as
	 * their declarations.
	 */
	public Penjual(int tipe, boolean scalled) {
		super(loadImage(tipe, scalled),0,0,0.2f);
		scream = new int[]{14};

        nyetir = new int[]{14,15};
        idleFull = new int[]{16};
        jalanFull = new int[]{17,18};

		// INIT ANIMATION
		setRepeat(-1); // NOT ONCE
        setUrutan(idle);
		state = 0;
		
		vy = 50;
		sedangNaik = false;
		
		this.tipe = tipe;
		if (tipe == 6) {
            if (Warung.getInstance().getId() == 9) {
                setPadY(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -66, -66, -66});
            }
            else {
                setPadY(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -66, -66, -66});
            }
        }
		bekasGerak = new LinkedList<OwnGameObject>();
	}
	
	/**
	 * Picks one image set per call from the store id, tipe and remote flags. Store 9 loads every
	 * image through loadScaledImage at 0.5, and other stores load full size. Paths are
	 * "penjual/pegawai" + tipe + " " + pose + ".png", so the tipe 3 idle image is
	 * "penjual/pegawai3 idle.png". The size of the set decides which sequences are usable: 12
	 * images for most tipes, 14 adding awkward and yeah, or 19 for tipe 6.
	 */
	public static OwnImage[] loadImage(int tipe) {
        if (Warung.getInstance().getId() == 9) {
            // In store 9, only tipe 0 gets the 14-image set, and the is_kostum_ultah flag switches
            // it to the "pegawaiog" prefix.
            if (tipe == 0) {
                if (RemoteConfigManager.getInstance().getBoolean("is_kostum_ultah") &&
                        tipe == 0) {
                    return new OwnImage[]{
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " idle.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " greet.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " sibukblkg1.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " sibukblkg2.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " sibukdepan1.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " sibukdepan2.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " finished.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " kaget.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " ketawa.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " marah.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " sedih.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " semangat.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " awkward.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " yeah.png", 0.5f),
                    };
                } else {
                    return new OwnImage[]{
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " idle.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " greet.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukblkg1.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukblkg2.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukdepan1.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukdepan2.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " finished.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " kaget.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " ketawa.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " marah.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sedih.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " semangat.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " awkward.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " yeah.png", 0.5f),
                    };
                }
            } else if (tipe == 6) {
                // tipe 6 has the only 19-image set. Indices 14 and 15 are the drive frames, 16 is
                // idle full and 17 and 18 are walk full, matching the nyetir, idleFull and
                // jalanFull sequences.
                return new OwnImage[]{
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " idle.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " greet.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukblkg1.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukblkg2.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukdepan1.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukdepan2.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " finished.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " kaget.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " ketawa.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " marah.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sedih.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " semangat.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " awkward.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " yeah.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " drive1.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " drive2.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " idle full.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " jalan1 full.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " jalan2 full.png", 0.5f)
                };
            } else {
                // Every other tipe in store 9 gets 12 images, so its sequences stop at semangat
                // (11). For these tipes, awkward, yeah and the driving frames point past the end
                // of the array.
                return new OwnImage[]{
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " idle.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " greet.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukblkg1.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukblkg2.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukdepan1.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukdepan2.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " finished.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " kaget.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " ketawa.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " marah.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sedih.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " semangat.png", 0.5f),
                };
            }
        } else {
            // Outside store 9, tipe 5 joins tipe 0 in getting 14 images, but the costume flag
            // still applies only to tipe 0.
            if (tipe == 0 || tipe == 5) {
                if (RemoteConfigManager.getInstance().getBoolean("is_kostum_ultah") &&
                        tipe == 0) {
                    return new OwnImage[]{
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " idle.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " greet.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " sibukblkg1.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " sibukblkg2.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " sibukdepan1.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " sibukdepan2.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " finished.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " kaget.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " ketawa.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " marah.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " sedih.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " semangat.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " awkward.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " yeah.png"),
                    };
                } else {
                    return new OwnImage[]{
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " idle.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " greet.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukblkg1.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukblkg2.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukdepan1.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukdepan2.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " finished.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " kaget.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " ketawa.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " marah.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sedih.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " semangat.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " awkward.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " yeah.png"),
                    };
                }
            } else if (tipe == 6) {
                return new OwnImage[]{
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " idle.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " greet.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukblkg1.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukblkg2.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukdepan1.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukdepan2.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " finished.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " kaget.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " ketawa.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " marah.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sedih.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " semangat.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " awkward.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " yeah.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " drive1.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " drive2.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " idle full.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " jalan1 full.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " jalan2 full.png")
                };
            }
            else if (tipe == 1 && (Warung.getInstance().getId() == 14 || Penjual.FORCE_IMLEK)) {
                // Reached for tipe 1 when the store id is 14 or FORCE_IMLEK is set. The
                // imlek_daily_mission flag appends "i" to the prefix, giving "penjual/pegawai1i
                // idle.png" instead of "penjual/pegawai1 idle.png". Either way, 12 images load.
                String tmpText = "";

                if (RemoteConfigManager.getInstance().getBoolean("imlek_daily_mission")) {
                    tmpText = "i";
                }

                if (tmpText.compareTo("") == 0) {
                    return new OwnImage[]{
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " idle.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " greet.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " sibukblkg1.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " sibukblkg2.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " sibukdepan1.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " sibukdepan2.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " finished.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " kaget.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " ketawa.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " marah.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " sedih.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " semangat.png"),
                    };
                }
                else {
                    return new OwnImage[]{
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " idle.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " greet.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " sibukblkg1.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " sibukblkg2.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " sibukdepan1.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " sibukdepan2.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " finished.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " kaget.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " ketawa.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " marah.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " sedih.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + tmpText + " semangat.png"),
                    };
                }
            }
            else {
                // Every other tipe outside store 9 gets the plain 12-image set. This includes tipe
                // 1 when neither store 14 nor FORCE_IMLEK applies.
                return new OwnImage[]{
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " idle.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " greet.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukblkg1.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukblkg2.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukdepan1.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukdepan2.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " finished.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " kaget.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " ketawa.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " marah.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sedih.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " semangat.png"),
                };
            }
        }
	}
	
	/**
	 * Variant used by the two-argument constructor. Half-scale images load only when the store is
	 * 9 and scalled is false; every other combination, including scalled true in store 9, takes
	 * the full-size branch. Unlike loadImage(int), tipe 0 here also checks is_asian_games after
	 * is_kostum_ultah, tipe 5 gets the 12-image set, and there is no imlek branch for tipe 1.
	 */
	public static OwnImage[] loadImage(int tipe, boolean scalled) {
        if (Warung.getInstance().getId() == 9 && !scalled) {
            if (tipe == 0) {
                // The order of the flag tests sets the priority: with both is_kostum_ultah and
                // is_asian_games on, the costume set wins because it is tested first.
                if (RemoteConfigManager.getInstance().getBoolean("is_kostum_ultah")) {
                    return new OwnImage[]{
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " idle.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " greet.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " sibukblkg1.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " sibukblkg2.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " sibukdepan1.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " sibukdepan2.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " finished.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " kaget.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " ketawa.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " marah.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " sedih.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " semangat.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " awkward.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawaiog" + tipe + " yeah.png", 0.5f),
                    };
                }
                else if (RemoteConfigManager.getInstance().getBoolean("is_asian_games") &&
                        tipe == 0) {
                    // Uses a fixed asset prefix with no tipe number. It still loads 14 images, so
                    // awkward and yeah stay available.
                    return new OwnImage[] {
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games idle.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games greet.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games sibukblkg1.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games sibukblkg2.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games sibukdepan1.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games sibukdepan2.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games finished.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games kaget.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games ketawa.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games marah.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games sedih.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games semangat.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games awkward.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/rista asian games yeah.png", 0.5f),
                    };
                }
                else {
                    return new OwnImage[]{
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " idle.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " greet.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukblkg1.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukblkg2.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukdepan1.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukdepan2.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " finished.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " kaget.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " ketawa.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " marah.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sedih.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " semangat.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " awkward.png", 0.5f),
                            ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " yeah.png", 0.5f),
                    };
                }
            } else if (tipe == 6) {
                return new OwnImage[]{
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " idle.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " greet.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukblkg1.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukblkg2.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukdepan1.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukdepan2.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " finished.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " kaget.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " ketawa.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " marah.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sedih.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " semangat.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " awkward.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " yeah.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " drive1.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " drive2.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " idle full.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " jalan1 full.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " jalan2 full.png", 0.5f)
                };
            } else {
                return new OwnImage[]{
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " idle.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " greet.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukblkg1.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukblkg2.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukdepan1.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sibukdepan2.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " finished.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " kaget.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " ketawa.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " marah.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " sedih.png", 0.5f),
                        ImagePool.getInstance().loadScaledImage("penjual/pegawai" + tipe + " semangat.png", 0.5f),
                };
            }
        } else {

            // Full-size path that follows the store 9 branch above, with loadImage in place of
            // loadScaledImage. tipe 0 picks one of three 14-image sets, tipe 6 loads 19 images and
            // every other tipe loads 12.
            if (tipe == 0) {
                if (RemoteConfigManager.getInstance().getBoolean("is_kostum_ultah")) {
                    return new OwnImage[]{
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " idle.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " greet.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " sibukblkg1.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " sibukblkg2.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " sibukdepan1.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " sibukdepan2.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " finished.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " kaget.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " ketawa.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " marah.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " sedih.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " semangat.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " awkward.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawaiog" + tipe + " yeah.png"),
                    };
                }
                else if (RemoteConfigManager.getInstance().getBoolean("is_asian_games") &&
                        tipe == 0) {
                    return new OwnImage[] {
                            ImagePool.getInstance().loadImage("penjual/rista asian games idle.png"),
                            ImagePool.getInstance().loadImage("penjual/rista asian games greet.png"),
                            ImagePool.getInstance().loadImage("penjual/rista asian games sibukblkg1.png"),
                            ImagePool.getInstance().loadImage("penjual/rista asian games sibukblkg2.png"),
                            ImagePool.getInstance().loadImage("penjual/rista asian games sibukdepan1.png"),
                            ImagePool.getInstance().loadImage("penjual/rista asian games sibukdepan2.png"),
                            ImagePool.getInstance().loadImage("penjual/rista asian games finished.png"),
                            ImagePool.getInstance().loadImage("penjual/rista asian games kaget.png"),
                            ImagePool.getInstance().loadImage("penjual/rista asian games ketawa.png"),
                            ImagePool.getInstance().loadImage("penjual/rista asian games marah.png"),
                            ImagePool.getInstance().loadImage("penjual/rista asian games sedih.png"),
                            ImagePool.getInstance().loadImage("penjual/rista asian games semangat.png"),
                            ImagePool.getInstance().loadImage("penjual/rista asian games awkward.png"),
                            ImagePool.getInstance().loadImage("penjual/rista asian games yeah.png"),
                    };
                }
                else {
                    return new OwnImage[]{
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " idle.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " greet.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukblkg1.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukblkg2.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukdepan1.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukdepan2.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " finished.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " kaget.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " ketawa.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " marah.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sedih.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " semangat.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " awkward.png"),
                            ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " yeah.png"),
                    };
                }
            } else if (tipe == 6) {
                return new OwnImage[]{
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " idle.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " greet.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukblkg1.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukblkg2.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukdepan1.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukdepan2.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " finished.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " kaget.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " ketawa.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " marah.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sedih.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " semangat.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " awkward.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " yeah.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " drive1.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " drive2.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " idle full.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " jalan1 full.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " jalan2 full.png")
                };
            } else {
                return new OwnImage[]{
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " idle.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " greet.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukblkg1.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukblkg2.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukdepan1.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sibukdepan2.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " finished.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " kaget.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " ketawa.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " marah.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " sedih.png"),
                        ImagePool.getInstance().loadImage("penjual/pegawai" + tipe + " semangat.png"),
                };
            }
        }
	}
	
	/**
	 * Lets story code stop or resume the automatic task choice in tryNextState without going
	 * through doAction.
	 */
	public void setIsStory(boolean isStory) {
		this.isStory = isStory;
	}
	
	/**
	 * Reloads the images for tipe 0 only, so a later change in the costume flag can take effect.
	 * It always uses loadImage(int), so a sprite built with the two-argument constructor switches
	 * to the one-argument scaling and flag rules, which have no is_asian_games check.
	 */
	public void tryUpdateImage() {
		if (tipe == 0) {
			setImages(loadImage(tipe));
		}
	}
	
	/**
	 * Chooses the next task when the current one has run its delay, or on every update while idle.
	 * Forced driving, story mode or a true Warung.isMundur() blocks the choice. Otherwise each
	 * counter above zero adds its state number once, and one entry is drawn with
	 * OwnUtilities.getRandom. With nNyapa 2, nRacikKopi 0 and nPerluDikasihKopi 1 the list is [1,
	 * 3], so the worker greets or hands over coffee but never brews.
	 */
	private void tryNextState() {
		if (!dipaksa) {
			if (isStory || Warung.getInstance().isMundur()) {
				return;
			}
			
			LinkedList<Integer> lrand = new LinkedList<Integer>();
			
			if (nNyapa > 0) lrand.add(1);
			if (nRacikKopi > 0) lrand.add(2);
			if (nPerluDikasihKopi > 0) lrand.add(3);
			
			// No pending work, so the worker goes back to its slot's home x in idle. State 0 calls
			// tryNextState on every update, so this runs again each frame while nothing is
			// pending, and each run resets waitTime and replaces movingAnimation.
			if (lrand.size() == 0) {
				menunggu();
				
				return;
			} else {
				int nextState = lrand.get(OwnUtilities.getInstance().getRandom(0, lrand.size() - 1));
				if (nextState == 1) {
					menyapa();
				} else if (nextState == 2) {
					meracikKopi();
				} else if (nextState == 3) {
					memberiKopi();
				}
			}
		}
	}
	
	/**
	 * Returns how many seconds a state must last before tryNextState may replace it: 0.2 for
	 * greeting, 0.4 for brewing, 0.5 for hand-over, 0 otherwise. In store 9 with skill 0 active,
	 * the value is divided by 2, 2.5, 3, 3.5 or 4 for skill levels 0 to 4. Entry 4 of the special
	 * customer levels then cuts it by that many percent. Brewing at skill level 1 with entry 4 at
	 * 10 gives 0.4 / 2.5 = 0.16, then 0.16 - 0.016 = 0.144.
	 */
	private float getDelay() {
		float result = 0.0f;
		
		if (state == 1) {
			result = 0.2f;
		} else if (state == 2) {
			result = 0.4f;
		} else if (state == 3) {
			result = 0.5f;
		}
		
		// ADA SKILL SPEED
		// KALO DI INT
		if (Warung.getInstance().getId() == 9) {
			if (Warung.getInstance().isSkillAktif(0)) {
				if (Warung.getInstance().getSkills()[0].getLevelSkill() == 0) {
					 result = result / 2f;	
				}
				else if (Warung.getInstance().getSkills()[0].getLevelSkill() == 1) {
					 result = result / 2.5f;	
				}
				else if (Warung.getInstance().getSkills()[0].getLevelSkill() == 2) {
					 result = result / 3f;	
				}
				else if (Warung.getInstance().getSkills()[0].getLevelSkill() == 3) {
					 result = result / 3.5f;	
				}
				else if (Warung.getInstance().getSkills()[0].getLevelSkill() == 4) {
					 result = result / 4f;	
				}
			}
		}
		
		// An entry of 100 or more makes the result zero or negative, so the state ends on the
		// first update after waitTime grows above that.
		if (GameUtil.getInstance().getLevelPelangganSpesial()[4] > 0) {
			result = result - (GameUtil.getInstance().getLevelPelangganSpesial()[4] * result / 100f);	
		}
		
		return result;
	}
	
	/**
	 * Halves the value from OwnSprite in store 9 while skill 0 is active, the same test that
	 * shortens getDelay. The trail in draw also depends on skill 0, but it does not check the
	 * store.
	 */
	@Override
	protected float getJedaFrame() {
		// ADA SKILL SPEED
		// KALO DI INT
		if (Warung.getInstance().getId() == 9) {
			if (Warung.getInstance().isSkillAktif(0)) {
				return super.getJedaFrame() / 2.0f;	
			}
		}
		
		return super.getJedaFrame();
	}
	
	@Override
	protected void update() {
		// The driving countdown runs in every state. isFinish therefore turns true once lamaNyetir
		// seconds have passed after nyetir or mundur, whatever the worker does in the meantime.
		if (lamaNyetir > 0) lamaNyetir -= OwnGameController.DTIME;
		
		prevImage = getCur_image();
		prevX = getX();
		prevY = getY();
		
		// States 1 to 3 share the same timed exit. State 4 has no case, so driving lasts until
		// code outside this switch changes the state.
		switch (state) {
			case 0:
				// Idle bob: padY moves by vy each update, and the compound assignment truncates
				// the float sum to int. vy changes by 500 per second, so it takes 0.2 s to go from
				// +50 to -50. When the fall reaches -50, vy is clamped, the direction flips and
				// padY restarts at 0.
				padY += vy * OwnGameController.DTIME;
				if (sedangNaik) {
					vy += 500 * OwnGameController.DTIME;
					if (vy > 50) {
						vy = 50;
						sedangNaik = false;
					}
				}
				else {
					vy -= 500 * OwnGameController.DTIME;
					if (vy < -50) {
						vy = -50;
						sedangNaik = true;
						padY = 0;
					}
				}
				
				// Idle checks for work on every update with no delay, so a new customer is greeted
				// as soon as a counter rises.
				tryNextState();
				break;
			case 1:
				waitTime += OwnGameController.DTIME;
				// The comparison is strict, so the state ends on the first update where waitTime
				// exceeds getDelay. getDelay is recomputed each frame, so turning the skill on or
				// off partway through a state changes the remaining wait.
				if (waitTime > getDelay()) {
					tryNextState();
				}
				break;
			case 2:
				waitTime += OwnGameController.DTIME;
				if (waitTime > getDelay()) {
					tryNextState();
				}
				break;
			case 3:
				waitTime += OwnGameController.DTIME;
				if (waitTime > getDelay()) {
					tryNextState();
				}
				break;
		}
	}
	
	@Override
	protected void draw(OwnGraphics g) {
		// Trail copies are painted first so that the live sprite covers them.
		for (OwnGameObject og : bekasGerak) {
			og.paint(g);
		}
		// padY is added to y only around the super.draw call and y is restored afterwards, so the
		// offset never builds up in the stored position. A negative padY is clamped to 0 in the
		// field itself, so the bob only ever shifts the idle frame in one direction.
		int yAsli = this.y;
		
		if (getUrutan() == idle) {
			if (padY < 0) padY = 0;
			this.y += padY;
		}
		
		super.draw(g);
		
		// When the frame has changed since update and skill 0 is active, a copy of the previous
		// frame is placed at the previous position with alpha 180. The copy is added to bekasGerak
		// and faded to alpha 0 over 0.5 s, and its listener removes it from the list when the fade
		// ends, so the list holds only copies that are still fading.
		if (prevImage != getCur_image() && Warung.getInstance().isSkillAktif(0)) {
			OwnGameObject obj = new OwnGameObject(getImages()[prevImage]);
			obj.setX(prevX);
			obj.setY(prevY);
			obj.setAlpha(180);
			
			bekasGerak.add(obj);
			
			OwnAnimationListener listener = new OwnAnimationListener() {
								
				@Override
				public void onAnimationFinished(OwnAnimation animation) {
					bekasGerak.remove(obj);
				}
			};
			
			OwnAnimation.createAlphaAnimation(obj, 0, 0.5f).setListener(listener).play();	
		}
		
		this.y = yAsli;
	}

	/**
	 * Moves one order from brewing to waiting for hand-over. Without a matching earlier
	 * adaPesananBaru, nRacikKopi drops below zero.
	 */
	public void adaYangMenungguKopi() {
		nRacikKopi--;
		nPerluDikasihKopi++;		
	 }
	
	/**
	 * Returns whether the worker is in the hand-over state, and only then consumes one waiting
	 * order. A check made while the worker is doing something else returns false and leaves the
	 * count unchanged, so the hand-over can be tried again later.
	 */
	public boolean lagiNgasihKopi() {
		boolean result = state == 3;
		if (result) {
			nPerluDikasihKopi--;
		}
		
		return result;
	}
	
	/**
	 * Adds one customer to greet, which lets tryNextState pick state 1.
	 */
	public void adaPembeliDatang() {
		nNyapa++;
	}

    /**
     * An order was taken: one greeting is done and one brew is now pending.
     */
    public void adaPesananBaru() {
        nNyapa--;
        nRacikKopi++;
    }
	
	/**
	 * Switches to driving: state 4 with the two-frame drive loop, and x set to the car seat x plus
	 * 6. While state is 4, setY ignores its argument and getYPaint changes the painted y. The
	 * drive frames exist only in the tipe 6 image set.
	 */
	public void nyetir() {
		setState(4);
        setUrutan(nyetir);
		setX(Warung.getInstance().getXJokMobil() + 6);
	}
	
	/**
	 * Starts a drive that the automatic choice cannot interrupt, because both flags stop
	 * tryNextState until beresNyetir runs.
	 */
	public void paksaNyetir() {
		nyetir();
		isStory = true;
		dipaksa = true;
	}
	
	/**
	 * Ends only a forced drive; a drive started by the nyetir or mundur command is left alone.
	 * state is set directly, so the drive frames stay until tryNextState, now unblocked, calls
	 * menunggu or a task method that replaces them.
	 */
	public void beresNyetir() {
		if (dipaksa) {
			dipaksa = false;
			isStory = false;
			state = 0;
		}
	}
	
	public void setUrutan(int[] urutan) {
		super.setUrutan(urutan);
	}
	
	public boolean isNyetir() {
		return state == 4;
	}
	
	/***************************************************************************************************
	*	LAKUKAN AKSI MERACIK KOPI
	*/
	private void meracikKopi() {
		// SET ANIMATION AND STATE
		setState(2);
		
		// The back pose (sibukBlkg) is chosen when rand is 0 or 1, and the front pose otherwise.
		// The back pose tweens to a random x from getRandom(245, 310) over 0.4 s. The front pose
		// jumps to x 315 and plays the machine sound when getRandom(0, 100) is below 50.
		rand = OwnUtilities.getInstance().getRandom(0, 2);
		
		if (rand == 0 || rand == 1) {
			setUrutan(sibukBlkg);
			
			movingAnimation = OwnAnimation.createMoveXAnimation(this, OwnUtilities.getInstance().getRandom(245, 310), 0.4f);
			movingAnimation.play();
		}
		else {
			setX(315);
			setUrutan(sibukDpn);
	
			if (OwnUtilities.getInstance().getRandom(0, 100) < 50) {
				OwnBGMPlayer.getInstance().playSFX(MainGame.sfxMesinKopi);	
			}
		}
		// Clears the bob offset so that it starts from 0 when idle resumes.
		padY = 0;
	}
	
	/**
	 * Jumps to the slot's home x with no tween, then sets idle in state 0. With a width of 80,
	 * slot 1 sits at 225, slot 2 at 145 and slot 3 at 385.
	 */
	public void resetPosition() {
		
		if (orangKe <= 2) {
			setX(305 - orangKe * getWidth());
		}
		else {
			setX(305 + (orangKe - 2) * getWidth());
		}
		
		setUrutan(idle);
		setState(0);
	}
	
	/***************************************************************************************************
	*	LAKUKAN AKSI MENUNGGU (IDLE)
	*/
	private void menunggu() {
		// Sends the worker to its slot's home x, instantly in story mode or with a 0.2 s tween
		// otherwise, then sets idle. With a width of 80, slot 0 goes to 305 and slot 4 to 465.
		if (orangKe <= 2) {
			if (isStory) {
				setX(305 - orangKe * getWidth());
			}
			else {
				movingAnimation = OwnAnimation.createMoveXAnimation(this, 305 - orangKe * getWidth(), 0.2f);
				movingAnimation.play();
			}
		}
		else {
			if (isStory) {
				setX(305 + (orangKe - 2) * getWidth());	
			}
			else {
				// Like the story branch and resetPosition, this moves seats above 2 to the right
				// of 305 (305 + (orangKe-2)*width), so animated and instant placement give the
				// same x for those seats.
				movingAnimation = OwnAnimation.createMoveXAnimation(this, 305 + (orangKe - 2) * getWidth(), 0.2f);
				movingAnimation.play();
			}
		}
		
		setUrutan(idle);
		
		// SET ANIMATION AND STATE
		setState(0);
	}

	/***************************************************************************************************
	*	PROSES KASIH KOPI KE PELANGGAN
	*/
	private void memberiKopi() {
		// Starts a hand-over: padY is cleared, state becomes 3, the finished frame shows, and a
		// 0.2 s tween moves the worker toward the counter. The target depends on the store: 548 -
		// width - 90 in store 9 and 428 - width + 100 elsewhere. With a width of 80, that is 378
		// or 448.
		padY = 0;
		
		// SET ANIMATION AND STATE
		setState(3);
		setUrutan(finished);
		
		int xKasihKopi = 0;
		
		if (Warung.getInstance().getId() == 9) {
			xKasihKopi = 548;	
		}
		else {
			xKasihKopi = 428;	
		}
		
		if (Warung.getInstance().getId() == 9) {
			movingAnimation = OwnAnimation.createMoveXAnimation(this, xKasihKopi - getWidth() - 90, 0.2f);	
		}
		else {
			movingAnimation = OwnAnimation.createMoveXAnimation(this, xKasihKopi - getWidth() + 100, 0.2f);	
		}
		movingAnimation.play();
	}
	
	/**
	 * Returns frame 0 of the current image set, which exists in every set size.
	 */
	public OwnImage getImageIdle() {
		return getImages()[idle[0]];
	}
	
	/**
	 * Only tipe 0 returns its awkward frame; every other tipe gets the idle frame, so the call
	 * works for any set size.
	 */
	public OwnImage getImageAwkward() {
        if (tipe == 0) {
            return getImages()[awkward[0]];
        }
        else {
            return getImages()[idle[0]];
        }
    }

	public void setX(int x) {
		super.setX(x);
	}
	
	/***************************************************************************************************
	*	UNTUK CEK APAKAH ANIMASI RACIK KOPI O BELAKANG / DEPAN
	*/
	public boolean isRacikBelakang() {
		// Identity comparison, so it is true only after meracikKopi or doAction has set the shared
		// sibukBlkg array.
		return getUrutan() == sibukBlkg;
	}
	
	/***************************************************************************************************
	*	LAKUKAN AKSI MENYAPA
	*/
	private void menyapa() {
		// Tweens to 305 - orangKe*width over 0.1 s and shows the greet frame in state 1. For slot
		// 1 with a width of 80, the worker ends at 225.
		movingAnimation = OwnAnimation.createMoveXAnimation(this, 305 - orangKe * getWidth(), 0.1f);
		movingAnimation.play();
		
		// SET ANIMATION AND STATE
		setState(1);
		setUrutan(greet);
	}
	
	/***************************************************************************************************
	*	UNTUK SET STATE
	*/
	private void setState(int state) {
		// Every state change except the direct assignments in the constructors and beresNyetir
		// goes through here, so waitTime restarts at zero for getDelay.
		this.state = state;		
		waitTime = 0.0f;	
	}

	/***************************************************************************************************
	*	GET TIPE
	*/
	public int getTipe() {
		return tipe;
	}
	
	/**
	 * True while a moveTo command's walk, or the full-body idle that follows it, is showing. The
	 * shared arrays are compared by identity.
	 */
	public boolean isJalan() {
        return getUrutan() == jalanFull || getUrutan() == idleFull;
	}
	
	/***************************************************************************************************
	*	UNTUK CEK APAKAH SEDANG MERACIK KOPI
	*/
	public boolean sibukMeracik() {
		// True while at least one order is waiting to be brewed, whatever animation is showing.
		return nRacikKopi > 0;
	}

	/**
	 * True only when all three counters are exactly zero; a counter pushed below zero makes it
	 * false.
	 */
	public boolean tidakSibuk() {
		return nRacikKopi == 0 && nNyapa == 0 && nPerluDikasihKopi == 0;
	}

	/**
	 * Takes effect at the next positioning call; the current x does not change here.
	 */
	public void setOrangKe(int orangKe) {
		this.orangKe = orangKe;
	}

	public void doAction(String aksi) {
            setJeda(0.2f);

            isStory = true;

            if (fearAnimation != null) {
                fearAnimation.endAnimation();
            }

            int posisiX = -1;
            // The '@' part is split off before the '&' test, so "sapa@120" gives aksi "sapa" and
            // posisiX 120. Integer.parseInt throws NumberFormatException if the text after '@' is
            // not a whole number. Text after a second '@' is ignored.
            if (aksi.indexOf('@') != -1) // SPECIAL CHANGE X
            {
                String[] tmpText = aksi.split("@");
                posisiX = Integer.parseInt(tmpText[1]);
                aksi = tmpText[0];
            }

            // The first field names the command and the later fields are its numbers. moveTo and
            // moveBlkgMeja need both an x and a duration in seconds, and a missing field throws
            // ArrayIndexOutOfBoundsException.
            if (aksi.indexOf('&') != -1) { // SPECIAL POS
                String[] tmpText = aksi.split("&");

                if (tmpText[0].compareTo("setPos") == 0) {
                    setX(Integer.parseInt(tmpText[1]));
                } else if (tmpText[0].compareTo("moveTo") == 0) {
                    Log.d("ERROR", "RUN ACTION MOVE TO: " + tipe);
                    // The walk frames play during the tween, and the listener switches to the
                    // full-body idle when it ends. Both sequences use indices that exist only in
                    // the tipe 6 set.
                    setUrutan(jalanFull);
                    OwnAnimation.createMoveXAnimation(this, Integer.parseInt(tmpText[1]), Float.parseFloat(tmpText[2])).setListener(
                            new OwnAnimationListener() {

                                @Override
                                public void onAnimationFinished(OwnAnimation animation) {
                                    setUrutan(idleFull);
                                }
                            }
                    ).play();
                } else if (tmpText[0].compareTo("moveBlkgMeja") == 0) {
                    OwnAnimation.createMoveXAnimation(this, Integer.parseInt(tmpText[1]), Float.parseFloat(tmpText[2])).play();
                } else if (tmpText[0].compareTo("sibukBelakang") == 0) {
                    // Scripted brewing. Besides setting state 2 and the back frames, it replaces
                    // the frame pace set at the top of doAction with the second field.
                    setState(2);
                    setUrutan(sibukBlkg);
                    OwnAnimation.createMoveXAnimation(this, OwnUtilities.getInstance().getRandom(245, 310), 0.4f);

                    setJeda(Float.parseFloat(tmpText[1]));
                }
            } else {
                if (aksi.compareTo("sapa") == 0) {
                    // With an '@' x, greeting skips menyapa's tween and sets the state and frame
                    // directly; the x is applied at the end of doAction.
                    if (posisiX == -1) {
                        menyapa();
                    } else {
                        padY = 0;

                        // SET ANIMATION AND STATE
                        setState(1);
                        setUrutan(greet);
                    }
                } else if (aksi.compareTo("brew") == 0) {
                    meracikKopi();
                } else if (aksi.compareTo("yeah") == 0 || aksi.compareTo("waswas") == 0) {
                    // "yeah" and "waswas" share frame 13, which needs a 14- or 19-image set. Like
                    // the other poses, they place the worker at x 305.
                    setUrutan(yeah);
                    setX(305);
                } else if (aksi.compareTo("scream") == 0) {
                    setUrutan(scream);
                    setX(305);
                } else if (aksi.compareTo("sibukDepan1") == 0) {
                    setX(295);
                    // sibukDepan1 and sibukDepan2 hold a single front frame each through a new
                    // one-element array, so none of the identity checks match them.
                    setUrutan(new int[]{sibukDpn[0]});
                } else if (aksi.compareTo("sibukDepan2") == 0) {
                    setX(295);
                    setUrutan(new int[]{sibukDpn[1]});
                } else if (aksi.compareTo("sibukDepan") == 0) {
                    // Same as the front branch of meracikKopi, but at x 295 instead of 315.
                    setState(2);
                    setX(295);
                    setUrutan(sibukDpn);

                    if (OwnUtilities.getInstance().getRandom(0, 100) < 50) {
                        OwnBGMPlayer.getInstance().playSFX(MainGame.sfxMesinKopi);
                    }
                } else if (aksi.compareTo("sibukBelakang") == 0) {
                    setState(2);
                    setUrutan(sibukBlkg);
                    OwnAnimation.createMoveXAnimation(this, OwnUtilities.getInstance().getRandom(245, 310), 0.4f);
                } else if (aksi.compareTo("kasih") == 0) {
                    if (posisiX == -1) {
                        // As with sapa, an '@' x replaces memberiKopi's tween with a direct switch
                        // to state 3 and the finished frame.
                        memberiKopi();
                    } else {
                        padY = 0;

                        // SET ANIMATION AND STATE
                        setState(3);
                        setUrutan(finished);
                    }
                } else if (aksi.compareTo("idle") == 0) {
                    if (posisiX == -1) {
                        // Without an '@' x this is menunggu, and isStory was set above, so the
                        // worker jumps straight to its home x instead of tweening.
                        menunggu();
                    } else {
                        setUrutan(idle);
                        // SET ANIMATION AND STATE
                        setState(0);
                    }
                } else if (aksi.compareTo("ketawa") == 0) {
                    setUrutan(ketawa);
                    setX(305);
                } else if (aksi.compareTo("semangat") == 0) {
                    setUrutan(semangat);
                    setX(305);
                } else if (aksi.compareTo("flipKanan") == 0) {
                    // A scaleX of -1 mirrors the sprite horizontally. flipKiri and the delayed
                    // reset in finish set it back to 1.
                    scaleX = -1;
                } else if (aksi.compareTo("flipKiri") == 0) {
                    scaleX = 1;
                } else if (aksi.compareTo("kaget") == 0) {
                    setUrutan(kaget);
                    setX(305);
                } else if (aksi.compareTo("sedih") == 0) {
                    setUrutan(sedih);
                    setX(305);
                } else if (aksi.compareTo("awkward") == 0 || aksi.compareTo("fear") == 0) {
                    setUrutan(awkward);
                    setX(305);

                    if (posisiX != -1) {
                        Log.d("POSISI", "posisiX: " + posisiX);

                        setX(posisiX);
                    }

                    if (aksi.compareTo("fear") == 0) {
                        // The nudge (5 over 1.0 s) is wrapped in a sequence and stored in
                        // fearAnimation, so the next doAction call ends it.
                        fearAnimation = new OwnSequenceAnimation(new OwnAnimation[]{
                                OwnAnimation.createNudgeAnimation(this, 5, 1.0f)
                        }, -1);
                        fearAnimation.play();
                    }
                } else if (aksi.compareTo("finish") == 0) {
                    // Hands control back after 0.5 s. The scheduled callback unmirrors the sprite
                    // and clears isStory, after which tryNextState resumes choosing tasks from the
                    // counters.
                    new OwnScheduler(new OwnCallable() {

                        @Override
                        public void doNext() {
                            scaleX = 1;
                            isStory = false;
                        }
                    }, 0.5f);
                } else if (aksi.compareTo("hide") == 0) {
                    hide();
                } else if (aksi.compareTo("kabur") == 0) {
                    // Same as hide, but also calls Warung.playAsap at the current position.
                    hide();

                    Warung.getInstance().playAsap(getX(), getY());
                } else if (aksi.compareTo("nyetir") == 0) {
                    nyetir();
                    // Scripted driving sets a timer that isFinish reports on: 5 s here and 6 s for
                    // mundur. It does not set dipaksa, so beresNyetir leaves this drive alone.
                    lamaNyetir = 5.0f;
                } else if (aksi.compareTo("show") == 0) {
                    // Shows the sprite at 305 or at the '@' x, then calls playAsap at the
                    // resulting position.
                    if (posisiX == -1) {
                        setX(305);
                    } else {
                        setX(posisiX);
                    }

                    setIsVisible(true);

                    Warung.getInstance().playAsap(getX(), getY());
                } else if (aksi.compareTo("mundur") == 0) {
                    nyetir();
                    lamaNyetir = 6.0f;
                } else if (aksi.compareTo("marah") == 0) {
                    setX(305);
                    setUrutan(marah);
                }
            }

            // Final placement for any command with an '@' x. A running tween from the task methods
            // is ended first, so it cannot overwrite this x on later frames. Moves started by '&'
            // commands are not stored in movingAnimation and keep running.
            if (posisiX != -1) {
                Log.d("POSISI", "posisiX: " + posisiX);
                if (movingAnimation != null && !movingAnimation.isFinished()) {
                    movingAnimation.endAnimation();
                }
                setX(posisiX);
            }
    }

	@Override
	protected int getYPaint() {
		// While driving, the painted y is reduced by Warung.getDyKapMobil(); the stored y is not
		// changed.
		if (state == 4) {
			return super.getYPaint() - Warung.getInstance().getDyKapMobil();
		}
		return super.getYPaint();
	}
	
	@Override
	public void setY(int y) {
		// While driving, any requested y is replaced by getYJokMobil() minus the sprite height, so
		// placement follows the seat whatever value is passed.
		if (state == 4) {
			super.setY(Warung.getInstance().getYJokMobil() - getHeight());
		}
		else {
			super.setY(y);
		}
	}

	public boolean isFinish() {
		// True once the driving countdown is at or below zero, which includes any time before a
		// drive has started, since lamaNyetir starts at 0.
		return lamaNyetir > 0 ? false : true;
	}
	
	@Override
	public void reset() {
		// Clears only the work counters. State, position, isStory and the current sequence stay as
		// they are; resetPosition is the call that restores idle and the home x.
		nNyapa = 0;
		nRacikKopi = 0;
		nPerluDikasihKopi = 0;
	}
}
