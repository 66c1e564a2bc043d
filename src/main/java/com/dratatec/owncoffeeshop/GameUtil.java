package com.dratatec.owncoffeeshop;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.dratatec.engine.OwnActivity;
import com.dratatec.engine.OwnSaveData;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import org.json.JSONObject;

/**
 * 
 * GameUtil.java
 * 
 * This class contains the main variables/resources for the game
 *
 */
public class GameUtil {
	
	private static GameUtil Instance;
	private String IAPRepeatData;
	private OwnActivity activity;
	private boolean autoLoginOC;
	private boolean beliSkinBola;
	private boolean beliSkinGalaxy;
	private boolean beliSkinKotak;
	private int curStallDM;
	private float currentSlideX;
	private float currentslide;
	private int dTempuh;
	private int dTempuhX;
	private JSONObject dataBazaarChina;
	private String dataBazaarChurn;
	private JSONObject dataBazaarPantai;
	private JSONObject dataBazaarWonderland;
	private JSONObject dataBundle;
	private String dataToTActive;
	private int deceleration;
	private int decelerationX;
	private float delayslide;
	private float delayslideX;
	private int diffToT;
	private long elapsedRealTimeStartBonusKopi;
	private IAPItem[] iapPromos;
	private int idBazaarChina;
	private int idBazaarChurn;
	private int idBazaarPantai;
	private int idBazaarWonderland;
	private int idBukaBazaar;
	private int idCoffeeDisable;
	private long idPromoPopUpSpesial;
	private int idRandomTargetToT;
	private Bitmap image;
	private OwnImage imageLabelMiniGame;
	private String instantData;
	private int[] inventoryFurniture;
	private boolean[] inventoryLogo;
	private int[] inventoryMenu;
	private int[] inventoryPoster;
	private boolean[] inventoryTiang;
	private boolean isFinishHalloween;
	private boolean isHalloweenDitutup;
	private boolean isNewGame;
	private boolean isPositive;
	private boolean isPositiveX;
	public JSONObject lastDataBazaar;
	private String lastEventData;
	private long lastFreeDekor;
	private int lastIapID;
	private int lastIdBazaarChina;
	private int lastIdBazaarPantai;
	private int lastIdBazaarTutup;
	private int lastIdBazaarWonderland;
	private int lastIdTutupBazaarChurn;
	private int lastNewsId;
	private int lastNotifBazaarId;
	private long lastPlayedToT;
	private long lastRedeemTime;
	private long lastSuccessMiniGame;
	private long lastToT;
	private int limitStoryHantu;
	private boolean[][] listSkin;
	private int[][] listSkinFT;
	private long millisStartBonusKopi;
	private int[] nBeliFurniture;
	private int[] nBeliMenu;
	private int[] nBeliPoster;
	private int nBukaIklan;
	private boolean needAchievementCheck;
	private String notes;
	private float outMovementX;
	private boolean outOfBoundX;
	private boolean pernahBeliBundle;
	private int prevDeltaX;
	private int prevDeltaY;
	private OwnImage promoImage;
	private boolean restartOpenBeta;
	private JSONObject rewardBesarMisi;
	private String specialBazaarData;
	private long startPlay;
	private boolean startScroll;
	private boolean startScrollX;
	private long startSend;
	private IAPItem starterIAP;
	private int treshold;
	private boolean udahAmbilHadiahNatal;
	private boolean udahBeliBundleHalloween;
	private boolean udahBeliPaketPoster;
	private boolean udahBeliPosterBundle1;
	private boolean udahBeliPosterBundle2;
	private boolean udahDapatBazaarTutorial;
	private boolean udahPernahShareFG;
	private boolean udahStoryHantu;
	private boolean udahTawarRating;
	private boolean udahUpdateOC;
	private String userCode;
	private float vSlide;
	private float vSlideX;
	private int xPergeseranSementara;
	private int xPergeseranTotal;
	private int yPergeseranSementara;
	private int yPergeseranTotal;
	private boolean belumPalang = true;
	private boolean bolehPalang = false;
	private long endCooldownFreeChest = 0;
	private String formatWaktuFreeChest = "";
	private int nberesinToT = 0;
	private int nberesinDM = 0;
	private int nberesinDMNatal = 0;
	private int nberesinDMImlek = 0;
	private int nBeliSnack = 0;
	private boolean udahPernahCheck = false;
	private int lastIdEvent = 0;
	private int idBukaEvent = 0;
	private float amountOfSpend = 0;
	private int ctrTelor = 0;
	private int nRestart = 0;
	private int nBeresinMisi = 0;
	private int nStartMisi = 0;
	private boolean isTrick = true;
	private boolean isFirstTime = false;
	private boolean isVIPMember = false;
	private HashMap<String, OwnImage> listImageLO = new HashMap<>();
	private int lastIdRewardBesar = 0;
	private int lastIdMisiSpesial = 0;
	private int idRandomPelangganDM = 0;
	private int curCharacterId = 0;
	private OwnDisplayInteger rawBean = OwnDisplayInteger.valueOf(0);
	private OwnDisplayInteger totCandy = OwnDisplayInteger.valueOf(0);
	private boolean outOfBound = false;
	private float outMovement = 0;
	private boolean sendAnalyticsPataro = false;
	private boolean lagiCheck = false;
	private boolean doAutoSignIn = true;
	private boolean[] isFirstBarista = new boolean[6];
	private long nextSale = 0;
	private boolean maySend0 = true;
	private boolean maySend30 = true;
	private boolean maySend60 = true;
	private Object lock = new Object();
	private boolean isLoadPromoSelesai = false;
	private float timer = 0;
	private ArrayList<DailyGiftHalloween> dailyGiftHalloweenData = new ArrayList<>();
	private ArrayList<DailyGiftHalloween> dailyGiftPermanent;
	private OwnDisplayInteger furthestStage;
	private OwnDisplayInteger furthestTiang;
	private OwnDisplayInteger nTelorHariIni;
	private OwnDisplayInteger nTelorCommon;
	private OwnDisplayInteger nTelorRare;
	private OwnDisplayInteger nTelorEmasHariIni;
	private int nSendEventDailyGift;
	private OwnDisplayInteger playTime;
	private long idPromoPopUp;
	public Typeface textFont;
	public Typeface titleFont;
	
