/*
 * Singleton holding the game size, a Typeface-to-GLText map and access to the activity, built once
 * by initializeGraphics, which must run before getInstance. getFile copies an asset into the cache
 * directory with every byte XORed by CONSTANT_UNCRIP, and loadImage, loadTypeface and OwnUtilities
 * read from that copy. The flip methods record orientation by appending flipH, flipV or flipHV to
 * an image path, and cache flipped bitmaps in OwnGLTexturePool under those suffixed keys.
 */
package com.dratatec.engine.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import com.dratatec.engine.OwnActivity;
import com.dratatec.engine.graphics.text.GLText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class GraphicUtilities {

	private static GraphicUtilities Instance;

	private AssetManager assetManager;

	private int width, height;
	private OwnGLTexturePool poolTexture;
	private HashMap<Typeface, GLText> glTextPool;

	private OwnActivity activity;

	public static void initializeGraphics(OwnActivity activity, int width, int height) {
		if (Instance == null){
			Instance = new GraphicUtilities(activity, width, height);
		}
	}

	public static GraphicUtilities getInstance() {
		if (Instance == null){
			Log.e("GraphicUtilities", "Not initialized yet, call getInstance(AssetManager) first");
		}
		return Instance;
	}
	
	public OwnImage flipHorizontal(OwnImage from){
		// The suffix is assumed to sit at the end of the path: contains() finds it anywhere, but
		// substring drops the last 5 or 6 characters. "hero.pngflipH" flipped again becomes
		// "hero.png".
		if (from.getPath().contains("flipH") && !from.getPath().contains("flipHV")) {
			String path = from.getPath().substring(0, from.getPath().length() - 5);
			return new OwnImage(path, OwnGLTexturePool.getInstance().getFromPool(path));
		}

		// "flipHV" does not contain "flipV", so this branch is reached only by vertically flipped
		// images; flipping one horizontally gives both axes flipped.
		if (from.getPath().contains("flipV")) {
			String path = from.getPath().substring(0, from.getPath().length() - 5);
			int[] glIndex = OwnGLTexturePool.getInstance().getFromPool(path + "flipHV");

			OwnImage result;
			if (glIndex != null) {
				result = new OwnImage(path + "flipHV", glIndex);
			} else {
				Matrix flip = new Matrix();
				flip.preScale(-1.0f, -1.0f);

				// The base image is reloaded from its asset, and the loaded bitmap is recycled
				// because only the flipped copy goes into the pool.
				Bitmap original = loadImage(path);
				Bitmap flipped = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), flip, true);
				OwnGLTexturePool.getInstance().putToPool(path + "flipHV", flipped);
				result = new OwnImage(path + "flipHV");
				original.recycle();
			}
			return result;
		}

		if (from.getPath().contains("flipHV")) {
			String path = from.getPath().substring(0, from.getPath().length() - 6);
			int[] glIndex = OwnGLTexturePool.getInstance().getFromPool(path + "flipV");

			OwnImage result;
			if (glIndex != null) {
				result = new OwnImage(path + "flipV", glIndex);
			} else {
				Matrix flip = new Matrix();
				flip.preScale(1.0f, -1.0f);

				Bitmap original = loadImage(path);
				Bitmap flipped = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), flip, true);
				OwnGLTexturePool.getInstance().putToPool(path + "flipV", flipped);
				result = new OwnImage(path + "flipV");
				original.recycle();
			}
			return result;
		}
		
		// flip horizontal
		String path = from.getPath();
		// A pooled texture for the suffixed key is reused, so the flipped bitmap is built only
		// once per path.
		int[] glIndex = OwnGLTexturePool.getInstance().getFromPool(path + "flipH");

		OwnImage result;
		if (glIndex != null) {
			result = new OwnImage(path + "flipH", glIndex);
		} else {
			Matrix flip = new Matrix();
			flip.preScale(-1.0f, 1.0f);
			Bitmap original = from.getBitmap();

			// After the flipped copy is pooled, recycle() is called on the bitmap that
			// from.getBitmap() returned.
			Bitmap flipped = Bitmap.createBitmap(from.getBitmap(), 0, 0, original.getWidth(), original.getHeight(), flip, true);
			OwnGLTexturePool.getInstance().putToPool(from.getPath() + "flipH", flipped);
			result = new OwnImage(from.getPath() + "flipH");
			original.recycle();
		}
		return result;
	}
	
	public OwnImage flipVertical(OwnImage from){
		// Mirror of flipHorizontal: flipH becomes flipHV, flipV becomes the base path, flipHV
		// becomes flipH, and anything else gains flipV.
		if (from.getPath().contains("flipH") && !from.getPath().contains("flipHV")) {
			String path = from.getPath().substring(0, from.getPath().length() - 5);
			int[] glIndex = OwnGLTexturePool.getInstance().getFromPool(path + "flipHV");

			OwnImage result;
			if (glIndex != null) {
				result = new OwnImage(path + "flipHV", glIndex);
			} else {
				Matrix flip = new Matrix();
				flip.preScale(-1.0f, -1.0f);

				String f = from.getPath().substring(0, from.getPath().length() - 5);
				Bitmap original = loadImage(f);
				Bitmap flipped = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), flip, true);
				OwnGLTexturePool.getInstance().putToPool(f + "flipHV", flipped);
				result = new OwnImage(f + "flipHV");
				original.recycle();
			}
			return result;
		}

		if (from.getPath().contains("flipV")) {
			String path = from.getPath().substring(0, from.getPath().length() - 5);
			return new OwnImage(path, OwnGLTexturePool.getInstance().getFromPool(path));
		}

		if (from.getPath().contains("flipHV")) {
			String path = from.getPath().substring(0, from.getPath().length() - 6);
			int[] glIndex = OwnGLTexturePool.getInstance().getFromPool(path + "flipH");

			OwnImage result;
			if (glIndex != null) {
				result = new OwnImage(path + "flipH", glIndex);
			} else {
				Matrix flip = new Matrix();
				flip.preScale(-1.0f, 1.0f);

				String f = from.getPath().substring(0, from.getPath().length() - 6);
				Bitmap original = loadImage(f);
				Bitmap flipped = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), flip, true);
				OwnGLTexturePool.getInstance().putToPool(f + "flipH", flipped);
				result = new OwnImage(f + "flipH");
				original.recycle();
			}
			return result;
		}
		
		String path = from.getPath();
		int[] glIndex = OwnGLTexturePool.getInstance().getFromPool(path + "flipV");

		OwnImage result;
		if (glIndex != null) {
			result = new OwnImage(path + "flipV", glIndex);
		} else {
			Matrix flip = new Matrix();
			flip.preScale(1.0f, -1.0f);
			Bitmap original = from.getBitmap();

			Bitmap flipped = Bitmap.createBitmap(from.getBitmap(), 0, 0, original.getWidth(), original.getHeight(), flip, true);
			OwnGLTexturePool.getInstance().putToPool(from.getPath() + "flipV", flipped);
			result = new OwnImage(from.getPath() + "flipV");
			original.recycle();
		}
		return result;
	}

	private GraphicUtilities(OwnActivity activity, int width, int height) {
		this.activity = activity;
		this.assetManager = activity.getAssets();
		this.width = width;
		this.height = height;

		this.poolTexture = OwnGLTexturePool.getInstance();
		this.glTextPool = new HashMap<Typeface, GLText>();
	}

	/**
	 * Creates each directory in filePath under cacheDir, one level at a time so parents exist
	 * first; the last element is the file name and is skipped.
	 */
	private void dirChecker(String cacheDir, String filePath) {
		String[] splitedDir = filePath.split("/");
		String currentPath = "";
		for (int i = 0; i < splitedDir.length-1; i++) {
			currentPath += "/"+enkripName(splitedDir[i]);
			File f = new File(cacheDir+currentPath);
			if (!f.isDirectory()) {
				f.mkdir();
			}
		}
	}
	
	public String getFile(String name) {
		try {
			dirChecker(activity.getCacheDir().getAbsolutePath(), name);

			// The name is split at its first dot: "ui/bg.png" becomes asset "ui/bg.oga" and cache
			// file "ui/bg.oga". "a.b.png" gives extension "b.png", which falls to the default. A
			// name with no dot makes substring throw, and the method returns null.
			int index = name.indexOf('.');
			String p1 = name.substring(index + 1);
			String p2 = name.substring(0, index);
			String res = "ogt";
			if (p1.compareTo("jpg") == 0 || p1.compareTo("png") == 0) {
				res = "oga";
			} else if (p1.compareTo("mp3") == 0 || p1.compareTo("ogg") == 0) {
				res = "ogm";
			} else if (p1.compareTo("ttf") == 0 || p1.compareTo("TTF") == 0) {
				res = "ogf";
			}
			name = enkripName(p2) + "." + res;
			InputStream is = activity.getAssets().open(name);
			try {
				String outPath = activity.getCacheDir().getAbsolutePath() + "/" + name;
				File o = new File(outPath);

				// The cache file is rewritten on every call, even if it already exists.
				FileOutputStream os = new FileOutputStream(o);
				try {
					int read = 0;
					byte[] buffer = new byte[1024];
					// Only the bytes read in this pass are XORed, so a short final read leaves
					// stale buffer bytes untouched and unwritten.
					while ((read = is.read(buffer)) > 0) {
						for (int j = 0; j < read; j++)
							buffer[j] ^= CONSTANT_UNCRIP;
						os.write(buffer, 0, read);
					}
					os.flush();
				} finally {
					// Streams are closed whether the copy succeeds or fails.
					os.close();
				}
				return outPath;
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private final byte CONSTANT_UNCRIP = 127; 
	/**
	 * Returns its input unchanged, so cache and asset paths match the names given.
	 */
	private String enkripName(String p2) {
		return p2;
	}

	/**
	 * Load image from other path.
	 * 
	 * @param path
	 * @return Bitmap if found
	 */
	protected Bitmap loadImage(String path) {
		Bitmap bitmap = null;
		try {
			// Returns null when decoding fails or getFile could not produce a file.
			bitmap = BitmapFactory.decodeFile(getFile(path));
		} catch (Exception e) {
			Log.e("GraphicUtilities", "Image on " + path + " does not exist");
		}
		return bitmap;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public int getWidthScreen() {
		return this.activity.getWidthScreen();
	}

	public int getHeightScreen() {
		return this.activity.getHeightScreen();
	}

	/**
	 * Each call creates a new Typeface and GLText; getGLText finds the GLText only when given the
	 * Typeface object returned here.
	 */
	public Typeface loadTypeface(String path) {
		Typeface tf = Typeface.createFromFile(getFile(path));
		glTextPool.put(tf, new GLText(tf));
		return tf;
	}
	
	public Typeface loadTypeface(String path, float space) {
		Typeface tf = Typeface.createFromFile(getFile(path));
		GLText glText = new GLText(tf);
		glText.setSpace(space);
		glTextPool.put(tf, glText);
		return tf;
	}

	public GLText getGLText(Typeface t){
		return glTextPool.get(t);
	}
	
	public int getTextLength(String text, int size, Typeface type) {
		TextPaint paint = new TextPaint();
		paint.setTextSize(size);
		paint.setTypeface(type);
		// The measured width is truncated to an int.
		return (int) paint.measureText(text);
	}

	public OwnImage addTextToImage(OwnImage image, String text, int x, int y, Typeface type, int size, int color) {
		// A new ARGB_8888 bitmap of the image's size is drawn on, so the source image's bitmap is
		// not modified.
		Bitmap newBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);

		canvas.drawBitmap(image.getBitmap(), 0, 0, p);
		p.setTypeface(type);
		p.setTextSize(size);
		p.setColor(color);
		// setColor also sets alpha, so this call must come after it to force the text opaque
		// whatever the color's alpha.
		p.setAlpha(0xFF);
		// y is the text baseline, not its top edge.
		canvas.drawText(text, x, y, p);

		return new OwnImage(newBitmap);
	}

	public OwnImage createScaledImage(OwnImage from, float f) {
		Bitmap bitmap = from.getBitmap();

		// Scaled sizes are truncated: a width of 101 scaled by 0.5 gives 50.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (from.getWidth() * f), (int) (from.getHeight() * f), true);
		return new OwnImage(scaledBitmap);
	}

}
