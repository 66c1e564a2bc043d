package com.dratatec.owncoffeeshop;

import android.util.Log;
import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnSaveData;
import com.dratatec.engine.OwnScheduler;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import java.util.Arrays;
import org.json.JSONObject;
import org.w3c.dom.Node;

public class GameUtil {

    private boolean udahPernahCheck = false;
    private boolean lagiCheck = false;
    private boolean isBetaUser;

    private boolean restartOpenBeta;

    private OwnDisplayInteger furthestStage;
    private OwnDisplayInteger playTime;
    private OwnDisplayInteger uangAT;
    private OwnSaveData saveDataBaru;

    //Save Cloud
    private JSONObject stringSave;
    private boolean bolehCloudSave;
    private boolean[] harusCloud;

    private boolean beliTako;
    private OwnDisplayInteger timerKueIAP;

    private static GameUtil Instance;

    private String userCode;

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

                // Stage codes below 100 index harusCloud directly. Codes of 100 or more are looked
                // up in stageKue and mapped to 15 plus their position, so 100 becomes 15, 101
                // becomes 18 and 303 becomes 26. Codes of 100 or more that are not in the table
                // keep their own value.
                int iStage = noMejaStage; //stage index kue
                if (noMejaStage >= 100) {
                    int[] stageKue = new int[]{100, 200, 300, 101, 301, 201, 102, 302, 202, 103, 203, 303};
                    for (int i = 0; i < stageKue.length; i++) {
                        if (noMejaStage == stageKue[i]) {
                            iStage = 15 + i;
                        }
                    }
                }
                // waktuLewat is the elapsed offline time. Every later step (tako resume, hearts,
                // the cake timer and offline earnings) is derived from it, so it must be computed
                // first.
                long waktuLewat = TimeUtil.getInstance().getTimeDifference(waktuInaktif, waktuServer, harusCloud[iStage]);
                Log.d("Time Difference", "" + waktuLewat);

                // WAKTU DAN NYALAKAN TAKO DISINI
                Warung.getInstance().getTako().resumeBangun(waktuTakoMenyalaServer - waktuLewat);
                Warung.getInstance().getTako().setForever(beliTako);

                if (theHomeString.has(KEY_HATI_DI_LAYAR)) {
                    // One heart is added per 60 units of elapsed time. For example, 5 hearts saved
                    // plus 180 elapsed gives 8. Saves without the key start at 10 hearts.
                    Warung.getInstance().setnHatiDiLayar((int) (theHomeString.getInt(KEY_HATI_DI_LAYAR) + (waktuLewat / 60)));
                } else {
                    Warung.getInstance().setnHatiDiLayar(10);
                }

                // A running IAP cake timer only carries over when the shop has a cake threshold
                // above zero. Otherwise the timer is set to minus the elapsed time.
                if (timerKueIAP.compareTo(OwnDisplayInteger.valueOf("0")) > 0 && ambangToko > 0) {
                    Log.d("KUE_IAP", "TIMER_IAP");
                    Warung.getInstance().setTimerKue(timerKueIAP.toString());
                } else {
                    Log.d("KUE_IAP", "TIMER_NORMAL");
                    Warung.getInstance().setTimerKue(pendapatanPerMenit.subtract("" + waktuLewat).toString());
                }

                OwnDisplayInteger waktuKopi = OwnDisplayInteger.valueOf(0);
                if (theHomeString.has(KEY_WAKTU_BUATUNG_KOPI_SISA)) {
                    waktuKopi = OwnDisplayInteger.valueOf(theHomeString.getString(KEY_WAKTU_BUATUNG_KOPI_SISA));
                }

                Log.d("kopi time 1", "" + waktuKopi);

                // A negative saved coffee time is treated as zero, so that boost adds no segment.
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

                OwnDisplayInteger real24Jam = OwnDisplayInteger.valueOf(waktuTakoMenyalaServer);
                OwnDisplayInteger base24Jam = OwnDisplayInteger.valueOf(pendapatanPerMenit.toString());
                // A permanent tako purchase pushes its boundary to Long.MAX_VALUE, so its
                // multiplier never expires during the offline period.
                if (beliTako) {
                    real24Jam = OwnDisplayInteger.valueOf(Long.MAX_VALUE);
                }
                OwnDisplayInteger[] arr = {real24Jam, waktuKopi, base24Jam};

                String efek_kue = "2";
                try {
                    String STR_KUE = RemoteConfigManager.getInstance().getString("efek_tako");
                    JSONObject jsoIklannya = new JSONObject(STR_KUE);
                    efek_kue = jsoIklannya.getString("efek");
                } catch (Exception e) {
                }

                Log.d("kopi time", "" + waktuKopi.toString());

                // PPM starts with every boost applied: the cake effect as a percentage, the remote
                // tako factor (default "2" when the config is missing or unparsable), and the
                // coffee price plus its bonus.
                PPM = kopiBaseJumlahBeli
                        .multiply(
                                Warung.getInstance().getEfekKue(0, false).toString()
                        ).divide("100")
                        .multiply(efek_kue)
                        .multiply(kopiCO.add(kopiDifSGM.toString()).toString());

                Log.d("Time", "ppm: " + PPM.printNumber());

                //SUPER HACK !
                Arrays.sort(arr);
                OwnDisplayInteger acuanTime = OwnDisplayInteger.valueOf(0);