	/*
	 * The language
	 */
	private String activeLang;
	private XMLDocument docLang;
	
	private OwnDisplayInteger uang;
	private OwnDisplayInteger uangAT;
	private int idMisiAktif;
	private OwnDisplayInteger[] uangMisiSaatIni;
	private JSONObject stringSave;
	private AppEventsLogger fbLogger;
	
	/*
	 * The save data
	 */
	private OwnSaveData saveData;
	private OwnSaveData saveDataBaru;
	
	private int idxWarungAktif;
	private boolean isEventDialog;
	private boolean[] isUnlockPembeli;
	private boolean[] isAbleToUnlock;
	private int[] attachmentPembeli;
	private int jumlahBeresinKiosk;
	private OwnDisplayInteger mulitplierFT;
	private OwnDisplayInteger missionPointFT;
	private JSONObject[] dataMisiFT;
	private String lastStorySatpam;
	private String lastEventSatOrPam;
	private String lastEventNatal;
	private int progressStorySatpam;
	private int progressStoryNatal;
	private int progressStoryEvent;
	private String lastStoryEvent;
	private boolean isFinishNatal;
	private boolean isNatalDitutup;
	private String lastLogin;
	private int jumlahTopiNatal;
	private int sfxVolume;
	private int bgmVolume;
	private String versi;
	private String lastVersi;
	private String namaToko;
	private boolean isBetaUser;
	private IAPItem[] listIapItem;
	
	/*
	 * Cloud utility
	 */
	private boolean bolehCloudSave;
	private boolean[] harusCloud;
	
