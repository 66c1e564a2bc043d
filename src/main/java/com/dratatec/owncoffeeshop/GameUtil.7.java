package com.dratatec.owncoffeeshop;

import android.os.SystemClock;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the persistent player state and serializes it into one JSON section of stringSave; every
 * key written here has to keep its name for older saves to load.
 */
public class GameUtil {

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
    private long endCooldownFreeChest = 0L;
    private int nberesinToT = 0;
    private int nberesinDM = 0;
    private int nberesinDMImlek = 0;
    private int nBeliSnack = 0;
    private int lastIdEvent = 0;
    private int idBukaEvent = 0;
    private float amountOfSpend = 0;
    private int ctrTelor = 0;
    private int nStartMisi = 0;
    private boolean isTrick = true;
    private int lastIdRewardBesar = 0;
    private int lastIdMisiSpesial = 0;
    private int idRandomPelangganDM = 0;
    private OwnDisplayInteger rawBean = OwnDisplayInteger.valueOf(0);
    private OwnDisplayInteger totCandy = OwnDisplayInteger.valueOf(0);
    private boolean sendAnalyticsPataro = false;
    private boolean[] isFirstBarista = new boolean[6];
    private ArrayList<DailyGiftHalloween> dailyGiftHalloweenData = new ArrayList<DailyGiftHalloween>();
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
    private int jumlahTopiNatal;
    private int sfxVolume;
    private int bgmVolume;
    private String versi;
    private String namaToko;
    private boolean isBetaUser;
    private IAPItem[] listIapItem;
    private boolean[] harusCloud;
    private boolean beliTako;
    private OwnDisplayInteger timerBonusKopi;
    private OwnDisplayInteger timerKueIAP;
    private int tipeKueIAP;
    private OwnDisplayInteger bonusMultBazaar;
    private int[] levelPelangganSpesial;
    private int[] inventoryPelangganSpesial;
    private long[] timeDailyGift;
    private boolean[] ambilDailyGift;

    /**
     * createrID indexes isFirstBarista, which has six slots, so values outside 0..5 throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setNotFirstTimeBarista(int createrID) {
        isFirstBarista[createrID] = true;
    }

    /**
     * Returns the inverse of the stored flag, so a barista starts as "first time" until
     * setNotFirstTimeBarista marks it.
     */
    public boolean isFirstTime(int createrID) {
        return !isFirstBarista[createrID];
    }

    /**
     * Returns the live array, not a copy, so callers that write into it change the state that is
     * saved.
     */
    public long[] getTimeDailyGift() {
        return timeDailyGift;
    }

    public boolean[] getAmbilDailyGift() {
        return ambilDailyGift;
    }

