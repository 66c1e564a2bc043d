/*
 * Drives one skill button through locked, ready, active and cooldown phases. useSkill starts an
 * active timer, doubled when isBeliSkinKotak is true, and loads the full cooldown. update counts
 * the cooldown down only after the active time has run out, shrinking an overlay image and
 * updating a countdown label in each phase. Active length and cooldown come from per-type,
 * per-level tables in setLevelSkill, which must run for them to differ from the 30 set by the
 * constructor. The third or any later click during cooldown can open an offer when the day check
 * on lastAds passes, and watchAds resets the count, clears the cooldown and records the time.
 */
package com.dratatec.owncoffeeshop;

import android.util.Log;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnView;

import org.w3c.dom.Node;

public class Skill extends OwnUIContainer {

    private OwnButton btnSkill;
    private OwnUIStaticImage cooldownImage;
    private OwnUIStaticImage aktifSkillImage;
    private float timerCooldown;
    private OwnLabel textTimer;
    private float cooldownTime;
    private boolean isUnlocked;
    private int levelSkill;
    private float timerAktif;
    private int tipeSkill, baseY;
    /**
     * Alpha change per unit of DTIME for the pulsing active overlay: at 510, a full 0-to-255 swing
     * takes half a unit.
     */
    private int veloAlpha = 5*2*51;
    private float baseTimerAktif;
    private int ctrClickCD;
    private long lastAds;

    public Skill(int tipe,int baseY, boolean isUnlocked) {
        super(0,0);
        Log.d("CREATING TIPE SKILL", "tipeSkill: "+tipe);
        this.baseY = baseY;
        btnSkill = new OwnButton(ImagePool.getInstance().loadImage("warung/food truck/ui/ui_btn_skill"+(tipe+1)+".png"), null,0,0, OwnView.Alignment.TOPLEFT);
        tipeSkill = tipe;
        cooldownTime = 30;
        cooldownImage = new OwnUIStaticImage(ImagePool.getInstance().loadImage("warung/food truck/ui/ui_btn_skill_delay.png"),0,0);
        addChild(btnSkill);
        addChild(cooldownImage);
        aktifSkillImage = new OwnUIStaticImage(ImagePool.getInstance().loadImage("warung/food truck/ui/ui_btn_skill_inUse.png"),0,0);
        addChild(aktifSkillImage);
        aktifSkillImage.hide();
        textTimer = new OwnLabel(43,60,"30", GameUtil.getInstance().titleFont,0x00FFFFFF,35);
        textTimer.setPivot(OwnView.Alignment.TOP);
        addChild(textTimer);
        cooldownImage.hide();
        textTimer.hide();
        // A locked skill starts hidden; setUnlocked shows it later.
        if(!isUnlocked){ hide();}
        this.isUnlocked = isUnlocked;
        baseTimerAktif = 30;
        ctrClickCD=0;
        lastAds=0;
    }