                for (int i = 0; i < arr.length; i++) {
                    OwnDisplayInteger potongOfflineMenjadiMenitPerBoost = arr[i].subtract(acuanTime.toString());

                    // A stretch of negative length is skipped without changing PPM.
                    if (potongOfflineMenjadiMenitPerBoost.compareTo(OwnDisplayInteger.valueOf(0)) >= 0) {

                        if (sisaWaktu.compareTo(potongOfflineMenjadiMenitPerBoost) < 0) {
                            // The offline time ends inside this stretch, so only the remaining
                            // time is credited and the loop stops with nothing left over.
                            hasilAkhir = hasilAkhir.add(PPM.multiply(sisaWaktu.toString()).divide("60").toString());
                            sisaWaktu = OwnDisplayInteger.valueOf(0);

                            break;
                        } else {
                            hasilAkhir = hasilAkhir.add(PPM.multiply(potongOfflineMenjadiMenitPerBoost.toString()).divide("60").toString());

                            sisaWaktu = sisaWaktu.subtract(potongOfflineMenjadiMenitPerBoost.toString());
                            acuanTime = arr[i];

                            if (arr[i] == real24Jam) {
                                // The tako boost has ended, so its remote factor is divided back
                                // out.
                                PPM = PPM.divide(efek_kue);

                                Log.d("Time", "1");
                            } else if (arr[i] == waktuKopi) {
                                // The coffee boost has ended, so the price drops from price plus
                                // bonus to the plain price.
                                PPM = PPM.divide(kopiCO.add(kopiDifSGM.toString()).toString())
                                        .multiply(kopiCO.toString());

                                Log.d("Time", "2");
                            } else if (arr[i] == base24Jam) {
                                // The cake boost has ended, so its percentage is undone.
                                PPM = PPM.multiply("100")
                                        .divide(Warung.getInstance().getEfekKue(0, false).toString());

                                Log.d("Time", "3");
                            }
                            Log.d("Time", PPM.printNumber() + " # " + hasilAkhir.printNumber() + " # " + sisaWaktu.printNumber());
                        }
                    }
                }

                // Time beyond the last boost end is earned at the unboosted rate: base amount
                // times plain coffee price.
                if (sisaWaktu.compareTo(OwnDisplayInteger.valueOf(0)) > 0) {
                    Log.d("Time", "sisa: " + sisaWaktu.printNumber());
                    hasilAkhir = hasilAkhir.add(kopiBaseJumlahBeli
                            .multiply(kopiCO.toString())
                            .multiply(sisaWaktu.toString()).divide("60").toString());
                }

                float detik = 1;
                // The popup is delayed by 4 instead of 1 while the splash is showing, so it
                // appears after the splash.
                if (((MainGame) OwnGameController.Instance).isShowSplash()) {
                    detik = 4;
                }
                // These finals are captured so the scheduled callback reports the values from this
                // calculation.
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
        try {
            // This flag is written into every save before the general and other sections are
            // serialised.
            stringSave.put("oaefkajjds", "true");
        } catch (Exception e) {
        }

        saveGeneral();
        save();

        // The local save is always written first, whether or not a cloud sync follows.
        saveDataBaru.save(stringSave.toString());

        if (bolehCloudSave) {
            // Cloud sync is skipped in acts 18 and 20 and while the activity is paused.
            if (((MainGame) OwnGameController.Instance).getCurAct() != 18 &&
                    ((MainGame) OwnGameController.Instance).getCurAct() != 20 &&
                    !MainActivity.mainActivity.getDiPause()) {
                // After one successful comparison with the cloud copy, later saves upload
                // directly. Before that, the cloud copy is loaded once and compared.
                if (udahPernahCheck) {
                    GPlayService.getInstance().syncCloudSave("own_coffee_shop_data.own", null,
                            stringSave.toString(), "All Time Money: " + uangAT.toString());
                } else if (!lagiCheck) {
                    try {
                        // lagiCheck stops a second load from starting while one is pending. It is
                        // cleared only on the success path inside the callback, so an exception
                        // there leaves it set and blocks later checks.
                        lagiCheck = true;
                        GPlayService.getInstance().loadCloudSave("own_coffee_shop_data.own", new OwnCallable() {

                            @Override
                            public void doNext() {
                                final String theCloudData = GPlayService.getInstance().getTheCloudData();
                                try {
                                    if (theCloudData != null && !theCloudData.isEmpty()) {

                                        JSONObject theCloudSave = new JSONObject();
                                        if (theCloudSave.has("geinaksf")) {
                                            theCloudSave = new JSONObject(theCloudSave.getString("geinaksf"));
                                        }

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
                                    // This is reached only when the cloud data was handled without
                                    // an exception.
                                    udahPernahCheck = true;
                                    lagiCheck = false;
                                } catch (Exception e) {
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

    public boolean tokoPunyaMejaKue() {
        boolean hasil = false;

        final String KEY_AMBANG_TOKO = "afekknas";

        if (stringSave.has("akfnckea1")) {
            try {
                JSONObject theHomeString = stringSave.getJSONObject("akfnckea1");
                int ambangToko = theHomeString.getInt(KEY_AMBANG_TOKO);

                // The shop counts as having a cake table only when its saved threshold is above
                // zero. A missing section or key returns false.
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

}
