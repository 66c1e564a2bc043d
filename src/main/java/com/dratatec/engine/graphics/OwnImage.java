/*
 * Wraps one texture-pool entry (texture number, width and height) and draws it as a textured quad
 * through OwnGraphics. Each image keeps its own vertex, UV, color and tint arrays, plus direct
 * native-order float buffers holding copies of them. Every paint overload first writes the color
 * and tint values, then recomputes the UV and vertex buffers, then passes the texture number and
 * all four buffers to drawImage. The UV and vertex buffers are rebuilt only when the new values
 * differ from the stored arrays. The color and tint buffers are rebuilt on every transformed draw,
 * unless enableSimpleOptimize is set.
 */
package com.dratatec.engine.graphics;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.LinkedList;

public class OwnImage {

	/**
	 * Shared counter that gives each bitmap-built image a distinct pool key, "anykey0", "anykey1"
	 * and so on; it is not synchronized.
	 */
	private static int ID = 0;
	/**
	 * When true, the region paint overloads skip writing color and tint and skip rebuilding their
	 * buffers, so those draws reuse whatever color and tint buffers were last built.
	 */
	public boolean enableSimpleOptimize = false;
	public static HashMap<Integer, LinkedList<float[]>> listToDraw = new HashMap<Integer, LinkedList<float[]>>();

	/**
	 * Size in pixels used for both quad geometry and UV normalization; the frame constructor
	 * replaces it with the frame size.
	 */
	protected int width, height;
	/**
	 * Direct buffers handed to drawImage: four xyz vertices, four uv pairs, one rgba color and one
	 * rgb tint.
	 */
	protected FloatBuffer vertexBuffer, uvBuffer, colorBuffer, tintBuffer;
	/**
	 * Current values behind the buffers; vertices and uvs are compared against new values to
	 * decide whether a buffer must be rebuilt.
	 */
	protected float[] rgba, vertices, uvs, tint;
	protected int textureNumber;
	protected String path;

	/**
	 * Registers the bitmap in the texture pool under a new generated key and builds the buffers
	 * from the returned texture info.
	 */
	public OwnImage(Bitmap bitmap) {
		initImage(OwnGLTexturePool.getInstance().putToPool("anykey" + (ID++),
				bitmap));
	}

	/**
	 * Loads the texture by file path through the pool and keeps the path so getBitmap can reload
	 * the bitmap later.
	 */
	public OwnImage(String pathFile) {
		path = pathFile;
		initImage(OwnGLTexturePool.getInstance().loadTexture(pathFile));
	}

	/**
	 * Uses texture info the caller already holds, laid out as texture number, width, height, and
	 * does not touch the pool.
	 */
	public OwnImage(String pathFile, int[] info) {
		path = pathFile;
		initImage(info);
	}

	/**
	 * Loads the full bitmap and pools it under a generated key, then narrows width and height to
	 * one frame.
	 */
	public OwnImage(String pathFile, int frameX, int frameY) {
		this(GraphicUtilities.getInstance().loadImage(pathFile));
		// The path is set after the delegated constructor has run, because this() must come first;
		// the pool key stays the generated one.
		path = pathFile;

		// The buffers built during construction still use the full bitmap size; later paints
		// rebuild them from these frame sizes, and UVs are also divided by the frame size.
		width = frameX;
		height = frameY;
	}

	/**
	 * Loads a new bitmap from the stored path on each call; for the bitmap constructor the path
	 * stays null.
	 */
	public Bitmap getBitmap() {
		return GraphicUtilities.getInstance().loadImage(path);
	}

	public String getPath() {
		return path;
	}

	/**
	 * Expects info[0] as texture number, info[1] as width and info[2] as height.
	 */
	private void initImage(int[] info) {
		textureNumber = info[0];
		width = info[1];
		height = info[2];

		// Color starts as opaque white and tint as zero; both must exist before setVertexBuffer,
		// which copies them into buffers.
		rgba = new float[] { 1f, 1f, 1f, 1f };
		tint = new float[] { 0f, 0f, 0f };

		setVertexBuffer();
		setUvBuffer();
	}

