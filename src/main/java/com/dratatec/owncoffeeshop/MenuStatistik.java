/*
 * Builds and runs a menu panel that slides up over the game. It holds a row of four GPlayService
 * buttons, three right-hand buttons plus btnOwn, a stats book, and four LabelMission entries
 * (diary, komik, friendly gift, kode voucher). Each entry runs an OwnCallable delegate when
 * clicked. Texts come from the current language document through XMLParser and from
 * RemoteConfigManager; they are read in the constructor and read again by refresh() and
 * showMenu(), so changes appear the next time the menu opens. While visible, update() scrolls root
 * and polls every button and entry each frame, and paint() draws the backdrop and drops the news
 * alert.
 */
package com.dratatec.owncoffeeshop;

import android.content.Intent;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.googlesdk.OwnAnalytics;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnView;
import com.dratatec.ownconnectsdk.SDKMethods;

import org.w3c.dom.Node;

public class MenuStatistik extends OwnUIContainer {
    /**
     * Parent of every scrollable child; update() moves it with setY, while the background image
     * added directly to this panel is not moved by that call.
     */
    private OwnUIContainer root = new OwnUIContainer(0, 0);
    private OwnButton btnOwn;
    /**
     * Index order is relied on by update(): 0 connects or disconnects, 1 opens achievements, 2 the
     * leaderboard, 3 cloud data.
     */
    private OwnButton[] btnGPlay;
    /**
     * Index 0 opens sound settings, 1 credits and 2 news; index 2 is hidden when remote config
     * btn_news is false.
     */
    private OwnButton[] btnSettings;

    private OwnUIContainer contDiary;
    private LabelMission labelDiary;

    private OwnUIContainer contKomik;
    private LabelMission labelKomik;
    private Alert alertKomik;

    private OwnUIContainer contFriendlyGift;
    private LabelMission labelFG;
    private OwnLabel textFriendlyGift;

    private OwnUIContainer contKodeVoucher;
    private LabelMission labelKodeVoucher;
    private OwnLabel textKodeVoucher;

    private OwnUIContainer contStatistik;
    private OwnLabel textStatistik;
    /**
     * The three stat lines inside contIsi, rewritten by refresh() and showMenu(): the
     * total_penghasilan, harga_kopi and penghasilan_per_menit lines, in that order.
     */
    private OwnLabel[] labels;
    private Alert alertNews;
    /**
     * Set when the news button is pressed; from then on paint() detaches alertNews on every frame.
     */
    private boolean isNewsClicked = false;

    public MenuStatistik() {
        // Starts at y = screen height, just below the visible area, which is also where hideMenu()
        // sends it.
        super(0, GraphicUtilities.getInstance().getHeight());

        addChild(root);

        OwnImage img = ImagePool.getInstance().loadImage("ui/ui_BgBawah.png");
        addChild(new OwnUIStaticImage(img, 0, 0));

        // Starts hidden, so the first tryShowHideMenu() call takes the show branch.
        hide();

        btnGPlay = new OwnButton[4];
        btnSettings = new OwnButton[3];
        String fileName[] = {
                "ui3_ic_playgames.png",
                "ui3_ic_achievements.png",
                "ui3_ic_leaderboard.png",
                "ui3_ic_cloud.png"
        };
        for (int i = 0; i < btnGPlay.length; i++) {
            OwnImage imgA = ImagePool.getInstance().loadImage("ui/dummy ui/settings/tb2ui_btn_playservice.png");
            OwnImage img2 = ImagePool.getInstance().loadImage("ui/dummy ui/settings/btn_small_abu.png");
            // Placed 94 px apart from the left edge at y = 60, giving x values 8, 102, 196 and
            // 290.
            btnGPlay[i] = new OwnButton(imgA, null, img2, 8 + (i * 94), 60, OwnView.Alignment.TOPLEFT, MainGame.sfxButton);
            btnGPlay[i].setIconImage(ImagePool.getInstance().loadImage("ui/dummy ui/settings/" + fileName[i]), 0, -10);
            root.addChild(btnGPlay[i]);
        }

        String fileName2[] = {
                "ui3_ic_settings.png",
                "ui3_ic_credits.png",
                "ui3_ic_NEWS.png"
        };
        for (int i = 0; i < btnSettings.length; i++) {
            OwnImage imgA = ImagePool.getInstance().loadImage("ui/dummy ui/settings/tb2ui_btn_playservice.png");
            // Right-aligned and counted from the right edge; with screen width W the x values are
            // W-8, W-102 and W-196.
            btnSettings[i] = new OwnButton(imgA, null, GraphicUtilities.getInstance().getWidth() - 8 - (i * 94), 60, OwnView.Alignment.TOPRIGHT);
            btnSettings[i].setIconImage(ImagePool.getInstance().loadImage("ui/dummy ui/settings/" + fileName2[i]), 0, -10);
            root.addChild(btnSettings[i]);
        }

        OwnImage imgOwn = ImagePool.getInstance().loadImage("ui/dummy ui/settings/tb2ui_btn_owncon.png");
        // W-8-282 is W-290, and 282 is three 94 px steps, so btnOwn takes the next slot after the
        // three btnSettings buttons.
        btnOwn = new OwnButton(imgOwn, null, GraphicUtilities.getInstance().getWidth() - 8 - 282, 60, OwnView.Alignment.TOPRIGHT);
        root.addChild(btnOwn);

        if (!RemoteConfigManager.getInstance().getBoolean("btn_news"))
            btnSettings[2].hide();

        // ************************ Diary Barista ******************
        Node diary = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "label", "name", "label_diary_barista");

