package com.dratatec.owncoffeeshop;

import android.util.Log;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.googlesdk.OwnAnalytics;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Holds the player's saved progress and settings. Fields initialised here are the values kept when
 * a save lacks the matching key.
 */
public class GameUtil {
	private String IAPRepeatData;
	private boolean autoLoginOC;
	private boolean beliSkinBola;
	private boolean beliSkinGalaxy;
	private boolean beliSkinKotak;
	private int curStallDM;
	private JSONObject dataBazaarChina;
	private String dataBazaarChurn;
	private JSONObject dataBazaarPantai;
	private JSONObject dataBazaarWonderland;
	private JSONObject dataBundle;
	private String dataToTActive;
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
	private int[] inventoryFurniture;
	private boolean[] inventoryLogo;
	private int[] inventoryMenu;
	private int[] inventoryPoster;
	private boolean[] inventoryTiang;
	private boolean isFinishHalloween;
	private boolean isHalloweenDitutup;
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
	private boolean pernahBeliBundle;
	private String specialBazaarData;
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
	private boolean belumPalang = true;
	private boolean bolehPalang = false;
	private long endCooldownFreeChest = 0L;
	private int nberesinToT = 0;
	private int nberesinDM = 0;
	private int nberesinDMImlek = 0;
	private int nBeliSnack = 0;
	private int lastIdEvent = 0;
	private int idBukaEvent = 0;
	private float amountOfSpend = 0.0F;
	private int ctrTelor = 0;
	private int nStartMisi = 0;
	private boolean isTrick = true;
	private int lastIdRewardBesar = 0;
	private int lastIdMisiSpesial = 0;
	private int idRandomPelangganDM = 0;
	private OwnDisplayInteger rawBean = OwnDisplayInteger.valueOf(0);
	private OwnDisplayInteger totCandy = OwnDisplayInteger.valueOf(0);
	private boolean sendAnalyticsPataro = false;
	private boolean doAutoSignIn = true;
	private boolean[] isFirstBarista = new boolean[6];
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
	private String activeLang;
	private JSONObject stringSave;
	private int idxWarungAktif;
	private boolean[] isUnlockPembeli;
	private boolean[] isAbleToUnlock;
	private int jumlahBeresinKiosk;
	private String lastStorySatpam;
	private String lastEventSatOrPam;
	private String lastEventNatal;
	private int progressStorySatpam;
	private int progressStoryNatal;
	private boolean isFinishNatal;
	private boolean isNatalDitutup;
	private String lastLogin;
	private int jumlahTopiNatal;
	private int sfxVolume;
	private int bgmVolume;
	private String lastVersi;
	private String namaToko;
	private boolean isBetaUser;
	private IAPItem[] listIapItem;
	private boolean[] harusCloud;
	private boolean beliTako;
	private OwnDisplayInteger timerBonusKopi;
	private OwnDisplayInteger timerKueIAP;
	private int tipeKueIAP;
	private int[] levelPelangganSpesial;

