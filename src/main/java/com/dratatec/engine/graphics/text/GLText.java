package com.dratatec.engine.graphics.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.text.programs.BatchTextProgram;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Bitmap font for one Typeface (after Texample2): the printable ASCII glyphs are rendered once at
 * BASE_SIZE into a texture atlas, and a string is drawn as one textured quad per character in the
 * engine's y-down canvas units. Must be created on the thread that owns the GL context.
 *
 * Layout: the pen starts at x and advances by (advance at BASE_SIZE) * scale + space per
 * character, the advance being Paint.measureText of that character, so a string is as wide as
 * TextPaint measures it plus the spacing. The glyph cells start at y and run downwards, so the
 * baseline lies about one text size below y.
 */
public class GLText {

	private static final float BASE_SIZE = 40f;
	private static final char CHAR_START = 32, CHAR_END = 126;
	private static final int CHAR_CNT = CHAR_END - CHAR_START + 2; // plus one cell for unknown ('?')
	private static final int UNKNOWN = CHAR_CNT - 1;
	private static final int COLS = 16, PAD = 2;
	private static final int FLOATS_PER_CHAR = 6 * 5; // two triangles of (x, y, z, u, v)

	private final float[] charWidths = new float[CHAR_CNT];
	private final float[] charUV = new float[CHAR_CNT * 4];
	private final int cellW, cellH, ascent;
	private final int textureId;
	private final BatchTextProgram program;
	private final int mvpHandle, colorHandle, textureHandle;
	private final float[] model = new float[16], mvp = new float[16];
	private float[] projectionView;
	private FloatBuffer vertexBuffer;
	private float scale = 1f, space = 0f;

	public GLText(Typeface typeface) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(BASE_SIZE);
		paint.setColor(0xFFFFFFFF);
		paint.setTypeface(typeface);

		// Metrics can be zero (e.g. under a fake font); fall back to the base size then.
		Paint.FontMetrics fm = paint.getFontMetrics();
		int top = (int) Math.ceil(Math.abs(fm.top)), bottom = (int) Math.ceil(Math.abs(fm.bottom));
		if (top + bottom <= 0) { top = (int) BASE_SIZE; bottom = (int) (BASE_SIZE / 4); }
		ascent = top;

		float maxW = 1f;
		for (int i = 0; i < CHAR_CNT; i++) {
			charWidths[i] = Math.max(0f, paint.measureText(String.valueOf(glyph(i))));
			maxW = Math.max(maxW, charWidths[i]);
		}
		cellW = (int) Math.ceil(maxW) + 2 * PAD;
		cellH = top + bottom + 2 * PAD;

		int rows = (CHAR_CNT + COLS - 1) / COLS;
		int texW = COLS * cellW, texH = rows * cellH;
		Bitmap atlas = Bitmap.createBitmap(texW, texH, Bitmap.Config.ARGB_8888);
		atlas.eraseColor(0);
		Canvas canvas = new Canvas(atlas);
		for (int i = 0; i < CHAR_CNT; i++) {
			int cx = (i % COLS) * cellW, cy = (i / COLS) * cellH;
			canvas.drawText(String.valueOf(glyph(i)), cx + PAD, cy + PAD + ascent, paint);
			// Bitmap row 0 is texture row 0, and the canvas projection is y-down: no flip needed.
			charUV[i * 4] = cx / (float) texW;
			charUV[i * 4 + 1] = cy / (float) texH;
			charUV[i * 4 + 2] = (cx + cellW) / (float) texW;
			charUV[i * 4 + 3] = (cy + cellH) / (float) texH;
		}

		int[] tex = new int[1];
		GLES20.glGenTextures(1, tex, 0);
		textureId = tex[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, atlas, 0);
		atlas.recycle();