        // The y of 200 is only a start value; showMenu() sets the final y of every entry container
        // each time the menu opens.
        contDiary = new OwnUIContainer(4, 200);
        OwnImage box1 = ImagePool.getInstance().loadImage("ui/daily gift/ui_clan_notifAsosiasi.png");
        contDiary.addChild(new OwnUIStaticImage(box1, 11, 0));

        OwnLabel lblJudul = new OwnLabel(380, 40, "- Menu -", GameUtil.getInstance().titleFont, 0xffffff, 35);
        lblJudul.setPivot(OwnView.Alignment.TOP);
        contDiary.addChild(lblJudul);

        root.addChild(contDiary);

        // Runs only when update() sees a click on labelDiary, and opens MainGame's diary popup.
        OwnCallable diaryDelegate = new OwnCallable() {
            @Override
            public void doNext() {
                ((MainGame) OwnGameController.Instance).showDiaryBaristaPopUp();
            }
        };
        String titleDiary,
                descDiary;
        titleDiary = XMLParser.getInstance().getString(diary, "title");
        descDiary = XMLParser.getInstance().getString(diary, "desk");

        ItemDataHelper idlDiary = new ItemDataHelper("ui/diary barista/ic_diarybarista.png",
                "friendly gift/lbl_FriendlyGift.png", titleDiary, descDiary, null, diaryDelegate, 5);

        // Each of the four entries sits at (0, 60) inside its own container, so its screen
        // position depends only on that container's y.
        labelDiary = new LabelMission(0, 60, idlDiary);
        labelDiary.changeButtonText(XMLParser.getInstance().getString(diary, "button"));
        contDiary.addChild(labelDiary);
        contDiary.setIsVisible(true);

        //************************ Diary Barista BEND *************************

        //********************** Komik Strip **********************************
        contKomik = new OwnUIContainer(4, 200);
        root.addChild(contKomik);