	/**
	 * Default UVs cover the whole texture, with corners in the same order as the vertices:
	 * top-left, bottom-left, bottom-right, top-right.
	 */
	protected void setUvBuffer() {
		uvs = new float[] { 0, 0, 0, 1, 1, 1, 1, 0 };

		// Four bytes per float. The buffer is direct and in native byte order so the graphics
		// layer can read it as floats; its position is reset to 0 after put so reading starts at
		// the first value.
		ByteBuffer t = ByteBuffer.allocateDirect(uvs.length * 4);
		t.order(ByteOrder.nativeOrder());

		uvBuffer = t.asFloatBuffer();
		uvBuffer.put(uvs);
		((Buffer) uvBuffer).position(0);
	}

	/**
	 * Selects a pixel rectangle of the image as the sampled UV area; a negative width or height
	 * means the full image size in that direction.
	 */
	protected void resetUvBuffer(int x, int y, int width, int height) {

		width = width < 0 ? getWidth() : width;
		height = height < 0 ? getHeight() : height;

		float[] newUvs = new float[8];

		// The rectangle runs from (x, y) to (x + width, y + height), so width and height act here
		// as sizes; a region at x 10 with width 20 samples u 10/W to 30/W.
		newUvs[0] = ((x * 1f) / getWidth());
		newUvs[1] = ((y * 1f) / getHeight());

		newUvs[2] = ((x * 1f) / getWidth());
		newUvs[3] = (((y + height) * 1f) / getHeight());

		newUvs[4] = (((x + width) * 1f) / getWidth());
		newUvs[5] = (((y + height) * 1f) / getHeight());

		newUvs[6] = (((x + width) * 1f) / getWidth());
		newUvs[7] = ((y * 1f) / getHeight());

		// Any single differing coordinate triggers a rebuild; identical values keep the existing
		// buffer and array.
		boolean needSomeChanges = false;
		for (int i = 0; i < newUvs.length; i++) {
			if (uvs[i] != newUvs[i]) {
				needSomeChanges = true;
				break;
			}
		}

		// The old buffer is replaced, not overwritten, and uvs is updated only here, so the next
		// comparison uses what the buffer actually holds.
		if (needSomeChanges) {
			ByteBuffer t = ByteBuffer.allocateDirect(newUvs.length * 4);
			t.order(ByteOrder.nativeOrder());

			uvBuffer = t.asFloatBuffer();
			uvBuffer.put(newUvs);
			((Buffer) uvBuffer).position(0);

			uvs = newUvs;
		}
	}

	/**
	 * Here x and y are fractions that slide a window of width by height across the spare room of
	 * the image: 0 aligns it to the left or top edge and 1 to the right or bottom edge.
	 */
	protected void resetUvBuffer(float x, float y, int width, int height) {

		width = width < 0 ? getWidth() : width;
		height = height < 0 ? getHeight() : height;

		float[] newUvs = new float[8];

		// For example, width 100, window 20 and x 0.5 give u from 0.5*80/100 = 0.4 to (40+20)/100
		// = 0.6.
		newUvs[0] = ((getWidth() * x) - x * width) * 1f / getWidth();
		newUvs[1] = ((getHeight() * y) - y * height) * 1f / getHeight();

		newUvs[2] = ((getWidth() * x) - x * width) * 1f / getWidth();
		newUvs[3] = ((getHeight() * y) - y * height + height) * 1f
				/ getHeight();

		newUvs[4] = ((getWidth() * x) - x * width + width) * 1f / getWidth();
		newUvs[5] = ((getHeight() * y) - y * height + height) * 1f
				/ getHeight();

		newUvs[6] = ((getWidth() * x) - x * width + width) * 1f / getWidth();
		newUvs[7] = ((getHeight() * y) - y * height) * 1f / getHeight();

		boolean needSomeChanges = false;
		for (int i = 0; i < newUvs.length; i++) {
			if (uvs[i] != newUvs[i]) {
				needSomeChanges = true;
				break;
			}
		}

		if (needSomeChanges) {
			ByteBuffer t = ByteBuffer.allocateDirect(newUvs.length * 4);
			t.order(ByteOrder.nativeOrder());

			uvBuffer = t.asFloatBuffer();
			uvBuffer.put(newUvs);
			((Buffer) uvBuffer).position(0);

			uvs = newUvs;
		}
	}

