package com.dratatec.owncoffeeshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.dratatec.engine.OwnActivity;
import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnTouchHelper;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnButtonWithEmbededText;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;
import com.dratatec.engine.sound.OwnBGMPlayer;
import com.dratatec.ownconnectsdk.SDKMethods;
import com.dratatec.ownengine.Helper;
import com.dratatec.ownengine.sdk.ads.AdsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The game controller: builds the game on the GL thread once the surface exists, draws its layers
 * every frame ({@link #mainLoop()}) and owns the top HUD, the bottom menu, the statistics panel,
 * the popups, the story and chest-opening layers, the splash, and the frappe and chest data.
 * Android callbacks (back key, pause, permissions, purchases, sign-in, the account SDK) arrive on
 * other threads and are handed to the GL thread through {@link #runOnGameThread(Runnable)}.
 */
public class MainGame extends OwnGameController implements IAPManager.IAPListener {
    private static final String TAG = "MainGame";

    // ============================================================================ sound effects

    public static int sfxButton, sfxBuy, sfxShowPopup, sfxHidePopup, sfxNotif = -1, sfxHighlight,
            sfxTransisi, sfxBoxMuncul, sfxBukaBox, sfxCommon, sfxUncommon, sfxRare,
            sfxItemCollected, sfxMesinKopi, sfxGlek, sfxSruput, sfxGledek;
    /** Story voice clips, indexed by BaseStory's voice ids: 7 "hi" and 16 "coffee" lines. */
    public static int[] sfxHiCewe = new int[7], sfxKopiCewe = new int[16];

    /**
     * The one list of the game's sound files (assets under {@code sfx/}, stored as {@code .ogm}).
     * Runs before any UI is built: buttons keep the id they are given, and playing an id that
     * was never loaded crashes OwnBGMPlayer.
     */
    private static void loadSounds() {
        OwnBGMPlayer p = OwnBGMPlayer.getInstance();
        sfxButton = p.addSFX("sfx/button.mp3");
        sfxBuy = p.addSFX("sfx/buy.mp3");
        sfxShowPopup = p.addSFX("sfx/show_popup.mp3");
        sfxHidePopup = p.addSFX("sfx/hide_popup.mp3");
        sfxNotif = p.addSFX("sfx/notif.mp3");
        sfxHighlight = p.addSFX("sfx/highlight.mp3");
        sfxTransisi = p.addSFX("sfx/transisi.mp3");
        sfxBoxMuncul = p.addSFX("sfx/box_muncul.mp3");
        sfxBukaBox = p.addSFX("sfx/buka_box.mp3");
        sfxCommon = p.addSFX("sfx/common.mp3");
        sfxUncommon = p.addSFX("sfx/uncommon.mp3");
        sfxRare = p.addSFX("sfx/rare.mp3");
        sfxItemCollected = p.addSFX("sfx/item_collected.mp3");
        sfxMesinKopi = p.addSFX("sfx/mesin_kopi.mp3");
        sfxGlek = p.addSFX("sfx/glek.mp3");
        sfxSruput = p.addSFX("sfx/sruput.mp3");
        sfxGledek = p.addSFX("sfx/gledek.mp3");
        for (int i = 0; i < sfxHiCewe.length; i++)
            sfxHiCewe[i] = p.addSFX("sfx/hi_cewe" + (i + 1) + ".mp3");
        for (int i = 0; i < sfxKopiCewe.length; i++)
            sfxKopiCewe[i] = p.addSFX("sfx/kopi_cewe" + (i + 1) + ".mp3");
    }

    // ============================================================================ state

    /** Seconds the start splash stays up; the offline-earnings popup waits 4 s while it shows. */
    private static final float SPLASH_SECONDS = 3f;
    private static final int MAX_USED_FRAPPE = 3;

    private final ConcurrentLinkedQueue<Runnable> gameThreadTasks = new ConcurrentLinkedQueue<>();
    private boolean initialized;
    private String instantData;
    private String giftCode;

    private BoxMenuBawah boxMenuBawah;
    private MenuStatistik menuStatistik;
    private BoxMenuDekor boxMenuDekor;
    private LabelBonusAtas labelBonusAtas;
    private LabelBonusHati labelBonusHati;
    private OwnNewsTv newsTv;
    private OwnUIStaticImage imgKoin;
    private OwnLabel labelUang;
    private String shownUang = "";
    private OwnButton btnStatistik, btnDekor;
    private Alert alertStatistik;
    private boolean menuAtasVisible = true;
    private DemamKopiObject demamKopiObject;
    private BrosurTerbang brosur;
    private OwnNativeAdsUI nativeAdsUI;
    private Object[] nativeAdData; // headline, body, call to action, logo, images: set by an ad layer
    private OwnImage imgPromo;

    private float splashTime;
    private OwnLabel splashTitle;
    private LoadingBar loadingBar;

    private Story story;
    private boolean storyStepEntered;
    private DialogBox dialogBox;
    /** The story's actors by index (Pembeli or Penjual), and its customers, which the story layer draws. */
    private OwnSprite[] storyCast;
    private final ArrayList<Pembeli> storyPembeli = new ArrayList<>();
    private boolean tutorialPending;
    private boolean tanyaNamaToko; // a new game asks for the stall's name before its tutorial
    private float blinkTime, upBlinkTime;
    private boolean putih; // white between blink_putih1 and blink_putih2
    private boolean tajilChosen = true;

    private AnimasiKotakFrappe kotakFrappe;
    private OwnLabel labelNamaFrappe;

    private int curAct;
    private boolean showPopUpCorrupt, belumKeluarinDailyGift;
    private boolean demamKopi;
    private float demamKopiTime;
    private int tapDemamKopi;
    private float tapDemamKopiJeda;
    private float playTimeCounter;
    private OwnCallable pendingReward;

    private Frappe[] allFrappe;
    private Chest[] ownedChest = new Chest[4];
    private boolean haveNewChest, freeChestOnCooldown;

    public MainGame(OwnActivity context, int canvasWidth, int canvasHeight) {
        super(context, canvasWidth, canvasHeight);
        // Keeps the GL context across pause so textures don't have to be reloaded on resume.
        this.getmGLSurfaceView().setPreserveEGLContextOnPause(true);
    }

    /** Queues work for the GL thread; it runs at the start of the next frame. */
    public void runOnGameThread(Runnable r) {
        gameThreadTasks.add(r);
    }

    private void runOnUiThread(Runnable r) {
        parentActivity.runOnUiThread(r);
    }

    // ============================================================================ start-up

    /** Instant-app hand-off: the save the instant app passed in, loaded when no local save exists. */
    public void setInstantData(String saveData) {
        instantData = saveData;
    }

    /**
     * Friendly-gift link ({@code fg.php?u=<user code>}): tells the account server that this player
     * opened the link of the player with that user code, once the game is up.
     */
    public void setGetGift(String userCode) {
        giftCode = userCode;
        if (initialized)
            runOnGameThread(this::sendFriendGift);
    }

    /** Builds the game. Called on the GL thread by MainActivity.onFinishInitialize. */
    public void onSurfaceReady() {
        if (initialized) {
            Log.w(TAG, "GL surface created again; the engine keeps the textures of the first context");
            return;
        }
        loadSounds();
        splashTime = SPLASH_SECONDS;

        GameUtil game = GameUtil.getInstance();
        if (instantData != null)
            game.setInstantData(instantData);
        new Warung();
        game.doLoad();
        if (allFrappe == null)
            initializeFrappeAndChest();
        // A save loads only when it holds a shop name (GameUtil.doLoad): a new game keeps the default
        // name until the player names the stall (showPopUpNamaToko).
        tanyaNamaToko = game.getNamaToko() == null || game.getNamaToko().isEmpty();
        if (tanyaNamaToko)
            game.setNamaToko(text("String", "nama_toko", null, "Coffee Stall"));
        applyVolumes();
        // the tutorial belongs to the first stall until its first target is reached
        tutorialPending = Warung.getInstance().getId() == 0 && Warung.getInstance().getTargetPembeli() == 0;

        buildUi();
        if (IAPManager.getInstance() != null)
            IAPManager.getInstance().setListener(this);
        initialized = true;
        start();

        if (game.isDoAutoSignIn() && GPlayService.getInstance() != null)
            runOnUiThread(() -> GPlayService.getInstance().tryConnect());
        if (JavaHelper.getInstance() != null) {
            // one game open per start (JavaHelper sends it once a new player has a code)
            if (!game.isHaveUserCode()) {
                runOnUiThread(() -> JavaHelper.getInstance().callGetUserCode("getUserCode.php", "", ""));
            } else {
                JavaHelper.getInstance().sendEventBukaGame("OWNCONNECT_GAME_KEY", game.getUserCode());
                JavaHelper.getInstance().playerClaimGift("OWNCONNECT_GAME_KEY", game.getUserCode());
            }
        }
        if (giftCode != null)
            sendFriendGift();
        tryLoadAd();
        reloadAd();
        Log.i(TAG, "game started: stall " + Warung.getInstance().getId() + (game.isNewGame() ? ", new game" : ", save loaded"));
    }

    private void buildUi() {
        int notch = parentActivity.getNotchHeight();
        Typeface title = GameUtil.getInstance().titleFont;

        boxMenuBawah = new BoxMenuBawah();
        menuStatistik = new MenuStatistik();
        boxMenuBawah.refreshButton();

        imgKoin = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_smallCoin.png"), 20, 53 + notch);
        imgKoin.setPivot(OwnView.Alignment.LEFT);
        labelUang = new OwnLabel(20 + imgKoin.getWidth() + 10, 75 + notch, "0", title, 0xFFFFFF, 45);
        btnStatistik = new OwnButton(ImagePool.getInstance().loadImage("ui/dummy ui/settings/tb2ui_btn_playservice.png"),
                null, wCanvas - 10, 10 + notch, OwnView.Alignment.TOPRIGHT, sfxButton);
        btnStatistik.setIconImage(ImagePool.getInstance().loadImage("ui/dummy ui/settings/ui3_ic_leaderboard.png"), 0, -10);
        btnDekor = new OwnButton(ImagePool.getInstance().loadImage("ui/dummy ui/settings/tb2ui_btn_playservice.png"),
                null, wCanvas - 106, 10 + notch, OwnView.Alignment.TOPRIGHT, sfxButton);
        btnDekor.setIconImage(ImagePool.getInstance().loadImage("ui/icon/ic_dekorasi.png"), 0, -10);
        alertStatistik = new Alert();
        alertStatistik.setX(wCanvas - 10 - alertStatistik.getWidth() / 2);
        alertStatistik.setY(notch);
        newsTv = new OwnNewsTv(notch);
        isiBerita();
        labelBonusAtas = new LabelBonusAtas(10, 170 + notch);
        labelBonusHati = new LabelBonusHati(10, 225 + notch);

        demamKopiObject = new DemamKopiObject();
        brosur = new BrosurTerbang();
        labelNamaFrappe = new OwnLabel(wCanvas / 2, 180 + notch, "", title, 0xFFFFFF, 45);
        labelNamaFrappe.setPivot(OwnView.Alignment.TOP);
        labelNamaFrappe.hide();

        splashTitle = new OwnLabel(wCanvas / 2, hCanvas / 2 - 150, "Coffee Stall", title, 0xFFFFFF, 60);
        splashTitle.setPivot(OwnView.Alignment.CENTER);
        loadingBar = new LoadingBar(wCanvas / 2, hCanvas / 2);
        TransisiObject.getInstance();
    }

    private void applyVolumes() {
        OwnBGMPlayer.getInstance().setBGMVolume(GameUtil.getInstance().getBgmVolume() / 10f);
        OwnBGMPlayer.getInstance().setSFXVolume(GameUtil.getInstance().getSfxVolume() / 10f);
    }

    // ============================================================================ frame

    @Override
    public void mainLoop() {
        for (Runnable r; (r = gameThreadTasks.poll()) != null; )
            r.run();
        if (!initialized)
            return;
        OwnGraphics g = gameGraphics;
        tick(DTIME);

        Warung.getInstance().paint(g);
        brosur.paint(g);
        demamKopiObject.paint(g);

        if (menuAtasVisible && !isShowingDekor())
            paintMenuAtas(g);

        if (isShowingDekor()) {
            if (!checkPopUpOpened())
                boxMenuDekor.update();
            boxMenuDekor.paint(g);
        } else {
            if (boxMenuBawah.isShowing() && notBlock2() && boxMenuBawah.isClickMultipler())
                boxMenuBawah.clickMultiplier();
            if (notBlock2())
                boxMenuBawah.update();
            boxMenuBawah.paint(g);
        }
        menuStatistik.paint(g);

        paintStory(g);
        if (kotakFrappe != null) {
            // the frappe curtain stays down as the backdrop of the box opening
            TransisiObject.getInstance().paint(g);
            kotakFrappe.paint(g);
            labelNamaFrappe.paint(g);
        }
        if (nativeAdsUI != null && nativeAdsUI.isVisible())
            nativeAdsUI.paint(g);
        paintPopUps(g);
        if (isShowSplash()) {
            g.fillRect(0, 0, wCanvas, hCanvas, 0x4C2A1A);
            splashTitle.paint(g);
            loadingBar.paint(g);
        }
        if (kotakFrappe == null)
            TransisiObject.getInstance().paint(g);
    }

    @Override
    public void pauseLoop() {
        // The engine never enters its PAUSE state; pausing is done by GLSurfaceView.onPause.
    }

    /** Per-frame bookkeeping nobody else does: timers, play time, deferred popups. */
    private void tick(float dt) {
        GameUtil game = GameUtil.getInstance();
        if (splashTime > 0)
            splashTime -= dt;
        game.updateTimerBonusKopi();
        if (freeChestOnCooldown && !game.updateFreeChestCooldown())
            freeChestOnCooldown = false;
        playTimeCounter += dt;
        if (playTimeCounter >= 1f) {
            game.addPlayTime((long) playTimeCounter);
            playTimeCounter %= 1f;
        }
        if (demamKopi && (demamKopiTime -= dt) <= 0)
            demamKopi = false;
        tapDemamKopiJeda -= dt;
        blinkTime -= dt;
        upBlinkTime -= dt;
        if (nativeAdData != null && !brosur.isVisible() && nativeAdsUI == null && notBlockDekor()
                && RemoteConfigManager.getInstance().getBoolean("enable_brosur"))
            brosur.playBrosur(400 + parentActivity.getNotchHeight());

        if (!isShowSplash() && popups.isEmpty() && story == null && kotakFrappe == null) {
            if (showPopUpCorrupt) {
                showPopUpCorrupt = false;
                forceShowInfoPopUp(text("popup", "data_rusak", "title", "Save data"),
                        text("popup", "data_rusak", "deskripsi", "Your save data was damaged and could not be loaded. The game starts over."));
            } else if (belumKeluarinDailyGift) {
                belumKeluarinDailyGift = false;
                showPopUpDailyGift(text("label", "daily_rawbean", "title", "Daily gift"),
                        text("label", "daily_rawbean", "info", "Take today's gift!"),
                        text("label", "daily_rawbean", "info2", "Come back tomorrow for the next gift."));
            } else if (tanyaNamaToko) {
                tanyaNamaToko = false;
                showPopUpNamaToko();
            } else if (tutorialPending) {
                tutorialPending = false;
                GameUtil.getInstance().sendAnalytics("load_tutorial");
                playStory("tutorial");
            } else if (Warung.getInstance().getId() == 7 && game.isBisaStoryEvent()) {
                // the event stall's takings passed its next step: that step's story plays once
                game.setProgressStoryEvent(game.getProgressStoryEvent() + 1);
                playStory("event_" + game.getIdBukaEvent() + "_" + game.getProgressStoryEvent());
            }
        }
    }

    private void paintMenuAtas(OwnGraphics g) {
        int notch = parentActivity.getNotchHeight();
        g.fillRect(0, 0, wCanvas, 106 + notch, 0x6B3E26);
        imgKoin.paint(g);
        String uang = GameUtil.getInstance().getUang().printNumber(3);
        if (!uang.equals(shownUang)) {
            labelUang.changeText(uang);
            shownUang = uang;
        }
        labelUang.paint(g);
        newsTv.paint(g);
        labelBonusAtas.paint(g);
        // the heart countdown shows only while hearts fly (Warung spawns them on the same flag)
        if (RemoteConfigManager.getInstance().getBoolean("is_hati_terbang"))
            labelBonusHati.paint(g);
        if (notBlock2() && !TransisiObject.getInstance().isMoving() && btnStatistik.checkClick())
            menuStatistik.tryShowHideMenu();
        btnStatistik.paint(g);
        if (notBlock() && btnDekor.checkClick())
            Warung.getInstance().bukaMenuDekor();
        btnDekor.paint(g);
        if (GameUtil.getInstance().needShowAlertStatistik())
            alertStatistik.paint(g);
    }

    // ============================================================================ blocking

    /** True when nothing modal is up and the world and the bottom tabs may take taps. */
    public boolean notBlock() {
        return notBlock2() && !menuStatistik.isVisible() && !isShowingDekor()
                && !TransisiObject.getInstance().isMoving();
    }

    /** Like notBlock, for the statistics panel and the bottom menu themselves. */
    public boolean notBlock2() {
        return initialized && !checkPopUpOpened() && story == null && kotakFrappe == null && !isShowSplash();
    }

    /** World taps outside the menus (the flyer): notBlock with the bottom menu closed. */
    public boolean notBlockDekor() {
        return notBlock() && !boxMenuBawah.isShowing();
    }

    /** True while a modal popup is shown or about to show. */
    public boolean checkPopUpOpened() {
        return !popups.isEmpty() || (nativeAdsUI != null && nativeAdsUI.isVisible());
    }

    public boolean isShowingDekor() {
        return boxMenuDekor != null && boxMenuDekor.isShow();
    }

    public boolean isShowSplash() {
        return splashTime > 0;
    }

    // ============================================================================ owned UI

    public BoxMenuBawah getBoxMenuBawah() {
        return boxMenuBawah;
    }

    public MenuStatistik getMenuStatistik() {
        return menuStatistik;
    }

    public BoxMenuDekor getBoxMenuDekor() {
        return boxMenuDekor;
    }

    /** Opens the decoration panel (which hides the top HUD and the bottom menu). */
    public void showMenuDekor(String title, OwnUIContainer child, BaseLabelItem[] items) {
        if (boxMenuDekor == null)
            boxMenuDekor = new BoxMenuDekor();
        boxMenuBawah.forceHideMenu();
        menuAtasVisible = false;
        boxMenuDekor.showMenu(title, child, items, false);
    }

    /** Shows the top HUD again after decoration mode. */
    public void showMenuAtas() {
        menuAtasVisible = true;
    }

    public OwnActivity getActivity() {
        return parentActivity;
    }

    public void setCurAct(int act) {
        curAct = act;
    }

    public int getCurAct() {
        return curAct;
    }

    // ============================================================================ popups

    /** One popup on the stack; buttons/actions are its own extra buttons (PopUpEngine has OK and close). */
    private static final class PopUp {
        final PopUpEngine view;
        final String kode;
        OwnCallable onOk;
        OwnButton[] buttons;
        OwnCallable[] actions;

        PopUp(PopUpEngine view, String kode) {
            this.view = view;
            this.kode = kode;
        }
    }

    private final LinkedList<PopUp> popups = new LinkedList<>();

    private PopUp push(PopUpEngine view, String kode, OwnCallable onOk) {
        if (kode != null)
            view.setKode(kode);
        PopUp p = new PopUp(view, kode);
        p.onOk = onOk;
        view.showPopUp();
        popups.addLast(p);
        return p;
    }

    /** A popup whose content is a container of text rows, each with an optional button of its own. */
    private PopUp pushRows(String title, String[] rows, String[] labels, OwnCallable[] actions, String kode) {
        Typeface font = GameUtil.getInstance().textFont;
        OwnUIContainer cont = new OwnUIContainer(0, 0);
        OwnButton[] buttons = new OwnButton[rows.length];
        int y = 160;
        for (int i = 0; i < rows.length; i++) {
            boolean withButton = labels[i] != null;
            OwnUIText line = new OwnUIText(40, y, rows[i], 30, font, withButton ? 430 : 660, 0);
            cont.addChild(line);
            int h = line.getHeight() + 20;
            if (withButton) {
                // the popup (which loads PopUpEngine.btnActiveImage) is made after the rows
                buttons[i] = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_std.png"), null, 705, y - 10,
                        OwnView.Alignment.TOPRIGHT, sfxButton, labels[i], 0xFFFFFF, 0, 0f, GameUtil.getInstance().titleFont, 30);
                ((OwnButtonWithEmbededText) buttons[i]).setDyText(-20);
                cont.addChild(buttons[i]);
                h = Math.max(h, buttons[i].getHeight() + 10);
            }
            y += h;
        }
        PopUpEngine view = PopUpEngine.createPopUpOnly(title, y - 160 + 60);
        return pushWith(view, cont, buttons, actions, kode);
    }

    /** Shows view with cont laid over it; its buttons do their actions (MainGame's popup input). */
    private PopUp pushWith(PopUpEngine view, OwnUIContainer cont, OwnButton[] buttons, OwnCallable[] actions, String kode) {
        cont.setX(view.getX());
        cont.setY(view.getY());
        view.addUIContainer(cont);
        PopUp p = push(view, kode, null);
        p.buttons = buttons;
        p.actions = actions;
        return p;
    }

    /** A popup with a text and a row of buttons of its own under it. */
    private PopUp pushButtons(String title, String desc, String[] labels, OwnCallable[] actions, String kode) {
        return pushButtons(title, desc, null, labels, actions, kode);
    }

    /** The same, with a view of its own (a text field) between the text and the buttons. */
    private PopUp pushButtons(String title, String desc, OwnView field, String[] labels, OwnCallable[] actions, String kode) {
        OwnUIContainer cont = new OwnUIContainer(0, 0);
        OwnUIText text = new OwnUIText(30, 160, desc, 30, GameUtil.getInstance().textFont, 688, 0);
        text.setCenter(true);
        cont.addChild(text);
        int h = text.getHeight();
        if (field != null) {
            field.setY(190 + h);
            cont.addChild(field);
            h += field.getHeight() + 30;
        }
        PopUpEngine view = PopUpEngine.createPopUpOnly(title, h + 160);
        OwnButton[] buttons = new OwnButton[labels.length];
        for (int i = 0; i < labels.length; i++) {
            buttons[i] = new OwnButtonWithEmbededText(PopUpEngine.btnActiveImage, null,
                    view.getWidth() * (2 * i + 1) / (2 * labels.length), 190 + h, OwnView.Alignment.TOP,
                    sfxButton, labels[i], 0xFFFFFF, 0, 0f, GameUtil.getInstance().titleFont, 30);
            ((OwnButtonWithEmbededText) buttons[i]).setDyText(-20);
            cont.addChild(buttons[i]);
        }
        return pushWith(view, cont, buttons, actions, kode);
    }

    private void paintPopUps(OwnGraphics g) {
        if (popups.isEmpty())
            return;
        g.fillRect(0, 0, wCanvas, hCanvas, 0x000000, 150);
        PopUp top = popups.getLast();
        for (PopUp p : popups) {
            p.view.disableInput = p != top;
            if (p != top && p.view.isVisible())
                p.view.paint(g);
        }
        if (!top.view.isVisible()) {
            if (!top.view.isWillShow()) // hidden by someone else: gone
                popups.remove(top);
            return; // still waiting for its show
        }
        float scale = top.view.getScaleX();
        if (top.buttons != null && scale > 0.98f && scale < 1.02f) {
            for (int i = 0; i < top.buttons.length; i++) {
                if (top.buttons[i] != null && top.buttons[i].checkClick()) {
                    top.view.tryClose();
                    closePopUp(top, top.actions[i]);
                    return;
                }
            }
        }
        top.view.paint(g);
        if (!top.view.isVisible())
            closePopUp(top, tappedClose(top.view) ? null : top.onOk);
    }

    /** Whether this frame's tap, which just closed the popup, was on its close button (else OK). */
    private static boolean tappedClose(PopUpEngine view) {
        OwnImage img = PopUpEngine.btnCloseImage;
        int x = view.getX() + view.getWidth() - 10 - img.getWidth(), y = view.getY() - 37; // as PopUpEngine places it
        int tx = OwnTouchHelper.getInstance().getLastX(), ty = OwnTouchHelper.getInstance().getLastY();
        return view.isBackVisible() && tx >= x && tx <= x + img.getWidth() && ty >= y && ty <= y + img.getHeight();
    }

    private void closePopUp(PopUp p, OwnCallable action) {
        popups.remove(p);
        if (action != null)
            action.doNext();
    }

    /** The kode of the top-most popup, or null (for tests and the start log). */
    public String getTopPopUpKode() {
        return popups.isEmpty() ? null : popups.getLast().kode;
    }

    public int getPopUpCount() {
        return popups.size();
    }

    public void forceShowInfoPopUp(String title, String desc) {
        push(PopUpEngine.createPopUp(title, desc), "info", null);
    }

    public void forceShowInfoPopUp(String title, String desc, String button) {
        push(PopUpEngine.createPopUp(title, desc, button), "info", null);
    }

    /** Info popup whose OK does what its kode says ("ownlogin_fg": sign in to OwnConnect). */
    public void forceShowInfoPopUp(String title, String desc, String button, final String kode) {
        push(PopUpEngine.createPopUp(title, desc, button), kode, () -> onPopUpAction(kode, 0));
    }

    /** A lighter info popup over an open popup, which stays open under it. */
    public void forceShowInfoHoverPopUp(String title, String desc) {
        push(PopUpEngine.createPopUpNoDestroy(title, desc, "OK", true), "hover", null);
    }

    /** Two buttons; button 1 does what the kode says, button 2 just closes. */
    public void forceShowInfoPopUp2Button(String title, String desc, String button1, String button2, final String kode) {
        pushButtons(title, desc, new String[]{button1, button2},
                new OwnCallable[]{() -> onPopUpAction(kode, 0), () -> onPopUpAction(kode, 1)}, kode);
    }

    /** A purchase offer: button 1 shows the discounted price and buys "iapId"+"disc". */
    public void forceShowInfoPopUp2ButtonHarga(String title, String desc, String kode, String price, final String iapId) {
        pushButtons(title, desc, new String[]{price, text("String", "nanti", null, "Later")},
                new OwnCallable[]{() -> IAPManager.getInstance().buyItem(iapId + "disc", false), null}, kode);
    }

    /**
     * Earnings while the player was away (computed by GameUtil after a load): credited here, then
     * shown.
     */
    public void forceShowInfoPopUpUang(String amountText, OwnDisplayInteger amount, long secondsAway) {
        if (amount.compareTo(OwnDisplayInteger.valueOf(0)) <= 0)
            return; // nothing earned (no time away)
        GameUtil.getInstance().addUang(amount.toString());
        Log.i(TAG, "offline earnings credited: " + amount + " for " + secondsAway + " s away");
        String desc = text("popup", "uang_offline", "deskripsi", "While you were away for %2$s your shop earned %1$s!");
        try {
            desc = String.format(desc, amountText, TimeUtil.getInstance().printLargestPrefix(secondsAway));
        } catch (Exception e) {
            desc = amountText;
        }
        push(PopUpEngine.createPopUp(text("popup", "uang_offline", "title", "Welcome back!"), desc,
                text("popup", "uang_offline", "button", "OK")), "uang_offline", null);
    }

    public void forceShowPopUpSpecial(String title, String desc, String okText, OwnImage img) {
        PopUpEngine view = PopUpEngine.createSpecialPopUp(title, desc, okText);
        if (img != null)
            view.setHeaderImage(img);
        push(view, "special", null);
    }

    public void forceShowPopUpSpecial(String title, String desc, OwnImage img) {
        forceShowPopUpSpecial(title, desc, text("String", "ambil", null, "OK"), img);
    }

    public void setShowPopUpCorrupt() {
        showPopUpCorrupt = true;
    }

    public void setBelumKeluarinDailyGift(boolean belum) {
        belumKeluarinDailyGift = belum;
    }

    /** Actions of the popups other classes open, by kode; button 0 is OK / button 1. */
    private void onPopUpAction(String kode, int button) {
        if (button != 0) {
            if (kode.equals("cloud_conflict")) // this device's save is kept: it goes to the cloud
                GameUtil.getInstance().doSaveCloud();
            return;
        }
        switch (kode) {
            case "ownlogin_fg":
            case "tawar fg":
                runOnUiThread(() -> SDKMethods.getInstance().login("OWNCONNECT_GAME_KEY", GameUtil.getInstance().getActiveLang(), "", false));
                break;
            case "share_fg":
                GameUtil.getInstance().setUdahPernahShareFG(true);
                final String link = Connect.host + "fg.php?u=" + GameUtil.getInstance().getUserCode();
                runOnUiThread(() -> GameUtil.getInstance().shareLink(link));
                break;
            case "cloud_conflict":
                GameUtil.getInstance().doLoadCloud(GPlayService.getInstance().getTheCloudData());
                break;
            case "mini_game":
                final JSONObject o = miniGame();
                if (o != null)
                    runOnUiThread(() -> Helper.getInstance().openMeGoSwan(o.optString("package_name"), o.optString("activity_name"),
                            o.optString("message"), parentActivity.getPackageName()));
                break;
            case "keluar":
                runOnUiThread(() -> parentActivity.finish());
                break;
        }
    }

    /** Today's raw-bean gift of the week (getDailyGiftPermanent): one row per day, today's claimable. */
    public void showPopUpDailyGift(String title, String info, String info2) {
        final ArrayList<DailyGiftHalloween> days = GameUtil.getInstance().getDailyGiftPermanent();
        String[] rows = new String[days.size() + 1];
        String[] labels = new String[rows.length];
        OwnCallable[] actions = new OwnCallable[rows.length];
        boolean claimable = false;
        for (int i = 0; i < days.size(); i++) {
            final DailyGiftHalloween day = days.get(i);
            final int beans = day.isWeekend() ? 2 : 1;
            String state = day.getStatus() == 2 ? "✓" : day.getStatus() == 3 ? "-" : "";
            rows[i + 1] = day.labelPrint() + ": " + beans + " " + text("string", "hadiah_rawbean", null, "raw beans") + " " + state;
            if (day.getStatus() == 1) {
                claimable = true;
                labels[i + 1] = text("String", "ambil", null, "Take");
                actions[i + 1] = () -> {
                    GameUtil.getInstance().addRawBean(beans);
                    day.setStatus(2);
                    GameUtil.getInstance().sendEventDailyGift();
                    GameUtil.getInstance().doSave();
                };
            }
        }
        rows[0] = claimable ? info : info2;
        pushRows(title, rows, labels, actions, "daily_gift");
    }

    public void showPopUpDelegateBelanjaIAP(final IAPItem item) {
        PopUpEngine view = PopUpEngine.createPopUp(item.getName(), item.getInfo(), item.getPrice());
        if (item.isIconNotNull()) {
            view.setHeaderImage(item.getIcon());
            view.refreshButton();
        }
        push(view, "belanja_iap", () -> IAPManager.getInstance().buyItem(item.getIapID(), item.isSubs()));
    }

    /**
     * Asks for a voucher code, typed into JavaHelper's text box (TextBoxNama) and shown in the
     * popup, and has the account server check it.
     */
    public void showPopUpKodeVoucher(final String title, final String desc, final String button1, final String button2, String kode) {
        final JavaHelper helper = JavaHelper.getInstance();
        OwnLabel field = labelTextBoxNama(helper);
        pushButtons(title, desc, field, new String[]{button1, button2}, new OwnCallable[]{() -> {
            helper.hideKeyboardInput();
            helper.checkVoucher("OWNCONNECT_GAME_KEY", GameUtil.getInstance().getVersi(), helper.getCurrentTextBoxNamaString().trim());
        }, helper::hideKeyboardInput}, kode);
        helper.showKeyboardInputNama();
    }

    /** A popup's field showing what is typed into JavaHelper's text box (TextBoxNama), emptied first. */
    private OwnLabel labelTextBoxNama(final JavaHelper helper) {
        OwnLabel field = new OwnLabel(wCanvas / 2, 0, "", GameUtil.getInstance().titleFont, 0x000000, 40) {
            @Override
            protected void draw(OwnGraphics g) {
                String typed = helper.getCurrentTextBoxNamaString();
                if (!typed.equals(getText()))
                    changeText(typed);
                super.draw(g);
            }
        };
        field.setPivot(OwnView.Alignment.TOP);
        helper.clearTextBoxNama();
        return field;
    }

    /** A new game asks for the stall's name, typed into JavaHelper's text box; OK or Enter keeps it. */
    private void showPopUpNamaToko() {
        final JavaHelper helper = JavaHelper.getInstance();
        pushButtons(text("popup", "nama_toko", "title", "Your stall"), text("popup", "nama_toko", "deskripsi", "Name your coffee stall:"),
                labelTextBoxNama(helper), new String[]{text("popup", "nama_toko", "button", "OK")},
                new OwnCallable[]{() -> simpanNamaToko(helper.getCurrentTextBoxNamaString())}, "nama_toko").view.hideBtnClose();
        helper.showKeyboardInputNama();
    }

    /** The typed name becomes the stall's and is saved; an empty one keeps the default name. */
    private void simpanNamaToko(String nama) {
        JavaHelper.getInstance().hideKeyboardInput();
        if (!nama.trim().isEmpty())
            GameUtil.getInstance().setNamaToko(nama.trim());
        Log.i(TAG, "stall name: " + GameUtil.getInstance().getNamaToko());
        GameUtil.getInstance().doSave();
    }

    /** Enter in JavaHelper's text box (UI thread): the name popup takes the text as its OK does. */
    public void onTextBoxReturnValue(final String text) {
        runOnGameThread(() -> {
            PopUp top = popups.peekLast();
            if (top != null && "nama_toko".equals(top.kode) && top.view.tryClose())
                closePopUp(top, () -> simpanNamaToko(text));
        });
    }

    /** Offers a rewarded video that ends the cooldown of food-truck skill tipeSkill. */
    public void showPopUpTawarinCoolDown(final int tipeSkill) {
        pushButtons(text("popup", "tawar_cooldown", "title", "Skill cooldown"),
                text("popup", "tawar_cooldown", "deskripsi", "Watch a video to use this skill again right now?"),
                new String[]{text("popup", "tawar_cooldown", "button", "Watch"), text("String", "nanti", null, "Later")},
                new OwnCallable[]{() -> showRewardedAd(() -> Warung.getInstance().getSkills()[tipeSkill].watchAds()), null},
                "tawar_cooldown");
    }

    /** The sleeping Tako was tapped: a rewarded video wakes it (texts and time: Remote Config efek_tako). */
    public void showPopUpTawarinTako(final int dyBox) {
        String lang = GameUtil.getInstance().getActiveLang();
        JSONObject efek;
        try {
            efek = new JSONObject(RemoteConfigManager.getInstance().getString("efek_tako"));
        } catch (JSONException e) {
            efek = new JSONObject();
        }
        pushButtons(efek.optString("title-" + lang, "Wake up, Tako!"),
                String.format(efek.optString("deskripsi-" + lang, "Watch a video to give Tako a cup of coffee?")),
                new String[]{efek.optString("tombol-" + lang, "Coffee!"), text("String", "nanti", null, "Later")},
                new OwnCallable[]{() -> showRewardedAd(() -> Warung.getInstance().getTako().bangunin(dyBox)), null},
                "tawar_tako");
    }

    /** Music, sound and language; each button changes one and shows the panel again. */
    public void showSoundSettings() {
        final GameUtil game = GameUtil.getInstance();
        String change = text("String", "ganti", null, "Change");
        pushRows(text("popup", "pengaturan", "title", "Settings"),
                new String[]{text("popup", "pengaturan", "musik", "Music") + ": " + game.getBgmVolume() + "/10",
                        text("popup", "pengaturan", "suara", "Sound") + ": " + game.getSfxVolume() + "/10",
                        text("popup", "pengaturan", "bahasa", "Language") + ": " + game.getDisplayLanguage()},
                new String[]{change, change, change},
                new OwnCallable[]{
                        () -> { game.setBgmVolume((game.getBgmVolume() + 2) % 12); applyVolumes(); showSoundSettings(); },
                        () -> { game.setSfxVolume((game.getSfxVolume() + 2) % 12); applyVolumes(); showSoundSettings(); },
                        () -> { changeLanguage(); showSoundSettings(); }},
                "pengaturan");
    }

    private void changeLanguage() {
        GameUtil.getInstance().setActiveLang(GameUtil.getInstance().getActiveLang().equals("id") ? "en" : "id");
        for (Frappe f : allFrappe)
            f.updateDeskripsi();
        menuStatistik.refresh();
        boxMenuBawah.refreshButton();
        isiBerita();
        GameUtil.getInstance().doSave();
    }

    /** The HUD news ticker's lines, in the active language (again after a Remote Config fetch). */
    private void isiBerita() {
        String[] news = {"Welcome to your own coffee shop!", "Tap the stall to serve coffee faster.",
                "Upgrade the cash machine to earn more.", "Frappes make every cup worth more.",
                "Happy customers come back every day."};
        newsTv.clearAll();
        for (int i = 0; i < news.length; i++)
            newsTv.addBerita(text("String", "berita_" + (i + 1), null, news[i]));
        // and Remote Config's lines of the active language (opsi_berita_<n>_<lang>) that are not empty
        for (int i = 1; i <= 2; i++) {
            String berita = RemoteConfigManager.getInstance().getString("opsi_berita_" + i + "_" + GameUtil.getInstance().getActiveLang());
            if (!berita.isEmpty())
                newsTv.addBerita(berita);
        }
        newsTv.initialize();
    }

    public void showCredits() {
        forceShowInfoPopUp(text("popup", "kredit", "title", "Credits"),
                text("popup", "kredit", "deskripsi", "Coffee Stall"));
    }

    public void showDiaryBaristaPopUp() {
        forceShowInfoPopUp(text("label", "label_diary_barista", "title", "Diary Barista"),
                text("label", "label_diary_barista", "desk", "The baristas' stories."));
    }

    /** Explains the storage permission a screenshot share needs; OK asks for it. */
    public void showPopUpPermission() {
        push(PopUpEngine.createPopUp(text("popup", "izin_simpan", "title", "Permission"),
                        text("popup", "izin_simpan", "deskripsi", "To share a picture of your shop the game needs to save it on your phone.")),
                "izin", () -> runOnUiThread(() -> GameUtil.getInstance().doRequest()));
    }

    /** The storage permission was denied (the system still lets us ask): explain and ask again. */
    public void showPopUpPermissionGagal() {
        runOnGameThread(() -> push(PopUpEngine.createPopUp(text("popup", "izin_gagal", "title", "Permission"),
                        text("popup", "izin_gagal", "deskripsi", "Without the permission the picture can't be shared. Try again?")),
                "izin_gagal", () -> runOnUiThread(() -> GameUtil.getInstance().doRequest())));
    }

    /** The storage permission is denied for good: OK opens the app's system settings. */
    public void showPopUpSettings() {
        runOnGameThread(() -> push(PopUpEngine.createPopUp(text("popup", "izin_setting", "title", "Permission"),
                        text("popup", "izin_setting", "deskripsi", "Allow storage for this game in the settings to share pictures.")),
                "izin_setting", () -> runOnUiThread(() -> parentActivity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", parentActivity.getPackageName(), null))))));
    }

    // ============================================================================ back key, pause

    /** Back key (UI thread): closes the top-most layer on the GL thread. */
    @Override
    public void onBackPressed() {
        runOnGameThread(this::closeTopLayer);
    }

    private void closeTopLayer() {
        if (!initialized || isShowSplash())
            return;
        if (!popups.isEmpty()) {
            PopUp top = popups.getLast();
            if (top.view.isVisible() && top.view.isBackVisible() && top.view.tryClose()) {
                OwnBGMPlayer.getInstance().playSFX(sfxHidePopup);
                closePopUp(top, null);
            }
        } else if (nativeAdsUI != null && nativeAdsUI.isVisible()) {
            nativeAdsUI.hide();
            hideBrosur();
        } else if (story != null || kotakFrappe != null || TransisiObject.getInstance().isMoving()) {
            // story and box opening run to their end
        } else if (isShowingDekor()) {
            boxMenuDekor.hideMenu();
            showMenuAtas();
        } else if (menuStatistik.isVisible()) {
            menuStatistik.tryShowHideMenu();
        } else if (boxMenuBawah.isShowing()) {
            boxMenuBawah.hideMenu();
        } else {
            pushButtons(text("popup", "keluar", "title", "Exit"), text("popup", "keluar", "deskripsi", "Close the shop for now?"),
                    new String[]{text("popup", "keluar", "button1", "Yes"), text("popup", "keluar", "button2", "No")},
                    new OwnCallable[]{() -> onPopUpAction("keluar", 0), null}, "keluar");
        }
    }

    /** Activity pause (UI thread): pauses music and the GL view, then saves. */
    @Override
    public void onPause() {
        super.onPause();
        getmGLSurfaceView().onPause(); // returns once the GL thread has stopped drawing
        if (initialized)
            GameUtil.getInstance().doSave();
    }

    @Override
    public void onResume() {
        super.onResume();
        getmGLSurfaceView().onResume();
        if (curAct == 20) // a purchase screen came back without a result
            curAct = 0;
    }

    // ============================================================================ purchases

    @Override
    public void finishQuery() {
        Log.d(TAG, "purchase items queried");
    }

    @Override
    public void onItemBought(final String id, boolean consumeSuccess) {
        runOnGameThread(() -> {
            curAct = 13;
            IAPItem item = GameUtil.getInstance().getIapItemForId(id.endsWith("disc") ? id.substring(0, id.length() - 4) : id);
            if (item == null)
                item = GameUtil.getInstance().getIapPromosItemForId(id);
            if (item != null) {
                item.doReward();
                if (item.getIapID().startsWith("frappe_box_")) { // frappe_box_N is the chest of rarity N+1 (IAPItem.getInfo)
                    addChest(new Chest(Integer.parseInt(item.getIapID().substring(11)) + 1, getBoxLevel()));
                    haveNewChest = true;
                }
                if (item.getJsonIAP() != null && JavaHelper.getInstance() != null) // a bundle: no app-open ads from now on
                    JavaHelper.getInstance().setBundleAktif(true);
                forceShowInfoPopUp(text("popup", "beli_berhasil", "title", "Thank you!"),
                        String.format(text("popup", "beli_berhasil", "deskripsi", "You got %s."), item.getName()));
            } else {
                Log.w(TAG, "bought an unknown item " + id);
            }
            GameUtil.getInstance().doSave();
        });
    }

    @Override
    public void onItemBoughtAndFailedConsume(final String id) {
        runOnGameThread(() -> {
            curAct = 0;
            Log.w(TAG, "purchase of " + id + " could not be completed");
        });
    }

    // ============================================================================ frappes, chests

    /** The frappe catalogue (ids are save keys: never renumber). Lang: menu frappe/item; icon ui/icon/frappe/ic_<name>.png. */
    private static final String[] FRAPPE_NAMES = {
            "original", "mocha", "vanilla", "caramel",       // common
            "hazelnut", "matcha", "taro", "cookies",         // uncommon
            "tiramisu", "red_velvet", "avocado", "durian",   // rare
            "galaxy", "rainbow", "gold", "unicorn"};         // legendary
    private static final int[] FRAPPE_EXTRA_EFFECT = {0, 0, 0, 0, 1, 2, 3, 4, 6, 7, 5, 1, 8, 2, 3, 4};
    /** Each one's id: galaxy, the all-income frappe (type 8), is 17, the id GameUtil.getMultiplierBonus looks up. */
    private static final int[] FRAPPE_IDS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 17, 13, 14, 15};

    /** Builds the catalogue (nothing owned) and the four empty chest slots. */
    public void initializeFrappeAndChest() {
        ArrayList<Frappe> list = new ArrayList<>();
        for (int id = 0; id < FRAPPE_NAMES.length; id++) {
            int rarity = id / 4;
            // levels 1..8: one upgrade per column of Frappe's upgrade tables
            String[] harga = new String[8], efek = new String[8];
            for (int lv = 0; lv < 8; lv++) {
                harga[lv] = "" + (rarity + 1) * 5 * (lv + 1);  // coffee price bonus in tenths of a coin
                efek[lv] = "" + (rarity + 1) * 10 * (lv + 1);  // extra effect in tenths of a percent
            }
            try {
                list.add(new Frappe(FRAPPE_IDS[id], FRAPPE_NAMES[id], rarity, FRAPPE_EXTRA_EFFECT[id], harga, efek, 8));
            } catch (Exception e) {
                Log.e(TAG, "frappe " + FRAPPE_NAMES[id] + " is missing from the language file", e);
            }
        }
        allFrappe = list.toArray(new Frappe[0]);
        ownedChest = new Chest[4];
    }

    public Frappe[] getAllFrappe() {
        return allFrappe;
    }

    public void setAllFrappe(Frappe[] frappes) {
        allFrappe = frappes;
    }

    /** A copy ordered by rarity, then id. */
    public Frappe[] sortFrappe(Frappe[] frappes) {
        Frappe[] sorted = Arrays.copyOf(frappes, frappes.length);
        Arrays.sort(sorted, Comparator.comparingInt(Frappe::getRarity).thenComparingInt(Frappe::getId));
        return sorted;
    }

    public Chest[] getOwnedChest() {
        return ownedChest;
    }

    public void setOwnedChest(Chest[] chests) {
        ownedChest = chests;
    }

    /** Puts the chest in the first free slot; with all four full its cards are given at once. */
    public void addChest(Chest chest) {
        for (int i = 0; i < ownedChest.length; i++) {
            if (ownedChest[i] == null) {
                ownedChest[i] = chest;
                return;
            }
        }
        chest.generateRandomKartu(); // the cards are added as they are drawn
    }

    public void setHaveNewChest(boolean have) {
        haveNewChest = have;
    }

    public boolean isHaveNewChest() {
        return haveNewChest;
    }

    public boolean isFreeChestOnCooldown() {
        return freeChestOnCooldown;
    }

    public void setFreeChestOnCooldown(boolean onCooldown) {
        freeChestOnCooldown = onCooldown;
    }

    /** Box level (0..3, a column of Chest's tables): grows with the stalls opened. */
    public int getBoxLevel() {
        int open = 0;
        for (int id = 0; id < 16; id++)
            if (GameUtil.getInstance().isOpenStall(id))
                open++;
        return Math.max(0, Math.min(3, (open - 1) / 2));
    }

    /** The frappe editor: the frappes this stall uses, the owned ones, and the chest slots. */
    public void showPopUpEditFrappe() {
        final int warung = Warung.getInstance().getId();
        final Frappe[] used = GameUtil.getInstance().getUsedFrappe(warung);
        int nUsed = 0;
        for (Frappe f : used)
            if (f != null)
                nUsed++;
        ArrayList<String> rows = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<OwnCallable> actions = new ArrayList<>();
        for (final Frappe f : allFrappe) {
            if (!f.haveFrappe())
                continue;
            boolean inUse = f.getDipakeDiIdWarung() == warung;
            rows.add(f.getNamaFrappe() + " Lv" + f.getLevelUpgrade() + " (" + f.getJumlahYangDimiliki() + ")");
            if (inUse) {
                labels.add(text("String", "lepas", null, "Remove"));
                actions.add(() -> { f.setDipake(-1); f.setUrutan(-1); frappeChanged(); });
            } else if (nUsed < MAX_USED_FRAPPE) {
                labels.add(text("String", "pakai", null, "Use"));
                actions.add(() -> {
                    for (int slot = 0; slot < used.length; slot++)
                        if (used[slot] == null) {
                            f.setDipake(warung);
                            f.setUrutan(slot);
                            break;
                        }
                    frappeChanged();
                });
            } else {
                labels.add(null);
                actions.add(null);
            }
        }
        if (!freeChestOnCooldown) {
            rows.add(text("boxFrappe", "free_frappe_box", "judul", "Free frappe box"));
            labels.add(text("String", "buka", null, "Open"));
            actions.add(() -> {
                GameUtil.getInstance().setEndCooldownFreeChest(System.currentTimeMillis() + 4 * 60 * 60 * 1000L);
                freeChestOnCooldown = true;
                bukaChest(new Chest(0, getBoxLevel()));
            });
        } else {
            rows.add(text("boxFrappe", "free_frappe_box", "judul", "Free frappe box") + " " + GameUtil.getInstance().getFormatWaktuFreeChest());
            labels.add(null);
            actions.add(null);
        }
        for (int i = 0; i < ownedChest.length; i++) {
            final Chest c = ownedChest[i];
            final int slot = i;
            if (c == null)
                continue;
            if (!c.getSedangBuka()) {
                rows.add(c.getNamaChest() + " (" + c.getLamaBuka() + ")");
                labels.add(text("String", "mulai", null, "Start"));
                actions.add(() -> { c.startBuka(); GameUtil.getInstance().doSave(); });
            } else if (System.currentTimeMillis() >= c.getWaktuBerakhirMillis()) {
                rows.add(c.getNamaChest());
                labels.add(text("String", "buka", null, "Open"));
                actions.add(() -> { ownedChest[slot] = null; bukaChest(c); });
            } else {
                rows.add(c.getNamaChest() + " " + c.getSisaWaktu());
                labels.add(null);
                actions.add(null);
            }
        }
        haveNewChest = false;
        pushRows(text("menu", "frappe", "title", "Frappe"), rows.toArray(new String[0]), labels.toArray(new String[0]),
                actions.toArray(new OwnCallable[0]), "edit_frappe");
    }

    private void frappeChanged() {
        Warung.getInstance().setUsedFrappe(GameUtil.getInstance().getUsedFrappe(Warung.getInstance().getId()));
        boxMenuBawah.setIsiMenu();
        GameUtil.getInstance().doSave();
    }

    /** Opens a chest behind the frappe curtain; the box animation then drives the rest. */
    private void bukaChest(final Chest chest) {
        boxMenuBawah.forceHideMenu();
        TransisiObject.getInstance().doHoldMoveFrappe(() -> {
            menuAtasVisible = false;
            kotakFrappe = new AnimasiKotakFrappe(chest.getRarity(), 0.2f);
            kotakFrappe.doAnimasi(chest.generateRandomKartu());
        });
    }

    /** Detail of a frappe: level, cards, effect; upgrade, and remove when it is in use here. */
    public void showPopUpDetailFrappe(final Frappe f, boolean fromEditor, boolean inUse) {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<OwnCallable> actions = new ArrayList<>();
        String desc = frappeText(f);
        if (!f.isMaxLevel()) {
            // the price of the next level (Frappe.upgrade) and, for an extra effect, what it brings
            desc += "\n" + text("String", "tingkatkan", null, "Upgrade") + ": "
                    + Frappe.syaratUpgradeFrappeDimiliki[f.getRarity()][f.getLevelUpgrade() - 1] + " frappe + "
                    + OwnDisplayInteger.valueOf(Frappe.syaratUpgradeFrappeCoin[f.getRarity()][f.getLevelUpgrade() - 1]).printNumber(3)
                    + (f.isHaveExtraEffect() ? "\n> " + f.getDeskripsiExtraEffectNext() : "");
            labels.add(text("String", "tingkatkan", null, "Upgrade"));
            actions.add(() -> { if (f.upgrade()) frappeChanged(); });
        }
        if (inUse) {
            labels.add(text("String", "lepas", null, "Remove"));
            actions.add(() -> { f.setDipake(-1); f.setUrutan(-1); frappeChanged(); });
        }
        pushButtons(f.getNamaFrappe(), desc, labels.toArray(new String[0]), actions.toArray(new OwnCallable[0]), "detail_frappe");
    }

    public void showPopUpDetailFrappeOnly(Frappe f) {
        push(PopUpEngine.createPopUp(f.getNamaFrappe(), frappeText(f)), "detail_frappe", null);
    }

    private String frappeText(Frappe f) {
        return f.getDeskripsi() + "\nLv " + f.getLevelUpgrade() + " (" + f.getJumlahYangDimiliki() + ")" + f.getTextEfekUpgrade();
    }

    private static final int[] RARITY_COLOR = {0xFFFFFF, 0x7CFC00, 0x1E90FF, 0xFFD700};

    public void showFrappeName(int rarity, String name) {
        labelNamaFrappe.changeText(name);
        labelNamaFrappe.changeColor(RARITY_COLOR[Math.max(0, Math.min(3, rarity))]);
        labelNamaFrappe.setIsVisible(true);
    }

    public void hideFrappeName() {
        labelNamaFrappe.hide();
    }

    /** The box has given all its cards: back to the stall. */
    public void beresBukaBox() {
        kotakFrappe = null;
        labelNamaFrappe.hide();
        menuAtasVisible = true;
        boxMenuBawah.setIsiMenu();
        GameUtil.getInstance().doSave();
    }

    // ============================================================================ ads, promo

    private static final String REWARDED_AD_ID = "YOUR_REWARDED_AD_ID";

    /** Shows a rewarded video (AdsManager); onReward runs once it was watched to the end. */
    private void showRewardedAd(OwnCallable onReward) {
        AdsManager ads = AdsManager.getInstance();
        if (ads != null && ads.isRewardedLoaded()) {
            pendingReward = onReward;
            ads.showRewardedAds(REWARDED_AD_ID);
        } else {
            tryLoadAd();
            forceShowInfoPopUp(text("popup", "iklan_kosong", "title", "No video"),
                    text("popup", "iklan_kosong", "deskripsi", "There is no video right now. Try again later."));
        }
    }

    /** The rewarded video was watched (AdsManager, UI thread): its reward is given. */
    public void onFinishWatchAds() {
        runOnGameThread(() -> {
            OwnCallable reward = pendingReward;
            pendingReward = null;
            if (reward != null)
                reward.doNext();
        });
    }

    /** The rewarded video was not finished: no reward. AdsManager loads the next video itself. */
    public void onFailedToCompleteAds() {
        runOnGameThread(() -> pendingReward = null);
    }

    /** Preloads a rewarded video when none is ready. */
    public void tryLoadAd() {
        AdsManager ads = AdsManager.getInstance();
        if (ads != null && !ads.isRewardedLoaded())
            ads.loadAd(REWARDED_AD_ID);
    }

    /** A native ad's content (NativeAdsManager): the flyer then flies and shows it when tapped. */
    public void setNativeAd(String headline, String body, String callToAction, Bitmap logo, Bitmap[] images) {
        nativeAdData = new Object[]{headline, body, callToAction, logo, images};
    }

    /** The flyer was tapped: show the loaded native ad in the game's pop-up. */
    public void displayPopUpBrosur() {
        if (nativeAdData == null) {
            Log.d(TAG, "flyer tapped: no native ad loaded");
            return;
        }
        nativeAdsUI = new OwnNativeAdsUI((String) nativeAdData[0], (String) nativeAdData[1], (String) nativeAdData[2],
                (Bitmap) nativeAdData[3], (Bitmap[]) nativeAdData[4]);
        if (NativeAdsManager.getInstance() != null)
            nativeAdsUI.setAction(NativeAdsManager.getInstance().getCallToActionView());
    }

    /** After the flyer ad closed: the follow-up popup, when Remote Config turns it on. */
    public void displayPopUpBrosur2() {
        if (RemoteConfigManager.getInstance().getBoolean("enable_brosur_2"))
            forceShowInfoPopUp(text("popup", "brosur_2", "title", "Thank you!"),
                    text("popup", "brosur_2", "deskripsi", "Thanks for visiting our sponsor."));
    }

    public void hideBrosur() {
        nativeAdsUI = null;
        brosur.hide();
    }

    /** Asks NativeAdsManager for the next native ad. */
    public void reloadAd() {
        nativeAdData = null;
        if (NativeAdsManager.getInstance() != null)
            NativeAdsManager.getInstance().loadNativeAds(RemoteConfigManager.getInstance().getString("ad_id_brosur"));
    }

    public void updateImgPromo(String url) {
        imgPromo = GameUtil.getInstance().getPromoImage(url);
        Log.d(TAG, "promo image ready: " + url + (imgPromo != null ? "" : " (none)"));
    }

    // ============================================================================ story, events

    /** Plays the story of that name: its lines are a string-array of the language document. */
    public void playStory(String name) {
        Log.i(TAG, "story " + name);
        playStory(loadStory(name));
    }

    private static Story loadStory(String name) {
        return GameUtil.getInstance().changeToStory(
                XMLParser.getInstance().getStringArray(GameUtil.getInstance().getDocLang(), "string-array", "name", name));
    }

    /**
     * Plays a story (from GameUtil.changeToStory) over the stall. Its baristas are the stall's own
     * (actor id = place in the stall's row), its customers come new, parked at the left edge; the
     * first customer is the character whose attachments the story gives (attPlus).
     */
    public void playStory(Story s) {
        boxMenuBawah.forceHideMenu();
        story = s;
        story.start();
        storyStepEntered = false;
        storyPembeli.clear();
        storyCast = new OwnSprite[s.getActors().size()];
        for (StoryActor a : s.getActors()) {
            if (a.isPenjual) {
                Penjual p = Warung.getInstance().getListPenjual().get(a.id);
                a.setActorPenjual(p);
                storyCast[a.idx] = p;
            } else {
                Pembeli p = new Pembeli(a.id);
                p.setStory();
                p.setY(Warung.getInstance().getY() - 10); // where the stall's queue stands
                a.setActorPembeli(p);
                if (storyPembeli.isEmpty())
                    GameUtil.getInstance().setCurCharacterId(a.id);
                storyPembeli.add(p);
                storyCast[a.idx] = p;
            }
        }
        story.getCurStory().tryPlayVo(); // tryNext plays the voices of the later steps
    }

    public boolean isPlayingStory() {
        return story != null;
    }

    private void paintStory(OwnGraphics g) {
        if (story != null) {
            for (Pembeli p : storyPembeli)
                p.paint(g);
            try {
                if (!storyStepEntered) {
                    storyStepEntered = true;
                    enterStoryStep();
                }
                if (dialogBox != null && dialogBox.isVisible())
                    dialogBox.paint(g);
                if (story.isPesan()) {
                    // the first tap completes the typing, the next one moves on; a popup takes its own taps
                    if (!checkPopUpOpened() && OwnTouchHelper.getInstance().isTap(0, 0, wCanvas, hCanvas) && dialogBox.mayChange())
                        nextStoryStep();
                } else if (story.isTipe(0) && story.isFinishAction()) {
                    nextStoryStep();
                } // an option step waits for its answer (chooseStoryOption)
            } catch (RuntimeException e) {
                Log.e(TAG, "story stopped", e);
                endStory();
            }
        }
        int alpha = upBlinkTime > 0 ? (int) (255 * (1 - upBlinkTime * 2)) : putih ? 255 : blinkTime > 0 ? (int) (255 * blinkTime * 2) : 0;
        if (alpha > 0)
            g.fillRect(0, 0, wCanvas, hCanvas, 0xFFFFFF, alpha);
    }

    private void enterStoryStep() {
        if (story.isPesan()) {
            if (dialogBox == null)
                dialogBox = new DialogBox(hCanvas - 300);
            int actor = story.getCurStory().getActor();
            dialogBox.setX(actor != -1 && storyCast[actor] != null ? storyCast[actor].getX() : -1);
            dialogBox.setIsVisible(true);
            dialogBox.updateText((StoryText) story.getCurStory());
            return;
        }
        // the box stays up over an action between two lines of the same speaker
        if (dialogBox != null && !(story.isTipe(0) && story.checkNextPesan())) {
            dialogBox.hide();
            dialogBox.setNoBox();
        }
        if (story.isTipe(0)) {
            String action = story.getAction();
            if (action.equals("blink_putih1")) {
                upBlinkTime = 0.5f;
                putih = true;
            } else if (action.equals("blink_putih2")) {
                blinkTime = 0.5f;
                putih = false;
            } else if (action.equals("popuptajil"))
                showPopUpTajil();
            story.playAction();
        } else {
            StoryOption o = (StoryOption) story.getCurStory();
            String[] next = o.getListNextStory();
            OwnCallable[] actions = new OwnCallable[next.length];
            for (int i = 0; i < next.length; i++) {
                final String n = next[i];
                actions[i] = () -> chooseStoryOption(n);
            }
            pushButtons(o.getNamaOrang(), o.getTextNgomong(), o.getListJawaban(), actions, "story_option").view.hideBtnClose();
        }
    }

    /** An answer was tapped: the story it names follows (its steps use this story's actors). */
    private void chooseStoryOption(String next) {
        Log.i(TAG, "story answer: " + next);
        story.appendStory(loadStory(next));
        nextStoryStep();
    }

    private void nextStoryStep() {
        story.playOnFinish();
        if (story != null && story.tryNext())
            storyStepEntered = false;
        else
            endStory();
    }

    /** Ends the story: its customers go, the stall's baristas go back to work, the box closes. */
    public void endStory() {
        for (StoryActor a : story.getActors())
            if (a.isPenjual)
                a.doAction("finish");
        story = null;
        storyPembeli.clear();
        putih = false;
        if (dialogBox != null) {
            dialogBox.hide();
            dialogBox.setNoBox();
        }
    }

    private void showPopUpTajil() {
        tajilChosen = false;
        String[] rows = new String[3], labels = new String[3];
        OwnCallable[] actions = new OwnCallable[3];
        for (int i = 0; i < 3; i++) {
            final int tipe = i;
            rows[i] = text("String", "tajil_" + i, null, "Snack " + (i + 1));
            labels[i] = text("String", "pakai", null, "Choose");
            actions[i] = () -> { Warung.getInstance().getDataTajil().startTajil(tipe); tajilChosen = true; };
        }
        PopUp p = pushRows(text("popup", "tajil", "title", "Snacks"), rows, labels, actions, "tajil");
        p.view.hideBtnClose();
    }

    public boolean udahPilihOpsiTajil() {
        return tajilChosen;
    }

    public boolean isBlink() {
        return blinkTime > 0;
    }

    public boolean isUpBlink() {
        return upBlinkTime > 0;
    }

    /** Coffee fever (stall taps pay double, Warung.bayarTap): runs while its banner drains, 10 s. */
    public void startDemamKopi() {
        demamKopi = true;
        demamKopiTime = 10f;
    }

    public boolean isDemamKopi() {
        return demamKopi;
    }

    /** Stall taps in a row, each within TAP_DEMAM_KOPI_JEDA s of the last, that bring on the coffee fever. */
    private static final int TAP_DEMAM_KOPI = 30;
    private static final float TAP_DEMAM_KOPI_JEDA = 0.5f;

    /** A tap on the stall (Warung): a quick run of taps shows the coffee-fever banner, which calls startDemamKopi when it turns. */
    public void hitungTapDemamKopi() {
        if (demamKopi || demamKopiObject.isVisible())
            return;
        if (tapDemamKopiJeda <= 0)
            tapDemamKopi = 0;
        tapDemamKopiJeda = TAP_DEMAM_KOPI_JEDA;
        if (++tapDemamKopi >= TAP_DEMAM_KOPI) {
            tapDemamKopi = 0;
            demamKopiObject.muncul(text("String", "demam_kopi", null, "Coffee Fever!"), 300 + parentActivity.getNotchHeight());
        }
    }

    /** Display name of a reward descriptor {"tipe":…, "id"/"quantity":…}. */
    public String getItemName(JSONObject reward) throws JSONException {
        String tipe = reward.getString("tipe");
        String qty = reward.optString("quantity", "1");
        switch (tipe) {
            case "frappe":
                for (Frappe f : allFrappe)
                    if (f.getId() == reward.getInt("id"))
                        return qty + " " + f.getNamaFrappe();
                return qty + " frappe";
            case "box_frappe":
                String[] boxes = {"free_frappe_box", "frappe_mail_box", "frappe_wooden_box", "ultimate_frappe_box"};
                return text("boxFrappe", boxes[Math.min(3, reward.optInt("rarity", 0))], "judul", "Frappe box");
            case "iap":
                IAPItem item = GameUtil.getInstance().getIapItemForId(reward.getString("id"));
                return item != null ? item.getName() : reward.getString("id");
            case "waktu":
                return TimeUtil.getInstance().printLargestPrefix(reward.getLong("quantity"));
            default:
                return qty + " " + text("string", "hadiah_" + tipe, null, tipe.replace('_', ' '));
        }
    }

    /** After Google sign-in: the next save compares with the cloud copy (GameUtil.doSave). */
    public void tryCekCloud() {
        runOnGameThread(() -> GameUtil.getInstance().doSave());
    }

    /** Remote Config fetched: things that read it refresh. */
    public void onFetchFinish() {
        runOnGameThread(() -> {
            if (initialized) {
                menuStatistik.refresh();
                isiBerita();
            }
        });
    }

    /** The partner game's challenge (Remote Config mini_game_data) while it runs, else null. */
    private JSONObject miniGame() {
        try {
            if (!RemoteConfigManager.getInstance().getBoolean("is_punya_mini_game"))
                return null;
            JSONObject o = new JSONObject(RemoteConfigManager.getInstance().getString("mini_game_data"));
            long now = System.currentTimeMillis();
            if (o.optBoolean("isAvailableAndroid") && now >= Warung.millisTanggal(o.getString("tanggal_mulai"))
                    && now < Warung.millisTanggal(o.getString("tanggal_berakhir")))
                return o;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** A popup of mini_game_data ("popup-info", "popup-win"...) in the active language; its button plays again unless it is "info". */
    private void showPopUpMiniGame(JSONObject o, String popup, String kode, Object... args) {
        String lang = GameUtil.getInstance().getActiveLang();
        JSONObject p = o.optJSONObject(popup);
        if (p != null)
            forceShowInfoPopUp(p.optString("title-" + lang), String.format(p.optString("info-" + lang), args), p.optString("btn-" + lang), kode);
    }

    /** The mini-game row of the missions tab (custom button text): it shows the challenge and offers to play. */
    public ItemDataHelper getBarisMiniGame() {
        final JSONObject o = miniGame();
        if (o == null)
            return null;
        String lang = GameUtil.getInstance().getActiveLang();
        ItemDataHelper h = new ItemDataHelper("ui/ui_ic_mission.png", "ui/lbl_default.png", o.optString("label-" + lang), o.optString("desk-" + lang),
                Warung.TANPA_SYARAT, () -> showPopUpMiniGame(o, TimeUtil.getInstance().sudahGantiHari(GameUtil.getInstance().getLastSuccessMiniGame())
                        ? "popup-info" : "popup-info-win", "mini_game"), 10);
        h.setButtonText(o.optString("btn-" + lang));
        h.setLabelImage(GameUtil.getInstance().getImageLabelMiniGame()); // null until it is downloaded: the plain label
        return h;
    }

    /**
     * Result of the mini game started with request code 5000: its score. Reaching target_score
     * wins the reward once a day (collected in the special menu); a score below it may retry.
     */
    public void onMiniGameResult(final int score) {
        runOnGameThread(() -> {
            JSONObject o = miniGame();
            if (o == null)
                return;
            if (score < o.optInt("target_score")) {
                showPopUpMiniGame(o, "popup-lose", "mini_game", score);
            } else if (!TimeUtil.getInstance().sudahGantiHari(GameUtil.getInstance().getLastSuccessMiniGame())) {
                showPopUpMiniGame(o, "popup-done", "mini_game", score);
            } else {
                GameUtil.getInstance().setLastSuccessMiniGame(System.currentTimeMillis());
                try {
                    JSONArray hadiah = o.getJSONObject("reward").getJSONArray("hadiah");
                    for (int i = 0; i < hadiah.length(); i++)
                        Warung.getInstance().beriHadiah(hadiah.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showPopUpMiniGame(o, "popup-win", "info", score);
                GameUtil.getInstance().doSave();
            }
        });
    }

    // ============================================================================ friendly gift

    /** Tells the account server that a friend's link (user code giftCode) brought this player. */
    private void sendFriendGift() {
        final String code = giftCode;
        giftCode = null;
        Log.i(TAG, "friendly gift link of " + code);
        if (JavaHelper.getInstance() != null)
            runOnUiThread(() -> JavaHelper.getInstance().friendGetGift("fg.php", "OWNCONNECT_GAME_KEY", code));
    }

    /** Gifts friends earned this player (JavaHelper's claim): each is worth reward_fg seconds of income. */
    public void giveFriendGifts(int n) {
        long seconds = Long.parseLong(RemoteConfigManager.getInstance().getString("reward_fg")) * n;
        giveIncome("" + seconds, text("label", "friendly_gift", "title", "Friendly gift"),
                text("popup", "fg_diterima", "deskripsi", "Your friends visited your shop: +%s!"));
    }

    /** Pays seconds of income, shows it in a popup (title, and info with the amount for %s) and saves. */
    public void giveIncome(String seconds, String title, String info) {
        String uang = GameUtil.getInstance().getRevenueFor(seconds);
        GameUtil.getInstance().addUang(uang);
        forceShowInfoPopUp(title, String.format(info, OwnDisplayInteger.valueOf(uang).printNumber(3)));
        GameUtil.getInstance().doSave();
    }

    // ============================================================================ text

    /**
     * A text of the language file ({@code /resources/<tag>[@name=name]}, its child element when
     * child is not null), or fallback when the file lacks it.
     */
    private static String text(String tag, String name, String child, String fallback) {
        try {
            XMLDocument doc = GameUtil.getInstance().getDocLang();
            if (child == null)
                return XMLParser.getInstance().getString(doc, tag, "name", name);
            Node node = XMLParser.getInstance().getNode(doc, tag, "name", name);
            return node == null ? fallback : XMLParser.getInstance().getString(node, child);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