        OwnCallable komikDelegate = new OwnCallable() {
            @Override
            public void doNext() {
                OwnAnalytics.Instance.setScreen("liat_komik");
                // The activity is started through runOnUiThread instead of directly from the
                // update() call that runs this delegate.
                MainActivity.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent comic = new Intent(MainActivity.mainActivity, ComicActivity.class);
                        comic.putExtra("url", RemoteConfigManager.getInstance().getString("news_url_2"));
                        MainActivity.mainActivity.startActivity(comic);

                        // Repeats the check used when alertKomik was attached below, so the alert
                        // is only detached on the same days it was shown.
                        if (TimeUtil.getInstance().isMonday710()) {
                            labelKomik.detachChild(alertKomik);
                        }
                    }
                });
            }
        };
        Node komik = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "label", "name", "label_komik_strip");

        String titleKomik,
                descKomik;
        titleKomik = XMLParser.getInstance().getString(komik, "title");
        descKomik = XMLParser.getInstance().getString(komik, "desk");

        ItemDataHelper idlKomik = new ItemDataHelper("ui/icon/ic_owncoffeestrip.png",
                "friendly gift/lbl_FriendlyGift.png", titleKomik, descKomik, null, komikDelegate, 5);

        labelKomik = new LabelMission(0, 60, idlKomik);
        labelKomik.changeButtonText(XMLParser.getInstance().getString(komik, "button"));
        contKomik.addChild(labelKomik);
        contKomik.setIsVisible(true);
        // The container takes the entry's height because the height sums in the constructor and in
        // showMenu() read contKomik.getHeight().
        contKomik.setHeight(labelKomik.getHeight());

        alertKomik = new Alert();
        alertKomik.setY(10);
        alertKomik.setX(10);
        if (TimeUtil.getInstance().isMonday710()) labelKomik.addChild(alertKomik);

        //*********************** Komik Strip BEND ****************************
        //*********************** Friendly Gift *******************************
        contFriendlyGift = new OwnUIContainer(4, 200);

        // The remote value is parsed as an int and divided by 3600 with integer division: "7200"
        // gives 2 and "5400" gives 1, with the remainder dropped. A non-numeric value throws
        // NumberFormatException here.
        int jam_reward_fg = Integer.parseInt(RemoteConfigManager.getInstance().getString("reward_fg")) / 3600;
        String title_friendly_gift = XMLParser.getInstance().getString
                (GameUtil.getInstance().getDocLang(), "String", "name", "friendly_gift");
        textFriendlyGift = new OwnLabel(380, 40, title_friendly_gift, GameUtil.getInstance().titleFont, 0xffffff, 35);
        textFriendlyGift.setPivot(OwnView.Alignment.TOP);

        root.addChild(contFriendlyGift);

        Node friendlyGift = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "label", "name", "friendly_gift");

        // Both branches open a two-button popup through MainGame. The last argument is the tag
        // string that identifies the popup, "share_fg" or "tawar fg".
        OwnCallable fgDelegate = new OwnCallable() {
            @Override
            public void doNext() {
                OwnAnalytics.Instance.setScreen("try_share_fg");
                Node friendlyGift = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "label", "name", "friendly_gift");
                // The login flag is read at click time, so the popup shown follows the current
                // session even when the entry text was built earlier.
                if (SDKMethods.getInstance().isLogin) {
                    Node info = XMLParser.getInstance().getNode(friendlyGift, "info");
                    ((MainGame) OwnGameController.Instance).forceShowInfoPopUp2Button(
                            XMLParser.getInstance().getString(friendlyGift, "title"),
                            String.format(XMLParser.getInstance().getString(info, "desk"), jam_reward_fg),
                            XMLParser.getInstance().getString(info, "button1"),
                            XMLParser.getInstance().getString(info, "button2"),
                            "share_fg");
                } else {
                    Node popup = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "popup", "name", "popup_tawar_fg");
                    String titlePopUp = XMLParser.getInstance().getString(popup, "title");
                    // String.format with no arguments still interprets format specifiers in the
                    // text, so for example "%%" in desk becomes "%".
                    String descPopUp = String.format(XMLParser.getInstance().getString(popup, "desk"));
                    String btnPopUp1 = XMLParser.getInstance().getString(popup, "button1");
                    String btnPopUp2 = XMLParser.getInstance().getString(popup, "button2");
                    ((MainGame) OwnGameController.Instance).forceShowInfoPopUp2Button(
                            titlePopUp,
                            descPopUp,
                            btnPopUp1,
                            btnPopUp2,
                            "tawar fg"
                    );
                }
            }
        };


        String titleFG,
                descFG;
        titleFG = XMLParser.getInstance().getString(friendlyGift, "title");
        descFG = String.format(XMLParser.getInstance().getString(friendlyGift, "desk"), jam_reward_fg);

        ItemDataHelper idlFG = new ItemDataHelper("ui/daily gift/daily gift item icon_kopi_premium_xs.png",
                "friendly gift/lbl_FriendlyGift.png", titleFG, descFG, null, fgDelegate, 5);
        idlFG.setDelegateInfo(fgDelegate);
        labelFG = new LabelMission(0, 60, idlFG);
        contFriendlyGift.addChild(labelFG);
        contFriendlyGift.setIsVisible(true);

        //********************** Friendly Gift BEND ****************************
        //******************** Kode Voucher ***********************************
        Node kodevoucher = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "label", "name", "label_kode_voucher");
        // The y of 437 is replaced by showMenu(), which stacks this container last.
        contKodeVoucher = new OwnUIContainer(4, 437);
        String titleKodeVoucher = XMLParser.getInstance().getString(kodevoucher, "title");
        textKodeVoucher = new OwnLabel(380, 40, titleKodeVoucher, GameUtil.getInstance().titleFont, 0xffffff, 35);
        textKodeVoucher.setPivot(OwnView.Alignment.TOP);

        root.addChild(contKodeVoucher);

        OwnCallable kodeVoucherDelegate = new OwnCallable() {
            @Override
            public void doNext() {
                Node kodevoucher = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "label", "name", "label_kode_voucher");
                // When signed in, the voucher popup uses desk2 and is tagged "claimVoucher".
                // Otherwise a one-button info popup uses desk1 and button3 and is tagged
                // "ownlogin_fg".
                if (SDKMethods.getInstance().isLogin) {
                    Node kodevoucherInfo = XMLParser.getInstance().getNode(kodevoucher, "info");
                    ((MainGame) OwnGameController.Instance).showPopUpKodeVoucher(
                            XMLParser.getInstance().getString(kodevoucher, "title"),
                            String.format(XMLParser.getInstance().getString(kodevoucherInfo, "desk2")),
                            XMLParser.getInstance().getString(kodevoucherInfo, "button1"),
                            XMLParser.getInstance().getString(kodevoucherInfo, "button2"),
                            "claimVoucher");
                } else {
                    Node kodevoucherInfo = XMLParser.getInstance().getNode(kodevoucher, "info");
                    ((MainGame) OwnGameController.Instance).forceShowInfoPopUp(
                            XMLParser.getInstance().getString(kodevoucher, "title"),
                            String.format(XMLParser.getInstance().getString(kodevoucherInfo, "desk1")),
                            XMLParser.getInstance().getString(kodevoucherInfo, "button3"),
                            "ownlogin_fg");
                }
            }
        };

        String titleDescKodeVoucher,
                descKodeVoucher;
        titleDescKodeVoucher = XMLParser.getInstance().getString(kodevoucher, "title");
        // desk2 is used when signed in and desk1 otherwise; refresh() and showMenu() pick again,
        // so the text follows later sign-in changes.
        if (SDKMethods.getInstance().isLogin) descKodeVoucher = XMLParser.getInstance().getString(kodevoucher, "desk2");
        else descKodeVoucher = XMLParser.getInstance().getString(kodevoucher, "desk1");

        ItemDataHelper idlKodeVoucher = new ItemDataHelper("ui/icon/ic_codeVoucher.png",
                "friendly gift/lbl_FriendlyGift.png", titleDescKodeVoucher, descKodeVoucher, null, kodeVoucherDelegate, 6);

        labelKodeVoucher = new LabelMission(0, 60, idlKodeVoucher);
        contKodeVoucher.addChild(labelKodeVoucher);

        //******************** Kode Voucher  BEND ******************************
        contStatistik = new OwnUIContainer(0, 674);
        OwnImage box = ImagePool.getInstance().loadImage("ui/daily gift/ui_clan_notifAsosiasi.png");
        contStatistik.addChild(new OwnUIStaticImage(box, 11, 0));

        String statistikTitle = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang()
                , "String", "name", "judul_statistik");
        // judul_statistik is a format string, filled with the toko text when the Warung id is 1
        // and with the kios text for any other id.
        statistikTitle = String.format(statistikTitle,
                Warung.getInstance().getId() == 1
                        ? XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "toko")
                        : XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "kios"));
        textStatistik = new OwnLabel(380, 40, statistikTitle, GameUtil.getInstance().titleFont, 0xffffff, 35);
        textStatistik.setPivot(OwnView.Alignment.TOP);
        contStatistik.addChild(textStatistik);

        OwnImage img1_ = ImagePool.getInstance().loadImage("ui/dummy ui/settings/tb2ui_buku_info_top.png");
        OwnUIStaticImage ovr1 = new OwnUIStaticImage(img1_, 0, 0);
        OwnUIStaticImage[] ovr = new OwnUIStaticImage[5];
        OwnUIContainer contIsi = new OwnUIContainer(4, 67);
        // yy tracks the bottom of the image stack, starting just below the top image.
        int yy = ovr1.getY() + ovr1.getHeight();
        for (int i = 0; i < ovr.length; i++) {
            OwnImage img2 = ImagePool.getInstance().loadImage("ui/dummy ui/settings/tb2ui_buku_info_mid.png");
            ovr[i] = new OwnUIStaticImage(img2, 0, yy);
            // Every middle image uses the same file, so stepping by ovr[0]'s height keeps the
            // stack even. After the loop yy equals top height + 5 × mid height, where ovr2 is
            // placed.
            yy += ovr[0].getHeight();
            contIsi.addChild(ovr[i]);
        }

        labels = new OwnLabel[3];

        // Each stat line sits 30 px below the top of its slot. With a top height of 100 and a mid
        // height of 80, the three labels land at y 130, 210 and 290.
        int yLabel = ovr1.getY() + ovr1.getHeight() + 30;
        String totPenghasilanTitle = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "total_penghasilan");
        String desc = totPenghasilanTitle + ": " + GameUtil.getInstance().getUangAllTime().printNumber();
        OwnLabel lbl1 = new OwnLabel(30, yLabel, desc, GameUtil.getInstance().textFont, 0x000000, 28);
        contIsi.addChild(lbl1);
        labels[0] = lbl1;

        yLabel = ovr1.getY() + ovr1.getHeight() + ovr[0].getHeight() + 30;
        String hargaPerKopiTitle = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "harga_kopi");
        desc = hargaPerKopiTitle + ": " + Warung.getInstance().getDisplayHargaKopi();
        OwnLabel lbl2 = new OwnLabel(30, yLabel, desc, GameUtil.getInstance().textFont, 0x000000, 28);
        contIsi.addChild(lbl2);
        labels[1] = lbl2;

        yLabel = ovr1.getY() + ovr1.getHeight() + ovr[0].getHeight() * 2 + 30;
        String pointPerMenitTitle = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "penghasilan_per_menit");
        desc = pointPerMenitTitle + ": " + Warung.getInstance().getDisplayPpm();
        OwnLabel lbl3 = new OwnLabel(30, yLabel, desc, GameUtil.getInstance().textFont, 0x000000, 28);
        contIsi.addChild(lbl3);
        labels[2] = lbl3;

        alertNews = new Alert();
        alertNews.setY(60);
        // Placed at y = 60 like the top button row, at x = W-296 from the left, and attached to
        // root so it scrolls with the buttons.
        alertNews.setX(GraphicUtilities.getInstance().getWidth() - 296);
        // Shown only while the remote news id is newer than the last one read.
        if (GameUtil.getInstance().needShowAlertStatistik())
            root.addChild(alertNews);

        OwnImage img3_ = ImagePool.getInstance().loadImage("ui/dummy ui/settings/tb2ui_buku_info_btm.png");
        OwnUIStaticImage ovr2 = new OwnUIStaticImage(img3_, 0, yy);
        // The height is top + five mids + bottom; for example 100 + 5 × 80 + 60 gives 560.
        contIsi.setHeight(ovr2.getHeight() + ovr1.getHeight() + ovr[0].getHeight() * 5);

        contIsi.addChild(ovr1);
        contIsi.addChild(ovr2);

        // contStatistik's height feeds the scroll extent held in height, so changing the book's
        // size changes how far root can scroll.
        contStatistik.setHeight(contIsi.getHeight() + 60);
        contStatistik.addChild(contIsi);

        root.addChild(contStatistik);

        // height is the scroll extent read by update(); showMenu() recomputes it from a base of
        // 931 every time the menu opens.
        height = 1037 + contStatistik.getHeight() + contKomik.getHeight();
    }

    /**
     * Re-reads every text from the current language document and the live Warung and money values.
     * It also sets the four GPlayService buttons' interactable flag from the connection state.
     * showMenu() calls it on every open.
     */
    public void refresh() {
        labels[0].changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "total_penghasilan") + ": " + GameUtil.getInstance().getUangAllTime().printNumber());
        labels[1].changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "harga_kopi") + ": " + Warung.getInstance().getDisplayHargaKopi());
        labels[2].changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "penghasilan_per_menit") + ": " + Warung.getInstance().getDisplayPpm());

        // Same integer division as in the constructor; the hour count is formatted into the
        // friendly gift description below.
        int jam_reward_fg = Integer.parseInt(RemoteConfigManager.getInstance().getString("reward_fg")) / 3600;
        textFriendlyGift.changeText(XMLParser.getInstance().getString
                (GameUtil.getInstance().getDocLang(), "String", "name", "friendly_gift"));

        String statistikTitle = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang()
                , "String", "name", "judul_statistik");
        statistikTitle = String.format(statistikTitle,
                Warung.getInstance().getId() == 1
                        ? XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "toko")
                        : XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "kios"));
        textStatistik.changeText(statistikTitle);

        Node diary = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),
                "label", "name", "label_diary_barista");
        labelDiary.changeDescription(XMLParser.getInstance().getString(diary, "desk"));
        labelDiary.changeTitle(XMLParser.getInstance().getString(diary, "title"));
        labelDiary.changeButtonText(XMLParser.getInstance().getString(diary, "button"));

        Node komik = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),
                "label", "name", "label_komik_strip");
        labelKomik.changeDescription(XMLParser.getInstance().getString(komik, "desk"));
        labelKomik.changeTitle(XMLParser.getInstance().getString(komik, "title"));
        labelKomik.changeButtonText(XMLParser.getInstance().getString(komik, "button"));

        Node friendlyGift = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),
                "label", "name", "friendly_gift");
        labelFG.changeDescription(String.format(XMLParser.getInstance().getString(friendlyGift, "desk"), jam_reward_fg));
        labelFG.changeTitle(XMLParser.getInstance().getString(friendlyGift, "title"));
        labelFG.changeButtonText(XMLParser.getInstance().getString(friendlyGift, "button"));

        Node kodeVoucher = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),
                "label", "name", "label_kode_voucher");
        labelKodeVoucher.changeDescription(SDKMethods.getInstance().isLogin
                ? XMLParser.getInstance().getString(kodeVoucher, "desk2")
                : XMLParser.getInstance().getString(kodeVoucher, "desk1")
        );
        labelKodeVoucher.changeTitle(XMLParser.getInstance().getString(kodeVoucher, "title"));
        labelKodeVoucher.changeButtonText(XMLParser.getInstance().getString(kodeVoucher, "button"));


        // Disabled buttons are still polled in update() through forceCheck(), which briefly
        // enables them to read a click.
        if (GPlayService.getInstance().isGoogleAccountConnected()) {
            for (int i = 0; i < btnGPlay.length; i++) {
                btnGPlay[i].setInteractable(true);
            }
        } else {
            for (int i = 0; i < btnGPlay.length; i++) {
                btnGPlay[i].setInteractable(false);
            }
        }
    }

    /**
     * Returns true when the panel was visible and starts sliding away, and false when it starts
     * showing. isVisible() stays true during the hide animation, so a call made before that
     * animation ends takes the hide branch again.
     */
    public boolean tryShowHideMenu() {
        if (isVisible()) {
            hideMenu();
            return true;
        } else {
            showMenu();
            return false;
        }
    }

    private void hideMenu() {
        // Slides to y = screen height over 0.5 s. hide() is called only when the animation
        // finishes, so the panel is still drawn and polled by update() during the slide.
        OwnAnimation an = OwnAnimation.createMoveYAnimation(this, GraphicUtilities.getInstance().getHeight(), 0.5f);
        an.setListener(new OwnAnimationListener() {
            @Override
            public void onAnimationFinished(OwnAnimation animation) {
                hide();
            }
        });
        an.play();
    }

    private void showMenu() {
        // the book's title names the stall shown now
        refresh();
        labels[0].changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "total_penghasilan") + ": " + GameUtil.getInstance().getUangAllTime().printNumber());
        labels[1].changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "harga_kopi") + ": " + Warung.getInstance().getDisplayHargaKopi());
        labels[2].changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "penghasilan_per_menit") + ": " + Warung.getInstance().getDisplayPpm());
        // Made visible before the animation starts, so the panel is drawn while it slides to 156
        // px below the top plus the notch height.
        setIsVisible(true);
        OwnAnimation an = OwnAnimation.createMoveYAnimation(this, 156 + MainActivity.mainActivity.getNotchHeight(), 0.5f);
        an.play();

        Node diary = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),
                "label", "name", "label_diary_barista");
        labelDiary.changeDescription(XMLParser.getInstance().getString(diary, "desk"));
        labelDiary.changeTitle(XMLParser.getInstance().getString(diary, "title"));
        labelDiary.changeButtonText(XMLParser.getInstance().getString(diary, "button"));

        // The diary entry is shown only when the Warung id is 1; for any other id it is hidden and
        // the layout below closes the gap.
        if (Warung.getInstance().getId() == 1) labelDiary.setIsVisible(true);
        else labelDiary.hide();

        Node komik = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),
                "label", "name", "label_komik_strip");
        labelKomik.changeDescription(XMLParser.getInstance().getString(komik, "desk"));
        labelKomik.changeTitle(XMLParser.getInstance().getString(komik, "title"));
        labelKomik.changeButtonText(XMLParser.getInstance().getString(komik, "button"));

        int jam_reward_fg = Integer.parseInt(RemoteConfigManager.getInstance().getString("reward_fg")) / 3600;

        Node friendlyGift = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),
                "label", "name", "friendly_gift");
        labelFG.changeDescription(String.format(XMLParser.getInstance().getString(friendlyGift, "desk"), jam_reward_fg));
        labelFG.changeTitle(XMLParser.getInstance().getString(friendlyGift, "title"));
        labelFG.changeButtonText(XMLParser.getInstance().getString(friendlyGift, "button"));

        Node kodeVoucher = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),
                "label", "name", "label_kode_voucher");
        labelKodeVoucher.changeDescription(SDKMethods.getInstance().isLogin
                ? XMLParser.getInstance().getString(kodeVoucher, "desk2")
                : XMLParser.getInstance().getString(kodeVoucher, "desk1")
        );
        labelKodeVoucher.changeTitle(XMLParser.getInstance().getString(kodeVoucher, "title"));
        labelKodeVoucher.changeButtonText(XMLParser.getInstance().getString(kodeVoucher, "button"));

        // The voucher title is framed as "- title -" here, using the current language, each time
        // the menu opens.
        textKodeVoucher.changeText("- " + XMLParser.getInstance().getString(kodeVoucher, "title") + " -");

        // The stats book is always at y = 200. The entry containers below it are stacked 167 px
        // apart from 587: 587, 754, 921, 1088. When the diary is hidden, komik takes 587 and the
        // others move up one step.
        contStatistik.setY(200);
        if(labelDiary.isVisible()){
            contDiary.setY(587);
            contKomik.setY(754);
            contFriendlyGift.setY(921);
            contKodeVoucher.setY(1088);

            // Both branches use the same base of 931, so hiding the diary does not shrink the
            // scroll extent.
            height = 931 + contStatistik.getHeight() + contKomik.getHeight();
        }else{
            contDiary.setY(587);
            contKomik.setY(587);
            contFriendlyGift.setY(754);
            contKodeVoucher.setY(921);

            height = 931 + contStatistik.getHeight() + contKomik.getHeight();
        }
    }

    // While signed out the buttons are disabled, so enable briefly to still detect the click
    private boolean forceCheck(int i) {
        if (GPlayService.getInstance().isGoogleAccountConnected()) return btnGPlay[i].checkClick();
        else {
            btnGPlay[i].setInteractable(true);
            boolean b = btnGPlay[i].checkClick();
            btnGPlay[i].setInteractable(false);
            return b;
        }
    }

    @Override
    protected void update() {
        super.update();
        if (isVisible()) {
            // Scrolling applies only when the content is taller than the space below y = 156 and
            // no popup is open. For example, a screen of 1920 with height 2000 gives 1920-156-2000
            // = -236, which is passed to getYScroll as its limit.
            if ((GraphicUtilities.getInstance().getHeight() - 156 - height) < 0 && !((MainGame) OwnGameController.Instance).checkPopUpOpened()) {
                root.setY(GameUtil.getInstance().getYScroll(0, 156, GraphicUtilities.getInstance().getWidth(),
                        GraphicUtilities.getInstance().getHeight(), GraphicUtilities.getInstance().getHeight() - 156 - height, 15));
            }
            // All click polling, including the entries' delegates, is skipped unless MainGame's
            // notBlock2() returns true.
            if (((MainGame) OwnGameController.Instance).notBlock2()) {
                // Button 0 toggles the connection: it disconnects when connected, and otherwise
                // posts tryConnect to the UI thread.
                if (forceCheck(0)) {
                    if (GPlayService.getInstance().isGoogleAccountConnected()) GPlayService.getInstance().disconnect();
                    else MainActivity.mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GPlayService.getInstance().tryConnect();
                        }
                    });

                    // Sets the four buttons' interactable flag from the connection state read
                    // right after the toggle request.
                    if (GPlayService.getInstance().isGoogleAccountConnected()) {
                        for (int i = 0; i < btnGPlay.length; i++) {
                            btnGPlay[i].setInteractable(true);
                        }
                    } else {
                        for (int i = 0; i < btnGPlay.length; i++) {
                            btnGPlay[i].setInteractable(false);
                        }
                    }
                }
                if (forceCheck(1)) {
                    GPlayService.getInstance().openAchievement();
                }
                if (forceCheck(2)) {
                    GPlayService.getInstance().openLeaderboard();
                }
                if (forceCheck(3)) {
                    GPlayService.getInstance().openLoadCloudData();
                }
                if (btnSettings[0].checkClick()) {
                    ((MainGame) OwnGameController.Instance).showSoundSettings();
                }
                if (btnSettings[1].checkClick()) {
                    ((MainGame) OwnGameController.Instance).showCredits();
                }
                if (btnSettings[2].checkClick()) {
                    isNewsClicked = true;
                    // Stores the remote last_news_id, narrowed from long to int, as the last news
                    // id before the news page opens.
                    GameUtil.getInstance().setLastNewsId((int) RemoteConfigManager.getInstance().getLong("last_news_id"));

                    OwnAnalytics.Instance.setScreen("liat_news");
                    MainActivity.mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Intent comic = new Intent(MainActivity.mainActivity, NewsActivity.class);
                            comic.putExtra("url", RemoteConfigManager.getInstance().getString("news_url"));
                            MainActivity.mainActivity.startActivity(comic);
                        }
                    });
                }

                if (btnOwn.checkClick()) {
                    MainActivity.mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SDKMethods.getInstance().login("OWNCONNECT_GAME_KEY", GameUtil.getInstance().getActiveLang(), "", false);
                        }
                    });
                }

                // Each entry's click runs the delegate held by its ItemDataHelper; these are the
                // OwnCallable objects built in the constructor.
                if (labelKodeVoucher.checkClick()) {
                    labelKodeVoucher.getDetailItem().tryDelegate();
                }

                if (labelFG.checkClick()) {
                    labelFG.getDetailItem().tryDelegate();
                }

                if (labelDiary.checkClick()) {
                    labelDiary.getDetailItem().tryDelegate();
                }

                if (labelKomik.checkClick()) {
                    labelKomik.getDetailItem().tryDelegate();
                }


            }
        }
    }

    @Override
    public void paint(OwnGraphics g) {
        // Fills from the panel's current y down to the screen bottom in colour 0xe9e6db before the
        // children draw, so the backdrop follows the slide animation.
        g.fillRect(getX(), getY(), 0.0f, GraphicUtilities.getInstance().getWidth(),
                GraphicUtilities.getInstance().getHeight() - getY(), 0xe9e6db);
        super.paint(g);
        // alertNews is only added to root in the constructor, so once it has been detached here it
        // stays off for the life of this panel.
        if (isNewsClicked) {
            root.detachChild(alertNews);
        }
    }
}