	/**
	 * Builds the initial quad at the origin with z 0, plus the color and tint buffers from the
	 * current rgba and tint arrays.
	 */
	protected void setVertexBuffer() {
		// Corner order is (0,0), (0,h), (w,h), (w,0), matching the UV order; every vertex rebuild
		// keeps this order.
		vertices = new float[] { 0, 0, 0, 0, getHeight(), 0, getWidth(),
				getHeight(), 0, getWidth(), 0, 0 };

		ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
		bb.order(ByteOrder.nativeOrder());

		vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.put(vertices);
		((Buffer) vertexBuffer).position(0);

		// Both color buffers hold copies of the arrays at this moment; later changes to rgba or
		// tint only reach drawing when a buffer is rebuilt.
		ByteBuffer bbc = ByteBuffer.allocateDirect(rgba.length * 4);
		bbc.order(ByteOrder.nativeOrder());

		colorBuffer = bbc.asFloatBuffer();
		colorBuffer.put(rgba);
		((Buffer) colorBuffer).position(0);

		ByteBuffer bbc2 = ByteBuffer.allocateDirect(tint.length * 4);
		bbc2.order(ByteOrder.nativeOrder());

		tintBuffer = bbc2.asFloatBuffer();
		tintBuffer.put(tint);
		((Buffer) tintBuffer).position(0);
	}

	/**
	 * Places the untransformed quad with its top-left at (x, y); here z becomes the depth
	 * coordinate of all four corners.
	 */
	protected void resetVertexBuffer(int x, int y, float z,
			boolean needUpdateColor) {
		float[] newVertices = new float[12];

		newVertices[0] = x;
		newVertices[1] = y;
		newVertices[2] = z;

		newVertices[3] = x;
		newVertices[4] = getHeight() + y;
		newVertices[5] = z;

		newVertices[6] = getWidth() + x;
		newVertices[7] = getHeight() + y;
		newVertices[8] = z;

		newVertices[9] = x + getWidth();
		newVertices[10] = y;
		newVertices[11] = z;

		boolean needSomeChanges = false;

		// The array is replaced at the first difference, before the buffer is rebuilt below.
		for (int i = 0; i < newVertices.length; i++) {
			if (vertices[i] != newVertices[i]) {
				vertices = newVertices;
				needSomeChanges = true;
				break;
			}
		}

		if (needSomeChanges) {
			ByteBuffer bb = ByteBuffer.allocateDirect(newVertices.length * 4);
			bb.order(ByteOrder.nativeOrder());

			vertexBuffer = bb.asFloatBuffer();
			vertexBuffer.put(newVertices);
			((Buffer) vertexBuffer).position(0);
		}

		// The color buffer is rebuilt only when the caller reports a color change; the tint buffer
		// is left as it is.
		if (needUpdateColor) {
			ByteBuffer bbc = ByteBuffer.allocateDirect(rgba.length * 4);
			bbc.order(ByteOrder.nativeOrder());

			colorBuffer = bbc.asFloatBuffer();
			colorBuffer.put(rgba);
			((Buffer) colorBuffer).position(0);
		}

	}

