package com.dratatec.owncoffeeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dratatec.engine.OwnActivity;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.GraphicUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Node;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The language documents lang-en.xml and lang-id.xml, read as the game reads them: XMLDocument
 * opens the stored asset through GraphicUtilities.getFile and XMLParser answers each kind of query
 * the game makes.
 */
@RunWith(RobolectricTestRunner.class)
public class LangDocTest {
	/** A bare activity; the engine is started on it as the game starts it, by a game controller. */
	public static class Host extends OwnActivity {
		@Override
		public void onFinishInitialize() {
		}
	}

	private final XMLParser p = XMLParser.getInstance();

	@Before
	public void setUp() throws Exception {
		// GraphicUtilities keeps the first activity it is given, and an earlier test's is gone
		Field f = GraphicUtilities.class.getDeclaredField("Instance");
		f.setAccessible(true);
		f.set(null, null);
		// the controller's constructor initialises GraphicUtilities and OwnUtilities; no frame is drawn
		new OwnGameController(Robolectric.buildActivity(Host.class).create().get(), 768, 1280) {
			@Override
			public void mainLoop() {
			}

			@Override
			public void pauseLoop() {
			}

			@Override
			public void onBackPressed() {
			}
		};
	}

	private XMLDocument doc(String lang) {
		p.clearCache(); // the game clears the cache on a language change, as queries are cached by path
		XMLDocument d = new XMLDocument("lang-" + lang + ".xml");
		assertNotNull("lang-" + lang + ".xml parses", d.getDocument());
		return d;
	}

	@Test
	public void everyKindOfLookupAnswersInBothLanguages() {
		String[] shop = new String[2];
		String[] langs = {"en", "id"};
		for (int i = 0; i < 2; i++) {
			XMLDocument d = doc(langs[i]);
			// String and string, with the formats the callers apply
			shop[i] = p.getString(d, "String", "name", "toko");
			assertTrue(String.format(p.getString(d, "String", "name", "judul_statistik"), shop[i]).contains(shop[i]));
			assertTrue(String.format(p.getString(d, "string", "name", "efek_frappe_tap"), "1.5",
					p.getString(d, "string", "name", "truk")).contains("1.5%"));
			assertNotEquals("", p.getString(d, "string", "name", "tiang_5_5"));
			assertTrue(String.format(p.getString(d, "String", new String[]{"name", "tipeTajil"},
					new String[]{"ambil_snack", "2"}), "900").contains("900"));
			// popup: title, a two-argument text and the text formatted twice
			Node popup = p.getNode(d, "popup", "name", "kurang_uang");
			assertNotEquals("", p.getString(popup, "title"));
			assertTrue(String.format(p.getString(popup, "deskripsi"), "5K", "x").contains("5K"));
			assertTrue(String.format(String.format(p.getString(popup, "deskripsi3")), "Jam").contains("Jam"));
			assertNotEquals("", p.getString(p.getNode(d, "popup", "name", "masih collecting"), "button"));
			// menu items (kios with a float, iap, boxFrappe with its icon asset)
			Node kassa = p.getNode(p.getNode(d, "menu", "name", "kios"), "item", "name", "meja_kassa");
			assertTrue(String.format(p.getString(kassa, "deskripsi1"), 0.7f).contains("0.7"));
			assertNotEquals("", p.getString(p.getNode(p.getNode(d, "menu", "name", "iap"), "item", "name", "tako"), "title"));
			Node box = p.getNode(d, "boxFrappe", "name", "ultimate_frappe_box");
			assertNotEquals("", p.getString(box, "judul"));
			assertTrue(new File(GraphicUtilities.getInstance().getFile(p.getString(box, "icon"))).length() > 0);
			// bottom tabs, skills and labels with a nested info element
			Node tab = p.getNode(p.getNode(d, "uibawah", "name", "uibawah"), "tab", "name", "pelanggan_true");
			assertNotEquals("", p.getString(tab, "back"));
			Node skill = p.getNode(d, "infoskill", "tipe", "4");
			assertTrue(String.format(p.getString(skill, "name"), "3").contains("3"));
			assertTrue(String.format(p.getString(skill, "info"), "6", "30 dtk", "5 mnt").contains("5 mnt"));
			Node fg = p.getNode(d, "label", "name", "friendly_gift");
			assertTrue(String.format(p.getString(p.getNode(fg, "info"), "desk"), 24).contains("24"));
			assertNotEquals("", p.getString(d, "String", "name", "friendly_gift"));
			// the stall's own menus (Warung rows)
			Node tiang = p.getNode(p.getNode(d, "menu", "name", "misi"), "item", "name", "tiang");
			assertTrue(String.format(p.getString(tiang, "deskripsi"), "100K").contains("100K"));
		}
		assertEquals("Shop", shop[0]);
		assertEquals("Toko", shop[1]);
	}
}