	private boolean beliTako;
	
	/*
	 * Bonus kopi
	 */
	private OwnDisplayInteger timerBonusKopi;
	private OwnDisplayInteger timerKueIAP;
	private int tipeKueIAP;
	private OwnDisplayInteger bonusMultBazaar;
	
	private int[] levelPelangganSpesial;
	private int[] maxLevelPelangganSpesial;
	private int[] inventoryPelangganSpesial;
	private long[] timeDailyGift;
	private boolean[] ambilDailyGift;
	private int tierNumberWonderland;
	private int tierNumberPantai;
	private int tierNumberEvent;
	private int tierNumberBazaar;
	private int tierNumberChurn;
	private int tierNumberChina;
	
	/**
	 * Private so that the single shared instance held in Instance is the only one; construction
	 * loads fonts, the language file and both save files, so it has side effects beyond field
	 * setup.
	 */
	private GameUtil() {
		// Registers daily gifts for days 20 to 31 with month value 9, then days 1 to 4 with month
		// value 10, giving 16 consecutive entries in order. Each entry starts with a zero third
		// argument.
		for(int i = 20; i<=31; i++) {
			dailyGiftHalloweenData.add(new DailyGiftHalloween(i, 9, 0));
		}
		for(int i = 1; i<=4; i++) {
			dailyGiftHalloweenData.add(new DailyGiftHalloween(i, 10, 0));
		}
		
		dailyGiftPermanent = new ArrayList<>();
		
		// Each row of week is read as three ints in the order passed to DailyGiftHalloween, one
		// entry per row, so dailyGiftPermanent has exactly week.length entries in the same order.
		int[][] week = TimeUtil.getInstance().get7DayRange();
		
		for(int i = 0; i<week.length; i++) {
			Log.d("DGTIME", ""+week[i][0]+"/"+week[i][1]+"/"+week[i][2]);
			dailyGiftPermanent.add(new DailyGiftHalloween(week[i][0], week[i][1],week[i][2], 0));
		}
		
		// The furthest stage and pole counters start at 1, not 0, while every other counter in
		// this block starts at 0.
		furthestStage = OwnDisplayInteger.valueOf(1);
		furthestTiang = OwnDisplayInteger.valueOf(1);
		nTelorHariIni = OwnDisplayInteger.valueOf(0);
		nTelorCommon = OwnDisplayInteger.valueOf(0);
		nTelorRare = OwnDisplayInteger.valueOf(0);
		nTelorEmasHariIni = OwnDisplayInteger.valueOf(0);
		nSendEventDailyGift = 0;
		playTime = OwnDisplayInteger.valueOf(0);
		
		// -1 is used as the initial promo pop-up id, distinct from any non-negative id.
		idPromoPopUp = -1;
		
		textFont = GraphicUtilities.getInstance().loadTypeface("font/ComicNeue-Bold.ttf");
		titleFont = GraphicUtilities.getInstance().loadTypeface("font/CUCKOO.TTF", 1f);
		
		// Only a device language of Indonesian selects "id"; every other locale falls back to
		// "en". The code compares language codes through Locale so that the code form produced by
		// Locale is compared on both sides.
		if(Locale.getDefault().getLanguage().equals((new Locale("id")).getLanguage()))
		{
			activeLang = "id";
		}else
		{
			activeLang = "en";
		}

		// The file name is built from activeLang, so only lang-id.xml and lang-en.xml are ever
		// requested here.
		docLang = new XMLDocument("lang-"+ activeLang +".xml");
		
		uang = new OwnDisplayInteger("0");
		uangAT = new OwnDisplayInteger("0");
		
		idMisiAktif = 0;
		// Five mission money slots, each set to zero below so that no slot is left null.
		uangMisiSaatIni = new OwnDisplayInteger[5];
		
		for(int i = 0 ; i<uangMisiSaatIni.length; i++) {
			uangMisiSaatIni[i] = OwnDisplayInteger.valueOf(0);
		}

		stringSave = new JSONObject();
		
		// Needs MainActivity.mainActivity to be set before the first instance is built; the same
		// holds for both save data objects below.
		fbLogger = AppEventsLogger.newLogger(MainActivity.mainActivity);

		// Two separate save files, each with its own file name and second argument. Changing
		// either string points to a different store, so existing saves would no longer be read
		// from it.
		saveData = new OwnSaveData(MainActivity.mainActivity, "osshkklkl.own", "tufl02bcda");
		saveDataBaru = new OwnSaveData(MainActivity.mainActivity,"imcasees.own","lmaskpalw2");
		
		idxWarungAktif = 0;
		
		isEventDialog = false;
		
		// The three customer arrays share the same length of 24 and are indexed together. Customer
		// 0 is the only one that starts both unlocked and able to unlock.
		isUnlockPembeli = new boolean[24];
		isAbleToUnlock = new boolean[24];
		attachmentPembeli = new int[24];
		
		isAbleToUnlock[0] = true;
		isUnlockPembeli[0] = true;
		
		jumlahBeresinKiosk = 0;
		

		mulitplierFT = OwnDisplayInteger.valueOf(0);
		missionPointFT = OwnDisplayInteger.valueOf(0);
		
		
		// Holds three mission entries that stay null until they are filled elsewhere.
		dataMisiFT = new JSONObject[3];
		
		// Called before lastIdRewardBesar is set to 0 again, so that reset takes effect after
		// whatever generateRewardBesarMisi sets.
		generateRewardBesarMisi();

		lastIdRewardBesar = 0;
	
		
		/*
		 * ROUGH CODES : STORY
		 */
		
		
		lastStorySatpam = "19991126";
		lastEventSatOrPam = "19991126";
		lastEventNatal = "19991126";
		
		progressStorySatpam = 0;
		progressStoryNatal = 0;
		progressStoryEvent = 0;
		
		
		lastStoryEvent = "19991126";
		
		isFinishNatal = false;
		isNatalDitutup = false;
		
		
		/*
		 * END OF ROUGH CODES : STORY
		 */
		lastLogin = "19991126";

		jumlahTopiNatal = 0;

		
		sfxVolume = 4;
		bgmVolume = 6;
		versi = "4.3.0";
		// lastVersi starts equal to versi. It is set before initData runs, so initData sees both
		// values already filled in.
		lastVersi = versi;
		// Runs before namaToko, isBetaUser, the IAP list, cloud flags and the later timers are
		// set. Any of those that initData writes are overwritten by the assignments that follow.
		this.initData();
		
		namaToko = "";
		isBetaUser = false;
		
		// The array size must match the highest index filled below, which is 41. Each index is a
		// fixed slot, so appending an item means growing the size. Some entries use a
		// four-argument constructor and others six or five, so the argument positions differ
		// between them.
		listIapItem = new IAPItem[42];
		listIapItem[0] = new IAPItem("tako", "tako", "ui/icon/iap/ic_takoForever.png", true, false);
		listIapItem[1] = new IAPItem("kopi_s", "kopi01", "ui/icon/iap/ic_kopiPremium.png", false);
		listIapItem[2] = new IAPItem("kopi_m", "kopi02", "ui/icon/iap/ic_kopiPremium2.png", false);
		listIapItem[3] = new IAPItem("kopi_l", "kopi03", "ui/icon/iap/ic_kopiPremium3.png", false);
		listIapItem[4] = new IAPItem("T-Rex Coffee", "Dapatkan logo t-rex coffee", "trex", "warung/dekorasi/lg_4.png",
				true, false);
		listIapItem[5] = new IAPItem("celengan_s", "celengan01", "ui/dummy ui/iap/tb2ui_ic_celengan01.png", false);
		listIapItem[6] = new IAPItem("celengan_m", "celengan02", "ui/dummy ui/iap/tb2ui_ic_celengan02.png", false);
		listIapItem[7] = new IAPItem("celengan_l", "celengan03", "ui/dummy ui/iap/tb2ui_ic_celengan03.png", false);
		listIapItem[8] = new IAPItem("strawberry_short_cake", "kue01", "ui/icon/ic_strawberryShortcake.png", false);
		listIapItem[9] = new IAPItem("blueberry_cheese_cake", "kue02", "ui/icon/ic_blueberryCheesecake.png", false);
		listIapItem[10] = new IAPItem("tiramisu", "kue03", "ui/icon/ic_tiramisu.png", false);
		listIapItem[11] = new IAPItem("jam", "jam01", "ui/dummy ui/iap/icn_jam1.png", false);
		listIapItem[12] = new IAPItem("jamx3", "jam02", "ui/dummy ui/iap/icn_jam2.png", false);
		listIapItem[13] = new IAPItem("jam_emas", "jam03", "ui/dummy ui/iap/icn_jam3.png", false);
		listIapItem[14] = new IAPItem("jam_emas_x3", "jam04", "ui/dummy ui/iap/icn_jam4.png", false);
		listIapItem[15] = new IAPItem("starterbundle", "starterbundle", "ui/icon/ic_bundlestarter.png", false);
		listIapItem[16] = new IAPItem("OCS Logo", "Dapatkan logo ocs coffee", "ocs_logo", "warung/dekorasi/lg_7.png",
				true, false);
		listIapItem[17] = new IAPItem("meja_kasa_bunga", "meja_bunga", "warung/skin kiosk 2/p_mejakassa.png", true,
				false);
		listIapItem[18] = new IAPItem("meja_kopi_bunga", "kopi_bunga", "warung/skin kiosk 2/p_mejakopi.png", true,
				false);
		listIapItem[19] = new IAPItem("pelang_bunga", "pelang_bunga", "warung/skin toko/pelang/TK_pelang_merek_03.png",
				true, false);
		listIapItem[20] = new IAPItem("poster_bundle", "paket_poster", "ui/ic_poster_valentine_iap.png", false, false);
		listIapItem[21] = new IAPItem("furniture_pack", "paket_furnitur", "ui/icon/ic_furniturOffer.png", false);
		listIapItem[22] = new IAPItem("Pastel Skin", "skin with pastel style", "skin_ft_1",
				"ui/icon/ic_carskin_PastelBlock.png", true, false);
		listIapItem[23] = new IAPItem("Galaxy Skin", "skin with galaxy style", "skin_ft_2",
				"ui/icon/ic_carskin_Galaxy.png", true, false);
		listIapItem[24] = new IAPItem("Soccer Skin", "skin with soccer style", "skinbola", "ui/icon/ic_setmejabola.png",
				true, false);
		listIapItem[25] = new IAPItem("Soccer Coffee Table", "skin with soccer style", "skin_bola_kopi",
				"warung/skin kiosk 4/p_mejakopi.png", true, false);
		listIapItem[26] = new IAPItem("Soccer Cash Table", "skin with soccer style", "skin_bola_kassa",
				"warung/skin kiosk 4/p_mejakassa.png", true, false);
		listIapItem[27] = new IAPItem("Soccer Cake Display", "skin with soccer style", "skin_bola_kue",
				"warung/skin kiosk 4/p_mejaKue.png", true, false);
		listIapItem[28] = new IAPItem("summer_poster_bundle", "poster_bundle_1", "ui/icon/ic_bundlesummerposter1.png",
				false, false);
		listIapItem[29] = new IAPItem("summer_poster_bundle", "poster_bundle_2", "ui/icon/ic_bundlesummerposter2.png",
				false, false);
		listIapItem[30] = new IAPItem("Mail Frappe Box", "Mail Frappe Box", "frappe_box_0",
				"ui/icon/frappe/button/ic_frappeboxlv1.png", false, false);
		listIapItem[31] = new IAPItem("Crate Frappe Box", "Crate Frappe Box", "frappe_box_1",
				"ui/icon/frappe/button/ic_frappeboxlv2.png", false, false);
		// Entries 28 and 29 share the same first argument and differ only by their second argument
		// and icon.
		listIapItem[32] = new IAPItem("Ultimate Frappe Box", "Ultimate Frappe Box", "frappe_box_2",
				"ui/icon/frappe/button/ic_frappeboxspecial.png", false, false);
		listIapItem[33] = new IAPItem("permen_1", "permen01", "ui/icon/iap/icon_permen_1.png", false);
		listIapItem[34] = new IAPItem("permen_3", "permen02", "ui/icon/iap/icon_permen_2.png", false);
		listIapItem[35] = new IAPItem("halloween_dekor_bundle", "dekor_halloween", "ui/icon/iap/dekor halloween.png",
				false, false);
		listIapItem[36] = new IAPItem("mjakue8", "mejakue8", "warung/skin kiosk 8/p_mejaKue.png", true, false);
		listIapItem[37] = new IAPItem("mjakassa8", "mejakassa8", "warung/skin kiosk 8/p_mejakassa.png", true, false);
		listIapItem[38] = new IAPItem("mjakopi8", "mejakopi8", "warung/skin kiosk 8/p_mejakopi.png", true, false);
		listIapItem[39] = new IAPItem("plang9", "pelang9", "warung/skin toko/pelang/TK_pelang_merek_09.png", true,
				false);
		listIapItem[40] = new IAPItem("rawbean_1", "rawbean01", "ui/season2/ic_rawBean_1.png", false);
		listIapItem[41] = new IAPItem("rawbean_3", "rawbean02", "ui/season2/ic_rawBean_3.png", false);
		
		bolehCloudSave = false;
		// One flag per cloud-synced item, 27 slots, all false at start.
		harusCloud = new boolean[27];
		beliTako = false;
		
		timerBonusKopi = OwnDisplayInteger.valueOf("0");
		timerKueIAP = OwnDisplayInteger.valueOf("0");
		tipeKueIAP = 0;
		bonusMultBazaar = OwnDisplayInteger.valueOf("0");
		
		levelPelangganSpesial = new int[6];
		// Six special customers share the same indexing across the level, max level and inventory
		// arrays. Index 3 caps at level 1 while all the others cap at 10.
		maxLevelPelangganSpesial = new int[]{10, 10, 10, 1, 10, 10};
		inventoryPelangganSpesial = new int[6];
		
		// The three daily gift slots start with time -1, meaning no time recorded yet, and are
		// marked as not claimed.
		timeDailyGift = new long[3];
		ambilDailyGift = new boolean[3];
		for(int i = 0; i < timeDailyGift.length; i++) {
			timeDailyGift[i] = -1;
			ambilDailyGift[i] = false;
		}
		
		// Every tier number starts at 1, not 0.
		tierNumberWonderland = 1;
		tierNumberPantai = 1;
		tierNumberEvent = 1;
		tierNumberBazaar = 1;
		tierNumberChurn = 1;
		tierNumberChina = 1;
	}

	public void setLastSuccessMiniGame(long l) {
		lastSuccessMiniGame = l;
	}
	
	public long getLastSuccessMiniGame() {
		return lastSuccessMiniGame;
	}
	
	public long getLastFreeDekor() {
		return lastFreeDekor;
	}
	
	/**
	 * Returns true only when the palang is still pending and it is also allowed. bolehPalang
	 * starts false, so this is false until setBolehPalang(true) is called.
	 */
	public boolean isBelumPalang() {
		return belumPalang && bolehPalang;
	}
	
	public void setBelumPalang(boolean belumPalang) {
		this.belumPalang = belumPalang;
	}
	
	public void setBolehPalang(boolean bolehPalang) {
		this.bolehPalang = bolehPalang;
	}
	
}