	/**
	 * Scales the quad around the pivot, rotates it around (wxi, wyi) in local coordinates, then
	 * translates it by (x, y); depthDraw becomes the z of every corner.
	 */
	protected void resetVertexBuffer(int x, int y, float z, float scale,
			int pivotMoveX, int pivotMoveY, int pivotRotation, int wxi, int wyi,
			float depthDraw) {
		// z scales horizontally and scale vertically, both around the pivot
		float wx1, wx2, wy1, wy2;
		// For example, width 100, pivotMoveX 50 and z 2 give wx1 = -50 and wx2 = 150, so the quad
		// doubles in width around x 50.
		wx1 = -pivotMoveX * z + pivotMoveX;
		wx2 = (-pivotMoveX + getWidth()) * z + pivotMoveX;
		wy1 = (-pivotMoveY) * scale + pivotMoveY;
		wy2 = (-pivotMoveY + getHeight()) * scale + pivotMoveY;

		PointF lt = new PointF(wx1, wy1);
		PointF lb = new PointF(wx1, wy2);
		PointF rb = new PointF(wx2, wy2);
		PointF rt = new PointF(wx2, wy1);

		// Both values come from the OwnSinTable lookup for the integer pivotRotation, not from
		// Math.sin.
		float sin = OwnSinTable.getTable().getSine(pivotRotation);
		float cos = OwnSinTable.getTable().getCos(pivotRotation);

		// rotate each corner around (wxi, wyi)
		float xnew = (cos * (wx1 - wxi) - sin * (wy1 - wyi));
		float ynew = (sin * (wx1 - wxi) + cos * (wy1 - wyi));
		lt.x = xnew + wxi;
		lt.y = ynew + wyi;

		xnew = (cos * (wx1 - wxi) - sin * (wy2 - wyi));
		ynew = (sin * (wx1 - wxi) + cos * (wy2 - wyi));
		lb.x = xnew + wxi;
		lb.y = ynew + wyi;

		xnew = (cos * (wx2 - wxi) - sin * (wy2 - wyi));
		ynew = (sin * (wx2 - wxi) + cos * (wy2 - wyi));
		rb.x = xnew + wxi;
		rb.y = ynew + wyi;

		xnew = (cos * (wx2 - wxi) - sin * (wy1 - wyi));
		ynew = (sin * (wx2 - wxi) + cos * (wy1 - wyi));
		rt.x = xnew + wxi;
		rt.y = ynew + wyi;

		// Translation comes after rotation, so wxi and wyi are measured from the quad's local
		// origin, not from screen coordinates.
		lt.x += x;
		lt.y += y;
		lb.x += x;
		lb.y += y;
		rb.x += x;
		rb.y += y;
		rt.x += x;
		rt.y += y;

		float[] newVertices = new float[12];

		{
			newVertices[0] = lt.x;
			newVertices[1] = lt.y;
			newVertices[2] = depthDraw;

			newVertices[3] = lb.x;
			newVertices[4] = lb.y;
			newVertices[5] = depthDraw;

			newVertices[6] = rb.x;
			newVertices[7] = rb.y;
			newVertices[8] = depthDraw;

			newVertices[9] = rt.x;
			newVertices[10] = rt.y;
			newVertices[11] = depthDraw;
		}

		// Only vertices are compared; color and tint are always rebuilt below.
		boolean needSomeChanges = false;

		for (int i = 0; i < newVertices.length; i++) {
			if (vertices[i] != newVertices[i]) {
				needSomeChanges = true;
				break;
			}
		}

		if (needSomeChanges) {
			ByteBuffer bb = ByteBuffer.allocateDirect(newVertices.length * 4);
			bb.order(ByteOrder.nativeOrder());

			vertexBuffer = bb.asFloatBuffer();
			vertexBuffer.put(newVertices);
			((Buffer) vertexBuffer).position(0);

			vertices = newVertices;
		}

		{
			// The paint overloads change rgba and tint in place, and the buffers hold copies, so
			// they are refilled on every call to pick up those changes.
			ByteBuffer bbc = ByteBuffer.allocateDirect(rgba.length * 4);
			bbc.order(ByteOrder.nativeOrder());

			colorBuffer = bbc.asFloatBuffer();
			colorBuffer.put(rgba);
			((Buffer) colorBuffer).position(0);

		}

		{
			ByteBuffer bbc2 = ByteBuffer.allocateDirect(tint.length * 4);
			bbc2.order(ByteOrder.nativeOrder());

			tintBuffer = bbc2.asFloatBuffer();
			tintBuffer.put(tint);
			((Buffer) tintBuffer).position(0);
		}
	}

