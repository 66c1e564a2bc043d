/*
 * Keeps the game's player state in one lazily created singleton: money counters, inventories and
 * skins, customer unlocks, live-event and mission data, boost timers and the text language. It
 * also holds helpers for touch scrolling, paying, pricing and turning story lines into Story
 * objects. All persistence goes through stringSave, a JSON tree with one general block and one
 * block per stall id. doSave builds those blocks with saveGeneral and save, writes the tree to
 * local storage and then syncs it to the cloud, while doLoad, doLoadCloud and doLoadFromHome parse
 * it back through loadGeneral and load. Loading a stall pushes its values into Warung and replays
 * the time spent away as offline earnings shown in a popup.
 */
package com.dratatec.owncoffeeshop;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.dratatec.engine.OwnActivity;
import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnSaveData;
import com.dratatec.engine.OwnScheduler;
import com.dratatec.engine.OwnTouchHelper;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.googlesdk.OwnAnalytics;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * 
 * GameUtil.java
 * 
 * This class contains the main variables/resources for the game
 *
 * Holds the persistent player state and serializes it into one JSON section of stringSave; every
 * key written here has to keep its name for older saves to load.
 *
 * Holds the player's saved progress and settings. Fields initialised here are the values kept when
 * a save lacks the matching key.
 */
public class GameUtil {
	
	/**
	 * Created lazily by getInstance. The constructor is private, so every caller shares this one
	 * object and its save tree.
	 */
	private static GameUtil Instance;
	/**
	 * The '#'-separated repeat counts of the promo items, as read from the general block.
	 * tryLoadPromo and loadGeneral apply them to iapPromos by position, unless the remote promo id
	 * has moved past lastIapID.
	 */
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
	/**
	 * Live-ops payload of bazaar type 13. Together with dataBazaarPantai (12),
	 * dataBazaarWonderland (11) and dataBazaarChurn (10, kept as text), it is set by
	 * setLiveOpsData and cleared by clearBazaarData. saveGeneral writes it only while it is
	 * non-null.
	 */
	private JSONObject dataBazaarChina;
	private String dataBazaarChurn;
	private JSONObject dataBazaarPantai;
	private JSONObject dataBazaarWonderland;
	/**
	 * Remote starter-bundle definition. Once it is set, getStarterBundle builds starterIAP from it
	 * and caches that item instead of returning catalogue entry 15.
	 */
	private JSONObject dataBundle;
	/**
	 * JSON text of the running ToT round, set by setDataToTActive and dropped by updateLastToT.
	 * saveGeneral writes the ToT keys only while it is non-null, and changeToStory reads its
	 * "trick" and "treat" fields.
	 */
	private String dataToTActive;
	/**
	 * Vertical fling deceleration. It is set to 2000 against the fling direction when a drag ends,
	 * and to 0 while the out-of-bound bounce runs.
	 */
	private int deceleration;
	private int decelerationX;
	private float delayslide;
	private float delayslideX;
	private int diffToT;
	/**
	 * Boot-clock stamp taken, together with millisStartBonusKopi, when addTimerBonusKopi starts a
	 * fresh coffee bonus. Both stamps are written into the general block.
	 */
	private long elapsedRealTimeStartBonusKopi;
	/**
	 * Promo items built from the remote "list_iap_promo_id" data by tryLoadPromo while holding
	 * lock. The field is null before that call or when its parsing fails.
	 */
	private IAPItem[] iapPromos;
	private int idBazaarChina;
	private int idBazaarChurn;
	private int idBazaarPantai;
	private int idBazaarWonderland;
	private int idBukaBazaar;
	/**
	 * Which of the four coffees (0..3) isDisableCoffee blocks while isTrick holds. It is drawn in
	 * setDataToTActive for ToT difficulty 0 or 2 and is named by the "nama_misi" story tag.
	 */
	private int idCoffeeDisable;
	private long idPromoPopUpSpesial;
	private int idRandomTargetToT;
	private Bitmap image;
	private OwnImage imageLabelMiniGame;
	private String instantData;
	/**
	 * Per-item counts sized by initData. tryPayDekor and addInventory change them by id, and
	 * saveGeneral writes them as comma lists in index order, so an id is the position in that
	 * list.
	 */
	private int[] inventoryFurniture;
	private boolean[] inventoryLogo;
	private int[] inventoryMenu;
	private int[] inventoryPoster;
	private boolean[] inventoryTiang;
	private boolean isFinishHalloween;
	private boolean isHalloweenDitutup;
	private boolean isNewGame;
	private boolean isPositive;
	/**
	 * Sign of the current horizontal fling. The fling step keeps running only while vSlideX still
	 * has this sign.
	 */
	private boolean isPositiveX;
	// data detail bazaar
	public JSONObject lastDataBazaar;
	/**
	 * Payload of the open event (live-ops type 7), stored by setEventData. getDataBazaar(7) and
	 * getLastDataEvent fall back to the remote "event_data" while it is null.
	 */
	private String lastEventData;
	private long lastFreeDekor;
	/**
	 * Highest promo id seen. When the remote "id_promo" is larger, the saved repeat counts are
	 * skipped and this field is raised to the new id.
	 */
	private int lastIapID;
	private int lastIdBazaarChina;
	private int lastIdBazaarPantai;
	private int lastIdBazaarTutup;
	private int lastIdBazaarWonderland;
	private int lastIdTutupBazaarChurn;
	private int lastNewsId;
	/**
	 * Remote bazaar id that tryGiveNotifBazaar has already announced, so its alert is raised once
	 * per id after the bazaar has started.
	 */
	private int lastNotifBazaarId;
	private long lastPlayedToT;
	private long lastRedeemTime;
	private long lastSuccessMiniGame;
	private long lastToT;
	private int limitStoryHantu;
	//SKIN
	private boolean[][] listSkin;
	/**
	 * Counts of four stackable skin kinds. Categories 16..19 map to rows 0..3 in addInventory,
	 * setInventory, punyaSkin and getInventoryDekorasi.
	 */
	private int[][] listSkinFT;
	private long millisStartBonusKopi;
	private int[] nBeliFurniture;
	private int[] nBeliMenu;
	private int[] nBeliPoster;
	private int nBukaIklan;
	/**
	 * Set by loadGeneral when the saved version text is exactly "1.0.0". The next loadWarung for
	 * stall 1 or stall 0 unlocks the matching achievements and clears it.
	 */
	private boolean needAchievementCheck;
	private String notes;
	private float outMovementX;
	private boolean outOfBoundX;
	private boolean pernahBeliBundle;
	private int prevDeltaX;
	private int prevDeltaY;
	private OwnImage promoImage;
	/**
	 * Set when doLoad falls back to the older save store.
	 */
	private boolean restartOpenBeta;
	private JSONObject rewardBesarMisi;
	private String specialBazaarData;
	private long startPlay;
	private boolean startScroll;
	private boolean startScrollX;
	private long startSend;
	private IAPItem starterIAP;
	/**
	 * Dead zone for drags, and also the least last-frame move that still starts a fling. Both
	 * scroll methods set it to 20 on every call.
	 */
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
	/**
	 * Vertical fling speed in offset units per second of OwnGameController.DTIME. 0 means no fling
	 * is running.
	 */
	private float vSlide;
	private float vSlideX;
	/**
	 * Horizontal scroll state. xPergeseranTotal is the committed offset and xPergeseranSementara
	 * the live offset of the drag or fling in progress; getXScroll returns their sum. The y fields
	 * work the same way for getYScroll.
	 */
	private int xPergeseranSementara;
	private int xPergeseranTotal;
	private int yPergeseranSementara;
	private int yPergeseranTotal;
	/**
	 * isBelumPalang needs this and bolehPalang together. bolehPalang becomes true only when
	 * loadGeneral's parsing gets near its end, so the flag reads false until a general block has
	 * been loaded.
	 */
	private boolean belumPalang = true;
	private boolean bolehPalang = false;
	/**
	 * Epoch milliseconds at which the free-chest cooldown ends. updateFreeChestCooldown compares
	 * it with the wall clock.
	 */
	private long endCooldownFreeChest = 0;
	private String formatWaktuFreeChest = "";
	private int nberesinToT = 0;
	private int nberesinDM = 0;
	private int nberesinDMNatal = 0;
	private int nberesinDMImlek = 0;
	private int nBeliSnack = 0;
	/**
	 * True once doSave's first cloud comparison has completed in this process. Later saves then
	 * upload without loading the cloud copy again.
	 */
	private boolean udahPernahCheck = false;
	private int lastIdEvent = 0;
	private int idBukaEvent = 0;
	private float amountOfSpend = 0;
	private int ctrTelor = 0;
	private int nRestart = 0;
	private int nBeresinMisi = 0;
	private int nStartMisi = 0;
	/**
	 * True while the ToT trick is active. It gates isDisableCoffee and the halving in
	 * getMultiplierBonus, and setDataToTActive turns it on for every new round.
	 */
	private boolean isTrick = true;
	private boolean isFirstTime = false;
	private boolean isVIPMember = false;
	/**
	 * Promo images keyed by URL. getPromoImage returns a cached entry, or starts a download that
	 * later fills this map.
	 */
	private HashMap<String, OwnImage> listImageLO = new HashMap<>();
	private int lastIdRewardBesar = 0;
	private int lastIdMisiSpesial = 0;
	private int idRandomPelangganDM = 0;
	private int curCharacterId = 0;
	private OwnDisplayInteger rawBean = OwnDisplayInteger.valueOf(0);
	private OwnDisplayInteger totCandy = OwnDisplayInteger.valueOf(0);
	/**
	 * Set when a fling stops outside the scroll bounds. getYScroll then moves the offset a further
	 * 10 units at vSlide before clearing it again.
	 */
	private boolean outOfBound = false;
	private float outMovement = 0;
	private boolean sendAnalyticsPataro = false;
	private boolean lagiCheck = false;
	private boolean doAutoSignIn = true;
	/**
	 * Six barista flags. setNotFirstTimeBarista sets one to true, and isFirstTime(int) returns the
	 * negation.
	 */
	private boolean[] isFirstBarista = new boolean[6];
	/**
	 * Epoch milliseconds before which tryPay offers no sale pack. Each offer pushes it five
	 * minutes ahead.
	 */
	private long nextSale = 0;
	/**
	 * Per-stall send flags restored by loadWarung. They are reset to true there when the day has
	 * changed since startSend.
	 */
	private boolean maySend0 = true;
	private boolean maySend30 = true;
	private boolean maySend60 = true;
	/**
	 * Monitor for iapPromos. tryLoadPromo rebuilds the array and getPromoIAP copies from it while
	 * holding this object.
	 */
	private Object lock = new Object();
	private boolean isLoadPromoSelesai = false;
	/**
	 * Fraction-of-a-second carry for updateTimerBonusKopi, so only whole seconds are taken from
	 * the timers and the remainder is kept for the next frame.
	 */
	private float timer = 0;
	/**
	 * Halloween daily gifts. Their statuses are saved as one comma list in list order and read
	 * back by the same index, so the list order is part of the save format.
	 */
	private ArrayList<DailyGiftHalloween> dailyGiftHalloweenData = new ArrayList<>();
	/**
	 * One gift per day row from TimeUtil.get7DayRange, built in the constructor. loadGeneral
	 * restores statuses only while the first entry's timePrint matches the saved one.
	 */
	private ArrayList<DailyGiftHalloween> dailyGiftPermanent;
	private OwnDisplayInteger furthestStage;
	private OwnDisplayInteger furthestTiang;
	/**
	 * Daily egg counter. loadGeneral reports it and nTelorEmasHariIni to analytics, then resets
	 * both when lastLogin lies on an earlier day.
	 */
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
	/**
	 * Language XML loaded from "lang-" plus activeLang. setActiveLang replaces it and clears the
	 * XMLParser cache, so no text from the old language is served.
	 */
	private XMLDocument docLang;
	
	/**
	 * Money of the stall now loaded; uangAT is that stall's all-time total. Both are replaced by
	 * load and written by save into the stall's own block, so switching stalls swaps them.
	 */
	private OwnDisplayInteger uang;
	private OwnDisplayInteger uangAT;
	private int idMisiAktif;
	/**
	 * Five mission money slots indexed by idMisiAktif. addUang adds to the active slot while the
	 * current stall id is 9.
	 */
	private OwnDisplayInteger[] uangMisiSaatIni;
	//Save Cloud
	private JSONObject stringSave;
	/**
	 * App-events logger that sendAnalytics feeds alongside OwnAnalytics.
	 */
	private AppEventsLogger fbLogger;
	
	/*
	 * The save data
	 */
	private OwnSaveData saveData;
	/**
	 * Store that doSave writes and doLoad reads first. saveData is the older store, which this
	 * class reads only in doLoad's fallbacks.
	 */
	private OwnSaveData saveDataBaru;
	
	/**
	 * Id of the stall to load. It is saved in the general block, and loadGeneral restores it
	 * before load runs.
	 */
	private int idxWarungAktif;
	private boolean isEventDialog;
	/**
	 * 24 customer flags. loadGeneral forces indexes 12 and up to true, and isOpenStall walks
	 * indexes 1..11 of this and isUnlockPembeli to derive the current level.
	 */
	private boolean[] isUnlockPembeli;
	private boolean[] isAbleToUnlock;
	/**
	 * Per-customer counters, raised at curCharacterId by "attPlus" story callbacks.
	 */
	private int[] attachmentPembeli;
	//Untuk Menghitung Multiplier PlusBonus
	private int jumlahBeresinKiosk;
	//PERLU MULTIPLY 100 - Untuk efek +10 jadi 100 + 10 = 110
	private OwnDisplayInteger mulitplierFT;
	private OwnDisplayInteger missionPointFT;
	/**
	 * Three achievement mission objects. generateMisiDefault avoids the ids used in slots 1 and 2,
	 * and the story tags read slot getIdMisiAktif()-1.
	 */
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
	//IAP LIST
	private IAPItem[] listIapItem;
	
	/*
	 * Cloud utility
	 */
	private boolean bolehCloudSave;
	/**
	 * 27 flags passed to TimeUtil.getTimeDifference when a stall is loaded. The index is the stall
	 * id, or for ids of 100 and up, 15 plus the position in a 12-entry table, which covers indexes
	 * 15..26. doLoadCloud sets all of them to true.
	 */
	private boolean[] harusCloud;
	
	//BELI STICK
	private boolean beliTako;
	
	/*
	 * Bonus kopi
	 */
	private OwnDisplayInteger timerBonusKopi;
	//SALES KUE DENGAN IAP
	private OwnDisplayInteger timerKueIAP;
	/**
	 * Cake type bought through IAP. loadWarung applies it to a stall when it is 2 or more and
	 * timerKueIAP has not gone negative; updateTimerBonusKopi sets it back to 0 once that timer is
	 * no longer positive.
	 */
	private int tipeKueIAP;
	/**
	 * Bonus points from bazaars, added unchanged into getMultiplierBonus and saved as text.
	 */
	private OwnDisplayInteger bonusMultBazaar;
	
	/**
	 * Levels of six special customers. The level at index 2 is the percentage bonus that
	 * getRevenueForMbaPur adds to revenue.
	 */
	private int[] levelPelangganSpesial;
	private int[] maxLevelPelangganSpesial;
	private int[] inventoryPelangganSpesial;
	/**
	 * Scheduled times of three daily gifts, where -1 means not scheduled; ambilDailyGift marks
	 * which ones were claimed.
	 */
	private long[] timeDailyGift;
	private boolean[] ambilDailyGift;
	/**
	 * Tier per live-ops stall, for the ids 6, 7 and 10..13 handled by setTierNumber. All tiers
	 * start at 1.
	 */
	private int tierNumberWonderland;
	private int tierNumberPantai;
	private int tierNumberEvent;
	private int tierNumberBazaar;
	private int tierNumberChurn;
	private int tierNumberChina;
	
