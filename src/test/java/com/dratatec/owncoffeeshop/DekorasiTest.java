/*
 * Robolectric tests that play decoration mode through simulated taps and drags on a GameHarness.
 * After each gesture they check game state: money and inventory in GameUtil, decoration lists and
 * skins in Warung, and private menu fields read by reflection through field(). The helpers turn
 * view positions into screen points by adding up the offsets of the menu, its uiChild container, a
 * card and a view. openDekor and settle wait for the menu to slide into place before any
 * coordinates are taken. The one shared harness h is created lazily or by a test, closed in
 * tearDown, and replaced by reopen or by a new harness after a pause-triggered save to check what
 * was reloaded.
 */
package com.dratatec.owncoffeeshop;

import static com.dratatec.owncoffeeshop.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/** Decoration mode (BoxMenuDekor, its cards, placing and dragging decorations), played by taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DekorasiTest {
    /**
     * Harness of the current test; it stays null until openDekor or the test builds one, and it is
     * reassigned whenever a test reloads the game.
     */
    private GameHarness h;

    @After
    public void tearDown() {
        // The null check lets tearDown run even when a test failed before any harness was created.
        if (h != null)
            h.close();
    }

    private BoxMenuDekor menu() {
        return h.game.getBoxMenuDekor();
    }

    private BaseLabelItem[] cards() {
        // The cards in the private aktifItem array change with the open level: category cards at
        // first, then one card per item once a category is open, so indexes mean different things
        // before and after openCategory.
        return (BaseLabelItem[]) field(menu(), "aktifItem");
    }

    private OwnView button(String name) {
        return (OwnView) field(menu(), name);
    }

    private void settle() {
        // Waits up to 60 frames for the menu to reach its resting y, 561 above the bottom of the
        // screen; on a screen H pixels high that is H - 561.
        h.framesUntil(() -> menu().getY() == GraphicUtilities.getInstance().getHeight() - 561, 60);
    }

    /** Starts the game and opens decoration mode with the HUD button left of the statistics button. */
    private void openDekor() {
        // An existing harness is reused, so a test that already changed the stall (loaded another
        // one, raised the shop level) keeps that state; the splash wait happens only for a new
        // harness.
        if (h == null) {
            h = new GameHarness();
            h.waitSplash();
        }
        // The notch height is added to y so the tap follows the HUD's vertical offset.
        h.tap(GraphicUtilities.getInstance().getWidth() - 106 - 43, 53 + h.activity.getNotchHeight());
        assertTrue(h.game.isShowingDekor());
        // Settling here means every later coordinate sum uses the menu's final y rather than a
        // mid-slide value.
        settle();
    }

    /** Taps the middle of a view of a card in the open menu (v's pivot top-left, or top-right). */
    private void tapIn(BaseLabelItem card, OwnView v, boolean topRight) {
        OwnUIContainer isi = (OwnUIContainer) field(menu(), "uiChild");
        // The absolute x sums the nested offsets, and uiChild's x changes when the cards scroll;
        // for a top-right pivot the view's x is its right edge, so half the width is subtracted: x
        // 200 and width 60 give 170 instead of 230.
        int x = menu().getX() + isi.getX() + card.getX() + v.getX() + (topRight ? -v.getWidth() / 2 : v.getWidth() / 2);
        h.tap(x, menu().getY() + isi.getY() + card.getY() + v.getY() + v.getHeight() / 2);
    }

    private void tapBuy(int i) {
        tapIn(cards()[i], cards()[i].btnBuy, false);
        // Two frames let the tap be handled before the caller asserts on money or placements.
        h.frames(2);
    }

    /** Taps a button of the panel itself (back, close, floor), whose pivot is top-left or top-right. */
    private void tapPanel(String name) {
        OwnView v = button(name);
        // Panel buttons past x 700 (the close button sits at 758) are taken as right-anchored;
        // these buttons are not inside uiChild, so only the menu's y is added.
        boolean kanan = v.getX() > 700;
        h.tap(v.getX() + (kanan ? -v.getWidth() / 2 : v.getWidth() / 2), menu().getY() + v.getY() + v.getHeight() / 2);
    }

    private void openCategory(int k) {
        // A category card opens its category through the same btnBuy view that buys on item cards.
        tapIn(cards()[k], cards()[k].btnBuy, false);
        settle();
    }

    /** A finger drag: down, a first move where it went down, then the move by (dx, dy), then up. */
    private void drag(int x, int y, int dx, int dy) {
        h.touch(MotionEvent.ACTION_DOWN, x, y);
        h.frame();
        // The first move repeats the down point, so the full (dx, dy) displacement arrives as one
        // later move.
        h.touch(MotionEvent.ACTION_MOVE, x, y);
        h.frame();
        h.touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        h.frame();
        h.touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        // Two frames after the release let the drop be handled before the saved list is read.
        h.frames(2);
    }

    /** Field f of the i-th entry of a Warung decoration list string ("id,x,y,lantai2#..."). */
    private static String entry(String list, int i, int f) {
        // Example: for "3,120,400,false#5,10,20,true", i 1 and f 2 give "20"; a missing entry or
        // field throws ArrayIndexOutOfBoundsException.
        return list.split("#")[i].split(",")[f];
    }

    private static int num(String list, int i, int f) {
        // Only the numeric fields (id, x, y) parse; the floor flag would throw
        // NumberFormatException.
        return Integer.parseInt(entry(list, i, f));
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void hudButtonOpensDecorationModeAndTheCloseButtonEndsIt() {
        openDekor();
        assertEquals("the category cards of the starting kiosk: no wall, shop roof, cake table, sign or truck skins", 12, cards().length);
        // notBlock is false while the decoration menu is open.
        assertFalse("the stall takes no taps meanwhile", h.game.notBlock());
        // The spot near the top-right corner serves as a probe of the statistics button; its menu
        // staying hidden shows the tap was swallowed.
        h.tap(GraphicUtilities.getInstance().getWidth() - 40, 40);
        assertFalse("the HUD is hidden: its statistics button does nothing", h.game.getMenuStatistik().isVisible());

        tapPanel("tombolSilang");
        // Waits for the closing to finish before probing the HUD again.
        h.framesUntil(() -> !h.game.isShowingDekor(), 60);
        h.tap(GraphicUtilities.getInstance().getWidth() - 40, 40);
        assertTrue("the HUD is back", h.game.getMenuStatistik().isVisible());
    }

    @Test
    public void aCategoryOpensItsCardsAndBackReturns() {
        openDekor();
        openCategory(0);
        assertEquals("one card per poster", 90, cards().length);
        assertTrue(cards()[0] instanceof BoxLabelDekorasi);
        assertEquals("Poster 1", cards()[0].getDetailItem().getTitle());

        tapPanel("tombolBack");
        // Going back slides the menu again, so it must settle before the cards are tapped.
        settle();
        assertEquals(12, cards().length);
        openCategory(1);
        assertEquals("one card per furniture", 83, cards().length);
    }

    @Test
    public void buyingADecorationPaysItsPriceAndPlacesIt() {
        openDekor();
        GameUtil gu = GameUtil.getInstance();
        // The added money covers the poster's 500000 price.
        gu.addUang("2000000");
        openCategory(0);
        String before = cards()[0].price.getText();
        assertEquals(gu.getPriceDekorasiDisplay(0, 0), before);
        // The balance is captured after funding and before buying, so the subtraction below
        // isolates the price.
        OwnDisplayInteger uang = gu.getUang();

        tapBuy(0);
        assertEquals("paid the poster's price", uang.subtract("500000").toString(), gu.getUang().toString());
        assertEquals("placed", "0", entry(Warung.getInstance().getListPoster(), 0, 0));
        assertNotEquals("the next one costs more", before, cards()[0].price.getText());
        assertEquals(gu.getPriceDekorasiDisplay(0, 0), cards()[0].price.getText());
    }

    @Test
    public void anOwnedDecorationIsUsedWithoutPaying() {
        openDekor();
        GameUtil gu = GameUtil.getInstance();
        // One owned copy of poster 1 makes its card show a count, "x1", instead of a price.
        gu.addInventory(0, 1, 1);
        openCategory(0);
        assertEquals("owned: a count", "x1", cards()[1].getDetailItem().getPrice());
        OwnDisplayInteger uang = gu.getUang();

        tapBuy(1);
        assertEquals(uang.toString(), gu.getUang().toString());
        // The owned copy is consumed, leaving zero, while the balance stays the same.
        assertEquals(0, gu.getInventoryDekorasi(0, 1));
        assertEquals("placed", "1", entry(Warung.getInstance().getListPoster(), 0, 0));
    }

    @Test
    public void aLockedCardTellsWhy() {
        openDekor();
        GameUtil.getInstance().addInventory(0, 4, 1); // poster 4 is not sold: the one owned is the last
        openCategory(0);
        // Card 4 starts off screen, so the cards are swiped until it can be tapped.
        scrollCards(); // until poster 4 shows
        tapBuy(4);
        // With a single placed poster, the first comma field of the list string is that poster's
        // id.
        assertEquals("used", "4", Warung.getInstance().getListPoster().split(",")[0]);
        assertFalse("none left, none for sale", cards()[4].getDetailItem().isAble());

        tapBuy(4);
        assertTrue("the reason pops up", h.popUpText().contains(cards()[4].getDetailItem().getPenyebab()));
        // A second entry would appear after a '#'; a single element after splitting means the
        // refused tap placed nothing.
        assertEquals("nothing more placed", 1, Warung.getInstance().getListPoster().split("#").length);
    }

    /** Scrolls the cards of the open menu to the left by a finger's swipe. */
    private void scrollCards() {
        // A point 300 below the menu's top lands on the card row.
        int y = menu().getY() + 300;
        h.touch(MotionEvent.ACTION_DOWN, 700, y);
        h.frame();
        // Eleven moves in 50-pixel steps, one frame each, from 650 to 150 after going down at 700,
        // give a 550-pixel leftward swipe.
        for (int x = 650; x >= 150; x -= 50) {
            h.touch(MotionEvent.ACTION_MOVE, x, y);
            h.frame();
        }
        h.touch(MotionEvent.ACTION_UP, 150, y);
        // Sixty frames let the scroll come to rest before positions are read.
        h.frames(60);
    }

    @Test
    public void aLogoAndARoofAreBoughtUsedDrawnAndKeptAfterReopen() {
        openDekor();
        GameUtil gu = GameUtil.getInstance();
        openCategory(2);
        assertEquals("Logo 2", cards()[1].getDetailItem().getTitle());
        OwnDisplayInteger uang = gu.getUang();
        tapBuy(1);
        // With too little money the popup names the missing price, 10000000, in the printNumber
        // format.
        assertTrue("refused: the coins missing", h.popUpText().contains(OwnDisplayInteger.valueOf("10000000").printNumber()));
        assertEquals(0, Warung.getInstance().getTipeLogo());
        assertEquals(uang.toString(), gu.getUang().toString());
        // Tapping the popup button and waiting for it to close is needed before more card taps get
        // through.
        h.tapView(h.popUpButton(-1));
        h.framesUntil(() -> !h.game.checkPopUpOpened(), 60);

        // 110000000 covers both the logo (10000000) and the roof (100000000).
        gu.addUang("110000000");
        uang = gu.getUang();
        assertEquals("the shown price", OwnDisplayInteger.valueOf("10000000").printNumber(3), cards()[1].price.getText());
        tapBuy(1);
        assertEquals(uang.subtract("10000000").toString(), gu.getUang().toString());
        assertEquals("used at once", 1, Warung.getInstance().getTipeLogo());
        assertFalse("in use", cards()[1].getDetailItem().isAble());

        tapPanel("tombolBack");
        settle();
        scrollCards();
        openCategory(3);
        assertEquals(OwnDisplayInteger.valueOf("100000000").printNumber(3), cards()[1].price.getText());
        tapBuy(1);
        // Both prices are subtracted from the balance taken before the logo was bought: 10000000 +
        // 100000000 = 110000000.
        assertEquals(uang.subtract("110000000").toString(), gu.getUang().toString());
        assertEquals(1, Warung.getInstance().getSkinAtap());
        assertTrue("drawn", drawn().contains("warung/skin kiosk 1/k_pns_atap.png") && drawn().contains("warung/dekorasi/lg_1.png"));

        // reopen(null) rebuilds the game, so the asserts that follow read reloaded values.
        h = h.reopen(null);
        assertEquals("kept", 1, Warung.getInstance().getTipeLogo());
        assertEquals(1, Warung.getInstance().getSkinAtap());
        assertTrue(drawn().contains("warung/skin kiosk 1/k_pns_atap.png"));
    }

    @Test
    public void defaultSkinsAreOwnedTheOneInUseIsLockedAndAnotherIsUsedAgainForNothing() {
        openDekor();
        GameUtil gu = GameUtil.getInstance();
        // For each listed category, item 0's display starting with "x" means it shows an owned
        // count, not a price.
        for (int k : new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15}) // the skin rows; poles and menu boards are bought
            assertTrue("category " + k + "'s default is owned, not priced", gu.getPriceDekorasiDisplay(k, 0).startsWith("x"));
        // Card 7 may be off screen at first, so the cards are swiped until it shows whole.
        showCard(7);
        openCategory(7); // the road: the kiosk has no shop roof
        assertEquals("Road 1", cards()[0].getDetailItem().getTitle());
        assertEquals("the new game's road", "In use", cards()[0].getDetailItem().getPenyebab());
        gu.addUang("2000000000");
        OwnDisplayInteger uang = gu.getUang();
        // Tapping the road already in use only pops its reason up.
        tapBuy(0);
        assertTrue("its reason pops up", h.popUpText().contains("In use"));
        assertEquals("nothing paid either way", uang.toString(), gu.getUang().toString());
        h.tapView(h.popUpButton(-1));
        h.framesUntil(() -> !h.game.checkPopUpOpened(), 60);
        tapBuy(1);
        assertEquals(1, Warung.getInstance().getSkinJalan());
        uang = gu.getUang();
        // The default road can be reused after another one is bought, with no charge.
        tapBuy(0);
        assertEquals("the default again, for nothing", 0, Warung.getInstance().getSkinJalan());
        assertEquals(uang.toString(), gu.getUang().toString());
    }

    @Test
    public void aTruckSkinUsedAtTheTruckIsDrawnInUseAndKeptAfterReopen() {
        h = new GameHarness();
        h.waitSplash();
        // Switches to stall 9, whose menu has 16 category cards, including the truck skins.
        GameUtil.getInstance().doLoadNewWarung(9, 0, 1);
        // This copy of item 2 in category 16 is what the purchase on card 12 spends, as the
        // inventory assert after it expects.
        GameUtil.getInstance().addInventory(16, 2, 1);
        openDekor();
        assertEquals("the truck's skins too", 16, cards().length);
        showCard(12);
        openCategory(12);
        tapBuy(2);
        assertEquals("spent", 0, GameUtil.getInstance().getInventoryDekorasi(16, 2));
        assertEquals("In use", cards()[2].getDetailItem().getPenyebab());
        // constructPath gives the image path that must appear among the stall's back parts.
        String skin = DragableDekorasi.constructPath(16, 2);
        assertTrue("drawn", drawn().contains(skin));

        h = h.reopen(null);
        assertEquals(9, Warung.getInstance().getId());
        assertTrue("kept", drawn().contains(skin));
    }

    /** Swipes the cards of the open menu until card i shows whole. */
    private void showCard(int i) {
        OwnUIContainer isi = (OwnUIContainer) field(menu(), "uiChild");
        // At most ten swipes, stopping once the card's right edge is within the screen width; if
        // it is still off screen after ten, the loop just ends.
        for (int n = 0; n < 10 && menu().getX() + isi.getX() + cards()[i].getX() + cards()[i].getWidth() > GraphicUtilities.getInstance().getWidth(); n++)
            scrollCards();
    }

    /** The images of the stall's back parts. */
    private static List<Object> drawn() {
        List<Object> alamat = new java.util.ArrayList<>();
        // Reads the private bagianBelakang list and each element's alamat field by reflection.
        for (Object d : (List<?>) field(Warung.getInstance(), "bagianBelakang"))
            alamat.add(field(d, "alamat"));
        return alamat;
    }

    @Test
    public void infoFlipsACardToItsDescription() {
        openDekor();
        BoxLabelItem kategori = (BoxLabelItem) cards()[1];
        OwnView info = (OwnView) field(kategori, "btnInfo");
        tapIn(kategori, info, true);
        // If this second tap flipped the card back, content would be hidden after the 30 frames
        // below.
        tapIn(kategori, info, true); // a second tap during the flip is ignored
        h.frames(30);
        assertTrue("the back shows the description", kategori.content.isVisible());

        openCategory(0);
        BaseLabelItem poster = cards()[0];
        tapIn(poster, (OwnView) field(poster, "btnInfo"), true);
        h.frames(30);
        assertTrue(poster.content.isVisible());
        assertFalse(poster.btnBuy.isVisible());
        // The title must be a child of the card and also visible, not just present.
        assertTrue("the card shows its title", poster.allChild().contains(poster.title) && poster.title.isVisible());
    }

    @Test
    public void aDraggedDecorationStaysWhereItWasDroppedAfterCloseAndReload() {
        openDekor();
        GameUtil.getInstance().addUang("500000");
        openCategory(0);
        tapBuy(0);
        String list = Warung.getInstance().getListPoster();
        // Fields 1 and 2 of the entry are its x and y.
        int x = num(list, 0, 1), y = num(list, 0, 2);

        // The grab point is 45 right and 60 below the stored position, shifted down by getDyDekor,
        // the vertical offset that decoration mode draws the stall with.
        drag(x + 45, y + 60 + Warung.getInstance().getDyDekor(), 100, -50);
        list = Warung.getInstance().getListPoster();
        // The tolerance of 1 absorbs rounding in the drop position.
        assertEquals(x + 100, num(list, 0, 1), 1);
        assertEquals(y - 50, num(list, 0, 2), 1);

        tapPanel("tombolSilang");
        h.framesUntil(() -> !h.game.isShowingDekor(), 60);
        h.frames(10);
        assertEquals(list, Warung.getInstance().getListPoster());
        // Pausing saves, so the new harness below must load the same list string.
        h.controller.pause(); // saves
        h.close();

        h = new GameHarness();
        assertEquals("loaded where it was put", list, Warung.getInstance().getListPoster());
    }

    @Test
    public void theFloorSwitchShowsAtShopLevelTwo() {
        openDekor();
        assertFalse("no second floor yet", button("tombolUpDown").isVisible());
        tapPanel("tombolSilang");
        h.framesUntil(() -> !h.game.isShowingDekor(), 60);

        Warung w = Warung.getInstance();
        w.doUpToko2();
        GameUtil.getInstance().addUang("500000");
        openDekor();
        int dy = w.getDyDekor();
        // The stall's y plus the decoration offset lies above the menu's top.
        assertTrue("the stall is drawn raised above the menu", w.getY() + dy < menu().getY());
        tapPanel("tombolUpDown");
        assertTrue(menu().isLantai2());
        // The floor switch animates yLantai to 500 on the second floor and back to 0 on the first.
        h.framesUntil(() -> menu().getYLantai() == 500, 60);
        assertEquals("and lower by the floor's height on the second floor", dy + 500, w.getDyDekor());
        openCategory(0);
        tapBuy(0);
        // Field 3 of the entry records the second floor as "true".
        assertEquals("placed on the second floor", "true", entry(Warung.getInstance().getListPoster(), 0, 3));
        tapPanel("tombolUpDown");
        h.framesUntil(() -> menu().getYLantai() == 0, 60);
        // The back key also leaves decoration mode here.
        h.back();
        h.framesUntil(() -> !h.game.isShowingDekor(), 60);

        // a stall below level 2 has the close button on the right again, apart from back
        GameUtil.getInstance().doLoadNewWarung(2, 0, 1);
        openDekor();
        openCategory(0);
        assertFalse(button("tombolUpDown").isVisible());
        // Below shop level 2 the close button is back at x 758.
        assertEquals(758, button("tombolSilang").getX());
        tapPanel("tombolSilang");
        h.framesUntil(() -> !h.game.isShowingDekor(), 60);
    }

    @Test
    public void aMenuBoardAndAPoleBoughtOnTheSecondFloorStandWhereTheyWereDrawnAfterReload() {
        h = new GameHarness();
        h.waitSplash();
        Warung w = Warung.getInstance();
        w.doUpToko2();
        GameUtil.getInstance().addUang("2000000000");
        openDekor();
        tapPanel("tombolUpDown");
        h.framesUntil(() -> menu().getYLantai() == 500, 60);
        showCard(11);
        openCategory(11); // the kiosk's menu boards
        tapBuy(0);
        tapPanel("tombolBack");
        settle();
        showCard(10);
        openCategory(10); // its poles
        tapBuy(0);
        // The pole's floor flag is recorded before the save and compared after the reload.
        boolean tiang = ((DragableDekorasi) field(w, "dekorTiang")).isLantai2();
        h.controller.pause(); // saves
        h.close();

        h = new GameHarness();
        w = Warung.getInstance();
        // A menu board bought while the second floor is shown reloads as a second-floor one.
        assertTrue("the menu board", ((DragableDekorasi) ((List<?>) field(w, "listMenu")).get(0)).isLantai2());
        assertEquals("the pole", tiang, ((DragableDekorasi) field(w, "dekorTiang")).isLantai2());
    }

    @Test
    public void animatedFurnitureAnimates() {
        h = new GameHarness();
        h.waitSplash();
        // Adds item 22 of category 1 at x 300, on the first floor, straight to the stall.
        Warung.getInstance().addDekor(1, 22, 300, 0, false);
        Object furnitur = ((List<?>) field(Warung.getInstance(), "listFurniture")).get(0);
        h.frame();
        Object gambar = field(furnitur, "image");
        // Compares the image reference against the one read after the first frame, for up to 20
        // frames.
        h.framesUntil(() -> field(furnitur, "image") != gambar, 20); // the second frame after 0.2 s
    }

    // ------------------------------------------------------------------ drag rules

    @Test
    public void dragRulesPostersBothWaysFurnitureSidewaysOnTheFloorShown() {
        h = new GameHarness();
        h.waitSplash();
        Warung w = Warung.getInstance();
        w.doUpToko2();
        w.addDekor(0, 0, 300, 800, false);       // poster, first floor
        w.addDekor(0, 1, 300, 800 + 461, true);  // poster, second floor: drawn 461 higher, over the first
        w.addDekor(0, 2, 100, 1190, false);      // poster low on the first floor, under the menu's top
        w.addDekor(1, 0, 600, 0, true);          // furniture on the floor line of the second floor
        List<?> poster = (List<?>) field(w, "listPoster");
        DragableDekorasi p1 = (DragableDekorasi) poster.get(0), p2 = (DragableDekorasi) poster.get(1);
        DragableDekorasi p3 = (DragableDekorasi) poster.get(2);
        DragableDekorasi f2 = (DragableDekorasi) ((List<?>) field(w, "listFurniture")).get(0);
        // The furniture's y is the second floor's floor line, which a sideways drag must keep.
        int lantai = f2.getY();
        openDekor();

        // 345 = 300 + 45 and 860 = 800 + 60, shifted by the decoration offset; the (30, 20) drag
        // should move poster 1 to (330, 820).
        drag(345, 860 + w.getDyDekor(), 30, 20);
        assertEquals("a poster moves in x", 330, p1.getX(), 1);
        assertEquals("and in y", 820, p1.getY(), 1);
        // The second-floor poster, drawn 461 higher over the same area, stays at x 300 because
        // only the shown floor's items react.
        assertEquals("only the floor shown", 300, p2.getX());
        // A drag that starts 30 below the menu's top stays with the menu, leaving the low poster
        // at x 100.
        drag(145, menu().getY() + 30, 50, 0);
        assertEquals("no drag starts on the menu", 100, p3.getX());

        tapPanel("tombolUpDown");
        h.framesUntil(() -> menu().getYLantai() == 500, 60);
        // The grab point is 461 above the floor line (the second floor's drawing offset), shifted
        // by the decoration offset and raised another 90 to land on the furniture; the drag goes
        // 60 right and 40 up.
        drag(600, lantai - 461 + w.getDyDekor() - 90, 60, -40);
        assertEquals("furniture moves in x", 660, f2.getX(), 1);
        assertEquals("only", lantai, f2.getY());
    }
}
