package com.dratatec.owncoffeeshop;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnSaveData;
import com.dratatec.engine.OwnTouchHelper;
import com.dratatec.engine.googlesdk.OwnAnalytics;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUtil {


    private int treshold ;
    private float vSlide;
    private int deceleration;
    private boolean isPositive;
    private float delayslide;
    private int prevDeltaY;
    private int dTempuh;
    private float currentslide;
    private int yPergeseranTotal;
    private int yPergeseranSementara;
    private boolean startScroll;

    private float vSlideX;
    private int decelerationX;
    private boolean isPositiveX;
    private float delayslideX;
    private int prevDeltaX;
    private int dTempuhX;
    private float currentSlideX;
    private int xPergeseranTotal;
    private int xPergeseranSementara;
    private boolean startScrollX;

    private boolean outOfBound = false;
    private boolean outOfBoundX;
    private float outMovement=0;
    private float outMovementX;

    private boolean  sendAnalyticsPataro = false;

    private OwnDisplayInteger uang;
    private OwnDisplayInteger uangAT;
    private int idMisiAktif;
    private OwnDisplayInteger[] uangMisiSaatIni;
    private JSONObject stringSave;
    private OwnSaveData saveDataBaru;
    private int idxWarungAktif;
    private boolean bolehCloudSave;
    private boolean isNewGame;
    private OwnDisplayInteger timerKueIAP;
    private int tipeKueIAP;




    /**
     * Must be called exactly once per frame. It integrates velocity with OwnGameController.DTIME,
     * and the returned offset is the committed total plus the movement of the drag or fling in
     * progress.
     */
    public int getYScroll(int x, int y, int width, int height,int scrollMin,int scrollMax) {
        treshold = 20;

        // Bounce back after resting past a bound. The deceleration is zeroed so the ±100 velocity
        // stays constant until 10 px have been covered, then the bounce stops.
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
            // A new touch during a fling commits the flung distance into the total first, so the
            // content does not jump back to where the fling started.
            if (vSlide != 0) {
                yPergeseranTotal = yPergeseranTotal + yPergeseranSementara;
                yPergeseranSementara = 0;
                vSlide = 0;
            }
            // Keeps the previous frame's drag delta so that, on release, dTempuh is the movement
            // of the last frame only, not of the whole drag.
            prevDeltaY = yPergeseranSementara;
            yPergeseranSementara = OwnTouchHelper.getInstance().getDeltaY();
            // Dead zone of treshold pixels in both directions. A delta of 25 becomes 5, a delta of
            // 15 becomes 0, and -25 becomes -5, so small jitters do not scroll.
            if (yPergeseranSementara > 0){
                yPergeseranSementara = yPergeseranSementara-treshold;
                if(yPergeseranSementara<0)yPergeseranSementara = 0;
            }else if(yPergeseranSementara < 0){
                yPergeseranSementara = yPergeseranSementara+treshold;
                if(yPergeseranSementara>0)yPergeseranSementara = 0;
            }
            // The duration of the last frame is the time base for the release velocity.
            currentslide = OwnGameController.DTIME;
            startScroll = true;
        } else if (startScroll && OwnTouchHelper.getInstance().isHold(0, 0, GraphicUtilities.getInstance().getWidth(), GraphicUtilities.getInstance().getHeight())) {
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
            yPergeseranTotal = yPergeseranTotal + yPergeseranSementara;
            // dTempuh is the distance moved in the last frame.
            dTempuh = yPergeseranSementara - prevDeltaY;
            yPergeseranSementara = 0;
            prevDeltaY = 0;
            // Release velocity is half the last-frame speed. For example, 30 px in a 0.016 s frame
            // gives 30 / 0.016 / 2 = 937.5 px/s.
            vSlide = dTempuh / currentslide / 2;
            // Releases that moved less than treshold in the last frame produce no fling.
            if(Math.abs(dTempuh)<treshold){
                vSlide = 0;
            }
            // Deceleration always opposes the velocity. With vSlide 0 the fling check below fails,
            // because vSlide is neither >0 nor <0.
            deceleration = vSlide > 0 ? -2000 : 2000;
            isPositive = (vSlide > 0) ? true : false;
            delayslide = 0;
            startScroll = false;
        } else {
            // A release that arrives without a tap event is handled the same way as a tap, once,
            // guarded by startScroll.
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
            // The fling runs only while the velocity keeps the sign it had at release. Once
            // deceleration flips it, the fling ends.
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

                // A fling that would carry past a bound is stopped exactly at that bound.
                if (isPositive && (yPergeseranTotal + yPergeseranSementara) > scrollMax) {//jika menuju boundary geser positif tapi geseran total lebih besar dar drag bawah, maka
                    yPergeseranTotal = (int)scrollMax;
                    yPergeseranSementara = 0;
                } else if (!isPositive && (yPergeseranTotal + yPergeseranSementara) < scrollMin) {//jika menuju boundary geser negatif
                    yPergeseranTotal = scrollMin;
                    yPergeseranSementara = 0;
                }
                // Velocity has reached or crossed zero, so the fling distance is committed into
                // the total.
                if ((vSlide <= 0 && (isPositive)) || (vSlide >= 0 && (!isPositive))) {
                    yPergeseranTotal = yPergeseranTotal + yPergeseranSementara;
                    yPergeseranSementara = 0;
                    prevDeltaY = 0;
                }
            } else {
                // At rest beyond a bound, the position snaps to the bound and a short inward
                // bounce is started by the outOfBound block above.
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

        // While dragging, the content may overshoot each bound by at most 50 px. Past that, the
        // temporary offset is cut back.
        if ((int)(yPergeseranSementara + yPergeseranTotal) > scrollMax + 50) {
            yPergeseranSementara = (int)(scrollMax + 50 - yPergeseranTotal);
        } else if ((int)(yPergeseranSementara + yPergeseranTotal) < scrollMin - 50) {
            yPergeseranSementara = (int)(scrollMin - 50 - yPergeseranTotal);
        }


        return yPergeseranSementara + yPergeseranTotal;

    }

    /**
     * Horizontal counterpart of getYScroll, using its own X state, so both axes can be scrolled
     * independently in the same frame.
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

                if (isPositive && (xPergeseranTotal + xPergeseranSementara) > scrollMax) {//jika menuju boundary geser positif tapi geseran total lebih besar dar drag bawah, maka
                    xPergeseranTotal = scrollMax;
                    xPergeseranSementara = 0;
                } else if (!isPositive && (xPergeseranTotal + xPergeseranSementara) < scrollMin) {//jika menuju boundary geser negatif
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

        // Unlike the vertical scroll, the horizontal result is clamped hard to [scrollMin,
        // scrollMax] with no overshoot margin.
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
     * Returns true when this warung has no saved entry, or when its entry has no stored mission or
     * a different one than misi. It returns false for the listed warung ids, for a matching
     * mission, and when the saved JSON cannot be parsed.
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
     * Only checks that the entry key exists. The entry is not parsed here.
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
     * Returns 0 when the entry or the field is absent, or when parsing fails.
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
     * Always reads from the entry of warung 1, whichever warung is active. Returns 0 when absent
     * or unreadable.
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
     * Adds to both the current balance and the all-time total. The per-mission amount is updated
     * only while warung 9 is active, at the slot of idMisiAktif.
     */
    public void addUang(String uang){
        this.uang = this.uang.add(uang);
        this.uangAT = this.uangAT.add(uang);
        if(Warung.getInstance().getId() == 9){
            uangMisiSaatIni[idMisiAktif] = uangMisiSaatIni[idMisiAktif].add(uang);
        }
        if(Warung.getInstance().getId() == 2){
            // Sent at most once per GameUtil instance. It fires when all-time money in warung 2
            // first exceeds half the sales target for that warung's first target.
            if(Warung.getInstance().getTargetPembeli() ==1 && sendAnalyticsPataro == false){
                if(uangAT.compareTo(Warung.getInstance().getTargetPenjualan(2,1).divide("2"))>0){
                    sendAnalyticsPataro = true;
                    OwnAnalytics.Instance.setScreen("pataro_setengah");

                }
            }
        }
        if(Warung.getInstance().getId() == 1){
            // The leaderboard score is all-time money divided by one million and must parse as a
            // long.
            GPlayService.getInstance().submitScoreToLeaderboard(Long.parseLong(uangAT.divide("1000000").toString()));
        }

    }
    /**
     * Updates only the saved JSON of another warung, not the live balance. Nothing changes if that
     * entry or its money field is absent.
     */
    public void addUang(String uang,int warung){
        try {
            if(stringSave.has("akfnckea"+warung)){
                JSONObject warungD = new JSONObject(stringSave.getString("akfnckea"+warung));
                if(warungD.has("asaskfne")){
                    OwnDisplayInteger u = OwnDisplayInteger.valueOf(warungD.getString("asaskfne"));
                    u = u.add(uang);
                    // The entry is parsed from a string but written back as a JSONObject,
                    // replacing the stored value under the same key.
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
     * stringSave must be loaded here before any of the save-reading methods above are used, since
     * they all read it.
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
            // With an empty or missing name nothing is resumed, and isNewGame and bolehCloudSave
            // keep their previous values.
            if (!nama.isEmpty()) {

                // resumeData runs before isNewGame is set to false, so its corrupt-data popup
                // depends on the value isNewGame had before this call.
                resumeData(this.idxWarungAktif);
                isNewGame = false;
                bolehCloudSave = true;
            }

        } catch (JSONException e) {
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
     * On any failure the warung is resumed with all-zero state, and the popup appears only when
     * isNewGame is false at that moment.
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
}
