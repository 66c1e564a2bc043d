/*
 * Holds one opened stall's saved state (levels, skins, decorations, sellers, cake, hearts,
 * frappes, snack, food truck progress), runs its scene every frame, and builds the rows of the
 * bottom menu and the decoration menu. resume loads the saved values and rebuilds the images
 * through refreshWarung; update then moves the timers, spawns and serves buyers and hands input to
 * skills, hearts, tako and the stall tap, and draw paints every child in a fixed back-to-front
 * order. Prices are computed in tenths of a coin and cached in hargaCache, which refreshWarung,
 * frappe changes, coffee level-ups and a one-second tick in update clear. Menu rows carry
 * callbacks that change levels on this object directly, and pindahKios saves and swaps to another
 * stall behind a transition.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnGameObject;
import com.dratatec.engine.OwnTouchHelper;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnUIContainer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Warung yang sedang dibuka: data (level, skin, dekorasi, penjual, kue, hati, frappe, tajil, food
 * truck) dan adegannya (pembeli, penjual, tako, balon, hati, hewan, dekorasi, skill). getY() adalah
 * garis dasar warung di layar. Anak-anaknya digambar sendiri oleh draw, bukan lewat addChild.
 */
public class Warung extends OwnUIContainer {

	// ---- angka-angka warung (satu tempat) ----
	private static final int JARAK_DASAR_BAWAH = 170;      // garis dasar = tinggi kanvas - ini
	/**
	 * Caps getNextMultiplierTap and the max level of the jari_ajaib row, so the tap multiplier
	 * stops at 10 * 51 tenths.
	 */
	private static final int MAX_LEVEL_TAP = 50;
	private static final int MAX_LEVEL_MEJA = 100;          // meja kassa, meja kopi, pelang
	private static final int MAX_LEVEL_MESIN_KASIR = 100;
	private static final int MAX_LEVEL_TOKO = 2;
	/**
	 * Sizes levelKopi2an and the machine price table; levelMesinKopi runs 0..14, and coffee kinds
	 * 0..levelMesinKopi add to the price.
	 */
	private static final int JUMLAH_KOPI = 15;              // levelMesinKopi 0..14
	private static final int MAX_LEVEL_KOPI = 100;
	private static final int MAX_LEVEL_PELANGGAN = 100;
	private static final int BATAS_BELI = 10;
	/**
	 * Used by buatHarga: each level costs the previous price * 115 / 100, truncated and raised by
	 * one when truncation would not increase it.
	 */
	private static final int PERTUMBUHAN_HARGA = 115;       // persen per level
	private static final String HARGA_TAP = "10", HARGA_MEJA_KASSA = "25", HARGA_MEJA_KOPI = "25",
			HARGA_PELANG = "50", HARGA_MESIN_KASIR = "100", HARGA_MESIN_KASIR2 = "1000";
	/**
	 * Indexed by the levelToko being bought: index 0 is never paid, level 1 costs 100000 and level
	 * 2 costs 10000000.
	 */
	private static final String[] HARGA_TOKO = {"0", "100000", "10000000"};
	private static final String HARGA_MESIN_KOPI = "500";   // x10 tiap kopi baru
	private static final String HARGA_KOPI = "5";           // x10 tiap jenis kopi
	private static final String HARGA_PELANGGAN = "50";     // x10 tiap jenis pelanggan
	private static final String HARGA_SKILL = "1000";       // x10 tiap level, x(tipe+1)
	/**
	 * TIPE_PELANGGAN and NAMA_PELANGGAN are parallel, and levelPelanggan uses the same index:
	 * index i gives the buyer type id and its image folder.
	 */
	private static final int[] TIPE_PELANGGAN = {1, 2, 3, 4, 5, 6, 7, 8};
	private static final String[] NAMA_PELANGGAN = {"mahasiswa/mahasiswa1", "mahasiswa/mahasiswa2", "mahasiswa/mahasiswa3",
			"freshgrad/freshgrad", "juniorassociate/juniorassociate", "ibumuda/ibumuda", "boss/boss", "couple/couple"};
	/**
	 * Parallel with NAMA_PELANGGAN_SPESIAL and with GameUtil.getLevelPelangganSpesial; a special
	 * type is only spawned once its level there is above zero.
	 */
	private static final int[] TIPE_PELANGGAN_SPESIAL = {19, 20, 21, 22, 23, 24};
	private static final String[] NAMA_PELANGGAN_SPESIAL = {"profkopi/scientist", "akang/Akang", "mbapur/Mba pur",
			"hare/marchhare", "baker/baker", "uda/uda"};
	private static final int PERSEN_PELANGGAN_SPESIAL = 10;  // peluang pelanggan spesial datang
	// pelanggan musiman: jenis yang ikut datang selama event Remote Config-nya menyala
	private static final String[] EVENT_MUSIM = {"is_halloween", "is_natal", "is_hati_terbang", "is_kostum_ultah", "is_asian_games", "is_imlek"};
	/**
	 * Row i holds the buyer types that join the pool while EVENT_MUSIM[i] is on in Remote Config;
	 * on the food truck type 31 and types 100 and above are left out.
	 */
	private static final int[][] PEMBELI_MUSIM = {{10, 31}, {17, 100, 101}, {50, 51}, {26, 27}, {29, 30}, {44}};
	/**
	 * ELF joins the seasonal pool while GameUtil.getIdBukaEvent() returns EVENT_ELF.
	 */
	private static final int ELF = 16, EVENT_ELF = 22;       // elf selama event 22 dibuka
	private static final int PERSEN_PEMBELI_MUSIM = 30;
	/**
	 * In tenths of a buyer per minute; the spawn interval is 600 / tenths seconds, so this base
	 * alone gives one regular buyer every 10 s.
	 */
	private static final int BASE_PEMBELI_PER_MENIT = 60;    // dalam persepuluhan: 6 per menit
	/**
	 * Caps queues 0 and 2 together; spawnPembeli waits while the cap is reached.
	 */
	private static final int MAX_PEMBELI_ANTRI = 6;
	private static final int BONUS_KOPI_PREMIUM = 50;        // persen harga
	/**
	 * Seconds of cake bought with coins in barisSpesial; the IAP cake takes its duration from the
	 * purchase instead.
	 */
	private static final int DURASI_KUE = 1800;              // detik
	/**
	 * Cake price = coin price of a coffee * whole base buyers per minute * 10, e.g. 17 * 10 * 10 =
	 * 1700.
	 */
	private static final int HARGA_KUE_MENIT = 10;           // harga kue = penghasilan 10 menit
	/**
	 * A tapped heart pays the tenths price * 10 / 10, i.e. ten coffees in whole coins: 174 tenths
	 * gives 174 coins.
	 */
	private static final int HATI_REWARD_KOPI = 10;          // satu hati = harga 10 kopi
	private static final int MAX_HATI = 10;
	/**
	 * Every 60 s of update, nHatiDiLayar grows by one; getDisplayTextHati counts down to the next
	 * one.
	 */
	private static final int DETIK_PER_HATI = 60;
	private static final float JEDA_TAKO_MUNCUL = 5f;
	/**
	 * Tako is re-shown at one of three points once it has been invisible for JEDA_TAKO_MUNCUL
	 * seconds.
	 */
	private static final int DY_BOX_TAKO = 231;              // bangunin: y = getY()-231-60 = getY()-291
	private static final int DY_TAB_MENU = 71;               // tab menu bawah (tinggi 110, dasar 39 di bawah getY()) menonjol di atas kotaknya
	private static final int JEDA_PEJALAN_MIN = 5, JEDA_PEJALAN_MAX = 15;
	private static final int JEDA_HEWAN_MIN = 20, JEDA_HEWAN_MAX = 40;
	/**
	 * Vertical offsets above yBase: buyers stand 10 above the baseline, sellers 120 above and
	 * walkers of queue 1 use the top row 320 above.
	 */
	private static final int DY_PEMBELI = 10, DY_PENJUAL = 120, DY_PEJALAN = 320;
	private static final int X_JOK_MOBIL = 480, DY_JOK_MOBIL = 150;
	/**
	 * Passed to tiangFT.tryMundur every frame while the truck is reversing.
	 */
	private static final int KECEPATAN_DUNIA = -400;
	/**
	 * Five stages of five poles; after stage 5 pole 5 the counters stop advancing.
	 */
	private static final int JUMLAH_STAGE = 5, JUMLAH_TIANG = 5;
	/**
	 * Pole target = 100000 * (5 * (stage - 1) + pole), e.g. stage 2 pole 3 gives 100000 * 8 =
	 * 800000.
	 */
	private static final String TARGET_TIANG = "100000";    // x(5*(stage-1)+tiang)
	private static final String TARGET_PENJUALAN = "1000000"; // x10 tiap target
	/**
	 * SKILL_NILAI[skill][level]: row 1 is the percent added to a buyer's pay, rows 2 and 3 the
	 * number of balloon buyers sent, row 4 the auto taps per second; row 0 is not read in this
	 * class.
	 */
	private static final int[][] SKILL_NILAI = {{200, 250, 300, 350, 400}, {20, 50, 100, 200, 300},
			{3, 4, 4, 5, 5}, {2, 3, 4, 5, 6}, {3, 4, 4, 5, 6}};   // dari Skill.getDesk
	/**
	 * Stall ids offered as move rows in barisMisi; the row for the current id is skipped.
	 */
	private static final int[] KIOS = {0, 1, 2, 3, 4, 5, 9};
	private static final String GAMBAR_ASAP = "warung/asap.png";
	private static final String GAMBAR_JARI = "ui/icon/ic_jari_ajaib.png";
	private static final String GAMBAR_TOKO = "ui/icon/ic_upgradeToko.png";
	private static final String GAMBAR_SNACK = "ui/icon/ic_snack.png";
	/**
	 * Indexed by tipeKue clamped to the last entry; types 0 to 2 share one image.
	 */
	private static final String[] GAMBAR_KUE = {"ui/icon/ic_strawberryShortcake.png", "ui/icon/ic_strawberryShortcake.png",
			"ui/icon/ic_strawberryShortcake.png", "ui/icon/ic_blueberryCheesecake.png", "ui/icon/ic_tiramisu.png"};

	/**
	 * Set by the constructor, so getInstance returns the most recently constructed Warung and null
	 * before the first.
	 */
	private static Warung Instance;

	public static Warung getInstance() {
		return Instance;
	}

	private int id;
	/**
	 * Computed once in the constructor from the canvas height; getY is overridden to return it, so
	 * every scene position is an offset from this baseline.
	 */
	private int yBase;
	private int levelTapPower, levelMesinKasir, levelMesinKasir2, levelMejaKassa, levelMejaKopi, levelPelang,
			levelToko, levelMejaKue, levelMesinKopi;
	/**
	 * levelKopi2an is indexed by coffee kind and levelPelanggan by buyer kind; penjual holds one
	 * seller id per Penjual that resume creates.
	 */
	private int[] levelKopi2an, levelPelanggan, penjual;
	/**
	 * targetPembeli is the index of the next buyer kind to unlock, -1 once every kind is unlocked;
	 * resume sets stateNotify to -1.
	 */
	private int targetPembeli, stateNotify;
	private int tipeLogo, skinAtap, skinBasePanas, skinMejaKassa, skinMejaKopi, skinAtapToko, skinJalan, skinTembok,
			skinBaseDingin, skinSedotan, skinMejaKue, skinPelang, skinTembok2, skinJalan2;
	private int[] skinFT;                                    // skin food truck kategori 16-19 yang dipakai, -1 tidak ada
	/**
	 * beliKue stays true while a coin or IAP cake runs; udahAds selects 200 instead of 150 percent
	 * for the coin cake.
	 */
	private boolean beliKue, udahAds;
	private int tipeKue;
	/**
	 * timerKue counts whole seconds left; detikKue gathers the fractional frame time between
	 * decrements.
	 */
	private long timerKue;
	private float detikKue;
	/**
	 * nHatiDiLayar is how many hearts may be shown: update activates hidden hearts up to it and a
	 * tapped heart takes one off.
	 */
	private int nHatiDiLayar;
	private long dayStartHati;
	private float detikHati;
	/**
	 * Three frappe slots, null for an empty slot; their bonuses enter the coffee price and the
	 * effect payments.
	 */
	private Frappe[] usedFrappe = new Frappe[3];
	private boolean pembeliSpesial;
	/**
	 * Coffee price in tenths of a coin; null means getPersepuluhHargaKopi must compute it again.
	 */
	private OwnDisplayInteger hargaCache;
	/**
	 * Tenths left over from the last ambilUangUtuh; for non-negative payments it stays in 0..9.
	 */
	private int sisaPersepuluh;                              // persepuluhan koin yang belum dibayar
	private float detikHarga;

	/**
	 * Queue 0 holds regular buyers, queue 1 walkers on the top row, queue 2 balloon buyers sent by
	 * skills 2 and 3; ConcurrentLinkedQueue lets layaniPembeli remove finished buyers while
	 * iterating.
	 */
	private ConcurrentLinkedQueue<Pembeli>[] listPembeliAktif;
	private LinkedList<Penjual> listPenjual = new LinkedList<Penjual>();
	/**
	 * Round-robin index into listPenjual used by pilihPenjual.
	 */
	private int giliranPenjual;
	private Tako tako;
	private float timerTako;
	private DataTajil dataTajil;
	private Balon[] balon = new Balon[5];
	private Hati[] hati = new Hati[MAX_HATI];
	private Kelinci kelinci;
	private LinkedList<OwnGameObject> asap = new LinkedList<OwnGameObject>();
	private LinkedList<DragableDekorasi> listPoster = new LinkedList<DragableDekorasi>();
	private LinkedList<DragableDekorasi> listFurniture = new LinkedList<DragableDekorasi>();
	private LinkedList<DragableDekorasi> listMenu = new LinkedList<DragableDekorasi>();
	private DragableDekorasi dekorTiang;
	/**
	 * -1 while no pole decoration is placed; addDekor with category 13 sets it.
	 */
	private int tipeTiang = -1;
	/**
	 * bagianBelakang is drawn before buyers and sellers and bagianDepan after the sellers;
	 * refreshWarung rebuilds both, and the order of the adds is the draw order.
	 */
	private LinkedList<Dekorasi> bagianBelakang = new LinkedList<Dekorasi>();
	private LinkedList<Dekorasi> bagianDepan = new LinkedList<Dekorasi>();
	private KuePajangan kuePajangan;
	private float timerPembeli, timerPejalan, timerHewan;
	/**
	 * Image paths collected while menu rows are built, read back by loadGambarMenuBawah.
	 */
	private LinkedList<String> daftarGambar = new LinkedList<String>();

	// food truck
	private Skill[] skills;
	private OwnUIContainer panelSkill;
	/**
	 * True while the skill buttons are shown; closeUISkill clears it and update sets it again when
	 * the bottom menu is hidden.
	 */
	private boolean uiSkillTerbuka;
	private CutScene cutScene;
	private boolean autoTap;
	private float timerAutoTap;
	/**
	 * Balloon buyers still owed by skills 2 and 3; spawnPembeli sends them before the regular
	 * interval is due.
	 */
	private int sisaPembeliUang, sisaPembeliHati;
	/**
	 * Both are set by mulaiMundur and cleared together when the pole move ends; mundur also stops
	 * spawning.
	 */
	private boolean mundur, lagiMundur;
	/**
	 * Wobble offsets of the truck hood and the lower box while reversing, zero otherwise.
	 */
	private int dyKapMobil, dyBoxBawah;
	private float waktuMundur;
	private Tiang tiangFT;
	/**
	 * One-based stage and pole counters of the food truck.
	 */
	private int stage = 1, nomorTiang = 1;

