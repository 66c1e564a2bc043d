/*
 * Plays stories through GameHarness the way a device would: taps at (384, 600) advance text steps,
 * frames let actions and walks run, and popup buttons answer options. Helpers read the game's
 * private story, dialog box and cast by reflection, so step() is whatever Story reports as current
 * at that moment. playUntil is the main driver. It taps while a text step shows and otherwise
 * advances one frame, then asserts that the goal was reached. Most tests start with startNewGame,
 * which waits through the splash and the naming. Others wait only for the splash and then play a
 * story by name or one built from lines with changeToStory.
 */
package com.dratatec.owncoffeeshop;

import static com.dratatec.owncoffeeshop.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.sound.OwnBGMPlayer;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** Stories (the tutorial, dialogue, voices, actions, options, rewards), played as a device would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StoryTest {
    /**
     * tearDown closes whichever harness this points to when the test ends.
     */
    private GameHarness h;

    @After
    public void tearDown() {
        if (h != null)
            h.close();
    }

    /** A new game up to the end of its splash and its naming, when the tutorial starts. */
    private void startNewGame() {
        h = new GameHarness();
        h.waitStart();
    }

    /**
     * Read fresh on each call, so it follows whichever story the game is playing.
     */
    private Story story() {
        return (Story) field(h.game, "story");
    }

    private BaseStory step() {
        return story().getCurStory();
    }

    /**
     * The text view inside the game's dialogBox. dialogText reads what has been typed so far,
     * which can be shorter than the full line.
     */
    private OwnUIText dialogView() {
        return (OwnUIText) field(field(h.game, "dialogBox"), "textDialog");
    }

    private String dialogText() {
        return dialogView().getText();
    }

    /** Taps through text steps and waits through the others until done. */
    private void playUntil(java.util.function.BooleanSupplier done) {
        // Each iteration sends either one tap or one frame. A tap goes only while a story plays
        // and its current step is text, so actions and options advance by frames alone. The cap of
        // 5000 makes a story that never reaches the goal fail on the assertion instead of looping
        // forever.
        for (int i = 0; i < 5000 && !done.getAsBoolean(); i++) {
            if (h.game.isPlayingStory() && story().isPesan())
                h.tap(384, 600);
            else
                h.frame();
        }
        assertTrue("story reached the point", done.getAsBoolean());
    }

    /**
     * An option counts only when the step is type 2 and its story_option popup is on top, so its
     * buttons are ready to tap.
     */
    private boolean atOption() {
        return h.game.isPlayingStory() && story().isTipe(2) && "story_option".equals(h.game.getTopPopUpKode());
    }

    /**
     * A new game must sit at stall 0 with no target reached, play the tutorial while blocking the
     * stall, and log an analytics event whose name starts with load_tutorial.
     */
    @Test
    public void newGamePlaysTheTutorialAtTheFirstStall() {
        startNewGame();
        assertEquals(0, Warung.getInstance().getId());
        assertEquals("no target reached yet", 0, Warung.getInstance().getTargetPembeli());
        assertTrue("the tutorial plays", h.game.isPlayingStory());
        assertFalse("it holds the stall", h.game.notBlock());
        assertTrue(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.stream().anyMatch(e -> e.startsWith("load_tutorial")));
    }

    /**
     * The nama_toko popup must come before any story. Opening it and typing a name starts the
     * tutorial, whose Welcome line carries that name. A reopened game must load the saved name and
     * not ask for it again.
     */
    @Test
    public void newGameAsksForTheStallsNameAndTheTutorialShowsIt() {
        h = new GameHarness();
        h.framesUntil(() -> !h.game.isShowSplash(), 400);
        assertEquals("the name is asked first", "nama_toko", h.game.getTopPopUpKode());
        assertFalse(h.game.isPlayingStory());
        h.popUpButton(0);
        h.type("Kopi Rina");
        // h.type also presses Enter, which Start's type: command relies on too; the story must
        // begin within 5 frames after it.
        h.framesUntil(() -> h.game.isPlayingStory(), 5);
        playUntil(() -> story().isPesan() && ((StoryText) step()).getPesan().startsWith("Welcome"));
        assertEquals("Welcome to Kopi Rina! One coffee coming right up.", ((StoryText) step()).getPesan());

        // h now points to the reopened game, and the checks below read the state it loaded.
        h = h.reopen(null);
        h.framesUntil(() -> !h.game.isShowSplash(), 400);
        assertEquals("the saved name is loaded", "Kopi Rina", GameUtil.getInstance().getNamaToko());
        assertNotEquals("and not asked again", "nama_toko", h.game.getTopPopUpKode());
    }

    @Test
    public void anEmptyNameKeepsTheDefault() {
        h = new GameHarness();
        h.framesUntil(() -> !h.game.isShowSplash(), 400);
        h.popUpButton(0);
        // A name of only spaces must leave the default, so blank input counts as no name.
        h.type("   ");
        h.framesUntil(() -> h.game.isPlayingStory(), 5);
        assertEquals("Coffee Stall", GameUtil.getInstance().getNamaToko());
    }

    /**
     * storyCast[0] must be the very object that is Warung's first barista, and cast[1] a new
     * type-1 customer starting below x 10. The walk step stays current while the customer moves,
     * and the first text step arrives with the customer within 10 of x 250.
     */
    @Test
    public void storyShowsTheStallsBaristaAndItsCustomerWalkingIn() {
        startNewGame();
        OwnSprite[] cast = (OwnSprite[]) field(h.game, "storyCast");
        assertSame("actor 0 is the stall's own barista", Warung.getInstance().getListPenjual().get(0), cast[0]);
        Pembeli customer = (Pembeli) cast[1];
        assertEquals("actor 1 is a new customer of its type", 1, customer.getTipe());
        assertTrue("parked at the left edge", customer.getX() < 10);

        BaseStory walk = step();
        h.frames(30);
        assertSame("the story waits for the walk", walk, step());
        assertTrue("walking in", customer.getX() > 0 && customer.getX() < 250);
        h.framesUntil(() -> story().isPesan(), 200);
        assertEquals("the walk ends at its x", 250, customer.getX(), 10);
    }

    @Test
    public void dialogueBoxTypesEachLineATapCompletesItTheNextMovesOn() {
        startNewGame();
        // Waits only for the first text step; the box is still opening at that point.
        h.framesUntil(() -> story().isPesan(), 300);
        StoryText line = (StoryText) step();
        h.tap(384, 600);
        assertSame("a tap while the box opens skips no line", line, step());
        // the box opens first (its width grows with the engine's pixelMovement, slow between these frames)
        h.framesUntil(() -> dialogView().isVisible() && !dialogText().isEmpty(), 1000);
        // Part way through typing, the shown text is a strict prefix of the line.
        assertNotEquals("the line is being typed", line.getPesan(), dialogText());
        assertTrue(line.getPesan().startsWith(dialogText()));

        h.tap(384, 600);
        // The second tap finishes the typing but stays on the step. The third moves to the Welcome
        // line, which is built with the stall's saved name.
        assertEquals("a tap completes the line", line.getPesan(), dialogText());
        assertSame(line, step());
        h.tap(384, 600);
        assertNotEquals("the next tap moves on", line, step());
        assertEquals("Welcome to " + GameUtil.getInstance().getNamaToko() + "! One coffee coming right up.", ((StoryText) step()).getPesan());
    }

    @Test
    public void linesPlayTheirVoices() {
        startNewGame();
        h.framesUntil(() -> story().isPesan(), 300);
        // When the first line shows, the fourth sfxHiCewe has been loaded but the first
        // sfxKopiCewe has not; that one comes with the Welcome line.
        assertTrue("voice 0 is the fourth 'hi'", played(MainGame.sfxHiCewe[3]));
        assertFalse(played(MainGame.sfxKopiCewe[0]));
        playUntil(() -> story().isPesan() && ((StoryText) step()).getPesan().startsWith("Welcome"));
        assertTrue("voice 1 is the first 'coffee'", played(MainGame.sfxKopiCewe[0]));
    }

    /** Whether a player of OwnBGMPlayer's pool was given the sound of that id. */
    private static boolean played(int sfx) {
        // Turns the sfxes entry of that id into a Robolectric DataSource and compares it with the
        // data source each pooled MediaPlayer's shadow was given. A match means that sound was
        // loaded into a player at some point.
        DataSource sound = DataSource.toDataSource(((List<?>) field(OwnBGMPlayer.getInstance(), "sfxes")).get(sfx).toString());
        for (MediaPlayer m : (MediaPlayer[]) field(OwnBGMPlayer.getInstance(), "sfxPool"))
            if (sound.equals(shadowOf(m).getDataSource()))
                return true;
        return false;
    }

    /**
     * The uptoko1 story starts the white flash on its first frame and holds there for 10 frames at
     * level 0, and the level reads 1 once isBlink is on. The tajil story then plays until its
     * popup opens and holds for 60 frames. Tapping button 2 activates snack batch 2 and lets the
     * story resume with a text step.
     */
    @Test
    public void actionsPlayAndTheStoryWaitsForThem() {
        h = new GameHarness();
        h.waitSplash();
        // playStory is given a story by name, and one frame enters its first step.
        h.game.playStory("uptoko1");
        h.frame();
        assertTrue("the white flash rises", h.game.isUpBlink());
        BaseStory flash = step();
        h.frames(10);
        assertSame("the story waits for the flash", flash, step());
        assertEquals("the building is not raised yet", 0, Warung.getInstance().getLevelToko());
        h.framesUntil(() -> h.game.isBlink(), 120);
        assertEquals("uptoko1 raised it under the white", 1, Warung.getInstance().getLevelToko());
        playUntil(() -> !h.game.isPlayingStory());

        h.game.playStory("tajil");
        playUntil(() -> "tajil".equals(h.game.getTopPopUpKode()));
        BaseStory choice = step();
        h.frames(60);
        assertSame("the story waits for the snack choice", choice, step());
        // popUpButton returns the view of button 2, which tapView taps.
        h.tapView(h.popUpButton(2));
        assertTrue(Warung.getInstance().getDataTajil().isActive());
        assertEquals("the batch tapped", 2, Warung.getInstance().getDataTajil().getTipeTajil());
        h.frame();
        assertTrue("then the story goes on", story().isPesan());
    }

    /**
     * The tutorial runs to its option, where flipKiri has left the customer at scaleX -1. The
     * option still waits after 60 frames, and answer 1 leads to a line about inviting new
     * customers.
     */
    @Test
    public void optionOffersItsAnswersAndFollowsTheOneTapped() {
        startNewGame();
        playUntil(this::atOption);
        Pembeli customer = (Pembeli) ((OwnSprite[]) field(h.game, "storyCast"))[1];
        assertEquals("flipKiri turned the customer", -1f, customer.getScaleX(), 0f);
        h.frames(60);
        assertTrue("the answer is awaited", atOption());

        h.tapView(h.popUpButton(1));
        h.frame();
        assertTrue(((StoryText) step()).getPesan().contains("invite new customers"));
    }

    @Test
    public void theStoryEndGivesItsRewardAndFreesTheStall() {
        startNewGame();
        // The counts are read before play, so the checks hold whatever a new game starts with.
        int posters = GameUtil.getInstance().getInventoryDekorasi(0, 1);
        int attachments = GameUtil.getInstance().getAttachmentPembeli()[1];
        playUntil(this::atOption);
        // Answer 0, then the story plays to its end: decoration (0,1) and attachment 1 each rise
        // by one, the special popup shows, and tapping its button, once visible, frees the stall.
        h.tapView(h.popUpButton(0));
        playUntil(() -> !h.game.isPlayingStory());

        assertEquals("attPlus gave the poster", posters + 1, GameUtil.getInstance().getInventoryDekorasi(0, 1));
        assertEquals("from the story's customer", attachments + 1, GameUtil.getInstance().getAttachmentPembeli()[1]);
        assertEquals("and showed it", "special", h.game.getTopPopUpKode());
        com.dratatec.engine.graphics.ui.OwnView ok = h.popUpButton(-1);
        h.framesUntil(ok::isVisible, 200); // the special popup shows its button once it has opened
        h.tapView(ok);
        assertTrue("the stall is free again", h.game.notBlock());
    }

    @Test
    public void theBoxStaysUpOverAnActionBetweenLinesOfOneSpeaker() {
        h = new GameHarness();
        h.waitSplash();
        // the first line is step 0: Story.checkNextPesan looks back to it
        h.game.playStory(GameUtil.getInstance().changeToStory(new String[]{
                "*|false|1", "0|Ana|One", "#|minum&1|0|nextStory", "0|Ana|Two", "#|minum&1|0|nextStory"}));
        playUntil(() -> story().isTipe(0));
        h.frame(); // the step is entered in the frame after the tap
        DialogBox box = (DialogBox) field(h.game, "dialogBox");
        assertTrue("Ana speaks again after her action", box.isVisible());
        playUntil(() -> story().isTipe(0) && "Two".equals(dialogText()));
        h.frame();
        assertFalse("no line follows: the box closes", box.isVisible());
    }

    @Test
    public void changeToStoryReadsActorActionOptionAndTextLines() {
        h = new GameHarness();
        h.waitSplash();
        GameUtil g = GameUtil.getInstance();
        // Two actors: the first is the barista (true), and the second a customer whose 8,2 gives
        // tipeCouple 2. Then come a plain action, an action with actor 3 over targets 1 and 0, an
        // option, a text line tagged &toko and a plain text line.
        Story s = g.changeToStory(new String[]{
                "*|true|0", "*|false|8,2",
                "#|wait&1|nextStory",
                "#&3|moveTo&200&1|1&0|nextStory",
                "$|Ana#Tea or coffee?|Tea#story_tea|Coffee#story_coffee",
                "1&toko|Ana|Hello \\s!|4",
                "0|Empty|Plain"});

        assertEquals(2, s.getActors().size());
        assertTrue(s.getActors().get(0).isPenjual);
        assertFalse(s.getActors().get(1).isPenjual);
        assertEquals("id,couple", 2, s.getActors().get(1).tipeCouple);

        // start enters step 0, an action line with no actor number, so getActor is -1.
        s.start();
        assertEquals("an action without actor", -1, s.getCurStory().getActor());
        assertEquals("wait&1", s.getAction());
        // The moveTo line becomes one step per target, actor 1 first and then actor 0. Every step
        // but the last gets @noWait appended, so the story does not wait on the earlier move.
        s.tryNext();
        assertEquals("all but the last target don't wait", "moveTo&200&1@noWait", s.getAction());
        assertEquals(1, s.getCurStory().getActor());
        s.tryNext();
        assertEquals("moveTo&200&1", s.getAction());
        assertEquals(0, s.getCurStory().getActor());
        s.tryNext();
        // A '$' line holds speaker#question, then answer#next-story pairs; index 1 is the second
        // pair.
        StoryOption o = (StoryOption) s.getCurStory();
        assertEquals("Ana", o.getNamaOrang());
        assertEquals("Tea or coffee?", o.getTextNgomong());
        assertEquals("Coffee", o.getListJawaban()[1]);
        assertEquals("story_coffee", o.getListNextStory()[1]);
        s.tryNext();
        StoryText t = (StoryText) s.getCurStory();
        // Per the assertion message, the backslash stands for % and &toko supplies the stall's
        // name, so \s is filled in to give Hello plus the name; the trailing 4 is not checked
        // here.
        assertEquals("\\ is % and &toko the shop's name", "Hello " + g.getNamaToko() + "!", t.getPesan());
        assertEquals("Ana", t.getName());
        assertEquals(1, t.getActor());
        s.tryNext();
        assertEquals("Plain", ((StoryText) s.getCurStory()).getPesan());
        // tryNext returns false when no step follows the current one.
        assertFalse("the last step", s.tryNext());

        // Each line has a non-number where a number is parsed: the actor's id, the action's target
        // list and the text line's actor. Each must throw NumberFormatException.
        for (String bad : new String[]{"*|true|x", "#|wait&1|a|nextStory", "x|Ana|Hi"}) {
            try {
                g.changeToStory(new String[]{bad});
                fail("a malformed number: " + bad);
            } catch (NumberFormatException expected) {
            }
        }
    }
}
