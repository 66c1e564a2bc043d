/*
 * Checks on a running engine harness that move, fade and wait animations advance frame by frame
 * and land exactly on their targets. It also checks that a sequence plays its parts one after
 * another and calls their listeners in order.
 */
package com.dratatec.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.OwnSequenceAnimation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OwnAnimationTest {
	private EngineHarness h;
	private OwnGameObject obj;

	@Before
	public void setUp() {
		h = new EngineHarness();
		obj = new OwnGameObject(new OwnImage(OwnAssetAndSaveTest.CLOSE));
		// The game loop paints the object each frame while the animations change it.
		h.game.loop = () -> obj.paint(h.game.gameGraphics);
	}

	@After
	public void tearDown() {
		h.close();
	}

	@Test
	public void moveAndFadeReachTheirTargetsOverFrames() {
		OwnAnimation move = OwnAnimation.createMoveXAnimation(obj, 300, 0.3f);
		OwnAnimation fade = OwnAnimation.createAlphaAnimation(obj, 0, 0.3f);
		move.play();
		fade.play();

		h.frame();
		assertTrue("x moves a step, not all the way: " + obj.getX(), obj.getX() > 0 && obj.getX() < 300);
		assertTrue(obj.getAlpha() < 255 && obj.getAlpha() > 0);

		// framesUntil counts only the frames after the first one above, hence the added 1. At the
		// 0.03 s per frame that the message assumes, 0.3 s is 10 frames, and 9 to 13 frames are
		// accepted.
		int frames = 1 + h.framesUntil(() -> move.isFinished() && fade.isFinished(), 40);
		assertTrue("0.3 s at 0.03 s a frame: " + frames, frames >= 9 && frames <= 13);
		assertEquals(300, obj.getX());
		assertEquals(0, obj.getAlpha());
	}

	@Test
	public void sequenceRunsItsPartsInOrderAndTellsItsListener() {
		List<String> order = new ArrayList<>();
		// Each listener records the other coordinate when its part ends: y is still 0 when x
		// finishes, and x is already 100 when y finishes, which shows the parts did not overlap.
		OwnAnimation moveX = OwnAnimation.createMoveXAnimation(obj, 100, 0.15f)
				.setListener(a -> order.add("x done, y=" + obj.getY()));
		OwnAnimation wait = OwnAnimation.createWaitAnimation(0.1f).setListener(a -> order.add("wait done"));
		OwnAnimation moveY = OwnAnimation.createMoveYAnimation(obj, 50, 0.15f)
				.setListener(a -> order.add("y done, x=" + obj.getX()));
		OwnSequenceAnimation seq = new OwnSequenceAnimation(moveX, wait, moveY);
		seq.setListener(a -> order.add("sequence done"));
		seq.play();

		// The three parts take 0.4 s, about 14 frames at 0.03 s, well inside 60.
		h.framesUntil(seq::isFinished, 60);
		assertEquals(Arrays.asList("x done, y=0", "wait done", "y done, x=100", "sequence done"), order);
		assertEquals(100, obj.getX());
		assertEquals(50, obj.getY());
	}
}
