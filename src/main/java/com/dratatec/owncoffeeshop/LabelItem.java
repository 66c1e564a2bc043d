/*
 * Builds one row of a shop list, with a background label, the item icon, the title and level, a
 * description, a price with a coin image, a buy button and an optional info button, plus an
 * attachment alert and a promo countdown where they apply. The constructor lays out every child at
 * fixed pixel offsets inside the row. checkClick sends a tap to the info button first and then to
 * buy. refresh, updateHarga and updateDeskripsi later rewrite the texts from the item's current
 * state, from Warung's values and from XMLParser strings. IAP items that are bought or have gift
 * stock swap the price for a usage text and change what the button says and whether it can be
 * pressed.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnButtonWithEmbededText;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;

import org.w3c.dom.Node;

public class LabelItem extends BaseLabelItem
{
    /**
     * icon is centred on x 68 of the row. imgKoin is the coin drawn beside a numeric price, and
     * its visibility decides where the price label sits.
     */
    private OwnUIStaticImage icon, imgKoin;
    /**
     * Set only for promo rows that have an IAP item. Once set, updateHarga updates only this
     * countdown and leaves the price alone.
     */
    private OwnLabel timeLeft;
    /**
     * Set only when the item has info. checkClick tests it before the buy button.
     */
    private OwnButton btnI;
    /**
     * Created hidden, and only when the row has both an info button and an attachment.
     */
    private Alert alert;

    /**
     * The background image is picked by a static helper because `this(...)` must be the first
     * statement, so no instance code can run before it.
     */
    public LabelItem(int vX, int vY, ItemDataHelper dataItem)
    {
        this(LabelItem.loadLabelImage(dataItem), vX, vY, dataItem);
    }

    /**
     * Frappe is checked before promo, so an item that is both gets the frappe box. Every other
     * item gets the default label.
     */
    private static OwnImage loadLabelImage(ItemDataHelper dataItem) {
        if (dataItem.isFrappe())
            return ImagePool.getInstance().loadImage("ui/icon/frappe/button/lbl_frappebox.png");
        else if (dataItem.isPromo())
            return ImagePool.getInstance().loadImage("ui/lbl Limited Edition.png");
        else
            return ImagePool.getInstance().loadImage("ui/lbl_default.png");
    }

    public LabelItem(OwnImage img, int vX, int vY, ItemDataHelper dataItem)
    {
        super(vX, vY, dataItem);
        // The base image is added first and sets the row's width and height. The icon and timer
        // positions below rely on that height.
        OwnUIStaticImage base = new OwnUIStaticImage(img, 0, 0);
        this.addChild(base);
        this.setHeight(base.getHeight());
        this.setWidth(base.getWidth());

        OwnImage iconImage = dataItem.getIcon();

        icon = new OwnUIStaticImage(iconImage, 0, 0);
        // Centres the icon on x 68. For example, an icon 80 wide lands at x 28.
        icon.setX(68 - icon.getWidth() / 2);
        icon.setY(this.getHeight() / 2 - icon.getHeight() / 2);
        // Bikin tombol buy sesuai dengan barangnya
        if (dataItem.getId() == 7)
        {
            OwnImage btnBuyImg, btnImgBuyDis;
            btnBuyImg = ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_std.png");
            btnImgBuyDis = ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_beli_disabled.png");
            String str;
            // For item id 7 the button text follows Warung's tajil state, not the item level: the
            // "beli" key while it is inactive and "btn_collect" while it is active.
            if (!Warung.getInstance().getDataTajil().isActive())
                str = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "beli");
            else
                str = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "btn_collect");
            // Both branches build the same button at 644,60 anchored TOP with the buy sound. Only
            // the text key differs.
            this.btnBuy = new OwnButtonWithEmbededText(btnBuyImg, null, btnImgBuyDis, 644, 60, OwnView.Alignment.TOP, MainGame.sfxBuy,
                    str, 0xffffff, 0, 0,
                    GameUtil.getInstance().titleFont, 30);
        }
        else
        {
            OwnImage btnBuyImg, btnImgBuyDis;
            btnBuyImg = ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_std.png");
            btnImgBuyDis = ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_beli_disabled.png");
            String str;
            // Level 0 shows the "beli" key. Any higher level shows "tingkatkan".
            if (dataItem.getCurLevel() == 0)
                str = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "beli");
            else
                str = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "tingkatkan");
            this.btnBuy = new OwnButtonWithEmbededText(btnBuyImg, null, btnImgBuyDis, 644, 60, OwnView.Alignment.TOP, MainGame.sfxBuy,
                    str, 0xffffff, 0, 0,
                    GameUtil.getInstance().titleFont, 30);
        }

        // The "Lv." suffix is split off and drawn after the title in the text font
        String tmpTitle, lvl = "";
        int idxLvl;
        tmpTitle = dataItem.getTitle();
        // For example, "Kopi Lv.3" splits into "Kopi " and "Lv.3". Without "Lv." the suffix stays
        // empty, but its label is still added later.
        idxLvl = tmpTitle.indexOf("Lv.");
        if (idxLvl != -1)
        {
            lvl = tmpTitle.substring(idxLvl);
            tmpTitle = tmpTitle.substring(0, idxLvl);
        }

        int dx = 0;
        if (dataItem.isAdaAttachment())
        {
            // The heart image number is the attachment value for the item's buyer type plus one,
            // so a value of 0 loads IC_heart01.png. dx then shifts the title right by the heart's
            // width plus a 5 px gap.
            OwnImage imgHappy = ImagePool.getInstance().loadImage("ui/season2/IC_heart0"+(GameUtil.getInstance().getAttachmentPembeli()[dataItem.getTipePembeli()]+1) + ".png");
            dx = imgHappy.getWidth() + 5;
            addChild(new OwnUIStaticImage(imgHappy, 137, 10));
        }


        // Titles of 20 or more characters use size 25 instead of 30 so they fit beside the icon.
        this.title = new OwnLabel(137 + dx, 47, tmpTitle, GameUtil.getInstance().titleFont, 0,
                tmpTitle.length() >= 20 ? 25 : 30);
        this.content = new OwnUIText(137, 86, dataItem.getDeskripsi(), 25,
                GameUtil.getInstance().textFont, 410,0);
        // The price starts at x 664, leaving room for the coin at x 555. Every path that hides the
        // coin moves the price to 644.
        this.price = new OwnLabel(664, 52, dataItem.getPrice(),
                GameUtil.getInstance().titleFont, 0xffffff,
                35);
        this.price.setPivot(OwnView.Alignment.TOP);

        OwnImage img_Koin = ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_smallCoin.png");
        this.imgKoin = new OwnUIStaticImage(img_Koin, 555, 15);

        addChild(icon);
        // The countdown appears only for promo items backed by an IAP item. endAt is in
        // milliseconds, so dividing the difference by 1000 gives seconds: 90000 ms left becomes
        // 90.
        if (dataItem.getIAPItem() != null && dataItem.isPromo())
        {
            long endAt = dataItem.getIAPItem().getEndTime();
            OwnImage imgTimeLeft = ImagePool.getInstance().loadImage("ui/lbl_waktulimited.png");
            OwnUIStaticImage timeLeftBG = new OwnUIStaticImage(imgTimeLeft, 0, 0);
            timeLeftBG.setX(68 - timeLeftBG.getWidth() / 2);
            // Places the badge so its bottom lines up with the bottom of the centred icon.
            timeLeftBG.setY(this.getHeight() / 2 + icon.getHeight() / 2 - timeLeftBG.getHeight());
            addChild(timeLeftBG);

            // The text is centred on the badge, with its top pivot 7 px above the badge's bottom
            // edge.
            timeLeft = new OwnLabel(timeLeftBG.getX() + timeLeftBG.getWidth()/2, timeLeftBG.getY() + timeLeftBG.getHeight() - 7,
                    TimeUtil.getInstance().printTimeLeftHour((endAt - System.currentTimeMillis())/1000),
                    GameUtil.getInstance().titleFont, 0xffffff, 20);
            timeLeft.setPivot(OwnView.Alignment.TOP);
            addChild(timeLeft);
        }

        addChild(title);
        // The level suffix starts right after the title's measured width, so the title label must
        // already exist. It uses the smaller text font at size 25.
        addChild(new OwnLabel(137 + dx + title.getWidth(), 47, lvl, GameUtil.getInstance().textFont, 0,
                25));
        addChild(content);
        addChild(price);
        addChild(imgKoin);
        addChild(btnBuy);
        // An item that cannot be bought keeps its price text but gets a disabled button and no
        // coin.
        if (!dataItem.isAble())
        {
            this.btnBuy.setInteractable(false);
            this.imgKoin.hide();
            this.price.setX(644);
        }
        if (dataItem.hasInfo()){
            OwnImage imgBtnI = ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_info.png");
            btnI = new OwnButton(imgBtnI,null,530,7, OwnView.Alignment.TOPRIGHT);
            addChild(btnI);

            if (dataItem.isAdaAttachment()){
                alert = new Alert();
                alert.setX(btnI.getX() - btnI.getWidth()/2 - alert.getWidth()/2);
                alert.setY(btnI.getY() + btnI.getHeight()/2 - alert.getHeight()/2);
                addChild(alert);

                alert.hide();
            }
        }

        // A price that fails isAllNumber is not a coin amount, so the coin is hidden and the price
        // is shifted to x 644.
        if (!isAllNumber(dataItem.getPrice()))
        {
            this.imgKoin.hide();
            this.price.setX(644);
        }
        if (dataItem.hasItem())
        {
            IAPItem vItem = dataItem.getIAPItem();
            // The IAP state overrides the price when the item is already bought or still has gift
            // stock above zero. A subscription shows "dipakai" and "Renew", a forever item shows
            // "dipakai" with the button disabled, and any other item shows its stock count (or x1)
            // with "pakai".
            if (IAPManager.getInstance().recekBoughtItem(vItem.getIapID(), vItem.isSubs()) || vItem.getStockHadiah().compareTo(OwnDisplayInteger.valueOf(0)) > 0)
            {
                this.imgKoin.setIsVisible(false);
                if (vItem.isSubs())
                {
                    this.price.changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "dipakai"));
                    this.price.setX(644);
                    this.btnBuy.changeText("Renew");
                    this.btnBuy.setInteractable(true);
                }
                else if (vItem.isForever())
                {
                    this.price.changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "dipakai"));
                    this.price.setX(644);
                    this.btnBuy.setInteractable(false);
                }
                else
                {
                    if (vItem.getStockHadiah().compareTo(OwnDisplayInteger.valueOf(0)) > 0){
                        this.price.changeText("x" + vItem.getStockHadiah());
                    }else{
                        this.price.changeText("x1");
                    }
                    this.price.setX(644);
                    this.btnBuy.changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(),
                            "String", "name", "pakai"));
                    this.btnBuy.setInteractable(true);
                }
            }
            // Prices of 11 or more characters drop to size 25 here. refresh uses 30 for the same
            // length.
            if (price.getText().length() >= 11)
                price.changeFontSize(25);
            else
                price.changeFontSize(35);
        }
        // Moves the button text up 20 px. refresh applies this again after it changes the text.
        btnBuy.setDyText(-20);
    }
    /**
     * Removes every digit and '.' and checks what remains. The price counts as numeric when
     * nothing remains or when the remainder exactly equals one entry of
     * OwnDisplayInteger.listKarakter. For example, "12.5" leaves "" and returns true, while a
     * price with a suffix passes only if that whole suffix is listed.
     */
    private static boolean isAllNumber(String str)
    {
        String tmp = "";
        for (int i=0;i<str.length();i++)
        {
            if (!Character.isDigit(str.charAt(i))
                    && str.charAt(i) != '.')
            {
                tmp += str.charAt(i);
            }
        }

        for (int i = 0; i < OwnDisplayInteger.listKarakter.length; i++)
        {
            if (OwnDisplayInteger.listKarakter[i].compareTo(tmp)==0)
                return true;
        }
        if (tmp.isEmpty()) return true;
        return false;
    }

    @Override
    public boolean checkClick()
    {
        // A tap on the info button runs the item's info delegate and returns false, so the same
        // tap is never counted as a purchase.
        if (btnI != null && btnI.checkClick())
        {
            item.delegateInfo();
            return false;
        }
        // An item priced "N/A" ignores the buy button entirely.
        if (item.getPrice().compareTo("N/A") != 0)
            return this.btnBuy.checkClick();
        return false;
    }

    @Override
    protected void refresh()
    {
        // Resets the row to its plain buy state: the coin shows only for numeric prices, the
        // button reads "beli" again, and the price x follows the coin's visibility.
        if (isAllNumber(this.item.getPrice()))
            this.imgKoin.setIsVisible(true);
        else
            this.imgKoin.setIsVisible(false);
        this.btnBuy.changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "beli"));
        this.price.changeText("" + item.getPrice());

        // The icon is reloaded because the item's icon can change, for example after an upgrade.
        icon.changeImage(item.getIcon());
        if (imgKoin.isVisible())
            this.price.setX(664);
        else
            this.price.setX(644);

        this.btnBuy.setDyText(-20);
        // The long-price threshold is still 11 characters, but the smaller size here is 30.
        if (price.getText().length() >= 11)
            price.changeFontSize(30);
        else
            price.changeFontSize(35);
    }

    @Override
    protected void update()
    {
        super.update();
    }

    @Override
    public void updateHarga()
    {
        if (timeLeft != null) {
            // Seconds are recomputed from the clock on every call. Once the end time has passed
            // the value turns negative and the whole row hides itself.
            long secondsLeft = (item.getIAPItem().getEndTime() - System.currentTimeMillis())/1000;
            timeLeft.changeText(TimeUtil.getInstance().printTimeLeftHour(secondsLeft));
            if (secondsLeft < 0)
                hide();
        }
        else
        {
            if (item.hasItem())
            {
                IAPItem vItem = this.item.getIAPItem();
                // An item that is neither bought nor holding gift stock just shows its current
                // price again. The button and coin keep their previous state.
                if (!IAPManager.getInstance().recekBoughtItem(vItem.getIapID(), vItem.isSubs()) && vItem.getStockHadiah().compareTo(OwnDisplayInteger.valueOf(0)) <= 0)
                {
                    this.price.changeText(item.getPrice());
                }
                else
                {
                    // This branch uses the same subscription, forever and consumable rules as the
                    // constructor, so a purchase made while the row is on screen shows up on the
                    // next update.
                    this.imgKoin.setIsVisible(false);
                    if (vItem.isSubs())
                    {
                        this.price.changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "dipakai"));
                        this.price.setX(644);
                        this.btnBuy.changeText("Renew");
                        this.btnBuy.setInteractable(true);
                    }
                    else if (vItem.isForever())
                    {
                        this.price.changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "dipakai"));
                        this.price.setX(644);
                        this.btnBuy.setInteractable(false);
                    }
                    else
                    {
                        if (vItem.getStockHadiah().compareTo(OwnDisplayInteger.valueOf(0)) > 0){
                            this.price.changeText("x" + vItem.getStockHadiah());
                        }else{
                            this.price.changeText("x1");
                        }
                        this.price.setX(644);
                        this.btnBuy.changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(),
                                "String", "name", "pakai"));
                        this.btnBuy.setInteractable(true);
                    }
                }
            }
            else
            {
                price.changeText(item.getPrice());
            }
            // The font size is recomputed after each price change because the text length may have
            // crossed the 11-character threshold.
            if (price.getText().length() >= 11)
                price.changeFontSize(25);
            else
                price.changeFontSize(35);
        }
    }

    @Override
    public void updateDeskripsi(int amount)
    {
        // The method returns without changes when there is no description label, when the item
        // cannot be multiplied, or when it is already at max level.
        if (content == null || getDetailItem().isGabisaDimultiply()
                || getDetailItem().isMaxLevel())
            return;
        // Di perkalikan dengan kelipatan upgrade yang dipilih
        ItemDataHelper item = getDetailItem();
        // The shown upgrade scales with the chosen multiple. For example, a base upgrade of 5 with
        // amount 10 gives 50.
        int upgrade = item.getBaseUpgrade() * amount;
        if (BoxMenuBawah.getActiveTab() == 1)
        {
            String[] multiplier;
            // Only the last '+'-separated piece is replaced, with '+' followed by the new upgrade.
            // The result is stored back in baseDesc, so the next call splits the text this call
            // produced.
            multiplier = baseDesc.split("\\+");
            multiplier[0] += "+";
            // Cuma rubah multiplier terakhir
            multiplier[multiplier.length - 1] = "+" + upgrade;

            baseDesc = "";
            for (String m: multiplier)
                baseDesc += m;
            content.changeText(baseDesc);
        }
        else if (BoxMenuBawah.getActiveTab() == 0)
        {
            // On tab 0 the text comes from the language document's "kios" menu node, with the item
            // node picked by the kiosk item type.
            Node kiosNode = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),
                    "menu", "name", "kios");
            Node itemNode;
            String dsc;
            switch (item.getTipeItemKios())
            {
                case 0:
                    itemNode = XMLParser.getInstance().getNode(kiosNode, "item", "name", "jari_ajaib");
                    // Shows the current tap multiplier and the multiplier after amount more
                    // levels, both divided by 10 as display integers.
                    dsc = Warung.getInstance().getDeskripsiMultiplier(
                            XMLParser.getInstance().getString(itemNode, "deskripsi1"),
                            XMLParser.getInstance().getString(itemNode, "deskripsi2"),
                            Warung.getInstance().getMultiplierTap().divide("10").toString(),
                            Warung.getInstance().getNextMultiplierTap(amount).divide("10").toString(), true);
                    content.changeText(dsc);
                    break;
                case 1:
                    itemNode = XMLParser.getInstance().getNode(kiosNode, "item", "name", "meja_kassa");
                    // The level is scaled by 0.1 into the format string: level 12 shows 1.2.
                    dsc = String.format(XMLParser.getInstance().getString(itemNode, "deskripsi1"),Warung.getInstance().getLevelMejaKassa()*0.1f);
                    // The "next" line is added only below max level and uses level plus amount.
                    // Level 12 with amount 10 shows 2.2.
                    if (Warung.getInstance().getLevelMejaKassa() < item.getMaxLevel())
                    {
                        dsc += "\n";
                        dsc += String.format(item.getBaseDeskripsi(), (Warung.getInstance().getLevelMejaKassa() + amount)*0.1f);
                    }
                    content.changeText(dsc);
                    break;
                case 2:
                    itemNode = XMLParser.getInstance().getNode(kiosNode, "item", "name", "meja_kopi");
                    // This case follows the same current and next pattern as meja_kassa, but uses
                    // the coffee table level.
                    dsc = String.format(XMLParser.getInstance().getString(itemNode, "deskripsi1"), Warung.getInstance().getLevelMejaKopi()*0.1f);
                    if (Warung.getInstance().getLevelMejaKopi() < item.getMaxLevel())
                    {
                        dsc += "\n";
                        dsc += String.format(item.getBaseDeskripsi(), (Warung.getInstance().getLevelMejaKopi() + amount)*0.1f);
                    }
                    content.changeText(dsc);
                    break;
                case 3:
                    itemNode = XMLParser.getInstance().getNode(kiosNode, "item", "name", "pelang_merek");
                    // This case follows the same pattern for the signboard level.
                    dsc = String.format(XMLParser.getInstance().getString(itemNode, "deskripsi1"),Warung.getInstance().getLevelPelang()*0.1f);
                    if (Warung.getInstance().getLevelPelang() < item.getMaxLevel())
                    {
                        dsc += "\n";
                        dsc += String.format(item.getBaseDeskripsi(), (Warung.getInstance().getLevelPelang() + amount)*0.1f);
                    }
                    content.changeText(dsc);
                    break;
                case 4:
                    itemNode = XMLParser.getInstance().getNode(XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),
                        "menu", "name", "kios"), "item", "name", "mesin_kasir");
                    // Cash machine 1's tip multiplier is shown multiplied by 10 minus 100. For
                    // example, a multiplier of 12 displays as 20, and the next value uses amount
                    // more levels.
                    dsc = Warung.getInstance().getDeskripsiMultiplier(
                            XMLParser.getInstance().getString(itemNode, "deskripsi1"),
                            XMLParser.getInstance().getString(itemNode, "deskripsi2"),
                            Warung.getInstance().getMultiplierTipAuto(1).multiply("10").subtract("100").toString(),
                            Warung.getInstance().getNextMultiplierTipAuto(1, amount).multiply("10").subtract("100").toString(), false);
                    content.changeText(dsc);
                    break;
                // Case 5 reads the "mesin_kasir" node text with the values of the second cash
                // machine.
                case 5:
                    itemNode = XMLParser.getInstance().getNode(XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),
                            "menu", "name", "kios"), "item", "name", "mesin_kasir");
                    dsc = Warung.getInstance().getDeskripsiMultiplier(
                            XMLParser.getInstance().getString(itemNode, "deskripsi1"),
                            XMLParser.getInstance().getString(itemNode, "deskripsi2"),
                            Warung.getInstance().getMultiplierTipAuto(2).multiply("10").subtract("100").toString(),
                            Warung.getInstance().getNextMultiplierTipAuto(2, amount).multiply("10").subtract("100").toString(), false);
                    content.changeText(dsc);
                    break;
            }
        }
    }
}
