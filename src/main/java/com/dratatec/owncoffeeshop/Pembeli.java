/*
 * Runs one sprite through a timed visit: it enters, walks to x 250 and stops (state 1), walks on
 * to x 440 once its tips are added (state 2), waits in state 3 until outside code calls minumKopi
 * or tahanAmbilKopi, drinks (state 4), may jump (state 7), then leaves past the right edge and
 * ends in state -1. update drives this from one running clock, lamaDiLayar, which it compares
 * against the cumulative end times from getBatasJeda, and each walk's speed is set so the walk
 * finishes as that end time arrives. Other code reads the one-shot doNotif flags through the try
 * and is methods, can hold or reverse the figure with setMundur, or can switch it to scripted
 * steps with doAction, after which update times steps by actionTime and actionLength instead.
 * loadImage and getNama pick the frame array from the type number and shop state, and the static
 * sequence arrays index into it.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.OwnMultipleAnimation;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.graphics.OwnSinTable;
import com.dratatec.engine.sound.OwnBGMPlayer;

import java.util.LinkedList;

public class Pembeli extends OwnSprite 
{
	/**
	 * When true, types 1 to 3 use the name stem with the trailing h and the frame set that reuses
	 * the entry frames for leaving, the same as when the Warung id is 15.
	 */
	public static boolean FORCE_H;
	/**
	 * Target x of the walk that ends in state 2, plus getRandom(-2, 2)*10 per walk.
	 */
	private static int posisiXAmbilKopi = 440;
	/**
	 * Target x of the entry walk in state 0, with the same random offset as above.
	 */
	private static int posisiXBayar = 250;
	/**
	 * Frame indexes into the array built by loadImage: 0-1 entering, 2 paying, 3-4 drinking, 5-6
	 * leaving, 7 idle; indexes 8 to 12 exist only in the 13-frame arrays of types 31 and 46.
	 */
	protected static int[] datang = new int[]{0,1};
	protected static int[] bayar = new int[]{2};
	protected static int[] minum = new int[]{3,4};
	protected static int[] pergi = new int[]{5,6};
	protected static int[] idle = new int[]{7};
	/**
	 * The jump reuses the first leaving frame.
	 */
	protected static int[] loncat = new int[]{5};
	protected static int[] idleTot = new int[]{8};
	protected static int[] marah = new int[]{9,10};
	protected static int[] senang = new int[]{11,12};
	/**
	 * Written by setIndeksDilayani and read by getDiLayaniOleh; it starts at 0 and nothing else
	 * here uses it.
	 */
	private int diLayaniOleh;
	private int tipe;
	/**
	 * Summed DTIME since reset, never cleared between states, so getBatasJeda returns cumulative
	 * end times rather than durations; it stops growing in state 3, while held, and in states -1
	 * and 6.
	 */
	private float lamaDiLayar;
	/**
	 * Passed as text to GameUtil.addUang when the figure leaves state 1.
	 */
	private String tips;
	/**
	 * When set, state 4 ends in a jump (state 7) that scales the sprite to 2 before leaving, and
	 * the end time for leaving grows from 13 to 21.
	 */
	private boolean perbesar;
	/**
	 * -1 means nothing pending; beliKopi sets 0, the paid walk sets 1 and nungguKopi sets 2; each
	 * try or is method returns true once for its own value and clears it, and a later step
	 * overwrites a value nobody read.
	 */
	private int doNotif;
	/**
	 * Checked when leaving state 1 (balloon 0) and state 4 (balloon 1); cleared by reset with
	 * perbesar and by resetPaksa.
	 */
	private boolean haveBalonUang;
	private boolean haveBalonHati;
	/**
	 * Stored by resetImages and returned by getEventId.
	 */
	private int eventId;
	/**
	 * Private and only ever set to true in doAction, so after the first scripted action update
	 * uses only the actionTime branch for this object.
	 */
	private boolean isStory;
	/**
	 * Length of the current scripted step; isFinish compares actionTime against it.
	 */
	protected float actionLength;
	protected float actionTime;
	/**
	 * Time spent waiting in state 3. `update` counts it here instead of in `lamaDiLayar`, and
	 * `nextState` clears it when drinking ends.
	 */
	private float lamaNunggu;
	private boolean noWait;
	/**
	 * Hold flag: pergi then keeps the current vx, update stops advancing lamaDiLayar, and
	 * udahMinum reports true.
	 */
	private boolean ditahan;
	/**
	 * Vertical bob for type 44, added to y only while painting.
	 */
	private int padY;
	/**
	 * Front and back Cameo lists that addNewCameo keeps the same length; both follow setY and are
	 * painted before the sprite itself.
	 */
	private LinkedList<Cameo> poolCameoDepan;
	private LinkedList<Cameo> poolCameoBelakang;
	/**
	 * Acceleration of a scripted jump, derived in doAction from the start speed and the step
	 * length.
	 */
	private float gravLoncat;
	private boolean loncatAtas;
	private boolean turunLoncatAtas;
	private boolean loncatStory;
	/**
	 * Direction chosen by setDiatas; it decides which screen edge ends the top-lane walk in
	 * update.
	 */
	private boolean keKanan;
	private boolean sedangDiatas;
	/**
	 * Offset added to y only while painting; negative values lift the sprite.
	 */
	private float yLoncat;
	/**
	 * Jump speed in state 7; it grows by 1000 per unit of DTIME during both the rise and the fall.
	 */
	private float vyLoncat;
	/**
	 * True while rising and until the scale animation at the top finishes; the animation listener
	 * clears it.
	 */
	private boolean doLoncat;
	/**
	 * Peak offset of the state 7 jump, a random value from -180 to -90.
	 */
	private float tinggiLoncat;
	/**
	 * Kept so nextState and doAction can end the looping idle scale animation.
	 */
	private OwnAnimation idleAnimation;
	/**
	 * Angle accumulator for the type 44 bobbing; each frame adds `DTIME*100`.
	 */
	private float decc;
	
	/**
	 * Loads the type's frames and calls reset, then sets state to -1, which update never advances,
	 * so the caller must reset or resume the figure before it acts.
	 */
	public Pembeli(int t)
	{
		super(loadImage(t),0,0,0.4f);
		this.diLayaniOleh = 0;
		poolCameoDepan = new LinkedList<Cameo>();
		poolCameoBelakang = new LinkedList<Cameo>();
		// Indexed by the level of skill 0, so that level must be 0 to 4.
		speedMultiplier = new float[]{2f,2.5f,3f,3.5f,4f};
		yLoncat = 0;
		vyLoncat = 0;
		doLoncat = false;
		tinggiLoncat = 0;
		this.perbesar = false;
		this.haveBalonUang = false;
		this.haveBalonHati = false;
		loncatStory = false;
		this.keKanan = false;
		this.sedangDiatas = false;
		this.setRepeat(-1);
		this.setPivot(0.5f, 1);
		// reset loads the frames again and sets up an entry walk; the state it sets is overwritten
		// right after.
		this.reset(t, "0");
		this.state = -1;
	}
	
	/**
	 * Same setup, but when special is true the frames come from loadImage(t, true), which never
	 * uses the half-scale set.
	 */
	public Pembeli(int t, boolean special)
	{
		super(loadImage(t,special),0,0,0.4f);
		this.diLayaniOleh = 0;
		poolCameoDepan = new LinkedList<Cameo>();
		poolCameoBelakang = new LinkedList<Cameo>();
		speedMultiplier = new float[]{2f,2.5f,3f,3.5f,4f};
		yLoncat = 0;
		vyLoncat = 0;
		doLoncat = false;
		tinggiLoncat = 0;
		this.perbesar = false;
		this.haveBalonUang = false;
		this.haveBalonHati = false;
		loncatStory = false;
		this.keKanan = false;
		this.sedangDiatas = false;
		this.setRepeat(-1);
		this.setPivot(0.5f, 1);//pivot bawah
		
		if (special)
		{
			this.resetPaksa(t, "0");
		}
		else
		{
			this.reset(t, "0");
		}
		this.state = -1;
	}
	
	/**
	 * Adds one front Cameo and one back Cameo, so the two pools always grow together.
	 */
	public void addNewCameo()
	{
		Cameo temp = new Cameo(this,true);
		Cameo temp2 = new Cameo(this,false);
		poolCameoDepan.add(temp);
		poolCameoBelakang.add(temp2);
	}
	
	/**
	 * Resets every existing Cameo; only type 27 gets a new pair, and only when the back pool is
	 * empty, so repeated resets never add more than one pair.
	 */
	public void resetCameo()
	{
		for(Cameo c : poolCameoDepan)
		{
			c.reset();
		}
		
		for(Cameo c : poolCameoBelakang)
		{
			c.reset();
		}
		
		if(tipe == 27)
		{
			if(poolCameoBelakang.isEmpty())
			{
				addNewCameo();
			}
		}
	}
	
	public int getEventId()
	{
		return eventId;
	}

	/**
	 * Swaps the frame array without touching tipe, timers or position.
	 */
	public void resetImages(int idEvent, int eventId) 
	{
		this.eventId = eventId;
		OwnImage[] imgs = null;
		// Event 8 picks one of two fixed frame sets by eventId, 2 or 1; any other eventId uses the
		// type 8 stem at full size, even in Warung 9.
		if(idEvent == 8)
		{
			if(eventId == 2)
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadImage("pembeli/couple/boy datang1.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/boy datang2.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/boy bayar.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/boy minum1.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/boy minum2.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/boy pergi1.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/boy pergi2.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/boy idle.png")
						};
			}
			else if(eventId == 1)
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadImage("pembeli/couple/girl datang1.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/girl datang2.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/girl bayar.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/girl minum1.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/girl minum2.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/girl pergi1.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/girl pergi2.png"),
						ImagePool.getInstance().loadImage("pembeli/couple/girl idle.png")
						};
			}
			else
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadImage("pembeli/" + getNama(idEvent) + " datang1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(idEvent) + " datang2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(idEvent) + " bayar.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(idEvent) + " minum1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(idEvent) + " minum2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(idEvent) + " pergi1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(idEvent) + " pergi2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(idEvent) + " idle.png")
						};
			}
		}
		else
		{
			// Other events are treated as a type number and go through the same selection as
			// reset.
			imgs = loadImage(idEvent);
		}
		
		changeSprite(imgs);
	}

	/**
	 * One factor per level of skill 0; getBatasJeda divides by it, and loncat multiplies the jump
	 * speed by it.
	 */
	private float[] speedMultiplier ;
	/**
	 * -1 finished or not started, 0 walking in, 1 stopped at x 250, 2 walking to x 440, 3 waiting,
	 * 4 drinking, 5 leaving, 6 crossing the top lane, 7 jumping.
	 */
	protected int state;
	/**
	 * Builds the frame array for a type; slots follow the static sequence arrays, so a type
	 * missing a pose repeats another image in that slot. Warung 9 gets half-scale images and a
	 * shorter list of special types.
	 */
	public static OwnImage[] loadImage(int t)
	{
		OwnImage[] imgs;
		if(Warung.getInstance().getId() == 9)
		{
			// Walk frames fill the entering, drinking and leaving slots, and the idle image fills
			// both the paying and idle slots.
			if(t == 23)
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " jalan1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " jalan2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " idle.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " jalan1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " jalan2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " jalan1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " jalan2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " idle.png",0.5f)
						};
			}
			else if(t == 44)
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " datang.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " datang.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " idle.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " thankyou1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " thankyou2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " thankyou1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " thankyou2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " idle.png",0.5f)
						};
			}
			else if(t == 10)//hantu
			{
				// Type 10 gets seven frames, with no image at index 7.
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " datang1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " datang2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " bayar.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " minum1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " minum2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " pergi1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " pergi2.png",0.5f)
						};
			}
			else if(t >= 1 && t<=3)
			{
				String nama = getNama(t);
				// getNama ends the stem in h only for Warung 15 or FORCE_H, and such stems have no
				// leaving images, so slots 5 and 6 reuse the two entry frames.
				char lastChar = nama.charAt(nama.length() - 1);
				if(lastChar == 'h')
				{
					imgs = new OwnImage[]
							{
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " datang1.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " datang2.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " bayar.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " minum1.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " minum2.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " datang1.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " datang2.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " idle.png",0.5f)
							};
				}
				else
				{
					imgs = new OwnImage[]
							{
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " datang1.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " datang2.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " bayar.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " minum1.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " minum2.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " pergi1.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " pergi2.png",0.5f),
							ImagePool.getInstance().loadScaledImage("pembeli/" + nama + " idle.png",0.5f)
							};
				}
			}
			else
			{
				imgs = new OwnImage[]
					{
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " datang1.png",0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " datang2.png",0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " bayar.png",0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " minum1.png",0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " minum2.png",0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " pergi1.png",0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " pergi2.png",0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " idle.png",0.5f)
					};
			}

		}
		else
		{
			// Tested before the plain type 16 branch, so once event 22 has progress of 2 or more,
			// the ending images take the entry and leaving slots.
			if(t == 16 && GameUtil.getInstance().getIdBukaEvent() == 22 && GameUtil.getInstance().getProgressStoryEvent()>=2)
			{
				imgs = new OwnImage[]
				{
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " ending1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " ending2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " bayar.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " ending1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " ending2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png")
				};
			}
			else if(t == 23)
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png")
						};
			}
			else if(t == 100)
			{
				// Types 100 and 101 load mirrored images by fixed path rather than through
				// getNama, alternating two frames across all eight slots.
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter dog1.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter dog2.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter dog1.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter dog1.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter dog2.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter dog1.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter dog2.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter dog1.png")
						};
			}
			else if(t == 101)//kucing
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter cat1.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter cat2.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter cat1.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter cat1.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter cat2.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter cat1.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter cat2.png"),
						ImagePool.getInstance().loadFlipXImage("kelinci/gimmickwinter cat1.png")
						};
			}
			else if(t == 44)
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " thankyou1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " thankyou2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " thankyou1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " thankyou2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png")
						};
			}
			else if(t == 49)
			{
				imgs = 	new OwnImage[]
						{
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan1.png")
						};
			}
			
			else if(t == 46)
			{
				// Thirteen frames: index 8 repeats idle, 9 to 10 and 11 to 12 fill the extra
				// sequences used by doAction.
				imgs = 	new OwnImage[]
						{
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " bayar.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " sedih1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " sedih2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " happy.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " happy.png")
						};
			}
			else if(t == 16)
			{
				// Ten frames; the ending images sit at indexes 8 and 9 and are not in any of the
				// static sequences.
				imgs = new OwnImage[]
				{
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " bayar.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " pergi1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " pergi2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " ending1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " ending2.png")
				};
			}
			else if(t == 31)//tricktreat
			{
				// Type 31 fills all thirteen slots, including the idleTot, marah and senang frames
				// used by scripted actions.
				imgs = new OwnImage[]
				{
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_datang1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_datang2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_bayar.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_minum1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_minum2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_pergi1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_pergi2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_idle.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_idleTreatorTreat.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_marah1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_marah2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_senang1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_senang2.png"),
				};
			}
			else if(t == 10)
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " bayar.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " pergi1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " pergi2.png")
						};
			}
			else if(t >= 1 && t<=3)
			{
				String nama = getNama(t);
				char lastChar = nama.charAt(nama.length() - 1);
				if(lastChar == 'h')
				{
					imgs = new OwnImage[]
							{
							ImagePool.getInstance().loadImage("pembeli/" + nama + " datang1.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " datang2.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " bayar.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " minum1.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " minum2.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " datang1.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " datang2.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " idle.png")
							};
				}
				else
				{
					imgs = new OwnImage[]
							{
							ImagePool.getInstance().loadImage("pembeli/" + nama + " datang1.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " datang2.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " bayar.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " minum1.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " minum2.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " pergi1.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " pergi2.png"),
							ImagePool.getInstance().loadImage("pembeli/" + nama + " idle.png")
							};
				}
			}
			else
			{
				imgs = new OwnImage[]
					{
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang1.png"),
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang2.png"),
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " bayar.png"),
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum1.png"),
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum2.png"),
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " pergi1.png"),
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " pergi2.png"),
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png")
					};
			}
		}
			
		return imgs;
	}
	
	/**
	 * Variant used for forced sprites: special true skips the half-scale Warung 9 set, and only
	 * types 23, 44, 31 and 10 get their own arrays here.
	 */
	public static OwnImage[] loadImage(int t, boolean special)
	{
		OwnImage[] imgs;
		if(Warung.getInstance().getId() == 9 && special == false)
		{
			if(t == 23)
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " jalan1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " jalan2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " idle.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " jalan1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " jalan2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " jalan1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " jalan2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " idle.png",0.5f)
						};
			}
			else if(t == 44)
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " datang.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " datang.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " idle.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " thankyou1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " thankyou2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " thankyou1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " thankyou2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " idle.png",0.5f)
						};
			}
			else if (t!=10)
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " datang1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " datang2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " bayar.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " minum1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " minum2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " pergi1.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " pergi2.png",0.5f),
						ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " idle.png",0.5f)
						};
			}
			else
			{
				imgs = new OwnImage[]
					{
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " datang1.png",0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " datang2.png",0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " bayar.png",0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " minum1.png",0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " minum2.png",0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " pergi1.png",0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/" + getNama(t) + " pergi2.png",0.5f)
					};
			}

		}
		else
		{
			if(t == 23)
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " jalan2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png")
						};
			}
			else if(t == 44)
			{
				imgs = new OwnImage[]
						{
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " thankyou1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " thankyou2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " thankyou1.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " thankyou2.png"),
						ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png")
						};
			}
			else if(t == 31)
			{
				imgs = new OwnImage[]
				{
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_datang1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_datang2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_bayar.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_minum1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_minum2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_pergi1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_pergi2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_idle.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_idleTreatorTreat.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_marah1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_marah2.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_senang1.png"),
				ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + "_senang2.png"),
				};
			}
			else if (t!=10)
			{
				// The same condition getNama uses for the h suffix, so stem and slot layout always
				// agree.
				if ((Warung.getInstance().getId() == 15 || FORCE_H) && t >= 1 && t<=3)
				{
					imgs = new OwnImage[]
							{
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang1.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang2.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " bayar.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum1.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum2.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang1.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang2.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png")
							};
				}
				else
				{
					imgs = new OwnImage[]
							{
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang1.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang2.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " bayar.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum1.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum2.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " pergi1.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " pergi2.png"),
							ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " idle.png")
							};
				}
			}
			else
			{
				imgs = new OwnImage[]
					{
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang1.png"),
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " datang2.png"),
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " bayar.png"),
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum1.png"),
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " minum2.png"),
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " pergi1.png"),
					ImagePool.getInstance().loadImage("pembeli/" + getNama(t) + " pergi2.png")
					};
			}
		}
			
		return imgs;
	}
	
	/**
	 * Stops the sprite and puts it one width left of x 0 so a script can bring it in.
	 */
	public void setStory() 
	{
		setVx(0);
		setX(-width);
	}

	/**
	 * Maps a type number to the path stem under pembeli/ for both loadImage overloads; types with
	 * no branch, such as 0 or anything above 51, fall back to mahasiswa1.
	 */
	private static String getNama(int t)
	{
		if(t >= 1 && t<=3)
		{
			if( Warung.getInstance().getId() == 15 || FORCE_H)
			{
				return "mahasiswa/mahasiswa" + t + "h";
			}
			else
			{
				return "mahasiswa/mahasiswa" + t;
			}
		}
		else
		{
			if(t == 4)
			{
				return "freshgrad/freshgrad";
			}
			else if(t == 5)
			{
				return "juniorassociate/juniorassociate";
			}
			else if(t == 8)
			{
				return "couple/couple";
			}
			else if(t == 9)
			{
				return "dosen/dosen";
			}
			else if(t == 6)
			{
				return "ibumuda/ibumuda";
			}
			else if(t==10)
			{
				return "hantu/hantu";
			}
			else if(t == 11)
			{
				return "profesor/professor";
			}
			else if(t == 12)
			{
				return "artist/artis";
			}
			else if(t == 7)
			{
				return "boss/boss";
			}
			else if(t == 13)
			{
				return "satpam1/satpam1";
			}
			else if(t == 14)
			{
				return "satpam2/satpam2";
			}
			else if(t == 15)
			{
				return "maling/maling";
			}
			else if(t == 16)
			{
				return "elf/elf";
			}
			else if(t == 17)
			{
				return "santa/santa";
			}
			else if(t == 18)
			{
				return "koki/kokibazaar";
			}
			else if(t == 19)
			{
				return "profkopi/scientist";
			}
			else if(t == 20)
			{
				return "akang/Akang";
			}
			else if(t == 21)
			{
				return "mbapur/Mba pur";
			}
			else if(t == 22)
			{
				return "hare/marchhare";
			}
			else if(t == 23)
			{
				return "baker/baker";
			}
			else if(t == 24)
			{
				return "uda/uda";
			}
			else if(t == 25)
			{
				return "kritikus/foodcritic";
			}
			else if(t == 26)
			{
				return "coffeerightman/Copy_Rightman";
			}
			else if(t == 27)
			{
				return "queen/queencoffee";
			}
			else if(t == 28)
			{
				return "bodyguard/bodyguard";
			}
			else if(t == 29)
			{
				return "atlit_asian_games/Atlit";
			}
			else if(t == 30)
			{
				return "fans_atlit_asian_games/fansAtlit";
			}
			else if(t == 31)
			{
				return "tricktreat/AnakHalloween";
			}
			else if(t == 32)
			{
				return "mahasiswa2/bintang kampus";
			}
			else if(t == 33)
			{
				return "freshgrad2/jobseekerlvl2";
			}
			else if(t == 34)
			{
				return "couple2/coupleOld";
			}
			else if(t == 35)
			{
				return "dosen2/dosenTheater";
			}
			else if(t == 36)
			{
				return "ibumuda2/familylvl2";
			}
			else if(t == 37)
			{
				return "juniorassociate2/JrAssociateLv2";
			}
			else if(t == 38)
			{
				return "profesor2/RektorLv2";
			}
			else if(t == 39)
			{
				return "artist2/ArtisLvl2";
			}
			else if(t == 40)
			{
				return "boss2/Bosslvl2";
			}
			else if(t == 41)
			{
				return "profkopi2/Astronaut";
			}
			else if(t == 42)
			{
				return "coffeerightman2/Supervillain";
			}
			else if(t == 43)
			{
				return "queen2/prince";
			}
			else if(t == 44)
			{
				// Read on every call, so the type 44 stem can change between loads if the remote
				// value changes.
				if(RemoteConfigManager.getInstance().getBoolean("is_imlek"))
				{
					return "palang/maven imlek";
				}
				return "palang/merchant";
			}
			else if(t == 45)//ELF TALL
			{
				return "elf tall/elf tall";
			}
			else if(t == 46)//gingerbreadman
			{
				return "gingerbread/gingerbread";
			}
			else if(t == 47)//barongsai head
			{
				return "barongsai kepala/barongsai kepala";
			}
			else if(t == 48)//barongsai ekor
			{
				return "barongsai ekor/barongsai ekor";
			}
			else if(t == 49)
			{
				return "barongsai/barongsai";
			}
			else if(t == 50)
			{
				return "couple/boy";
			}
			else if(t == 51)
			{
				return "couple/girl";
			}
			else
			{
				return "mahasiswa/mahasiswa1";
			}
		}
		
	}
	
	/**
	 * End time of each state on the lamaDiLayar clock, so a state lasts its value minus the
	 * previous one: 3, then 2, 3, 0 for state 3 (which waits on other code), 2, then 3, 11 or 5
	 * for leaving. States 6, -1 and unknown states get 0.
	 */
	private float getBatasJeda(int state)
	{
		float res;
		if(state == 0)
		{
			res = 3f;
		}
		else if(state == 1)
		{
			res = 5f;
		}
		else if(state == 2)
		{
			res = 8f;
		}
		else if(state == 3)
		{
			res = 8f;
		}
		else if(state == 4)
		{
			res = 10f;
		}
		else if(state == 5)
		{
			if(tipe == 26){
				res = 15f;
			}else{
				if(perbesar)
				{
					res = 21f;
				}
				else
				{
					res = 13f;
				}
			}
		}
		else if(state == 7)
		{
			res = 18f;
		}
		else
		{
			res = 0;
		}
		
		float multiplier;
		// Only Warung 9 with skill 0 active speeds things up; the level picks the factor, so level
		// 2 divides every end time by 3.
		if(Warung.getInstance().getId() == 9 && Warung.getInstance().isSkillAktif(0))
		{
			multiplier = speedMultiplier[Warung.getInstance().getSkills()[0].getLevelSkill()];
		}
		else
		{
			multiplier = 1;
		}
		res /= multiplier;
		
		//if upgrade pelanggan
		if(GameUtil.getInstance().getLevelPelangganSpesial()[4] > 0)
		{
			float percentReduce = GameUtil.getInstance().getLevelPelangganSpesial()[4];
			res -= percentReduce*res/100;
		}
		
		
		return res;
	}
	/**
	 * Time left before the current state ends; the walk methods divide distances by it to get
	 * speeds.
	 */
	protected float getJeda()
	{
		return getBatasJeda(state) - lamaDiLayar;
	}
	
	@Override
	protected float getJedaFrame() 
	{
		// Halves the frame interval whenever skill 0 is active in Warung 9, whatever its level, so
		// the animation runs twice as fast.
		if(Warung.getInstance().getId() == 9 && Warung.getInstance().isSkillAktif(0))
		{
			return super.getJedaFrame()/2;
		}
		else
		{
			return super.getJedaFrame();
		}
	}

	@Override
	public void paint(OwnGraphics g)
	{
		// The jump offset and the type 44 bob apply only to this draw; restoring y afterwards
		// keeps them from piling up in the stored position.
		int temp = y;
		y += yLoncat;
		if (tipe == 44)
		{
			y += padY-30;
		}
		// Cameos draw before super.paint, so the sprite is drawn over them.
		for(Cameo c : poolCameoDepan)
		{
			c.paint(g);
		}
		
		for(Cameo c : poolCameoBelakang)
		{
			c.paint(g);
		}
		
		super.paint(g);
		y = temp;
		
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	protected void changeSprite(OwnImage[] imgs)
	{
		setImages(imgs);
	}
	
	/**
	 * Writes the field directly instead of calling the inherited setter.
	 */
	@Override
	public void setVx(int vx)
	{
		this.vx = vx;
	}
	
	/**
	 * The walk after state 0 or state 1: the state is set before getJeda is read, so the speed
	 * uses the time left in the new state.
	 */
	protected void jalanLesu(boolean sudahBayar)
	{
		this.setUrutan(datang);
		setJeda(0.2f);
		if(!sudahBayar)
		{
			this.setState(0);
			// Example: x -100, offset 0, 3 remaining: (250 + 100) / 3 gives 116 after the int
			// cast, so the figure arrives just as state 0 ends.
			int vx = (int) (( posisiXBayar +  OwnUtilities.getInstance().getRandom(-2, 2)*10 - getX()) / getJeda());
			setVx(vx);
		}
		else
		{
			// Tips are added here, when state 1 ends, and the walk to 440 then has the 3 units
			// between end times 5 and 8.
			GameUtil.getInstance().addUang(tips);
			this.setState(2);
			int vx = (int) (( posisiXAmbilKopi +  OwnUtilities.getInstance().getRandom(-2, 2)*10 - getX()) / getJeda());
			setVx(vx);
			doNotif = 1;//Jalan mengambil kopi
		}
			
	}
	
	/**
	 * Ends state 0: stops the figure on the paying frame and raises the notice that
	 * tryNotifyPembeliMemesan reads.
	 */
	public void beliKopi()
	{
		setState(1);
		this.setUrutan(bayar);
		setVx(0);
		doNotif = 0;//Memesan
	}
	
	/**
	 * Starts drinking: state 4 ends 2 units later on the clock unless ditahan freezes it.
	 */
	protected void ambilKopi()
	{
		setState(4);
		super.setJeda(0.5f);
		this.setUrutan(minum);
		setVx(0);
	}
	
	/**
	 * State 5 is set before getJeda is read, so the speed uses the time left in leaving.
	 */
	protected void pergi()
	{
		this.setUrutan(pergi);
		setState(5);
		super.setJeda(0.25f);
		// Example: x 440, screen width 800, sprite width 100, 3 remaining gives (800 + 100 - 440)
		// / 3 = 153; a held figure keeps its current vx.
		if(!ditahan)
			setVx((int) ((GraphicUtilities.getInstance().getWidth() + getWidth() - getX())/ getJeda() ));
	}

	/**
	 * Starts the state 7 jump that update plays; with skill 0 active in Warung 9, the start speed
	 * is multiplied by the level's factor, e.g. 100 times 3.5 at level 3.
	 */
	private void loncat()
	{
		setState(7);
		super.setJeda(0.4f);
		this.setUrutan(loncat);
		doLoncat = true;
		tinggiLoncat = OwnUtilities.getInstance().getRandom(-180, -90);
		vyLoncat = 100;
		if(Warung.getInstance().getId() == 9 && Warung.getInstance().isSkillAktif(0))
		{
			vyLoncat = 100*speedMultiplier[Warung.getInstance().getSkills()[0].getLevelSkill()];
		}
	}
	
	public int getTipe()
	{
		return tipe;
	}
	
	public float getLamaDiLayar()
	{
		return lamaDiLayar;
	}
	
	public String getTips()
	{
		return tips;
	}
	
	/**
	 * Rebuilds a figure from a saved clock value: it finds the first state whose end time is still
	 * ahead, advances once from there, and places the figure at the spot for the resulting state.
	 */
	public void resume(int tipe, float lamaDiLayar, String tips)
	{
		
		this.reset(tipe, tips);
		this.lamaDiLayar = lamaDiLayar;
		int idx = 0;
		// Example with no speed-up: a value of 9 passes 3, 5, 8 and 8 and stops at state 4 (end
		// time 10), so nextState starts leaving or a jump, and the figure is placed at 440.
		// Anything past the leaving time ends at 6, which nextState leaves unchanged.
		while(lamaDiLayar >= getBatasJeda(idx))
		{
			idx ++;
			if(idx >= 7)
			{
				idx = 6;
				break;
			}
		}
		state = idx;
		
		
		// nextState runs the entry action of the following state, such as adding the tips when it
		// starts from state 1.
		nextState();
		if (state == 0)
		{
			setX(0);
		}
		else if (state == 1)
		{
			setX(posisiXBayar);
		}
		else if (state == 2)
		{
			setX(posisiXBayar);
		}
		else if (state >= 3)
		{
			setX(posisiXAmbilKopi);
		}
	}
	
	/**
	 * Full reset for a new visit that also clears both balloon flags and sets whether the visit
	 * ends with the enlarging jump.
	 */
	public void reset(int tipe, String tips, boolean perbesar)
	{
		setBalonHati(false);
		setBalonUang(false);
		this.reset(tipe, tips);
		changeSprite(loadImage(tipe));
		this.perbesar = perbesar;
	}
	/**
	 * Same reset, but the final frames come from loadImage(tipe, true).
	 */
	public void resetPaksa(int tipe, String tips)
	{
		setBalonHati(false);
		setBalonUang(false);
		this.reset(tipe, tips);
		changeSprite(loadImage(tipe,true));
		this.perbesar = perbesar;
	}
	/**
	 * Clears the jump offset and scale left from a previous visit, then starts a fresh entry walk
	 * with the clock at 0.
	 */
	public void reset(int tipe, String tips)
	{
		yLoncat = 0;
		vyLoncat = 0;
		this.setScaleX(1, 0);
		this.setScaleY(1, 0);
		changeSprite(loadImage(tipe));
		// tipe must be set before resetCameo, which checks for type 27.
		this.tipe = tipe;
		lamaDiLayar = 0;
		// The start one sprite width left of x 0 is also the distance the entry speed covers.
		setX(-getWidth());
		this.jalanLesu(false);
		doNotif = -1;
		this.tips = tips;
		resetCameo();
	}

	@Override
	protected void paintOnly(OwnGraphics g) 
	{
		// Skips the sprite's own draw while MainGame is showing the decor view.
		MainGame mg = (MainGame)OwnGameController.Instance;
		if(!mg.isShowingDekor())
		{
			super.paintOnly(g);
		}
	}
	
	/**
	 * Enters state 3. The clock stops here, so only minumKopi, tahanAmbilKopi or a scripted step
	 * moves the figure on. The loop stretches scale Y to 1.02 and back in 0.5 each, repeated with
	 * count -1.
	 */
	public void nungguKopi()
	{
		lamaNunggu = 0;
		this.setUrutan(idle);
		this.setState(3);
		doNotif = 2;//Sudah bilang penjual
		this.setVx(0);
		idleAnimation = new OwnSequenceAnimation(new OwnAnimation[]
				{OwnAnimation.createScaleYAnimation(this, 1.02f, 0.5f, 0),
				OwnAnimation.createScaleYAnimation(this, 1, 0.5f, 0)},-1);
		
		idleAnimation.play();
	}
	
	public void setBalonUang(boolean b){
		haveBalonUang = b;
	}
	
	public void setBalonHati(boolean b){
		haveBalonHati = b;
	}
	/**
	 * Called when the clock reaches the current end time, or at the end of a state 7 landing;
	 * states 3, 6 and -1 have no branch and do nothing here.
	 */
	public void nextState()
	{
		if (state == 0)
		{
			beliKopi();
		}
		else if (state == 1){
			if(haveBalonUang){
				Warung.getInstance().trySpawnBalon(0);
			}
			// The walk to 440 adds the tips first.
			jalanLesu(true);
			
		}
		else if (state == 2)
		{
			nungguKopi();
		}
		else if (state == 4)
		{
			if(haveBalonHati){
				Warung.getInstance().trySpawnBalon(1);
			}
			// The waiting time is kept out of `lamaDiLayar` so later thresholds still line up with
			// the visit steps.
			lamaNunggu = 0;
			// Ends the idle scale loop so it does not keep changing scale Y while drinking or
			// jumping.
			if(idleAnimation != null)
			{
				idleAnimation.endAnimation();
			}
			if (perbesar)
			{
				loncat();
			}
			else
			{
				pergi();
			}
			
		}
		else if (state == 5)
		{
			// State -1 marks the visit as finished; update never advances it again.
			setState(-1);
		} 
		else if (state == 7)
		{
			pergi();
		}
	}
	
	/**
	 * Each frame it runs the scripted jump physics, the type 44 bob and the top-lane exit check,
	 * then advances either the scripted timer or the normal clock.
	 */
	@Override
	protected void update() 
	{
		super.update();
		
		if (loncatStory || turunLoncatAtas || loncatAtas)
		{
			// vy, which this class does not declare, is pulled toward positive by gravLoncat, and
			// yLoncat follows it; only the painted offset moves.
			vy += gravLoncat*OwnGameController.DTIME;
			yLoncat += vy*OwnGameController.DTIME;
			// A full jump or a descent ends when the offset passes 0; it snaps back to 0 and both
			// flags clear.
			if (loncatStory || turunLoncatAtas)
			{
				if (yLoncat > 0)
				{
					yLoncat = 0;
					vy = 0;
					loncatStory = false;
					turunLoncatAtas = false;
				}
			}
			else if (loncatAtas)
			{
				// loncatAtas stops at the top of the arc, when vy turns positive, leaving the
				// sprite raised until turunLoncatAtas brings it down.
				if (vy > 0)
				{
					vy = 0;
					loncatAtas = false;
				}
			}

		}
		if (tipe == 44)
		{
			// decc grows by 100 per unit of DTIME and wraps below 360 after the lookup; padY is
			// the table sine at that angle times 30, truncated to an int.
			decc += OwnGameController.DTIME*100;
			padY = (int) (OwnSinTable.getTable().getSine((int) decc)*30);
			decc = decc%360;
		}
		// Top-lane walkers finish once fully past the far edge (20 extra on the left) and get
		// their mirror cleared; sedangDiatas stays set until setDiatas(false).
		if (sedangDiatas)
		{
			if(keKanan)
			{
				if(x >= GraphicUtilities.getInstance().getWidth() + getWidth())
				{
					state = -1;
					this.setScaleX(1, 0);
				}
			}	
			else
			{
				if(x < -getWidth() - 20)
				{
					state = -1;
					this.setScaleX(1, 0);
				}
			}
		}
		if(isStory)
		{
			if (state == 0 || state == 2 || state == 5)
			{
				// Timed scripted moves: once actionTime reaches actionLength, the figure stops and
				// waits.
				actionTime += OwnGameController.DTIME;
				if (actionTime >= actionLength) {
					vx = 0;
					// Reference comparison: only the shared pergi array matches, as set by
					// pergi(), pergi&t, jalanTempatSemangat and moveToSemangat. Those moves end
					// frozen on the first leaving frame in state 3 without the idle scale loop,
					// while the rest go through nungguKopi.
					if (getUrutan() == pergi)
					{
						setUrutan(new int[]{pergi[0]});
						lamaNunggu = 0;
						this.setState(3);
						doNotif = 2;
					}
					else
						nungguKopi();
				}
			} 
			else if (state == 1 || state == 4 || state == 3 || state == 7)
			{
				// Poses in these states only count time for isFinish and never change state on
				// their own.
				actionTime += OwnGameController.DTIME;
			}
		}
		else
		{
			if (state == 3)
			{
				// In state 3 only lamaNunggu grows, so the visit clock stays at the state 2 end
				// time until drinking begins.
				lamaNunggu += OwnGameController.DTIME;
			} 
			else if(lamaDiLayar >= getBatasJeda(state))
			{
				// One step at most per frame. Example: reaching 5 in state 1 calls
				// jalanLesu(true), whose end time of 8 gives the next walk 3 units. For -1 and 6
				// the end time is 0, so this fires every frame, does nothing, and keeps the clock
				// from growing.
				nextState();
			}
			
			else if (state == 7)
			{
				// Rise phase: the offset moves toward the negative tinggiLoncat while vyLoncat
				// grows, so the rise speeds up.
				if (yLoncat > tinggiLoncat && doLoncat)
				{
					yLoncat -= vyLoncat*OwnGameController.DTIME;
					vyLoncat += 1000*OwnGameController.DTIME;
				}
				else if (!doLoncat) 
				{
					// Fall phase after the animation: vyLoncat keeps the speed it built up and
					// keeps growing, so the drop is faster than the rise; passing 0 snaps to 0 and
					// starts leaving.
					yLoncat += vyLoncat*OwnGameController.DTIME;
					vyLoncat += 1000*OwnGameController.DTIME;
					if (yLoncat > 0)
					{
						yLoncat = 0;
						nextState();
					}
				}
				else if (yLoncat < tinggiLoncat)
				{
					// Clamping to exactly tinggiLoncat makes later frames skip all three branches
					// until the listener clears doLoncat, so the scale-up to 2.1 and back to 2
					// starts once.
					yLoncat = tinggiLoncat;
					new OwnSequenceAnimation(new OwnAnimation[]{
							new OwnMultipleAnimation(new OwnAnimation[]{
					OwnAnimation.createScaleXAnimation(this, 2.1f, 0.15f, 0),
					OwnAnimation.createScaleYAnimation(this, 2.1f, 0.15f, 0)}),
					new OwnMultipleAnimation(new OwnAnimation[]{
							OwnAnimation.createScaleXAnimation(this, 2f, 0.15f, 0),
							OwnAnimation.createScaleYAnimation(this, 2f, 0.15f, 0)})
							}).setListener(new OwnAnimationListener() {
								
								@Override
								public void onAnimationFinished(OwnAnimation animation) {
									doLoncat = false;
								}
							}).play();
				}
				// The clock still runs while jumping, so the end time of 18 can also start leaving
				// before the landing does.
				lamaDiLayar += OwnGameController.DTIME;
			}
			
			else if (state>=0 && !ditahan)
			{
				// A held figure keeps the clock still, so one held in state 4 or 5 never reaches
				// its end time until unsetMundur.
				lamaDiLayar += OwnGameController.DTIME;
			}
		}
	}



	/**
	 * In states 4 and 5 it sets ditahan, freezing the clock and making pergi keep the current
	 * speed; in every state it ends by setting vx to -500.
	 */
	public void setMundur() {
		
		if(state==5){
			if(getVx()>0){
				setVx(-1*getVx()*100);
			}
			ditahan = true;
		}else
		if(state==4)	{
			ditahan = true;
		}
		setVx(-500);
	}

	/**
	 * Clearing the hold lets the clock run again; a figure held while leaving keeps its -500 speed
	 * until the end time for leaving restarts pergi.
	 */
	public void unsetMundur() {
		ditahan = false;
	}

	/**
	 * Returns true once after beliKopi and clears the notice.
	 */
	public boolean tryNotifyPembeliMemesan() {
		if (doNotif == 0)
		{
			doNotif = -1;
			return true;
		}
		return false;
	}

	/**
	 * Returns true once after the paid walk starts and clears the notice.
	 */
	public boolean tryNotifyPenjualJalanMengambilKopi() {
		if (doNotif == 1)
		{
			doNotif = -1;
			return true;
		}
		return false;
	}

	/**
	 * Despite the name, this also clears the notice, so only the first caller after nungguKopi
	 * sees true.
	 */
	public boolean isUdahKasihTahuPenjual()
	{
		if (doNotif == 2)
		{
			doNotif = -1;
			return true; 
		}
		return false;
	}

	public boolean isLagiNungguKopi()
	{
		return state == 3;
	}

	/**
	 * Starts drinking, and when the first getRandom(0, 100) falls below 50, plays one of two
	 * sounds chosen by a second draw.
	 */
	public void minumKopi() {
		ambilKopi();
		
		if(OwnUtilities.getInstance().getRandom(0, 100) < 50)
		{
			if(OwnUtilities.getInstance().getRandom(0, 100) < 50){
				OwnBGMPlayer.getInstance().playSFX(MainGame.sfxGlek);
			}else{
				OwnBGMPlayer.getInstance().playSFX(MainGame.sfxSruput);
			}
		}
	}

	/**
	 * True in states 5, 6 and 7 or while held; false in state -1.
	 */
	public boolean udahMinum()
	{
		return state>=5 || ditahan;
	}

	/**
	 * The drinking pose with a frozen clock, so the figure stays in state 4 until unsetMundur.
	 */
	public void tahanAmbilKopi() {
		ambilKopi();
		ditahan= true;
	}

	/**
	 * Only stores the index for getDiLayaniOleh.
	 */
	public void setIndeksDilayani(int i) {
		diLayaniOleh = i;
	}
	
	public int getDiLayaniOleh()
	{
		return diLayaniOleh;
	}

	/**
	 * Runs one scripted step: a bare pose, a pose or move with a length, or a move or jump with a
	 * value and a length. The step's length and start go into actionLength and actionTime, which
	 * update and isFinish then use.
	 */
	public void doAction(String act)
	{
		noWait = false;
		String[] s;
		int xx = 0;
		// Format is name, name&seconds or name&value&seconds, optionally followed by @noWait, or
		// @x for a bare show. The text after @ must be non-empty or x[1] does not exist, and for
		// show it must parse as an int.
		if (act.indexOf('@') == -1)
		{
			s = act.split("&");
		}
		else 
		{
			String[] x = act.split("@");
			s = x[0].split("&");
			if (x[1].compareTo("noWait") == 0)
			{
				noWait = true;
			}
			else if (x[0].compareTo("show") == 0)
			{
				xx = Integer.parseInt(x[1]);
			}
		}
		// From here on this object follows scripted timing.
		isStory = true;
		if (idleAnimation != null)
		{
			idleAnimation.endAnimation();
		}
		// One-part actions set actionLength to 0, so isFinish is true at once unless a jump sets
		// its own length.
		if(s.length == 1)
		{
			actionLength = 0;
			actionTime = 0;
			
			if (s[0].compareTo("flipKiri") == 0)
			{
				scaleX = -1;
				// Type 27 mirrors its cameos too and shifts 30 right; flipKanan shifts 30 back, so
				// the two flips must alternate or the position drifts.
				if (tipe == 27)
				{
					for(Cameo c : poolCameoBelakang)
					{
						c.setScaleX(-1, 1);
					}
					for(Cameo c : poolCameoDepan)
					{
						c.setScaleX(-1, 1);
					}
					setX(getX()+30);
				}
			}
			else if (s[0].compareTo("hide") == 0)
			{
				hide();
			}
			else if (s[0].compareTo("loncat") == 0)
			{
				loncatStory = true;
				vy = -300;
				actionLength = 0.5f;
				
				// Example: vy -300 over 0.5 gives gravity 300 / 0.25 = 1200, so vy reaches 0 after
				// 0.25 and the offset returns to 0 after about 0.5, peaking near -37.5.
				gravLoncat = Math.abs(vy)/(actionLength/2);
			}
			else if (s[0].compareTo("loncatAtas") == 0)
			{
				loncatAtas = true;
				vy = -300;
				actionLength = 0.25f;
				
				// Full length to the apex: 300 / 0.25 = 1200, and the climb stops about 37.5 up.
				gravLoncat = Math.abs(vy)/(actionLength);
			}
			else if (s[0].compareTo("turunLoncatAtas") == 0)
			{
				turunLoncatAtas = true;
				vy = 300;
				actionLength = 0.25f;
				
				// Starts moving down at 300 and speeds up under the same 1200, so a drop from
				// about -37.5 lands in a little over 0.1.
				gravLoncat = Math.abs(vy)/(actionLength);
			}
			else if (s[0].compareTo("kabur") == 0)
			{
				// Hides the sprite and plays the Warung smoke effect at its position.
				hide();
				Warung.getInstance().playAsap2(getX(), getY());
			}
			else if (s[0].compareTo("show") == 0)
			{
				// xx stays 0 unless the action was show@x.
				setIsVisible(true);
				setX(xx);
				Warung.getInstance().playAsap2(getX(), getY());
			}
			else if (s[0].compareTo("flipKanan") == 0)
			{
				scaleX = 1;
				if (tipe == 27) 
				{
					for(Cameo c : poolCameoBelakang)
					{
						c.setScaleX(1, 1);
					}
					for(Cameo c : poolCameoDepan)
					{
						c.setScaleX(1, 1);
					}
					setX(getX()-30);
				}
			}
			else if (s[0].compareTo("minum1") == 0)
			{
				// These one-element arrays are new objects, so the getUrutan() == pergi check in
				// update never matches them.
				setState(4);
				setUrutan(new int[]{minum[0]});
			}
			else if (s[0].compareTo("minum2") == 0)
			{
				setState(4);
				setUrutan(new int[]{minum[1]});
			}
			else if (s[0].compareTo("marah1") == 0)
			{
				setState(1);
				setUrutan(new int[]{marah[0]});
			}
			else if (s[0].compareTo("marah2") == 0)
			{
				setState(1);
				setUrutan(new int[]{marah[1]});
			}
			else if (s[0].compareTo("senang1") == 0)
			{
				setState(1);
				setUrutan(new int[]{senang[0]});
			}
			else if (s[0].compareTo("senang2") == 0)
			{
				setState(1);
				setUrutan(new int[]{senang[1]});
			}
			else if (s[0].compareTo("datang1") == 0)
			{
				setState(1);
				setUrutan(new int[]{datang[0]});
			}
			else if (s[0].compareTo("datang2") == 0)
			{
				setState(1);
				setUrutan(new int[]{datang[1]});
			}
			else if (s[0].compareTo("idleToT") == 0)
			{
				setState(1);
				setUrutan(idleTot);
			}
			else if (s[0].compareTo("marah") == 0)
			{
				setState(1);
				setUrutan(marah);
			}
			else if (s[0].compareTo("senang") == 0)
			{
				setState(1);
				setUrutan(senang);
			}
			else if (s[0].compareTo("idle") == 0)
			{
				// Idle goes through nungguKopi, so it also sets state 3, doNotif 2 and a new scale
				// loop.
				nungguKopi();
			}
			else if (s[0].compareTo("jalanTempatSemangat") == 0)
			{
				setState(1);
				setUrutan(pergi);
			}
			else if (s[0].compareTo("minum") == 0)
			{
				ambilKopi();
			}
			else if (s[0].compareTo("semangat1") == 0)
			{
				setState(1);
				setUrutan(new int[]{pergi[0]});
			}
			else if (s[0].compareTo("semangat2") == 0)
			{
				setState(1);
				setUrutan(new int[]{pergi[1]});
			}
		}
		else if (s.length == 2)
		{
			// s[1] must parse as a float for every two-part action, including names that ignore
			// the length.
			actionLength = Float.parseFloat(s[1]);
			actionTime = 0;
			if (s[0].compareTo("kasir") == 0)
			{
				beliKopi();
			}
			else if (s[0].compareTo("pickup") == 0)
			{
				// Example: x 250 with pickup&2 gives vx (440 - 250) / 2 = 95; after 2 units the
				// story timer stops it and calls nungguKopi, since state 2 is a timed move.
				setState(2);
				setVx((int)  (( posisiXAmbilKopi - getX()) / actionLength));
				this.setUrutan(datang);
				setJeda(0.2f);
			}
			else if (s[0].compareTo("minum") == 0)
			{
				ambilKopi();
			}
			else if (s[0].compareTo("minum1") == 0)
			{
				setState(4);
				setUrutan(new int[]{minum[0]});
			}
			else if (s[0].compareTo("minum2") == 0)
			{
				setState(4);
				setUrutan(new int[]{minum[1]});
			}
			else if (s[0].compareTo("datang1") == 0)
			{
				setState(1);
				setUrutan(new int[]{datang[0]});
			}
			else if (s[0].compareTo("datang2") == 0)
			{
				setState(1);
				setUrutan(new int[]{datang[1]});
			}
			else if (s[0].compareTo("pergi") == 0)
			{
				// Unlike pergi(), the speed comes from the scripted length and ignores ditahan;
				// because this sets the shared pergi array, the walk ends frozen on a leaving
				// frame in state 3.
				setState(5);
				setJeda(0.25f);
				this.setUrutan(pergi);
				setVx((int) ((GraphicUtilities.getInstance().getWidth() + getWidth() - getX())/ actionLength ));
			}
			else if (s[0].compareTo("idle") == 0)
			{
				nungguKopi();
			}
			else if (s[0].compareTo("semangat1") == 0)
			{
				setState(1);
				setUrutan(new int[]{pergi[0]});
			}
			else if (s[0].compareTo("idleToT") == 0)
			{
				setState(1);
				setUrutan(idleTot);
			}
			else if (s[0].compareTo("marah") == 0)
			{
				setState(1);
				setUrutan(marah);
			}
			else if (s[0].compareTo("senang") == 0)
			{
				setState(1);
				setUrutan(senang);
			}
			else if (s[0].compareTo("marah1") == 0)
			{
				setState(1);
				setUrutan(new int[]{marah[0]});
			}
			else if (s[0].compareTo("marah2") == 0)
			{
				setState(1);
				setUrutan(new int[]{marah[1]});
			}
			else if (s[0].compareTo("senang1") == 0)
			{
				setState(1);
				setUrutan(new int[]{senang[0]});
			}
			else if (s[0].compareTo("senang2") == 0)
			{
				setState(1);
				setUrutan(new int[]{senang[1]});
			}
			else if (s[0].compareTo("semangat2") == 0)
			{
				setState(1);
				setUrutan(new int[]{pergi[1]});
			}
			else if (s[0].compareTo("jalanTempat") == 0)
			{
				setState(1);
				setUrutan(datang);
			}
			else if (s[0].compareTo("jalanTempatSemangat") == 0)
			{
				setState(1);
				setUrutan(pergi);
			}
			else if (s[0].compareTo("bolakBalik") == 0)
			{
				actionLength = Float.parseFloat(s[1]);
				actionTime = 0;
				// Flips to face left after 0.25 and back after another 0.25, built with a count of
				// 2; the flips do not touch the cameos.
				new OwnSequenceAnimation(new OwnAnimation[]{
						OwnAnimation.createWaitAnimation(0.25f)
						.setListener(new OwnAnimationListener() {
							
							@Override
							public void onAnimationFinished(OwnAnimation animation) {
								scaleX = -1;
							}
						}),
						OwnAnimation.createWaitAnimation(0.25f)
						.setListener(new OwnAnimationListener() {
							
							@Override
							public void onAnimationFinished(OwnAnimation animation) {
								scaleX = 1;
								
							}
						}),
				},2).play();
			}
		}
		else if (s.length == 3)
		{
			// s[2] is parsed before the name is checked, so every three-part action needs a
			// numeric third part.
			actionLength = Float.parseFloat(s[2]);
			actionTime = 0;
			if (s[0].compareTo("moveTo") == 0)
			{
				doNotif = -1;
				lamaDiLayar = 0;
				int posisiX = Integer.parseInt(s[1]);
				this.setUrutan(datang);
				setJeda(0.2f);
				setState(0);
				setIsVisible(true);
				// Example: x 0 with moveTo&300&2 gives vx 150; the clock and notices are cleared
				// so the script owns the figure.
				if (actionLength != 0)
				{
					setVx((int) (( posisiX - getX()) / actionLength));
				}
				else
				{
					// A length of 0 places the figure at once; since actionTime 0 already reaches
					// 0, the next update stops it and calls nungguKopi.
					setX(posisiX);
				}
			}
			else if (s[0].compareTo("loncat") == 0)
			{
				loncatStory = true;
				vy = -Integer.parseInt(s[1]);
				actionLength = Float.parseFloat(s[2]);
				// Same rule as the one-part jump with given values: loncat&400&0.8 gives vy -400
				// and gravity 400 / 0.4 = 1000.
				gravLoncat = Math.abs(vy)/(actionLength/2);
			}
			else if (s[0].compareTo("loncatAtas") == 0)
			{
				loncatAtas = true;
				vy = -Integer.parseInt(s[1]);
				actionLength = Float.parseFloat(s[2]);
				gravLoncat = Math.abs(vy)/(actionLength);
			}
			else if (s[0].compareTo("turunLoncatAtas") == 0)
			{
				turunLoncatAtas = true;
				vy = Integer.parseInt(s[1]);
				actionLength = Float.parseFloat(s[2]);
				gravLoncat = Math.abs(vy)/(actionLength);
			}
			else if (s[0].compareTo("moveToSemangat") == 0)
			{
				doNotif = -1;
				lamaDiLayar = 0;
				int posisiX = Integer.parseInt(s[1]);
				this.setUrutan(pergi);
				setJeda(0.2f);
				setState(0);
				setIsVisible(true);
				if (actionLength != 0)
				{
					setVx((int) (( posisiX - getX()) / actionLength));
				}
				else
				{
					setX(posisiX);
				}
			}
			else if (s[0].compareTo("show") == 0)
			{
				// show&x&t shows the figure in the drinking pose (state 4) at x; the length only
				// matters for isFinish.
				ambilKopi();
				setX(Integer.parseInt(s[1]));
				setIsVisible(true);
			}
		}
	}

	/**
	 * Done when the step was marked noWait or its time has run out; one-part poses with length 0
	 * finish at once.
	 */
	public boolean isFinish() 
	{
		return noWait || actionTime >= actionLength;
	}
	
	//Pembeli jalan atas (table)
	protected void pembeliJalanJalanDiatas()
	{
		// Speed is screen width divided by a random 8 to 15; e.g. 800 / 10 gives 80. Right movers
		// start one width left of x 0, left movers start at the right edge, mirrored.
		if(keKanan)
		{
			setVx(GraphicUtilities.getInstance().getWidth()/OwnUtilities.getInstance().getRandom(8, 15));
			setX(-width);
			this.setScaleX(1, 0);
		}
		else
		{
			setVx(-1 * GraphicUtilities.getInstance().getWidth()/OwnUtilities.getInstance().getRandom(8, 15));
			setX(GraphicUtilities.getInstance().getWidth());
			this.setScaleX(-1, 0);
		}
		
		// Picks the entering or the leaving walk frames for the crossing.
		if(OwnUtilities.getInstance().getRandom(0, 100) < 50)
		{
			setUrutan(datang);
		}
		else
		{
			setUrutan(pergi);
		}
	}

	/**
	 * Setting the flag picks a random direction and starts the crossing in state 6, which the
	 * clock ignores; update ends it at the far edge by setting state -1.
	 */
	public void setDiatas(boolean flag) 
	{
		sedangDiatas = flag;
		if(sedangDiatas)
		{
			keKanan = OwnUtilities.getInstance().getRandom(0, 100) < 50;
			pembeliJalanJalanDiatas();
			state = 6;
		}
	}
	/**
	 * Subtracts the height of frame 0 from y, the bottom of the sprite given the pivot set in the
	 * constructors, to give the top edge where a dialog box can sit.
	 */
	public int getYDialogBox() 
	{
		return this.y - this.getBaseHeight(0);
	}
	
	/**
	 * Passes the same y to every Cameo so they stay lined up with the sprite.
	 */
	@Override
	public void setY(int y) 
	{
		super.setY(y);
		for(Cameo c : poolCameoDepan)
		{
			c.setY(y);
		}
		
		for(Cameo c : poolCameoBelakang)
		{
			c.setY(y);
		}
	}

}
