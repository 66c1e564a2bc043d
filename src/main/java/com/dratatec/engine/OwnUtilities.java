/*
 * Singleton created by Initialize from the activity, giving random integers in an inclusive range
 * and parsing asset files as XML DOM documents.
 */
package com.dratatec.engine;

import android.content.res.AssetManager;

import com.dratatec.engine.graphics.GraphicUtilities;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class OwnUtilities {

	private OwnActivity activity;
	private Random random;
	private AssetManager assetManager;
	
	private static OwnUtilities Instance;

	protected static void Initialize(OwnActivity activity) {
		Instance = new OwnUtilities(activity);
	}

	public static OwnUtilities getInstance() {
		return Instance;
	}

	private OwnUtilities(OwnActivity activity) {
		this.activity = activity;
		this.assetManager = activity.getAssets();

		random = new Random();
	}

	public int getRandom(int min, int max) {
		// Inclusive range: for min 3 and max 5 the modulus is 3, giving 3, 4 or 5. Requires max >=
		// min.
		return random.nextInt(10000000) % ((max - min) + 1) + min;
	}

	/**
	 * Resolves the name through GraphicUtilities.getFile to a decoded copy in the cache directory;
	 * returns null if any step fails, including when getFile returns null.
	 */
	public Document loadTextFile(String s) {
		try {
			DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory.newDocumentBuilder();
			String file = GraphicUtilities.getInstance().getFile(s);
			InputStream localInputStream = new FileInputStream(file);
			try {
				return localDocumentBuilder.parse(localInputStream);
			} finally {
				localInputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