	/**
	 * Generic arrays cannot be created directly, hence the unchecked cast of the queue array.
	 * Scene objects made here are reused across resume calls, and resume must run before update
	 * and draw because it sets skinFT, the sellers and the truck parts.
	 */
	@SuppressWarnings("unchecked")
	public Warung() {
		super(0, 0);
		Instance = this;
		yBase = GraphicUtilities.getInstance().getHeight() - JARAK_DASAR_BAWAH;
		listPembeliAktif = new ConcurrentLinkedQueue[3];
		for (int i = 0; i < 3; i++)
			listPembeliAktif[i] = new ConcurrentLinkedQueue<Pembeli>();
		levelKopi2an = new int[JUMLAH_KOPI];
		levelPelanggan = new int[TIPE_PELANGGAN.length];
		penjual = new int[]{0};
		tako = new Tako();
		dataTajil = new DataTajil();
		for (int i = 0; i < balon.length; i++)
			balon[i] = new Balon();
		for (int i = 0; i < hati.length; i++)
			hati[i] = new Hati();
		kelinci = new Kelinci();
		cutScene = new CutScene();
		// The first rabbit is tried after JEDA_HEWAN_MIN seconds; later gaps are random.
		timerHewan = JEDA_HEWAN_MIN;
	}

	@Override
	public int getY() {
		return yBase;
	}

	public int getId() {
		return id;
	}

	// ================================= resume / save =================================

	public void resume(int id, int levelTapPower, int levelMesinKasir, int levelMejaKassa, int levelMejaKopi, int levelPelang,
			int levelToko, int levelMejaKue, int levelMesinKopi, int[] levelKopi2an, int[] levelPelanggan, int[] penjual,
			int targetPembeli, int tipeLogo, int skinAtap, int skinBasePanas, int skinMejaKassa, int skinMejaKopi,
			int levelMesinKasir2, boolean beliKue, boolean udahAds, int tipeKue, int skinAtapToko, int skinJalan,
			int skinTembok, int skinBaseDingin, int skinSedotan, int skinMejaKue, int skinPelang, int skinTembok2,
			int skinJalan2) {
		// Replaces every saved field and resets per-session state (cake timer, frappes, hearts,
		// queues, decorations, snack, food truck), so anything added by addDekor or addNewPembeli
		// before this call is lost.
		this.id = id;
		this.levelTapPower = levelTapPower;
		this.levelMesinKasir = levelMesinKasir;
		this.levelMejaKassa = levelMejaKassa;
		this.levelMejaKopi = levelMejaKopi;
		this.levelPelang = levelPelang;
		this.levelToko = levelToko;
		this.levelMejaKue = levelMejaKue;
		this.levelMesinKopi = levelMesinKopi;
		// salinLevel keeps a longer saved array whole and pads a shorter or null one with zeros,
		// so saves with fewer kinds still load.
		this.levelKopi2an = salinLevel(levelKopi2an, JUMLAH_KOPI);
		this.levelPelanggan = salinLevel(levelPelanggan, TIPE_PELANGGAN.length);
		this.penjual = penjual;
		this.targetPembeli = targetPembeli;
		this.tipeLogo = tipeLogo;
		this.skinAtap = skinAtap;
		this.skinBasePanas = skinBasePanas;
		this.skinMejaKassa = skinMejaKassa;
		this.skinMejaKopi = skinMejaKopi;
		this.levelMesinKasir2 = levelMesinKasir2;
		this.beliKue = beliKue;
		this.udahAds = udahAds;
		this.tipeKue = tipeKue;
		this.skinAtapToko = skinAtapToko;
		this.skinJalan = skinJalan;
		this.skinTembok = skinTembok;
		this.skinBaseDingin = skinBaseDingin;
		this.skinSedotan = skinSedotan;
		this.skinMejaKue = skinMejaKue;
		this.skinPelang = skinPelang;
		this.skinTembok2 = skinTembok2;
		this.skinJalan2 = skinJalan2;
		// timerKue restarts at 0 even when beliKue is true: unless setTimerKue follows, the first
		// whole second in update drops it below zero and habisKue ends the cake.
		timerKue = 0;
		detikKue = 0;
		stateNotify = -1;
		usedFrappe = new Frappe[3];
		pembeliSpesial = false;
		nHatiDiLayar = 0;
		detikHati = 0;
		for (Hati h : hati)
			h.hide();
		for (int i = 0; i < 3; i++)
			listPembeliAktif[i].clear();
		listPoster.clear();
		listFurniture.clear();
		listMenu.clear();
		dekorTiang = null;
		tipeTiang = -1;
		dataTajil = new DataTajil();
		autoTap = false;
		sisaPembeliUang = sisaPembeliHati = 0;
		mundur = lagiMundur = false;
		dyKapMobil = dyBoxBawah = 0;
		stage = nomorTiang = 1;
		// All four truck skin slots start empty (-1); setFoodTruckProgress fills them back.
		skinFT = new int[]{-1, -1, -1, -1};
		skills = null;
		tiangFT = null;
		panelSkill = null;
		// Only stall 9 gets the five skill buttons, stacked 95 apart in a panel at (20, 300), and
		// the pole sign at the right edge, 30 from the border and standing on the buyers' line.
		if (id == 9) {
			panelSkill = new OwnUIContainer(20, 300);
			skills = new Skill[5];
			for (int i = 0; i < skills.length; i++) {
				skills[i] = new Skill(i, i * 95, i == 0);
				skills[i].setLevelSkill(0);
				skills[i].setY(i * 95);
				panelSkill.addChild(skills[i]);
			}
			uiSkillTerbuka = true;
			tiangFT = new Tiang(OwnDisplayInteger.valueOf(stage), OwnDisplayInteger.valueOf(nomorTiang));
			tiangFT.setPivot(0, 1);
			tiangFT.setX(GraphicUtilities.getInstance().getWidth() - tiangFT.getWidth() - 30);
			tiangFT.setY(yBase - DY_PEMBELI);
			tiangFT.forceBeres();
		}
		listPenjual.clear();
		// One Penjual per saved seller id; setOrangKe gives its slot and every seller stands
		// DY_PENJUAL above the baseline.
		for (int i = 0; i < penjual.length; i++) {
			Penjual p = new Penjual(penjual[i]);
			p.setPivot(0.5f, 1f);
			p.setOrangKe(i);
			p.resetPosition();
			p.setY(yBase - DY_PENJUAL);
			listPenjual.add(p);
		}
		// pilihPenjual increments before use, so with two sellers the first order goes to index 1,
		// then 0, then 1.
		giliranPenjual = 0;
		tako.updateImages();
		refreshWarung();
	}

	/**
	 * The result is never shorter than panjang: a saved array of length 10 with panjang 15 gives
	 * 15 entries with the last five zero, one of length 20 stays 20.
	 */
	private static int[] salinLevel(int[] asal, int panjang) {
		int[] hasil = new int[asal != null && asal.length > panjang ? asal.length : panjang];
		if (asal != null)
			System.arraycopy(asal, 0, hasil, 0, asal.length);
		return hasil;
	}

	/**
	 * Joins with commas for saving, e.g. {3, 0, 1} gives "3,0,1" and an empty array gives "".
	 */
	private static String gabung(int[] arr) {
		String s = "";
		for (int i = 0; i < arr.length; i++)
			s += (i == 0 ? "" : ",") + arr[i];
		return s;
	}

	public int getLevelTapPower() { return levelTapPower; }
	public int getLevelMesinKasir() { return levelMesinKasir; }
	public int getLevelMesinKasir2() { return levelMesinKasir2; }
	public int getLevelMejaKassa() { return levelMejaKassa; }
	public int getLevelMejaKopi() { return levelMejaKopi; }
	public int getLevelPelang() { return levelPelang; }
	public int getLevelToko() { return levelToko; }
	public int getLevelMejaKue() { return levelMejaKue; }
	public int getLevelMesinKopi() { return levelMesinKopi; }
	public String getLevelKopi2an() { return gabung(levelKopi2an); }
	public String getLevelPelanggan() { return gabung(levelPelanggan); }
	public String getPenjual() { return gabung(penjual); }
	public int getTargetPembeli() { return targetPembeli; }
	public int getStateNotify() { return stateNotify; }
	public void setStateNotify(int s) { stateNotify = s; }
	public int getTipeLogo() { return tipeLogo; }
	public int getSkinAtap() { return skinAtap; }
	public int getSkinBasePanas() { return skinBasePanas; }
	public int getSkinMejaKassa() { return skinMejaKassa; }
	public int getSkinMejaKopi() { return skinMejaKopi; }
	public int getSkinAtapToko() { return skinAtapToko; }
	public int getSkinJalan() { return skinJalan; }
	public int getSkinJalan2() { return skinJalan2; }
	public int getSkinTembok() { return skinTembok; }
	public int getSkinTembok2() { return skinTembok2; }
	public int getSkinBaseDingin() { return skinBaseDingin; }
	public int getSkinSedotan() { return skinSedotan; }
	public int getSkinMejaKue() { return skinMejaKue; }
	public int getSkinPelang() { return skinPelang; }
	public int getTipeTiang() { return tipeTiang; }

	/**
	 * Picks one seller id by a random index over the whole penjual array.
	 */
	public int getAnyPenjual() {
		return penjual[OwnUtilities.getInstance().getRandom(0, penjual.length - 1)];
	}

	public ConcurrentLinkedQueue<Pembeli> getListPembeliAktif(int i) {
		return listPembeliAktif[i];
	}

	public LinkedList<Penjual> getListPenjual() {
		return listPenjual;
	}

	/**
	 * Antrian 0 dan 2 dilayani penjual, antrian 1 pejalan di baris atas.
	 */
	public void addNewPembeli(int tipe, float lamaDiLayar, String tips, int antrian) {
		// Restores a saved buyer; queue 1 walkers are only reset with their tips, while queues 0
		// and 2 replay their time on screen through resume.
		Pembeli p = buatPembeli(tipe);
		if (antrian == 1) {
			p.reset(tipe, tips);
			p.setDiatas(true);
			p.setY(yBase - DY_PEJALAN);
			listPembeliAktif[1].add(p);
			return;
		}
		p.resume(tipe, lamaDiLayar, tips);
		// state 6 tanpa jalan di atas tidak pernah selesai: pembeli itu sudah pergi
		if (p.getState() == -1 || p.getState() == 6)
			return;
		p.setY(yBase - DY_PEMBELI);
		// A restored buyer already in state 3 gets its seller now, and that seller receives both
		// adaPembeliDatang and adaPesananBaru, the two notices layaniPembeli sends as a buyer
		// progresses.
		if (p.getState() == 3 && !listPenjual.isEmpty()) {
			Penjual s = pilihPenjual(p);
			s.adaPembeliDatang();
			s.adaPesananBaru();
		}
		listPembeliAktif[antrian].add(p);
	}

	/**
	 * Types 10, 26 and 42 use their own subclasses, and 42 passes its type on; every other type is
	 * a plain Pembeli.
	 */
	private Pembeli buatPembeli(int tipe) {
		if (tipe == 10)
			return new Hantu();
		if (tipe == 26)
			return new CoffeeRightMan();
		if (tipe == 42)
			return new CoffeeRightMan(42);
		return new Pembeli(tipe);
	}

	/**
	 * listPenjual must not be empty, since the modulo by its size would throw; the index is stored
	 * on the buyer so layaniPembeli later finds the same seller through getDiLayaniOleh.
	 */
	private Penjual pilihPenjual(Pembeli p) {
		giliranPenjual = (giliranPenjual + 1) % listPenjual.size();
		p.setIndeksDilayani(giliranPenjual);
		return listPenjual.get(giliranPenjual);
	}

	/**
	 * Each poster saves as "id,x,y,lantai2", joined by "#"; furniture and menu boards leave out y
	 * because addDekor recomputes it from the baseline.
	 */
	public String getListPoster() {
		String s = "";
		for (DragableDekorasi d : listPoster)
			s += (s.isEmpty() ? "" : "#") + d.getId() + "," + d.getX() + "," + d.getY() + "," + d.isLantai2();
		return s;
	}

	public String getListFurniture() {
		String s = "";
		for (DragableDekorasi d : listFurniture)
			s += (s.isEmpty() ? "" : "#") + d.getId() + "," + d.getX() + "," + d.isLantai2();
		return s;
	}

	public String getListMenu() {
		String s = "";
		for (DragableDekorasi d : listMenu)
			s += (s.isEmpty() ? "" : "#") + d.getId() + "," + d.getX() + "," + d.isLantai2();
		return s;
	}

	/**
	 * kategori 0 poster (x,y), 1 furnitur (x, di lantai), 13 tiang, 14 papan menu (x).
	 */
	public void addDekor(int kategori, int idDekor, int x, int y, boolean isLantai2) {
		// Only categories 0, 1, 13 and 14 are placed; y is derived from the baseline for 1 and 14,
		// and the single pole ignores x and y, standing at the right edge on the baseline and
		// replacing any earlier one.
		DragableDekorasi d = new DragableDekorasi(kategori, idDekor, isLantai2);
		if (kategori == 0) {
			d.setX(x);
			d.setY(y);
			listPoster.add(d);
		} else if (kategori == 1) {
			d.setX(x);
			d.setY(yBase - DY_PEMBELI);
			listFurniture.add(d);
		} else if (kategori == 13) {
			tipeTiang = idDekor;
			d.setX(GraphicUtilities.getInstance().getWidth() - d.getWidth());
			d.setY(yBase - d.getHeight());
			dekorTiang = d;
		} else if (kategori == 14) {
			d.setX(x);
			d.setY(yBase - DY_PEMBELI - d.getHeight());
			listMenu.add(d);
		}
	}

	/**
	 * Barang yang dibeli tapi tidak terpasang dan tidak ada di inventori dikembalikan ke inventori.
	 */
	public void tryRestoreDekor(int[] inventoryPoster, int[] inventoryFurniture, int[] nBeliPoster, int[] nBeliFurniture) {
		kembalikanDekor(listPoster, inventoryPoster, nBeliPoster);
		kembalikanDekor(listFurniture, inventoryFurniture, nBeliFurniture);
	}

	/**
	 * For each item id, inventory is raised so that inventory plus placed copies equals the number
	 * bought: bought 3, placed 2, inventory 0 gives inventory 1. It is never lowered.
	 */
	private static void kembalikanDekor(LinkedList<DragableDekorasi> list, int[] inventory, int[] nBeli) {
		for (int i = 0; i < inventory.length && i < nBeli.length; i++) {
			int terpasang = 0;
			for (DragableDekorasi d : list)
				if (d.getId() == i)
					terpasang++;
			if (inventory[i] + terpasang < nBeli[i])
				inventory[i] = nBeli[i] - terpasang;
		}
	}

	// ================================= menu dekorasi =================================

	// kategori dekorasi GameUtil 0..19: nama, info dan jumlah baris (inventori dan tabel harga di GameUtil)
	private static final String[] NAMA_KATEGORI = {"poster", "furnitur", "dekor_logo", "dekor_atap", "dekor_konter_panas",
			"dekor_meja_kasir", "dekor_meja_kopi", "dekor_atap_toko", "dekor_jalan", "dekor_dinding", "dekor_konter_dingin",
			"dekor_sedotan", "dekor_meja_kue", "dekor_tiang", "dekor_papan_menu", "dekor_papan_nama", "dekor_truk_1",
			"dekor_truk_2", "dekor_truk_3", "dekor_truk_4"};
	/**
	 * Parallel with NAMA_KATEGORI: the number of cards bukaKategori shows for each category.
	 */
	private static final int[] JUMLAH_DEKOR = {90, 83, 10, 11, 2, 9, 9, 18, 18, 21, 9, 9, 9, 4, 40, 10, 12, 12, 12, 12};
	private static final int JARAK_KARTU = 260;
	/**
	 * In decoration mode the scene is lifted so its baseline sits this far above the decoration
	 * menu.
	 */
	private static final int DY_DASAR_MENU = 50;   // mode dekorasi: garis dasar 50 di atas menu
	private static final int DY_POSTER_BARU = 400;
	private DragableDekorasi dekorDipegang;

	/**
	 * Reads a named string from the active language document.
	 */
	private static String teks(String nama) {
		return XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", nama);
	}