    /**
     * Builds the "geinaksf" object and stores it in stringSave. A JSONException is only printed,
     * so a failing put leaves stringSave without the new section while the old value, if any,
     * stays in place.
     */
    private void saveGeneral() {
        JSONObject ngok = new JSONObject();
        try {
            // The user code key is left out entirely when there is none, so loading has to treat a
            // missing key as "no code".
            if (isHaveUserCode()) {
                ngok.put("kvenkkscas", userCode);
            }
            ngok.put("fkamwkmddss", GPlayService.getInstance().isGoogleAccountConnected());
            ngok.put("mfkasllvess", udahAmbilHadiahNatal);
            ngok.put("caskcasgee", udahTawarRating);
            // Counters held as OwnDisplayInteger are saved through toString(), so they are stored
            // as strings, not JSON numbers.
            ngok.put("alvpeamvve", playTime.toString());
            ngok.put("genksallsf", activeLang);
            ngok.put("wunaskfeg", idxWarungAktif);
            ngok.put("nadmawffw", namaToko);
            ngok.put("bgsmlsdss", bgmVolume);
            ngok.put("sfksmfele", sfxVolume);
            ngok.put("isnwkafms", isBetaUser);
            ngok.put("idemkaspe", idPromoPopUp);
            ngok.put("imrwvldss", idPromoPopUpSpesial);
            ngok.put("kkmvkeees", amountOfSpend);
            ngok.put("uefhnjnad", nBeliSnack);
            ngok.put("kntelawss", nTelorCommon.toString());
            ngok.put("akfjekfss", nTelorRare.toString());
            ngok.put("pntelawss", nTelorHariIni.toString());
            ngok.put("rkfjekfss", nTelorEmasHariIni.toString());
            ngok.put("ugjkeamsd", ctrTelor);
            ngok.put("aksfkaskfm", nBukaIklan);
            ngok.put("uasflgess", udahPernahShareFG);
            ngok.put("ajksekks", furthestStage.toString());
            ngok.put("ifamoefkls", furthestTiang.toString());
            ngok.put("kamkegggies", lastIdMisiSpesial);
            ngok.put("iefmkasgjjs", lastIdRewardBesar);
            ngok.put("uufenmmsaf", nStartMisi);
            ngok.put("igaklfklfe", sendAnalyticsPataro);
            ngok.put("afuahefdan", lastSuccessMiniGame);
            ngok.put("ufkfkafeks", lastFreeDekor);

            ngok.put("cnanfeugss", totCandy.toString());

            // Statuses are joined with commas and no trailing comma, for example "1,0,2". An empty
            // list produces an empty string.
            String focf = "";
            for (int i = 0; i < dailyGiftHalloweenData.size(); i++) {
                focf = focf + dailyGiftHalloweenData.get(i).getStatus();
                if (i != dailyGiftHalloweenData.size() - 1) {
                    focf = focf + ",";
                }
            }
            ngok.put("fuslalassf", focf);
            ngok.put("ikfaflassd", getFurnitureBundle().getEndTime());

            ngok.put("akvmkamss", lastIapID);

            // The promo repeat counts use "#" as separator and the key is skipped when iapPromos
            // is null, so loading must cope with the key being absent.
            if (iapPromos != null) {
                String waw = "";

                for (int i = 0; i < iapPromos.length; i++) {
                    waw = waw + iapPromos[i].getRepeat();
                    if (i != iapPromos.length - 1) {
                        waw = waw + "#";
                    }
                }

                ngok.put("kfkmeessge", waw);
            }

            // Each flag array becomes a comma-separated list of 0 and 1 in index order. For
            // example {true,false,true} becomes "1,0,1". Reading it back depends on this order and
            // on the array lengths.
            String out = "";
            for (int i = 0; i < isAbleToUnlock.length; i++) {
                // The comma is added before every item except the first, detected by the string
                // still being empty. Each item adds at least one character, so this holds for
                // every element.
                if (!out.isEmpty()) {
                    out += ",";
                }
                if (isAbleToUnlock[i]) {
                    out += "1";
                } else {
                    out += "0";
                }
            }

            ngok.put("kamskfes", out);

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

            ngok.put("pemaslef", out);

            ngok.put("kgkdlcsss", jumlahBeresinKiosk);

            out = "";
            for (int i = 0; i < inventoryPoster.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                out += inventoryPoster[i];
            }

            ngok.put("invkaskmp", out);

            out = "";
            for (int i = 0; i < inventoryFurniture.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                out += inventoryFurniture[i];
            }

            ngok.put("invalsmcf", out);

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

            ngok.put("invlfoqmfa", out);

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

            ngok.put("invteinaksfm", out);

            out = "";
            for (int i = 0; i < inventoryMenu.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                out += inventoryMenu[i];
            }

            ngok.put("invmekaglges", out);

            out = "";
            // Row 0 of listSkin is saved under the bare key and rows 1 onward under the key with
            // the row index appended, for example "invslsfkal2" for row 2.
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

            ngok.put("invslsfkal", out);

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

                ngok.put("invslsfkal" + i, out);
            }

            // Unlike listSkin, every row of listSkinFT, row 0 included, gets the index suffix.
            for (int i = 0; i < listSkinFT.length; i++) {
                out = "";
                for (int j = 0; j < listSkinFT[i].length; j++) {
                    if (!out.isEmpty()) {
                        out += ",";
                    }
                    out += listSkinFT[i][j];
                }

                ngok.put("iegjgkmssas" + i, out);
            }

            out = "";
            for (int i = 0; i < nBeliPoster.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                out += nBeliPoster[i];
            }

            ngok.put("nbgekfals", out);

            out = "";
            for (int i = 0; i < nBeliFurniture.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                out += nBeliFurniture[i];
            }

            ngok.put("ngskmgless", out);

            out = "";
            for (int i = 0; i < nBeliMenu.length; i++) {
                if (!out.isEmpty()) {
                    out += ",";
                }
                out += nBeliMenu[i];
            }

            ngok.put("menkvascbe", out);

            ngok.put("nvsmdls", versi);

            // Wall-clock time and elapsedRealtime are saved together with the bonus-coffee start
            // values of both kinds. That lets the remaining bonus time be worked out against
            // either clock.
            ngok.put("malsfkee", System.currentTimeMillis());
            ngok.put("elmaksfge", SystemClock.elapsedRealtime());
            ngok.put("koaefmass", millisStartBonusKopi);
            ngok.put("kkoemalas", elapsedRealTimeStartBonusKopi);
            // Unlike the other counters, timerBonusKopi is passed as the object itself rather than
            // through toString().
            ngok.put("sssmkgetemk", timerBonusKopi);
            // The cake type and its timer share one value, for example "2,300".
            ngok.put("keuaskass", tipeKueIAP + "," + timerKueIAP.toString());
            ngok.put("pspmemfssas", lastStorySatpam);
            ngok.put("eomclddssaa", lastEventSatOrPam);
            ngok.put("pepmllsaasv", progressStorySatpam);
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

            ngok.put("hasncksae", out);

            ngok.put("tamkeesss", beliTako);
            ngok.put("sakeijssa", beliSkinKotak);
            ngok.put("fiemassfee", beliSkinGalaxy);
            ngok.put("uafnkfeff", beliSkinBola);
            ngok.put("uhdanfellsa", udahStoryHantu);
            ngok.put("limahslemfs", limitStoryHantu);
            ngok.put("mujasjenhle", isFinishHalloween);
            ngok.put("hakfellas", isHalloweenDitutup);
            ngok.put("ppermsakdfs", progressStoryNatal);
            ngok.put("ismellsoass", isFinishNatal);
            ngok.put("isnnamslppee", isNatalDitutup);
            ngok.put("leefmsassfoop", lastEventNatal);
            ngok.put("elasmvesgmgr", System.currentTimeMillis());
            ngok.put("oembrsgglda", jumlahTopiNatal);
            // The stock key is built from geser applied to the IAP id, so changing geser or the
            // ids would orphan saved stock.
            for (int i = 0; i < listIapItem.length; i++) {
                ngok.put("iakcam" + geser(listIapItem[i].getIapID(), true), listIapItem[i].getStockHadiah().toString());
            }

            ngok.put("ievlsgelsls", lastIdBazaarTutup);

            // The bazaar data and the id that opened it are written only together, so their
            // presence on load is linked.
            if (lastDataBazaar != null) {
                ngok.put("bamcaksaks", lastDataBazaar);
                ngok.put("ifafmlassa", idBukaBazaar);
            }

            ngok.put("kavkamscsaa", lastIdEvent);
            if (lastEventData != null) {
                ngok.put("ckakscmkaas", lastEventData);
                ngok.put("amcacassssd", idBukaEvent);
            }

            ngok.put("espelascf", specialBazaarData);

            if (isBundleAvailable()) {
                ngok.put("oaksoaslfm", dataBundle);
                ngok.put("jnvamcasss", getStarterBundle().getEndTime());
            }

            ngok.put("ifmakcsaas", pernahBeliBundle);

            ngok.put("aksmckasmcf", bonusMultBazaar.toString());

            // levelPelangganSpesial and inventoryPelangganSpesial are indexed together, so
            // inventoryPelangganSpesial must be at least as long.
            for (int i = 0; i < levelPelangganSpesial.length; i++) {
                ngok.put("ivmweslalas" + i, levelPelangganSpesial[i] + "#" + inventoryPelangganSpesial[i]);
            }

            // Each daily gift slot is saved as "time#taken", for example "1700000#true".
            // ambilDailyGift must be at least as long as timeDailyGift.
            for (int i = 0; i < timeDailyGift.length; i++) {
                ngok.put("dasdiakkss" + i, timeDailyGift[i] + "#" + ambilDailyGift[i]);
            }

            ngok.put("nvamlscass", nSendEventDailyGift);

            ngok.put("lamsfeegss", lastRedeemTime);

            ngok.put("kkasmcass", lastNewsId);
            ngok.put("kavemkssaa", lastNotifBazaarId);
            ngok.put("ajwfowafoaw", autoLoginOC);

            ngok.put("ajfeifppaso", udahBeliPaketPoster);

            ngok.put("uasnkasffsd", udahBeliPosterBundle1);

            ngok.put("igeioalfefs", udahBeliPosterBundle2);

            ngok.put("jegsekgsdfd", udahBeliBundleHalloween);

            ngok.put("aksmaslsaew", udahUpdateOC);

            ngok.put("asncakslgee", udahDapatBazaarTutorial);

            ngok.put("fuefniesad", lastIdTutupBazaarChurn);

            if (dataBazaarChurn != null) {
                ngok.put("uefhnkasldw", dataBazaarChurn);
                ngok.put("fuhrfnakfa", idBazaarChurn);
            }

            // The bazaar slots use suffixes 0, 1 and 2. Slot 2 stores its last id under a
            // different key prefix from slots 0 and 1.
            ngok.put("iifaenksfas" + 0, lastIdBazaarWonderland);
            if (dataBazaarWonderland != null) {
                ngok.put("olfasfmes" + 0, dataBazaarWonderland);
                ngok.put("oopasnasf" + 0, idBazaarWonderland);
            }
            ngok.put("iifaenksfas" + 1, lastIdBazaarPantai);
            if (dataBazaarPantai != null) {
                ngok.put("olfasfmes" + 1, dataBazaarPantai);
                ngok.put("oopasnasf" + 1, idBazaarPantai);
            }
            ngok.put("kasnfkfmuhf" + 2, lastIdBazaarChina);

            if (dataBazaarChina != null) {
                ngok.put("olfasfmes" + 2, dataBazaarChina);
                ngok.put("oopasnasf" + 2, idBazaarChina);
            }

            String out_3 = "";
            // Unlike the other flag lists, these are written as "true"/"false" words rather than
            // 1/0.
            for (int i = 0; i < isFirstBarista.length; i++) {
                out_3 += isFirstBarista[i];
                if (i != isFirstBarista.length - 1) {
                    out_3 += ",";
                }
            }

            ngok.put("aijgieamkas", out_3);

            MainGame dmMe = (MainGame) OwnGameController.Instance;

            // The frappes are sorted and stored back on MainGame before being read, so saving also
            // changes the in-game order.
            dmMe.setAllFrappe(dmMe.sortFrappe(dmMe.getAllFrappe()));
            Frappe[] all = ((MainGame) OwnGameController.Instance).getAllFrappe();
            for (int i = 0; i < all.length; i++) {
                // Each frappe is saved as "owned,level,stallId,order" under a key ending in its
                // id, not its array position.
                String datanya = all[i].getJumlahYangDimiliki() + "," + all[i].getLevelUpgrade() + "," + all[i].getDipakeDiIdWarung() + "," + all[i].getUrutan();
                ngok.put("ifjaeimfkealg" + all[i].getId(), datanya);
            }

            String[] savedChest = formatSavedChest();
            for (int i = 0; i < savedChest.length; i++) {
                ngok.put("iegkaemkfs" + i, savedChest[i]);
            }

            ngok.put("free_chest_end_cooldown", endCooldownFreeChest);
            ngok.put("is_free_chest_on_cooldown", ((MainGame) OwnGameController.Instance).isFreeChestOnCooldown());
            ngok.put("akakmifews0", tierNumberBazaar);
            ngok.put("akakmifews1", tierNumberChurn);
            ngok.put("akakmifews2", tierNumberEvent);
            ngok.put("akakmifews3", tierNumberPantai);
            ngok.put("akakmifews4", tierNumberWonderland);
            ngok.put("akakmifews5", tierNumberChina);

            if (dataToTActive != null) {
                ngok.put("athoalemflik", dataToTActive);
                ngok.put("egsfeifsokgr", idCoffeeDisable);
                ngok.put("askfneksscc", isTrick);
                ngok.put("iaifnajsnsa", diffToT);
                ngok.put("teirjkasdfsf", idRandomTargetToT);
            }

            ngok.put("ifeskkgmass", lastPlayedToT);
            ngok.put("ueghjsgsdff", lastToT);
            ngok.put("ogosegogsss", nberesinToT);
            ngok.put("ifjiasfooe", nberesinDM);
            ngok.put("ifjiasfooe2", nberesinDMImlek);
            ngok.put("iseigksffd", belumPalang);

            ngok.put("ppqowlasfs", rawBean.toString());

            ngok.put("mkafmaffsd", idRandomPelangganDM);
            ngok.put("ijfoasfldd", curStallDM);

            String focen = "";
            for (int i = 0; i < dailyGiftPermanent.size(); i++) {
                focen = focen + dailyGiftPermanent.get(i).getStatus();
                if (i != dailyGiftPermanent.size() - 1) {
                    focen = focen + ",";
                }
            }
            // dailyGiftPermanent.get(0) throws when the list is empty, and that exception is not a
            // JSONException, so it is not caught here. The permanent list must therefore hold at
            // least one entry when saving.
            ngok.put("kakjflamfemks", focen + "#" + dailyGiftPermanent.get(0).timePrint());
            // Only after every key has succeeded is the finished object attached, so a partly
            // built ngok is never stored.
            stringSave.put("geinaksf", ngok);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