    public String getTitle(){
        Node nodeskill = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),"infoskill","tipe",""+tipeSkill);
        String title = XMLParser.getInstance().getString(nodeskill,"name");
        // The level is stored from 0 and shown from 1.
        return String.format(title,""+(levelSkill+1));
    }
    public String getTitleSpesial(){
        // An unlocked skill is titled with the next level, the one an upgrade would reach. A
        // locked one keeps level + 1 because its first upgrade unlocks it instead of raising the
        // level.
        if(isUnlocked) {
            Node nodeskill = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "infoskill", "tipe", "" + tipeSkill);
            String title = XMLParser.getInstance().getString(nodeskill, "name");
            return String.format(title,""+(levelSkill+2));
        }else{
            Node nodeskill = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "infoskill", "tipe", "" + tipeSkill);
            String title = XMLParser.getInstance().getString(nodeskill, "name");
            return String.format(title,""+(levelSkill+1));
        }

    }
    public String getDesk(){
        Node nodeskill = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),"infoskill","tipe",""+tipeSkill);
        String levelsMultiblier[] = null;
        // Tables exist for types 0 to 4 and are indexed by levelSkill, so levels run from 0 to 4.
        if(tipeSkill==0){
            String temp []= {"2","2.5","3","3.5","4"};
            levelsMultiblier = null;
            levelsMultiblier = temp;
        }
        else if(tipeSkill==1){
            String temp []= {"20%","50%","100%","200%","300%"};
            levelsMultiblier = null;
            levelsMultiblier = temp;
        }
        else  if(tipeSkill==2){
            String temp []= {"3","4","4","5","5"};
            levelsMultiblier = null;
            levelsMultiblier = temp;
        }else  if(tipeSkill==3){
            String temp []= {"2","3","4","5","6"};
            levelsMultiblier = null;
            levelsMultiblier = temp;
        }else  if(tipeSkill==4){
            String temp []= {"3","4","4","5","6"};
            levelsMultiblier = null;
            levelsMultiblier = temp;
        }
        String Desk = XMLParser.getInstance().getString(nodeskill,"info");
        // The info text takes three arguments in order: the level's multiplier, the active time
        // and the cooldown time.
        return String.format(Desk,levelsMultiblier[levelSkill],""+ TimeUtil.getInstance().printTimeSkill(((long)baseTimerAktif)),
                ""+ TimeUtil.getInstance().printTimeSkill(((long)cooldownTime))
        );
    }

    public void setTimerCooldown(float timer){
        if(timer <0)
            timer=0;
        timerCooldown = timer;
        // Only a positive value shows the overlay; for 0, hiding is left to update, which hides
        // both views once the count is 0 or below.
        if(timer >0) {
            cooldownImage.setIsVisible(true);
            textTimer.setIsVisible(true);
        }
    }

    public float getTimerCooldown(){
        return timerCooldown;
    }

    public void tryLevelUp(){
        // The first upgrade of a locked skill unlocks it at level 0; later upgrades raise the
        // level.
        if(levelSkill==0 && !isUnlocked){
            setUnlocked(true);
        }else{
            levelSkill+=1;
        }
        Log.d("ERRORSKILL",""+levelSkill);
        setLevelSkill(levelSkill);

    }

    public int getLevelSkill() {
        return levelSkill;
    }

    public void setLevelSkill(int levelSkill) {
        this.levelSkill = levelSkill;
        int arr [] = null;


        if(tipeSkill==0){
            // Example: type 0 at level 2 is active for 30 and cools down for 60 * 10 = 600, both
            // in DTIME units.
            int temp []= {10,20,30,45,60};
            arr=null;
            arr = temp;
            baseTimerAktif = arr[levelSkill];

            int temp2 []= {5*60,5*90,60*10,60*12+30,60*15};

            arr=null;
            arr = temp2;
            cooldownTime = arr[levelSkill];
        }
        else if(tipeSkill==1){
            int temp []= {10,15,20,25,30};
            arr=null;
            arr = temp;
            baseTimerAktif = arr[levelSkill];

            int temp2 []= {60*10,60*15,60*20,60*25,60*30};
            arr=null;
            arr = temp2;
            cooldownTime = arr[levelSkill];
        }
        else  if(tipeSkill==2){
            int temp []= {10,10,15,15,20};
            arr=null;
            arr = temp;
            baseTimerAktif = arr[levelSkill];

            int temp2 []= {60*15,60*22+30,60*30,60*45,60*60};
            arr=null;
            arr = temp2;
            cooldownTime = arr[levelSkill];
        }else  if(tipeSkill==3){
            int temp []= {10,20,30,40,50};
            arr=null;
            arr = temp;
            baseTimerAktif = arr[levelSkill];

            // Type 3 at level 4 cools down for 60 * 60 * 2 = 7200.
            int temp2 []= {60*30,60*60,60*60+60*15,60*60+60*45,60*60*2};
            arr=null;
            arr = temp2;
            cooldownTime = arr[levelSkill];
        }else  if(tipeSkill==4){
            int temp []= {10,15,20,25,30};
            arr=null;
            arr = temp;
            baseTimerAktif = arr[levelSkill];

            int temp2 []= {60*60,60*90,60*150,60*210,60*240};
            arr=null;
            arr = temp2;
            cooldownTime = arr[levelSkill];
        }
    }

    public boolean isUnlocked(){
        return isUnlocked;
    }
    public String getIcon(){
        return "warung/food truck/ui/ic_skill_" + (tipeSkill+1) +".png";
    }

    public boolean isActive(){
        return (timerAktif >0);
    }
    public boolean moveToBaseY()
    {
        if(isUnlocked)
        {
            // Duration grows with type, from 0.1 for type 0 up to 0.4 for type 3.
            OwnAnimation.createMoveYAnimation(this,baseY,0.1f*(tipeSkill+1)).play();
            return true;
        }else
            return false;
    }

    public boolean moveTo0()
    {
        if(isUnlocked)
        {
            // The wait 0.1 * (3 - type) plus the move 0.1 * (type + 1) sums to 0.4 for types 0 to
            // 3, so those buttons arrive together.
            new OwnSequenceAnimation(new OwnAnimation[]{
                    OwnAnimation.createWaitAnimation(0.1f*(3-tipeSkill)),
                    OwnAnimation.createMoveYAnimation(this,0,0.1f*(tipeSkill+1))
            }).play();
            return true;
        }else
            return false;
    }

    public void setUnlocked(boolean isUnlocked){
        this.isUnlocked = isUnlocked;
        if(this.isUnlocked)
            setIsVisible(true);
        else
            hide();
    }

    public boolean checkClick(){
        // Returns true only for an unlocked, visible skill whose button was clicked with no
        // cooldown left; useSkill is not called here.
        if(isUnlocked  && isVisible()) {
            if (btnSkill.checkClick()) {
                if (timerCooldown<= 0)
                return true;
                else{
                    ctrClickCD++;
                    // Each click during cooldown counts, and the offer opens on the third and
                    // every later click while the day check on lastAds passes.
                    if(ctrClickCD>=3 && (TimeUtil.getInstance().sudahGantiHari(lastAds))) {
                        ((MainGame) OwnGameController.Instance).showPopUpTawarinCoolDown(tipeSkill);
                    }
                    return false;
                }
            }else
                return false;
        }else
            return false;
    }

    public void useSkill(){
        // The cooldown is loaded now but does not run until the active timer ends, since update
        // counts only one phase per call.
        timerCooldown = cooldownTime;
        aktifSkillImage.setIsVisible(true);
        textTimer.setIsVisible(true);
        Warung.getInstance().useSkill(tipeSkill);
        if(GameUtil.getInstance().isBeliSkinKotak()) {
            timerAktif = baseTimerAktif * 2;
        }else
            timerAktif = baseTimerAktif;
        veloAlpha = 5*2*51;
    }

    @Override
    protected void update() {
        super.update();
        if(timerAktif > 0){
            timerAktif -= (OwnGameController.DTIME);
            // Alpha bounces between 0 and 255 because veloAlpha flips sign at either end, which
            // makes the overlay pulse.
            int alpha = (int)(aktifSkillImage.getAlpha()+veloAlpha*(OwnGameController.DTIME));
            if(alpha >=255){
                veloAlpha*=-1;
                alpha = 255;
            }else if(alpha <=0){
                veloAlpha*=-1;
                alpha = 0;
            }
            // When the active time ends, the cooldown overlay replaces the active one, and type 4
            // also stops auto-tap in Warung.
            if(timerAktif <=0){
                cooldownImage.setIsVisible(true);
                aktifSkillImage.setIsVisible(false);
                if(tipeSkill==4)
                    Warung.getInstance().stopAutoTap();
                alpha=0;
            }

            int tinggiOverlay;
                // Overlay height is the remaining fraction of the full duration, e.g. height 100
                // with 15 left of 30 gives 50; when the duration was doubled, the divisor is
                // doubled to match.
                if(GameUtil.getInstance().isBeliSkinKotak())
                    tinggiOverlay = (int) ((aktifSkillImage.getHeight() * timerAktif) / (baseTimerAktif*2));
                else

                tinggiOverlay = (int) ((aktifSkillImage.getHeight() * timerAktif) / baseTimerAktif);

                aktifSkillImage.setCapHeight(aktifSkillImage.getHeight(),tinggiOverlay);
                // Y is shifted down by the missing height, so the shrinking overlay stays anchored
                // at the bottom of the button.
                aktifSkillImage.setY(aktifSkillImage.getHeight()-tinggiOverlay);

            // %.0f rounds the remaining time to a whole number, which is then parsed into the long
            // the formatter takes.
            textTimer.changeText(TimeUtil.getInstance().printLargestPrefix2(Long.parseLong(""+ String.format("%.0f",timerAktif))));
            aktifSkillImage.setAlpha(alpha);
        }else if (timerCooldown>=0){
            timerCooldown -= (OwnGameController.DTIME);
            if(timerCooldown<=0){
                timerCooldown = 0;
                cooldownImage.hide();
                textTimer.hide();
            }
            int tinggiOverlay = (int)((cooldownImage.getHeight()*timerCooldown)/cooldownTime);
            cooldownImage.setCapHeight(cooldownImage.getHeight(),tinggiOverlay);
            cooldownImage.setY(cooldownImage.getHeight()-tinggiOverlay);
            textTimer.changeText(TimeUtil.getInstance().printLargestPrefix2(Long.parseLong(""+ String.format("%.0f",timerCooldown))));

        }
    }


    public void watchAds(){
        ctrClickCD=0;
        setTimerCooldown(0);
        // Stores the time of this ad so the day check in checkClick can use it.
        lastAds = System.currentTimeMillis();

    }

    public long getLastAds() {
        return lastAds;
    }

    public void setLastAds(long lastAds) {
        this.lastAds = lastAds;
    }
}