	/**
	 * Tombol dekorasi di HUD: satu kartu per kategori yang dipakai warung ini; "lihat" membuka barisnya.
	 */
	public void bukaMenuDekor() {
		// Cards are laid out JARAK_KARTU apart from x = 20, and the container width covers them
		// all, e.g. 16 used categories give 20 + 16 * 260 = 4180.
		OwnUIContainer isi = new OwnUIContainer(0, 0);
		LinkedList<BaseLabelItem> kartu = new LinkedList<BaseLabelItem>();
		for (int k = 0; k < NAMA_KATEGORI.length; k++) {
			if (!pakaiKategori(k))
				continue;
			// Copies of the loop values for the callback, which runs after the loop has moved on.
			final int kategori = k;
			final String judul = teks(NAMA_KATEGORI[k]);
			BaseLabelItem label = new BoxLabelItem(20 + kartu.size() * JARAK_KARTU, 0, new ItemDataHelper(DragableDekorasi.constructPath(k, 0), null,
					judul, teks(NAMA_KATEGORI[k] + "_info"), null, new OwnCallable() {
						@Override
						public void doNext() {
							bukaKategori(kategori, judul);
						}
					}, 0));
			kartu.add(label);
			isi.addChild(label);
		}
		isi.setWidth(20 + kartu.size() * JARAK_KARTU);
		((MainGame) OwnGameController.Instance).showMenuDekor(teks("dekorasi"), isi, kartu.toArray(new BaseLabelItem[0]));
	}

	/**
	 * Kategori yang digambar warung ini: wallpaper, atap toko dan meja kue hanya di toko (1), papan nama di
	 * toko atau bila sudah dinaikkan, skin food truck 16-19 hanya di truk (9); sisanya di semua warung.
	 */
	private boolean pakaiKategori(int kategori) {
		// Stall 1 shows categories 0..15; stall 9 with levelPelang 0 shows 0..6, 8, 10, 11, 13, 14
		// and 16..19; any other stall shows those minus 16..19.
		if (kategori == 7 || kategori == 9 || kategori == 12)
			return id == 1;
		if (kategori == 15)
			return id == 1 || levelPelang > 0;
		return kategori < 16 || id == 9;
	}

	/**
	 * Yang sedang dipakai warung di kategori ini (logo, skin, tiang); -1 untuk dekorasi yang dipasang banyak.
	 */
	private int dipakai(int kategori) {
		// Built on every call from the current fields in category order 0..19, so it always
		// reflects the latest skin; categories 0, 1 and 14 hold -1 because many of them can be
		// placed.
		int[] dipakai = {-1, -1, tipeLogo, skinAtap, skinBasePanas, skinMejaKassa, skinMejaKopi, skinAtapToko, skinJalan, skinTembok,
				skinBaseDingin, skinSedotan, skinMejaKue, tipeTiang, -1, skinPelang, skinFT[0], skinFT[1], skinFT[2], skinFT[3]};
		return dipakai[kategori];
	}

	/**
	 * Satu kartu per dekorasi, dibayar atau diambil dari inventori lewat GameUtil.tryPayDekor lalu
	 * dipasang atau dipakai. Yang tidak dijual dan tidak dimiliki ("x0") terkunci dengan alasannya, yang
	 * sedang dipakai juga.
	 */
	private void bukaKategori(final int kategori, String judul) {
		// One card per item of the category; the checker and callback read dipakai and GameUtil at
		// the moment they run, not when the card is built.
		int n = JUMLAH_DEKOR[kategori];
		String info = teks(NAMA_KATEGORI[kategori] + "_info");
		OwnUIContainer isi = new OwnUIContainer(0, 0);
		BaseLabelItem[] baris = new BaseLabelItem[n];
		for (int i = 0; i < n; i++) {
			final int idDekor = i;
			baris[i] = new BoxLabelDekorasi(20 + i * JARAK_KARTU, 20, new ItemDataHelper(DragableDekorasi.constructPath(kategori, i),
					judul + " " + (i + 1), info, 0, 1, kategori, i, new ItemDataChecker() {
						@Override
						public String checkSyarat(int curLevel) {
							// The item in use is locked with "dipakai", an item whose price
							// display is "x0" with "dekor_terkunci", otherwise the reason is
							// empty.
							if (dipakai(kategori) == idDekor)
								return teks("dipakai");
							return GameUtil.getInstance().getPriceDekorasiDisplay(kategori, idDekor).equals("x0") ? teks("dekor_terkunci") : "";
						}
					}, new OwnCallable() {
						@Override
						public void doNext() {
							// pasangDekor runs only when GameUtil.tryPayDekor reports the payment
							// or inventory draw succeeded.
							if (GameUtil.getInstance().tryPayDekor(kategori, idDekor))
								pasangDekor(kategori, idDekor);
						}
					}));
			isi.addChild(baris[i]);
		}
		isi.setWidth(20 + n * JARAK_KARTU);
		((MainGame) OwnGameController.Instance).getBoxMenuDekor().goNextMenu(judul, isi, baris);
	}

	/**
	 * The second floor exists only at MAX_LEVEL_TOKO; below it everything counts as floor 1
	 * whatever the menu shows.
	 */
	private boolean lihatLantai2(BoxMenuDekor menu) {
		return levelToko == MAX_LEVEL_TOKO && menu.isLantai2();
	}

	/**
	 * Geser gambar dekorasi warung (Dekorasi.getYPaint) di mode dekorasi: garis dasar naik ke atas menu
	 * dekorasi, lalu turun sejauh getYLantai saat lantai 2 dilihat.
	 */
	public int getDyDekor() {
		// Example with canvas height 1280 (yBase 1110) and menu top at 900: min(0, 900 - 50 -
		// 1110) = -260 lifts the scene 260, plus getYLantai at the top stall level; a menu lower
		// than that gives 0.
		MainGame mg = (MainGame) OwnGameController.Instance;
		if (!mg.isShowingDekor())
			return 0;
		BoxMenuDekor menu = mg.getBoxMenuDekor();
		return Math.min(0, menu.getY() - DY_DASAR_MENU - yBase) + (levelToko == MAX_LEVEL_TOKO ? menu.getYLantai() : 0);
	}

	/**
	 * Dekorasi baru muncul di tengah dinding (poster) atau lantai (furnitur, papan menu) dari lantai yang
	 * sedang dilihat, tiang di pinggir lantai 1 (yang disimpan hanya id-nya); logo dan skin langsung dipakai.
	 * Lalu disimpan dan semua kartu diperbarui (yang tadinya dipakai jadi bisa dipakai lagi).
	 */
	private void pasangDekor(int kategori, int idDekor) {
		// Posters are centred on the screen, the others start at the centre; new posters sit 400
		// above the baseline, and the pole is never put on floor 2.
		OwnImage img = ImagePool.getInstance().loadImage(DragableDekorasi.constructPath(kategori, idDekor));
		int x = GraphicUtilities.getInstance().getWidth() / 2 - (kategori == 0 ? img.getWidth() / 2 : 0);
		if (kategori <= 1 || kategori == 13 || kategori == 14)
			addDekor(kategori, idDekor, x, yBase - DY_POSTER_BARU, kategori != 13 && lihatLantai2(((MainGame) OwnGameController.Instance).getBoxMenuDekor()));
		else
			pakaiSkin(kategori, idDekor);
		// Saves before refreshing the cards, so the "dipakai" lock moves to the new item at once.
		GameUtil.getInstance().doSave();
		((MainGame) OwnGameController.Instance).getBoxMenuDekor().tryRefresh();
	}

	private void pakaiSkin(int kategori, int idDekor) {
		switch (kategori) {
			case 2: tipeLogo = idDekor; break;
			case 3: skinAtap = idDekor; break;
			case 4: skinBasePanas = idDekor; break;
			case 5: skinMejaKassa = idDekor; break;
			case 6: skinMejaKopi = idDekor; break;
			case 7: skinAtapToko = idDekor; break;
			case 8: skinJalan = skinJalan2 = idDekor; break; // satu jalan dan satu dinding digambar: kedua slot memakainya
			case 9: skinTembok = skinTembok2 = idDekor; break;
			case 10: skinBaseDingin = idDekor; break;
			case 11: skinSedotan = idDekor; break;
			case 12: skinMejaKue = idDekor; break;
			case 15: skinPelang = idDekor; break;
			case 16: case 17: case 18: case 19: skinFT[kategori - 16] = idDekor; break;
		}
		// Rebuilds the images so the new skin shows and the price cache is dropped.
		refreshWarung();
	}

	/**
	 * Mode dekorasi: sentuhan yang mulai di atas menu memegang dekorasi teratas di titik itu, di lantai
	 * yang sedang dilihat; DragableDekorasi.drag menggesernya sampai sentuhan selesai.
	 */
	private void geserDekor(BoxMenuDekor menu) {
		// A hold starts only on a touch that begins above the menu while nothing is held; the
		// combined list is searched from its end, so menu boards, then furniture, then posters are
		// tried, the reverse of the draw order, and the topmost hit on the viewed floor wins.
		OwnTouchHelper t = OwnTouchHelper.getInstance();
		if (dekorDipegang == null && t.isTouchOnBegin(0, 0, GraphicUtilities.getInstance().getWidth(), menu.getY())) {
			LinkedList<DragableDekorasi> semua = new LinkedList<DragableDekorasi>(listPoster);
			semua.addAll(listFurniture);
			semua.addAll(listMenu);
			for (Iterator<DragableDekorasi> it = semua.descendingIterator(); it.hasNext(); ) {
				DragableDekorasi d = it.next();
				if (d.isLantai2() == lihatLantai2(menu) && d.isTap()) {
					dekorDipegang = d;
					break;
				}
			}
		}
		if (dekorDipegang != null) {
			dekorDipegang.drag();
			// Touch state -1 releases the item; until then drag keeps following the touch.
			if (t.getState() == -1)
				dekorDipegang = null;
		}
	}

	// ================================= kue, hati, frappe =================================

	public boolean isBeliKue() { return beliKue; }
	public boolean isUdahAds() { return udahAds; }
	public int getTipeKue() { return tipeKue; }

	/**
	 * Returns the seconds left as a boxed Long.
	 */
	public Long getTimerKue() {
		return timerKue;
	}

	/**
	 * The saved value comes as a string; zero or less ends the cake at once.
	 */
	public void setTimerKue(String detik) {
		timerKue = Long.parseLong(detik);
		if (timerKue <= 0)
			habisKue();
	}

	/**
	 * Resets all four cake fields, so a later cake starts from type 0 without the ad bonus.
	 */
	private void habisKue() {
		timerKue = 0;
		beliKue = false;
		udahAds = false;
		tipeKue = 0;
	}

	/**
	 * Writes the IAP cake to both this stall and GameUtil, then shows the cake on the counter.
	 */
	public void setBeliKueIAP(int tipe, String durasi) {
		beliKue = true;
		tipeKue = tipe;
		timerKue = Long.parseLong(durasi);
		GameUtil.getInstance().setTipeKueIAP(tipe);
		GameUtil.getInstance().setTimerKueIAP(durasi);
		refreshKue();
	}

	/**
	 * Persen penghasilan selama kue aktif: kue biasa 150 (200 dengan iklan), kue IAP tipe t 100*t.
	 */
	public OwnDisplayInteger getEfekKue(int tipe, boolean pakaiIklan) {
		// Example: type 3 gives 300 percent; types 0 and 1 give 150, or 200 after an ad.
		if (tipe >= 2)
			return OwnDisplayInteger.valueOf(100 * tipe);
		return OwnDisplayInteger.valueOf(pakaiIklan ? 200 : 150);
	}

	public int getnHatiDiLayar() { return nHatiDiLayar; }
	public void setnHatiDiLayar(int n) { nHatiDiLayar = n; }
	public long getDayStartHati() { return dayStartHati; }
	public void setDayStartHati(long t) { dayStartHati = t; }

	/**
	 * Hitung mundur ke hati berikutnya, "MM:SS".
	 */
	public String getDisplayTextHati() {
		// Example: detikHati 45.7 truncates to 45, leaving 15 s, shown "00:15"; right after a
		// heart it shows "01:00".
		int sisa = DETIK_PER_HATI - (int) detikHati;
		return String.format("%02d:%02d", sisa / 60, sisa % 60);
	}

	public Frappe[] getUsedFrappe() { return usedFrappe; }

	/**
	 * The frappe bonus is part of the cached price, so the cache is dropped.
	 */
	public void setUsedFrappe(Frappe[] used) {
		usedFrappe = used;
		hargaCache = null;
	}

	/**
	 * Returns the slot holding that frappe id, or -1 when none does.
	 */
	public int isUsedFrappe(int idFrappe) {
		for (int i = 0; i < usedFrappe.length; i++)
			if (usedFrappe[i] != null && usedFrappe[i].getId() == idFrappe)
				return i;
		return -1;
	}

	/**
	 * Sum of the frappes' price bonuses in tenths of a coin, added after the base price is turned
	 * into tenths.
	 */
	private int getBonusFrappe() {
		int bonus = 0;
		for (Frappe f : usedFrappe)
			if (f != null)
				bonus += f.getPlusHargaKopi();
		return bonus;
	}

	public String getRealBonusUsedFrappe() {
		// Prints the tenths sum as coins, e.g. 15 gives "1.5" and 20 gives "2".
		int b = getBonusFrappe();
		return b % 10 == 0 ? "" + b / 10 : b / 10 + "." + b % 10;
	}

	/**
	 * Uang ditambah efek frappe yang dipakai bertipe itu (Frappe.getDeskripsiExtraEffect): 1-4 pembeli
	 * jenis itu, 5-7 tap di truk, kios, toko; getBonusEfek dalam persepuluhan persen.
	 */
	private OwnDisplayInteger getUangEfekFrappe(int tipeEfek, OwnDisplayInteger uang) {
		// Every matching frappe adds uang * bonus / 1000 of the original amount, without
		// compounding: 1000 tenths with two frappes of 50 gives 1100.
		OwnDisplayInteger total = uang;
		for (Frappe f : usedFrappe)
			if (f != null && f.getTipeExtraEffect() == tipeEfek)
				total = total.add(uang.multiply(f.getBonusEfek().toString()).divide("1000").toString());
		return total;
	}

	// ================================= ekonomi =================================

	/**
	 * Pembeli per menit: 6 + level pelanggan (1 tiap level, x urutan jenis) + 0.1 tiap level meja
	 * kassa, meja kopi dan pelang.
	 */
	public OwnDisplayInteger getBaseJumlahBeliKopi() {
		// Truncated to whole buyers, e.g. 105 tenths gives 10.
		return OwnDisplayInteger.valueOf(getPersepuluhJumlahBeliKopi() / 10);
	}

	/**
	 * Pembeli per menit dalam persepuluhan (61 = 6,1): jeda datangnya pembeli dihitung dari sini.
	 */
	private long getPersepuluhJumlahBeliKopi() {
		// Example: meja kassa 3, meja kopi 2, pelang 0 and levelPelanggan {2, 1, 0, ...} give 60 +
		// 5 + 20 + 20 = 105 tenths, i.e. 10.5 buyers per minute.
		long persepuluh = BASE_PEMBELI_PER_MENIT + levelMejaKassa + levelMejaKopi + levelPelang;
		for (int i = 0; i < levelPelanggan.length; i++)
			persepuluh += 10L * levelPelanggan[i] * (i + 1);
		return persepuluh;
	}

	/**
	 * Harga satu kopi: (1 + naik harga tiap kopi) + bonus frappe, x bonus warung, x mesin kasir
	 * (dan mesin kasir 2), x multiplier food truck di warung 9.
	 */
	public OwnDisplayInteger getRealHargaKopi() {
		// Whole coins, the tenths truncated: 174 tenths shows as 17.
		return getPersepuluhHargaKopi().divide("10");
	}