	/**
	 * Sets the defaults that loadGeneral later overwrites only for keys present in the save. It
	 * also loads fonts, picks the language, opens both save stores, rolls the first big mission
	 * reward and builds the IAP catalogue, so it already reads MainActivity.mainActivity and the
	 * graphics, time and remote-config singletons.
	 */
	private GameUtil() {
		// Twelve entries for days 20..31, then four for 1..4, 16 in all. saveGeneral and
		// loadGeneral index their statuses in this order.
		for(int i = 20; i<=31; i++) {
			dailyGiftHalloweenData.add(new DailyGiftHalloween(i, 9, 0));
		}
		for(int i = 1; i<=4; i++) {
			dailyGiftHalloweenData.add(new DailyGiftHalloween(i, 10, 0));
		}
		
		dailyGiftPermanent = new ArrayList<>();
		
		// Each row of the 7-day range is passed as its three parts to a permanent gift entry.
		int[][] week = TimeUtil.getInstance().get7DayRange();
		
		for(int i = 0; i<week.length; i++) {
			Log.d("DGTIME", ""+week[i][0]+"/"+week[i][1]+"/"+week[i][2]);
			dailyGiftPermanent.add(new DailyGiftHalloween(week[i][0], week[i][1],week[i][2], 0));
		}
		
		furthestStage = OwnDisplayInteger.valueOf(1);
		furthestTiang = OwnDisplayInteger.valueOf(1);
		nTelorHariIni = OwnDisplayInteger.valueOf(0);
		nTelorCommon = OwnDisplayInteger.valueOf(0);
		nTelorRare = OwnDisplayInteger.valueOf(0);
		nTelorEmasHariIni = OwnDisplayInteger.valueOf(0);
		nSendEventDailyGift = 0;
		playTime = OwnDisplayInteger.valueOf(0);
		
		idPromoPopUp = -1;
		
		textFont = GraphicUtilities.getInstance().loadTypeface("font/ComicNeue-Bold.ttf");
		titleFont = GraphicUtilities.getInstance().loadTypeface("font/CUCKOO.TTF", 1f);
		
		// Any device language other than Indonesian gets English text. loadGeneral then replaces
		// this with the saved language, using "id" when none was saved.
		if(Locale.getDefault().getLanguage().equals((new Locale("id")).getLanguage()))
		{
			activeLang = "id";
		}else
		{
			activeLang = "en";
		}

		docLang = new XMLDocument("lang-"+ activeLang +".xml");
		
		uang = new OwnDisplayInteger("0");
		uangAT = new OwnDisplayInteger("0");
		
		idMisiAktif = 0;
		// Five mission money slots start at zero. addUang feeds the slot at idMisiAktif while the
		// current stall id is 9.
		uangMisiSaatIni = new OwnDisplayInteger[5];
		
		for(int i = 0 ; i<uangMisiSaatIni.length; i++) {
			uangMisiSaatIni[i] = OwnDisplayInteger.valueOf(0);
		}

		stringSave = new JSONObject();
		
		fbLogger = AppEventsLogger.newLogger(MainActivity.mainActivity);

		// saveDataBaru is the store that doSave writes. saveData is kept so that doLoad can read
		// saves from the older store.
		saveData = new OwnSaveData(MainActivity.mainActivity, "osshkklkl.own", "tufl02bcda");
		saveDataBaru = new OwnSaveData(MainActivity.mainActivity,"imcasees.own","lmaskpalw2");
		
		idxWarungAktif = 0;
		
		isEventDialog = false;
		
		// 24 customers, of which only the first starts unlocked and unlockable. doRestart repeats
		// this same setup.
		isUnlockPembeli = new boolean[24];
		isAbleToUnlock = new boolean[24];
		attachmentPembeli = new int[24];
		
		isAbleToUnlock[0] = true;
		isUnlockPembeli[0] = true;
		
		jumlahBeresinKiosk = 0;
		

		mulitplierFT = OwnDisplayInteger.valueOf(0);
		missionPointFT = OwnDisplayInteger.valueOf(0);
		
		
		// Three achievement mission slots filled by setMisiAchievement. The story tags "misi",
		// "tiang", "hadiah" and "durasi" read slot getIdMisiAktif()-1.
		dataMisiFT = new JSONObject[3];
		
		generateRewardBesarMisi();

		// When generateRewardBesarMisi succeeds it moves the rotation from 0 to 1; this line puts
		// it back, so the next call also starts at the first "index" entry.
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
		// lastVersi starts equal to versi, so needNewVersion reports false until loadGeneral reads
		// an older version from the save.
		versi = "4.3.0";
		lastVersi = versi;
		// initData sizes the inventory and skin arrays that saveGeneral writes and loadGeneral
		// fills by index. It runs before the catalogue is built, and doRestart calls it again to
		// wipe them.
		this.initData();
		
		namaToko = "";
		isBetaUser = false;
		
		// Fixed catalogue whose positions are used directly: 15 is the starter bundle, 21 the
		// furniture pack, and getListIapItemSpecial picks its own subset. The ids that
		// getIapItemForId, buyItem and getPriceFor use ("trex", "paket_poster", "celengan01"...)
		// appear among these arguments, and saveGeneral keys each stock count by that id.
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
		// 27 entries, covering 15 plain stall ids plus the 12 mapped ids that loadWarung and
		// loadWarungFromHome place at 15..26.
		harusCloud = new boolean[27];
		beliTako = false;
		
		timerBonusKopi = OwnDisplayInteger.valueOf("0");
		timerKueIAP = OwnDisplayInteger.valueOf("0");
		tipeKueIAP = 0;
		bonusMultBazaar = OwnDisplayInteger.valueOf("0");
		
		levelPelangganSpesial = new int[6];
		// Maximum level per special customer, matched by index with levelPelangganSpesial.
		maxLevelPelangganSpesial = new int[]{10, 10, 10, 1, 10, 10};
		inventoryPelangganSpesial = new int[6];
		
		// All three gifts start unscheduled (-1) and unclaimed. loadGeneral schedules the first
		// gift at the current time when the save has no gift data.
		timeDailyGift = new long[3];
		ambilDailyGift = new boolean[3];
		for(int i = 0; i < timeDailyGift.length; i++) {
			timeDailyGift[i] = -1;
			ambilDailyGift[i] = false;
		}
		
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
	
	public boolean isBelumPalang() {
		return belumPalang && bolehPalang;
	}
	
	public void setBelumPalang(boolean belumPalang) {
		this.belumPalang = belumPalang;
	}
	
	public void setBolehPalang(boolean bolehPalang) {
		this.bolehPalang = bolehPalang;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setLastRedeemTime(long lastRedeemTime) {
		this.lastRedeemTime = lastRedeemTime;
	}

	public void setStartPlay(long startPlay) {this.startPlay = startPlay;}
	public long getStartPlay() {return startPlay;}
	/**
	 * startPlay stays 0 until setStartPlay is called, so 0 means that no play time was recorded.
	 */
	public boolean isHavePlayTimeData(){return startPlay != 0; }

	/**
	 * Records the round that started at lastToT as played, and drops the round data so saveGeneral
	 * stops writing the ToT keys.
	 */
	public void updateLastToT(){
		lastPlayedToT = lastToT;
		dataToTActive = null;
	}
	public long getLastToT() {
		return lastToT;
	}
	public long getLastPlayedToT() {
		return lastPlayedToT;
	}
	public String getDataToTActive() {
		return dataToTActive;
	}
	/**
	 * Stamps the start time and stores the round. Difficulty 0 or 2 also picks one of four coffees
	 * to block, and the trick is switched back on for every round.
	 */
	public void setDataToTActive(String dataToTActive, int idRandomTargetToT, int diffToT) {
		lastToT = System.currentTimeMillis();
		this.dataToTActive = dataToTActive;
		this.idRandomTargetToT = idRandomTargetToT;
		this.diffToT = diffToT;
		if(diffToT == 0 || diffToT==2) {
			idCoffeeDisable = OwnUtilities.getInstance().getRandom(0, 3);
		}
		isTrick = true;
	}
	public int getnBukaIklan() {
		return nBukaIklan;
	}
	public void setnBukaIklan(int nBukaIklan) {
		this.nBukaIklan = nBukaIklan;
	}

	public boolean udahPernahShareFG() {
		return udahPernahShareFG;
	}
	public void setUdahPernahShareFG(boolean udahPernahShareFG) {
		this.udahPernahShareFG = udahPernahShareFG;
	}
	/**
	 * Inverts the stored flag, so this returns true until setTawarRating(true) has been called.
	 */
	public boolean belumDitawariRating() {
		return !udahTawarRating;
	}
	public void setTawarRating(boolean udahTawarRating) {
		this.udahTawarRating = udahTawarRating;
	}
	
	public void setLastIdEvent(int lastIdEvent) {
		this.lastIdEvent =lastIdEvent;
	}
	/**
	 * The remote value is a long and is narrowed to int here; compare it with getIdBukaEvent to
	 * see whether the stored event is still current.
	 */
	public int getIdEvent() {
		return (int) RemoteConfigManager.getInstance().getLong("id_event");
	}
	public int getIdBukaEvent() {
		Log.d("ID BUKA EVENT", ""+ idBukaEvent);
		return idBukaEvent; 
	}
	/**
	 * Tier of a live-ops stall, or 0 when isOpenStall reports it closed. Ids other than 6, 7 and
	 * 10..13 also give 0.
	 */
	public int getTierNumber(int idWarung) {
		if (isOpenStall(idWarung)) {
			if(idWarung == 6){
				return tierNumberBazaar;
			}
			if(idWarung == 7) {
				return tierNumberEvent;
			}
			if(idWarung == 10){
				return tierNumberChurn;
			}
			if(idWarung == 11){
				return tierNumberWonderland;
			}
			if(idWarung == 12){
				return tierNumberPantai;
			}
			if(idWarung == 13){
				return tierNumberChina;
			}
		}
		return 0;
	}

	/**
	 * Same mapping as getTierNumber, but without the open check, so a closed stall still reports
	 * its stored tier.
	 */
	public int getTierNumberNoCheck(int idWarung) {
			if(idWarung == 6){
				return tierNumberBazaar;
			}
			if(idWarung == 7) {
				return tierNumberEvent;
			}
			if(idWarung == 10){
				return tierNumberChurn;
			}
			if(idWarung == 11){
				return tierNumberWonderland;
			}
			if(idWarung == 12){
				return tierNumberPantai;
			}
			if(idWarung == 13){
				return tierNumberChina;
			}
		return 0;
	}

	/**
	 * Other ids leave every tier unchanged. The ids match getTierNumber, and saveGeneral writes
	 * each tier under its own key.
	 */
	public void setTierNumber(int tier, int tierNumber) {
		if(tier == 6) {
			tierNumberBazaar = tierNumber;
		}
		if(tier == 7) {
			tierNumberEvent = tierNumber;
		}
		if(tier == 10) {
			tierNumberChurn = tierNumber;
		}
		if(tier == 11) {
			tierNumberWonderland = tierNumber;
		}
		if(tier == 12) {
			tierNumberPantai = tierNumber;
		}
		if(tier == 13) {
			tierNumberChina = tierNumber;
		}
	}

	/**
	 * The long event id is narrowed to int, and the value becomes what getIdBukaEvent and
	 * isBisaStoryEvent use. Another event's id starts its story progress from 0.
	 */
	public void setEventData(String data, long l) {
		if (idBukaEvent != (int) l)
			progressStoryEvent = 0;
		lastEventData = data;
		idBukaEvent = (int) l ;
	}

	public int getnBeliSnack() {
		return nBeliSnack;
	}
	public void upnBeliSnack() {
		nBeliSnack++;
	}
	public int getNberesinDM() {
		return nberesinDM;
	}
	
	public void upNberesinDM() {
		nberesinDM++;
	}
	
	public void upNberesinToT() {
		nberesinToT++;
	}
	
	public int getNberesinDMImlek() {
		return nberesinDMImlek;
	}
	
	public void upNberesinDMImlek() {
		nberesinDMImlek++;
	}
	public boolean isFirstTime() {
		return isFirstTime;
	}
	public void setFirstTime(boolean isFirstTime) {
		this.isFirstTime = isFirstTime;
	}
	public int getnStartMisi() {
		return nStartMisi;
	}
	public void upStartMisi() {
		nStartMisi++;
	}

	public int getnBeresinMisi() {
		return nBeresinMisi;
	}
	public void setnBeresinMisi(int nBeresinMisi) {
		this.nBeresinMisi = nBeresinMisi;
	}
	public int getnRestart() {
		return nRestart;
	}
	public void setnRestart(int nRestart) {
		this.nRestart = nRestart;
	}
	public int getCtrTelor() {return ctrTelor;}

	public void setCtrTelor(int ctrTelor) {this.ctrTelor = ctrTelor;}
	
	public void addCtrTelor() {ctrTelor++;}
	
	public OwnDisplayInteger getnTelorCommon() {return nTelorCommon;}
	
	public OwnDisplayInteger getnTelorHariIni() {return nTelorHariIni;}
	
	public OwnDisplayInteger getnTelorEmasHariIni() {return nTelorEmasHariIni;}

	public void setnTelorEmasHariIni(OwnDisplayInteger nTelorEmasHariIni) {
		this.nTelorEmasHariIni = nTelorEmasHariIni;
	}

	public OwnDisplayInteger getnTelorRare() {return nTelorRare;}

	public void setnTelorCommon(OwnDisplayInteger nTelorCommon) {
		this.nTelorCommon = nTelorCommon;
	}

	public void setnTelorHariIni(OwnDisplayInteger nTelorHariIni) {this.nTelorHariIni = nTelorHariIni;}

	public void setnTelorRare(OwnDisplayInteger nTelorRare) {
		this.nTelorRare = nTelorRare;
	}
	public void addAmountOfSpend(float nSpend) {
		amountOfSpend += nSpend;
	}
	
	public float getAmountOfSpend() {
		return amountOfSpend;
	}
	
	public boolean isUdahDapatBazaarTutorial() {
		return udahDapatBazaarTutorial;
	}
	public void setUdahDapatBazaarTutorial(boolean udahDapatBazaarTutorial) {
		this.udahDapatBazaarTutorial = udahDapatBazaarTutorial;
	}
	public boolean isUdahUpdateOC() { return udahUpdateOC;}
	public void setUdahUpdateOC(boolean udahUpdateOC) {
		this.udahUpdateOC = udahUpdateOC;
	}
	public boolean isAutoLoginOC() {
		return autoLoginOC;
	}
	public void setAutoLoginOC(boolean autoLoginOC) {
		this.autoLoginOC = autoLoginOC;
	}
	
	/**
	 * Builds the three frappe slots of the current Warung from all owned frappes. A frappe counts
	 * only if it is assigned to this stall, and its urutan value is its slot index (0..2).
	 */
	public Frappe[] getUsedFrappe(int ganesha_idfrappe) {
		Frappe[] arrFrappe = new Frappe[3];
		Frappe[] listFrappe = ((MainGame) OwnGameController.Instance).getAllFrappe();
		for (Frappe frappe: listFrappe) {
			if (frappe.getDipakeDiIdWarung() == Warung.getInstance().getId()) {

				// A frappe keeps its slot only if it has a position and that slot is still empty.
				// A second frappe claiming the same slot, or one without a position, is unassigned
				// with setDipake(-1).
				if (frappe.getUrutan() != -1
						&& arrFrappe[frappe.getUrutan()]==null) {
					arrFrappe[frappe.getUrutan()] = frappe;
				} else {
					frappe.setDipake(-1);
				}
			}
		}
		return arrFrappe;
	}

	public int getCurStallDM() {
		return curStallDM;
	}

	public void setCurStallDM(int curStallDM) {
		this.curStallDM = curStallDM;
	}
	
	/**
	 * Turns each owned chest into "rarity,unlocked,level,endMillis,opening", the same order in
	 * which loadGeneral passes the parts to the Chest constructor.
	 */
	private String[] formatSavedChest(){
		Chest[] listChest = ((MainGame) OwnGameController.Instance).getOwnedChest();
		String[] arrBox = new String[listChest.length];
		for(int i=0; i<listChest.length; i++) {
			// An empty slot stays null. Putting a null value into the general block removes that
			// key, so loadGeneral leaves that chest slot empty.
			if (listChest[i] == null) continue;
			arrBox[i] = listChest[i].getRarity()+","
					+ listChest[i].getIsUnlocked()+","
					+listChest[i].getLevelBox()+","
					+listChest[i].getWaktuBerakhirMillis()+","
					+listChest[i].getSedangBuka();
		}
		return arrBox;
	}

	public void setEndCooldownFreeChest(long l) {endCooldownFreeChest = l;}
	public String getFormatWaktuFreeChest() {return formatWaktuFreeChest;}
	/**
	 * Returns true while the cooldown is still running, and refreshes the display text. With
	 * 90,500 ms left, 90 whole seconds are formatted.
	 */
	public boolean updateFreeChestCooldown() {
		long sisaCD = endCooldownFreeChest-System.currentTimeMillis();
		if (sisaCD > 0) {
			formatWaktuFreeChest = TimeUtil.getInstance().printTimeLeftHour(sisaCD/1000);
			return true;
		} else {
			return false;
		}
	}

	public ArrayList<DailyGiftHalloween> getDailyGiftPermanent(){return dailyGiftPermanent;}
	public int getProgressStoryEvent() {
		return progressStoryEvent;
	}
	public void setProgressStoryEvent(int progressStoryEvent) {
		this.progressStoryEvent = progressStoryEvent;
	}
	public void setNatalDitutup(boolean isNatalDitutup) {
		this.isNatalDitutup = isNatalDitutup;
	}

	public int[] getInventoryPelangganSpesial() {
		return inventoryPelangganSpesial;
	}

	public int[] getLevelPelangganSpesial() {
		return levelPelangganSpesial;
	}

	public int[] getMaxLevelPelangganSpesial() {
		return maxLevelPelangganSpesial;
	}

	/**
	 * Adds whole bonus points, which getMultiplierBonus adds in full to the multiplier.
	 */
	public void addBonusMult(int nMultiply) {
		bonusMultBazaar = bonusMultBazaar.add(""+ nMultiply);
	}
	
	/**
	 * Moves the furthest point forward only. With furthest stage 3 tiang 4: (3,2) changes nothing,
	 * (3,6) sets tiang 6, (4,1) sets stage 4 tiang 1, and (2,9) changes nothing.
	 */
	public void trySetFurthest (OwnDisplayInteger stage, OwnDisplayInteger tiang) {
		if (furthestStage.compareTo(stage) == 0) {
			if (furthestTiang.compareTo(tiang) < 0) {
				furthestTiang = OwnDisplayInteger.valueOf(tiang.toString());
			}
		} else if (furthestStage.compareTo(stage) < 0) {
			OwnDisplayInteger stageLama = OwnDisplayInteger.valueOf(furthestStage.toString());
			furthestStage = OwnDisplayInteger.valueOf(stage.toString());
			furthestTiang = OwnDisplayInteger.valueOf(tiang.toString());
			
			// Reaching stage 2 from stage 1 resets the first two achievement missions
			if (furthestStage.compareTo(OwnDisplayInteger.valueOf(2)) == 0
					&& stageLama.compareTo(OwnDisplayInteger.valueOf(1)) == 0) {
				try {
					// Both regenerated missions depend on furthestStage, which was already updated
					// above; a failure while building them is ignored and the old missions are
					// kept.
					getInstance().setMisiAchievement(1, getInstance().generateMisiDefault());
					getInstance().setMisiAchievement(2, getInstance().generateMisiDefault());
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Decides whether the next story step of the open event is due, by comparing the all-time
	 * money with a fraction of the event target. For event 24 with a target of 1000, the steps
	 * need 100, 300, 500, 700 and then 1000, and step 5 and beyond never open. Event ids that are
	 * not listed return false.
	 */
	public boolean isBisaStoryEvent() {
		if(idBukaEvent == 23) {
			OwnDisplayInteger target = Warung.getInstance().getTargetPenjualan(7, -1);
			if(progressStoryEvent == 0) {
				return (uangAT.compareTo(target.multiply("1").divide("4")) >= 0);
			} else if(progressStoryEvent == 1) {
				return (uangAT.compareTo(target.divide("4").multiply("3")) >= 0);
			} else if(progressStoryEvent == 2) {
				return (uangAT.compareTo(target) >= 0);
			} else if(progressStoryEvent >= 3) {
				return false;
			}
		} else if(idBukaEvent == 24) {
			OwnDisplayInteger target = Warung.getInstance().getTargetPenjualan(7, -1);
			if(progressStoryEvent == 0) {
				return (uangAT.compareTo(target.multiply("1").divide("10")) >= 0 );
			} else if(progressStoryEvent == 1) {
				return (uangAT.compareTo(target.multiply("3").divide("10")) >= 0 );
			} else if(progressStoryEvent == 2) {
				return (uangAT.compareTo(target.multiply("5").divide("10")) >= 0 );
			} else if(progressStoryEvent == 3) {
				return (uangAT.compareTo(target.multiply("7").divide("10")) >= 0 );
			} else if(progressStoryEvent == 4) {
				return (uangAT.compareTo(target) >= 0);
			} else if(progressStoryEvent >= 5) {
				return false;
			}
		} else if(idBukaEvent == 25) {
			OwnDisplayInteger target = Warung.getInstance().getTargetPenjualan(7, -1);
			if(progressStoryEvent == 0) {
				return (uangAT.compareTo(target.multiply("1").divide("10")) >= 0 );
			} else if(progressStoryEvent == 1) {
				return (uangAT.compareTo(target.multiply("3").divide("10")) >= 0 );
			} else if(progressStoryEvent == 2) {
				return (uangAT.compareTo(target.multiply("5").divide("10")) >= 0 );
			} else if(progressStoryEvent == 3) {
				return (uangAT.compareTo(target.multiply("7").divide("10")) >= 0 );
			} else if(progressStoryEvent == 4) {
				return (uangAT.compareTo(target) >= 0);
			} else if(progressStoryEvent >= 5) {
				return false;
			}
		} else if(idBukaEvent >= 26 && idBukaEvent <= 27) {
			OwnDisplayInteger target = Warung.getInstance().getTargetPenjualan(7, -1);
			if(progressStoryEvent == 0) {
				return (uangAT.compareTo(target.multiply("1").divide("2")) >= 0);
			} else if(progressStoryEvent == 1) {
				return (uangAT.compareTo(target) >= 0 );
			} else if(progressStoryEvent >= 2) {
				return false;
			}
		} else if(idBukaEvent == 28) {
			OwnDisplayInteger target = Warung.getInstance().getTargetPenjualan(7, -1);
			if(progressStoryEvent == 0) {
				return (uangAT.compareTo(target.multiply("1").divide("4")) >= 0 );
			} else if(progressStoryEvent == 1) {
				return (uangAT.compareTo(target.multiply("3").divide("4")) >= 0 );
			} else if(progressStoryEvent == 2) {
				return (uangAT.compareTo(target) >= 0);
			} else if(progressStoryEvent >= 3) {
				return false;
			}
		} else if(idBukaEvent >= 29 && idBukaEvent <= 30) {
			OwnDisplayInteger target = Warung.getInstance().getTargetPenjualan(7, -1);
			if(progressStoryEvent == 0) {
				return (uangAT.compareTo(target.multiply("1").divide("2")) >= 0 );
			} else if(progressStoryEvent == 1) {
				return (uangAT.compareTo(target) >= 0 );
			} else if(progressStoryEvent >= 2) {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}
	
	/**
	 * Returns a cached image, or null after starting a background download of the URL. The decoded
	 * bitmap is handed to OwnScheduler with a 0.1 delay, which caches it and tells MainGame to
	 * refresh that promo, so callers must ask again later.
	 */
	public OwnImage getPromoImage(String url) {
		if(listImageLO.get(url) != null) return listImageLO.get(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bmp;
					try {
						bmp = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					new OwnScheduler(new OwnCallable() {
						@Override
						public void doNext() {
							promoImage = new OwnImage(bmp);
							listImageLO.put(url,promoImage);
							((MainGame) OwnGameController.Instance).updateImgPromo(url);
						}
					},0.1F);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return null;
	}

	public boolean isBisaEventSatpam(){
		// An event of this kind is allowed once the day has changed since the date stored by
		// setLastEventSatOrPam.
		return TimeUtil.getInstance().sudahGantiHari(lastEventSatOrPam);
	}
	public void setLastEventSatOrPam(String str){
		lastEventSatOrPam = str;
	}
	
	public int getProgressStorySatpam() {
		return progressStorySatpam;
	}
	
	/**
	 * Stamps today's date, so isBisaStorySatpam stays false until the day changes.
	 */
	public void upProgressStorySatpam() {
		progressStorySatpam++;
		lastStorySatpam = TimeUtil.getInstance().printDate();
	}
	
	public boolean isBisaStorySatpam() {
		return TimeUtil.getInstance().sudahGantiHari(lastStorySatpam);
	}

	public boolean isVIPMember() {
		return isVIPMember;
	}
	public void setVIPMember(boolean isVIPMember) {
		this.isVIPMember = isVIPMember;
	}
	
	/**
	 * Play time is what doSave compares with the cloud copy's play time before it overwrites that
	 * copy.
	 */
	public void addPlayTime(long l) {
		playTime = playTime.add(""+l);
	}

	public boolean[] getIsAbleToUnlock() {
		return isAbleToUnlock;
	}
	public boolean[] getIsUnlockPembeli() {
		return isUnlockPembeli;
	}
	 
	public int[] getAttachmentPembeli() {
		return attachmentPembeli;
	}

    public IAPItem[] getListIapItem() {
        return listIapItem;
    }

    /**
     * Fixed selection of 17 catalogue entries in display order; it depends on the catalogue
     * positions set in the constructor.
     */
    public IAPItem[] getListIapItemSpecial() {
        return new IAPItem[]{
                listIapItem[0],
                listIapItem[1],
                listIapItem[2],
                listIapItem[3],
                listIapItem[11],
                listIapItem[12],
                listIapItem[13],
                listIapItem[14],
                listIapItem[5],
                listIapItem[6],
                listIapItem[7],
                listIapItem[30],
                listIapItem[31],
                listIapItem[32],
                listIapItem[8],
                listIapItem[9],
                listIapItem[10],
        };
    }

    public IAPItem getFurnitureBundle() {
        return listIapItem[21];
    }

    /**
     * Without remote bundle data this falls back to catalogue entry 15. Otherwise the item is
     * built once from dataBundle and reused, so setStarterBundle only affects later calls if no
     * item was cached yet.
     */
    public IAPItem getStarterBundle() {
        if (dataBundle == null) {
            return listIapItem[15];
        } else {
            if (starterIAP == null) {
                starterIAP = new IAPItem(dataBundle);
                return starterIAP;
            } else {
                return starterIAP;
            }
        }
    }

    /**
     * The package lookup throws NameNotFoundException for an app that is not installed, which is
     * turned into false.
     */
    public boolean alreadyInstalledApp(String packagename, OwnActivity ownActivity) {
        PackageManager pm = ownActivity.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setStarterBundle(JSONObject object) {
        this.dataBundle = object;
    }

    /**
     * Linear search by exact id; it returns null when no entry matches.
     */
    public IAPItem getIapItemForId(String id) {
        for (int i = 0; i < listIapItem.length; i++) {
            if (listIapItem[i].getIapID().compareTo(id) == 0) {
                return listIapItem[i];
            }
        }
        return null;
    }

    /**
     * Same search over the remote promos. It returns null when no promos have been loaded or none
     * match.
     */
    public IAPItem getIapPromosItemForId(String id) {
        if (iapPromos != null) {
            for (int i = 0; i < iapPromos.length; i++) {
                if (iapPromos[i].getIapID().compareTo(id) == 0) {
                    return iapPromos[i];
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public boolean isBeliSkinKotak() {
        return beliSkinKotak;
    }

    public boolean isBeliSkinGalaxy() {
        return beliSkinGalaxy;
    }

    public void setBeliSkinBola(boolean beliSkinBola) {
        this.beliSkinBola = beliSkinBola;
    }

    public void setBeliSkinKotak(boolean beliSkinKotak) {
        this.beliSkinKotak = beliSkinKotak;
    }

    public void setBeliSkinGalaxy(boolean beliSkinGalaxy) {
        this.beliSkinGalaxy = beliSkinGalaxy;
    }

    public void setBeliTako(boolean beliTako) {
        this.beliTako = beliTako;
    }

    public OwnDisplayInteger getTimerBonusKopi() {
        return timerBonusKopi;
    }

    /**
     * Compares the version texts character by character, so "4.2.0" is below "4.3.0". A true
     * result also updates lastVersi, so only the first call after an upgrade reports true.
     */
    public boolean needNewVersion() {
        if (lastVersi.compareTo(versi) < 0) {
            lastVersi = versi;
            return true;
        } else {
            return false;
        }
    }

    public boolean isFinishHalloween() {
        return isFinishHalloween;
    }

    public boolean isFinishNatal() {
        return isFinishNatal;
    }

    public void setFinishNatal(boolean finish) {
        isFinishNatal = finish;
    }

    /**
     * Sizes the inventory, skin and menu arrays and sets what a new player owns. Purchase counters
     * are sized to match their inventories, because the price tables and saves index both by the
     * same id.
     */
    private void initData() {

        inventoryPoster = new int[90];
        nBeliPoster = new int[inventoryPoster.length];

        inventoryFurniture = new int[83];
        nBeliFurniture = new int[inventoryFurniture.length];

        inventoryLogo = new boolean[10];

        // Every skin row, plus logo 0, starts unlocked at index 0.
        listSkin = new boolean[11][25];
        for (boolean[] skin : listSkin)
            skin[0] = true;
        inventoryLogo[0] = true;


        listSkinFT = new int[4][12];
        inventoryTiang = new boolean[4];

        inventoryMenu = new int[40];
        nBeliMenu = new int[inventoryMenu.length];
    }

    /**
     * A bundle is offered while its item is marked available and on promo, its end time lies
     * ahead, and it has not been bought yet.
     */
    public boolean isBundleAvailable() {
        return getStarterBundle().isAvailable() &&
                getStarterBundle().isPromo() &&
                getStarterBundle().getEndTime() > System.currentTimeMillis() &&
                !pernahBeliBundle;
    }

    public void setIdRandomPelangganDM(int idRandomPelangganDM) {
        this.idRandomPelangganDM = idRandomPelangganDM;
    }

    public int getIdRandomPelangganDM() {
        return idRandomPelangganDM;
    }

    /**
     * True when (stage, tiang) is at or past the furthest point, compared first by stage and then
     * by tiang. With furthest (3,4): (3,4) and (4,1) give true, while (3,3) and (2,9) give false.
     */
    public boolean doStory(OwnDisplayInteger stage, OwnDisplayInteger tiang) {
        if (furthestStage.compareTo(stage) > 0) {
            return false;
        } else {
            if (furthestStage.compareTo(stage) == 0) {
                if (furthestTiang.compareTo(tiang) > 0) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    public int getIdMisiAktif() {
        return idMisiAktif;
    }

    public void setIdMisiAktif(int idMisiAktif) {
        this.idMisiAktif = idMisiAktif;
    }

    public String getActiveLang() {
        return activeLang;
    }

    public boolean isUdahBeliPaketPoster() {
        return udahBeliPaketPoster;
    }

    public void setUdahBeliPaketPoster(boolean udahBeliPaketPoster) {
        this.udahBeliPaketPoster = udahBeliPaketPoster;
    }

    public void setUdahBeliPosterBundle2(boolean udahBeliPosterBundle2) {
        this.udahBeliPosterBundle2 = udahBeliPosterBundle2;
    }

    public void setUdahBeliPosterBundle1(boolean udahBeliPosterBundle1) {
        this.udahBeliPosterBundle1 = udahBeliPosterBundle1;
    }

    public void setUdahBeliDekorHalloween(boolean udahBeliBundleHalloween) {
        this.udahBeliBundleHalloween = udahBeliBundleHalloween;
    }

    public boolean isBeliDekorHalloween() {
        return udahBeliBundleHalloween;
    }

    public boolean isBeliPosterBundle2() {
        return udahBeliPosterBundle2;
    }

    public String getDisplayLanguage() {
        // Only "id" maps to Indonesian; any other code is shown as English.
        if (activeLang.compareTo("id") == 0) {
            return "Indonesia";
        } else {
            return "English";
        }
    }

    /**
     * Reloads the language XML and clears the parser cache. It also switches the number suffixes
     * that OwnDisplayInteger prints, so amounts shown after this use the new language's
     * abbreviations.
     */
    public void setActiveLang(String lang) {
        this.activeLang = lang;
        this.docLang = new XMLDocument("lang-" + activeLang + ".xml");
        XMLParser.getInstance().clearCache();
        if(lang.compareTo("en") == 0){
            OwnDisplayInteger.listKarakter = new String[]{
                    "K", "M", "B", "T","Q","Qt"
            };
        }else{
            OwnDisplayInteger.listKarakter = new String[]{
                    "Rb", "Jt", "M", "T","Q","Qt"
            };
        }
    }

    public void setMisiAchievement(int idMisi, JSONObject dataMisi) {
        dataMisiFT[idMisi] = dataMisi;
    }

    /**
     * A missing slot makes the put fail; that exception is ignored, so the call does nothing in
     * that case.
     */
    public void setMisiAchievementDone(int idMisi) {
        try {
            dataMisiFT[idMisi].put("done", System.currentTimeMillis());
        } catch (Exception e) {
        }
    }

    public JSONObject getMisiAchievement(int idMisi) {
        return dataMisiFT[idMisi];
    }

    public void setRewardBesarMisi(JSONObject rewardBesarMisi) {
        this.rewardBesarMisi = rewardBesarMisi;
    }

    public void setMissionPointFT(String missionPointFT) {
        this.missionPointFT = OwnDisplayInteger.valueOf(missionPointFT);
    }

    public OwnDisplayInteger getMissionPointFT() {
        return missionPointFT;
    }

    public JSONObject getRewardBesarMisi() {
        return rewardBesarMisi;
    }

    /**
     * Builds one random achievement mission from remote config. It picks a difficulty from
     * cumulative chances, a mission template not used by slots 1 and 2, and a target row, then
     * scales the targets by the current ppm. The rewards, start date and template id are added so
     * later calls can avoid repeats; bad remote JSON throws JSONException to the caller.
     */
    public JSONObject generateMisiDefault() throws JSONException {
        JSONObject misiDefault = new JSONObject();

        JSONArray dataMisiFTAwal = new JSONArray(RemoteConfigManager.getInstance().getString("data_misi_tiang_ft"));
        JSONArray dataRewardFT = new JSONArray(RemoteConfigManager.getInstance().getString("data_reward_ft"));
        JSONArray dataDiffMultFT = new JSONArray(RemoteConfigManager.getInstance().getString("data_diff_mult_ft"));

        String[][] listTarget = {
                {"10", "20", "40", "60", "80", "100", "120", "120#45"},//1
                {"5", "20", "35", "50", "65", "80", "95", "110#30"},//2
                {"25", "35", "45", "55", "65", "75", "85", "95#30"},//3
                {"10", "30", "50", "70", "90", "110", "130", "100#30"},//4
                {"3", "6", "12", "24", "48", "72", "96", "120#30"},//5
                {"2", "4", "8", "16", "32", "64", "128", "256#60"},//6
                {"5", "15", "35", "65", "105", "135", "155", "165#40"},//7
                {"30", "50", "60", "65", "70", "80", "100", "130#30"},//8
                {"15", "60", "90", "105", "120", "150", "195", "210#60"},//9
                {"10", "15", "25", "40", "60", "85", "115", "150#45"}//10
        };


        // Roll in 0..99, turned into a difficulty index by a cumulative table. With chances 40,
        // 30, 20, 10 the thresholds are 40, 70, 90, 100, so a roll of 75 gives index 2. If no
        // threshold is above the roll, randThresholdDiff keeps the raw roll and the later
        // getJSONArray and getJSONObject calls index with it.
        int randThresholdDiff = OwnUtilities.getInstance().getRandom(0, 99);
        // The thresholds are running sums of the "chance" field of the first four difficulty
        // entries.
        int[] listThresholdDiff = new int[4];
        for (int i = 0; i < listThresholdDiff.length; i++) {
            JSONObject jo = dataDiffMultFT.getJSONObject(i);
            if (i > 0) {
                listThresholdDiff[i] = listThresholdDiff[i - 1] + jo.getInt("chance");
            } else {
                listThresholdDiff[i] = jo.getInt("chance");
            }
        }

        for (int i = 0; i < listThresholdDiff.length; i++) {
            if (randThresholdDiff < listThresholdDiff[i]) {
                randThresholdDiff = i;
                break;
            }
        }

        // Starts with every template index, then removes those already in use.
        LinkedList<Integer> misiAvailable = new LinkedList<>();
        for (int i = 0; i < dataMisiFTAwal.length(); i++) misiAvailable.add(i);

        //Cek Misi yg ada di list
        for (int i = 1; i < dataMisiFT.length; i++) {
            if (dataMisiFT[i] != null) {
                if (dataMisiFT[i].has("id_data_misi")) {
                    // The (Integer) cast makes remove drop the matching value instead of the
                    // element at that position.
                    misiAvailable.remove((Integer) dataMisiFT[i].getInt("id_data_misi"));
                }
            }
        }

        // Picks a random free template and a random target row out of the ten below.
        int randDataMisiAwal = (int) misiAvailable.get(OwnUtilities.getInstance().getRandom(0, misiAvailable.size() - 1));
        int randThresholdTarget = OwnUtilities.getInstance().getRandom(0, listTarget.length - 1);
        JSONArray availableRewardKecil = dataRewardFT.getJSONArray(randThresholdDiff);
        JSONObject dataMisi = dataMisiFTAwal.getJSONObject(randDataMisiAwal);
        int idStage = dataMisi.getInt("id_stage");
        int idTiang = dataMisi.getInt("id_tiang");
        // A stage of -1 in the template means any stage from 1 up to the furthest reached.
        if (idStage == -1) {
            idStage = OwnUtilities.getInstance().getRandom(1, Integer.parseInt(furthestStage.toString()));
        }
        // A tiang of -1 means random. On the furthest stage it is capped at the furthest tiang,
        // and on earlier stages it is drawn from 1..5.
        if (idTiang == -1) {
            //Bandingin dengan furthest stagenya sekarang
            if (furthestStage.compareTo(OwnDisplayInteger.valueOf(idStage)) == 0) { //Stage nya misi sama dengan rumah maka batas ngambil tiang sesuai sama furthest tiang
                idTiang = OwnUtilities.getInstance().getRandom(1, Integer.parseInt(furthestTiang.toString()));
            } else {
                idTiang = OwnUtilities.getInstance().getRandom(1, 5);
            }
        }
        misiDefault.put("title-id", dataMisi.getString("title-id"));
        misiDefault.put("title-en", dataMisi.getString("title-en"));
        misiDefault.put("id_level_desain", randThresholdTarget);

        JSONObject dataDiff = dataDiffMultFT.getJSONObject(randThresholdDiff);

        misiDefault.put("lama_misi", dataDiff.getLong("lama_misi"));

        JSONObject dataTarget = new JSONObject();
        dataTarget.put("id_stage", idStage);
        dataTarget.put("id_tiang", idTiang);

        JSONArray targetArray = new JSONArray();
        String multDiff = dataDiff.getString("mult_diff");
        OwnDisplayInteger ppm = Warung.getInstance().getPpm();
        // Each target is ppm times the row value times mult_diff, divided by 10. With ppm 200 and
        // mult_diff "15", row 0's "10" gives 3000.
        for (int i = 0; i < listTarget[randThresholdTarget].length; i++) {
            if (i == listTarget[randThresholdTarget].length - 1) {
                // The last entry carries "#" and a second number that is kept unchanged: "120#45"
                // becomes "36000#45" with those same inputs.
                String[] dataTimer = listTarget[randThresholdTarget][i].split("#");
                targetArray.put(ppm.multiply(dataTimer[0]).multiply(multDiff).divide("10").toString() + "#" + dataTimer[1]);
            } else {
                targetArray.put(ppm.multiply(listTarget[randThresholdTarget][i]).multiply(multDiff).divide("10").toString());
            }
        }

        dataTarget.put("target_misi", targetArray);

        misiDefault.put("target", dataTarget);

        //ADD Reward
        JSONArray rewardMisi = new JSONArray();
        // Two rewards: the difficulty's golden_bean entry first, then one random small reward from
        // the difficulty's list. The "hadiah" story tags read them in this order.
        rewardMisi.put(dataDiff.getJSONObject("golden_bean"));
        rewardMisi.put(availableRewardKecil.getJSONObject(OwnUtilities.getInstance().getRandom(0, availableRewardKecil.length() - 1)));

        misiDefault.put("reward", rewardMisi);

        misiDefault.put("tanggal_mulai", TimeUtil.getInstance().printDateMisi() + " 00:00:00");

        // Stored so that the next generateMisiDefault call can skip this template while the
        // mission is in slot 1 or 2.
        misiDefault.put("id_data_misi", randDataMisiAwal);

        Log.d("COPYTHIS", misiDefault.toString());

        return misiDefault;
    }

    public int getLastIdMisiSpesial() {
        return lastIdMisiSpesial;
    }

    public void setLastIdMisiSpesial(int lastIdMisiSpesial) {
        this.lastIdMisiSpesial = lastIdMisiSpesial;
    }

    /**
     * Takes the special mission from remote config unchanged, except for the targets, which are
     * rebuilt for the current ppm through generateTarget using the difficulty that the mission's
     * id_diff points to.
     */
    public JSONObject generateDataMisiFTSpesial() throws JSONException {
        JSONObject dataMisis = new JSONObject(RemoteConfigManager.getInstance().getString("data_misi_spesial"));

        JSONObject targetMisi = dataMisis.getJSONObject("target");

        JSONArray dataDiffMultFT = new JSONArray(RemoteConfigManager.getInstance().getString("data_diff_mult_ft"));

        int leveldesain = dataMisis.getInt("id_level_desain");
        JSONObject diffMult = dataDiffMultFT.getJSONObject(dataMisis.getInt("id_diff"));

        targetMisi.put("target_misi", getInstance().generateTarget(leveldesain, diffMult.getString("mult_diff")));

        return dataMisis;
    }

    /**
     * Same scaling as in generateMisiDefault: value times ppm times multDiff divided by 10, with
     * the "#" suffix of the last entry kept.
     */
    private JSONArray generateTarget(int leveldesain, String multDiff) {
        String[][] listTarget = {
                {"10", "20", "40", "60", "80", "100", "120", "120#45"},//1
                {"5", "20", "35", "50", "65", "80", "95", "110#30"},//2
                {"25", "35", "45", "55", "65", "75", "85", "95#30"},//3
                {"10", "30", "50", "70", "90", "110", "130", "100#30"},//4
                {"3", "6", "12", "24", "48", "72", "96", "120#30"},//5
                {"2", "4", "8", "16", "32", "64", "128", "256#60"},//6
                {"5", "15", "35", "65", "105", "135", "155", "165#40"},//7
                {"30", "50", "60", "65", "70", "80", "100", "130#30"},//8
                {"15", "60", "90", "105", "120", "150", "195", "210#60"},//9
                {"10", "15", "25", "40", "60", "85", "115", "150#45"}//10
        };

        JSONArray targetArray = new JSONArray();
        OwnDisplayInteger ppm = Warung.getInstance().getPpm();
        for (int i = 0; i < listTarget[leveldesain].length; i++) {

            if (i == listTarget[leveldesain].length - 1) {
                String[] dataTimer = listTarget[leveldesain][i].split("#");
                targetArray.put(ppm.multiply(dataTimer[0]).multiply(multDiff).divide("10").toString() + "#" + dataTimer[1]);
            } else {
                targetArray.put(ppm.multiply(listTarget[leveldesain][i]).multiply(multDiff).divide("10").toString());
            }
        }

        return targetArray;
    }

    /**
     * Picks the next big mission reward. The remote "index" array gives the reward tier in
     * rotation, "rate" gives that tier's mission points, and one reward is drawn at random from
     * the tier. Any parse error only prints, and the previous reward is kept.
     */
    public void generateRewardBesarMisi() {
        try {
            JSONArray dataBesarFT = new JSONArray(RemoteConfigManager.getInstance().getString("data_reward_besar_ft"));
            JSONObject json = new JSONObject(RemoteConfigManager.getInstance().getString("data_diff_reward_besar"));
            JSONArray indexSpin = json.getJSONArray("index");
            JSONArray rateMissionPoint = json.getJSONArray("rate");
            // Wraps the rotation. With an index array of [2,0,1] and lastIdRewardBesar 3, it
            // restarts at 0, uses tier 2 and stores 1 for the next call.
            if (lastIdRewardBesar >= indexSpin.length()) lastIdRewardBesar = 0;
            int generatedIdSpin = indexSpin.getInt(lastIdRewardBesar);
            lastIdRewardBesar++;
            int preGeneratedMissionPoint = rateMissionPoint.getInt(generatedIdSpin);
            JSONArray availableRewardBesar = dataBesarFT.getJSONArray(generatedIdSpin);
            rewardBesarMisi = availableRewardBesar.getJSONObject(OwnUtilities.getInstance().getRandom(0, availableRewardBesar.length() - 1));
            // The points are stored as text inside the reward object itself.
            rewardBesarMisi.put("mission_point", preGeneratedMissionPoint + "");
            Log.d("Reward Besar FT", rewardBesarMisi.toString() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addMissionPoint(int misi) {
        missionPointFT = missionPointFT.add(misi + "");
    }

    public void setMulitplierFT(String mulitplierFT) {
        this.mulitplierFT = OwnDisplayInteger.valueOf(mulitplierFT);
    }

    public OwnDisplayInteger getMulitplierFT() {
        return mulitplierFT.add("100");
    }


    public void setNamaToko(String namaToko) {
        this.namaToko = namaToko;
    }

    public String getNamaToko() {
        return namaToko;
    }

    public boolean isNatalDitutup() {
        return isNatalDitutup;
    }

    public boolean isHalloweenDitutup() {
        return isHalloweenDitutup;
    }

    public void setHalloweenDitutup(boolean halloweenDitutup) {
        this.isHalloweenDitutup = halloweenDitutup;
    }

    public long getIdPromoPopUpSpesial() {
        return idPromoPopUpSpesial;
    }

    public long getIdPromoPopUp() {
        return idPromoPopUp;
    }

    public void setIdPromoPopUp(long idPromoPopUp) {
        this.idPromoPopUp = idPromoPopUp;
    }


    //TIMER IAP
    public void setTimerKueIAP(String timerKueIAP) {
        this.timerKueIAP = OwnDisplayInteger.valueOf(timerKueIAP);
    }

    public void setTipeKueIAP(int tipeKueIAP) {
        this.tipeKueIAP = tipeKueIAP;
    }

    /**
     * Builds a percentage multiplier: 100 plus 50 per cleared kiosk, 10 for each finished seasonal
     * event, a tenth of frappe 17's bonus and the bazaar bonus. Example: 2 kiosks give 200,
     * Halloween makes 210, a frappe bonus of 50 adds 5, and a bazaar bonus of 25 makes 240; stall
     * 14 at ToT difficulty 1 with the trick active then returns 120.
     */
    public OwnDisplayInteger getMultiplierBonus(){
        OwnDisplayInteger multiplier = new OwnDisplayInteger(jumlahBeresinKiosk*50+"").add("100");
        if(isFinishHalloween) {
            multiplier = multiplier.add("10");
        }
        if(isFinishNatal){
            multiplier = multiplier.add("10");
        }

        // isUsedFrappe returns the slot holding frappe 17, or -1 when it is not equipped.
        int posFrappe = Warung.getInstance().isUsedFrappe(17);
        if(posFrappe!= -1){
            multiplier = multiplier.add(Warung.getInstance().getUsedFrappe()[posFrappe].getBonusEfek().divide("10").toString());
        }

        multiplier = multiplier.add(bonusMultBazaar.toString());
        if(Warung.getInstance().getId() == 14) {
            if ((diffToT == 1 || diffToT == 2) && isTrick){
                multiplier = multiplier.divide("2");
            }
        }

        return multiplier;
    }

    public OwnDisplayInteger getBonusMultBazaar() {
        return bonusMultBazaar;
    }

    public XMLDocument getDocLang() {
        return docLang;
    }

    /**
     * Stall 1 and stall 9 get their own place word; every other stall uses the "kios" text.
     */
    public String getTokoKios(){
        if(Warung.getInstance().getId() == 1){
            return XMLParser.getInstance().getString(docLang,"String", "name", "toko");
        } else if(Warung.getInstance().getId() == 9){
            return XMLParser.getInstance().getString(docLang,"string", "name", "truk");
        } else{
            return XMLParser.getInstance().getString(docLang,"String", "name", "kios");
        }
    }

	public void setCurCharacterId(int id){curCharacterId = id;}

	/**
	 * Turns raw story lines into a Story. Fields are split on '|'. "*" lines add actors, lines
	 * starting with '#' are commands, "$" lines are options, and anything else is dialogue whose
	 * first field is the actor id, optionally followed by "&" and a tag naming the value to put
	 * into the text. namaKopi and mult carry state from one line to the next.
	 */
	public Story changeToStory(String str[]){
        Story newStory = new Story();
        String namaKopi = "";
        boolean mult = false;
        for(int i=0;i<str.length;i++){
            // split takes a regex, so the pipe must be escaped.
            String dataSplit[] = str[i].split("\\|");
            Log.d("STORY", str[i]);
            // Actor lines have the form "*|flag|id", or "*|flag|id,extra" when a second number is
            // given.
            if(dataSplit[0].compareTo("*")==0){
                if(dataSplit[2].contains(",")){
                    String data[] = dataSplit[2].split(",");
                    newStory.addActor(Integer.parseInt(data[0]), Boolean.parseBoolean(dataSplit[1]), Integer.parseInt(data[1]));
                }else
                    newStory.addActor(Integer.parseInt(dataSplit[2]), Boolean.parseBoolean(dataSplit[1]));
            }
            else if(dataSplit[0].charAt(0)=='#'){
                // A command may carry "&pos"; without it, pos stays -1.
                String posExt[] = dataSplit[0].split("&");
                int pos = -1;
                if(posExt.length==2) pos = Integer.parseInt(posExt[1]);
                // Three-field commands: "nextStory" in the third field attaches an empty callable,
                // and the command "mult" marks the next dialogue line for the multiplier text.
                if(dataSplit.length==3){
                    Log.d("ATTACHMENT", "MASUK 1: "+dataSplit[2]);
                    OwnCallable next = null;
                    if(dataSplit[2].compareTo("nextStory")==0)
                        next = new OwnCallable(){
                            @Override
                            public void doNext(){}
                        };
                    if(dataSplit[1].compareTo("mult")==0)
                        mult = true;
                    newStory.addStory(dataSplit[1], -1, next, pos);
                }else{
                    // Four-field commands put the actor id(s) in field 2 and the callable in field
                    // 3, whose '#'-separated parts carry the arguments.
                    final String panggilan[] = dataSplit[3].split("#");
                    OwnCallable callAble = null;
                    if(dataSplit[3].compareTo("nextStory")==0) callAble = new OwnCallable(){
                        @Override
                        public void doNext(){}
                    };
                    else{
                        Log.d("ATTACHMENT", "MASUK 2: "+dataSplit[3]);
                        // "attPlus#id#variant#popup" raises the attachment counter of
                        // curCharacterId when the callable runs. With the extra parts, it also
                        // grants that decoration and shows the named popup with its picture.
                        if(panggilan[0].compareTo("attPlus")==0) callAble = new OwnCallable(){
                            @Override
                            public void doNext(){
                                Log.d("ATTACHMENT", "CALLED "+curCharacterId+": "+attachmentPembeli[curCharacterId]);
                                attachmentPembeli[curCharacterId]++;
                                if(panggilan.length>1){
                                    int idAttachment = Integer.parseInt(panggilan[1]), variant = Integer.parseInt(panggilan[2]);
                                    addInventory(idAttachment, variant, 1);
                                    String imgPath = DragableDekorasi.constructPath(idAttachment, variant);
                                    Node popup = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "popup", "name", panggilan[3]);
                                    String titlePop = XMLParser.getInstance().getString(popup, "title"), descPop = String.format(XMLParser.getInstance().getString(popup, "desk")), textOk = XMLParser.getInstance().getString(popup, "button");
                                    OwnImage img = ImagePool.getInstance().loadImage(imgPath);
                                    // Shrinks the picture to fit 226 by 113 with the smaller of
                                    // the two ratios. A 452x113 image gives ratios 1 and 0.5, so
                                    // it is loaded at 0.5.
                                    if(img.getHeight()>113||img.getWidth()>226){
                                        float s1 = 113f/img.getHeight(), s2 = 226f/img.getWidth();
                                        if(s1>s2) img = ImagePool.getInstance().loadScaledImage(imgPath, s2);
                                        else img = ImagePool.getInstance().loadScaledImage(imgPath, s1);
                                    }
                                    ((MainGame) OwnGameController.Instance).forceShowPopUpSpecial(titlePop, descPop, textOk, img);
                                }
                            }
                        };
                    }
                    // Several actors can be given as "a&b&c". Every actor except the last gets the
                    // command with "@noWait", so only the last one waits.
                    if(dataSplit[2].indexOf("&")==-1) newStory.addStory(dataSplit[1], Integer.parseInt(dataSplit[2]), callAble, pos);
                    else{
                        String posisi[] = dataSplit[2].split("&");
                        for(int p=0;p<posisi.length;p++){
                            if(p==posisi.length-1) newStory.addStory(dataSplit[1], Integer.parseInt(posisi[p]), callAble, pos);
                            else newStory.addStory(dataSplit[1]+"@noWait", Integer.parseInt(posisi[p]), callAble, pos);
                        }
                    }
                    if(dataSplit[1].compareTo("mult")==0)
                        mult = true;
                }
            }else if(dataSplit[0].compareTo("$")==0)
                newStory.addOptions(null, str[i]);
            else{
                // Dialogue line: "actor|field|text" with an optional fourth field, an int passed
                // as ext. A backslash in the text stands for '%', so "\s" becomes a format slot
                // for the tag's value.
                int ext=-1;
                if(dataSplit.length==4) ext = Integer.parseInt(dataSplit[3]);
                if(dataSplit[0].indexOf("&")==-1){
                    // After a "mult" command, the text's slot receives 100 + (kiosks + 1) × 50 and
                    // a percent sign; with 2 kiosks cleared that is "250%". The flag is then
                    // cleared.
                    if(mult){
                        newStory.addStory(Integer.parseInt(dataSplit[0]), String.format(dataSplit[2], (100+((jumlahBeresinKiosk+1)*50))+"%"), dataSplit[1], null, ext);
                        mult = false;
                    }else
                        newStory.addStory(Integer.parseInt(dataSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%")), dataSplit[1], null, ext);
                }else{
                    String extSplit[] = dataSplit[0].split("&");
                    if(extSplit[1].compareTo("waktu")==0){
                        String pewaktuan = XMLParser.getInstance().getString(docLang, "String", "name", "pagi");
                        // From 17:00 until before 6:00 the night word is used; otherwise the
                        // morning word.
                        if(TimeUtil.getInstance().getHour()>=17||TimeUtil.getInstance().getHour()<6)
                            pewaktuan = XMLParser.getInstance().getString(docLang, "String", "name", "malam");
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), pewaktuan), dataSplit[1], null, ext);
                    }else if(extSplit[1].compareTo("toko")==0)
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), getNamaToko()), dataSplit[1], null, ext);
                    else if(extSplit[1].compareTo("nama_misi")==0){
                        try{
                            // Reads the trick story from the active ToT data. Difficulty 0 or 2
                            // also names the blocked coffee through idCoffeeDisable.
                            JSONObject obj = new JSONObject(getDataToTActive()).getJSONObject("trick");
                            String mode[] = {"Espresso","Americano","Doppio","Ristretto"};
                            String desk = obj.getString("story-"+GameUtil.getInstance().getActiveLang());
                            if(GameUtil.getInstance().getDiffToT()==0){
                                desk = String.format(desk, mode[GameUtil.getInstance().getIdDisableKopi()]);
                            }
                            else if(GameUtil.getInstance().getDiffToT()==2){
                                desk = String.format(desk, mode[GameUtil.getInstance().getIdDisableKopi()]);
                            }
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), desk), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("jumlah_buah")==0){
                        try{
                            JSONObject obj = new JSONObject(getDataToTActive());
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), obj.getInt("treat")), dataSplit[1], null, ext);
                        }catch(Exception e){}
                    }else if(extSplit[1].compareTo("move")==0){
                        // "move" takes a third '&' part as a chat offset passed to setdGeserChat.
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%")), dataSplit[1], null, ext)
                                .setdGeserChat(Integer.parseInt(extSplit[2]));
                    }else if(extSplit[1].compareTo("lebaran")==0)
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(XMLParser.getInstance().getString(getInstance().getDocLang(), "String", new String[]{"name", "isLebaran"}, new String[]{"text_story_kue_1", "false"}).replaceAll("\\\\", "%")), dataSplit[1], null, ext);
                    else if(extSplit[1].compareTo("kueLebaran")==0)
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), XMLParser.getInstance().getString(getInstance().getDocLang(), "String", new String[]{"name", "isLebaran"},
                                new String[]{"nama_snack", ""+false}).replaceAll("\\\\", "%")), dataSplit[1], null, ext);
                    else if(extSplit[1].compareTo("ukuranKue")==0)
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), XMLParser.getInstance().getString(getInstance().getDocLang(), "String", new String[]{"name", "tipeTajil"},
                                new String[]{"ukuran_snack", ""+Warung.getInstance().getDataTajil().getTipeTajil()}).replaceAll("\\\\", "%")), dataSplit[1], null, ext);
                    else if(extSplit[1].compareTo("waktuKue")==0){
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), Warung.getInstance().getDataTajil().getTimer()), dataSplit[1], null, ext);
                    }
                    else if(extSplit[1].compareTo("ambilKue")==0)
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(XMLParser.getInstance().getString(getInstance().getDocLang(), "String", new String[]{"name", "tipeTajil"},
                                new String[]{"ambil_snack", ""+Warung.getInstance().getDataTajil().getTipeTajil()}).replaceAll("\\\\", "%"), Warung.getInstance().getDataTajil().getKeuntunganTajil().printNumber()), dataSplit[1], null, ext);
                    else if(extSplit[1].compareTo("multFT")==0)
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), Warung.getInstance().getBonusMultiplier(getUangAllTime(), getMulitplierFT().subtract("100"))+"%"), dataSplit[1], null, ext);
                    else if(extSplit[1].compareTo("misi")==0){
                        // The mission tags read slot getIdMisiAktif()-1 of dataMisiFT. Errors only
                        // print, and the line is then left out of the story.
                        try{
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), dataMisiFT[getIdMisiAktif()-1].getString("title-"+activeLang)), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("tiang")==0){
                        try{
                            int idStage = dataMisiFT[getIdMisiAktif()-1].getJSONObject("target").getInt("id_stage"), idTiang = dataMisiFT[getIdMisiAktif()-1].getJSONObject("target").getInt("id_tiang");
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), XMLParser.getInstance().getString(getInstance().getDocLang(), "string", "name", "tiang_"+idStage+"_"+idTiang)), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("hadiah")==0){
                        try{
                            // "hadiah" fills the first slot from reward index 1 (the random small
                            // reward) and the second slot from index 0 (golden_bean).
                            JSONArray arr = dataMisiFT[getIdMisiAktif()-1].getJSONArray("reward");
                            String item1 = ((MainGame) OwnGameController.Instance).getItemName(arr.getJSONObject(1)), item2 = ((MainGame) OwnGameController.Instance).getItemName(arr.getJSONObject(0));
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), item1, item2), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("hadiah1")==0){
                        try{
                            JSONArray arr = dataMisiFT[getIdMisiAktif()-1].getJSONArray("reward");
                            String item1 = ((MainGame) OwnGameController.Instance).getItemName(arr.getJSONObject(1));
                            ((MainGame) OwnGameController.Instance).getItemName(arr.getJSONObject(0));
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), item1), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("hadiah2")==0){
                        try{
                            JSONArray arr = dataMisiFT[getIdMisiAktif()-1].getJSONArray("reward");
                            ((MainGame) OwnGameController.Instance).getItemName(arr.getJSONObject(1));
                            String item2 = ((MainGame) OwnGameController.Instance).getItemName(arr.getJSONObject(0));
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), item2), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("durasi")==0){
                        try{
                            // Like the other mission lookups, this one indexes with
                            // getIdMisiAktif() minus 1.
                            long lamaMisi = dataMisiFT[getIdMisiAktif()-1].getLong("lama_misi");
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), TimeUtil.getInstance().printLargestPrefix(lamaMisi)), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("kopi")==0){
                        // One coffee name is drawn per story and reused for every "kopi" line in
                        // it.
                        if(namaKopi.compareTo("")==0){
                            String mode[] = {"Espresso","Americano","Doppio","Ristretto", "Short Macchiato", "Long Macchiato", "Cafe Latte", "Cappucinno", "Piccolo Latte", "Con Panna",
                                    "Mocha", "Affogato", "Cold Brew", XMLParser.getInstance().getString(getInstance().getDocLang(), "string", "name", "nama_kopi_vietnam"),"Cafezinho"};
                            // Draws from 0 up to the coffee machine level and caps the result at
                            // the last name in the list, so a level of 20 can still only give
                            // index 14.
                            int id = OwnUtilities.getInstance().getRandom(0, Warung.getInstance().getLevelMesinKopi());
                            if(id>=mode.length) id = mode.length-1;
                            namaKopi = mode[id];
                        }
                        // This tag passes -1 instead of the line's optional ext value.
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), namaKopi), dataSplit[1], null, -1);
                    }else
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%")), dataSplit[1], null, ext);
                }
            }
        }
        return newStory;
    }

	public int getJumlahBeresinKiosk(){return jumlahBeresinKiosk;}
	public void upJumlahBeresinKiosk(){jumlahBeresinKiosk++;}

	public void addMultiplierFT(String number){mulitplierFT = mulitplierFT.add(number);}
	public boolean isUnlockPembeli(int posisi){return isUnlockPembeli[posisi];}
	/**
	 * Reads the customer levels of stall 1 from its saved block ("vkmewlsl", a comma list) and
	 * returns the one at id. It returns 0 when that block does not exist.
	 */
	public int getLevelPembeliWarung(int id){
		try{
			if(stringSave.has("akfnckea"+1)){
				JSONObject obj = new JSONObject(stringSave.getString("akfnckea"+1));
				int lvl[] = null;
				if(obj.has("vkmewlsl")){
					String dataLv[] = obj.getString("vkmewlsl").split(",");
					lvl = new int[dataLv.length];
					for(int i=0;i<dataLv.length;i++)
						lvl[i] = Integer.parseInt(dataLv[i]);
				}
				return lvl[id];
			}
		}catch(JSONException e){e.printStackTrace();}
		return 0;
	}
	/**
	 * Counts unlocked regular customers, plus every special customer that has a level or is in the
	 * inventory.
	 */
	public int nPembeliUnlocked(){
		int k=0;
		for(int i=0;i<isUnlockPembeli.length;i++)
			if(isUnlockPembeli[i]) k++;
		for(int i=0;i<levelPelangganSpesial.length;i++)
			if(levelPelangganSpesial[i]>0||inventoryPelangganSpesial[i]>0) k++;
		return k;
	}
	public void setIsUnlockPembeli(int posisi, boolean isUnlock){isUnlockPembeli[posisi] = isUnlock;}

	public void addRawBean(int valBean){rawBean = rawBean.add(""+valBean);}
	public void addCandy(int valCand){totCandy = totCandy.add(""+valCand);}
	public boolean isAbleToUnlock(int i){return isAbleToUnlock[i];}
	/**
	 * The log line only records the new value.
	 */
	public void setAbleToUnlock(int posisi, boolean isAble){
		isAbleToUnlock[posisi] = isAble;
		Log.d("Kantor", isAbleToUnlock[posisi]+" "+posisi);
	}

	public boolean isEventDialog(){return isEventDialog;}
	public void setEventDialog(boolean isEventDialog) {
		this.isEventDialog = isEventDialog;
		Log.d("Tajil", ""+isEventDialog());
	}

	/**
	 * The first call constructs the object, which loads fonts, language and save stores.
	 */
	public static GameUtil getInstance(){
		if(Instance==null) Instance = new GameUtil();
		return Instance;
	}
	/**
	 * The data is kept only as doLoad's fallback when the local save cannot be parsed.
	 */
	public void setInstantData(String strData){
		OwnAnalytics.Instance.setScreen("dari_instant_apps");
		instantData = strData;
	}

	public void resetScroll(){
		yPergeseranTotal = yPergeseranSementara = 0;
	}
	public void resetScroll(int yPos){
		yPergeseranTotal = yPos;
		yPergeseranSementara = 0;
	}
	public void resetXScroll(){xPergeseranTotal = xPergeseranSementara = 0;}

    /**
     * Vertical drag-and-fling scroller called once per frame. It returns the offset clamped to 50
     * units beyond [scrollMin, scrollMax]. A touch that starts inside (x, y, width, height) begins
     * a drag, the touch may then move anywhere on screen, and release turns the last frame's
     * movement into a fling that decelerates at 2000 units per second squared.
     */
    public int getYScroll(int x, int y, int width, int height,int scrollMin,int scrollMax) {
        treshold = 20;

        // Finishes the bounce started below: the offset moves at vSlide until it has travelled 10
        // units, then the bounce stops.
        if (outOfBound) {
            deceleration = 0;
            vSlide = vSlide + deceleration * OwnGameController.DTIME;
            yPergeseranSementara+=vSlide*OwnGameController.DTIME;
            outMovement += vSlide*OwnGameController.DTIME;
            if(Math.abs(outMovement)>=10){
                vSlide = 0;
                outOfBound = false;
                outMovement = 0;
            }
        }
        boolean bTouchOnBegin = OwnTouchHelper.getInstance().isTouchOnBegin(x, y, width, height);
        if (bTouchOnBegin) {
            // A touch during a fling commits the flung distance and stops the fling, so the new
            // drag starts from where the content is.
            if (vSlide != 0) {
                yPergeseranTotal = yPergeseranTotal + yPergeseranSementara;
                yPergeseranSementara = 0;
                vSlide = 0;
            }
            // prevDeltaY keeps the previous frame's offset, so the release step can measure how
            // far the finger moved in the last frame.
            prevDeltaY = yPergeseranSementara;
            yPergeseranSementara = OwnTouchHelper.getInstance().getDeltaY();
            // Applies the 20-unit dead zone toward zero: a delta of 35 gives 15, 12 gives 0, and
            // -35 gives -15.
            if (yPergeseranSementara > 0){
                yPergeseranSementara = yPergeseranSementara-treshold;
                if(yPergeseranSementara<0)yPergeseranSementara = 0;
            }else if(yPergeseranSementara < 0){
                yPergeseranSementara = yPergeseranSementara+treshold;
                if(yPergeseranSementara>0)yPergeseranSementara = 0;
            }
            currentslide = OwnGameController.DTIME;
            startScroll = true;
        } else if (startScroll && OwnTouchHelper.getInstance().isHold(0, 0, GraphicUtilities.getInstance().getWidth(), GraphicUtilities.getInstance().getHeight())) {
            // While the touch is held anywhere on screen after starting inside the area, this
            // tracks the drag the same way as the first touch.
            if (vSlide != 0) {
                yPergeseranTotal = yPergeseranTotal + yPergeseranSementara;
                yPergeseranSementara = 0;
                vSlide = 0;
            }
            prevDeltaY = yPergeseranSementara;
            yPergeseranSementara = OwnTouchHelper.getInstance().getDeltaY();
            if (yPergeseranSementara > 0){
                yPergeseranSementara = yPergeseranSementara-treshold;
                if(yPergeseranSementara<0)yPergeseranSementara = 0;
            }else if(yPergeseranSementara < 0){
                yPergeseranSementara = yPergeseranSementara+treshold;
                if(yPergeseranSementara>0)yPergeseranSementara = 0;
            }
            currentslide = OwnGameController.DTIME;

        } else if (OwnTouchHelper.getInstance().isTap(0, 0, GraphicUtilities.getInstance().getWidth(), GraphicUtilities.getInstance().getHeight())) {
            // Release: the drag is committed, and the last-frame move becomes the fling speed.
            yPergeseranTotal = yPergeseranTotal + yPergeseranSementara;
            dTempuh = yPergeseranSementara - prevDeltaY;
            yPergeseranSementara = 0;
            prevDeltaY = 0;
            // Speed is half the last-frame move divided by the frame time. A 30-unit move in a
            // 0.02 frame gives 750 units per second, which the deceleration brings to 0 in 0.375.
            vSlide = dTempuh / currentslide / 2;
            // A final move shorter than the dead zone starts no fling.
            if(Math.abs(dTempuh)<treshold){
                vSlide = 0;
            }
            deceleration = vSlide > 0 ? -2000 : 2000;
            isPositive = (vSlide > 0) ? true : false;
            delayslide = 0;
            startScroll = false;
        } else {
            // A drag that ends without a tap being reported is turned into a fling in the same
            // way.
            if (startScroll) {
                yPergeseranTotal = yPergeseranTotal + yPergeseranSementara;
                dTempuh = yPergeseranSementara - prevDeltaY;
                yPergeseranSementara = 0;
                prevDeltaY = 0;
                vSlide = dTempuh / currentslide / 2;
                if(Math.abs(dTempuh)<treshold){
                    vSlide = 0;
                }

                deceleration = vSlide > 0 ? -2000 : 2000;
                isPositive = (vSlide > 0) ? true : false;
                delayslide = 0;
                startScroll = false;
            }
            // The fling continues only while the speed keeps its starting sign. Each frame it
            // slows by the deceleration and moves by the speed times the frame time.
            if ((vSlide > 0 && (isPositive == true)) || (vSlide < 0 && (isPositive == false))) {
                vSlide = vSlide + deceleration * OwnGameController.DTIME;
                if (delayslide < 0) {
                    delayslide = 0;
                }
                if (dTempuh < 0) {
                    yPergeseranSementara = yPergeseranSementara + (int)(OwnGameController.DTIME * vSlide);

                } else {

                    yPergeseranSementara = yPergeseranSementara + (int)(OwnGameController.DTIME * vSlide);
                }

                // A fling heading toward a bound stops at that bound exactly.
                if (isPositive && (yPergeseranTotal + yPergeseranSementara) > scrollMax) {//jika menuju boundary geser positif tapi geseran total lebih besar dar drag bawah, maka
                    yPergeseranTotal = (int)scrollMax;
                    yPergeseranSementara = 0;
                } else if (!isPositive && (yPergeseranTotal + yPergeseranSementara) < scrollMin) {//jika menuju boundary geser negatif
                    yPergeseranTotal = scrollMin;
                    yPergeseranSementara = 0;
                }
                // Once the speed reaches or crosses zero, the flung distance is committed.
                if ((vSlide <= 0 && (isPositive)) || (vSlide >= 0 && (!isPositive))) {
                    yPergeseranTotal = yPergeseranTotal + yPergeseranSementara;
                    yPergeseranSementara = 0;
                    prevDeltaY = 0;
                }
            } else {
                // At rest past a bound, the offset snaps to the bound and a short bounce back is
                // started at 100 units per second.
                if (yPergeseranTotal > scrollMax) {
                    vSlide = -100;
                    isPositive = false;
                    outOfBound  = true;
                    yPergeseranTotal = scrollMax;
                } else if (yPergeseranTotal < scrollMin) {
                    yPergeseranTotal = scrollMin;
                    vSlide = 100;
                    isPositive = true;
                    outOfBound = true;
                }
            }
        }

        // Allows 50 units of overshoot. With scrollMax 500, a committed 480 and a live 100, the
        // live part becomes 70 and 550 is returned.
        if ((int)(yPergeseranSementara + yPergeseranTotal) > scrollMax + 50) {
            yPergeseranSementara = (int)(scrollMax + 50 - yPergeseranTotal);
        } else if ((int)(yPergeseranSementara + yPergeseranTotal) < scrollMin - 50) {
            yPergeseranSementara = (int)(scrollMin - 50 - yPergeseranTotal);
        }


        return yPergeseranSementara + yPergeseranTotal;

    }

    /**
     * Horizontal twin of getYScroll with its own x fields. The one difference is the final clamp,
     * which allows no overshoot.
     */
    public int getXScroll(int x, int y, int width, int height,int scrollMin,int scrollMax) {
        treshold = 20;

        if (outOfBoundX) {
            decelerationX = 0;
            vSlideX = vSlideX + decelerationX * OwnGameController.DTIME;
            xPergeseranSementara+=vSlideX*OwnGameController.DTIME;
            outMovementX += vSlideX*OwnGameController.DTIME;
            if(Math.abs(outMovementX)>=10){
                vSlideX = 0;
                outOfBoundX = false;
                outMovementX = 0;
            }

        }
        boolean bTouchOnBegin = OwnTouchHelper.getInstance().isTouchOnBegin(x, y, width, height);
        if (bTouchOnBegin) {
            if (vSlideX != 0) {
                xPergeseranTotal = xPergeseranTotal + xPergeseranSementara;
                xPergeseranSementara = 0;
                vSlideX = 0;
            }
            prevDeltaX = xPergeseranSementara;
            xPergeseranSementara = OwnTouchHelper.getInstance().getDeltaX();
            if (xPergeseranSementara > 0){
                xPergeseranSementara = xPergeseranSementara-treshold;
                if(xPergeseranSementara<0)xPergeseranSementara = 0;
            }else if(xPergeseranSementara < 0){
                xPergeseranSementara = xPergeseranSementara+treshold;
                if(xPergeseranSementara>0)xPergeseranSementara = 0;
            }
            currentSlideX = OwnGameController.DTIME;
            startScrollX = true;
        } else if (startScrollX && OwnTouchHelper.getInstance().isHold(0, 0, GraphicUtilities.getInstance().getWidth(), GraphicUtilities.getInstance().getHeight())) {
            if (vSlideX != 0) {
                xPergeseranTotal = xPergeseranTotal + xPergeseranSementara;
                xPergeseranSementara = 0;
                vSlideX = 0;
            }
            prevDeltaX = xPergeseranSementara;
            xPergeseranSementara = OwnTouchHelper.getInstance().getDeltaX();
            if (xPergeseranSementara > 0){
                xPergeseranSementara = xPergeseranSementara-treshold;
                if(xPergeseranSementara<0)xPergeseranSementara = 0;
            }else if(xPergeseranSementara < 0){
                xPergeseranSementara = xPergeseranSementara+treshold;
                if(xPergeseranSementara>0)xPergeseranSementara = 0;
            }
            currentSlideX = OwnGameController.DTIME;

        } else if (OwnTouchHelper.getInstance().isTap(0, 0, GraphicUtilities.getInstance().getWidth(), GraphicUtilities.getInstance().getHeight())) {
            xPergeseranTotal = xPergeseranTotal + xPergeseranSementara;
            dTempuhX = xPergeseranSementara - prevDeltaX;
            xPergeseranSementara = 0;
            prevDeltaX = 0;
            vSlideX = dTempuhX / currentSlideX / 2;
            if(Math.abs(dTempuhX)<treshold){
                vSlideX = 0;
            }
            decelerationX = vSlideX > 0 ? -2000 : 2000;
            isPositiveX = (vSlideX > 0) ? true : false;
            delayslideX = 0;
            startScrollX = false;
        } else {
            if (startScrollX) {
                xPergeseranTotal = xPergeseranTotal + xPergeseranSementara;
                dTempuhX = xPergeseranSementara - prevDeltaX;
                xPergeseranSementara = 0;
                prevDeltaX = 0;
                vSlideX = dTempuhX / currentSlideX / 2;
                if(Math.abs(dTempuhX)<treshold){
                    vSlideX = 0;
                }

                decelerationX = vSlideX > 0 ? -2000 : 2000;
                isPositiveX = (vSlideX > 0) ? true : false;
                delayslideX = 0;
                startScrollX = false;
            }
            if ((vSlideX > 0 && (isPositiveX == true)) || (vSlideX < 0 && (isPositiveX == false))) {
                vSlideX = vSlideX + decelerationX * OwnGameController.DTIME;
                if (delayslideX < 0) {
                    delayslideX = 0;
                }
                if (dTempuhX < 0) {
                    xPergeseranSementara = xPergeseranSementara + (int)(OwnGameController.DTIME * vSlideX);

                } else {

                    xPergeseranSementara = xPergeseranSementara + (int)(OwnGameController.DTIME * vSlideX);
                }

                if (isPositiveX && (xPergeseranTotal + xPergeseranSementara) > scrollMax) {//jika menuju boundary geser positif tapi geseran total lebih besar dar drag bawah, maka
                    xPergeseranTotal = scrollMax;
                    xPergeseranSementara = 0;
                } else if (!isPositiveX && (xPergeseranTotal + xPergeseranSementara) < scrollMin) {//jika menuju boundary geser negatif
                    xPergeseranTotal = scrollMin;
                    xPergeseranSementara = 0;
                }
                if ((vSlideX <= 0 && (isPositiveX)) || (vSlideX >= 0 && (!isPositiveX))) {
                    xPergeseranTotal = xPergeseranTotal + xPergeseranSementara;
                    xPergeseranSementara = 0;
                    prevDeltaX = 0;
                }
            } else {
                if (xPergeseranTotal > scrollMax) {
                    vSlideX = -100;
                    isPositiveX = false;
                    outOfBoundX  = true;
                    xPergeseranTotal = scrollMax;
                } else if (xPergeseranTotal < scrollMin) {
                    xPergeseranTotal = scrollMin;
                    vSlideX = 100;
                    isPositiveX = true;
                    outOfBoundX = true;
                }
            }
        }

        // Clamps exactly to the bounds: with scrollMax 500, a committed 480 and a live 100, the
        // live part becomes 20 and 500 is returned.
        if ((int)(xPergeseranSementara + xPergeseranTotal) < scrollMin ) {
            xPergeseranSementara = (int)(scrollMin  -xPergeseranTotal);
        } else if ( (int)(xPergeseranSementara + xPergeseranTotal) > scrollMax  ) {
            xPergeseranSementara = (int)(scrollMax - xPergeseranTotal);
        }

        return xPergeseranSementara + xPergeseranTotal;

    }
    public OwnDisplayInteger getTimerKueIAP() {
        return timerKueIAP;
    }

    public int getTipeKueIAP() {
        return tipeKueIAP;
    }

    /**
     * Returns true when the stall has no saved block, or when its saved target mission differs
     * from misi; isOpenStall treats true as "not open yet". Stalls 4 to 8 and 10 to 13 with a
     * block give false, and so do JSON errors.
     */
    public boolean doNewSaveData(int warung,int misi){
        //UNTUK CEK WARUNG APAKAH WARUNG BARU ATAU TIDAK DENGAN CEK
        //misi mana yang belum dikerjain
        try {
            if(stringSave.has("akfnckea"+warung)){


                if(warung == 5 || warung == 4 || warung == 6 ||warung == 7 || warung == 8
                        || warung == 10 || warung == 11 || warung == 12 || warung == 13){
                    return false;
                }

                JSONObject mission = new JSONObject(stringSave.getString("akfnckea"+warung));
                if(mission.has("fkafksa")){
                    int lastMission = mission.getInt("fkafksa");
                    if(lastMission!=misi){
                        return true;
                    }else{
                        return false;
                    }
                }else{
                    return true;
                }
            }
            return true;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the save tree holds a block for this stall id.
     */
    public boolean hasSaveData(int warung){
        try {
            if(stringSave.has("akfnckea"+warung)){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();

        }
        return false;
    }
    /**
     * All-time money stored in another stall's block; it gives zero when the block or the key is
     * missing.
     */
    public OwnDisplayInteger getUangAT(int idWarung){
        OwnDisplayInteger uAT = OwnDisplayInteger.valueOf(0);
        try {
            if(stringSave.has("akfnckea"+idWarung)){
                JSONObject warung = new JSONObject(stringSave.getString("akfnckea"+idWarung));
                if(warung.has("jveoasas")){
                    uAT = OwnDisplayInteger.valueOf(warung.getString("jveoasas"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

        return uAT;
    }
    /**
     * Second cashier level read from stall 1's saved block, or 0 when that block is missing.
     */
    public int getLevelMesinKasir2(){
        int level = 0;
        try {
            if(stringSave.has("akfnckea"+1)){
                JSONObject warung = new JSONObject(stringSave.getString("akfnckea"+1));
                if(warung.has("mlegtess")){
                    level = (warung.getInt("mlegtess"));

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

        return level;
    }
    /**
     * Adds to the current and the all-time money. Depending on the stall id, it also feeds the
     * active mission slot (9), sends a one-time analytics screen once all-time money passes half
     * the target (2), or submits the all-time money in millions to the leaderboard (1).
     */
    public void addUang(String uang){
        this.uang = this.uang.add(uang);
        this.uangAT = this.uangAT.add(uang);
        if(Warung.getInstance().getId() == 9){
            uangMisiSaatIni[idMisiAktif] = uangMisiSaatIni[idMisiAktif].add(uang);
        }
        if(Warung.getInstance().getId() == 2){
            if(Warung.getInstance().getTargetPembeli() ==1 && sendAnalyticsPataro == false){
                if(uangAT.compareTo(Warung.getInstance().getTargetPenjualan(2,1).divide("2"))>0){
                    sendAnalyticsPataro = true;
                    OwnAnalytics.Instance.setScreen("pataro_setengah");

                }
            }
        }
        if(Warung.getInstance().getId() == 1){
            GPlayService.getInstance().submitScoreToLeaderboard(Long.parseLong(uangAT.divide("1000000").toString()));
        }

    }
    /**
     * Adds money inside another stall's saved block, leaving the loaded stall's fields untouched.
     * Nothing happens when that block or its money key is missing.
     */
    public void addUang(String uang,int warung){
        try {
            if(stringSave.has("akfnckea"+warung)){
                JSONObject warungD = new JSONObject(stringSave.getString("akfnckea"+warung));
                if(warungD.has("asaskfne")){
                    OwnDisplayInteger u = OwnDisplayInteger.valueOf(warungD.getString("asaskfne"));
                    u = u.add(uang);
                    // The block is put back into stringSave, so the new value is part of the next
                    // saved text.
                    warungD.put("asaskfne",u);
                    stringSave.put("akfnckea"+warung,warungD);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
    public OwnDisplayInteger getUangAllTime(){
        return this.uangAT;
    }

    public OwnDisplayInteger getUang(){
        return this.uang;
    }
    public OwnDisplayInteger getUangMisiSaatIni(){
        return uangMisiSaatIni[idMisiAktif];
    }
    public OwnDisplayInteger[] getUangMisi(){
        return uangMisiSaatIni;
    }
    public void setUangMisiSaatIni(OwnDisplayInteger uang){
        this.uangMisiSaatIni[idMisiAktif] = uang;
    }


    /**
     * Loads the local save and, when the general block carries a shop name, rebuilds the active
     * stall through resumeData, which also replays offline earnings. An empty name leaves the
     * state untouched.
     */
    public void doLoadFromHome() {

        try {
            String stringSaveAll = saveDataBaru.load();
            stringSave = new JSONObject(stringSaveAll);
            JSONObject player = new JSONObject(stringSave.getString("geinaksf"));
            String nama = "";
            if (player.has("nadmawffw")) {
                nama = player.getString("nadmawffw");
            }
            if (!nama.isEmpty()) {

                resumeData(this.idxWarungAktif);
                isNewGame = false;
                bolehCloudSave = true;
            }

        } catch (JSONException e) {
            // A tree that cannot be parsed starts a new game at stall 0 and turns cloud saving
            // off, so the broken data is not uploaded.
            e.printStackTrace();
            //STATE DATA YANG CORRUPT HARUS DIPERHATIKAN
            isNewGame = true;
            bolehCloudSave = false;
            this.idxWarungAktif = 0;
            uang = OwnDisplayInteger.valueOf(0);
            uangAT = OwnDisplayInteger.valueOf(0);
            load(0);

        }
    }

    /**
     * Rebuilds the stall from its saved block. Any failure resets it with zeros through
     * Warung.resume, and shows the corrupt-data popup unless this is a new game.
     */
    private void resumeData(int idWarung) {

        try {


            JSONObject warung = new JSONObject(stringSave.getString("akfnckea" + idWarung));

            loadWarungFromHome(warung);


        } catch (Exception e) {
            e.printStackTrace();
            //STATE DATA YANG CORRUPT HARUS DIPERHATIKAN
            uang = OwnDisplayInteger.valueOf(0);
            uangAT = OwnDisplayInteger.valueOf("0");
            Warung.getInstance().resume(idWarung,
                    0, 0, 0, 0, 0, 0, 0, 0,
                    null, null, new int[]{0},
                    0, 0, 0, 0, 0, 0, 0,
                    false, false,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            if(isNewGame == false){
                ((MainGame) OwnGameController.Instance).setShowPopUpCorrupt();
            }

        }

    }

    /**
     * Replays the time away for the stall being resumed. It restarts the tako timer, adds hearts,
     * sets the cake timer and computes the money earned offline with the same boost-by-boost
     * stepping as loadWarung. The result is only shown through MainGame.forceShowInfoPopUpUang
     * after a delay; nothing runs when the block has no saved clock stamps.
     */
    private void loadWarungFromHome(JSONObject theHomeString) {
        try {
            final String KEY_AMBANG_TOKO = "afekknas";
            final String KEY_NO_MEJA = "idenakca";
            final String KEY_WAKTU_SERVER = "igemmkag";
            final String KEY_WAKTU_INAKTIF = "lemlfage";
            final String KEY_WAKTU_BUATUNG_TAKO_REAL = "kgjwekmfa";
            final String KEY_WAKTU_BUATUNG_KOPI_SISA = "kkmascees";
            final String KEY_HATI_DI_LAYAR = "akfafasss";

            int ambangToko = theHomeString.getInt(KEY_AMBANG_TOKO);
            int noMejaStage = theHomeString.getInt(KEY_NO_MEJA);

            OwnDisplayInteger pendapatanPerMenit = OwnDisplayInteger.valueOf(0);

            if (theHomeString.has(KEY_WAKTU_SERVER)) {
                long waktuServer = theHomeString.getLong(KEY_WAKTU_SERVER);
                long waktuInaktif = theHomeString.getLong(KEY_WAKTU_INAKTIF);
                long waktuTakoMenyalaServer = theHomeString.getLong(KEY_WAKTU_BUATUNG_TAKO_REAL);

                // Stall ids of 100 and up map to cloud flag index 15 plus their position in this
                // table. Id 301 is at position 4, so it uses index 19.
                int iStage = noMejaStage; //stage index kue
                if (noMejaStage >= 100) {
                    int[] stageKue = new int[]{100, 200, 300, 101, 301, 201, 102, 302, 202, 103, 203, 303};
                    for (int i = 0; i < stageKue.length; i++) {
                        if (noMejaStage == stageKue[i]) {
                            iStage = 15 + i;
                        }
                    }
                }
                long waktuLewat = TimeUtil.getInstance().getTimeDifference(waktuInaktif, waktuServer, harusCloud[iStage]);
                Log.d("Time Difference", "" + waktuLewat);

                // WAKTU DAN NYALAKAN TAKO DISINI
                Warung.getInstance().getTako().resumeBangun(waktuTakoMenyalaServer - waktuLewat);
                Warung.getInstance().getTako().setForever(beliTako);

                if (theHomeString.has(KEY_HATI_DI_LAYAR)) {
                    // One heart is added per 60 of elapsed time: a saved 4 with 600 elapsed gives
                    // 14.
                    Warung.getInstance().setnHatiDiLayar((int) (theHomeString.getInt(KEY_HATI_DI_LAYAR) + (waktuLewat / 60)));
                } else {
                    Warung.getInstance().setnHatiDiLayar(10);
                }

                // A running IAP cake timer replaces the stall's own timer only when the cake table
                // level in the save is above zero.
                if (timerKueIAP.compareTo(OwnDisplayInteger.valueOf("0")) > 0 && ambangToko > 0) {
                    Log.d("KUE_IAP", "TIMER_IAP");
                    Warung.getInstance().setTimerKue(timerKueIAP.toString());
                } else {
                    Log.d("KUE_IAP", "TIMER_NORMAL");
                    Warung.getInstance().setTimerKue(pendapatanPerMenit.subtract("" + waktuLewat).toString());
                }

                // A saved coffee-bonus time at or below zero is treated as no bonus.
                OwnDisplayInteger waktuKopi = OwnDisplayInteger.valueOf(0);
                if (theHomeString.has(KEY_WAKTU_BUATUNG_KOPI_SISA)) {
                    waktuKopi = OwnDisplayInteger.valueOf(theHomeString.getString(KEY_WAKTU_BUATUNG_KOPI_SISA));
                }

                Log.d("kopi time 1", "" + waktuKopi);

                if (waktuKopi.compareTo(OwnDisplayInteger.valueOf("0")) <= 0) {
                    waktuKopi = OwnDisplayInteger.valueOf(0);
                }

                // PERHITUNGAN HASIL OFFLINE DISINI
                OwnDisplayInteger kopiBaseJumlahBeli = Warung.getInstance().getBaseJumlahBeliKopi();
                OwnDisplayInteger kopiCO = Warung.getInstance().getRealHargaKopi();
                OwnDisplayInteger kopiDifSGM = Warung.getInstance().getBonusHargaKopi(kopiCO);

                OwnDisplayInteger sisaWaktu = OwnDisplayInteger.valueOf(waktuLewat);

                OwnDisplayInteger PPM;
                OwnDisplayInteger hasilAkhir = OwnDisplayInteger.valueOf(0);

                // The three boost end times: tako, coffee bonus and cake. A tako bought forever
                // gets Long.MAX_VALUE, so it never runs out within the stepping.
                OwnDisplayInteger real24Jam = OwnDisplayInteger.valueOf(waktuTakoMenyalaServer);
                OwnDisplayInteger base24Jam = OwnDisplayInteger.valueOf(pendapatanPerMenit.toString());
                if (beliTako) {
                    real24Jam = OwnDisplayInteger.valueOf(Long.MAX_VALUE);
                }
                OwnDisplayInteger[] arr = {real24Jam, waktuKopi, base24Jam};

                // Tako factor used when the remote "efek_tako" value is missing or cannot be
                // parsed.
                String efek_kue = "2";
                try {
                    String STR_KUE = RemoteConfigManager.getInstance().getString("efek_tako");
                    JSONObject jsoIklannya = new JSONObject(STR_KUE);
                    efek_kue = jsoIklannya.getString("efek");
                } catch (Exception e) {
                }

                Log.d("kopi time", "" + waktuKopi.toString());

                // Starting earning rate with every boost on: buyers × cake effect / 100 × tako
                // factor × (price + bonus price).
                PPM = kopiBaseJumlahBeli
                        .multiply(
                                Warung.getInstance().getEfekKue(0, false).toString()
                        ).divide("100")
                        .multiply(efek_kue)
                        .multiply(kopiCO.add(kopiDifSGM.toString()).toString());

                Log.d("Time", "ppm: " + PPM.printNumber());

                //SUPER HACK !
                Arrays.sort(arr);
                // acuanTime is the end of the segment just paid; each boost's segment runs from
                // there to its own end time.
                OwnDisplayInteger acuanTime = OwnDisplayInteger.valueOf(0);

                // Walks the sorted end times. The elapsed time still to pay is charged at the
                // current rate for each segment, and after each segment the factor of the boost
                // that ended there is removed from the rate.
                for (int i = 0; i < arr.length; i++) {
                    OwnDisplayInteger potongOfflineMenjadiMenitPerBoost = arr[i].subtract(acuanTime.toString());

                    if (potongOfflineMenjadiMenitPerBoost.compareTo(OwnDisplayInteger.valueOf(0)) >= 0) {

                        if (sisaWaktu.compareTo(potongOfflineMenjadiMenitPerBoost) < 0) {
                            hasilAkhir = hasilAkhir.add(PPM.multiply(sisaWaktu.toString()).divide("60").toString());
                            sisaWaktu = OwnDisplayInteger.valueOf(0);

                            break;
                        } else {
                            hasilAkhir = hasilAkhir.add(PPM.multiply(potongOfflineMenjadiMenitPerBoost.toString()).divide("60").toString());

                            sisaWaktu = sisaWaktu.subtract(potongOfflineMenjadiMenitPerBoost.toString());
                            acuanTime = arr[i];

                            // Identity, not value, tells which boost ended, so two timers with
                            // equal values are still told apart.
                            if (arr[i] == real24Jam) {
                                PPM = PPM.divide(efek_kue);

                                Log.d("Time", "1");
                            } else if (arr[i] == waktuKopi) {
                                PPM = PPM.divide(kopiCO.add(kopiDifSGM.toString()).toString())
                                        .multiply(kopiCO.toString());

                                Log.d("Time", "2");
                            } else if (arr[i] == base24Jam) {
                                PPM = PPM.multiply("100")
                                        .divide(Warung.getInstance().getEfekKue(0, false).toString());

                                Log.d("Time", "3");
                            }
                            Log.d("Time", PPM.printNumber() + " # " + hasilAkhir.printNumber() + " # " + sisaWaktu.printNumber());
                        }
                    }
                }

                // Time left after every boost has ended is paid at the plain rate of buyers ×
                // price.
                if (sisaWaktu.compareTo(OwnDisplayInteger.valueOf(0)) > 0) {
                    Log.d("Time", "sisa: " + sisaWaktu.printNumber());
                    hasilAkhir = hasilAkhir.add(kopiBaseJumlahBeli
                            .multiply(kopiCO.toString())
                            .multiply(sisaWaktu.toString()).divide("60").toString());
                }

                // The popup waits 1, or 4 while the splash screen is showing.
                float detik = 1;
                if (((MainGame) OwnGameController.Instance).isShowSplash()) {
                    detik = 4;
                }
                final OwnDisplayInteger hasilAkhirAkhir = hasilAkhir;
                final long hasilWaktuPassedAkhir = waktuLewat;
                OwnCallable sch = new OwnCallable() {
                    @Override
                    public void doNext() {
                        ((MainGame) OwnGameController.Instance).forceShowInfoPopUpUang(hasilAkhirAkhir.printNumber(3), hasilAkhirAkhir, hasilWaktuPassedAkhir);
                    }
                };
                new OwnScheduler(sch, detik);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //SAVE DATA
    public void doSave() {
        // This marker tells loadGeneral that the general block is stored as a nested object rather
        // than as text.
        try {
            stringSave.put("oaefkajjds", "true");
        } catch (Exception e) {
        }

        // Both blocks are rebuilt into stringSave before the tree is written, so the local file
        // and the cloud copy carry the same state.
        saveGeneral();
        save();

        saveDataBaru.save(stringSave.toString());

        // Cloud sync runs only when cloud saving is allowed, the screen is neither act 18 nor act
        // 20, and the activity is not paused.
        if (bolehCloudSave) {
            if (((MainGame) OwnGameController.Instance).getCurAct() != 18 &&
                    ((MainGame) OwnGameController.Instance).getCurAct() != 20 &&
                    !MainActivity.mainActivity.getDiPause()) {
                if (udahPernahCheck) {
                    GPlayService.getInstance().syncCloudSave("own_coffee_shop_data.own", null,
                            stringSave.toString(), "All Time Money: " + uangAT.toString());
                } else if (!lagiCheck) {
                    try {
                        // lagiCheck stops a second load from starting while one is pending. It is
                        // cleared when the callback finishes, also after an exception there.
                        lagiCheck = true;
                        GPlayService.getInstance().loadCloudSave("own_coffee_shop_data.own", new OwnCallable() {

                            @Override
                            public void doNext() {
                                // A missing or empty cloud copy is overwritten straight away.
                                final String theCloudData = GPlayService.getInstance().getTheCloudData();
                                try {
                                    if (theCloudData != null && !theCloudData.isEmpty()) {

                                        JSONObject theCloudSave = new JSONObject(theCloudData);
                                        // The cloud copy's general block may sit inside the tree;
                                        // the play time is read from it.
                                        if (theCloudSave.has("geinaksf")) {
                                            theCloudSave = new JSONObject(theCloudSave.getString("geinaksf"));
                                        }

                                        // Cloud data with more play time is not overwritten. The
                                        // player is asked through the "cloud_conflict" dialog
                                        // instead.
                                        if (theCloudSave.has("alvpeamvve")) {
                                            OwnDisplayInteger cloudPlaytime = OwnDisplayInteger.valueOf(theCloudSave.getString("alvpeamvve"));
                                            // IF THE SAVE IS BIGGER, PROMPT USER.
                                            if (cloudPlaytime.compareTo(playTime) > 0) {
                                                Node node = XMLParser.getInstance().getNode(getDocLang(), "popup", "name", "cloud_save_conflict");

                                                ((MainGame) OwnGameController.Instance).forceShowInfoPopUp2Button(
                                                        XMLParser.getInstance().getString(node, "title"),
                                                        XMLParser.getInstance().getString(node, "deskripsi"),
                                                        XMLParser.getInstance().getString(node, "button1"),
                                                        XMLParser.getInstance().getString(node, "button2"),
                                                        "cloud_conflict");
                                            } else {
                                                GPlayService.getInstance().syncCloudSave("own_coffee_shop_data.own", null,
                                                        stringSave.toString(), "All Time Money: " + uangAT.toString());
                                            }
                                        } else {
                                            GPlayService.getInstance().syncCloudSave("own_coffee_shop_data.own", null,
                                                    stringSave.toString(), "All Time Money: " + uangAT.toString());
                                        }
                                    } else {
                                        GPlayService.getInstance().syncCloudSave("own_coffee_shop_data.own", null,
                                                stringSave.toString(), "All Time Money: " + uangAT.toString());
                                    }
                                    // This is set after any completed check, including one that
                                    // showed the conflict dialog, so later saves in this process
                                    // upload without comparing.
                                    udahPernahCheck = true;
                                    lagiCheck = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    lagiCheck = false;
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * True when stall 1's saved block has a cake table level above zero. A missing block or a
     * parse error gives false.
     */
    public boolean tokoPunyaMejaKue() {
        boolean hasil = false;

        final String KEY_AMBANG_TOKO = "afekknas";

        if (stringSave.has("akfnckea1")) {
            try {
                JSONObject theHomeString = stringSave.getJSONObject("akfnckea1");
                int ambangToko = theHomeString.getInt(KEY_AMBANG_TOKO);

                if (ambangToko > 0) {
                    hasil = true;
                }
            } catch (Exception e) {
            }
        }

        return hasil;
    }

    public OwnDisplayInteger getFurthestStage() {
        return furthestStage;
    }

    /**
     * Uploads the current tree as it is, without the play-time comparison that doSave makes.
     */
    public void doSaveCloud() {
        GPlayService.getInstance().syncCloudSave("own_coffee_shop_data.own", null,
                stringSave.toString(), "All Time Money: " + uangAT.toString());
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public OwnDisplayInteger getPlayTime() {
        return playTime;
    }

    public boolean isRestartOpenBeta() {
        return restartOpenBeta;
    }

    public boolean isBetaUser() {
        return isBetaUser;
    }

    public void setNotFirstTimeBarista(int createrID) {
        isFirstBarista[createrID] = true;
    }

    /**
     * True until setNotFirstTimeBarista has marked this barista.
     */
    public boolean isFirstTime(int createrID) {
        return !isFirstBarista[createrID];
    }

    public long[] getTimeDailyGift() {
        return timeDailyGift;
    }

    public boolean[] getAmbilDailyGift() {
        return ambilDailyGift;
    }

    /**
     * Rebuilds the general block from scratch on every save and attaches it at the end, so a key
     * that is skipped here disappears from the next save. Arrays are written as comma lists in
     * index order, booleans in those lists as 1 or 0, and paired values are joined with "#". Every
     * key name must stay the same for loadGeneral to read older saves.
     */
    private void saveGeneral() {
        JSONObject general = new JSONObject();
        try {
            // The user code is written only when one is set.
            if (isHaveUserCode()) {
                general.put("kvenkkscas", userCode);
            }
            // Stored from the current sign-in state; loadGeneral reads it back as doAutoSignIn.
            general.put("fkamwkmddss", GPlayService.getInstance().isGoogleAccountConnected());
            general.put("mfkasllvess", udahAmbilHadiahNatal);
            general.put("caskcasgee", udahTawarRating);
            general.put("alvpeamvve", playTime.toString());
            general.put("genksallsf", activeLang);
            general.put("wunaskfeg", idxWarungAktif);
            general.put("nadmawffw", namaToko);
            general.put("bgsmlsdss", bgmVolume);
            general.put("sfksmfele", sfxVolume);
            general.put("isnwkafms", isBetaUser);
            general.put("idemkaspe", idPromoPopUp);
            general.put("imrwvldss", idPromoPopUpSpesial);
            general.put("kkmvkeees", amountOfSpend);
            general.put("uefhnjnad", nBeliSnack);
            general.put("kntelawss", nTelorCommon.toString());
            general.put("akfjekfss", nTelorRare.toString());
            general.put("pntelawss", nTelorHariIni.toString());
            general.put("rkfjekfss", nTelorEmasHariIni.toString());
            general.put("ugjkeamsd", ctrTelor);
            general.put("aksfkaskfm", nBukaIklan);
            general.put("uasflgess", udahPernahShareFG);
            general.put("ajksekks", furthestStage.toString());
            general.put("ifamoefkls", furthestTiang.toString());
            general.put("kamkegggies", lastIdMisiSpesial);
            general.put("iefmkasgjjs", lastIdRewardBesar);
            general.put("uufenmmsaf", nStartMisi);
            general.put("igaklfklfe", sendAnalyticsPataro);
            general.put("afuahefdan", lastSuccessMiniGame);
            general.put("ufkfkafeks", lastFreeDekor);

            general.put("cnanfeugss", totCandy.toString());

            // Halloween statuses are joined by commas in list order.
            String statusHalloween = "";
            for (int i = 0; i < dailyGiftHalloweenData.size(); i++) {
                statusHalloween = statusHalloween + dailyGiftHalloweenData.get(i).getStatus();
                if (i != dailyGiftHalloweenData.size() - 1) {
                    statusHalloween = statusHalloween + ",";
                }
            }
            general.put("fuslalassf", statusHalloween);
            general.put("ikfaflassd", getFurnitureBundle().getEndTime());

            general.put("akvmkamss", lastIapID);

            // Repeat counts of the promos are joined by "#" in array order; tryLoadPromo applies
            // them back by the same position.
            if (iapPromos != null) {
                String repeatPromo = "";

                for (int i = 0; i < iapPromos.length; i++) {
                    repeatPromo = repeatPromo + iapPromos[i].getRepeat();
                    if (i != iapPromos.length - 1) {
                        repeatPromo = repeatPromo + "#";
                    }
                }

                general.put("kfkmeessge", repeatPromo);
            }

            // Boolean arrays become comma lists of 1 and 0, so [true, false, true] is saved as
            // "1,0,1".
            String out = "";
            for (int i = 0; i < isAbleToUnlock.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                if (isAbleToUnlock[i]) {
                    out += "1";
                } else {
                    out += "0";
                }
            }

            general.put("kamskfes", out);

            out = "";
            for (int i = 0; i < isUnlockPembeli.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                if (isUnlockPembeli[i]) {
                    out += "1";
                } else {
                    out += "0";
                }
            }

            general.put("pemaslef", out);

            general.put("kgkdlcsss", jumlahBeresinKiosk);

            out = "";
            for (int i = 0; i < inventoryPoster.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                out += inventoryPoster[i];
            }

            general.put("invkaskmp", out);

            out = "";
            for (int i = 0; i < inventoryFurniture.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                out += inventoryFurniture[i];
            }

            general.put("invalsmcf", out);

            out = "";
            for (int i = 0; i < inventoryLogo.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                if (inventoryLogo[i]) {
                    out += "1";
                } else {
                    out += "0";
                }
            }

            general.put("invlfoqmfa", out);

            out = "";
            for (int i = 0; i < inventoryTiang.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                if (inventoryTiang[i]) {
                    out += "1";
                } else {
                    out += "0";
                }
            }

            general.put("invteinaksfm", out);

            out = "";
            for (int i = 0; i < inventoryMenu.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                out += inventoryMenu[i];
            }

            general.put("invmekaglges", out);

            out = "";
            // Skin row 0 uses the base key and rows 1..10 append their row number, matching
            // loadGeneral's loops.
            for (int i = 0; i < listSkin[0].length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                if (listSkin[0][i]) {
                    out += "1";
                } else {
                    out += "0";
                }
            }

            general.put("invslsfkal", out);

            for (int i = 1; i < listSkin.length; i++) {
                out = "";
                for (int j = 0; j < listSkin[i].length; j++) {
                    if (!out.isEmpty()) {
                        out += ",";
                    }
                    if (listSkin[i][j]) {
                        out += "1";
                    } else {
                        out += "0";
                    }
                }

                general.put("invslsfkal" + i, out);
            }

            for (int i = 0; i < listSkinFT.length; i++) {
                out = "";
                for (int j = 0; j < listSkinFT[i].length; j++) {
                    if (!out.isEmpty()) {
                        out += ",";
                    }
                    out += listSkinFT[i][j];
                }

                general.put("iegjgkmssas" + i, out);
            }

            out = "";
            for (int i = 0; i < nBeliPoster.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                out += nBeliPoster[i];
            }

            general.put("nbgekfals", out);

            out = "";
            for (int i = 0; i < nBeliFurniture.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                out += nBeliFurniture[i];
            }

            general.put("ngskmgless", out);

            out = "";
            for (int i = 0; i < nBeliMenu.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                out += nBeliMenu[i];
            }

            general.put("menkvascbe", out);

            general.put("nvsmdls", versi);

            // Both clocks are stored so that loadGeneral can pass them to getTimeDifference and
            // take the time away off the bonus timers.
            general.put("malsfkee", System.currentTimeMillis());
            general.put("elmaksfge", SystemClock.elapsedRealtime());
            general.put("koaefmass", millisStartBonusKopi);
            general.put("kkoemalas", elapsedRealTimeStartBonusKopi);
            general.put("sssmkgetemk", timerBonusKopi);
            // The cake type and its timer are joined as "type,timer".
            general.put("keuaskass", tipeKueIAP + "," + timerKueIAP.toString());
            general.put("pspmemfssas", lastStorySatpam);
            general.put("eomclddssaa", lastEventSatOrPam);
            general.put("pepmllsaasv", progressStorySatpam);
            out = "";
            for (int i = 0; i < harusCloud.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                if (harusCloud[i]) {
                    out += "1";
                } else {
                    out += "0";
                }
            }

            general.put("hasncksae", out);

            general.put("tamkeesss", beliTako);
            general.put("sakeijssa", beliSkinKotak);
            general.put("fiemassfee", beliSkinGalaxy);
            general.put("uafnkfeff", beliSkinBola);
            general.put("uhdanfellsa", udahStoryHantu);
            general.put("limahslemfs", limitStoryHantu);
            general.put("mujasjenhle", isFinishHalloween);
            general.put("hakfellas", isHalloweenDitutup);
            general.put("ppermsakdfs", progressStoryNatal);
            general.put("ismellsoass", isFinishNatal);
            general.put("isnnamslppee", isNatalDitutup);
            general.put("leefmsassfoop", lastEventNatal);
            general.put("elasmvesgmgr", System.currentTimeMillis());
            general.put("oembrsgglda", jumlahTopiNatal);
            // Each catalogue item's remaining stock is keyed by "iakcam" plus its id run through
            // geser.
            for (int i = 0; i < listIapItem.length; i++) {
                general.put("iakcam" + geser(listIapItem[i].getIapID(), true), listIapItem[i].getStockHadiah().toString());
            }

            general.put("ievlsgelsls", lastIdBazaarTutup);

            // The bazaar payload and its id are written only while a bazaar is held; clearing it
            // drops both keys on the next save.
            if (lastDataBazaar != null) {
                general.put("bamcaksaks", lastDataBazaar);
                general.put("ifafmlassa", idBukaBazaar);
            }

            general.put("kavkamscsaa", lastIdEvent);
            if (lastEventData != null) {
                general.put("ckakscmkaas", lastEventData);
                general.put("amcacassssd", idBukaEvent);
                general.put("pgsamstrevs", progressStoryEvent);
            }

            general.put("espelascf", specialBazaarData);

            // The bundle definition is kept only while isBundleAvailable is true; otherwise
            // loadGeneral finds no bundle data.
            if (isBundleAvailable()) {
                general.put("oaksoaslfm", dataBundle);
                general.put("jnvamcasss", getStarterBundle().getEndTime());
            }

            general.put("ifmakcsaas", pernahBeliBundle);

            general.put("aksmckasmcf", bonusMultBazaar.toString());

            // Each special customer is saved as "level#inventory".
            for (int i = 0; i < levelPelangganSpesial.length; i++) {
                general.put("ivmweslalas" + i, levelPelangganSpesial[i] + "#" + inventoryPelangganSpesial[i]);
            }

            // Each daily gift is saved as "time#claimed".
            for (int i = 0; i < timeDailyGift.length; i++) {
                general.put("dasdiakkss" + i, timeDailyGift[i] + "#" + ambilDailyGift[i]);
            }

            general.put("nvamlscass", nSendEventDailyGift);

            general.put("lamsfeegss", lastRedeemTime);

            general.put("kkasmcass", lastNewsId);
            general.put("kavemkssaa", lastNotifBazaarId);
            general.put("ajwfowafoaw", autoLoginOC);

            general.put("ajfeifppaso", udahBeliPaketPoster);

            general.put("uasnkasffsd", udahBeliPosterBundle1);

            general.put("igeioalfefs", udahBeliPosterBundle2);

            general.put("jegsekgsdfd", udahBeliBundleHalloween);

            general.put("aksmaslsaew", udahUpdateOC);

            general.put("asncakslgee", udahDapatBazaarTutorial);

            general.put("fuefniesad", lastIdTutupBazaarChurn);

            if (dataBazaarChurn != null) {
                general.put("uefhnkasldw", dataBazaarChurn);
                general.put("fuhrfnakfa", idBazaarChurn);
            }

            general.put("iifaenksfas" + 0, lastIdBazaarWonderland);
            if (dataBazaarWonderland != null) {
                general.put("olfasfmes" + 0, dataBazaarWonderland);
                general.put("oopasnasf" + 0, idBazaarWonderland);
            }
            general.put("iifaenksfas" + 1, lastIdBazaarPantai);
            if (dataBazaarPantai != null) {
                general.put("olfasfmes" + 1, dataBazaarPantai);
                general.put("oopasnasf" + 1, idBazaarPantai);
            }
            general.put("kasnfkfmuhf" + 2, lastIdBazaarChina);

            if (dataBazaarChina != null) {
                general.put("olfasfmes" + 2, dataBazaarChina);
                general.put("oopasnasf" + 2, idBazaarChina);
            }

            String out_3 = "";
            for (int i = 0; i < isFirstBarista.length; i++) {
                out_3 += isFirstBarista[i];
                if (i != isFirstBarista.length - 1) {
                    out_3 += ",";
                }
            }

            general.put("aijgieamkas", out_3);

            MainGame dmMe = (MainGame) OwnGameController.Instance;

            // The frappes are sorted before they are written, and each one is keyed by its own id
            // rather than by its position in the array.
            dmMe.setAllFrappe(dmMe.sortFrappe(dmMe.getAllFrappe()));
            Frappe[] all = ((MainGame) OwnGameController.Instance).getAllFrappe();
            for (int i = 0; i < all.length; i++) {
                String datanya = all[i].getJumlahYangDimiliki() + "," + all[i].getLevelUpgrade() + "," + all[i].getDipakeDiIdWarung() + "," + all[i].getUrutan();
                general.put("ifjaeimfkealg" + all[i].getId(), datanya);
            }

            // One key per chest slot. Null slots drop their key, because put with a null value
            // removes it.
            String[] savedChest = formatSavedChest();
            for (int i = 0; i < savedChest.length; i++) {
                general.put("iegkaemkfs" + i, savedChest[i]);
            }

            general.put("free_chest_end_cooldown", endCooldownFreeChest);
            general.put("is_free_chest_on_cooldown", ((MainGame) OwnGameController.Instance).isFreeChestOnCooldown());
            general.put("akakmifews0", tierNumberBazaar);
            general.put("akakmifews1", tierNumberChurn);
            general.put("akakmifews2", tierNumberEvent);
            general.put("akakmifews3", tierNumberPantai);
            general.put("akakmifews4", tierNumberWonderland);
            general.put("akakmifews5", tierNumberChina);

            // The ToT round keys are written only while a round is active, which matches
            // updateLastToT clearing dataToTActive.
            if (dataToTActive != null) {
                general.put("athoalemflik", dataToTActive);
                general.put("egsfeifsokgr", idCoffeeDisable);
                general.put("askfneksscc", isTrick);
                general.put("iaifnajsnsa", diffToT);
                general.put("teirjkasdfsf", idRandomTargetToT);
            }

            general.put("ifeskkgmass", lastPlayedToT);
            general.put("ueghjsgsdff", lastToT);
            general.put("ogosegogsss", nberesinToT);
            general.put("ifjiasfooe", nberesinDM);
            general.put("ifjiasfooe2", nberesinDMImlek);
            general.put("iseigksffd", belumPalang);

            general.put("ppqowlasfs", rawBean.toString());

            general.put("mkafmaffsd", idRandomPelangganDM);
            general.put("ijfoasfldd", curStallDM);

            String statusPermanent = "";
            for (int i = 0; i < dailyGiftPermanent.size(); i++) {
                statusPermanent = statusPermanent + dailyGiftPermanent.get(i).getStatus();
                if (i != dailyGiftPermanent.size() - 1) {
                    statusPermanent = statusPermanent + ",";
                }
            }
            // The permanent gift statuses are followed by "#" and the first day's timePrint, which
            // loadGeneral checks before it restores them.
            general.put("kakjflamfemks", statusPermanent + "#" + dailyGiftPermanent.get(0).timePrint());
            // Only after every key has succeeded is the finished object attached, so a partly
            // built general is never stored.
            stringSave.put("geinaksf", general);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Stores the payload and id of a live-ops stall by type: 6, 10, 11, 12 or 13. Type 10's
	 * payload is kept as text; other types are ignored. The long id is narrowed to int.
	 */
	public void setLiveOpsData(int typeBazaarId, long idBazaar, JSONObject data){
		if(typeBazaarId==6) {
			lastDataBazaar=data;
			idBukaBazaar=(int) idBazaar;
		}
		else if(typeBazaarId==10){
			dataBazaarChurn=data.toString();
			idBazaarChurn=(int) idBazaar;
		}
		else if(typeBazaarId==11){
			dataBazaarWonderland=data;
			idBazaarWonderland=(int) idBazaar;
		}
		else if(typeBazaarId==12){
			dataBazaarPantai=data;
			idBazaarPantai=(int) idBazaar;
		}
		else if(typeBazaarId==13){
			dataBazaarChina =data;
			idBazaarChina=(int) idBazaar;
		}
	}

	/**
	 * Drops only the payload; the stored id stays until setLiveOpsData replaces it.
	 */
	public void clearBazaarData(int typeBazaarId){
		if(typeBazaarId==13){
			dataBazaarChina=null;
		}
		else if(typeBazaarId==6) {
			lastDataBazaar = null;
		}
		else if(typeBazaarId==10) {
			dataBazaarChurn = null;
		}
		else if(typeBazaarId==11) {
			dataBazaarWonderland = null;
		}
		else if(typeBazaarId==12) {
			dataBazaarPantai = null;
		}
	}

	/**
	 * Any type other than 10..13 returns the type 6 bazaar id.
	 */
	public int getIdBukaBazaarLiveOps(int typeBazaarId){
		if(typeBazaarId==13)
			return idBazaarChina;
		else if(typeBazaarId==12)
			return idBazaarPantai;
		else if(typeBazaarId==11)
			return idBazaarWonderland;
		else if(typeBazaarId==10)
			return idBazaarChurn;
		else
			return idBukaBazaar;
	}

	public int getIdBukaBazaar() {
		return idBukaBazaar;
	}

	public JSONObject getLastDataBazaar(){
		return lastDataBazaar;
	}

	public void setSpecialBazaarData(String data){
		specialBazaarData=data;
	}

	public void setLastIdTutupBazaarChurn(int lastIdTutupBazaarChurn) {
		this.lastIdTutupBazaarChurn = lastIdTutupBazaarChurn;
	}

	public int getLastIdTutupBazaarChurn() {
		return lastIdTutupBazaarChurn;
	}

	/**
	 * Records the last closed id per type. Type 7 is not handled here; getLastIdTutupLiveOps reads
	 * it from lastIdEvent.
	 */
	public void setLastIdTutupBazaar(int typeBazaarId, int idBazaar){
		if(typeBazaarId==11)
			lastIdBazaarWonderland=idBazaar;
		else if(typeBazaarId==12)
			lastIdBazaarPantai=idBazaar;
		else if(typeBazaarId==6)
			lastIdBazaarTutup=idBazaar;
		else if(typeBazaarId==10)
			lastIdTutupBazaarChurn=idBazaar;
		else if(typeBazaarId==13)
			lastIdBazaarChina=idBazaar;
	}

	/**
	 * Returns -1 for an unknown type.
	 */
	public int getLastIdTutupLiveOps(int typeLiveOpsId){
		if(typeLiveOpsId==6)
			return lastIdBazaarTutup;
		else if(typeLiveOpsId==7)
			return lastIdEvent;
		else if(typeLiveOpsId==10)
			return lastIdTutupBazaarChurn;
		else if(typeLiveOpsId==11)
			return lastIdBazaarWonderland;
		else if(typeLiveOpsId==12)
			return lastIdBazaarPantai;
		else if(typeLiveOpsId==13)
			return lastIdBazaarChina;
		return -1;
	}

	/**
	 * Returns -1 for an unknown type.
	 */
	public int getIdLiveOps(int typeLiveOpsId){
		if(typeLiveOpsId==6)
			return idBukaBazaar;
		else if(typeLiveOpsId==7)
			return idBukaEvent;
		else if(typeLiveOpsId==10)
			return idBazaarChurn;
		else if(typeLiveOpsId==11)
			return idBazaarWonderland;
		else if(typeLiveOpsId==12)
			return idBazaarPantai;
		else if(typeLiveOpsId==13)
			return idBazaarChina;
		return -1;
	}

	/**
	 * For an open stall, returns the payload kept for it. A closed stall, or an open one with
	 * nothing kept, gets the current remote-config payload, so a kept payload outlives remote
	 * changes only while the stall is open. An unknown type gives null.
	 */
	public String getDataBazaar(int typeLiveOpsId){
		if(typeLiveOpsId==6) {
			if(!isOpenStall(typeLiveOpsId)) {
				return RemoteConfigManager.getInstance().getString("bazaar_data");
			}
			if(lastDataBazaar!=null){
				return lastDataBazaar.toString();
			}
			else{
				return RemoteConfigManager.getInstance().getString("bazaar_data");
			}
		}
		else if(typeLiveOpsId==8) {
			if(!isOpenStall(typeLiveOpsId)){
				return RemoteConfigManager.getInstance().getString("special_bazaar_data");}
			if(specialBazaarData!=null){
				return specialBazaarData.toString();
			}
			else{
				return RemoteConfigManager.getInstance().getString("special_bazaar_data");
			}
		}
		else if(typeLiveOpsId==10) {
			if(!isOpenStall(typeLiveOpsId)) {
				return RemoteConfigManager.getInstance().getString("churn_data");
			}
			// An empty churn text counts as missing.
			if(dataBazaarChurn !=null&& dataBazaarChurn.compareTo("")!=0){
				Log.d("LIVEOPS GET PREV DATA", dataBazaarChurn);
				return dataBazaarChurn;
			}
			else{
				Log.d("LIVEOPS GET NEW DATA", RemoteConfigManager.getInstance().getString("churn_data"));
				return RemoteConfigManager.getInstance().getString("churn_data");
			}
		}
		else if(typeLiveOpsId==11){
			if(isOpenStall(11)){
				if(dataBazaarWonderland!=null){
					return dataBazaarWonderland.toString();
				}
				else{
					return RemoteConfigManager.getInstance().getString("wonderland_data");
				}
			}
			else{
				return RemoteConfigManager.getInstance().getString("wonderland_data");
			}
		}
		else if(typeLiveOpsId==12){
			if(isOpenStall(12)){
				if(dataBazaarPantai!=null){
					return dataBazaarPantai.toString();
				}
				else{
					return RemoteConfigManager.getInstance().getString("beach_data");
				}
			}
			else{
				return RemoteConfigManager.getInstance().getString("beach_data");
			}
		}
		else if(typeLiveOpsId==13){
			if(!isOpenStall(typeLiveOpsId)) {
				return RemoteConfigManager.getInstance().getString("china_data");
			}
			if(dataBazaarChina !=null){
				return dataBazaarChina.toString();
			}
			else{
				return RemoteConfigManager.getInstance().getString("china_data");
			}
		}
		else if(typeLiveOpsId==7) {
			if(!isOpenStall(typeLiveOpsId))
				return RemoteConfigManager.getInstance().getString("event_data");
			if(lastEventData!=null){
				return lastEventData;
			}
			else{
				return RemoteConfigManager.getInstance().getString("event_data");
			}
		}
		return null;
	}

	public void setDataBazaarChurn(String data){
		dataBazaarChurn =data;
	}

	public int getIdBazaarChurn() {
		return idBazaarChurn;
	}

	public void setIdBazaarChurn(int idBazaarChurn) {
		this.idBazaarChurn = idBazaarChurn;
	}

	// Shifts every character down by 5; the flag is not used.
	public String geser(String str, boolean encrypt){
		String baru="";
		for(int i=0;i<str.length();i++) {
			char c= str.charAt(i);
			// Example: 'k' (107) becomes 'f' (102).
			baru+=(char)(c-5);
		}
		return baru;
	}

	public String getLastDataEvent(){
		// Falls back to the remote event data when no event payload is stored.
		if(lastEventData!=null)
			return lastEventData;
		else
			return RemoteConfigManager.getInstance().getString("event_data");
	}

	public boolean isBeliTako() {
		return beliTako;
	}

	/**
	 * Writes the loaded stall's state into its own block of stringSave, keyed by the current
	 * Warung id. This includes money, levels, skins, waiting customers, clock stamps and boost
	 * timers; loadWarung reads the same keys back.
	 */
	private void save(){
		JSONObject jsondata = new JSONObject();
		try {
			jsondata.put("asaskfne", uang.toString());
			jsondata.put("jveoasas", uangAT.toString());
			jsondata.put("idenakca", Warung.getInstance().getId());
			jsondata.put("lofmasfs", Warung.getInstance().getTipeLogo());
			jsondata.put("skeiakdm", Warung.getInstance().getSkinAtap());
			jsondata.put("basmelge", Warung.getInstance().getSkinBasePanas());
			jsondata.put("mekalfls", Warung.getInstance().getSkinMejaKassa());
			jsondata.put("mmkaslfe", Warung.getInstance().getSkinMejaKopi());
			jsondata.put("alseeessa", Warung.getInstance().getSkinAtapToko());
			jsondata.put("jeamwfles", Warung.getInstance().getSkinJalan());
			jsondata.put("temlasppf", Warung.getInstance().getSkinTembok());
			jsondata.put("jeamwfles2", Warung.getInstance().getSkinJalan2());
			jsondata.put("temlasppf2", Warung.getInstance().getSkinTembok2());
			jsondata.put("skciiemmaps", Warung.getInstance().getSkinBaseDingin());
			jsondata.put("skiivmemasgep", Warung.getInstance().getSkinSedotan());
			jsondata.put("dkksoelmaslls", Warung.getInstance().getSkinMejaKue());
			jsondata.put("akmskasmkc", Warung.getInstance().getSkinPelang());
			jsondata.put("tamkfeps", Warung.getInstance().getLevelTapPower());
			jsondata.put("meieaksf", Warung.getInstance().getLevelMesinKasir());
			jsondata.put("kfekfjaf", Warung.getInstance().getLevelMejaKassa());
			jsondata.put("mkekafsj", Warung.getInstance().getLevelMejaKopi());
			jsondata.put("pvldmess", Warung.getInstance().getLevelPelang());
			jsondata.put("oegmfasd", Warung.getInstance().getLevelToko());
			jsondata.put("afekknas", Warung.getInstance().getLevelMejaKue());
			jsondata.put("ijekmdve", Warung.getInstance().getLevelMesinKopi());
			jsondata.put("jfawovme", Warung.getInstance().getLevelKopi2an());
			jsondata.put("vkmewlsl", Warung.getInstance().getLevelPelanggan());
			jsondata.put("fkafksa", Warung.getInstance().getTargetPembeli());
			jsondata.put("kvmekas", Warung.getInstance().getPenjual());
			jsondata.put("novwasl", Warung.getInstance().getStateNotify());
			jsondata.put("mlegtess", Warung.getInstance().getLevelMesinKasir2());
			// Cake state is saved as "bought,ads,timer,type"; loadWarung reads these parts in the
			// same order.
			String nBuat=Warung.getInstance().isBeliKue()+","+Warung.getInstance().isUdahAds()+","+Warung.getInstance().getTimerKue()+","
					+Warung.getInstance().getTipeKue();
			jsondata.put("kjaeisass", nBuat);
			// Each of the three customer queues is saved as "type,duration,tips" entries joined by
			// "#".
			for(int iWe=0;iWe<3;iWe++){
				ConcurrentLinkedQueue<Pembeli> listPembeli=Warung.getInstance().getListPembeliAktif(iWe);
				String sPem="";
				Iterator<Pembeli> listIt=listPembeli.iterator();
				while(listIt.hasNext()){
					Pembeli pem=listIt.next();
					if(!sPem.isEmpty())
						sPem+="#";
					sPem+=pem.getTipe()+","+pem.getLamaDiLayar()+","+pem.getTips();
				}
				jsondata.put("ksjakdma"+iWe, sPem);
			}

			// The boot clock and the wall clock are saved together so that the time away can be
			// measured on the next load.
			jsondata.put("igemmkag", SystemClock.elapsedRealtime());
			jsondata.put("lemlfage", System.currentTimeMillis());
			jsondata.put("kgjwekmfa", Warung.getInstance().getTako().getSisaWaktu());
			jsondata.put("lpekflamks", Warung.getInstance().getListPoster());
			jsondata.put("lfsnaksms", Warung.getInstance().getListFurniture());
			jsondata.put("tilasfmles", Warung.getInstance().getTipeTiang());
			jsondata.put("tgoemaslff", Warung.getInstance().getListMenu());
			jsondata.put("kkmascees", timerBonusKopi);
			jsondata.put("akfafasss", Warung.getInstance().getnHatiDiLayar());
			jsondata.put("timakslas", Warung.getInstance().getDayStartHati());
			jsondata.put("kaskfmakss0", startSend);
			jsondata.put("kaskfmakss1", maySend0);
			jsondata.put("kaskfmakss2", maySend30);
			jsondata.put("kaskfmakss3", maySend60);
			jsondata.put("irgmslessfd", Warung.getInstance().getDataTajil().getStringSave());
			if(Warung.getInstance().getId()==9)
				jsondata.put("aiwfasdalls",Warung.getInstance().getFoodTruckProgress());
			jsondata.put("jnvakagss", nextSale);
			stringSave.put("akfnckea"+Warung.getInstance().getId(), jsondata);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the source of the save. The newer store is used when its general block carries a shop
	 * name; otherwise the older store is read and the player is marked as a beta user. A parse
	 * error falls back to instant-app data if present, or else starts a new game.
	 */
	public void doLoad(){
		try {
			String data=saveDataBaru.load();
			// An empty newer store falls back to the older one.
			if(data.isEmpty()){
				stringSave=new JSONObject(saveData.load());
				restartOpenBeta=true;
				isBetaUser=true;

				loadGeneral(false);

				load(idxWarungAktif);
				isNewGame=false;
			}
			else{
				stringSave=new JSONObject(data);

				JSONObject logdataCloud=new JSONObject(stringSave.getString("geinaksf"));
				// A missing or empty name counts as a save without a player, and the older store
				// is read instead.
				String userCode=logdataCloud.has("nadmawffw") ? logdataCloud.getString("nadmawffw") : "";

				if(!userCode.isEmpty()){
					loadGeneral(false);
					load(idxWarungAktif);
					if(idxWarungAktif==0 && Warung.getInstance().getId()==0)
						sendAnalytics("load_tutorial");
					isNewGame=false;
					bolehCloudSave=true;
				}
				else{
					stringSave=new JSONObject(saveData.load());
					restartOpenBeta=true;
					isBetaUser=true;

					loadGeneral(false);

					load(idxWarungAktif);
					isNewGame=false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

			if(instantData!=null){
				try{
					stringSave=new JSONObject(instantData);
					JSONObject logdataCloud=new JSONObject(stringSave.getString("geinaksf"));
					String userCode=logdataCloud.has("nadmawffw") ? logdataCloud.getString("nadmawffw") : "";
					if(!userCode.isEmpty()){
						loadGeneral(false);
						load(idxWarungAktif);
						isNewGame=false;
						bolehCloudSave=true;
					}
					else{
						stringSave=new JSONObject(saveData.load());
						restartOpenBeta=true;
						isBetaUser=true;

						loadGeneral(false);
						load(idxWarungAktif);
						isNewGame=false;
					}
				}
				catch (Exception ef){
					// a hand-off save that can't be read: a new game, and the player is told
					ef.printStackTrace();
					// Unreadable instant data is dropped before the retry, so the recursive doLoad
					// takes one of the other branches and cannot come back here.
					instantData=null;
					doRestart();
					doLoad();
					((MainGame)OwnGameController.Instance).setShowPopUpCorrupt();
				}
			}
			else{
				isNewGame=true;
				bolehCloudSave=false;

				idxWarungAktif=0;
				uang = OwnDisplayInteger.valueOf(0);
				uangAT=OwnDisplayInteger.valueOf(0);
				// The first daily gift is scheduled now, just as a load without saved gift data
				// does.
				timeDailyGift[0] = System.currentTimeMillis(); // as a load with no daily gift saved

				load(0);
			}
		}
	}

	public boolean isNewGame() {
		return isNewGame;
	}

	/**
	 * The block is gone from the tree, but the file on disk keeps it until the next doSave.
	 */
	public void removeSave(int idhapus){
		stringSave.remove("akfnckea"+idhapus);
	}

	public void doLoadWarung(int idx){
		idxWarungAktif=idx;
		load(idxWarungAktif);
	}

	/**
	 * Starts a stall with nothing saved. Warung.resume takes its arguments in loadWarung's order,
	 * so nLevel fills the array filled from the saved seller list and unlVer fills the
	 * target-mission slot. The tako then either runs forever or goes to sleep.
	 */
	public void doLoadNewWarung(int idx, int unlVer, int nLevel){
		idxWarungAktif=idx;

		uang = OwnDisplayInteger.valueOf(0);
		uangAT = OwnDisplayInteger.valueOf(0+"");

		Warung.getInstance().resume(idx, 0, 0, 0, 0, 0, 0, 0, 0, null, null, new int[]{nLevel}, unlVer,0,0,
				0, 0, 0, 0, false, false, 0,0, 0, 0, 0, 0,
				0, 0, 0, 0);

		Warung.getInstance().setStateNotify(-1);

		if(isBeliTako())
			Warung.getInstance().getTako().setForever(true);
		else
			Warung.getInstance().getTako().setTidur();
	}

	public boolean isDoAutoSignIn() {
		return doAutoSignIn;
	}

	/**
	 * Empties the tree and resets money, unlocks and inventories in memory only; nothing reaches
	 * disk until doSave.
	 */
	public void doRestart(){
		stringSave=new JSONObject();
		idxWarungAktif=0;

		uang = OwnDisplayInteger.valueOf(0);
		uangAT = OwnDisplayInteger.valueOf(0);

		isNewGame=true;

		isUnlockPembeli=new boolean[24];
		isAbleToUnlock=new boolean[24];
		attachmentPembeli=new int[24];

		isAbleToUnlock[0]=true;
		isUnlockPembeli[0]=true;

		jumlahBeresinKiosk=0;
		initData();
	}

	public void setBolehCloudSave(boolean bCl){
		bolehCloudSave=bCl;
	}

	/**
	 * Replaces all state with the cloud copy. Every cloud flag is set before the stall loads, so
	 * the time away is measured with the cloud flag; a parse error leaves the state restarted.
	 */
	public void doLoadCloud(String data){
		doRestart();

		try {
			stringSave=new JSONObject(data);
			loadGeneral(true);

			for(int i=0;i<harusCloud.length;i++)
				harusCloud[i]=true;

			load(idxWarungAktif);
			isNewGame=false;
			bolehCloudSave=true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public boolean isHaveUserCode(){
		return userCode!=null && !userCode.isEmpty();
	}

	// Restores the general save block and resets the daily counters when a new day has started.
	private void loadGeneral(boolean timeFlag) {
		// Becomes 1 only when the save held egg counts, so daily egg analytics are sent only for
		// saves that had counts.
		int telorLoaded = 0;
		try {
			JSONObject object;
			// Without the marker written by doSave, the general block is stored as text and is
			// parsed from it.
			if (!stringSave.has("oaefkajjds")) {
				object = new JSONObject(stringSave.getString("geinaksf"));
			} else {
				object = stringSave.getJSONObject("geinaksf");
			}
			// This key is required. A missing key throws, which ends the whole parsing block and
			// leaves the later fields at their current values.
			idxWarungAktif = object.getInt("wunaskfeg");
			if (object.has("mfkasllvess")) {
				udahAmbilHadiahNatal = object.getBoolean("mfkasllvess");
			}
			if (object.has("fkamwkmddss")) {
				doAutoSignIn = object.getBoolean("fkamwkmddss");
			}
			if (object.has("caskcasgee")) {
				udahTawarRating = object.getBoolean("caskcasgee");
			}
			if (object.has("kvenkkscas")) {
				userCode = object.getString("kvenkkscas");
			}
			if (object.has("alvpeamvve")) {
				playTime = OwnDisplayInteger.valueOf(object.getString("alvpeamvve"));
			}
			if (object.has("genksallsf")) {
				activeLang = object.getString("genksallsf");
			} else {
				activeLang = "id";
			}
			// setActiveLang reloads the language XML and the number suffixes for the saved
			// language.
			setActiveLang(activeLang);
			if (object.has("nadmawffw")) {
				namaToko = object.getString("nadmawffw");
			}
			if (object.has("bgsmlsdss")) {
				bgmVolume = object.getInt("bgsmlsdss");
			}
			if (object.has("sfksmfele")) {
				sfxVolume = object.getInt("sfksmfele");
			}
			if (object.has("isnwkafms")) {
				isBetaUser = object.getBoolean("isnwkafms");
			}
			if (object.has("idemkaspe")) {
				idPromoPopUp = object.getLong("idemkaspe");
			}
			if (object.has("imrwvldss")) {
				idPromoPopUpSpesial = object.getLong("imrwvldss");
			}
			if (object.has("kntelawss")) {
				nTelorCommon = OwnDisplayInteger.valueOf(object.getString("kntelawss"));
				telorLoaded = 1;
			} else {
				telorLoaded = 0;
			}
			if (object.has("akfjekfss")) {
				nTelorRare = OwnDisplayInteger.valueOf(object.getString("akfjekfss"));
			}
			if (object.has("pntelawss")) {
				nTelorHariIni = OwnDisplayInteger.valueOf(object.getString("pntelawss"));
			}
			if (object.has("rkfjekfss")) {
				nTelorEmasHariIni = OwnDisplayInteger.valueOf(object.getString("rkfjekfss"));
			}
			if (object.has("ajksekks")) {
				furthestStage = OwnDisplayInteger.valueOf(object.getString("ajksekks"));
			}
			if (object.has("ifamoefkls")) {
				furthestTiang = OwnDisplayInteger.valueOf(object.getString("ifamoefkls"));
			}
			if (object.has("kamkegggies")) {
				lastIdMisiSpesial = object.getInt("kamkegggies");
			}
			if (object.has("iefmkasgjjs")) {
				lastIdRewardBesar = object.getInt("iefmkasgjjs");
			}
			if (object.has("cnanfeugss")) {
				totCandy = OwnDisplayInteger.valueOf(object.getString("cnanfeugss"));
			}
			if (object.has("fuslalassf")) {
				// The statuses are applied by index; the list must be at least as long as the
				// saved list.
				String[] parts = object.getString("fuslalassf").split(",");
				for (int i = 0; i < parts.length; i++) {
					dailyGiftHalloweenData.get(i).setStatus(Integer.parseInt(parts[i]));
				}
			} else {
				((MainGame) OwnGameController.Instance).setBelumKeluarinDailyGift(true);
			}
			if (object.has("uufenmmsaf")) {
				nStartMisi = object.getInt("uufenmmsaf");
			}
			if (object.has("igaklfklfe")) {
				sendAnalyticsPataro = object.getBoolean("igaklfklfe");
			}
			if (object.has("afuahefdan")) {
				lastSuccessMiniGame = object.getLong("afuahefdan");
			}
			if (object.has("ufkfkafeks")) {
				lastFreeDekor = object.getLong("ufkfkafeks");
			}
			if (object.has("ugjkeamsd")) {
				ctrTelor = object.getInt("ugjkeamsd");
			}
			if (object.has("uasflgess")) {
				udahPernahShareFG = object.getBoolean("uasflgess");
			}
			if (object.has("ikfaflassd")) {
				// A saved end time puts the furniture pack on promo until then.
				getFurnitureBundle().changeToPromo(object.getLong("ikfaflassd"));
			} else {
				// No saved promo end yet: run the promo for one day from now
				listIapItem[21].changeToPromo(System.currentTimeMillis() + 86400000L);
			}
			if (object.has("aksfkaskfm")) {
				nBukaIklan = object.getInt("aksfkaskfm");
			}
			if (object.has("kkmvkeees")) {
				amountOfSpend = (float) object.getDouble("kkmvkeees");
			}
			if (object.has("uefhnjnad")) {
				nBeliSnack = object.getInt("uefhnjnad");
			}
			if (object.has("kamskfes")) {
				// Indexes 12 and up are always set unlockable, whatever the save says.
				String[] parts = object.getString("kamskfes").split(",");
				for (int i = 0; i < parts.length; i++) {
					if (parts[i].compareTo("1") == 0) {
						isAbleToUnlock[i] = true;
					} else {
						isAbleToUnlock[i] = false;
					}
					if (i >= 12) {
						isAbleToUnlock[i] = true;
					}
				}
			}
			if (object.has("pemaslef")) {
				String[] parts = object.getString("pemaslef").split(",");
				for (int i = 0; i < parts.length; i++) {
					if (parts[i].compareTo("1") == 0) {
						isUnlockPembeli[i] = true;
					} else {
						isUnlockPembeli[i] = false;
					}
				}
			}
			// Each part is written at its index. A list longer than the array throws and ends the
			// rest of the parsing.
			if (object.has("invkaskmp")) {
				String[] parts = object.getString("invkaskmp").split(",");
				for (int i = 0; i < parts.length; i++) {
					inventoryPoster[i] = Integer.parseInt(parts[i]);
				}
			}
			if (object.has("invalsmcf")) {
				String[] parts = object.getString("invalsmcf").split(",");
				for (int i = 0; i < parts.length; i++) {
					inventoryFurniture[i] = Integer.parseInt(parts[i]);
				}
			}
			if (object.has("invteinaksfm")) {
				String[] parts = object.getString("invteinaksfm").split(",");
				for (int i = 0; i < parts.length; i++) {
					if (parts[i].compareTo("1") == 0) {
						inventoryTiang[i] = true;
					} else {
						inventoryTiang[i] = false;
					}
				}
			}
			if (object.has("invmekaglges")) {
				String[] parts = object.getString("invmekaglges").split(",");
				for (int i = 0; i < parts.length; i++) {
					inventoryMenu[i] = Integer.parseInt(parts[i]);
				}
			}
			if (object.has("nbgekfals")) {
				String[] parts = object.getString("nbgekfals").split(",");
				for (int i = 0; i < parts.length; i++) {
					nBeliPoster[i] = Integer.parseInt(parts[i]);
				}
			}
			if (object.has("ngskmgless")) {
				String[] parts = object.getString("ngskmgless").split(",");
				for (int i = 0; i < parts.length; i++) {
					nBeliFurniture[i] = Integer.parseInt(parts[i]);
				}
			}
			if (object.has("menkvascbe")) {
				String[] parts = object.getString("menkvascbe").split(",");
				for (int i = 0; i < parts.length; i++) {
					nBeliMenu[i] = Integer.parseInt(parts[i]);
				}
			}
			if (object.has("invlfoqmfa")) {
				String[] parts = object.getString("invlfoqmfa").split(",");
				for (int i = 0; i < parts.length; i++) {
					if (parts[i].compareTo("1") == 0) {
						inventoryLogo[i] = true;
					} else {
						inventoryLogo[i] = false;
					}
				}
			}
			if (object.has("invslsfkal")) {
				String[] parts = object.getString("invslsfkal").split(",");
				for (int i = 0; i < parts.length; i++) {
					if (parts[i].compareTo("1") == 0) {
						listSkin[0][i] = true;
					} else {
						listSkin[0][i] = false;
					}
				}
			}
			for (int skin = 1; skin < listSkin.length; skin++) {
				if (object.has("invslsfkal" + skin)) {
					String[] parts = object.getString("invslsfkal" + skin).split(",");
					for (int i = 0; i < parts.length; i++) {
						if (parts[i].compareTo("1") == 0) {
							listSkin[skin][i] = true;
						} else {
							listSkin[skin][i] = false;
						}
					}
				}
			}
			for (int skin = 0; skin < listSkinFT.length; skin++) {
				if (object.has("iegjgkmssas" + skin)) {
					String[] parts = object.getString("iegjgkmssas" + skin).split(",");
					for (int i = 0; i < parts.length; i++) {
						listSkinFT[skin][i] = Integer.parseInt(parts[i]);
					}
				}
			}
			// Time passed since the last save, subtracted from the running timers
			long elapsed = 0L;
			// Time away since the last save, computed from both saved clocks; the running boost
			// timers below are reduced by it.
			if (object.has("malsfkee")) {
				long savedMillis = object.getLong("malsfkee");
				long savedElapsed = object.getLong("elmaksfge");
				elapsed = TimeUtil.getInstance().getTimeDifference(savedMillis, savedElapsed, timeFlag);
			}
			if (object.has("koaefmass")) {
				millisStartBonusKopi = object.getLong("koaefmass");
			}
			if (object.has("kkoemalas")) {
				elapsedRealTimeStartBonusKopi = object.getLong("kkoemalas");
			}
			if (object.has("sssmkgetemk")) {
				timerBonusKopi = OwnDisplayInteger.valueOf(object.getString("sssmkgetemk"));
				timerBonusKopi = timerBonusKopi.subtract("" + elapsed);
			} else {
				timerBonusKopi = OwnDisplayInteger.valueOf("0");
			}
			if (object.has("keuaskass")) {
				String[] parts = object.getString("keuaskass").split(",");
				tipeKueIAP = Integer.parseInt(parts[0]);
				timerKueIAP = OwnDisplayInteger.valueOf(parts[1]);
				timerKueIAP = timerKueIAP.subtract("" + elapsed);
			} else {
				timerKueIAP = OwnDisplayInteger.valueOf(0);
				tipeKueIAP = 0;
			}
			if (object.has("hasncksae")) {
				String[] parts = object.getString("hasncksae").split(",");
				for (int i = 0; i < parts.length; i++) {
					if (parts[i].compareTo("1") == 0) {
						harusCloud[i] = true;
					} else {
						harusCloud[i] = false;
					}
				}
			}
			if (object.has("akvmkamss")) {
				lastIapID = object.getInt("akvmkamss");
			}
			// Repeat counts are restored only when the promos were already built and the remote
			// promo id is not newer than the stored one.
			if (object.has("kfkmeessge")) {
				IAPRepeatData = object.getString("kfkmeessge");
				if (iapPromos != null) {
					try {
						int idPromo = new JSONObject(RemoteConfigManager.getInstance().getString("list_iap_promo_id"))
								.getInt("id_promo");
						// A newer promo id starts fresh; otherwise restore the saved repeat counts
						if (lastIapID < idPromo) {
							lastIapID = idPromo;
						} else if (IAPRepeatData != null && !IAPRepeatData.isEmpty()) {
							String[] parts = IAPRepeatData.split("#");
							for (int i = 0; i < parts.length; i++) {
								int repeat = Integer.parseInt(parts[i]);
								iapPromos[i].setRepeat(repeat);
							}
						}
					} catch (Exception e) {}
				}
			}
			if (object.has("tamkeesss")) {
				beliTako = object.getBoolean("tamkeesss");
			}
			if (object.has("sakeijssa")) {
				beliSkinKotak = object.getBoolean("sakeijssa");
			}
			if (object.has("fiemassfee")) {
				beliSkinGalaxy = object.getBoolean("fiemassfee");
			}
			if (object.has("uafnkfeff")) {
				beliSkinBola = object.getBoolean("uafnkfeff");
			}
			if (object.has("kgkdlcsss")) {
				jumlahBeresinKiosk = object.getInt("kgkdlcsss");
			}
			// A save without a version counts as "0.0.1".
			if (object.has("nvsmdls")) {
				lastVersi = object.getString("nvsmdls");
			} else {
				lastVersi = "0.0.1";
			}
			if (lastVersi.compareTo("1.0.0") == 0) {
				needAchievementCheck = true;
			}
			if (object.has("uhdanfellsa")) {
				udahStoryHantu = object.getBoolean("uhdanfellsa");
			}
			if (object.has("limahslemfs")) {
				limitStoryHantu = object.getInt("limahslemfs");
			}
			if (object.has("mujasjenhle")) {
				isFinishHalloween = object.getBoolean("mujasjenhle");
			}
			if (object.has("hakfellas")) {
				isHalloweenDitutup = object.getBoolean("hakfellas");
			}
			if (object.has("pspmemfssas")) {
				lastStorySatpam = object.getString("pspmemfssas");
			}
			if (object.has("eomclddssaa")) {
				lastEventSatOrPam = object.getString("eomclddssaa");
			}
			if (object.has("pepmllsaasv")) {
				progressStorySatpam = object.getInt("pepmllsaasv");
			}
			if (object.has("ppermsakdfs")) {
				progressStoryNatal = object.getInt("ppermsakdfs");
			}
			if (object.has("ismellsoass")) {
				isFinishNatal = object.getBoolean("ismellsoass");
			}
			if (object.has("isnnamslppee")) {
				isNatalDitutup = object.getBoolean("isnnamslppee");
			}
			if (object.has("leefmsassfoop")) {
				lastEventNatal = object.getString("leefmsassfoop");
			}
			if (object.has("elasmvesgmgr")) {
				lastLogin = object.getString("elasmvesgmgr");
			}
			if (object.has("oembrsgglda")) {
				jumlahTopiNatal = object.getInt("oembrsgglda");
			}
			// The has check uses the flag false and the read uses true; geser ignores its flag, so
			// both build the same key.
			for (int i = 0; i < listIapItem.length; i++) {
				if (object.has("iakcam" + geser(listIapItem[i].getIapID(), false))) {
					listIapItem[i].setStockHadiah(object.getInt("iakcam" + geser(listIapItem[i].getIapID(), true)));
				}
			}
			if (object.has("ievlsgelsls")) {
				lastIdBazaarTutup = object.getInt("ievlsgelsls");
			}
			if (object.has("bamcaksaks")) {
				lastDataBazaar = object.getJSONObject("bamcaksaks");
			}
			if (object.has("ifafmlassa")) {
				idBukaBazaar = object.getInt("ifafmlassa");
			}
			if (object.has("kavkamscsaa")) {
				lastIdEvent = object.getInt("kavkamscsaa");
			}
			if (object.has("ckakscmkaas")) {
				lastEventData = object.getString("ckakscmkaas");
			}
			if (object.has("amcacassssd")) {
				idBukaEvent = object.getInt("amcacassssd");
			}
			if (object.has("pgsamstrevs")) {
				progressStoryEvent = object.getInt("pgsamstrevs");
			}
			if (object.has("espelascf")) {
				specialBazaarData = object.getString("espelascf");
			}
			if (object.has("oaksoaslfm")) {
				dataBundle = object.getJSONObject("oaksoaslfm");
			}
			if (object.has("jnvamcasss")) {
				getStarterBundle().changeToPromo(object.getLong("jnvamcasss"));
			}
			if (object.has("ifmakcsaas")) {
				pernahBeliBundle = object.getBoolean("ifmakcsaas");
			}
			if (object.has("aksmckasmcf")) {
				bonusMultBazaar = OwnDisplayInteger.valueOf(object.getString("aksmckasmcf"));
			}
			// Missing gift data schedules the first gift now and leaves the other two unscheduled.
			for (int i = 0; i < timeDailyGift.length; i++) {
				if (object.has("dasdiakkss" + i)) {
					String[] parts = object.getString("dasdiakkss" + i).split("#");
					timeDailyGift[i] = Long.parseLong(parts[0]);
					ambilDailyGift[i] = Boolean.parseBoolean(parts[1]);
				} else {
					if (i == 0) {
						timeDailyGift[i] = System.currentTimeMillis();
					} else {
						timeDailyGift[i] = -1L;
					}
					ambilDailyGift[i] = false;
				}
			}
			for (int i = 0; i < levelPelangganSpesial.length; i++) {
				if (object.has("ivmweslalas" + i)) {
					String[] parts = object.getString("ivmweslalas" + i).split("#");
					levelPelangganSpesial[i] = Integer.parseInt(parts[0]);
					inventoryPelangganSpesial[i] = Integer.parseInt(parts[1]);
				}
			}
			if (object.has("nvamlscass")) {
				nSendEventDailyGift = object.getInt("nvamlscass");
			}
			if (object.has("lamsfeegss")) {
				lastRedeemTime = object.getLong("lamsfeegss");
			} else {
				lastRedeemTime = System.currentTimeMillis();
			}
			if (object.has("kkasmcass")) {
				lastNewsId = object.getInt("kkasmcass");
			}
			if (object.has("kavemkssaa")) {
				lastNotifBazaarId = object.getInt("kavemkssaa");
			}
			if (object.has("ajwfowafoaw")) {
				autoLoginOC = object.getBoolean("ajwfowafoaw");
			}
			if (object.has("ajfeifppaso")) {
				udahBeliPaketPoster = object.getBoolean("ajfeifppaso");
			}
			if (object.has("uasnkasffsd")) {
				udahBeliPosterBundle1 = object.getBoolean("uasnkasffsd");
			}
			if (object.has("igeioalfefs")) {
				udahBeliPosterBundle2 = object.getBoolean("igeioalfefs");
			}
			if (object.has("jegsekgsdfd")) {
				udahBeliBundleHalloween = object.getBoolean("jegsekgsdfd");
			}
			if (object.has("aksmaslsaew")) {
				udahUpdateOC = object.getBoolean("aksmaslsaew");
			}
			if (object.has("asncakslgee")) {
				udahDapatBazaarTutorial = object.getBoolean("asncakslgee");
			} else {
				udahDapatBazaarTutorial = true;
			}
			if (object.has("fuhrfnakfa")) {
				idBazaarChurn = object.getInt("fuhrfnakfa");
			}
			if (object.has("fuefniesad")) {
				lastIdTutupBazaarChurn = object.getInt("fuefniesad");
			}
			if (object.has("uefhnkasldw")) {
				dataBazaarChurn = object.getString("uefhnkasldw");
			}
			if (object.has("iifaenksfas0")) {
				lastIdBazaarWonderland = object.getInt("iifaenksfas0");
			}
			if (object.has("olfasfmes0")) {
				dataBazaarWonderland = object.getJSONObject("olfasfmes0");
			}
			if (object.has("oopasnasf0")) {
				idBazaarWonderland = object.getInt("oopasnasf0");
			}
			if (object.has("iifaenksfas1")) {
				lastIdBazaarPantai = object.getInt("iifaenksfas1");
			}
			if (object.has("olfasfmes1")) {
				dataBazaarPantai = object.getJSONObject("olfasfmes1");
			}
			if (object.has("oopasnasf1")) {
				idBazaarPantai = object.getInt("oopasnasf1");
			}
			if (object.has("kasnfkfmuhf2")) {
				lastIdBazaarChina = object.getInt("kasnfkfmuhf2");
			}
			if (object.has("olfasfmes2")) {
				dataBazaarChina = object.getJSONObject("olfasfmes2");
			}
			if (object.has("oopasnasf2")) {
				idBazaarChina = object.getInt("oopasnasf2");
			}
			if (object.has("aijgieamkas")) {
				String[] parts = object.getString("aijgieamkas").split(",");
				// Bounded by both lengths, so a shorter or longer saved list cannot run past the
				// array.
				for (int i = 0; i < isFirstBarista.length && i < parts.length; i++) {
					isFirstBarista[i] = Boolean.valueOf(parts[i]);
				}
			}
			((MainGame) OwnGameController.Instance).initializeFrappeAndChest();
			// initializeFrappeAndChest is called just before this, so the frappes exist before
			// their saved state is applied by id.
			Frappe[] allFrappe = ((MainGame) OwnGameController.Instance).getAllFrappe();
			for (int i = 0; i < allFrappe.length; i++) {
				if (object.has("ifjaeimfkealg" + allFrappe[i].getId())) {
					String[] parts = object.getString("ifjaeimfkealg" + allFrappe[i].getId()).split(",");
					allFrappe[i].setLevelUpgrade(Integer.parseInt(parts[1]));
					allFrappe[i].setJumlahYangDimiliki(Integer.parseInt(parts[0]));
					allFrappe[i].setDipake(Integer.parseInt(parts[2]));
					allFrappe[i].setUrutan(Integer.parseInt(parts[3]));
				}
			}
			// Four chest slots are rebuilt from "rarity,unlocked,level,endMillis,opening". Slots
			// without a key stay null, and all four replace MainGame's chests.
			Chest[] chests = new Chest[4];
			for (int i = 0; i < chests.length; i++) {
				if (object.has("iegkaemkfs" + i)) {
					String chestData = object.getString("iegkaemkfs" + i);
					if (chestData != null) {
						String[] parts = chestData.split(",");
						int type = Integer.parseInt(parts[0]);
						boolean firstFlag = Boolean.parseBoolean(parts[1]);
						int count = Integer.parseInt(parts[2]);
						long time = Long.parseLong(parts[3]);
						boolean secondFlag = Boolean.parseBoolean(parts[4]);
						chests[i] = new Chest(type, firstFlag, count, time, secondFlag);
					}
				}
			}
			((MainGame) OwnGameController.Instance).setOwnedChest(chests);
			if (object.has("free_chest_end_cooldown")) {
				endCooldownFreeChest = object.getLong("free_chest_end_cooldown");
			}
			if (object.has("is_free_chest_on_cooldown")) {
				((MainGame) OwnGameController.Instance)
						.setFreeChestOnCooldown(object.getBoolean("is_free_chest_on_cooldown"));
			}
			if (object.has("akakmifews0")) {
				tierNumberBazaar = object.getInt("akakmifews0");
			}
			if (object.has("akakmifews1")) {
				tierNumberChurn = object.getInt("akakmifews1");
			}
			if (object.has("akakmifews2")) {
				tierNumberEvent = object.getInt("akakmifews2");
			}
			if (object.has("akakmifews3")) {
				tierNumberPantai = object.getInt("akakmifews3");
			}
			if (object.has("akakmifews4")) {
				tierNumberWonderland = object.getInt("akakmifews4");
			}
			if (object.has("akakmifews5")) {
				tierNumberChina = object.getInt("akakmifews5");
			}
			if (object.has("athoalemflik")) {
				dataToTActive = object.getString("athoalemflik");
			}
			if (object.has("egsfeifsokgr")) {
				idCoffeeDisable = object.getInt("egsfeifsokgr");
			}
			if (object.has("askfneksscc")) {
				isTrick = object.getBoolean("askfneksscc");
			}
			if (object.has("iaifnajsnsa")) {
				diffToT = object.getInt("iaifnajsnsa");
			}
			if (object.has("teirjkasdfsf")) {
				idRandomTargetToT = object.getInt("teirjkasdfsf");
			}
			if (object.has("ifeskkgmass")) {
				lastPlayedToT = object.getLong("ifeskkgmass");
			}
			if (object.has("ueghjsgsdff")) {
				lastToT = object.getLong("ueghjsgsdff");
			}
			if (object.has("ogosegogsss")) {
				nberesinToT = object.getInt("ogosegogsss");
			}
			if (object.has("ifjiasfooe")) {
				nberesinDM = object.getInt("ifjiasfooe");
			}
			if (object.has("ifjiasfooe2")) {
				nberesinDMImlek = object.getInt("ifjiasfooe2");
			}
			if (object.has("iseigksffd")) {
				belumPalang = object.getBoolean("iseigksffd");
			}
			// Set only if the parsing got this far without an exception.
			bolehPalang = true;
			if (object.has("ppqowlasfs")) {
				rawBean = OwnDisplayInteger.valueOf(object.getString("ppqowlasfs"));
			}
			if (object.has("mkafmaffsd")) {
				idRandomPelangganDM = object.getInt("mkafmaffsd");
			}
			if (object.has("ijfoasfldd")) {
				curStallDM = object.getInt("ijfoasfldd");
			}
			// Entries are "statuses#period"; the statuses are restored only for the same period.
			if (object.has("kakjflamfemks")) {
				String[] parts = object.getString("kakjflamfemks").split("#");
				Log.d("RESULT", parts[0] + "#" + parts[1]);
				// Saved statuses only apply to the same daily gift period
				if (dailyGiftPermanent.get(0).timePrint().compareTo(parts[1]) == 0) {
					String[] statuses = parts[0].split(",");
					for (int i = 0; i < statuses.length && i < dailyGiftPermanent.size(); i++) {
						dailyGiftPermanent.get(i).setStatus(Integer.parseInt(statuses[i]));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These day checks run after the try block, so they still apply when parsing stopped
		// early.
		if (TimeUtil.getInstance().sudahGantiHari(lastRedeemTime)) {
			nSendEventDailyGift = 0;
		}
		// A new day since the last login sends the previous day's egg counts to analytics,
		// provided counts were loaded, and then resets them and the ad counter.
		if (TimeUtil.getInstance().sudahGantiHari(lastLogin)) {
			if (telorLoaded != 0) {
				OwnAnalytics.Instance.setScreen(nTelorHariIni.toString() + "_telor_biasa_per_hari");
				OwnAnalytics.Instance.setScreen(nTelorEmasHariIni.toString() + "_telor_emas_per_hari");
			}
			nTelorHariIni = OwnDisplayInteger.valueOf(0);
			nTelorEmasHariIni = OwnDisplayInteger.valueOf(0);
			nBukaIklan = 0;
		}
		// All daily gifts claimed and a new day started: restart the cycle
		if (ambilDailyGift[ambilDailyGift.length - 1] && TimeUtil.getInstance().sudahGantiHari(lastRedeemTime)) {
			for (int i = 0; i < timeDailyGift.length; i++) {
				timeDailyGift[i] = -1L;
				ambilDailyGift[i] = false;
			}
			timeDailyGift[0] = lastRedeemTime + 10800000L;
			lastRedeemTime = System.currentTimeMillis();
		}
	}

	// mengembalikan difficulty yang ada sekarang. Difficulty = Target toT
	public int getDiffToT() {
		return diffToT;
	}

	public int getIdDisableKopi() {
		return idCoffeeDisable;
	}

	public void setIsTrick(boolean trick) {
		isTrick = trick;
	}

	public boolean isTrick() {
		return isTrick;
	}

	public int getIdTargetToT() {
		return idRandomTargetToT;
	}

	/**
	 * True only for the coffee picked by setDataToTActive, and only while the trick is active.
	 */
	public boolean isDisableCoffee(int kopi) {
		if (isTrick())
			if (kopi == getIdDisableKopi())
				return true;
		return false;
	}

	/**
	 * The same event name goes to both analytics sinks.
	 */
	public void sendAnalytics(String string) {
		OwnAnalytics.Instance.setScreen(string);
		fbLogger.logEvent(string);
	}

	public void setLastNewsId(int idNews) {
		lastNewsId = idNews;
	}

	/**
	 * True when the remote news id is newer than the last one recorded by setLastNewsId.
	 */
	public boolean needShowAlertStatistik() {
		if (lastNewsId < RemoteConfigManager.getInstance().getLong(
				"last_news_id"))
			return true;
		else
			return false;
	}
	
	/**
	 * Shows the bazaar alert on the bottom menu when a bazaar newer than the last closed one is
	 * configured. It does nothing while bazaar data is held or when the remote data is missing or
	 * cannot be parsed.
	 */
	public void tryGiveNotifBazaar(){
		if(lastDataBazaar!=null)return;
		if(lastIdBazaarTutup<RemoteConfigManager.getInstance().getLong("id_event_bazaar_to_show")){
			String dataStr = RemoteConfigManager.getInstance().getString("bazaar_data");
			if(dataStr!=null&&!dataStr.isEmpty()){
				try{
					JSONObject data = new JSONObject(dataStr);
					String tglMulais = data.getString("tanggal_mulai");
					String[] split1a = tglMulais.split(" ");
					String[] split1b = split1a[0].split("-");
					String[] split1c = split1a[1].split(":");
					Calendar calendar = Calendar.getInstance();
			        // tanggal_mulai is "year-month-day hour:minute:second". Calendar months count
			        // from 0, so one is subtracted.
			        calendar.set(Integer.parseInt (split1b[0]), Integer.parseInt (split1b[1])-1, Integer.parseInt (split1b[2]), Integer.parseInt (split1c[0]), Integer.parseInt (split1c[1]), Integer.parseInt (split1c[2]));
			        long millisDue= calendar.getTimeInMillis();
					// After the start time, the alert is raised once per remote id; before the
					// start time it is raised on every call.
					if(System.currentTimeMillis()>millisDue){
						if(lastNotifBazaarId<RemoteConfigManager.getInstance().getLong("id_event_bazaar_to_show")){
							lastNotifBazaarId = (int)RemoteConfigManager.getInstance().getLong("id_event_bazaar_to_show");
							((MainGame)OwnGameController.Instance).getBoxMenuBawah().setVisibleAlert(4);
						}
					}else{
						((MainGame)OwnGameController.Instance).getBoxMenuBawah().setVisibleAlert(4);
					} 


				}catch(Exception e){
					// data bazaar yang tidak valid diabaikan
				}
			}
		}
	}
	
	/**
	 * Counts owned posters among ids 63..84, 22 in all.
	 */
	public int countPoster() {
		int jumlah = 0;
		for (int i = 63; i <= 84; ++i) {
			if (inventoryPoster[i] > 0)
				jumlah++;
		}
		return jumlah;
	}
	
	public void setPernahBeliBundle(boolean janganmemberiBundleCoffeshop){
		pernahBeliBundle = janganmemberiBundleCoffeshop;
	}

	public String getVersi() {
		return versi;
	}

	/**
	 * Rebuilds one stall from its saved block; method is the stall id passed by load. The core
	 * values go to Warung.resume, then customers, offline earnings, decorations, tajil and
	 * food-truck data are restored, and achievements may be unlocked. Any exception prints and
	 * leaves the stall as far as it got.
	 */
	private void loadWarung(int method, JSONObject reqJSON) {
		try {
			uang = OwnDisplayInteger.valueOf(reqJSON.getString("asaskfne"));
			int arg2 = reqJSON.getInt("idenakca"); //tipe warung
			int tempArg3 = reqJSON.getInt("tamkfeps");
			// Tap power is capped at 50.
			int arg3 = tempArg3 > 50 ? 50:tempArg3;
			int arg4 = reqJSON.getInt("meieaksf");
			int arg5 = reqJSON.getInt("kfekfjaf");
			int arg6 = reqJSON.getInt("mkekafsj");
			int arg7 = reqJSON.getInt("pvldmess");
			int arg8 = reqJSON.getInt("oegmfasd");
			int arg9 = reqJSON.getInt("afekknas");
			int arg10 = reqJSON.getInt("ijekmdve");
			String[] minumanTemp = reqJSON.getString("jfawovme").split(",");
			int[] arg11 = new int[minumanTemp.length];
			for (int i = 0; i < minumanTemp.length; i++){
				arg11[i] = Integer.parseInt(minumanTemp[i]);
			}
			
			if(reqJSON.has("jveoasas")){
				uangAT = OwnDisplayInteger.valueOf(reqJSON.getString("jveoasas"));
			}
			int[] arg12;
			if(reqJSON.has("vkmewlsl")){
				String[] usedTemp = reqJSON.getString("vkmewlsl").split(",");
				arg12 = new int[usedTemp.length];
				for(int i = 0; i < usedTemp.length; i++){
					arg12[i] = Integer.parseInt(usedTemp[i]);
				}
			}
			else
				arg12 = null;
			
			int[] arg13;
			if(reqJSON.has("kvmekas")){
				// Empty seller entries get defaults: on stall 1, 0 for the first and 1 for the
				// rest; elsewhere, 2 for the first and a random 3 or 4 for the rest.
				String[] tempKoleksi = reqJSON.getString("kvmekas").split(",");
				arg13 = new int[tempKoleksi.length];
				for(int i = 0; i < arg13.length; i++){
					if (tempKoleksi[i].compareTo("") == 0){
						if (arg2 == 1){
							if (i == 0){
								arg13[i] = 0;
							}
							else{
								arg13[i] = 1;
							}
						}
						else
						{
							if (i == 0){
								arg13[i] = 2;
							}
							else{
								arg13[i] = OwnUtilities.getInstance().getRandom(3, 4);
							}
						}
					}
					else {
						arg13[i] = Integer.parseInt(tempKoleksi[i]);
					}
				}
			} else arg13 = new int[]{0};
			
			// Stall 5 always gets the single seller 5.
			if (method == 5) { 
				arg13 = new int[]{5};
			}
			
			int arg14;
			// Without a saved target mission, stall type 0 starts at 0 and others at 1.
			if (reqJSON.has("fkafksa")){
				arg14 = reqJSON.getInt("fkafksa");
			} else {
				if (arg2 == 0){
					arg14 = 0;
				}
				else {
					arg14 = 1;
				}
			}
			
			int arg15;
			arg15 = reqJSON.has("lofmasfs") ? reqJSON.getInt("lofmasfs") : 0;
			
			int arg16;
			arg16 = reqJSON.has("skeiakdm") ? reqJSON.getInt("skeiakdm") : 0;
			
			int arg17;
			arg17 = reqJSON.has("basmelge") ? reqJSON.getInt("basmelge") : 0;
			
			int arg18;
			arg18 = reqJSON.has("mekalfls") ? reqJSON.getInt("mekalfls") : 0;
			
			int arg19;
			arg19 = reqJSON.has("mmkaslfe") ? reqJSON.getInt("mmkaslfe") : 0;
			
			int arg20;
			arg20 = reqJSON.has("mlegtess") ? reqJSON.getInt("mlegtess") : 0;
			
			int arg21;
			arg21 = reqJSON.has("alseeessa") ? reqJSON.getInt("alseeessa") : 0;
			
			int arg22;
			arg22 = reqJSON.has("jeamwfles") ? reqJSON.getInt("jeamwfles") : 0;
			
			int arg23;
			arg23 = reqJSON.has("temlasppf") ? reqJSON.getInt("temlasppf") : 0;
			
			int arg24;
			arg24 = reqJSON.has("skciiemmaps") ? reqJSON.getInt("skciiemmaps") : 0;
			
			int arg25;
			arg25 = reqJSON.has("skiivmemasgep") ? reqJSON.getInt("skiivmemasgep") : 0;
			
			int arg26;
			arg26 = reqJSON.has("dkksoelmaslls") ? reqJSON.getInt("dkksoelmaslls") : 0;
			
			int arg27;
			arg27 = reqJSON.has("akmskasmkc") ? reqJSON.getInt("akmskasmkc") : 0;
			boolean arg28;
			boolean arg29;
			
			int arg32;
			arg32 = reqJSON.has("jeamwfles2") ? reqJSON.getInt("jeamwfles2") : 0;
			
			int arg33;
			arg33 = reqJSON.has("temlasppf2") ? reqJSON.getInt("temlasppf2") : 0;
			
			OwnDisplayInteger kuetimer = OwnDisplayInteger.valueOf(0);
			
			int arg31 = 0;
			if(reqJSON.has("kjaeisass")){
				String[] tempIsakses = reqJSON.getString("kjaeisass").split(",");
				arg28 = Boolean.parseBoolean(tempIsakses[0]);
				arg29 = Boolean.parseBoolean(tempIsakses[1]);
				kuetimer = OwnDisplayInteger.valueOf(tempIsakses[2]);
				if (tempIsakses.length > 3){
					arg31 = Integer.parseInt(tempIsakses[3]);
				}
			}
			else{
				arg28 = false;
				arg29 = false;
				arg31 = 0;
			}
			
			// An IAP cake of type 2 or higher, with its timer not negative, replaces the stall's
			// cake when the type differs or the stall's timer is shorter. The replacement needs
			// the saved coffee machine level (arg10) to be above zero.
			if (tipeKueIAP >= 2 && timerKueIAP.compareTo(OwnDisplayInteger.valueOf("0")) >= 0){
				if (arg31 != tipeKueIAP || kuetimer.compareTo(timerKueIAP) < 0){
					if (arg10 > 0){
							arg31 = tipeKueIAP;
							kuetimer = OwnDisplayInteger.valueOf(timerKueIAP.toString());
							arg28 = true;
					}
					Log.d("KUE_IAP", "MASUK_SINI?");
				}
			}
			Log.d("KUE_IAP", "" + arg31 + "," + timerKueIAP.printNumber());
			
			// Warung.resume takes these positions exactly; doLoadNewWarung, load and resumeData
			// pass zeros in the same order.
			Warung.getInstance().resume(arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13, arg14, arg15, arg16, arg17, arg18, arg19, arg20, arg28, arg29, arg31, arg21, arg22, arg23, arg24, arg25, arg26, arg27, arg33, arg32);
			// The frappe slots are rebuilt after resume, so they follow the stall id just set.
			Warung.getInstance().setUsedFrappe(getUsedFrappe(Warung.getInstance().getId()));
			if (reqJSON.has("timakslas")) {
				Warung.getInstance().setDayStartHati(reqJSON.getLong("timakslas"));
			}
			startSend = reqJSON.has("kaskfmakss0") ? reqJSON.getLong("kaskfmakss0") : System.currentTimeMillis();
			maySend0 = reqJSON.has("kaskfmakss1") ? reqJSON.getBoolean("kaskfmakss1") : true;
			maySend30 = reqJSON.has("kaskfmakss2") ? reqJSON.getBoolean("kaskfmakss2") : true;
			maySend60 = reqJSON.has("kaskfmakss3") ? reqJSON.getBoolean("kaskfmakss3") : true;
			
			// The send flags reopen once the day has changed since startSend.
			if (TimeUtil.getInstance().sudahGantiHari(startSend)){
				maySend0 = true;
	          	maySend30 = true;
	          	maySend60 = true;
			}
			
			if (reqJSON.has("novwasl")) {
				Warung.getInstance().setStateNotify(reqJSON.getInt("novwasl"));
			} else {
				Warung.getInstance().setStateNotify(-1);
			}
			
			if (reqJSON.has("jnvakagss")) {
				nextSale = reqJSON.getLong("jnvakagss");
			}

			// Each of the three queues holds "type,duration,text" entries joined by "#". An empty
			// entry means an empty queue, and a missing key throws and ends the load.
			for (int i = 0; i < 3; i++){
				String pembeliSplit = reqJSON.getString("ksjakdma" + i);
				if (!pembeliSplit.isEmpty()){
					String[] pembeliReq = pembeliSplit.split("#");
					for (String pembeliReq1 : pembeliReq) {
						String[] pembeliData = pembeliReq1.split(",");
						int idPembeli = Integer.parseInt(pembeliData[0]);
						float langganan = Float.parseFloat(pembeliData[1]);
						String dialog = pembeliData[2];
						Warung.getInstance().addNewPembeli(idPembeli, langganan, dialog,
								i);
					}
				}
			}
			
			long timeDifference = 0;

			// Offline earnings are computed only when the block has the saved clocks.
			if(reqJSON.has("igemmkag")){
				long elapsedSimpan = reqJSON.getLong("igemmkag");
				long millisSimpan = reqJSON.getLong("lemlfage");
				long sisaWaktuTako = reqJSON.getLong("kgjwekmfa");
				// ids from 100 up map to cloud indexes starting at 15
				int convertArg2 = arg2;
				if (arg2 >= 100){
					int[] harusFrappe = {100,200,300,101,301,201,102,302,202,103,203,303};
					convertArg2 = arg2;
					for (int i = 0; i < harusFrappe.length; i++){
						if (arg2 == harusFrappe[i]){
							convertArg2 = 15+i;
						}
					}
				}
				// The cloud flag is read at the mapped index for ids of 100 and up, and at the
				// stall id otherwise.
				timeDifference = TimeUtil.getInstance().getTimeDifference(millisSimpan, elapsedSimpan,arg2 >= 100 ? harusCloud[convertArg2] : harusCloud[arg2]);
				Log.d("Time Difference", "" + timeDifference);
				Warung.getInstance().getTako().resumeBangun(sisaWaktuTako - timeDifference);
				Warung.getInstance().getTako().setForever(beliTako);
				if (reqJSON.has("akfafasss")){
					// One heart per 60 of elapsed time is added to the saved count; without a
					// saved count the stall gets 10.
					Warung.getInstance().setnHatiDiLayar((int)(reqJSON.getInt("akfafasss") + timeDifference / 60L));
				} else {
					Warung.getInstance().setnHatiDiLayar(10);
				}
				// A running IAP cake timer overrides the stall's own timer only when the coffee
				// machine level is above zero. Otherwise the stall's cake timer is reduced by the
				// time away.
				if (timerKueIAP.compareTo(OwnDisplayInteger.valueOf("0")) > 0 && arg10 > 0){
					Log.d("KUE_IAP", "TIMER_IAP");
					Warung.getInstance().setTimerKue(timerKueIAP.toString());
				}
				else{
					Log.d("KUE_IAP", "TIMER_NORMAL");
					Warung.getInstance().setTimerKue(kuetimer.subtract("" + timeDifference).toString());
				}
			
				OwnDisplayInteger kopitime = OwnDisplayInteger.valueOf(0);
				if (reqJSON.has("kkmascees")){
					kopitime = OwnDisplayInteger.valueOf(reqJSON.getString("kkmascees"));
				}

				Log.d("kopi time 1", "" + kopitime);
				
				if (kopitime.compareTo(OwnDisplayInteger.valueOf("0")) <= 0){
					kopitime = OwnDisplayInteger.valueOf(0);
				}
				OwnDisplayInteger baseKopi = Warung.getInstance().getBaseJumlahBeliKopi();
				OwnDisplayInteger realHarga = Warung.getInstance().getRealHargaKopi();
				OwnDisplayInteger bonusHarga = Warung.getInstance().getBonusHargaKopi(realHarga);
				OwnDisplayInteger uangBackup = OwnDisplayInteger.valueOf(0);
				//KASIH TAKO KE ARRAY O KUE ORDER
				OwnDisplayInteger takotime = OwnDisplayInteger.valueOf(sisaWaktuTako);
				OwnDisplayInteger kueTime = OwnDisplayInteger.valueOf(kuetimer.toString());
				OwnDisplayInteger timeLeft = OwnDisplayInteger.valueOf(timeDifference);
				if (beliTako){
					// A tako bought forever never ends within the stepping.
					takotime = OwnDisplayInteger.valueOf(Long.MAX_VALUE + "");
				}
				OwnDisplayInteger[] timearray = {takotime, kopitime, kueTime};
				String efekTako;
				try {
					String effectTako = RemoteConfigManager.getInstance().getString("efek_tako");
					JSONObject json = new JSONObject(effectTako);
					efekTako = json.getString("efek");
				} catch (Exception e) {
					efekTako = "2";
				}
				
				
				Log.d("kopi time", "" + kopitime.toString());

				// Starting rate with all boosts on: buyers × cake effect / 100 × tako factor ×
				// (price + bonus price). Stall 9 doubles it when the Galaxy skin was bought.
				OwnDisplayInteger currReward = baseKopi.multiply(Warung.getInstance().getEfekKue(arg31, arg28).toString()).divide("100").multiply(efekTako).multiply(realHarga.add(bonusHarga.toString()).toString());
				Log.d("Time", "ppm: " + currReward.printNumber());
				
				if (Warung.getInstance().getId() == 9){
					if (getInstance().isBeliSkinGalaxy()){
						currReward = currReward.multiply("2");
					}
				}
				// Sorting puts the boosts in the order they run out.
				Arrays.sort(timearray);
				OwnDisplayInteger tempTime = OwnDisplayInteger.valueOf(0);
				
				// offline earnings: the per-minute reward drops each time a boost runs out
				for (int currTime = 0; currTime < timearray.length; currTime++){
					// Example: buyers 10, cake effect 150, factor 2, price 100 and bonus 20 give
					// 3600. With boosts ending at 60 (coffee), 120 (tako) and 300 (cake) and 200
					// elapsed, the segments pay 3600, then 3000, then 1500 × 80 / 60 = 2000, for
					// 8600 in total.
					OwnDisplayInteger selisih = timearray[currTime].subtract(tempTime.toString());
					// A boost that had already run out gives a negative segment and is skipped;
					// tempTime stays where it was.
					if (selisih.compareTo(OwnDisplayInteger.valueOf(0)) < 0){
						Log.d("Time", "continue " + selisih.toString());
						continue;
					}
					if (timeLeft.compareTo(selisih) >= 0){
						uangBackup = uangBackup.add(currReward.multiply(selisih.toString()).divide("60").toString());
						timeLeft = timeLeft.subtract(selisih.toString());
						tempTime = timearray[currTime];
						// Identity comparison tells which boost ended, even when two timers hold
						// equal values.
						if (timearray[currTime] == takotime){
							currReward = currReward.divide(efekTako);
							Log.d("Time", "1");
						}
						else if (timearray[currTime] == kopitime){
							currReward = currReward.divide(realHarga.add(bonusHarga.toString()).toString()).multiply(realHarga.toString());
							Log.d("Time", "2");
						}
						else if (timearray[currTime] == kueTime){
							currReward = currReward.multiply("100").divide(Warung.getInstance().getEfekKue(arg31, arg28).toString());
							Log.d("Time", "3");
						}
						Log.d("Time", currReward.printNumber() + " # " + uangBackup.printNumber() + " # " + timeLeft.printNumber());
					}
					else{
						uangBackup = uangBackup.add(currReward.multiply(timeLeft.toString()).divide("60").toString());
						timeLeft = OwnDisplayInteger.valueOf(0);
						break;
					}
				}
				// Time left after every boost has ended is paid at buyers × price.
				if (timeLeft.compareTo(OwnDisplayInteger.valueOf(0)) > 0){
					Log.d("Time", "sisa: " + timeLeft.printNumber());
					uangBackup = uangBackup.add(baseKopi.multiply(realHarga.toString()).multiply(timeLeft.toString()).divide("60").toString());
				}
				
				float showDelay = 1f;
				if (((MainGame) OwnGameController.Instance).isShowSplash()) {
					showDelay = 4f;
				}
				final OwnDisplayInteger hasilAkhir = uangBackup;
				final long timerAkhir = timeDifference;
				OwnCallable showInfoAfterSetCallback = new OwnCallable() {
					@Override
					public void doNext() {
						((MainGame) OwnGameController.Instance)
								.forceShowInfoPopUpUang(hasilAkhir.printNumber(3), hasilAkhir, timerAkhir);
					}
				};
				new OwnScheduler(showInfoAfterSetCallback, showDelay);
			}
			
			// Posters are "a,b,c" or "a,b,c,flag" entries joined by "#"; entries with other
			// lengths are skipped.
			if (reqJSON.has("lpekflamks")) {
				String dekor = reqJSON.getString("lpekflamks");
				if (!dekor.isEmpty()) {
					String[] dekorSplit = dekor.split("#");
					for (int i = 0; i < dekorSplit.length; i++) {
						String[] dekorPlit = dekorSplit[i].split(",");
						if (dekorPlit.length == 3) {
							Warung.getInstance().addDekor(0,
									Integer.parseInt(dekorPlit[0]),
									Integer.parseInt(dekorPlit[1]),
									Integer.parseInt(dekorPlit[2]), false);
						}
						else if (dekorPlit.length == 4){
							Warung.getInstance().addDekor(0,
									Integer.parseInt(dekorPlit[0]),
									Integer.parseInt(dekorPlit[1]),
									Integer.parseInt(dekorPlit[2]),
									Boolean.parseBoolean(dekorPlit[3]));
						}
					}
				}
			}
			
			// Furniture entries are "a,b" or "a,b,flag", passed with 0 as the third value.
			if(reqJSON.has("lfsnaksms")){
				String fasilitas = reqJSON.getString("lfsnaksms");
				if (!fasilitas.isEmpty()) {
					String[] fasilitasSplit = fasilitas.split("#");
					for (int i = 0; i < fasilitasSplit.length; i++) {
						String[] fasilitasPlit = fasilitasSplit[i].split(",");
						if (fasilitasPlit.length == 2) {
							Warung.getInstance().addDekor(1,
									Integer.parseInt(fasilitasPlit[0]),
									Integer.parseInt(fasilitasPlit[1]),
									0,
									false);
						} else if (fasilitasPlit.length == 3) {
							Warung.getInstance().addDekor(1,
									Integer.parseInt(fasilitasPlit[0]),
									Integer.parseInt(fasilitasPlit[1]),
									0,
									Boolean.parseBoolean(fasilitasPlit[2]));
						}
					}
				}
			}

			// A floor id of -1 means no floor is placed.
			if(reqJSON.has("tilasfmles")){
				int idLantai = reqJSON.getInt("tilasfmles");
				if (idLantai != -1){
					Warung.getInstance().addDekor(13, idLantai, 0, 0, false);
				}
			}

			// Menu entries are "x,y" with an optional flag; an entry without a flag counts as
			// false.
			if(reqJSON.has("tgoemaslff")) {
				String tianginput = reqJSON.getString("tgoemaslff");
				Log.d("TIANG MENU", "LOAD: " + tianginput);
				if (!tianginput.isEmpty()) {
					String[] tiangxy = tianginput.split("#");
					for (int i = 0; i < tiangxy.length; i++) {
						String[] xy = tiangxy[i].split(",");
						Warung.getInstance().addDekor(14, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), 0, xy.length > 2 && Boolean.parseBoolean(xy[2]));
					}
				}
			}

			// Tajil data is restored with the time away; timeDifference stays 0 when the block had
			// no saved clocks.
			if (reqJSON.has("irgmslessfd")) {
				Warung.getInstance().getDataTajil().setStringSave(reqJSON.getString("irgmslessfd"), timeDifference);
			}
			
			if (reqJSON.has("aiwfasdalls")) {
				Warung.getInstance().setFoodTruckProgress(reqJSON.getJSONObject("aiwfasdalls"), timeDifference);
			}
			
			// Stall 1 grants the achievements that match the saved target mission once
			// needAchievementCheck is set, and restores decorations from the inventories.
			if(method == 1){
				if (needAchievementCheck) {
					GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_1");
					GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_2");
					if (arg14 == -1) {
						GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_3");
						GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_4");
						GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_5");
						if (arg12[2] > 0) {
							GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_6");
						}
						GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_7");
						if (arg12[3] > 0) {
							GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_8");
						}
					} else if (arg14 == 1) {
						if (isAbleToUnlock(1)) {
							GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_3");
						}
					} else if (arg14 == 2) {
						if (isAbleToUnlock(2)) {
							GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_5");
						}
					} else if (arg14 == 3) {
						if (isAbleToUnlock(3)) {
							GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_7");
						}
						if (arg12[2] > 0){
							GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_6");
						}
					}
					needAchievementCheck = false;
				}
				if(Warung.getInstance().getId() == 1){
					Warung.getInstance().tryRestoreDekor(inventoryPoster, inventoryFurniture, nBeliPoster, 
							nBeliFurniture);
				}
			} else if (method == 0){
				if (arg14 == 0 && needAchievementCheck) {
					GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_1");
					needAchievementCheck = false;
				}
			}
			
			
		} catch (Exception JSONException) {
			JSONException.printStackTrace();
		}
	}

	/**
	 * Stalls 1 and 9 are always open. Live-ops stalls (6, 7, 8, 10..13) are open when they have a
	 * saved block or are the current stall. Any other id is open only when its saved block exists
	 * and its saved target matches the customer level derived from the unlock flags.
	 */
	public boolean isOpenStall(int id)
	{
		if(id == 1 || id == 9)
		{
			return true;
		}
		else if(id == 6 || id == 7 || id == 8 || id == 10 || id == 11 || id == 12 || id == 13)
		{
			if(hasSaveData(id) || Warung.getInstance().getId() == id)
			{
				return true;
			}
		}
		else
		{
			// The level is the first step k where customer k-1 is unlocked but customer k is not
			// yet unlockable. If customer 1 is not unlockable, the level is 1.
			int level = -1;
			if(!getInstance().isAbleToUnlock(1))
			{
				level = 1;
			}
			else				
			{
				if(getInstance().isUnlockPembeli(1) && !getInstance().isAbleToUnlock(2))
				{
					level = 2;
				}
				else if(getInstance().isUnlockPembeli(2) && !getInstance().isAbleToUnlock(3))
				{
					level = 3;
				}
				else if(getInstance().isUnlockPembeli(3) && !getInstance().isAbleToUnlock(4))
				{
					level = 4;
				}
				else if(getInstance().isUnlockPembeli(4) && !getInstance().isAbleToUnlock(5))
				{
					level = 5;
				}
				else if(getInstance().isUnlockPembeli(5) && !getInstance().isAbleToUnlock(6))
				{
					level = 6;
				}
				else if(getInstance().isUnlockPembeli(6) && !getInstance().isAbleToUnlock(7))
				{
					level = 7;
				}
				else if(getInstance().isUnlockPembeli(7) && !getInstance().isAbleToUnlock(8))
				{
					level = 8;
				}
				else if(getInstance().isUnlockPembeli(8) && !getInstance().isAbleToUnlock(9))
				{
					level = 9;
				}
				else if(getInstance().isUnlockPembeli(9) && !getInstance().isAbleToUnlock(10))
				{
					level = 10;
				}
				else if(getInstance().isUnlockPembeli(10) && !getInstance().isAbleToUnlock(11))
				{
					level = 11;
				}
			}
			
			// If no level could be derived, the stall counts as closed.
			if(level == -1 || doNewSaveData(id, level))
			{
				return false;
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Rebuilds a stall from its saved block. A missing or broken block resets the stall with zeros
	 * and, outside a new game, shows the corrupt-data popup.
	 */
	private void load(int id)
	{
		try
		{
			JSONObject json = new JSONObject(stringSave.getString("akfnckea"+id));
			
			loadWarung(id, json);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			uang = OwnDisplayInteger.valueOf(0);
			uangAT = OwnDisplayInteger.valueOf(0+"");
			Warung.getInstance().resume(id, 0, 0, 0, 0, 0, 0, 0, 0, null, null, new int[]{0}, 0, 0, 0,0, 0, 0, 0, false, false, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
			if(!isNewGame)
				((MainGame)OwnGameController.Instance).setShowPopUpCorrupt();
		}
	}
	
	/**
	 * Predicts the money a given number of seconds earns from the current Warung, using the same
	 * boost-by-boost stepping as the offline load. Timers below zero count as ended, and the
	 * special-customer bonus is added at the end. tryPay uses it to size clock packs.
	 */
	public String getRevenueFor(String seconds)
	{
		OwnDisplayInteger basePpm = Warung.getInstance().getBaseJumlahBeliKopi();
		OwnDisplayInteger hargaKopi = Warung.getInstance().getRealHargaKopi();
		OwnDisplayInteger nilaiTip = Warung.getInstance().getBonusHargaKopi(hargaKopi);
		OwnDisplayInteger outputPpm;
		OwnDisplayInteger currentTime = OwnDisplayInteger.valueOf(0);
		OwnDisplayInteger timerTako = OwnDisplayInteger.valueOf(Warung.getInstance().getTako().getSisaWaktu());
		OwnDisplayInteger tempTime = OwnDisplayInteger.valueOf(0);
		OwnDisplayInteger timerKue = OwnDisplayInteger.valueOf(Warung.getInstance().getTimerKue().toString());
		OwnDisplayInteger timerTip = OwnDisplayInteger.valueOf(getTimerBonusKopi().toString());
		OwnDisplayInteger totalTime = OwnDisplayInteger.valueOf(seconds);
		
		if(beliTako)
		{
			timerTako = OwnDisplayInteger.valueOf(Long.MAX_VALUE);
		}
		
		int curChoice = Warung.getInstance().getTipeKue();
		boolean isADS = Warung.getInstance().isUdahAds();
		
		if(timerTako.compareTo(OwnDisplayInteger.valueOf(0)) < 0) 
			timerTako = OwnDisplayInteger.valueOf(0);
		if(timerTip.compareTo(OwnDisplayInteger.valueOf(0)) < 0)
			timerTip = OwnDisplayInteger.valueOf(0);
		if(timerKue.compareTo(OwnDisplayInteger.valueOf(0)) < 0)
			timerKue = OwnDisplayInteger.valueOf(0);
		
		OwnDisplayInteger[] t = {timerTako, timerTip, timerKue};
		String efekTako = "2";
		try
		{
			JSONObject efek = new JSONObject(RemoteConfigManager.getInstance().getString("efek_tako"));
			efekTako = efek.getString("efek");
		}
		catch (Exception e)
		{
		}
		outputPpm = basePpm.multiply(Warung.getInstance().getEfekKue(curChoice, isADS).toString()).divide("100").multiply(efekTako).multiply(hargaKopi.add(nilaiTip.toString()).toString());
		if(Warung.getInstance().getId() == 9 && getInstance().isBeliSkinGalaxy())
			outputPpm = outputPpm.multiply("2");
		Log.d("Time", "ppm: "+outputPpm.printNumber());
		
		// bonuses run out one after another, from the shortest timer on
		Arrays.sort(t);
		
		
		// Each boost is paid from the previous end time to its own, then its factor is removed
		// from the rate. Identity comparison tells the boosts apart.
		for(int i = 0; i < t.length; i++)
		{
			OwnDisplayInteger dingdong = t[i].subtract(tempTime.toString());
			
			if(totalTime.compareTo(dingdong) < 0)
			{
				OwnDisplayInteger abc = outputPpm.multiply(totalTime.toString());
				abc = abc.divide("60");
				currentTime = currentTime.add(abc.toString());
				totalTime = OwnDisplayInteger.valueOf(0);
				break;
			}
			
			OwnDisplayInteger abc = outputPpm.multiply(dingdong.toString());
			abc = abc.divide("60");
			currentTime = currentTime.add(abc.toString());
			totalTime = totalTime.subtract(dingdong.toString());
			tempTime = t[i];
			if(t[i]==timerTako)
			{
				outputPpm = outputPpm.divide(efekTako);
				Log.d("Time", "1");
			}
			else if(t[i]==timerTip)
			{
				OwnDisplayInteger temp2 = outputPpm;
				temp2 = temp2.divide((hargaKopi.add(nilaiTip.toString())).toString());
				outputPpm = temp2.multiply(hargaKopi.toString());
				Log.d("Time", "2");
			}
			else if(t[i] == timerKue)
			{
				outputPpm = outputPpm.multiply("100").divide(Warung.getInstance().getEfekKue(curChoice, isADS).toString());
				Log.d("Time", "3");
			}
			Log.d("Time", outputPpm.printNumber()+" # "+currentTime.printNumber()+" # "+totalTime.printNumber());
		}
		
		if(totalTime.compareTo(OwnDisplayInteger.valueOf(0)) > 0)
		{
			Log.d("Time", "sisa: "+totalTime.printNumber());
			OwnDisplayInteger abc = basePpm.multiply(hargaKopi.toString()).multiply(totalTime.toString());
			abc = abc.divide("60");
			currentTime = currentTime.add(abc.toString());
		}
		
		// Adds the special customer's percentage on top of the total.
		currentTime = currentTime.add(getRevenueForMbaPur(currentTime.toString()));
		
		return currentTime.toString();
	}
	
	/**
	 * Predicts earnings when only the coffee bonus counts. Example: buyers 10, price 100, bonus
	 * 20, bonus time 60 and 180 seconds give 10 × 120 × 60 / 60 = 1200, plus 10 × 100 × 120 / 60 =
	 * 2000, for 3200.
	 */
	public String getRevenueTajilFor(String seconds)
	{
		OwnDisplayInteger basePpm = Warung.getInstance().getBaseJumlahBeliKopi();
		OwnDisplayInteger hargaKopi = Warung.getInstance().getRealHargaKopi();
		OwnDisplayInteger nilaiTip = Warung.getInstance().getBonusHargaKopi(hargaKopi);
		OwnDisplayInteger currentTime = OwnDisplayInteger.valueOf(0);
		OwnDisplayInteger timerTip = OwnDisplayInteger.valueOf(getTimerBonusKopi().toString());
		OwnDisplayInteger totalTime = OwnDisplayInteger.valueOf(seconds);
		
		if(timerTip.compareTo(OwnDisplayInteger.valueOf(0)) < 0)
			timerTip = OwnDisplayInteger.valueOf(0);
		
		if(timerTip.compareTo(totalTime) > 0) // timer tip > totalTime
		{
			OwnDisplayInteger abc = basePpm.multiply(hargaKopi.add(nilaiTip.toString()).toString());
			abc = abc.multiply(totalTime.toString());
			abc = abc.divide("60");
			currentTime = currentTime.add(abc.toString());
		}
		else
		{
			OwnDisplayInteger abc = basePpm.multiply(hargaKopi.add(nilaiTip.toString()).toString());
			abc = abc.multiply(timerTip.toString());
			abc = abc.divide("60");
			currentTime = currentTime.add(abc.toString());
			
			totalTime = totalTime.subtract(timerTip.toString());
			if(totalTime.compareTo(OwnDisplayInteger.valueOf(0)) > 0)
			{
				abc = basePpm.multiply(hargaKopi.toString()).multiply(totalTime.toString());
				abc = abc.divide("60");
				currentTime = currentTime.add(abc.toString());
			}
		}
		return currentTime.toString();
	}
	
	/**
	 * True when any special customer has a level or an inventory entry.
	 */
	public boolean isPunyaPelangganSpesial()
	{
		for(int i = 0; i < levelPelangganSpesial.length; i++)
		{
			if(levelPelangganSpesial[i] > 0 || inventoryPelangganSpesial[i] > 0)
				return true;
		}
		return false;
	}
	
	public boolean isLevelUpPelangganSpesial()
	{
		for(int i = 0; i < levelPelangganSpesial.length; i++)
		{
			if(levelPelangganSpesial[i] > 0)
				return true;
		}
		return false;
	}
	
	/**
	 * Percentage bonus equal to special customer 2's level: level 5 on 3200 gives 160.
	 */
	public String getRevenueForMbaPur(String duit)
	{
		OwnDisplayInteger du = OwnDisplayInteger.valueOf(duit);
		return du.multiply(levelPelangganSpesial[2]+"").divide("100").toString();
	}
	
	/**
	 * Compares the version texts character by character; true means this build is below the remote
	 * "versi_aktif".
	 */
	public boolean gaBisaMaen()
	{
		String s = RemoteConfigManager.getInstance().getString("versi_aktif");
		return versi.compareTo(s)<0;
	}
	
	/**
	 * Succeeds only when both the money and the item count cover the cost. It then takes only the
	 * money and switches the act to 13. On failure, the popup names what is missing, with the
	 * minus sign dropped from the shortfall.
	 */
	public boolean tryPay(String outsideUang, int inventory, int cost)
	{
		OwnDisplayInteger temp = uang.subtract(outsideUang);
		
		if(temp.compareTo(OwnDisplayInteger.valueOf(0)) >= 0 && inventory >= cost) 
		{
			uang = temp;
			((MainGame)OwnGameController.Instance).setCurAct(13);
			return true;
		}
		else
		{
			if(temp.compareTo(OwnDisplayInteger.valueOf(0)) < 0 && inventory < cost)
			{
				Node kurang = XMLParser.getInstance().getNode(getDocLang(), "popup", "name", "kurang_uang_dan_frappe");
				((MainGame)OwnGameController.Instance).forceShowInfoHoverPopUp(XMLParser.getInstance().getString(kurang, "title"), 
						String.format(XMLParser.getInstance().getString(kurang, "deskripsi"), OwnDisplayInteger.valueOf(temp.toString().substring(1)).printNumber(), cost-inventory+""));
			}
			else if(temp.compareTo(OwnDisplayInteger.valueOf(0)) < 0)
			{
				Node kurang = XMLParser.getInstance().getNode(getDocLang(), "popup", "name", "kurang_uang_frappe");
				((MainGame)OwnGameController.Instance).forceShowInfoHoverPopUp(XMLParser.getInstance().getString(kurang, "title"), 
						String.format(XMLParser.getInstance().getString(kurang, "deskripsi"), OwnDisplayInteger.valueOf(temp.toString().substring(1)).printNumber()));
			}
			else
			{
				Node kurang = XMLParser.getInstance().getNode(getDocLang(), "popup", "name", "kurang_frappe");
				((MainGame)OwnGameController.Instance).forceShowInfoHoverPopUp(XMLParser.getInstance().getString(kurang, "title"), 
						String.format(XMLParser.getInstance().getString(kurang, "deskripsi"), cost-inventory+""));
			}
		}
		return false;
	}
	
	/**
	 * Takes the money if there is enough. Otherwise it shows how much is missing and roughly how
	 * long the stall needs to earn it, and may offer a discounted money or clock pack.
	 */
	public boolean tryPay(String outsideUang, String stringKurang)
	{
		OwnDisplayInteger temp = uang.subtract(outsideUang);
		if(temp.compareTo(OwnDisplayInteger.valueOf(0)) >= 0)
		{
			uang = temp;
			((MainGame)OwnGameController.Instance).setCurAct(13);
			return true;
		}
		Node kurang = XMLParser.getInstance().getNode(getDocLang(), "popup", "name", "kurang_uang");
		OwnDisplayInteger kurangUang = OwnDisplayInteger.valueOf(temp.toString().substring(1));
		OwnDisplayInteger basePPM = Warung.getInstance().getPpm();
		OwnDisplayInteger hasil = OwnDisplayInteger.valueOf(0);
		// Seconds needed from the shortfall and the per-minute rate. A shortfall of 500 at ppm 600
		// gives 500 / 10 = 50; at ppm 30 it gives 500 × 60 / 30 = 1000.
		if(basePPM.compareTo(OwnDisplayInteger.valueOf(60)) > 0)
		{
			hasil = kurangUang.divide(Warung.getInstance().getPpm().divide("60").toString());
		}
		else
		{
			hasil = kurangUang.multiply("60");
			hasil = hasil.divide(Warung.getInstance().getPpm().toString());
		}
		long detik = Long.parseLong(hasil.toString());
		String s = String.format(XMLParser.getInstance().getString(kurang, "deskripsi"), kurangUang.printNumber(), stringKurang);
		if(Warung.getInstance().getId() == 0 && Warung.getInstance().getTargetPembeli() == 0) // no promo offer at the starting stall yet
		{
			((MainGame)OwnGameController.Instance).forceShowInfoPopUp(XMLParser.getInstance().getString(kurang, "title"), 
					s);
			return false;
		}
		// The waiting time is shown only when it is under a week (604,800 seconds).
		if(hasil.compareTo(OwnDisplayInteger.valueOf(3600*24*7)) < 0)
			s += String.format(XMLParser.getInstance().getString(kurang, "deskripsi1"), TimeUtil.getInstance().printLargestPrefixPembulatan(detik));
		if(detik > (5*60))
			s += String.format(XMLParser.getInstance().getString(kurang, "deskripsi2"));
		// A pack is offered only after nextSale has passed, for a wait of over an hour, and while
		// the remote "is_ada_promo" flag is on.
		if(System.currentTimeMillis() > nextSale && detik > (60*60) && RemoteConfigManager.getInstance().getBoolean("is_ada_promo"))
		{
			LinkedList<String> preLoadSalePackItem = new LinkedList<String>();
			// At most one money pack and one clock pack qualify, each chain taking the smallest
			// pack that isWorthed accepts.
			if(isWorthed(kurangUang, OwnDisplayInteger.valueOf("10000000")))
			{
				preLoadSalePackItem.add("celengan01");
			}
			else if(isWorthed(kurangUang, OwnDisplayInteger.valueOf("1000000000")))
			{
				preLoadSalePackItem.add("celengan02");
			}
			else if(isWorthed(kurangUang, OwnDisplayInteger.valueOf("10000000000")))
			{
				preLoadSalePackItem.add("celengan03");
			}
			
			// Clock packs are measured by what this stall earns in 259,200, 604,800 and 1,814,400
			// seconds, that is 3, 7 and 21 days.
			if(isWorthed(kurangUang, OwnDisplayInteger.valueOf(getRevenueFor("259200"))))
			{
				preLoadSalePackItem.add("jam02");
			}
			else if(isWorthed(kurangUang, OwnDisplayInteger.valueOf(getRevenueFor("604800"))))
			{
				preLoadSalePackItem.add("jam03");
			}
			else if(isWorthed(kurangUang, OwnDisplayInteger.valueOf(getRevenueFor("1814400"))))
			{
				preLoadSalePackItem.add("jam04");
			}
			
			if(preLoadSalePackItem.size()>0)
			{
				String deskAd = String.format(XMLParser.getInstance().getString(kurang, "deskripsi3"));
				// One qualifying pack is picked at random, and its discounted price is looked up
				// under its id plus "disc".
				int idx = OwnUtilities.getInstance().getRandom(0, preLoadSalePackItem.size()-1);
				String id = preLoadSalePackItem.get(idx);
				String price = IAPManager.getInstance().getPriceFor(id+"disc", false);
				deskAd = String.format(deskAd, getIapItemForId(id).getName());
				
				((MainGame)OwnGameController.Instance).forceShowInfoPopUp2ButtonHarga(XMLParser.getInstance().getString(kurang, "title"), 
						s + deskAd, "tawaran_iap", price, id);
				
				nextSale = System.currentTimeMillis()+300000L;
				
				OwnAnalytics.Instance.setScreen("ditawarin_promo_iap");
			}
			else
			{
				((MainGame)OwnGameController.Instance).forceShowInfoPopUp(XMLParser.getInstance().getString(kurang, "title"), 
						s);
			}
		}
		else
		{
			((MainGame)OwnGameController.Instance).forceShowInfoPopUp(XMLParser.getInstance().getString(kurang, "title"), 
					s);
		}
		return false;
	}
	
	public void setNextSale(long next)
	{
		nextSale = next;
	}
	
	private boolean isWorthed(OwnDisplayInteger need, OwnDisplayInteger duit)
	{
		// Example: a need of 9,000,000 against a pack of 10,000,000 leaves 1,000,000, under the
		// fifth of 2,000,000, so it is accepted; a need of 7,000,000 leaves 3,000,000 and is
		// refused.
		if(duit.compareTo(need) > 0)
		{
			// the pack gives more than needed, by less than a fifth of its own value
			if(duit.subtract(need.toString()).compareTo(duit.divide("5")) < 0)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Categories 0 and 1 are counts, 2 is logos, and 3 and up read skin row kategori-3.
	 */
	public boolean isPunyaDekorasi(int kategori, int idx)
	{
		if(kategori == 0)
		{
			return inventoryPoster[idx] > 0 ? true : false;
		}
		else if(kategori == 1)
		{
			return inventoryFurniture[idx] > 0 ? true : false;
		}
		else if(kategori == 2)
		{
			return inventoryLogo[idx];
		}
		else
		{
			return listSkin[kategori-3][idx];
		}
	}
	
	/**
	 * Returns how many the player can still place. Stacked items return their count. Single items
	 * return 1 only when they are owned and not currently applied, so the applied skin shows 0.
	 */
	public int getInventoryDekorasi(int kategori, int idx)
	{
		if(kategori == 0)
		{
			return inventoryPoster[idx];
		}
		else if(kategori == 1)
		{
			return inventoryFurniture[idx];
		}
		else if(kategori == 2)
		{
			return inventoryLogo[idx] && Warung.getInstance().getTipeLogo() != idx ? 1 : 0;
		}
		else if(kategori == 3)
		{
			return listSkin[0][idx] && Warung.getInstance().getSkinAtap() != idx ? 1 : 0;
		}
		else if(kategori == 4)
		{
			return listSkin[1][idx] && Warung.getInstance().getSkinBasePanas() != idx ? 1 : 0;
		}
		else if(kategori == 5)
		{
			return listSkin[2][idx] && Warung.getInstance().getSkinMejaKassa() != idx ? 1 : 0;
		}
		else if(kategori == 6)
		{
			return listSkin[3][idx] && Warung.getInstance().getSkinMejaKopi() != idx ? 1 : 0;
		}
		else if(kategori == 7)
		{
			return listSkin[4][idx] && Warung.getInstance().getSkinAtapToko() != idx ? 1 : 0;
		}
		else if(kategori == 8)
		{
			return listSkin[5][idx] && Warung.getInstance().getSkinJalan() != idx && Warung.getInstance().getSkinJalan2() != idx ? 1 : 0;
		}
		else if(kategori == 9)
		{
			return listSkin[6][idx] && Warung.getInstance().getSkinTembok() != idx && Warung.getInstance().getSkinTembok2() != idx ? 1 : 0;
		}
		else if(kategori == 10)
		{
			return listSkin[7][idx] && Warung.getInstance().getSkinBaseDingin() != idx ? 1 : 0;
		}
		else if(kategori == 11)
		{
			return listSkin[8][idx] && Warung.getInstance().getSkinSedotan() != idx ? 1 : 0;
		}
		else if(kategori == 12)
		{
			// The base cake-table skin (index 0) is always marked owned before it is read.
			if(idx == 0)
				listSkin[9][idx] = true;
			
			return listSkin[9][idx] && Warung.getInstance().getSkinMejaKue() != idx ? 1 : 0;
		}
		else if(kategori == 13)
		{
			return inventoryTiang[idx] && Warung.getInstance().getTipeTiang() != idx ? 1 : 0;
		}
		else if(kategori == 14)
		{
			return inventoryMenu[idx];
		}
		else if(kategori == 15)
		{
			return listSkin[10][idx] && Warung.getInstance().getSkinPelang() != idx ? 1 : 0;
		}
		else if(kategori >= 16 && kategori <= 19)
		{
			return listSkinFT[kategori-16][idx];
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * True when any of the stackable skins of category 16..19 has a positive count; lower
	 * categories always give false.
	 */
	public boolean punyaSkin(int kategori)
	{
		if(kategori >= 16)
		{
			for(int i = 0; i < listSkinFT[kategori-16].length; i++)
			{
				if(listSkinFT[kategori-16][i] > 0)
					return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Counts change for posters, furniture, menus and stackable skins. For owned-flag types, only
	 * an amount of 1 sets the flag, and other amounts are ignored.
	 */
	public void addInventory(int type, int id, int amount){
		if(type == 0){
			inventoryPoster[id] += amount;
		}else if(type == 1){
			inventoryFurniture[id] += amount;
		}else if(type == 14){
			inventoryMenu[id] += amount;
		}else if(type >= 16 && type <= 19){
			listSkinFT[type - 16][id] += amount;
		}else{
			if(amount == 1){
				addInventory(type, id, true);
			}
		}
	}
	
	public void setInventory(int type, int id, int value){
		if(type >= 16 && type <= 19){
			listSkinFT[type - 16][id] = value;
		}
	}
	
	/**
	 * Sets an owned flag: categories 3..12 map to skin rows 0..9, 15 to row 10, 2 to logos and 13
	 * to floors; other types are ignored.
	 */
	public void addInventory(int type, int id, boolean value){
		// types 3..12 map to skin rows 0..9, type 15 uses row 10
		if(type >= 3 && type <= 12){
			listSkin[type - 3][id] = value;
		}else if(type == 15){
			listSkin[10][id] = value;
		}else if(type == 2){
			inventoryLogo[id] = value;
		}else if(type == 13){
			inventoryTiang[id] = value;
		}
	}

	public void sendEventDailyGift(){
		// Counts gift events; loadGeneral resets the counter when the day changes after the last
		// redeem.
		nSendEventDailyGift++;
		OwnAnalytics.Instance.setScreen("ambil_gift_"+nSendEventDailyGift);
	}
	
	/**
	 * Decides whether an item may be placed. Owned single items pass; some ids start an IAP
	 * purchase and return false; others are paid with money. Stackable items use up one owned
	 * copy, or are bought and counted in nBeli, which doubles their next price.
	 */
	public boolean tryPayDekor(int type, int id){
		if(type == -1){
			// Type -1 with id 1 starts the poster bundle purchase instead of placing anything.
			if (id == 1) {
				IAPManager.getInstance().buyItem("paket_poster", false);
				return false;
			}
		} else if (type == 2) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(id == 4){
					IAPManager.getInstance().buyItem("trex", false);
					return false;
				}
				if (id == 7) {
					IAPManager.getInstance().buyItem("ocs_logo", false);
					return false;
				}
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_logo_"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 3) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_atap_"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 13) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_tiang_"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 4) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_cup_panas_"+id);
					addInventory(type, id, true);
					return true;
				}
			}
			
		} else if (type == 5) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(id == 2){
					IAPManager.getInstance().buyItem("meja_bunga", false);
					return false;
				}
				if(id == 4){
					IAPManager.getInstance().buyItem("skin_bola_kassa", false);
					return false;
				}
				if(id == 8){
					IAPManager.getInstance().buyItem("mejakassa8", false);
					return false;
				}
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_meja_kassa"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 6) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(id == 2){
					IAPManager.getInstance().buyItem("kopi_bunga", false);
					return false;
				}
				if(id == 4){
					IAPManager.getInstance().buyItem("skin_bola_kopi", false);
					return false;
				}
				if(id == 8){
					IAPManager.getInstance().buyItem("mejakopi8", false);
					return false;
				}
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_meja_kopi"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 15) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(id == 3){
					IAPManager.getInstance().buyItem("pelang_bunga", false);
					return false;
				}
				if (id == 9){
					IAPManager.getInstance().buyItem("pelang9", false);
					return false;
				}
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_pelang"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 10 || type == 11 || type == 12) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				// Cake tables 4 and 8 start a purchase and then return false. Only cake tables
				// 5..7 can be bought with money; types 10 and 11 pass only when already owned.
				if(type == 12 && id == 4){
					IAPManager.getInstance().buyItem("skin_bola_kue", false);
				}
				if(type == 12 && id == 8){
					IAPManager.getInstance().buyItem("mejakue8", false);
				}
				if(type == 12 && id >= 5 && id <= 7 && tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_meja_kue"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 7 || type == 8 || type == 9) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type >= 16 && type <= 19) {
			// Stackable skins can only be placed from owned copies; one is used up.
			if(getInventoryDekorasi(type, id) > 0){
				addInventory(type, id, -1);
				return true;
			}
		} else {
			// When a copy is owned, one is used up. Otherwise it is paid for and only the purchase
			// counter rises; the inventory is not raised here.
			if (getInventoryDekorasi(type, id) > 0) {
				addInventory(type, id, -1);
				return true;
			} else {
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					if(type == 0){
						OwnAnalytics.Instance.setScreen("beli_poster_"+id);
						nBeliPoster[id]++;
					}else if(type == 1){
						OwnAnalytics.Instance.setScreen("beli_furniture_"+id);
						nBeliFurniture[id]++;
					}else if(type == 14){
						OwnAnalytics.Instance.setScreen("beli_menu_"+id);
						nBeliMenu[id]++;
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Rebuilds the promo list from remote config while holding lock, restores the saved repeat
	 * counts unless the promo id is newer, and starts the mini-game label download. The done flag
	 * is set even when parsing fails, so getPromoIAP can then read a null or partly built list.
	 */
	public void tryLoadPromo(){
		synchronized (lock) {
			iapPromos = null;
			try {
				JSONObject obj = new JSONObject(RemoteConfigManager
						.getInstance().getString("list_iap_promo_id"));
				JSONArray promos = obj.getJSONArray("list-item");
				iapPromos = new IAPItem[promos.length()];
				for (int i = 0; i < promos.length(); i++) {
					JSONObject o = promos.getJSONObject(i);
					iapPromos[i] = new IAPItem(o);
				}
				if(obj.has("id_promo")){
					int iapIDBaru = obj.getInt("id_promo");
					Log.d("IAP CONFIG", lastIapID+", " + iapIDBaru);
					// A newer promo id keeps the fresh repeat counts and records that id.
					if(lastIapID < iapIDBaru){ //Reset Full
						lastIapID = iapIDBaru;
					}else if(IAPRepeatData != null && !IAPRepeatData.isEmpty()){
						String[] splitData = IAPRepeatData.split("#");
						for (int i = 0; i < splitData.length; i++) {
							int n = Integer.parseInt(splitData[i]);
							iapPromos[i].setRepeat(n);
						}
					}
				}
				// The label bitmap is downloaded off-thread and handed to OwnScheduler before
				// becoming an OwnImage.
				if (RemoteConfigManager.getInstance().getBoolean(
						"is_punya_mini_game")) {
					JSONObject o = new JSONObject(RemoteConfigManager
							.getInstance().getString("mini_game_data"));
					String image_label = o.getString("image_label");
					GameUtil.getInstance().downloadBitmap(image_label,
							new BitmapDownloaderListener() {
								@Override
								public void onFinishDownload(final Bitmap bmp) {
									new OwnScheduler(
											new OwnCallable() {

												@Override
												public void doNext() {
													imageLabelMiniGame = new OwnImage(
															bmp);
												}
											}, 0.1f);
								}

								@Override
								public void onFailedDownload() {
								}
							});
				}

			} catch (Exception je) {
				je.printStackTrace();
			}
			isLoadPromoSelesai = true;
		}
	}
	
	public OwnImage getImageLabelMiniGame(){
		return imageLabelMiniGame;
	}

	/**
	 * Returns the available promos, or null before tryLoadPromo has finished or when there are
	 * none to read.
	 */
	public IAPItem[] getPromoIAP(){
		if(iapPromos != null && isLoadPromoSelesai){
			synchronized (lock) {
				ArrayList<IAPItem> iaps = new ArrayList<IAPItem>();
				for (int i = 0; i < iapPromos.length; i++) {
					if(iapPromos[i].isAvailable()){
						iaps.add(iapPromos[i]);
					}
				}
				IAPItem[] im = new IAPItem[iaps.size()];
				for (int i = 0; i < im.length; i++) {
					im[i] = iaps.get(i);
				}
				return im;
			}
		}
		return null;
	}

	/**
	 * Downloads and decodes on a new thread, then calls the listener on that same thread. Only
	 * IOException reaches onFailedDownload.
	 */
	public void downloadBitmap(final String url, final BitmapDownloaderListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					listener.onFinishDownload(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
					listener.onFailedDownload();
				}
			}
		}).start();
	}

	/**
	 * Returns 2 to the power en as text, so the price doubles with each earlier purchase.
	 */
	private String getMultiplier(int en){
		OwnDisplayInteger n = OwnDisplayInteger.valueOf(1);
		for (int i = 0; i < en; i++) {
			n = n.multiply("2");
		}
		return n.toString();
	}
	
	/**
	 * Price tables per decoration type, indexed by id. Posters, furniture and menus are multiplied
	 * by 2 to the number of earlier purchases of that id, and unlisted types cost "0". Example:
	 * poster 0 at 500000, bought twice before, costs 2,000,000.
	 */
	private String getPriceDekorasi(int type, int id){
		if(type == 0){
			String[] prices = new String[]{"500000", "500000", "5000000", "10000000",
					"99999999999999999", "1000000", "1000000", "1000000", "25000000", "99999999999999999", "1000000000",
					"2000000000", "10000000000", "25000000000", "50000000000", "3500000000", "3500000000", "3500000000",
					"1000000000", "1500000000", "2000000000", "2500000000", "1000000000", "500000000", "500000000",
					"500000000", "10000", "5000", "10000", "5000", "15000", "15000", "15000", "15000", "1000000000",
					"1000000000", "1000000000", "1000000000", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "250000000", "250000000", "250000000", "250000000", "250000000", "250000000",
					"250000000", "250000000", "250000000", "250000000", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999", "500000000",
					"1000000000", "1500000000", "1500000000", "1500000000"};
			return OwnDisplayInteger.valueOf(prices[id]).multiply(getMultiplier(nBeliPoster[id])).toString();
		}else if(type == 1){
			String[] prices = new String[]{"50000000", "75000000", "200000000", "300000000",
					"99999999999999999", "500000000", "750000000", "1000000000", "5000000000", "10000000000",
					"25000000000", "1250000000", "2000000000", "5000000000", "10000000000", "500000000", "750000000",
					"1000000000", "1500000000", "5000000000", "10000000000", "100000000000", "999999999999999",
					"1000000000", "2500000000", "5000000000", "2000000000", "2500000000", "5000000000", "1000000",
					"2500000", "2000000", "5000000", "1000000000", "1000000000", "2000000000", "2000000000",
					"500000000", "1000000000", "2000000000", "5000000000", "500000000", "1000000000", "1000000000",
					"1500000000", "1500000000", "2000000000", "5000000000", "10000000000", "7500000000", "15000000000",
					"25000000000", "50000000000", "100000000000", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "5000000000", "10000000000", "25000000000", "250000000", "500000000",
					"15000000000", "1000000000", "100000000000", "100000000000", "1000000000000", "250000000",
					"500000000", "750000000", "1500000000", "2000000000", "5000000000", "99999999999999999",
					"99999999999999999"};
			return OwnDisplayInteger.valueOf(prices[id]).multiply(getMultiplier(nBeliFurniture[id])).toString();
		}else if (type == 2) {
			String[] prices = new String[]{ "-1", "10000000", "100000000", "100000000000", "99999999999999999999999",
					"99999999999999999999999", "1000000000", "99999999999999999999999", "99999999999999999999999",
					"99999999999999999999999" };
			return prices[id];
		}else if (type == 3) {
			String[] prices = new String[]{ "-1", "100000000", "100000000", "100000000", "100000000", "100000000", "100000000",
					"100000000", "10000000000000", "10000000000", "10000000000" };
			return prices[id];
		}else if (type == 4) {
			String[] prices = new String[]{ "-1", "10000000000" };
			return prices[id];
		}else if (type == 5) {
			String[] prices = new String[]{ "-1", "100000000", "1000000000", "10000000000", "99999999999999999", "500000000",
					"1500000000", "5000000000", "99999999999999999"};
			return prices[id];
		}else if (type == 6) {
			String[] prices = new String[]{ "-1", "100000000", "1000000000", "10000000000", "99999999999999999", "500000000",
					"1500000000", "5000000000", "99999999999999999"};
			return prices[id];
		}else if (type == 7) {
			String[] prices = new String[]{ "-1", "3000000000", "3000000000", "3000000000", "3000000000", "3000000000",
					"3000000000", "3000000000", "3000000000", "6000000000", "6000000000", "6000000000", "30000000000",
					"30000000000", "30000000000", "30000000000", "99999999999999999", "5000000000000"};
			return prices[id];
		}else if (type == 8) {
			String[] prices = new String[]{ "-1", "2000000000", "2000000000", "2000000000", "2000000000", "2000000000",
					"2000000000", "2000000000", "2000000000", "4000000000", "4000000000", "4000000000", "20000000000",
					"20000000000", "20000000000", "20000000000", "10000000000", "25000000000" };
			return prices[id];
		}else if (type == 9) {
			String[] prices = new String[]{ "-1", "5000000000", "5000000000", "5000000000", "5000000000", "5000000000",
					"5000000000", "5000000000", "5000000000", "10000000000", "10000000000", "10000000000",
					"50000000000", "50000000000", "50000000000", "50000000000", "50000000000", "50000000000",
					"99999999999999999", "50000000000", "10000000000" };
			return prices[id];
		}else if (type == 12) {
			String[] prices = new String[]{ "-1", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "500000000", "1500000000", "5000000000", "99999999999999999" };
			return prices[id];
		}else if (type == 13) {
			String[] prices = new String[]{ "50000000", "100000000", "250000000", "500000000"};
			return prices[id];
		}else if (type == 14) {
			String[] prices = new String[]{ "0", "0", "0", "0", "50000000", "50000000", "50000000",
					"50000000", "50000000", "50000000", "25000000", "25000000", "25000000", "25000000", "25000000",
					"25000000", "100000000", "100000000", "100000000", "100000000", "100000000", "100000000",
					"500000000", "500000000", "500000000", "500000000", "500000000", "500000000", "5000000000",
					"6000000000", "7000000000", "8000000000", "9000000000", "10000000000", "1500000000", "1000000000",
					"1500000000", "1000000000", "1500000000", "1000000000"};
			return OwnDisplayInteger.valueOf(prices[id]).multiply(getMultiplier(nBeliMenu[id])).toString();
		}
		else if (type == 15) {
			String[] prices = new String[]{ "0", "1000000000", "10000000000", "99999999999999999",
					"99999999999999999", "99999999999999999", "10000000000", "25000000000", "50000000000",
					"99999999999999999" };
			return OwnDisplayInteger.valueOf(prices[id]).toString();
		}
		else{
			return "0";
		}
	}

	/**
	 * Text shown under a shop item: "x" plus an available count for owned or stacked items, an IAP
	 * store price for items sold through IAP, or else the formatted money price.
	 */
	public String getPriceDekorasiDisplay(int tab, int index){
		if(tab == -1){
			if(index == 1){
				return getIapItemForId("paket_poster").getPrice();
			}
		}else if(tab == 2){
			if(index == 5){
				if(inventoryLogo[index]){
					// An owned logo reads x0 while it is applied and x1 otherwise.
					if(Warung.getInstance().getTipeLogo() == index ){
						return "x"+0;
					}else {
						return "x"+1;
					}
				}else {
					return "x"+0;
				}
			}
			else if(index == 4){
					if(inventoryLogo[index]){
						if(Warung.getInstance().getTipeLogo() == index ){
							return "x"+0;
						}else {
							return "x"+1;
						}
					}else {
						return getIapItemForId("trex").getPrice();
					}
			}
			else if(index == 7){
				if(inventoryLogo[index]){
					if(Warung.getInstance().getTipeLogo() == index ){
						return "x"+0;
					}else {
						return "x"+1;
					}
				}else {
					return getIapItemForId("ocs_logo").getPrice();
				}
			}
			else if(index == 0){
				if(Warung.getInstance().getTipeLogo() == index ){
					return "x"+0;
				}else {
					return "x"+1;
				}
			}
			else {
				if(inventoryLogo[index]){
					if(Warung.getInstance().getTipeLogo() == index ){
						return "x"+0;
					}else {
						return "x"+1;
					}
				}else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
			}
		} else if(tab == 3){
			if(index != 11 && index != 12 && index != 13) {
				if (listSkin[0][index]) {
					if (Warung.getInstance().getSkinAtap() == index) {
						return "x" + 0;
					} else {
						return "x" + 1;
					}
				} else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
			}else {
				int qty = getInventoryDekorasi(tab,index);
				return "x"+qty;
			}
		} else if(tab == 4){
			if(index == 13){
				int qty = getInventoryDekorasi(tab,index);
				return "x"+qty;
			}else {
				if (listSkin[1][index]) {
					if (Warung.getInstance().getSkinBasePanas() == index) {
						return "x" + 0;
					} else {
						return "x" + 1;
					}
				} else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
			}
		}else if(tab == 7 || tab == 8 || tab == 9) {
				if (listSkin[tab - 3][index]) {
					if(tab == 7) {
						if (Warung.getInstance().getSkinAtapToko() == index) {
							return "x" + 0;
						} else {
							return "x" + 1;
						}
					}else if(tab == 8) {
						if (Warung.getInstance().getSkinJalan() == index || Warung.getInstance().getSkinJalan2() == index) {
							return "x" + 0;
						} else {
							return "x" + 1;
						}
					}
					else {
						if (Warung.getInstance().getSkinTembok() == index || Warung.getInstance().getSkinTembok2() == index) {
							return "x" + 0;
						} else {
							return "x" + 1;
						}
					}
				} else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
		} else if(tab == 5 || tab == 6) {
			if (listSkin[tab-3][index]) {
				return "x" + getInventoryDekorasi(tab,index);
			} else {
				if (index == 2) {
					//bunga
					if (tab == 5)
						return getIapItemForId("meja_bunga").getPrice();
					else if (tab == 6)
						return getIapItemForId("kopi_bunga").getPrice();
				}else if(index == 4){
					if (tab == 5)
						return getIapItemForId("skin_bola_kassa").getPrice();
					else if (tab == 6)
						return getIapItemForId("skin_bola_kopi").getPrice();
				}else if(index == 8){
					if (tab == 5)
						return getIapItemForId("mejakassa8").getPrice();
					else if (tab == 6)
						return getIapItemForId("mejakopi8").getPrice();
				}
				return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
			}
		}else if(tab == 10 || tab == 11 || tab == 12 ||
				(tab >= 16 && tab <= 19)){
			int qty;
			if(index == 4 && tab == 12){
				if(listSkin[9][index]){
					qty = getInventoryDekorasi(tab,index);
					return "x" + qty;
				}else {
					return getIapItemForId("skin_bola_kue").getPrice();
				}
			}else if(tab == 12){
				if (index >= 5 && index <= 7) {
					if(listSkin[9][index]){
						qty = getInventoryDekorasi(tab,index);
						return "x" + qty;
					}else {
						return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
					}
				}
				else if(index == 8){
					if (listSkin[9][index]) {
						qty = getInventoryDekorasi(tab, index);
						return "x" + qty;
					} else {
						return getIapItemForId("mejakue8").getPrice();
					}
				}
			}
			qty = getInventoryDekorasi(tab,index);
			return "x" + qty;
		}else if(tab == 13){
			if(inventoryTiang[index]){
				if(Warung.getInstance().getTipeTiang() == index ){
					return "x"+0;
				}else {
					return "x"+1;
				}
			}else {
				return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
			}
		}else if(tab == 15){
			if (listSkin[10][index]) {
				if (Warung.getInstance().getSkinPelang() == index) {
					return "x" + 0;
				} else {
					return "x" + 1;
				}
			} else {
				if (index == 4) {
					return "x" + 0;
				}else if(index == 3) {
					return getIapItemForId("pelang_bunga").getPrice();
				}else if(index == 9) {
					return getIapItemForId("pelang9").getPrice();
				}else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab, index)).printNumber(3);
				}
			}
		}
		else{
			String string;
			int qty = getInventoryDekorasi(tab,index);
			if(tab == 1 && (index == 11 || index == 12 || index == 13)) {
				if(!RemoteConfigManager.getInstance().getBoolean("is_halloween")) {
					string = "x" + qty;
					return string;
				}
				else if(qty > 0){
					string = "x" + qty;
					return string;
				}else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
			}else if(tab == 1 && (index == 4 || index == 14)) {
				string = "x" + qty;
				return string;
			}else if(tab == 0 && (index == 4 || index == 9 || (index >= 39 && index <= 44) || index == 55 || (index >= 63 && index <= 84))) {
				string = "x" + qty;
				return string;
			}
			else if(tab == 1 && (index >= 15 && index <= 20)) {
				if(!RemoteConfigManager.getInstance().getBoolean("is_natal")) {
					string = "x" + qty;
					return string;
				}
				else if(qty > 0){
					string = "x" + qty;
					return string;
				}else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
			}else{
				if(qty > 0){
					string = "x" + qty;
					return string;
				}else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
			}
		}
		return "0";
	}

	/**
	 * Keeps the screenshot, note and activity for resumeShare. On API 23 and later without storage
	 * permission, the permission popup is shown instead, and resumeShare runs only after
	 * permission is granted.
	 */
	public void shareScreenShot(Bitmap image, String notes, OwnActivity activity, MainGame game){
		this.image = image;
		this.activity = activity;
		this.notes = notes;
		if(Build.VERSION.SDK_INT >= 23 ){
			//ask permission
			if(activity.checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){    //if permission is denied
				game.showPopUpPermission();
			}else{
				resumeShare();
			}
		}else {
			resumeShare();
		}
	}

	/**
	 * Asks for storage permission with request code 2100 on the activity saved by shareScreenShot.
	 */
	public void doRequest(){
		ActivityCompat.requestPermissions(activity, new String[] {WRITE_EXTERNAL_STORAGE}, 2100);
	}

	/**
	 * Sends the link through a text share chooser with request code 2102.
	 */
	public void shareLink(String link){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, link);
		intent.setType("text/plain");
		MainActivity.mainActivity.startActivityForResult(intent, 2102);
	}

	/**
	 * Writes the saved screenshot as a JPEG at quality 100 into a folder on external storage, then
	 * shares it with the saved note. The stored bitmap, activity and note are cleared on both
	 * success and failure.
	 */
	public void resumeShare(){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		File sdCardDirectory = Environment.getExternalStorageDirectory();
		File dir = new File(sdCardDirectory, "OCSFoto");
		if(!dir.exists()){
			dir.mkdir();
		}
		File image = new File(dir, "shareFoto.jpg");
		try (OutputStream outStream = new FileOutputStream(image)) {
			if (!this.image.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
				throw new IOException("Could not compress share image");
			}
			outStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			activity = null;
			this.image = null;
			notes = null;
			return;
		}
		// The image is shared by its file URI, with the read-permission flag set on the intent.
		Uri uriToImage = Uri.fromFile(image);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_STREAM,uriToImage);
		intent.putExtra(Intent.EXTRA_TEXT, notes);
		intent.setType("image/jpeg");
		activity.startActivityForResult(intent, 2101);
		activity = null;
		this.image = null;
		notes = null;
	}

    /**
     * When the bonus has run out, this starts a fresh one: it clears the coffee price, stamps both
     * clocks and then adds the duration. A running bonus is simply extended, so 120 left plus 3600
     * gives 3720.
     */
    public void addTimerBonusKopi(String duration){
		if(timerBonusKopi.compareTo(OwnDisplayInteger.valueOf(0)) <= 0 ) {
            Warung.getInstance().clearHargaKopi();
            millisStartBonusKopi = System.currentTimeMillis();
            elapsedRealTimeStartBonusKopi = SystemClock.elapsedRealtime();
            timerBonusKopi = OwnDisplayInteger.valueOf(0);
        }
		timerBonusKopi = timerBonusKopi.add(duration);
		Log.d("TIMER KOPI", ""+timerBonusKopi.toString());
	}

	/**
	 * Shows the bonus time in the largest unit among day, hour and minute whose quotient is above
	 * zero; otherwise it shows seconds.
	 */
	public String getDisplayTimerBonusKopi(){
		OwnDisplayInteger hari = timerBonusKopi.divide("86400");
		if(hari.compareTo(OwnDisplayInteger.valueOf(0)) > 0){
			return hari.printNumber()+" "+XMLParser.getInstance().getString(getDocLang(),"String","name","hari");
		}
		OwnDisplayInteger jam = timerBonusKopi.divide("3600");
		if(jam.compareTo(OwnDisplayInteger.valueOf(0)) > 0){
			return jam.printNumber()+" "+XMLParser.getInstance().getString(getDocLang(),"String","name","jam");
		}
		OwnDisplayInteger mnt = timerBonusKopi.divide("60");
		if(mnt.compareTo(OwnDisplayInteger.valueOf(0)) > 0){
			return mnt.printNumber()+" "+XMLParser.getInstance().getString(getDocLang(),"String","name","mnt");
		}
		return timerBonusKopi.printNumber()+" "+XMLParser.getInstance().getString(getDocLang(),"String","name","dtk");
	}

	/**
	 * Called each frame. Once at least a second has built up, the whole seconds are taken from
	 * both timers and the fraction is kept, so 1.03 subtracts 1 and keeps 0.03. A cake timer that
	 * is no longer positive resets its type to 0.
	 */
	public void updateTimerBonusKopi(){
        timer += OwnGameController.DTIME;
        if(timerBonusKopi.compareTo(OwnDisplayInteger.valueOf(0)) > 0) {
            if (timer >= 1f) {
                timerBonusKopi = timerBonusKopi.subtract("" + (int) Math.floor(timer));
            }
        }
        if(timerKueIAP.compareTo(OwnDisplayInteger.valueOf(0)) > 0) {
            if (timer >= 1f) {
                timerKueIAP = timerKueIAP.subtract("" + (int) Math.floor(timer));
            }
        }else {
            tipeKueIAP = 0;
        }
        if (timer >= 1f) {
            timer %= 1f;
        }
	}

	public OwnDisplayInteger getRawBean(){
		return rawBean;
	}

	public int getBgmVolume(){
	  	  return bgmVolume;
	  }
	  
	  public int getSfxVolume(){
	  	  return sfxVolume;
	  }
	  
	  public void setBgmVolume(int val){
	  	  bgmVolume = val;
	  }

	  public void setSfxVolume(int val){
	  	  sfxVolume = val;
	  }

	/**
	 * Takes raw beans when enough remain. Otherwise it shows the shortfall in a hover popup and
	 * returns false.
	 */
	public boolean tryPayRawBean(OwnDisplayInteger rawBean){
		OwnDisplayInteger result = this.rawBean.subtract(rawBean.toString());
		if(result.compareTo(OwnDisplayInteger.valueOf(0)) >= 0){
			this.rawBean = result;
			return true;
		}
		else{
			Node node =
				XMLParser.getInstance().getNode(getDocLang(),"popup","name","kurang_rawbean");
			MainGame mainGame = (MainGame) OwnGameController.Instance;
			String title = XMLParser.getInstance().getString(node,"title");
			// the shortfall is negative; drop the leading minus sign for display
			String deskripsi = String.format(XMLParser.getInstance().getString(node,"deskripsi"),
					(OwnDisplayInteger.valueOf(result.toString().substring(1)).printNumber())
					);
			mainGame.forceShowInfoHoverPopUp(title, deskripsi);
		}
		return false;
	  }
}
