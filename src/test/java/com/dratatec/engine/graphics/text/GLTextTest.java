/*
 * Checks that GLText's width matches Android's TextPaint at size 40 and that scale and letter
 * space change that width as expected. It also checks that an OwnLabel drawn through the shared
 * pool uses that width.
 */
package com.dratatec.engine.graphics.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.dratatec.engine.EngineHarness;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.ui.OwnLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GLTextTest {
	private static final String TEXT = "Kopi Susu 123";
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
	public void layoutAdvancesAsTextPaintMeasuresAndLabelsDrawWithIt() throws Exception {
		GLText glText = new GLText(Typeface.DEFAULT);
		TextPaint paint = new TextPaint();
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(40);
		float measured = paint.measureText(TEXT), width = glText.getLength(TEXT);
		assertTrue(width > 0);
		// The default GLText width must match a size-40 TextPaint within 5% plus one unit.
		assertEquals(measured, width, 0.05f * measured + 1);
		glText.setScale(0.5f);
		glText.setSpace(2f);
		// Half scale halves the width, and space is added between letters: 13 characters give 12
		// gaps, so a space of 2 adds 24.
		assertEquals(width / 2 + 2f * (TEXT.length() - 1), glText.getLength(TEXT), 1e-3);

		// loadTypeface reads a font asset; put the GLText in GraphicUtilities' pool directly instead.
		Field pool = GraphicUtilities.class.getDeclaredField("glTextPool");
		pool.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<Typeface, GLText> map = (Map<Typeface, GLText>) pool.get(GraphicUtilities.getInstance());
		map.put(Typeface.DEFAULT, glText);
		// The space goes back to 0 so the label width compares with the unscaled width. The pool
		// entry lasts only this test, because the harness clears GraphicUtilities' instance.
		glText.setSpace(0f);

		OwnLabel label = new OwnLabel(20, 100, TEXT, Typeface.DEFAULT, 0x402010, 40);
		h.game.loop = () -> label.paint(OwnGraphics.getInstance());
		h.frame();
		assertEquals("drawString drew at size 40", width, glText.getLength(TEXT), 1e-3);
		assertEquals(width, label.getWidth(), 0.05f * measured + 1);
	}
}