	/**
	 * Harga satu kopi dalam persepuluhan (paling sedikit 10 = 1): yang dibayar pembeli dan tap
	 * dihitung dari sini, jadi +10% mesin kasir, +0.5 frappe dan kue tetap terhitung pada harga kecil.
	 */
	private OwnDisplayInteger getPersepuluhHargaKopi() {
		// Example: levelMesinKopi 1 and levelKopi2an {3, 2} give dasar 1 + 3 * 1 + 2 * 5 = 14,
		// i.e. 140 tenths; a frappe bonus of 5 makes 145, multiplier bonus 100 keeps 145, and
		// mesin kasir level 2 gives 145 * 12 / 10 = 174.
		if (hargaCache != null)
			return hargaCache;
		long dasar = 1;
		for (int i = 0; i <= levelMesinKopi && i < levelKopi2an.length; i++)
			if (id != 14 || GameUtil.getInstance().getDiffToT() == 1 || !GameUtil.getInstance().isDisableCoffee(i)) // trik misi harian
				dasar += (long) levelKopi2an[i] * getBaseUpgradeKopi(i);
		OwnDisplayInteger h = OwnDisplayInteger.valueOf(dasar * 10 + getBonusFrappe());
		// Each step divides with truncation, so the order of the multipliers changes the low
		// digits.
		h = h.multiply(GameUtil.getInstance().getMultiplierBonus().toString()).divide("100");
		h = h.multiply(getMultiplierTipAuto(1).toString()).divide("10");
		if (id == 1)
			h = h.multiply(getMultiplierTipAuto(2).toString()).divide("10");
		if (id == 9)
			h = h.multiply(GameUtil.getInstance().getMulitplierFT().toString()).divide("100");
		// The floor of 10 tenths keeps a coffee worth at least one coin.
		if (h.compareTo(OwnDisplayInteger.valueOf(10)) < 0)
			h = OwnDisplayInteger.valueOf(10);
		// The value stays until refreshWarung, setUsedFrappe, clearHargaKopi, a coffee level-up or
		// the one-second tick in update clears it.
		hargaCache = h;
		return h;
	}

	/**
	 * Raise per level of coffee kind k is 10^(k/2), times 5 for odd k: kinds 0..4 give 1, 5, 10,
	 * 50, 100, and kind 14 gives 10^7.
	 */
	private static long getBaseUpgradeKopi(int kopi) {
		return BigInteger.TEN.pow(kopi / 2).longValue() * (kopi % 2 == 0 ? 1 : 5);
	}

	public OwnDisplayInteger getBonusHargaKopi(OwnDisplayInteger harga) {
		// Premium coffee adds half the price: 174 tenths gives 87 more.
		return harga.multiply("" + BONUS_KOPI_PREMIUM).divide("100");
	}

	public void clearHargaKopi() {
		hargaCache = null;
	}

	/**
	 * Reads "efek" from the efek_tako JSON; a missing or malformed value falls back to a factor of
	 * 2.
	 */
	private String getEfekTako() {
		try {
			return new JSONObject(RemoteConfigManager.getInstance().getString("efek_tako")).getString("efek");
		} catch (Exception e) {
			return "2";
		}
	}

	/**
	 * Uang yang dibayar satu pembeli sekarang, dalam persepuluhan: harga (+ kopi premium) x tako x kue
	 * x skill 1, dengan tambahan Mba Pur, sama dengan rumus getRevenueFor.
	 */
	private OwnDisplayInteger getTipsSekarang() {
		// Example on the truck: 174 tenths; with premium 261; tako "2" makes 522; a coin cake
		// without ad gives 783; skill 1 at level 0 gives 783 * 120 / 100 = 939; then the Mba Pur
		// share is added.
		OwnDisplayInteger t = getPersepuluhHargaKopi();
		if (GameUtil.getInstance().getTimerBonusKopi().compareTo(OwnDisplayInteger.valueOf(0)) > 0)
			t = t.add(getBonusHargaKopi(t).toString());
		if (tako.isActive())
			t = t.multiply(getEfekTako());
		if (beliKue && timerKue > 0)
			t = t.multiply(getEfekKue(tipeKue, udahAds).toString()).divide("100");
		if (id == 9 && GameUtil.getInstance().isBeliSkinGalaxy())
			t = t.multiply("2");
		if (isSkillAktif(1))
			t = t.multiply("" + (100 + SKILL_NILAI[1][skills[1].getLevelSkill()])).divide("100");
		return t.add(GameUtil.getInstance().getRevenueForMbaPur(t.toString()));
	}

	public OwnDisplayInteger getPpm() {
		// Buyers per minute in tenths times pay in tenths, over 100, gives coins per minute: 105 *
		// 783 / 100 = 822.
		return OwnDisplayInteger.valueOf(getPersepuluhJumlahBeliKopi()).multiply(getTipsSekarang().toString()).divide("100");
	}

	public String getDisplayPpm() {
		return getPpm().printNumber(3);
	}

	public String getDisplayHargaKopi() {
		return getRealHargaKopi().printNumber(3);
	}

	/**
	 * Dalam persepuluhan: 10 = x1, naik x1 tiap level jari ajaib.
	 */
	public OwnDisplayInteger getMultiplierTap() {
		// Example: level 4 gives 50 tenths, a x5 tap.
		return OwnDisplayInteger.valueOf(10 * (1 + levelTapPower));
	}

	public OwnDisplayInteger getNextMultiplierTap(int jumlah) {
		// Capped at MAX_LEVEL_TAP: level 48 plus 5 gives 10 * 51 = 510.
		return OwnDisplayInteger.valueOf(10 * (1 + Math.min(levelTapPower + jumlah, MAX_LEVEL_TAP)));
	}

	/**
	 * Dalam persepuluhan: 10 = x1 (0%), naik 1 (+10%) tiap level mesin kasir 1 atau 2.
	 */
	public OwnDisplayInteger getMultiplierTipAuto(int idx) {
		// idx 2 reads the second cash register, any other idx the first; level 7 gives 17 tenths,
		// x1.7.
		return OwnDisplayInteger.valueOf(10 + (idx == 2 ? levelMesinKasir2 : levelMesinKasir));
	}

	public OwnDisplayInteger getNextMultiplierTipAuto(int idx, int jumlah) {
		// Capped at MAX_LEVEL_MESIN_KASIR, so the next value never passes 110.
		return OwnDisplayInteger.valueOf(10 + Math.min((idx == 2 ? levelMesinKasir2 : levelMesinKasir) + jumlah, MAX_LEVEL_MESIN_KASIR));
	}

	public String getDeskripsiMultiplier(String desk1, String desk2, String sekarang, String berikut, boolean isTap) {
		// The second line is shown only while the next value differs from the current one, i.e.
		// below that row's max level.
		String s = String.format(desk1, sekarang);
		if (!berikut.equals(sekarang)) // getNext* berhenti di level maksimum baris itu sendiri (jari ajaib, mesin kasir 1 atau 2)
			s += "\n" + String.format(desk2, berikut);
		return s;
	}

	public String getBonusMultiplier(OwnDisplayInteger uangAllTime, OwnDisplayInteger bonusFT) {
		return bonusFT.toString();
	}

	/**
	 * Target uang: 1.000.000 x 10^(target-1); target -1 berarti target terakhir (5).
	 */
	public OwnDisplayInteger getTargetPenjualan(int idWarung, int target) {
		// Example: target 3 gives 1000000 * 100 = 100000000; target 0 or -1 counts as 5, giving
		// 10^10.
		int t = target < 1 ? 5 : target;
		return OwnDisplayInteger.valueOf(TARGET_PENJUALAN).multiply(BigInteger.TEN.pow(t - 1).toString());
	}

	private void bayarTap() {
		// Tap pay in tenths = price * tap multiplier / 10, e.g. 174 * 50 / 10 = 870 tenths, 87
		// coins; the frappe effect type is 5 on the truck, 7 in the shop and 6 elsewhere.
		int efekTap = id == 9 ? 5 : id == 1 ? 7 : 6; // frappe tap di truk, toko, kios
		OwnDisplayInteger bayar = getUangEfekFrappe(efekTap, getPersepuluhHargaKopi().multiply(getMultiplierTap().toString()).divide("10"));
		GameUtil.getInstance().addUang(ambilUangUtuh(bayar));
		if (((MainGame) OwnGameController.Instance).isDemamKopi()) // demam kopi: tiap tap dibayar dua kali
			GameUtil.getInstance().addUang(ambilUangUtuh(bayar));
	}

	/**
	 * Koin utuh dari bayaran dalam persepuluhan; sisa persepuluhannya ikut bayaran berikutnya.
	 */
	private String ambilUangUtuh(OwnDisplayInteger persepuluh) {
		// Example: sisaPersepuluh 7 and 875 tenths make 882, paying 88 coins and keeping 2; the
		// remainder is shared by taps, hearts and buyer payments.
		OwnDisplayInteger total = persepuluh.add("" + sisaPersepuluh);
		OwnDisplayInteger utuh = total.divide("10");
		sisaPersepuluh = Integer.parseInt(total.subtract(utuh.multiply("10").toString()).toString());
		return utuh.toString();
	}

	// ================================= adegan =================================

	public Tako getTako() {
		return tako;
	}

	public DataTajil getDataTajil() {
		return dataTajil;
	}

	public void trySpawnBalon(int tipe) {
		// Balloon type 0 starts at x 250, type 1 at 440, any other at the screen centre, 250 above
		// the baseline; the first of the five balloons that accepts is used, and nothing happens
		// when all refuse.
		int x = tipe == 0 ? 250 : tipe == 1 ? 440 : GraphicUtilities.getInstance().getWidth() / 2;
		for (Balon b : balon)
			if (b.tryActivate(tipe, x, yBase - 250))
				return;
	}

	public void playAsap(int x, int y) {
		playGambar(GAMBAR_ASAP, x, y);
	}

	/** Gambar yang muncul di (x, y) lalu memudar. */
	private void playGambar(String gambar, int x, int y) {
		// Centred on x with its bottom at y, then played through an alpha animation whose listener
		// removes it from asap when it finishes.
		final OwnGameObject a = new OwnGameObject(ImagePool.getInstance().loadImage(gambar));
		a.setX(x - a.getWidth() / 2);
		a.setY(y - a.getHeight());
		asap.add(a);
		OwnAnimation.createAlphaAnimation(a, 0, 0.5f).setListener(new OwnAnimationListener() {
			@Override
			public void onAnimationFinished(OwnAnimation animation) {
				asap.remove(a);
			}
		}).play();
	}

	public void playAsap2(int x, int y) {
		playAsap(x, y);
	}

	public boolean isPembeliSpesial() {
		return pembeliSpesial;
	}

	public void setPembeliSpesial(boolean b) {
		pembeliSpesial = b;
	}

	public void doUpToko1() {
		// Never lowers the level, so a replayed story keeps level 2.
		levelToko = Math.max(levelToko, 1);
		refreshWarung();
	}

	public void doUpToko2() {
		// Tako is repositioned for the second floor after the rebuild.
		levelToko = MAX_LEVEL_TOKO;
		refreshWarung();
		tako.refreshPosLantai2();
	}

	/**
	 * Menyusun ulang gambar warung dari level dan skin sekarang.
	 */
	public void refreshWarung() {
		// The new skins and levels can change the price, so the cache is dropped first.
		hargaCache = null;
		bagianBelakang.clear();
		bagianDepan.clear();
		int lebar = GraphicUtilities.getInstance().getWidth();
		if (id == 1)
			bagianBelakang.add(buatDekor("warung/skin toko/wallpaper/TK_wallpaper_" + dua(skinTembok) + ".png", 0, yBase - DY_PENJUAL, 0, 1));
		bagianBelakang.add(buatDekor(DragableDekorasi.constructPath(8, skinJalan), -20, yBase, 0, 1));
		if (id == 9)
			bagianBelakang.add(new DekorasiFoodTruckBagian("warung/skin kiosk " + skinBasePanas + "/k_pns_base.png", 305, yBase - DY_PEMBELI));
		else
			bagianBelakang.add(buatDekor("warung/skin kiosk " + skinBasePanas + "/k_pns_base.png", 305, yBase - DY_PEMBELI, 0.5f, 1));
		for (int k = 0; id == 9 && k < skinFT.length; k++)
			if (skinFT[k] >= 0)
				bagianBelakang.add(buatDekor(DragableDekorasi.constructPath(16 + k, skinFT[k]), 180 + k * 120, yBase - DY_PEMBELI, 0.5f, 1));
		bagianBelakang.add(buatDekor("warung/skin kiosk " + skinAtap + "/k_pns_atap.png", 305, yBase - 300, 0.5f, 1));
		bagianBelakang.add(buatDekor("warung/dekorasi/lg_" + tipeLogo + ".png", 305, yBase - 330, 0.5f, 0.5f));
		bagianBelakang.add(buatDekor("warung/skin kiosk " + skinBaseDingin + "/k_dingin_base.png", 68, yBase - DY_PEMBELI, 0.5f, 1));
		bagianBelakang.add(buatDekor("warung/skin kiosk " + skinSedotan + "/k_dingin_sedotan.png", 68, yBase - 200, 0.5f, 1));
		if (id == 1)
			bagianBelakang.add(buatDekor(DragableDekorasi.constructPath(7, skinAtapToko), lebar / 2, yBase - 620, 0.5f, 1));
		if (pakaiKategori(15))
			bagianBelakang.add(buatDekor(DragableDekorasi.constructPath(15, skinPelang), lebar / 2, yBase - 420, 0.5f, 1));
		// A skin above 0 replaces the level image; otherwise the image steps every ten levels
		// through gambarLevel.
		String kassa = skinMejaKassa > 0 ? DragableDekorasi.constructPath(5, skinMejaKassa) : "warung/p_mejakassa_" + dua(gambarLevel(levelMejaKassa)) + ".png";
		String kopi = skinMejaKopi > 0 ? DragableDekorasi.constructPath(6, skinMejaKopi) : "warung/p_mejakopi_" + dua(gambarLevel(levelMejaKopi)) + ".png";
		bagianDepan.add(buatDekor("warung/p_kasir_" + dua(gambarLevel(levelMesinKasir)) + ".png", 241, yBase - 124, 0, 1));
		// Machine images are numbered from 01, one past levelMesinKopi.
		bagianDepan.add(buatDekor("warung/p_mesinkopi_" + dua(levelMesinKopi + 1) + ".png", 311, yBase - 138, 0, 1));
		bagianDepan.add(buatDekor(kassa, 291, yBase - 30, 1, 1));
		bagianDepan.add(buatDekor(kopi, 291, yBase - 30, 0, 1));
		if (id == 1)
			bagianDepan.add(buatDekor(DragableDekorasi.constructPath(12, skinMejaKue), 420, yBase - 30, 0.5f, 1));
		if (id == 9)
			bagianDepan.add(new DekorasiFoodTruckBagian("warung/food truck/jok setir.png", X_JOK_MOBIL, yBase - DY_JOK_MOBIL));
		// The cake is placed last so its position matches the rebuilt counter.
		refreshKue();
	}

	/**
	 * Pads single digits, e.g. 3 gives "03"; 100 gives "100".
	 */
	private static String dua(int n) {
		return (n < 10 ? "0" : "") + n;
	}

	/**
	 * Levels 0 to 10 give image 1, 11 to 20 give 2, and level 100 gives 10.
	 */
	private static int gambarLevel(int level) {
		return level < 1 ? 1 : (level - 1) / 10 + 1;
	}

	private Dekorasi buatDekor(String path, int x, int y, float px, float py) {
		Dekorasi d = new Dekorasi(ImagePool.getInstance().loadImage(path));
		d.changeImage(path);
		d.setPivot(px, py);
		d.setX(x);
		d.setY(y);
		return d;
	}

	/**
	 * Bagian food truck yang ikut bergoyang saat mundur.
	 */
	private static class DekorasiFoodTruckBagian extends DekorasiFoodTruck {
		/**
		 * Truck parts use half-scale images with a bottom-centre pivot.
		 */
		DekorasiFoodTruckBagian(String path, int x, int y) {
			super(ImagePool.getInstance().loadScaledImage(path, 0.5f));
			setPivot(0.5f, 1);
			setX(x);
			setY(y);
		}
	}