	/**
	 * Same transform, but the quad covers a region of regionW by regionH offset by (regionX,
	 * regionY) instead of the full image; negative sizes mean the full image size.
	 */
	protected void resetVertexBuffer(int x, int y, float z, float scale,
			int pivotMoveX, int pivotMoveY, int pivotRotation, int wxi,
			int wyi, int regionX, int regionY, int regionW, int regionH,
			float depthDraw) {
		regionW = regionW < 0 ? getWidth() : regionW;
		regionH = regionH < 0 ? getHeight() : regionH;

		float wx1, wx2, wy1, wy2;
		// For example, regionX 10, regionW 20, pivotMoveX 0 and z 1 put the region's local edges
		// at x 10 and 30, before rotation and translation.
		wx1 = -pivotMoveX * z + pivotMoveX + regionX;
		wx2 = (-pivotMoveX + regionW) * z + pivotMoveX + regionX;
		wy1 = (-pivotMoveY) * scale + pivotMoveY + regionY;
		wy2 = (-pivotMoveY + regionH) * scale + pivotMoveY + regionY;

		PointF lt = new PointF(wx1, wy1);
		PointF lb = new PointF(wx1, wy2);
		PointF rb = new PointF(wx2, wy2);
		PointF rt = new PointF(wx2, wy1);

		float sin = OwnSinTable.getTable().getSine(pivotRotation);
		float cos = OwnSinTable.getTable().getCos(pivotRotation);

		float xnew = (cos * (wx1 - wxi) - sin * (wy1 - wyi));
		float ynew = (sin * (wx1 - wxi) + cos * (wy1 - wyi));
		lt.x = xnew + wxi;
		lt.y = ynew + wyi;

		xnew = (cos * (wx1 - wxi) - sin * (wy2 - wyi));
		ynew = (sin * (wx1 - wxi) + cos * (wy2 - wyi));
		lb.x = xnew + wxi;
		lb.y = ynew + wyi;

		xnew = (cos * (wx2 - wxi) - sin * (wy2 - wyi));
		ynew = (sin * (wx2 - wxi) + cos * (wy2 - wyi));
		rb.x = xnew + wxi;
		rb.y = ynew + wyi;

		xnew = (cos * (wx2 - wxi) - sin * (wy1 - wyi));
		ynew = (sin * (wx2 - wxi) + cos * (wy1 - wyi));
		rt.x = xnew + wxi;
		rt.y = ynew + wyi;

		lt.x += x;
		lt.y += y;
		lb.x += x;
		lb.y += y;
		rb.x += x;
		rb.y += y;
		rt.x += x;
		rt.y += y;

		float[] newVertices = new float[12];

		{
			newVertices[0] = lt.x;
			newVertices[1] = lt.y;
			newVertices[2] = depthDraw;

			newVertices[3] = lb.x;
			newVertices[4] = lb.y;
			newVertices[5] = depthDraw;

			newVertices[6] = rb.x;
			newVertices[7] = rb.y;
			newVertices[8] = depthDraw;

			newVertices[9] = rt.x;
			newVertices[10] = rt.y;
			newVertices[11] = depthDraw;
		}

		boolean needSomeChanges = false;

		for (int i = 0; i < newVertices.length; i++) {
			if (vertices[i] != newVertices[i]) {
				needSomeChanges = true;
				break;
			}
		}

		if (needSomeChanges) {
			ByteBuffer bb = ByteBuffer.allocateDirect(newVertices.length * 4);
			bb.order(ByteOrder.nativeOrder());

			vertexBuffer = bb.asFloatBuffer();
			vertexBuffer.put(newVertices);
			((Buffer) vertexBuffer).position(0);

			vertices = newVertices;
		}

		{
			ByteBuffer bbc = ByteBuffer.allocateDirect(rgba.length * 4);
			bbc.order(ByteOrder.nativeOrder());

			colorBuffer = bbc.asFloatBuffer();
			colorBuffer.put(rgba);
			((Buffer) colorBuffer).position(0);

		}

		{
			ByteBuffer bbc2 = ByteBuffer.allocateDirect(tint.length * 4);
			bbc2.order(ByteOrder.nativeOrder());

			tintBuffer = bbc2.asFloatBuffer();
			tintBuffer.put(tint);
			((Buffer) tintBuffer).position(0);
		}
	}