	// Restores the general save block and resets the daily counters when a new day has started.
	private void loadGeneral(boolean timeFlag) {
		// This is set to 1 only when the common egg count was in the save. The new-day analytics
		// report uses it, so that it is skipped for saves that never stored egg counts.
		int telorLoaded = 0;
		try {
			JSONObject object;
			// The general block comes in two forms. When the marker key is absent, it is stored as
			// a JSON string that must be parsed. Otherwise it is a nested object.
			if (!stringSave.has("oaefkajjds")) {
				object = new JSONObject(stringSave.getString("geinaksf"));
			} else {
				object = stringSave.getJSONObject("geinaksf");
			}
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
			// This is called even when no language was saved, so the "id" default takes effect.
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
				String[] parts = object.getString("fuslalassf").split(",");
				for (int i = 0; i < parts.length; i++) {
					// Statuses map by position. The list must already hold at least as many
					// entries as the saved string has parts, or get(i) throws and the rest of the
					// load is skipped.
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
				String[] parts = object.getString("kamskfes").split(",");
				for (int i = 0; i < parts.length; i++) {
					if (parts[i].compareTo("1") == 0) {
						// Each array filled from a comma list must be at least as long as the
						// list. An index past the end throws and aborts the remaining load.
						isAbleToUnlock[i] = true;
					} else {
						isAbleToUnlock[i] = false;
					}
					// Entries from index 12 upward are always unlocked, whatever was saved.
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
			// Skin set 0 uses the key without a suffix, read above. Sets 1 and up append their
			// index to the key.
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
			if (object.has("malsfkee")) {
				long savedMillis = object.getLong("malsfkee");
				// The second key is read whenever the first exists. If it is missing, getLong
				// throws and the load stops here.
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
				// Restored timers count down by the offline time. For example, a saved value of
				// 600000 with 120000 elapsed resumes at 480000.
				timerBonusKopi = timerBonusKopi.subtract("" + elapsed);
			} else {
				timerBonusKopi = OwnDisplayInteger.valueOf("0");
			}
			if (object.has("keuaskass")) {
				// The format is "type,timer". A value without a comma throws on parts[1].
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
			if (object.has("kfkmeessge")) {
				IAPRepeatData = object.getString("kfkmeessge");
				if (iapPromos != null) {
					// This inner catch keeps a missing or malformed remote config from aborting
					// the whole load. The saved repeat counts are then not applied.
					try {
						int idPromo = new JSONObject(RemoteConfigManager.getInstance().getString("list_iap_promo_id"))
								.getInt("id_promo");
						// A newer promo id starts fresh; otherwise restore the saved repeat counts
						if (lastIapID < idPromo) {
							lastIapID = idPromo;
						} else if (IAPRepeatData != null && !IAPRepeatData.isEmpty()) {
							// The repeat counts are separated by '#', and position i goes to
							// iapPromos[i].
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
			if (object.has("nvsmdls")) {
				lastVersi = object.getString("nvsmdls");
			} else {
				lastVersi = "0.0.1";
			}
			// The match is exact, so only a save from "1.0.0" sets the flag. Saves without a
			// version get "0.0.1" and do not set it.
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
			// Each slot is stored as "time#claimed". With no save, slot 0 becomes available from
			// now and the others get -1.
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
					// The format is "level#inventory" for each special customer index.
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
				// With no stored redeem time, "now" is used, so the day-change checks below do not
				// fire on this load.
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
				// A save without this key is treated as already having received the bazaar
				// tutorial.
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
				// This is bounded by both lengths, so extra or missing saved entries are
				// tolerated.
				for (int i = 0; i < isFirstBarista.length && i < parts.length; i++) {
					isFirstBarista[i] = Boolean.valueOf(parts[i]);
				}
			}
			((MainGame) OwnGameController.Instance).initializeFrappeAndChest();
			Frappe[] allFrappe = ((MainGame) OwnGameController.Instance).getAllFrappe();
			for (int i = 0; i < allFrappe.length; i++) {
				if (object.has("ifjaeimfkealg" + allFrappe[i].getId())) {
					String[] parts = object.getString("ifjaeimfkealg" + allFrappe[i].getId()).split(",");
					// The frappe format is "count,level,used,order". Note that parts[1] is the
					// level and parts[0] is the count.
					allFrappe[i].setLevelUpgrade(Integer.parseInt(parts[1]));
					allFrappe[i].setJumlahYangDimiliki(Integer.parseInt(parts[0]));
					allFrappe[i].setDipake(Integer.parseInt(parts[2]));
					allFrappe[i].setUrutan(Integer.parseInt(parts[3]));
				}
			}
			// There are four chest slots. Slots without saved data stay null and are handed to the
			// game as null.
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
						// The chest format is "type,flag,count,time,flag". All five parts are
						// required.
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
			// This flag is reached only when nothing above threw, so it also marks a completed
			// load of this block.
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
			if (object.has("kakjflamfemks")) {
				String[] parts = object.getString("kakjflamfemks").split("#");
				// parts[1] is read here as well, so a value without '#' throws before the period
				// check.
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
		// The daily gift event counter resets once per day, keyed on the last redeem time.
		if (TimeUtil.getInstance().sudahGantiHari(lastRedeemTime)) {
			nSendEventDailyGift = 0;
		}
		if (TimeUtil.getInstance().sudahGantiHari(lastLogin)) {
			// The previous day's egg counts are reported before they are zeroed. Keep this order,
			// or the report sends zeros.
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
			// The old lastRedeemTime is used before it is overwritten on the next line. The first
			// gift opens 10,800,000 ms, which is 3 h, after that redeem.
			timeDailyGift[0] = lastRedeemTime + 10800000L;
			lastRedeemTime = System.currentTimeMillis();
		}
	}
}
