package com.dratatec.owncoffeeshop;

import android.content.pm.PackageManager;
import android.util.Log;
import com.dratatec.engine.OwnActivity;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUtil {

    private boolean isTrick = true;

    private JSONObject dataBundle;
    private IAPItem starterIAP;

    //SALES KUE DENGAN IAP
    private OwnDisplayInteger timerKueIAP, timerBonusKopi, bonusMultBazaar;
    private int tipeKueIAP;

    private OwnDisplayInteger furthestStage, furthestTiang;

    private int[] inventoryFurniture, nBeliFurniture;
    private boolean[] inventoryLogo;
    private int[] inventoryMenu, nBeliMenu;
    private int[] inventoryPoster, nBeliPoster;
    private int lastIdRewardBesar = 0;
    private int lastIdMisiSpesial = 0;
    private JSONObject rewardBesarMisi;
    private JSONObject[] dataMisiFT;
    private OwnDisplayInteger missionPointFT;

    //IAP LIST
    private IAPItem[] listIapItem;
    private boolean pernahBeliBundle;
    private long idPromoPopUpSpesial;
    private long idPromoPopUp;
    private IAPItem[] iapPromos;

    private boolean udahBeliBundleHalloween;
    private boolean udahBeliPosterBundle1;
    private boolean udahBeliPosterBundle2;
    private boolean udahBeliPaketPoster;
    private boolean isNatalDitutup, isHalloweenDitutup;

    private boolean isFinishNatal, isFinishHalloween;

    private String versi, lastVersi, namaToko;

    //SKIN

    private boolean[][] listSkin;
    private int[][] listSkinFT;

    //PERLU MULTIPLY 100 - Untuk efek +10 jadi 100 + 10 = 110
    private OwnDisplayInteger mulitplierFT;

    private boolean[] inventoryTiang;

    //BELI STICK
    private boolean beliTako;
    private boolean beliSkinGalaxy;
    private boolean beliSkinKotak;
    private boolean beliSkinBola;

    private String activeLang;
    private XMLDocument docLang;

    //Untuk Menghitung Multiplier PlusBonus
    private int jumlahBeresinKiosk;

    private int diffToT;

    private int idMisiAktif;

    private int idRandomPelangganDM = 0;

    public IAPItem[] getListIapItem() {
        return listIapItem;
    }

    /**
     * A fixed display order of items picked by position; listIapItem must have at least 33
     * entries.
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
     * Without a remote bundle the fixed item 15 is used. Otherwise an IAPItem is built from the
     * remote JSON once and cached, so a later setStarterBundle does not replace an already built
     * item.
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
     * Returns the first item whose id matches exactly, or null. Every entry must be non-null, and
     * so must the id passed in.
     */
    public IAPItem getIapItemForId(String id) {
        for (int i = 0; i < listIapItem.length; i++) {
            if (listIapItem[i].getIapID().compareTo(id) == 0) {
                return listIapItem[i];
            }
        }
        return null;
    }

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

    public boolean needNewVersion() {
        // Compares version strings lexically, so "1.10" sorts before "1.9". Returns true only once
        // per new version because lastVersi is then updated.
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

    private void initData() {

        inventoryPoster = new int[90];
        nBeliPoster = new int[inventoryPoster.length];

        inventoryFurniture = new int[83];
        nBeliFurniture = new int[inventoryFurniture.length];

        inventoryLogo = new boolean[10];

        // Skin rows 0-3 and 9, plus logo 0, start unlocked at index 0.
        listSkin = new boolean[11][25];
        listSkin[0][0] = true;
        listSkin[1][0] = true;
        listSkin[2][0] = true;
        listSkin[3][0] = true;
        listSkin[9][0] = true;
        inventoryLogo[0] = true;


        listSkinFT = new int[4][12];
        inventoryTiang = new boolean[4];

        inventoryMenu = new int[40];
        nBeliMenu = new int[inventoryMenu.length];
    }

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

    public boolean doStory(OwnDisplayInteger stage, OwnDisplayInteger tiang) {
        // True when the given stage and post are at or beyond the furthest reached: a later stage,
        // or the same stage with a post not below furthestTiang.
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
        if (activeLang.compareTo("id") == 0) {
            return "Indonesia";
        } else {
            return "English";
        }
    }

    public void setActiveLang(String lang) {
        this.activeLang = lang;
        // The language file is chosen by code, so every code passed in needs a matching
        // lang-<code>.xml. Only "en" gets the English number suffixes; any other code uses the
        // Indonesian ones.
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

    public void setMisiAchievementDone(int idMisi) {
        try {
            // Records the completion time. If the slot is null or out of range the error is
            // swallowed and nothing is recorded.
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


        // Roll in 0..100, turned into a difficulty index by a cumulative table. With chances 40,
        // 30, 20, 10 the thresholds are 40, 70, 90, 100, so a roll of 75 gives index 2. If no
        // threshold is above the roll, randThresholdDiff keeps the raw roll and the later
        // getJSONArray and getJSONObject calls index with it.
        int randThresholdDiff = OwnUtilities.getInstance().getRandom(0, 100);
        int[] listThresholdDiff = new int[4];
        // Reads exactly four difficulty entries from data_diff_mult_ft, so the config must hold at
        // least four.
        for (int i = 0; i < listThresholdDiff.length; i++) {
            JSONObject jo = dataDiffMultFT.getJSONObject(i);
            if (i > 0) {
                listThresholdDiff[i] = listThresholdDiff[i - 1] + jo.getInt("chance");
            } else {
                listThresholdDiff[i] = jo.getInt("chance");
            }
        }

        for (int i = 0; i < listThresholdDiff.length; i++) {
            // The first threshold strictly above the roll wins, so an entry with chance 0 can
            // never be chosen.
            if (randThresholdDiff < listThresholdDiff[i]) {
                randThresholdDiff = i;
                break;
            }
        }

        LinkedList<Integer> misiAvailable = new LinkedList<>();
        for (int i = 0; i < dataMisiFTAwal.length(); i++) misiAvailable.add(i);

        //Cek Misi yg ada di list
        for (int i = 1; i < dataMisiFT.length; i++) {
            if (dataMisiFT[i] != null) {
                if (dataMisiFT[i].has("id_data_misi")) {
                    // Cast to Integer so LinkedList.remove drops the value itself, not the element
                    // at that index.
                    misiAvailable.remove((Integer) dataMisiFT[i].getInt("id_data_misi"));
                }
            }
        }

        // Picks a mission template not already used by slots 1 and up; slot 0 is never checked.
        // getRandom(0, size - 1) needs at least one id left, so if every template is in use the
        // list is empty and get() throws.
        int randDataMisiAwal = (int) misiAvailable.get(OwnUtilities.getInstance().getRandom(0, misiAvailable.size() - 1));
        int randThresholdTarget = OwnUtilities.getInstance().getRandom(0, listTarget.length - 1);
        JSONArray availableRewardKecil = dataRewardFT.getJSONArray(randThresholdDiff);
        JSONObject dataMisi = dataMisiFTAwal.getJSONObject(randDataMisiAwal);
        int idStage = dataMisi.getInt("id_stage");
        int idTiang = dataMisi.getInt("id_tiang");
        if (idStage == -1) {
            // A stage id of -1 in the template means any stage from 1 up to the furthest reached.
            // This needs furthestStage to print as a plain integer, since Integer.parseInt fails
            // on a suffixed display form.
            idStage = OwnUtilities.getInstance().getRandom(1, Integer.parseInt(furthestStage.toString()));
        }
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
        // Stored as an index into listTarget, which generateTarget reads back through
        // id_level_desain, so both tables must keep the same rows in the same order.
        misiDefault.put("id_level_desain", randThresholdTarget);

        JSONObject dataDiff = dataDiffMultFT.getJSONObject(randThresholdDiff);

        misiDefault.put("lama_misi", dataDiff.getLong("lama_misi"));

        JSONObject dataTarget = new JSONObject();
        dataTarget.put("id_stage", idStage);
        dataTarget.put("id_tiang", idTiang);

        JSONArray targetArray = new JSONArray();
        String multDiff = dataDiff.getString("mult_diff");
        OwnDisplayInteger ppm = Warung.getInstance().getPpm();
        // Each target is ppm * value * mult_diff / 10. For example ppm 200, value "40" and
        // mult_diff "15" give 200*40*15/10 = 12000. The last entry keeps its "#seconds" suffix
        // after the scaled amount.
        for (int i = 0; i < listTarget[randThresholdTarget].length; i++) {
            if (i == listTarget[randThresholdTarget].length - 1) {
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
        rewardMisi.put(dataDiff.getJSONObject("golden_bean"));
        // Always two rewards: the golden_bean reward for the difficulty, then one random small
        // reward from the pool of the same difficulty.
        rewardMisi.put(availableRewardKecil.getJSONObject(OwnUtilities.getInstance().getRandom(0, availableRewardKecil.length() - 1)));

        misiDefault.put("reward", rewardMisi);

        // The mission starts at midnight of the date printed by TimeUtil.
        misiDefault.put("tanggal_mulai", TimeUtil.getInstance().printDateMisi() + " 00:00:00");

        // Stored so the next generation can exclude this template while it sits in dataMisiFT.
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

    public JSONObject generateDataMisiFTSpesial() throws JSONException {
        JSONObject dataMisis = new JSONObject(RemoteConfigManager.getInstance().getString("data_misi_spesial"));

        JSONObject targetMisi = dataMisis.getJSONObject("target");

        JSONArray dataDiffMultFT = new JSONArray(RemoteConfigManager.getInstance().getString("data_diff_mult_ft"));

        int leveldesain = dataMisis.getInt("id_level_desain");
        JSONObject diffMult = dataDiffMultFT.getJSONObject(dataMisis.getInt("id_diff"));

        // The special mission's targets are rebuilt from the current ppm every time, overwriting
        // any target_misi already in the remote config.
        targetMisi.put("target_misi", getInstance().generateTarget(leveldesain, diffMult.getString("mult_diff")));

        return dataMisis;
    }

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

    public void generateRewardBesarMisi() {
        try {
            JSONArray dataBesarFT = new JSONArray(RemoteConfigManager.getInstance().getString("data_reward_besar_ft"));
            JSONObject json = new JSONObject(RemoteConfigManager.getInstance().getString("data_diff_reward_besar"));
            JSONArray indexSpin = json.getJSONArray("index");
            JSONArray rateMissionPoint = json.getJSONArray("rate");
            // Walks the remote index list in a cycle, wrapping to 0 once past its end. The counter
            // lives only in this object.
            if (lastIdRewardBesar >= indexSpin.length()) lastIdRewardBesar = 0;
            int generatedIdSpin = indexSpin.getInt(lastIdRewardBesar);
            lastIdRewardBesar++;
            // The rate list is indexed by spin id, not by position, so it must be at least as long
            // as the largest id in "index".
            int preGeneratedMissionPoint = rateMissionPoint.getInt(generatedIdSpin);
            JSONArray availableRewardBesar = dataBesarFT.getJSONArray(generatedIdSpin);
            // The chosen object comes from the parsed array and is stored as is, so the
            // mission_point added next ends up on it.
            rewardBesarMisi = availableRewardBesar.getJSONObject(OwnUtilities.getInstance().getRandom(0, availableRewardBesar.length() - 1));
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
        // The stored value is the bonus above base 100, so a stored 10 is returned as 110. Callers
        // get the percentage, not the raw field.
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

    public OwnDisplayInteger getMultiplierBonus(){
        // A percentage that starts at 100 plus 50 for each tidied kiosk. For example 2 kiosks and
        // a finished Halloween give 100 + 100 + 10 = 210.
        OwnDisplayInteger multiplier = new OwnDisplayInteger(jumlahBeresinKiosk*50+"").add("100");
        if(isFinishHalloween) {
            multiplier = multiplier.add("10");
        }
        if(isFinishNatal){
            multiplier = multiplier.add("10");
        }

        int posFrappe = Warung.getInstance().isUsedFrappe(17);
        if(posFrappe!= -1){
            // The frappe bonus counts at one tenth, so an effect of 50 adds 5.
            multiplier = multiplier.add(Warung.getInstance().getUsedFrappe()[posFrappe].getBonusEfek().divide("10").toString());
        }

        // bonusMultBazaar must be set before this runs, or it throws a NullPointerException.
        multiplier = multiplier.add(bonusMultBazaar.toString());
        // In warung 14, when diffToT is 1 or 2 and isTrick is set, the whole total is halved after
        // every bonus has been added.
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

    public String getTokoKios(){
        if(Warung.getInstance().getId() == 1){
            return XMLParser.getInstance().getString(docLang,"String", "name", "toko");
        } else if(Warung.getInstance().getId() == 9){
            // The truck key uses the lowercase "string" tag name, unlike the other two branches.
            return XMLParser.getInstance().getString(docLang,"string", "name", "truk");
        } else{
            return XMLParser.getInstance().getString(docLang,"String", "name", "kios");
        }
    }
}