	// Same as the region variant of resetVertexBuffer, but leaves color and tint buffers untouched
	protected void resetVertexBufferOptimized(int x, int y, float z, float scale,
			int pivotMoveX, int pivotMoveY, int pivotRotation, int wxi,
			int wyi, int regionX, int regionY, int regionW, int regionH,
			float depthDraw) {
		regionW = regionW < 0 ? getWidth() : regionW;
		regionH = regionH < 0 ? getHeight() : regionH;

		float wx1, wx2, wy1, wy2;
		wx1 = -pivotMoveX * z + pivotMoveX + regionX;
		wx2 = (-pivotMoveX + regionW) * z + pivotMoveX + regionX;
		wy1 = (-pivotMoveY) * scale + pivotMoveY + regionY;
		wy2 = (-pivotMoveY + regionH) * scale + pivotMoveY + regionY;

		PointF lt = new PointF(wx1, wy1);
		PointF lb = new PointF(wx1, wy2);
		PointF rb = new PointF(wx2, wy2);
		PointF rt = new PointF(wx2, wy1);

		float sin = OwnSinTable.getTable().getSine(pivotRotation);
		float cos = OwnSinTable.getTable().getCos(pivotRotation);

		float xnew = (cos * (wx1 - wxi) - sin * (wy1 - wyi));
		float ynew = (sin * (wx1 - wxi) + cos * (wy1 - wyi));
		lt.x = xnew + wxi;
		lt.y = ynew + wyi;

		xnew = (cos * (wx1 - wxi) - sin * (wy2 - wyi));
		ynew = (sin * (wx1 - wxi) + cos * (wy2 - wyi));
		lb.x = xnew + wxi;
		lb.y = ynew + wyi;

		xnew = (cos * (wx2 - wxi) - sin * (wy2 - wyi));
		ynew = (sin * (wx2 - wxi) + cos * (wy2 - wyi));
		rb.x = xnew + wxi;
		rb.y = ynew + wyi;

		xnew = (cos * (wx2 - wxi) - sin * (wy1 - wyi));
		ynew = (sin * (wx2 - wxi) + cos * (wy1 - wyi));
		rt.x = xnew + wxi;
		rt.y = ynew + wyi;

		lt.x += x;
		lt.y += y;
		lb.x += x;
		lb.y += y;
		rb.x += x;
		rb.y += y;
		rt.x += x;
		rt.y += y;

		float[] newVertices = new float[12];

		{
			newVertices[0] = lt.x;
			newVertices[1] = lt.y;
			newVertices[2] = depthDraw;

			newVertices[3] = lb.x;
			newVertices[4] = lb.y;
			newVertices[5] = depthDraw;

			newVertices[6] = rb.x;
			newVertices[7] = rb.y;
			newVertices[8] = depthDraw;

			newVertices[9] = rt.x;
			newVertices[10] = rt.y;
			newVertices[11] = depthDraw;
		}

		boolean needSomeChanges = false;

		for (int i = 0; i < newVertices.length; i++) {
			if (vertices[i] != newVertices[i]) {
				needSomeChanges = true;
				break;
			}
		}

		// This is the only buffer rebuilt here, which is what makes this variant cheaper than the
		// region variant above.
		if (needSomeChanges) {
			ByteBuffer bb = ByteBuffer.allocateDirect(newVertices.length * 4);
			bb.order(ByteOrder.nativeOrder());

			vertexBuffer = bb.asFloatBuffer();
			vertexBuffer.put(newVertices);
			((Buffer) vertexBuffer).position(0);

			vertices = newVertices;
		}

	}