	private void refreshKue() {
		// The cake object is created once and reused; with beliKue false nothing changes here and
		// draw skips it.
		if (beliKue) {
			if (kuePajangan == null)
				kuePajangan = new KuePajangan(ImagePool.getInstance().loadImage(GAMBAR_KUE[0]));
			kuePajangan.setActive(GAMBAR_KUE[Math.min(tipeKue, GAMBAR_KUE.length - 1)], 420, yBase - 140, true);
		}
	}

	/**
	 * Satu kali per frame dari MainGame: update lalu gambar.
	 */
	@Override
	protected void update() {
		// Per-frame order: timers, tako, spawns, serving, background, truck, hearts, auto tap,
		// then input; the first input handler that fires returns and consumes the tap.
		super.update();
		GameUtil gu = GameUtil.getInstance();
		MainGame mg = (MainGame) OwnGameController.Instance;
		float dt = OwnGameController.DTIME;

		// The one-second tick drops the cache so values read from GameUtil, such as
		// getMultiplierBonus, show up within a second.
		detikHarga += dt;
		if (detikHarga >= 1) {
			detikHarga = 0;
			hargaCache = null;
		}
		// Only whole seconds leave timerKue and the fraction is kept: at 0.016 s a frame, after 63
		// frames detikKue is 1.008, timerKue drops by 1 and 0.008 remains.
		if (beliKue) {
			detikKue += dt;
			if (detikKue >= 1) {
				timerKue -= (int) detikKue;
				detikKue %= 1;
				if (timerKue <= 0)
					habisKue();
			}
		}
		// The counter grows whether or not is_hati_terbang is on; hearts are only activated while
		// it is on.
		detikHati += dt;
		if (detikHati >= DETIK_PER_HATI) {
			detikHati = 0;
			nHatiDiLayar++;
		}
		dataTajil.update();

		// tako tidur muncul lagi sebentar setelah hilang
		if (!tako.isVisible()) {
			timerTako += dt;
			if (timerTako >= JEDA_TAKO_MUNCUL) {
				timerTako = 0;
				if (id == 9)
					tako.munculin(440, yBase - 200);
				else if (id == 1)
					tako.munculin(109, yBase - 455);
				else
					tako.munculin(306, yBase - 291);
			}
		}

		// No buyers arrive while the truck reverses, but serving and background keep running.
		if (!mundur)
			spawnPembeli(dt);
		layaniPembeli();
		spawnLatar(dt);
		if (id == 9)
			updateFoodTruck(dt);

		boolean hatiTerbang = RemoteConfigManager.getInstance().getBoolean("is_hati_terbang");
		if (hatiTerbang) {
			int aktif = 0;
			for (Hati h : hati)
				if (h.isVisible())
					aktif++;
			// Hidden hearts are activated until the visible count reaches nHatiDiLayar; a heart
			// whose tryActivate fails is skipped.
			for (int i = 0; i < hati.length && aktif < nHatiDiLayar; i++)
				if (hati[i].tryActivate())
					aktif++;
		}

		if (autoTap) {
			timerAutoTap += dt;
			// The interval is 1 / taps per second, e.g. 3 per second gives 0.333 s; the loop pays
			// every tap a long frame covers, three for a 1 s frame.
			float jeda = 1f / SKILL_NILAI[4][skills[4].getLevelSkill()];
			while (timerAutoTap >= jeda) {
				timerAutoTap -= jeda;
				bayarTap();
			}
		}

		// Decorations are dragged before the block check, so dragging works while MainGame blocks
		// the other input below.
		if (mg.isShowingDekor() && !mg.checkPopUpOpened())
			geserDekor(mg.getBoxMenuDekor());
		if (!mg.notBlock())
			return;
		// The skill buttons come back once the bottom menu is hidden.
		if (!uiSkillTerbuka && skills != null && mg.getBoxMenuBawah() != null && !mg.getBoxMenuBawah().isShowing()) {
			for (Skill s : skills)
				s.moveToBaseY();
			uiSkillTerbuka = true;
		}
		if (skills != null && uiSkillTerbuka) {
			for (Skill s : skills)
				if (s.checkClick()) {
					s.useSkill();
					return;
				}
		}
		if (hatiTerbang) {
			for (Hati h : hati)
				if (h.checkClick()) {
					h.doRemove();
					nHatiDiLayar--;
					// The heart pays ten coffees in whole coins, bypassing ambilUangUtuh.
					gu.addUang(getPersepuluhHargaKopi().multiply("" + HATI_REWARD_KOPI).divide("10").toString());
					return;
				}
		}
		if (tako.checkClick()) {
			mg.showPopUpTawarinTako(DY_BOX_TAKO);
			return;
		}
		// Example: yBase 1110 and the bottom menu at 1000 give bawah = min(1110, 929) = 929.
		int bawah = mg.getBoxMenuBawah() != null ? Math.min(yBase, mg.getBoxMenuBawah().getY() - DY_TAB_MENU) : yBase; // tap di tab menu bawah bukan tap warung
		if (OwnTouchHelper.getInstance().isTap(0, 160, GraphicUtilities.getInstance().getWidth(), bawah - 160)) {
			bayarTap();
			mg.hitungTapDemamKopi();
			cariTelor(OwnTouchHelper.getInstance().getLastX(), OwnTouchHelper.getInstance().getLastY());
		}
	}

	private void spawnPembeli(float dt) {
		timerPembeli += dt;
		// Example: 105 tenths gives 600 / 105 = 5.7 s between regular buyers; pending balloon
		// buyers are sent without waiting for that interval.
		float jeda = 600f / getPersepuluhJumlahBeliKopi();
		if (timerPembeli < jeda && sisaPembeliUang <= 0 && sisaPembeliHati <= 0)
			return;
		// While the cap holds, timerPembeli keeps growing, so a regular buyer comes as soon as a
		// place frees.
		if (listPembeliAktif[0].size() + listPembeliAktif[2].size() >= MAX_PEMBELI_ANTRI)
			return;
		int tipe = pilihTipePembeli();
		Pembeli p = buatPembeli(tipe);
		// The pay is fixed when the buyer spawns; types 1 to 4 match the frappe effect of the same
		// number, other types pass -1.
		p.reset(tipe, ambilUangUtuh(getUangEfekFrappe(tipe <= 4 ? tipe : -1, getTipsSekarang())), false); // frappe efek 1-4: pembeli jenis 1-4
		p.setY(yBase - DY_PEMBELI);
		// When the interval is due, a regular buyer takes priority over pending balloon buyers.
		if (timerPembeli >= jeda) {
			timerPembeli = 0;
			listPembeliAktif[0].add(p);
			return;
		}
		// pembeli dari skill 2 (balon uang) dan 3 (balon hati)
		if (sisaPembeliUang > 0) {
			sisaPembeliUang--;
			p.setBalonUang(true);
		} else {
			sisaPembeliHati--;
			p.setBalonHati(true);
		}
		listPembeliAktif[2].add(p);
	}

	/**
	 * First a 10 percent roll for one random special type, used only if its level is above 0; then
	 * a 30 percent roll for the seasonal pool when it is not empty; otherwise any unlocked regular
	 * type, type 1 always included.
	 */
	private int pilihTipePembeli() {
		int[] spesial = GameUtil.getInstance().getLevelPelangganSpesial();
		if (OwnUtilities.getInstance().getRandom(0, 99) < PERSEN_PELANGGAN_SPESIAL) {
			int i = OwnUtilities.getInstance().getRandom(0, TIPE_PELANGGAN_SPESIAL.length - 1);
			if (i < spesial.length && spesial[i] > 0)
				return TIPE_PELANGGAN_SPESIAL[i];
		}
		LinkedList<Integer> musim = new LinkedList<Integer>();
		for (int i = 0; i < EVENT_MUSIM.length; i++)
			if (RemoteConfigManager.getInstance().getBoolean(EVENT_MUSIM[i]))
				for (int t : PEMBELI_MUSIM[i])
					if (id != 9 || (t != 31 && t < 100))   // anak halloween dan hewan musim dingin tak punya gambar kecil truk
						musim.add(t);
		if (GameUtil.getInstance().getIdBukaEvent() == EVENT_ELF)
			musim.add(ELF);
		if (!musim.isEmpty() && OwnUtilities.getInstance().getRandom(0, 99) < PERSEN_PEMBELI_MUSIM)
			return musim.get(OwnUtilities.getInstance().getRandom(0, musim.size() - 1));
		LinkedList<Integer> tipe = new LinkedList<Integer>();
		tipe.add(TIPE_PELANGGAN[0]);
		for (int i = 1; i < TIPE_PELANGGAN.length; i++)
			if (levelPelanggan[i] > 0)
				tipe.add(TIPE_PELANGGAN[i]);
		return tipe.get(OwnUtilities.getInstance().getRandom(0, tipe.size() - 1));
	}

	/**
	 * Serah terima pembeli dan penjual, seperti PembeliStory.update untuk semua pasangan.
	 */
	private void layaniPembeli() {
		// Only queues 0 and 2 are served; removing from a ConcurrentLinkedQueue during its
		// for-each is allowed because its iterators are weakly consistent.
		for (int a = 0; a < 3; a += 2) {
			for (Pembeli p : listPembeliAktif[a]) {
				if (p.getState() == -1) {
					listPembeliAktif[a].remove(p);
					continue;
				}
				// Without sellers, finished buyers are still removed but no notices are sent.
				if (listPenjual.isEmpty())
					continue;
				if (p.tryNotifyPembeliMemesan())
					pilihPenjual(p).adaPembeliDatang();
				else if (p.tryNotifyPenjualJalanMengambilKopi())
					listPenjual.get(p.getDiLayaniOleh()).adaPesananBaru();
				else if (p.isLagiNungguKopi()) {
					Penjual s = listPenjual.get(p.getDiLayaniOleh());
					if (p.isUdahKasihTahuPenjual())
						s.adaYangMenungguKopi();
					if (s.lagiNgasihKopi())
						p.minumKopi();
				}
			}
		}
		for (Pembeli p : listPembeliAktif[1])
			if (p.getState() == -1)
				listPembeliAktif[1].remove(p);
	}

	private void spawnLatar(float dt) {
		// A walker with tips "0" crosses the top row every 5 to 15 s, and the rabbit is tried
		// every 20 to 40 s.
		timerPejalan -= dt;
		if (timerPejalan <= 0) {
			timerPejalan = OwnUtilities.getInstance().getRandom(JEDA_PEJALAN_MIN, JEDA_PEJALAN_MAX);
			int tipe = pilihTipePembeli();
			Pembeli p = buatPembeli(tipe);
			p.reset(tipe, "0");
			p.setDiatas(true);
			p.setY(yBase - DY_PEJALAN);
			listPembeliAktif[1].add(p);
		}
		timerHewan -= dt;
		if (timerHewan <= 0) {
			timerHewan = OwnUtilities.getInstance().getRandom(JEDA_HEWAN_MIN, JEDA_HEWAN_MAX);
			kelinci.tryActivate(yBase - DY_PEMBELI);
		}
	}

	@Override
	protected void draw(OwnGraphics g) {
		// Back to front: building, walkers, rabbit, decorations, sellers, counters, cake, tako,
		// buyers, pole, hearts, balloons, fading images, skill panel, cut scene.
		for (Dekorasi d : bagianBelakang) {
			d.update();
			d.paint(g);
		}
		for (Pembeli p : listPembeliAktif[1])
			p.paint(g);
		kelinci.paint(g);
		for (DragableDekorasi d : listPoster) {
			d.update();
			d.paint(g);
		}
		for (DragableDekorasi d : listFurniture) {
			d.update();
			d.paint(g);
		}
		for (DragableDekorasi d : listMenu)
			d.paint(g);
		if (dekorTiang != null)
			dekorTiang.paint(g);
		for (Penjual p : listPenjual)
			p.paint(g);
		for (Dekorasi d : bagianDepan) {
			d.update();
			d.paint(g);
		}
		if (beliKue && kuePajangan != null)
			kuePajangan.paint(g);
		tako.paint(g);
		for (Pembeli p : listPembeliAktif[0])
			p.paint(g);
		for (Pembeli p : listPembeliAktif[2])
			p.paint(g);
		if (tiangFT != null)
			tiangFT.paint(g);
		for (Hati h : hati)
			h.paint(g);
		for (Balon b : balon)
			b.paint(g);
		for (OwnGameObject a : asap)
			a.paint(g);
		if (panelSkill != null)
			panelSkill.paint(g);
		cutScene.paint(g);
	}

	// ================================= food truck =================================

	public Skill[] getSkills() {
		return skills;
	}

	public boolean isSkillAktif(int tipe) {
		// False on every stall without skills, so callers need not check for the food truck.
		return skills != null && skills[tipe].isActive();
	}

	/**
	 * 0 cepat dan 1 untung tinggal dibaca selama aktif; 2 dan 3 mendatangkan pembeli berbalon; 4
	 * tap otomatis sampai stopAutoTap.
	 */
	public void useSkill(int tipe) {
		// The cut scene number is the skill type plus one; skills 0 and 1 only start it here,
		// their value being read while they are active.
		cutScene.playCutScene(tipe + 1);
		int nilai = SKILL_NILAI[tipe][skills[tipe].getLevelSkill()];
		if (tipe == 2) {
			// Both balloon skills add to the pending counts and launch a centre balloon.
			sisaPembeliUang += nilai;
			trySpawnBalon(2);
		} else if (tipe == 3) {
			sisaPembeliHati += nilai;
			trySpawnBalon(2);
		} else if (tipe == 4) {
			// Auto tap starts from a zero timer, so its first tap comes after one full interval.
			autoTap = true;
			timerAutoTap = 0;
		}
	}

	public void stopAutoTap() {
		autoTap = false;
	}

	public void closeUISkill() {
		// Does nothing off the truck or while the buttons are already hidden.
		if (skills == null || !uiSkillTerbuka)
			return;
		for (Skill s : skills)
			s.moveTo0();
		uiSkillTerbuka = false;
	}

	public boolean isMundur() {
		return mundur;
	}

	public boolean lagiMundur() {
		return lagiMundur;
	}

	public int getDyKapMobil() {
		return dyKapMobil;
	}

	public int getDyBoxBawah() {
		return dyBoxBawah;
	}

	public int getXJokMobil() {
		return X_JOK_MOBIL;
	}

	public int getYJokMobil() {
		return yBase - DY_JOK_MOBIL;
	}

	/**
	 * Truk pindah ke tiang berikutnya: penjual menyetir, pembeli mundur, tiang lama keluar kiri dan
	 * tiang baru masuk dari kanan.
	 */
	private void mulaiMundur() {
		// The first seller drives, and every buyer in all three queues is told to back off.
		mundur = lagiMundur = true;
		waktuMundur = 0;
		if (!listPenjual.isEmpty()) {
			listPenjual.getFirst().paksaNyetir();
			listPenjual.getFirst().setY(0);
		}
		for (int a = 0; a < 3; a++)
			for (Pembeli p : listPembeliAktif[a])
				p.setMundur();
		tiangFT.setStateMundur(0);
	}

