/*
 * Checks that an image path loads through the stored asset at its real size. It also checks that
 * OwnSaveData reads data back unchanged under the same key, while the file on disk does not show
 * the text.
 */
package com.dratatec.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OwnAssetAndSaveTest {
	/** A path the game loads (PopUpEngine, BoxMenuDekor); stored as ui/popup/tb2ui_btn_close.oga, 64x64. */
	public static final String CLOSE = "ui/popup/tb2ui_btn_close.png";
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
	public void imageLoadsFromTheStoredAsset() throws Exception {
		OwnImage image = new OwnImage(CLOSE);
		assertEquals(64, image.getWidth());
		assertEquals(64, image.getHeight());
		// getFile gives the path of the decoded file, whose first four bytes must be the PNG
		// signature.
		byte[] decoded = Files.readAllBytes(Paths.get(GraphicUtilities.getInstance().getFile(CLOSE)));
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(decoded, 4));
	}

	@Test
	public void saveDataWritesAndReadsBack() throws Exception {
		// The é checks that non-ASCII text survives the round trip.
		String data = "{\"uang\":\"12345\",\"level\":3,\"nama\":\"Kopi Caf\u00e9\"}";
		new OwnSaveData(h.activity, "enginetest.own", "kunciRahasia").save(data);
		assertEquals(data, new OwnSaveData(h.activity, "enginetest.own", "kunciRahasia").load());

		// Saving under the name enginetest.own gives a file named enginetest.owndata in the app's
		// files directory.
		byte[] stored = Files.readAllBytes(new File(h.activity.getFilesDir(), "enginetest.owndata").toPath());
		// Decoding as ISO-8859-1 maps each byte to one char, so a plain-text field name would show
		// up in this search.
		assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("uang"));
		assertNotEquals(data, new OwnSaveData(h.activity, "enginetest.own", "lainLain").load());
	}
}