	/**
	 * Draws at full size and opacity. Alpha is forced back to 1 and the color buffer is rebuilt
	 * only if alpha was different; the RGB channels and tint stay as the last paint left them.
	 */
	public void paint(OwnGraphics g, int x, int y, float depthDraw) {
		boolean needUpdate = false;
		if (rgba[3] != 1.0f) {
			rgba[3] = 1.0f;
			needUpdate = true;
		}
		// With the stored width and height this gives the default full-texture UVs, so no buffer
		// is rebuilt unless an earlier region draw changed them.
		resetUvBuffer(0, 0, getWidth(), getHeight());
		resetVertexBuffer(x, y, depthDraw, needUpdate);
		g.drawImage(textureNumber, vertexBuffer, uvBuffer, colorBuffer,
				tintBuffer, true);

	}

	/**
	 * Draws at depth 0.
	 */
	public void paint(OwnGraphics g, int x, int y) {
		paint(g, x, y, 0f);
	}

	/**
	 * Sets the tint, resets the color to white with the given alpha, and draws the whole image
	 * transformed.
	 */
	public void paint(OwnGraphics g, int x, int y, float z, float scale,
			int pivotMoveX, int pivotMoveY, int pivotRotate, int wxi, int wyi,
			int alpha, float r, float gr, float b, float depthDraw) {
		tint[0] = r;
		tint[1] = gr;
		tint[2] = b;

		rgba[0] = 1f;
		rgba[1] = 1f;
		rgba[2] = 1f;
		// Alpha is taken on a 0 to 255 scale, so 255 gives 1.0 and 128 gives about 0.502.
		rgba[3] = alpha * 1f / 255f;

		resetUvBuffer(0, 0, getWidth(), getHeight());
		resetVertexBuffer(x, y, z, scale, pivotMoveX, pivotMoveY, pivotRotate,
				wxi, wyi, depthDraw);
		g.drawImage(textureNumber, vertexBuffer, uvBuffer, colorBuffer,
				tintBuffer, true);
	}

	/**
	 * Like the previous overload, but the color channels come from rr, rg and rb instead of white.
	 */
	public void paint(OwnGraphics g, int x, int y, float z, float scale,
			int pivotMoveX, int pivotMoveY, int pivotRotate, int wxi, int wyi,
			int alpha, float r, float gr, float b, float rr, float rg, float rb,
			float depthDraw) {
		tint[0] = r;
		tint[1] = gr;
		tint[2] = b;

		rgba[0] = rr;
		rgba[1] = rg;
		rgba[2] = rb;

		rgba[3] = alpha * 1f / 255f;

		resetUvBuffer(0, 0, getWidth(), getHeight());
		resetVertexBuffer(x, y, z, scale, pivotMoveX, pivotMoveY, pivotRotate,
				wxi, wyi, depthDraw);
		g.drawImage(textureNumber, vertexBuffer, uvBuffer, colorBuffer,
				tintBuffer, true);
	}

	/**
	 * Draws a pixel region of the image, transformed, with the flip flag passed through to
	 * drawImage.
	 */
	public void paint(OwnGraphics g, int x, int y, float z, float scale,
			int pivotMoveX, int pivotMoveY, int pivotRotate, int wxi, int wyi,
			int alpha, float r, float gr, float b, boolean flip, int regionx,
			int regiony, int regionw, int regionh, float depthDraw) {
		// In this branch the alpha and r, gr, b arguments are ignored, and the color and tint
		// buffers from an earlier draw are reused.
		if (enableSimpleOptimize) {
			resetUvBuffer(regionx, regiony, regionw, regionh);
			resetVertexBufferOptimized(x, y, z, scale, pivotMoveX, pivotMoveY, pivotRotate,
					wxi, wyi, regionx, regiony, regionw, regionh,
					depthDraw);

			g.drawImage(textureNumber, vertexBuffer, uvBuffer, colorBuffer,
					tintBuffer, flip);
		} else {
			// The full path writes tint and color first, because the vertex rebuild copies both
			// arrays into fresh buffers.
			tint[0] = r;
			tint[1] = gr;
			tint[2] = b;

			rgba[0] = 1f;
			rgba[1] = 1f;
			rgba[2] = 1f;
			rgba[3] = alpha * 1f / 255f;

			resetUvBuffer(regionx, regiony, regionw, regionh);
			resetVertexBuffer(x, y, z, scale, pivotMoveX, pivotMoveY, pivotRotate,
					wxi, wyi, regionx, regiony, regionw, regionh,
					depthDraw);

			g.drawImage(textureNumber, vertexBuffer, uvBuffer, colorBuffer,
					tintBuffer, flip);
		}
	}