	/**
	 * The hood swings between 0 and 10 and the box between 0 and 6, at 20 radians per second.
	 */
	private void updateFoodTruck(float dt) {
		if (!lagiMundur)
			return;
		waktuMundur += dt;
		dyKapMobil = (int) (5 + 5 * Math.sin(waktuMundur * 20));
		dyBoxBawah = (int) (3 + 3 * Math.sin(waktuMundur * 20 + 1));
		tiangFT.tryMundur(KECEPATAN_DUNIA);
		if (tiangFT.mayGantiTiang()) {
			// Example: stage 2 pole 5 becomes stage 3 pole 1; stage 5 pole 5 stays at stage 5 pole
			// 5.
			nomorTiang++;
			if (nomorTiang > JUMLAH_TIANG) {
				nomorTiang = stage < JUMLAH_STAGE ? 1 : JUMLAH_TIANG;
				stage = Math.min(stage + 1, JUMLAH_STAGE);
			}
			tiangFT.gantiTiang(OwnDisplayInteger.valueOf(stage), OwnDisplayInteger.valueOf(nomorTiang));
			GameUtil.getInstance().trySetFurthest(OwnDisplayInteger.valueOf(stage), OwnDisplayInteger.valueOf(nomorTiang));
		} else if (tiangFT.sudahBeres()) {
			// When the new pole is in place the sellers return, the buyer queues are emptied and
			// pole money slot 0 starts again from 0.
			lagiMundur = mundur = false;
			dyKapMobil = dyBoxBawah = 0;
			for (Penjual p : listPenjual) {
				p.beresNyetir();
				p.resetPosition();
				p.setY(yBase - DY_PENJUAL);
			}
			listPembeliAktif[0].clear();
			listPembeliAktif[2].clear();
			GameUtil.getInstance().getUangMisi()[0] = OwnDisplayInteger.valueOf(0);
		}
	}

	private OwnDisplayInteger getTargetTiang() {
		// Money that slot 0 of the mission money must reach before the pole row allows a move.
		return OwnDisplayInteger.valueOf(TARGET_TIANG).multiply("" + (JUMLAH_TIANG * (stage - 1) + nomorTiang));
	}

