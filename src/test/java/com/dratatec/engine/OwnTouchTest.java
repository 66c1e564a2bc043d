/*
 * Checks that a touch sent through the activity's window reaches an OwnButton drawn in the game
 * loop, counting clicks only inside its bounds and only once.
 */
package com.dratatec.engine;

import static org.junit.Assert.assertEquals;

import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OwnTouchTest {
	private EngineHarness h;

	@Before
	public void setUp() {
		h = new EngineHarness();
	}

	@After
	public void tearDown() {
		h.close();
	}

	@Test
	public void tapOnTheWindowReachesTheButton() {
		OwnButton button = new OwnButton(new OwnImage(OwnAssetAndSaveTest.CLOSE), null, 100, 200, OwnView.Alignment.TOPLEFT);
		int[] clicks = {0};
		h.game.loop = () -> {
			if (button.checkClick()) clicks[0]++;
			button.paint(h.game.gameGraphics);
		};
		// The button is painted once before any touch arrives.
		h.frame();

		h.tap(500, 900);
		assertEquals("a tap elsewhere", 0, clicks[0]);
		// The 64x64 image at top-left 100,200 spans 100 to 163 across and 200 to 263 down, so
		// 132,232 is inside the button and 500,900 is not.
		h.tap(132, 232);
		assertEquals("a tap on the button", 1, clicks[0]);
		h.frame();
		assertEquals(1, clicks[0]);
	}
}