		program = new BatchTextProgram();
		program.init();
		mvpHandle = GLES20.glGetUniformLocation(program.getHandle(), "u_MVPMatrix");
		colorHandle = GLES20.glGetUniformLocation(program.getHandle(), "u_Color");
		textureHandle = GLES20.glGetUniformLocation(program.getHandle(), "u_Texture");
	}

	private static char glyph(int index) {
		return index == UNKNOWN ? '?' : (char) (CHAR_START + index);
	}

	private static int index(char c) {
		return c >= CHAR_START && c <= CHAR_END ? c - CHAR_START : UNKNOWN;
	}

	/** Extra gap after each character, in canvas units (as OwnLabel adds it), not scaled. */
	public void setSpace(float space) {
		this.space = space;
	}

	public float getSpace() {
		return space;
	}

	/** 1 draws at BASE_SIZE; OwnGraphics passes size / 40. */
	public void setScale(float scale) {
		this.scale = scale;
	}

	/** Width of the string as draw lays it out: advances plus the spacing between characters. */
	public float getLength(String text) {
		if (text == null || text.isEmpty()) return 0f;
		float len = 0f;
		for (int i = 0; i < text.length(); i++) len += charWidths[index(text.charAt(i))] * scale;
		return len + space * (text.length() - 1);
	}

	/** Starts a run of draws in colour (r, g, b, a), each 0..1, with the engine's projection. */
	public void begin(float red, float green, float blue, float alpha) {
		projectionView = OwnGameController.Instance.mProjectionViewMatrix;
		GLES20.glUseProgram(program.getHandle());
		GLES20.glUniform4f(colorHandle, red, green, blue, alpha);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(textureHandle, 0);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glEnableVertexAttribArray(AttribVariable.A_Position.getHandle());
		GLES20.glEnableVertexAttribArray(AttribVariable.A_TexCoordinate.getHandle());
	}

	/**
	 * Draws text with its first cell's top-left corner at (x, y) and depth z, rotated by the angles
	 * (degrees) about that corner. Call between begin and end.
	 */
	public void draw(String text, float x, float y, float z, float angleDegX, float angleDegY, float angleDegZ) {
		if (text == null || text.isEmpty()) return;
		int n = text.length();
		if (vertexBuffer == null || vertexBuffer.capacity() < n * FLOATS_PER_CHAR)
			vertexBuffer = ByteBuffer.allocateDirect(Math.max(n, 32) * FLOATS_PER_CHAR * 4)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) vertexBuffer).clear(); // Buffer casts: the engine's style, safe on old Android

		float w = cellW * scale, h = cellH * scale, pen = 0f;
		for (int i = 0; i < n; i++) {
			int c = index(text.charAt(i));
			float l = pen - PAD * scale, r = l + w;
			float u0 = charUV[c * 4], v0 = charUV[c * 4 + 1], u1 = charUV[c * 4 + 2], v1 = charUV[c * 4 + 3];
			vertexBuffer.put(new float[] {
					l, 0, 0, u0, v0,  l, h, 0, u0, v1,  r, h, 0, u1, v1,
					l, 0, 0, u0, v0,  r, h, 0, u1, v1,  r, 0, 0, u1, v0 });
			pen += charWidths[c] * scale + space;
		}

		Matrix.setIdentityM(model, 0);
		Matrix.translateM(model, 0, x, y, z);
		if (angleDegZ != 0) Matrix.rotateM(model, 0, angleDegZ, 0, 0, 1);
		if (angleDegY != 0) Matrix.rotateM(model, 0, angleDegY, 0, 1, 0);
		if (angleDegX != 0) Matrix.rotateM(model, 0, angleDegX, 1, 0, 0);
		Matrix.multiplyMM(mvp, 0, projectionView, 0, model, 0);
		GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvp, 0);

		((Buffer) vertexBuffer).position(0);
		GLES20.glVertexAttribPointer(AttribVariable.A_Position.getHandle(), 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		((Buffer) vertexBuffer).position(3);
		GLES20.glVertexAttribPointer(AttribVariable.A_TexCoordinate.getHandle(), 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, n * 6);
	}

	public void end() {
		GLES20.glDisableVertexAttribArray(AttribVariable.A_Position.getHandle());
		GLES20.glDisableVertexAttribArray(AttribVariable.A_TexCoordinate.getHandle());
	}
}