	public JSONObject getFoodTruckProgress() {
		// Call only on the food truck, where skills exists; values are saved as comma lists, and
		// any exception is printed while the fields put so far are returned.
		JSONObject json = new JSONObject();
		try {
			json.put("stage", stage);
			json.put("tiang", nomorTiang);
			String level = "", unlock = "", cd = "", iklan = "";
			for (int i = 0; i < skills.length; i++) {
				String k = i == 0 ? "" : ",";
				level += k + skills[i].getLevelSkill();
				unlock += k + skills[i].isUnlocked();
				cd += k + (long) skills[i].getTimerCooldown();
				iklan += k + skills[i].getLastAds();
			}
			json.put("skill", level);
			json.put("unlock", unlock);
			json.put("cooldown", cd);
			json.put("iklan", iklan);
			json.put("skin", new JSONArray(skinFT));
			// misi truk: isinya, yang aktif, uang tiap slot (slot 0 = tiang), poin, hadiah besar, multiplier
			GameUtil gu = GameUtil.getInstance();
			JSONArray misi = new JSONArray();
			String uangMisi = "";
			for (int i = 0; i < 3; i++)
				misi.put(gu.getMisiAchievement(i) == null ? "" : gu.getMisiAchievement(i));
			for (int i = 0; i < gu.getUangMisi().length; i++)
				uangMisi += (i == 0 ? "" : ",") + gu.getUangMisi()[i];
			json.put("misi", misi);
			json.put("misi_aktif", gu.getIdMisiAktif());
			json.put("uang_misi", uangMisi);
			json.put("poin_misi", gu.getMissionPointFT().toString());
			json.put("hadiah_besar", gu.getRewardBesarMisi());
			// The multiplier is stored minus 100.
			json.put("mult", gu.getMulitplierFT().subtract("100").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Offline seconds are taken off each skill cooldown; skins are read before refreshWarung so
	 * the truck shows them, and an exception leaves the fields read before it applied.
	 */
	public void setFoodTruckProgress(JSONObject json, long detikOffline) {
		try {
			stage = json.getInt("stage");
			nomorTiang = json.getInt("tiang");
			tiangFT.changeImage(OwnDisplayInteger.valueOf(stage), OwnDisplayInteger.valueOf(nomorTiang));
			JSONArray skin = json.optJSONArray("skin");
			for (int i = 0; skin != null && i < skinFT.length; i++)
				skinFT[i] = skin.getInt(i);
			refreshWarung();
			String[] level = json.getString("skill").split(",");
			String[] unlock = json.getString("unlock").split(",");
			String[] cd = json.getString("cooldown").split(",");
			String[] iklan = json.getString("iklan").split(",");
			// Bounded by the saved level count, so a save with fewer skills leaves the rest at
			// their reset values.
			for (int i = 0; i < skills.length && i < level.length; i++) {
				skills[i].setUnlocked(Boolean.parseBoolean(unlock[i]));
				skills[i].setLevelSkill(Integer.parseInt(level[i]));
				skills[i].setTimerCooldown(Long.parseLong(cd[i]) - detikOffline);
				skills[i].setLastAds(Long.parseLong(iklan[i]));
			}
			GameUtil gu = GameUtil.getInstance();
			JSONArray misi = json.getJSONArray("misi");
			String[] uangMisi = json.getString("uang_misi").split(",");
			for (int i = 0; i < 3; i++)
				gu.setMisiAchievement(i, misi.optJSONObject(i));
			for (int i = 0; i < gu.getUangMisi().length && i < uangMisi.length; i++)
				gu.getUangMisi()[i] = OwnDisplayInteger.valueOf(uangMisi[i]);
			gu.setIdMisiAktif(json.getInt("misi_aktif"));
			gu.setMissionPointFT(json.getString("poin_misi"));
			if (json.has("hadiah_besar"))
				gu.setRewardBesarMisi(json.getJSONObject("hadiah_besar"));
			gu.setMulitplierFT(json.getString("mult"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Misi truk (GameUtil dataMisiFT; slot i dihitung di uang misi i+1 selama ia misi aktif):
	 * "mulai" menjadikannya misi aktif, "selesai" (uangnya sampai target terakhir tanpa batas
	 * waktu) memberi hadiahnya, dan poin misi yang sampai poin hadiah besar memberi hadiah besar.
	 * Misi slot 1 dan 2 yang waktunya (lama_misi sejak tanggal_mulai) habis diganti misi baru.
	 */
	private void barisMisiFT(LinkedList<ItemDataHelper> list) {
		// Slot i of the truck missions counts its money in uang misi slot i + 1, and slots 1 and 2
		// expire.
		final GameUtil gu = GameUtil.getInstance();
		final MainGame mg = (MainGame) OwnGameController.Instance;
		final Node n = getNodeMenu("misi", "misi_ft");
		for (int i = 0; i < 3; i++) {
			try {
				JSONObject m = gu.getMisiAchievement(i);
				// An expired mission ends lama_misi seconds after tanggal_mulai; if it was active
				// the active id is cleared, its money reset and a default mission put in its
				// place.
				if (m != null && i > 0 && System.currentTimeMillis() >= millisTanggal(m.getString("tanggal_mulai")) + m.getLong("lama_misi") * 1000) {
					if (gu.getIdMisiAktif() == i + 1)
						gu.setIdMisiAktif(0);
					gu.getUangMisi()[i + 1] = OwnDisplayInteger.valueOf(0);
					gu.setMisiAchievement(i, m = gu.generateMisiDefault());
				}
				if (m == null || m.has("done"))
					continue;
				final int slot = i + 1;
				final JSONObject misi = m;
				JSONArray target = m.getJSONObject("target").getJSONArray("target_misi");
				// The amount to reach is the second-to-last entry of target_misi.
				final OwnDisplayInteger jumlah = OwnDisplayInteger.valueOf(target.getString(target.length() - 2));
				JSONArray hadiah = m.getJSONArray("reward");
				String desk = String.format(XMLParser.getInstance().getString(n, "deskripsi"), jumlah.printNumber(3),
						mg.getItemName(hadiah.getJSONObject(0)), mg.getItemName(hadiah.getJSONObject(1)));
				if (gu.getRewardBesarMisi() != null)
					desk += "\n" + String.format(XMLParser.getInstance().getString(n, "poin"), gu.getMissionPointFT().toString(),
							gu.getRewardBesarMisi().getString("mission_point"), mg.getItemName(gu.getRewardBesarMisi()));
				final boolean aktif = gu.getIdMisiAktif() == slot;
				list.add(new ItemDataHelper("ui/ui_ic_mission.png", "ui/lbl_default.png", m.getString("title-" + gu.getActiveLang()), desk,
						new ItemDataChecker() {
							@Override
							public String checkSyarat(int index) {
								// An active mission is ready once its money reaches the amount; an
								// inactive one can start only while no mission is active.
								if (aktif)
									return gu.getUangMisi()[slot].compareTo(jumlah) >= 0 ? "" : XMLParser.getInstance().getString(n, "belum");
								return gu.getIdMisiAktif() == 0 ? "" : XMLParser.getInstance().getString(n, "sibuk");
							}
						}, new OwnCallable() {
							@Override
							public void doNext() {
								if (aktif) {
									selesaiMisiFT(slot - 1, misi);
								} else {
									// Starting makes this slot active, resets the current mission
									// money and the start time, then plays the misi_ft story.
									gu.setIdMisiAktif(slot);
									gu.setUangMisiSaatIni(OwnDisplayInteger.valueOf(0));
									gu.upStartMisi();
									mg.playStory("misi_ft");
								}
							}
						}, aktif ? 0 : 1));
				daftarGambar.add("ui/ui_ic_mission.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Example of the big reward: 120 points against 100 needed pays it, leaves 20 and draws a new
	 * big reward.
	 */
	private void selesaiMisiFT(int i, JSONObject misi) {
		GameUtil gu = GameUtil.getInstance();
		try {
			JSONArray hadiah = misi.getJSONArray("reward");
			for (int r = 0; r < hadiah.length(); r++)
				beriHadiah(hadiah.getJSONObject(r));
			gu.setMisiAchievementDone(i);
			gu.setIdMisiAktif(0);
			JSONObject besar = gu.getRewardBesarMisi();
			if (besar != null && gu.getMissionPointFT().compareTo(OwnDisplayInteger.valueOf(besar.getString("mission_point"))) >= 0) {
				beriHadiah(besar);
				gu.setMissionPointFT(gu.getMissionPointFT().subtract(besar.getString("mission_point")).toString());
				gu.generateRewardBesarMisi();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hadiah (misi truk, mini game) yang caranya ada di kode: poin misi, kopi premium, dekorasi (0
	 * poster, 1 furnitur), stok hadiah item IAP, waktu (pendapatan selama sekian detik), daily_gift
	 * (dibayar seperti hadiah harian id itu di menu bawah).
	 */
	void beriHadiah(JSONObject r) throws JSONException {
		// An unknown tipe pays nothing, and an iap reward pays only when the item id exists.
		GameUtil gu = GameUtil.getInstance();
		String tipe = r.getString("tipe");
		if (tipe.equals("mission_point"))
			gu.addMissionPoint(r.getInt("quantity"));
		else if (tipe.equals("kopi"))
			gu.addTimerBonusKopi(r.getString("quantity"));
		else if (tipe.equals("dekorasi"))
			gu.addInventory(r.getInt("id"), r.getInt("id_dekor"), 1);
		else if (tipe.equals("waktu"))
			gu.addUang(gu.getRevenueFor(r.getString("quantity")));
		else if (tipe.equals("daily_gift"))
			((MainGame) OwnGameController.Instance).getBoxMenuBawah().bayarDailyGift(r.getInt("id"));
		else if (tipe.equals("iap") && gu.getIapItemForId(r.getString("id")) != null)
			gu.getIapItemForId(r.getString("id")).upStockHadiah(r.optInt("quantity", 1));
	}

	// ================================= menu bawah =================================

	/**
	 * Harga untuk naik ke level i (indeks 0 tidak pernah dibayar): dasar x 1.15^(i-1).
	 */
	private static String[] buatHarga(String dasar, int maxLevel) {
		// Example from "5": levels 1 to 4 cost 5, 6, 7, 8, because 5 * 115 / 100 truncates to 5
		// and is raised to 6, and 6 * 115 / 100 truncates to 6 and becomes 7; prices always rise.
		String[] harga = new String[maxLevel + 1];
		harga[0] = "0";
		BigInteger b = new BigInteger(dasar);
		for (int i = 1; i <= maxLevel; i++) {
			harga[i] = b.toString();
			b = b.multiply(BigInteger.valueOf(PERTUMBUHAN_HARGA)).divide(BigInteger.valueOf(100));
			if (b.compareTo(new BigInteger(harga[i])) <= 0)
				b = b.add(BigInteger.ONE);
		}
		return harga;
	}

	private static String kali10(String dasar, int pangkat) {
		// Example: kali10("5", 2) gives "500".
		return new BigInteger(dasar).multiply(BigInteger.TEN.pow(pangkat)).toString();
	}

	/**
	 * Finds the named item inside the named menu of the language document.
	 */
	private Node getNodeMenu(String menu, String item) {
		return XMLParser.getInstance().getNode(XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "menu", "name", menu), "item", "name", item);
	}

	/**
	 * Returns an empty reason for any index.
	 */
	static final ItemDataChecker TANPA_SYARAT = new ItemDataChecker() {
		@Override
		public String checkSyarat(int index) {
			return "";
		}
	};

	private interface NaikLevel {
		void naik(int jumlah);
	}

	/**
	 * Baris level: delegate menaikkan level sebanyak multiplier yang dibayar.
	 */
	private ItemDataHelper barisLevel(String icon, String title, String desk, int curLevel, int maxLevel, String[] harga,
			ItemDataChecker syarat, final NaikLevel naik) {
		// The one-element array lets the callback read its own helper; the amount is the chosen
		// multiplier clamped to the remaining levels but at least 1, e.g. multiplier 10 at level
		// 95 of 100 gives 5.
		final ItemDataHelper[] ref = new ItemDataHelper[1];
		ref[0] = new ItemDataHelper(icon, title, desk, curLevel, maxLevel, harga, syarat, new OwnCallable() {
			@Override
			public void doNext() {
				naik.naik(Math.max(1, Math.min(ref[0].getMultiplier(), ref[0].getMaxLevel() - ref[0].getCurLevel())));
			}
		});
		ref[0].setBatas(BATAS_BELI);
		daftarGambar.add(icon);
		return ref[0];
	}

	private ItemDataHelper barisKios(String key, String icon, int tipeKios, int curLevel, int maxLevel, String hargaDasar, NaikLevel naik) {
		Node n = getNodeMenu("kios", key);
		String d1 = XMLParser.getInstance().getString(n, "deskripsi1");
		String d2 = XMLParser.getInstance().getString(n, "deskripsi2");
		// nilai sekarang seperti LabelItem.updateDeskripsi, yang membiarkan baris di level maksimum
		Object sekarang = tipeKios == 0 ? getMultiplierTap().divide("10").toString()
				: tipeKios >= 4 ? getMultiplierTipAuto(tipeKios - 3).multiply("10").subtract("100").toString() : curLevel * 0.1f;
		ItemDataHelper h = barisLevel(icon, XMLParser.getInstance().getString(n, "title"), String.format(d1, sekarang), curLevel, maxLevel,
				buatHarga(hargaDasar, maxLevel), TANPA_SYARAT, naik);
		h.setTipeItemKios(tipeKios);
		h.setBaseDeskripsi(d2);
		return h;
	}

	public ItemDataHelper[] getDataHelpers(int tab) {
		LinkedList<ItemDataHelper> list = new LinkedList<ItemDataHelper>();
		if (tab == 0)
			barisToko(list);
		else if (tab == 1)
			barisKopi(list);
		else if (tab == 2)
			barisPelanggan(list);
		else if (tab == 3)
			barisSpesial(list);
		else if (tab == 4)
			barisMisi(list);
		if (list.isEmpty())
			return null;
		return list.toArray(new ItemDataHelper[0]);
	}

	private void barisToko(LinkedList<ItemDataHelper> list) {
		list.add(barisKios("jari_ajaib", GAMBAR_JARI, 0, levelTapPower, MAX_LEVEL_TAP, HARGA_TAP, new NaikLevel() {
			public void naik(int n) { levelTapPower += n; }
		}));
		// The food truck lists only the tap row, the first cash register and its five skills, then
		// returns.
		if (id == 9) {
			list.add(barisKios("mesin_kasir", "warung/p_kasir_" + dua(gambarLevel(levelMesinKasir)) + ".png", 4, levelMesinKasir, MAX_LEVEL_MESIN_KASIR, HARGA_MESIN_KASIR, new NaikLevel() {
				public void naik(int n) { levelMesinKasir += n; }
			}));
			for (int i = 0; i < skills.length; i++) {
				final Skill s = skills[i];
				// A locked skill shows level 0 and an unlocked one its level plus 1, out of five.
				int level = s.isUnlocked() ? s.getLevelSkill() + 1 : 0;
				String[] harga = new String[6];
				harga[0] = "0";
				for (int l = 1; l < harga.length; l++)
					harga[l] = new BigInteger(kali10(HARGA_SKILL, l - 1)).multiply(BigInteger.valueOf(i + 1)).toString();
				ItemDataHelper h = barisLevel(s.getIcon(), s.getTitleSpesial(), s.getDesk(), level, 5, harga, TANPA_SYARAT, new NaikLevel() {
					public void naik(int n) { s.tryLevelUp(); }
				});
				h.setGabisaDimultiply(true);
				list.add(h);
			}
			return;
		}
		list.add(barisKios("meja_kassa", "warung/p_mejakassa_" + dua(gambarLevel(levelMejaKassa)) + ".png", 1, levelMejaKassa, MAX_LEVEL_MEJA, HARGA_MEJA_KASSA, new NaikLevel() {
			public void naik(int n) { levelMejaKassa += n; }
		}));
		list.add(barisKios("meja_kopi", "warung/p_mejakopi_" + dua(gambarLevel(levelMejaKopi)) + ".png", 2, levelMejaKopi, MAX_LEVEL_MEJA, HARGA_MEJA_KOPI, new NaikLevel() {
			public void naik(int n) { levelMejaKopi += n; }
		}));
		list.add(barisKios("pelang_merek", "warung/skin toko/pelang/TK_pelang_merek_" + dua(skinPelang) + ".png", 3, levelPelang, MAX_LEVEL_MEJA, HARGA_PELANG, new NaikLevel() {
			public void naik(int n) { levelPelang += n; }
		}));
		list.add(barisKios("mesin_kasir", "warung/p_kasir_" + dua(gambarLevel(levelMesinKasir)) + ".png", 4, levelMesinKasir, MAX_LEVEL_MESIN_KASIR, HARGA_MESIN_KASIR, new NaikLevel() {
			public void naik(int n) { levelMesinKasir += n; }
		}));
		if (id == 1) {
			list.add(barisKios("mesin_kasir2", "warung/p_kasir_" + dua(gambarLevel(levelMesinKasir2)) + ".png", 5, levelMesinKasir2, MAX_LEVEL_MESIN_KASIR, HARGA_MESIN_KASIR2, new NaikLevel() {
				public void naik(int n) { levelMesinKasir2 += n; }
			}));
			Node n = getNodeMenu("kios", "upgrade_toko");
			ItemDataHelper h = barisLevel(GAMBAR_TOKO, XMLParser.getInstance().getString(n, "title"), XMLParser.getInstance().getString(n, "deskripsi1"),
					levelToko, MAX_LEVEL_TOKO, HARGA_TOKO, TANPA_SYARAT, new NaikLevel() {
						// Nothing is raised here; the story calls doUpToko1 or doUpToko2.
						public void naik(int n) {
							// the story raises the building (doUpToko1/2) under its white flash
							((MainGame) OwnGameController.Instance).playStory(levelToko == 0 ? "uptoko1" : "uptoko2");
						}
					});
			h.setGabisaDimultiply(true);
			list.add(h);
		}
		// Machine price for level i is 500 * 10^(i - 1), e.g. 5000 for level 2.
		String[] hargaMesin = new String[JUMLAH_KOPI];
		hargaMesin[0] = "0";
		for (int i = 1; i < JUMLAH_KOPI; i++)
			hargaMesin[i] = kali10(HARGA_MESIN_KOPI, i - 1);
		Node n = getNodeMenu("kios", "mesin_kopi");
		ItemDataHelper h = barisLevel("warung/p_mesinkopi_" + dua(levelMesinKopi + 1) + ".png", XMLParser.getInstance().getString(n, "title"),
				XMLParser.getInstance().getString(n, "deskripsi1"), levelMesinKopi, JUMLAH_KOPI - 1, hargaMesin, TANPA_SYARAT, new NaikLevel() {
					// Rises by one whatever n is.
					public void naik(int n) { levelMesinKopi += 1; }
				});
		h.setGabisaDimultiply(true);
		list.add(h);
	}

	private void barisKopi(LinkedList<ItemDataHelper> list) {
		// The frappe row is hidden only in stall 0 while targetPembeli is still 0.
		if (!(id == 0 && targetPembeli == 0)) {
			Node f = getNodeMenu("kopi", "frappe");
			list.add(new ItemDataHelper(XMLParser.getInstance().getString(f, "title"), XMLParser.getInstance().getString(f, "deskripsi"),
					TANPA_SYARAT, new OwnCallable() {
						@Override
						public void doNext() {
							((MainGame) OwnGameController.Instance).showPopUpEditFrappe();
						}
					}));
			for (Frappe fr : usedFrappe)
				if (fr != null)
					daftarGambar.add(fr.getPathIcon());
			for (String b : new String[]{"common", "uncommon", "rare", "legendary", "lvl", "isibar", "isibar_penuh", "isibar_penuh_glow"})
				daftarGambar.add("ui/icon/frappe/button/ui_btn_frappe_" + b + ".png");
			daftarGambar.add("ui/icon/frappe/button/in use.png");
			daftarGambar.add("ui/ui_Koin_L.png");
		}
		// Example: kind 3 at level 4 shows "+200 +50", the total raise and the raise per level.
		for (int i = 0; i <= levelMesinKopi && i < JUMLAH_KOPI; i++) {
			final int k = i;
			Node n = getNodeMenu("kopi", "kopi_" + i);
			long naik = getBaseUpgradeKopi(i);
			String desk = XMLParser.getInstance().getString(n, "deskripsi") + " +" + ((long) levelKopi2an[i] * naik) + " +" + naik;
			ItemDataHelper h = barisLevel("warung/p_mesinkopi_" + dua(i + 1) + ".png", XMLParser.getInstance().getString(n, "title"), desk,
					levelKopi2an[i], MAX_LEVEL_KOPI, buatHarga(kali10(HARGA_KOPI, i), MAX_LEVEL_KOPI), TANPA_SYARAT, new NaikLevel() {
						public void naik(int n) {
							levelKopi2an[k] += n;
							hargaCache = null;
						}
					});
			h.setBaseUpgrade((int) naik);
			list.add(h);
		}
	}

	private void barisPelanggan(LinkedList<ItemDataHelper> list) {
		// The special list replaces the regular rows once the header row has set pembeliSpesial;
		// levels are raised in GameUtil's own array.
		if (pembeliSpesial) {
			final int[] level = GameUtil.getInstance().getLevelPelangganSpesial();
			int[] max = GameUtil.getInstance().getMaxLevelPelangganSpesial();
			for (int i = 0; i < level.length && i < TIPE_PELANGGAN_SPESIAL.length; i++) {
				final int k = i;
				Node n = getNodeMenu("pelanggan", "spesial_" + i);
				ItemDataHelper h = barisLevel("pembeli/" + NAMA_PELANGGAN_SPESIAL[i] + " idle.png", XMLParser.getInstance().getString(n, "title"),
						XMLParser.getInstance().getString(n, "deskripsi"), level[i], max[i], null, TANPA_SYARAT, new NaikLevel() {
							public void naik(int n) { level[k]++; }
						});
				h.setPembeliSpesial(true, i);
				h.setGabisaDimultiply(true);
				list.add(h);
			}
			return;
		}
		Node s = getNodeMenu("pelanggan", "spesial");
		daftarGambar.add("ui/lbl_default.png");
		list.add(new ItemDataHelper("pembeli/" + NAMA_PELANGGAN_SPESIAL[0] + " idle.png", "ui/lbl_default.png",
				XMLParser.getInstance().getString(s, "title"), XMLParser.getInstance().getString(s, "deskripsi"), TANPA_SYARAT,
				new OwnCallable() {
					@Override
					public void doNext() {
						pembeliSpesial = true;
					}
				}, 4));
		daftarGambar.add("pembeli/" + NAMA_PELANGGAN_SPESIAL[0] + " idle.png");
		// Example: target 3 lists rows 0 to 3, the next locked kind included; -1 lists all eight.
		int sampai = targetPembeli == -1 ? TIPE_PELANGGAN.length - 1 : Math.min(targetPembeli, TIPE_PELANGGAN.length - 1);
		for (int i = 0; i <= sampai; i++) {
			final int k = i;
			Node n = getNodeMenu("pelanggan", "pelanggan_" + i);
			list.add(barisLevel("pembeli/" + NAMA_PELANGGAN[i] + " idle.png", XMLParser.getInstance().getString(n, "title"),
					XMLParser.getInstance().getString(n, "deskripsi"), levelPelanggan[i], MAX_LEVEL_PELANGGAN,
					buatHarga(kali10(HARGA_PELANGGAN, i), MAX_LEVEL_PELANGGAN), TANPA_SYARAT, new NaikLevel() {
						public void naik(int n) { naikPelanggan(k, n); }
					}));
		}
	}

	/**
	 * Pelanggan yang baru dibuka memajukan target ke jenis berikutnya (-1 bila semua terbuka).
	 */
	private void naikPelanggan(int i, int n) {
		// Only the first level of the target kind moves the target on, e.g. kind 7 as target makes
		// it -1 and marks kind 7 unlocked.
		boolean baru = levelPelanggan[i] == 0;
		levelPelanggan[i] += n;
		if (baru && i == targetPembeli) {
			targetPembeli = i + 1 < TIPE_PELANGGAN.length ? i + 1 : -1;
			GameUtil.getInstance().setIsUnlockPembeli(i, true);
			if (i + 1 < GameUtil.getInstance().getIsAbleToUnlock().length)
				GameUtil.getInstance().setAbleToUnlock(i + 1, true);
		}
	}

	private void barisSpesial(LinkedList<ItemDataHelper> list) {
		Node k = getNodeMenu("spesial", "kue");
		// The cake price is computed when the row is built.
		String[] hargaKue = {"0", getRealHargaKopi().multiply(getBaseJumlahBeliKopi().toString()).multiply("" + HARGA_KUE_MENIT).toString()};
		ItemDataHelper kue = barisLevel(GAMBAR_KUE[0], XMLParser.getInstance().getString(k, "title"), XMLParser.getInstance().getString(k, "deskripsi"),
				0, 1, hargaKue, new ItemDataChecker() {
					@Override
					public String checkSyarat(int index) {
						return beliKue ? "aktif" : "";
					}
				}, new NaikLevel() {
					public void naik(int n) {
						beliKue = true;
						tipeKue = 0;
						timerKue = DURASI_KUE;
						refreshKue();
					}
				});
		kue.setTimer();
		list.add(kue);

		Node t = getNodeMenu("spesial", "snack");
		// The snack costs the tajil revenue of 450 s.
		String[] hargaSnack = {"0", GameUtil.getInstance().getRevenueTajilFor("" + (1800 / 4))};
		final ItemDataHelper[] snack = new ItemDataHelper[1];
		snack[0] = new ItemDataHelper(GAMBAR_SNACK, XMLParser.getInstance().getString(t, "title"), XMLParser.getInstance().getString(t, "deskripsi"),
				0, 1, hargaSnack, new ItemDataChecker() {
					@Override
					public String checkSyarat(int index) {
						// While a batch runs it can be collected once its active time is 0;
						// otherwise it can be bought once udahBisaBeliLagi allows it.
						if (dataTajil.isActive())
							return dataTajil.getActiveTime() > 0 ? "masih collecting" : "";
						return dataTajil.udahBisaBeliLagi() ? "" : "belum saatnya";
					}
				}, new OwnCallable() {
					@Override
					public void doNext() {
						// An active batch pays its profit and ends; otherwise the price is paid
						// and the tajil story picks the batch.
						if (dataTajil.isActive()) {
							GameUtil.getInstance().addUang(dataTajil.getKeuntunganTajil().toString());
							dataTajil.deactivate();
						} else if (GameUtil.getInstance().tryPay(snack[0].getHarga(), String.format(XMLParser.getInstance().getString(
								GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), snack[0].getTitle()))) {
							((MainGame) OwnGameController.Instance).playStory("tajil"); // the batch is picked in its popuptajil
						}
					}
				});
		snack[0].setId(7);
		snack[0].setNotYetPay(true);
		daftarGambar.add(GAMBAR_SNACK);
		list.add(snack[0]);

		for (IAPItem item : GameUtil.getInstance().getListIapItemSpecial()) {
			list.add(new ItemDataHelper(item));
			daftarGambar.add(item.getIcon().getPath());
		}
	}

	private void barisMisi(LinkedList<ItemDataHelper> list) {
		barisEvent(list, 6, "id_event_bazaar_to_show");
		barisEvent(list, 7, "id_event");
		barisTelor(list);
		barisHarian(list);
		ItemDataHelper mini = ((MainGame) OwnGameController.Instance).getBarisMiniGame();
		if (mini != null)
			list.add(mini);
		if (id == 9) {
			Node n = getNodeMenu("misi", "tiang");
			list.add(new ItemDataHelper("ui/ic_truck.png", "ui/lbl_default.png", XMLParser.getInstance().getString(n, "title"),
					String.format(XMLParser.getInstance().getString(n, "deskripsi"), getTargetTiang().printNumber(3)), new ItemDataChecker() {
						@Override
						public String checkSyarat(int index) {
							// Blocked while reversing and at the last pole; otherwise slot 0 money
							// must reach the pole target.
							if (lagiMundur || (stage == JUMLAH_STAGE && nomorTiang == JUMLAH_TIANG))
								return XMLParser.getInstance().getString(getNodeMenu("misi", "tiang"), "belum");
							return GameUtil.getInstance().getUangMisi()[0].compareTo(getTargetTiang()) >= 0 ? ""
									: XMLParser.getInstance().getString(getNodeMenu("misi", "tiang"), "belum");
						}
					}, new OwnCallable() {
						@Override
						public void doNext() {
							mulaiMundur();
						}
					}, 1));
			daftarGambar.add("ui/ic_truck.png");
			barisMisiFT(list);
		}
		for (final int k : KIOS) {
			if (k == id)
				continue;
			Node n = getNodeMenu("misi", "kios_" + k);
			String icon = k == 1 ? "ui/ui_ic_MainShop.png" : k == 9 ? "ui/ic_truck.png" : "ui/ui_ic_KioskShop.png";
			list.add(new ItemDataHelper(icon, "ui/lbl_default.png", XMLParser.getInstance().getString(n, "title"),
					XMLParser.getInstance().getString(n, "deskripsi"), new ItemDataChecker() {
						@Override
						public String checkSyarat(int index) {
							return GameUtil.getInstance().isOpenStall(k) ? "" : XMLParser.getInstance().getString(getNodeMenu("misi", "kios_" + k), "terkunci");
						}
					}, new OwnCallable() {
						@Override
						public void doNext() {
							pindahKios(k);
						}
					}, 2));
			daftarGambar.add(icon);
		}
	}

	/**
	 * Event live-ops (bazaar 6, event 7) dari data Remote Config-nya, selama id-nya lebih baru dari
	 * yang terakhir ditutup: hitung mundur sampai tanggal_mulai, lalu "mulai" membuka warung event
	 * (atau "kunjungi" bila sudah dibuka); setelah tanggal_berakhir "selesai" menutupnya.
	 */
	private void barisEvent(LinkedList<ItemDataHelper> list, final int tipe, String kunciId) {
		// An event is hidden once its id is at or below the last id closed for that type.
		final int idEvent = (int) RemoteConfigManager.getInstance().getLong(kunciId);
		if (GameUtil.getInstance().getLastIdTutupLiveOps(tipe) >= idEvent)
			return;
		try {
			final JSONObject data = new JSONObject(GameUtil.getInstance().getDataBazaar(tipe));
			String lang = GameUtil.getInstance().getActiveLang();
			final String title = data.getJSONArray("title-" + lang).getString(0);
			final String info = data.getJSONArray("info-" + lang).getString(0);
			long akhir = millisTanggal(data.getString("tanggal_berakhir"));
			final boolean buka = GameUtil.getInstance().isOpenStall(tipe);
			final boolean habis = System.currentTimeMillis() >= akhir;
			// An expired event is listed only if it was opened, so it can be closed; a running one
			// is hidden while this stall is that event.
			if (habis ? !buka : id == tipe)
				return;
			ItemDataHelper h = new ItemDataHelper("ui/ui_ic_KioskShop.png", "ui/lbl_default.png", title,
					data.getJSONArray("desk-" + lang).getString(0), TANPA_SYARAT, new OwnCallable() {
						@Override
						public void doNext() {
							// Before tanggal_berakhir the event data is stored on the first visit
							// and the stall is opened; afterwards its id is marked closed and its
							// data and save removed.
							if (!habis) {
								if (!buka && tipe == 7)
									GameUtil.getInstance().setEventData(data.toString(), idEvent);
								else if (!buka)
									GameUtil.getInstance().setLiveOpsData(tipe, idEvent, data);
								pindahKios(tipe);
								return;
							}
							if (tipe == 7)
								GameUtil.getInstance().setLastIdEvent(idEvent);
							else {
								GameUtil.getInstance().setLastIdTutupBazaar(tipe, idEvent);
								GameUtil.getInstance().clearBazaarData(tipe);
							}
							if (id == tipe)
								pindahKios(1); // menyimpan warung event dulu, baru simpanannya dihapus
							GameUtil.getInstance().removeSave(tipe);
						}
					}, habis ? 3 : buka ? 2 : 1, millisTanggal(data.getString("tanggal_mulai")), akhir);
			pasangInfo(h, title, String.format(info));
			list.add(h);
			daftarGambar.add("ui/ui_ic_KioskShop.png");
		} catch (Exception e) {
			// data event yang tidak lengkap tidak ditampilkan
		}
	}

	/**
	 * Perburuan telur (Remote Config is_egg_hunt): telur ditemukan dengan tap di warung (cariTelor),
	 * "buru" menerangkan caranya. Selama is_able_redeem_egg semua telur bisa dijual jadi koin.
	 */
	private void barisTelor(LinkedList<ItemDataHelper> list) {
		final RemoteConfigManager rc = RemoteConfigManager.getInstance();
		final GameUtil gu = GameUtil.getInstance();
		// The hunt row only explains the rules; eggs are found by cariTelor on taps.
		if (rc.getBoolean("is_egg_hunt")) {
			final Node n = getNodeMenu("misi", "telor");
			list.add(new ItemDataHelper("telor/ic_egg.png", "ui/lbl_default.png", XMLParser.getInstance().getString(n, "title"),
					XMLParser.getInstance().getString(n, "deskripsi"), TANPA_SYARAT, new OwnCallable() {
						@Override
						public void doNext() {
							((MainGame) OwnGameController.Instance).forceShowInfoPopUp(XMLParser.getInstance().getString(n, "title"),
									String.format(XMLParser.getInstance().getString(n, "info"), rc.getString("tap_telor"), rc.getString("rate_dapet_telor")));
						}
					}, 7));
			daftarGambar.add("telor/ic_egg.png");
		}
		if (rc.getBoolean("is_able_redeem_egg")) {
			final Node n = getNodeMenu("misi", "jual_telor");
			list.add(new ItemDataHelper("telor/ic_egg_emas.png", "ui/lbl_default.png", XMLParser.getInstance().getString(n, "title"),
					String.format(XMLParser.getInstance().getString(n, "deskripsi"), gu.getnTelorCommon().toString(), gu.getnTelorRare().toString(),
							OwnDisplayInteger.valueOf(hargaTelor()).printNumber(3)), new ItemDataChecker() {
						@Override
						public String checkSyarat(int index) {
							return hargaTelor().equals("0") ? XMLParser.getInstance().getString(getNodeMenu("misi", "jual_telor"), "kosong") : "";
						}
					}, new OwnCallable() {
						@Override
						public void doNext() {
							// Selling pays for all eggs at once and sets both counts to 0.
							gu.addUang(hargaTelor());
							gu.setnTelorCommon(OwnDisplayInteger.valueOf(0));
							gu.setnTelorRare(OwnDisplayInteger.valueOf(0));
						}
					}, 8));
			daftarGambar.add("telor/ic_egg_emas.png");
		}
	}

	/**
	 * Misi harian (Remote Config mission_daily) selama tanggalnya, sekali sehari: "harian" mengundi
	 * tingkat (data_tot) dan salah satu targetnya, lalu membuka warung 14 yang baru. Di sana trik
	 * tingkat itu berlaku (0: satu kopi tidak menambah harga, 1: multiplier dibagi dua, 2: keduanya).
	 * Target tercapai: "selesai" memberi buah kopi ajaib sebanyak "hadiah" dan permen sebanyak
	 * "treat", menutup misi hari ini dan kembali ke toko.
	 */
	private void barisHarian(LinkedList<ItemDataHelper> list) {
		final GameUtil gu = GameUtil.getInstance();
		try {
			// Shown only between tanggal_mulai and tanggal_berakhir.
			final JSONObject data = new JSONObject(RemoteConfigManager.getInstance().getString("mission_daily"));
			long now = System.currentTimeMillis();
			if (now < millisTanggal(data.getString("tanggal_mulai")) || now >= millisTanggal(data.getString("tanggal_berakhir")))
				return;
			final String lang = gu.getActiveLang();
			// A mission counts as active while its data exists and lastToT is still today; a new
			// one is offered once lastPlayedToT is from an earlier day.
			boolean aktif = gu.getDataToTActive() != null && !TimeUtil.getInstance().sudahGantiHari(gu.getLastToT());
			if (!aktif) {
				if (!TimeUtil.getInstance().sudahGantiHari(gu.getLastPlayedToT()))
					return;
				ItemDataHelper h = new ItemDataHelper("ui/ui_ic_mission.png", "ui/lbl_default.png", data.getString("title-" + lang),
						data.getString("desk-" + lang), TANPA_SYARAT, new OwnCallable() {
							@Override
							public void doNext() {
								try {
									JSONArray tot = data.getJSONArray("data_tot");
									// A random difficulty from data_tot, then a random target of
									// it; stall 14 is cleared and opened fresh.
									int diff = OwnUtilities.getInstance().getRandom(0, tot.length() - 1);
									int target = OwnUtilities.getInstance().getRandom(0, tot.getJSONObject(diff).getJSONArray("target").length() - 1);
									gu.setDataToTActive(tot.getJSONObject(diff).toString(), target, diff);
									gu.removeSave(14);
									pindahKios(14);
									((MainGame) OwnGameController.Instance).playStory("misi_harian"); // its first step waits for the curtain
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, 9);
				pasangInfo(h, data.getString("title-" + lang), String.format(data.getString("info-" + lang)));
				list.add(h);
				daftarGambar.add("ui/ui_ic_mission.png");
				return;
			}
			final JSONObject tot = new JSONObject(gu.getDataToTActive());
			final JSONObject target = tot.getJSONArray("target").getJSONObject(gu.getIdTargetToT());
			String trik = tot.getJSONObject("trick").getString("text-" + lang);
			String mult = gu.getMultiplierBonus().toString();
			String kopi = XMLParser.getInstance().getString(getNodeMenu("kopi", "kopi_" + gu.getIdDisableKopi()), "title");
			trik = gu.getDiffToT() == 1 ? String.format(trik, mult) : String.format(trik, kopi, mult);
			ItemDataHelper h = new ItemDataHelper("ui/ui_ic_mission.png", "ui/lbl_default.png", target.getString("title-" + lang),
					target.getString("desk-" + lang), new ItemDataChecker() {
						@Override
						public String checkSyarat(int index) {
							// Outside stall 14 the row is always enabled so it can move there;
							// inside, the target must be reached.
							return id != 14 || targetHarianTercapai(target.optString("data")) ? "" : target.optString("desk-" + lang);
						}
					}, new OwnCallable() {
						@Override
						public void doNext() {
							// The reward is paid only inside stall 14; from elsewhere the button
							// just moves there.
							if (id != 14) {
								pindahKios(14);
								return;
							}
							gu.addRawBean(tot.optInt("hadiah"));
							gu.addCandy(tot.optInt("treat"));
							gu.upNberesinToT();
							gu.updateLastToT();
							pindahKios(1); // menyimpan warung 14 dulu, baru simpanannya dihapus
							gu.removeSave(14);
						}
					}, id == 14 ? 3 : 2);
			pasangInfo(h, target.getString("title-" + lang), String.format(target.getString("info-" + lang)) + "\n" + trik);
			list.add(h);
			daftarGambar.add("ui/ui_ic_mission.png");
		} catch (Exception e) {
			// data misi harian yang tidak lengkap tidak ditampilkan
		}
	}

	/** Tombol info baris: popup dengan judul dan teksnya. */
	private static void pasangInfo(ItemDataHelper h, final String title, final String info) {
		h.setDelegateInfo(new OwnCallable() {
			@Override
			public void doNext() {
				((MainGame) OwnGameController.Instance).forceShowInfoPopUp(title, info);
			}
		});
	}

	/** Target misi harian "jenis#angka[#level]" (pembeli dan kopi bernomor dari 1) sudah dicapai di warung ini. */
	private boolean targetHarianTercapai(String target) {
		// Example: "kopi#3#10" checks levelKopi2an[2] >= 10 and "jari#5" checks levelTapPower >=
		// 5; an unknown kind is never reached.
		String[] t = target.split("#");
		int n = Integer.parseInt(t[1]);
		if (t[0].equals("pembeli"))
			return levelPelanggan[n - 1] >= Integer.parseInt(t[2]);
		if (t[0].equals("kopi"))
			return levelKopi2an[n - 1] >= Integer.parseInt(t[2]);
		if (t[0].equals("jari"))
			return levelTapPower >= n;
		if (t[0].equals("mesin_kopi"))
			return levelMesinKopi >= n;
		if (t[0].equals("meja_kopi"))
			return levelMejaKopi >= n;
		if (t[0].equals("pelang"))
			return levelPelang >= n;
		return false;
	}

	/** Detik pendapatan yang dibayar untuk sebutir telur biasa dan sebutir telur emas. */
	private static final long DETIK_TELOR = 600, DETIK_TELOR_EMAS = 36000;

	/**
	 * Example: 3 plain eggs and 1 golden egg pay getRevenueFor(3 * 600 + 36000) =
	 * getRevenueFor(37800) seconds.
	 */
	private String hargaTelor() {
		GameUtil gu = GameUtil.getInstance();
		return gu.getRevenueFor(new BigInteger(gu.getnTelorCommon().toString()).multiply(BigInteger.valueOf(DETIK_TELOR))
				.add(new BigInteger(gu.getnTelorRare().toString()).multiply(BigInteger.valueOf(DETIK_TELOR_EMAS))).toString());
	}

	/**
	 * Selama is_egg_hunt, tiap tap_telor tap di warung ada peluang rate_dapet_telor persen menemukan
	 * telur; rate_telor_rare persen darinya telur emas (paling banyak max_telor_emas sehari), sisanya
	 * telur biasa (paling banyak max_telor sehari, -1 tanpa batas).
	 */
	private void cariTelor(int x, int y) {
		// Example: tap_telor 10 and rate_dapet_telor 30 give a 30 percent roll on every tenth
		// stall tap.
		RemoteConfigManager rc = RemoteConfigManager.getInstance();
		GameUtil gu = GameUtil.getInstance();
		if (!rc.getBoolean("is_egg_hunt"))
			return;
		gu.addCtrTelor();
		if (gu.getCtrTelor() < rc.getLong("tap_telor"))
			return;
		gu.setCtrTelor(0);
		if (OwnUtilities.getInstance().getRandom(0, 99) >= rc.getLong("rate_dapet_telor"))
			return;
		// A rare roll that meets the daily golden cap falls through to a plain egg, which needs
		// max_telor below 0 or its own daily count under the cap.
		if (OwnUtilities.getInstance().getRandom(0, 99) < rc.getLong("rate_telor_rare")
				&& gu.getnTelorEmasHariIni().compareTo(OwnDisplayInteger.valueOf(rc.getString("max_telor_emas"))) < 0) {
			gu.setnTelorEmasHariIni(gu.getnTelorEmasHariIni().add("1"));
			gu.setnTelorRare(gu.getnTelorRare().add("1"));
			playGambar("telor/ic_egg_emas.png", x, y);
		} else if (rc.getLong("max_telor") < 0 || gu.getnTelorHariIni().compareTo(OwnDisplayInteger.valueOf(rc.getString("max_telor"))) < 0) {
			gu.setnTelorHariIni(gu.getnTelorHariIni().add("1"));
			gu.setnTelorCommon(gu.getnTelorCommon().add("1"));
			playGambar("telor/ic_egg.png", x, y);
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" dalam milidetik, dibaca seperti GameUtil.tryGiveNotifBazaar. */
	static long millisTanggal(String s) {
		// Reads "yyyy-MM-dd HH:mm:ss" in the device time zone, month made 0-based; the
		// milliseconds field is kept from the current time, as the Calendar is not cleared.
		String[] a = s.split(" "), d = a[0].split("-"), t = a[1].split(":");
		Calendar c = Calendar.getInstance();
		c.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]), Integer.parseInt(t[0]),
				Integer.parseInt(t[1]), Integer.parseInt(t[2]));
		return c.getTimeInMillis();
	}

	private void pindahKios(final int k) {
		final MainGame mg = (MainGame) OwnGameController.Instance;
		// The current stall is saved before the transition; a stall without a save is created with
		// a start value of 0 for stall 1, 5 for stall 5, 6 for stall 9 and 2 otherwise.
		GameUtil.getInstance().doSave();
		TransisiObject.getInstance().doMove(new OwnCallable() {
			@Override
			public void doNext() {
				if (GameUtil.getInstance().hasSaveData(k))
					GameUtil.getInstance().doLoadWarung(k);
				else
					GameUtil.getInstance().doLoadNewWarung(k, 1, k == 1 ? 0 : k == 5 ? 5 : k == 9 ? 6 : 2);
				mg.getBoxMenuBawah().forceHideMenu();
				mg.getBoxMenuBawah().refreshButton();
				mg.getMenuStatistik().refresh();
			}
		});
	}

	/**
	 * Semua gambar yang dimuat baris-baris tab itu.
	 */
	public String[] loadGambarMenuBawah(int tab) {
		// Rows are built only to fill daftarGambar and then dropped, with the same side effects as
		// opening the tab, e.g. replacing expired truck missions.
		daftarGambar.clear();
		getDataHelpers(tab);
		daftarGambar.add("ui/lbl_default.png");
		daftarGambar.add("ui/lbl Limited Edition.png");
		daftarGambar.add("ui/icon/frappe/button/lbl_frappebox.png");
		daftarGambar.add("ui/lbl_waktulimited.png");
		daftarGambar.add("ui/dummy ui/tb2ui_btn_std.png");
		daftarGambar.add("ui/dummy ui/tb2ui_btn_beli_disabled.png");
		daftarGambar.add("ui/dummy ui/tb2ui_smallCoin.png");
		daftarGambar.add("ui/dummy ui/tb2ui_btn_info.png");
		daftarGambar.add("ui/btn_visitMission.png");
		daftarGambar.add("ui/btn_completeMission.png");
		daftarGambar.add("ui/btn_completeMissionDisabled.png");
		daftarGambar.add("ui/daily gift/ui_clan_notifAsosiasi.png");
		daftarGambar.add("ui/icon/frappe/button/ui_btn_frappe_edit.png");
		daftarGambar.add("ui/icon/frappe/button/ui_btn_frappe_empty.png");
		return daftarGambar.toArray(new String[0]);
	}
}