	/**
	 * Region variant whose regionx and regiony are fractions selecting the UV window, as in the
	 * float resetUvBuffer.
	 */
	public void paint(OwnGraphics g, int x, int y, float z, float scale,
			int pivotMoveX, int pivotMoveY, int pivotRotate, int wxi, int wyi,
			int alpha, float r, float gr, float b, boolean flip,
			float regionx, float regiony, int regionw, int regionh,
			float depthDraw) {
		if (enableSimpleOptimize) {
			resetUvBuffer(regionx, regiony, regionw, regionh);
			// The region offset passed for the geometry is 0, 0, so the quad starts at the local
			// origin whatever window is sampled.
			resetVertexBufferOptimized(x, y, z, scale, pivotMoveX, pivotMoveY, pivotRotate,
					wxi, wyi, 0, 0, regionw, regionh,
					depthDraw);

			g.drawImage(textureNumber, vertexBuffer, uvBuffer, colorBuffer,
					tintBuffer, flip);
		} else {
			tint[0] = r;
			tint[1] = gr;
			tint[2] = b;

			rgba[0] = 1f;
			rgba[1] = 1f;
			rgba[2] = 1f;
			rgba[3] = alpha * 1f / 255f;

			resetUvBuffer(regionx, regiony, regionw, regionh);
			resetVertexBuffer(x, y, z, scale, pivotMoveX, pivotMoveY, pivotRotate,
					wxi, wyi, 0, 0, regionw, regionh,
					depthDraw);

			g.drawImage(textureNumber, vertexBuffer, uvBuffer, colorBuffer,
					tintBuffer, flip);
		}
	}

	/**
	 * Sets only the color, to white with the given alpha; the tint array keeps the values written
	 * by an earlier paint and is copied into a fresh buffer.
	 */
	public void paint(OwnGraphics g, int x, int y, float z, float scale,
			int pivotMoveX, int pivotMoveY, int pivotRotate, int wxi, int wyi,
			int alpha, float depthDraw) {
		rgba[0] = 1f;
		rgba[1] = 1f;
		rgba[2] = 1f;
		rgba[3] = alpha * 1f / 255f;

		resetUvBuffer(0, 0, getWidth(), getHeight());
		resetVertexBuffer(x, y, z, scale, pivotMoveX, pivotMoveY, pivotRotate,
				wxi, wyi, depthDraw);
		g.drawImage(textureNumber, vertexBuffer, uvBuffer, colorBuffer,
				tintBuffer, true);
	}

	/**
	 * Untransformed draw with the given alpha on a 0 to 255 scale.
	 */
	public void paint(OwnGraphics g, int x, int y, int alpha, float depthDraw) {
		boolean needUpdate = false;
		// Only a change of alpha marks the color buffer for rebuilding; for example, two calls
		// with alpha 128 rebuild it once.
		if (rgba[3] != alpha / 255f) {
			rgba[3] = alpha / 255f;
			needUpdate = true;
		}
		resetUvBuffer(0, 0, getWidth(), getHeight());
		resetVertexBuffer(x, y, depthDraw, needUpdate);
		g.drawImage(textureNumber, vertexBuffer, uvBuffer, colorBuffer,
				tintBuffer, true);
	}

	/**
	 * Returns the frame width for frame-built images, not the texture width.
	 */
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
