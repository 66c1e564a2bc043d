/*
 * Keeps one shared GLES 2.0 shader program and a six-index quad index buffer, and uses them to
 * draw axis-aligned rectangles. drawImage draws a textured quad from buffers the caller supplies,
 * fillRect builds its own buffers and draws a solid-colour quad, and drawString hands text to a
 * GLText chosen per typeface. getInstance creates the object on first use, and the constructor
 * compiles and links the shaders, so that first call needs a thread with a current GL context.
 * Each quad draw binds the program and its attributes, sets the matrix from
 * OwnGameController.Instance, draws two triangles and increments OwnGameController.DRAWCALL.
 */
package com.dratatec.engine.graphics;

import android.graphics.Typeface;
import android.opengl.GLES20;
import android.util.Log;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.text.GLText;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OwnGraphics {

	
	/**
	 * Passes the texture coordinate through unchanged and places each vertex by multiplying it
	 * with u_MVPMatrix.
	 */
	public static final String vertexShaderCode = 
			
			"uniform mat4 u_MVPMatrix;\n" +
	        "attribute vec4 a_Position;\n" +
	        "attribute vec2 a_TexCoordinate;\n" +
			"varying vec2 v_TexCoordinate;\n" +
	        "void main()\n" +
	        "{\n" +
	        "   v_TexCoordinate = a_TexCoordinate;\n" +
	        "   gl_Position = u_MVPMatrix * a_Position;\n" +
	        "}";

	/**
	 * When u_hasTexture is 1, texels with alpha below 0.01 are discarded, and the rest have their
	 * RGB divided by alpha, multiplied by u_Color and offset by u_Tint, with alpha taken as texel
	 * alpha times colour alpha; for example, texel (0.25, 0.25, 0.25, 0.5) with white colour and
	 * zero tint gives (0.5, 0.5, 0.5, 0.5). Otherwise the fragment is plain u_Color.
	 */
	final String fragmentShaderCode = 
			
					 "precision mediump float;\n" +				 
		    		 "uniform sampler2D u_Texture;\n" +		
		             "uniform int u_hasTexture;\n" +
					 "varying vec2 v_TexCoordinate;\n" +		
		             "uniform vec4 u_Color;\n" +		
		             "uniform vec3 u_Tint;\n" +               
		             "void main()\n" +
		             "{\n" +
		             "   if ( u_hasTexture == 1 ) {\n" +
		             "     vec4 tex = texture2D(u_Texture, v_TexCoordinate);\n" +
		             "     if (tex.a<0.01) discard;\n" +
		             "     gl_FragColor = vec4((tex.r * u_Color.r)/(tex.a)+u_Tint.r, (tex.g * u_Color.g)/(tex.a)+u_Tint.g, (tex.b * u_Color.b)/(tex.a)+u_Tint.b, tex.a * u_Color.a);\n" +
		             "   }\n" +
		             "   else {\n" +
		             "     gl_FragColor = u_Color;\n" +
		             "   }\n" +
		             "}\n";
	
	/**
	 * Set on the first getInstance call and returned by every later call.
	 */
	private static OwnGraphics Instance;
	
	/**
	 * Set to 0 when program creation or linking fails, and likewise the shader handles when
	 * compilation fails.
	 */
	private int mProgramHandle; 
	private int vertexShaderHandle;
	private int fragmentShaderHandle;
	
	/**
	 * Static but filled by the constructor; every draw uses its length of 6 as the index count.
	 */
	private static short[] indices;
	
	private ShortBuffer drawListBuffer;
	
	protected OwnGraphics() {
		
		// Two triangles, 0-1-2 and 0-2-3, cover the four corners in the order createVertexBuffer
		// emits them.
		indices = new short[] {0, 1, 2, 0, 2, 3};
		
		// A direct buffer in native byte order lets GL read the indices from native memory; 6
		// shorts take 12 bytes. The position is reset after the put so GL reads from the first
		// index.
		ByteBuffer dlb = ByteBuffer.allocateDirect(
				// (# of coordinate values * 2 bytes per short)
                indices.length * 2);
		dlb.order(ByteOrder.nativeOrder());
		drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(indices);
        ((Buffer) drawListBuffer).position(0);	
        
        // A handle of 0 means the shader object could not be created.
        vertexShaderHandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);	
        
		if (vertexShaderHandle != 0) {
			// Pass in the shader source
			GLES20.glShaderSource(vertexShaderHandle, vertexShaderCode);
			
			// Compile the shader
			GLES20.glCompileShader(vertexShaderHandle);
			
			// Get the compilation status
			final int[] compileStatus = new int[1];
			// A status of 0 means compilation failed; the log then holds the failure label.
			GLES20.glGetShaderiv(vertexShaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
			
			// If the compilation failed, delete the shader
			if (compileStatus[0] == 0) {
				GLES20.glDeleteShader(vertexShaderHandle);
				vertexShaderHandle = 0;
				Log.d("GL ERROR","FAILED VERTEX SHADER 1");
			} else
				Log.d("GL ERROR","SUCCESS VERTEX SHADER");
		}
		else
			Log.d("GL ERROR","FAILED VERTEX SHADER 2");
		
		fragmentShaderHandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);		
		
		if (fragmentShaderHandle != 0) {
			// Pass in the shader source
			GLES20.glShaderSource(fragmentShaderHandle, fragmentShaderCode);
			
			// Compile the shader
			GLES20.glCompileShader(fragmentShaderHandle);
			
			// Get the compilation status
			final int[] compileStatus = new int[1];
			GLES20.glGetShaderiv(fragmentShaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
			
			// If the compilation failed, delete the shader
			if (compileStatus[0] == 0) {
				GLES20.glDeleteShader(fragmentShaderHandle);
				fragmentShaderHandle = 0;
				Log.d("GL ERROR","FAILED FRAGMENT SHADER 1");
			} else
				Log.d("GL ERROR","SUCCESS FRAGMENT SHADER");
		}
		else
			Log.d("GL ERROR","FAILED FRAGMENT SHADER 2");
		
		// Create a program object and store the handle to it
		mProgramHandle = GLES20.glCreateProgram();
		
		if (mProgramHandle != 0) {
			// Bind the vertex shader to the program object
			GLES20.glAttachShader(mProgramHandle, vertexShaderHandle);
			
			// Bind the fragment shader to the program object
			GLES20.glAttachShader(mProgramHandle, fragmentShaderHandle);
			
			// Linking needs both shaders attached; the link status decides whether the handle is
			// kept.
			GLES20.glLinkProgram(mProgramHandle);
			
			// Get the link status
			final int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(mProgramHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
			
			// If the link failed, delete the program
			if (linkStatus[0] == 0) {
				GLES20.glDeleteProgram(mProgramHandle);
				mProgramHandle = 0;
				Log.d("GL ERROR","FAILED PROGRAM HANDLE 1");
			} else
				Log.d("GL ERROR","SUCCESS PROGRAM HANDLE");
			
		}
		else
			Log.d("GL ERROR","FAILED PROGRAM HANDLE 2");
	}
	
	/**
	 * Returns the single shared instance, building it and its GL objects the first time.
	 */
	public static OwnGraphics getInstance() {
		if(Instance == null){
			Instance = new OwnGraphics();
		}
		return Instance;
	}
	
    /**
     * The texture id is bound to texture unit 0. vertexBuffer holds four xyz corners, uvBuffer
     * four uv pairs, colorBuffer four RGBA floats and tint three RGB floats. isProjectionView
     * selects mProjectionViewMatrix when true and mProjectionViewMatrixObject otherwise.
     */
    protected void drawImage(int id, FloatBuffer vertexBuffer, FloatBuffer uvBuffer, FloatBuffer colorBuffer, FloatBuffer tint, boolean isProjectionView) {
		
	    
    	GLES20.glUseProgram(mProgramHandle);
    	
    	// Attribute and uniform locations are looked up again on every call rather than cached.
    	int vertexHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
    	GLES20.glEnableVertexAttribArray(vertexHandle);
    	GLES20.glVertexAttribPointer(vertexHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    	
    	int useTextureHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_hasTexture");
    	// A value of 1 selects the textured branch of the fragment shader.
    	GLES20.glUniform1i(useTextureHandle, 1);
    	
    	int textureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, uvBuffer);
        
        int matrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
        if(isProjectionView)
        	GLES20.glUniformMatrix4fv(matrixHandle, 1, false, OwnGameController.Instance.mProjectionViewMatrix, 0);
        else
        	GLES20.glUniformMatrix4fv(matrixHandle, 1, false, OwnGameController.Instance.mProjectionViewMatrixObject, 0);
      
        
        
        int colorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Color");
    	GLES20.glUniform4fv(colorHandle, 1, colorBuffer);
    	
    	int tintHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Tint");
    	GLES20.glUniform3fv(tintHandle, 1, tint);
    	
    	int samplerHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
    	
    	// The sampler uniform is set to 0 to match GL_TEXTURE0 activated here. Depth testing is
    	// turned off and standard alpha blending is turned on before the draw, and this state
    	// stays in effect for later draws.
    	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    	GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    	GLES20.glEnable (GLES20.GL_BLEND);
		GLES20.glBlendFunc (GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
    	GLES20.glUniform1i(samplerHandle, 0);
    	
    	// Six unsigned-short indices produce the two triangles of the quad.
    	GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    	OwnGameController.DRAWCALL++;
     	
     	// Both arrays are disabled so that a later draw does not read stale pointers to these
     	// buffers.
     	GLES20.glDisableVertexAttribArray(vertexHandle);
     	GLES20.glDisableVertexAttribArray(textureCoordinateHandle);      
    	
		
	}
      
    /**
     * Corners come out as (x,y), (x,y+h), (x+w,y+h), (x+w,y), all at depth z; for example, x=10,
     * y=20, w=30, h=40 gives (10,20), (10,60), (40,60), (40,20). The 12 floats take 48 bytes.
     */
    private FloatBuffer createVertexBuffer(int x, int y, float z, int width, int height) {
    	float v_vertices[] = new float[] { x, y, z, x,
    			height + y, z,       		  
    			width + x, height + y, z,
    			width + x, y, z };
    	
    	ByteBuffer vbb = ByteBuffer.allocateDirect(
    			// (# of coordinate values * 4 bytes per float)
    			v_vertices.length * 4);
    	vbb.order(ByteOrder.nativeOrder());

    	FloatBuffer vertexBuffer = vbb.asFloatBuffer();
    	vertexBuffer.put(v_vertices);
    	((Buffer) vertexBuffer).position(0);
    	
    	return vertexBuffer;
    }
    
    /**
     * Each uv corner matches the corner at the same index in createVertexBuffer, so (0,0) falls on
     * (x,y) and (1,1) on (x+w,y+h).
     */
    private FloatBuffer createNormalUVBuffer() {
    
    	float uv[]  = { 0.0f,0.0f,  
    			0.0f,1.0f,  
    			1.0f,1.0f,  
    			1.0f,0.0f }; 
    	
		ByteBuffer ubb = ByteBuffer.allocateDirect(
				// (# of coordinate values * 4 bytes per float)
				uv.length * 4);
		ubb.order(ByteOrder.nativeOrder());
			    
		FloatBuffer u_uv= ubb.asFloatBuffer();
		u_uv.put(uv);
		((Buffer) u_uv).position(0);
		
		return u_uv;
    }
    
    /**
     * Reads colour as 0xRRGGBB and ignores the bits above 24; alpha is a separate 0-255 value. For
     * example, 0xFF8000 with alpha 128 gives about (1.0, 0.502, 0.0, 0.502).
     */
    private FloatBuffer createColorBuffer (int color, int alpha) {
    	
    	float[] v_color = new float[4];
    	v_color[0] = ((color >> 16) & 0xFF) / 255f; // Red
    	v_color[1] = ((color >> 8) & 0xFF) / 255f; // Green
    	v_color[2] = ((color >> 0) & 0xFF) / 255f; // Blue
    	v_color[3] = alpha / 255f; // Alpha
    	
    	ByteBuffer cbb = ByteBuffer.allocateDirect(
    			// (# of coordinate values * 4 bytes per float)
                v_color.length * 4);
    	cbb.order(ByteOrder.nativeOrder());
    	
    	FloatBuffer u_color= cbb.asFloatBuffer();
    	u_color.put(v_color);
    	((Buffer) u_color).position(0);
    	
    	return u_color;
    	
    }
  
    /* Shape Drawing */
    
    public void fillRect(int x, int y, int width, int height, int color) {
    	// The shorter overloads default z to 0 and alpha to 255, which is fully opaque.
    	fillRect(x, y, 0, width, height, color, 255);
    }
    
    public void fillRect(int x, int y, int width, int height, int color, int alpha) {
    	fillRect(x, y, 0, width, height, color, alpha);
    }
    
    public void fillRect(int x, int y, float z, int width, int height, int color) {
    	fillRect(x, y, z, width, height, color, 255);
    }
    
    /**
     * Allocates three new direct buffers on every call. No blend or depth state is set here, so
     * the draw uses whatever state the previous call left, such as the blending drawImage enables.
     */
    public void fillRect(int x, int y, float z, int width, int height, int color, int alpha) {
    
    	FloatBuffer vertexBuffer = createVertexBuffer(x, y, z, width, height);
    	FloatBuffer colorBuffer = createColorBuffer(color, alpha);
    	// The UV buffer is still bound because the shader declares a_TexCoordinate, even though
    	// the untextured branch ignores it.
    	FloatBuffer uvBuffer = createNormalUVBuffer();
    	
    	GLES20.glUseProgram(mProgramHandle);
    	
    	int vertexHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
    	GLES20.glEnableVertexAttribArray(vertexHandle);
    	GLES20.glVertexAttribPointer(vertexHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    	
    	int useTextureHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_hasTexture");
    	// A value of 0 makes the fragment shader output u_Color unchanged.
    	GLES20.glUniform1i(useTextureHandle, 0);
    	
    	int textureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, uvBuffer);
        
        int matrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
        // Always uses mProjectionViewMatrix; there is no equivalent of the object-matrix option in
        // drawImage.
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, OwnGameController.Instance.mProjectionViewMatrix, 0);
        
        int colorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Color");
    	GLES20.glUniform4fv(colorHandle, 1, colorBuffer);
    	    	 	
    	GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    	OwnGameController.DRAWCALL++;
    	
    	GLES20.glDisableVertexAttribArray(vertexHandle);
    	    	
    }
    
    /* Text Drawing */
    
   public void drawString (String text, Typeface typeface, int x, int y, int color, int size, int alpha, float z) {
	   // The colour is unpacked the same way as in createColorBuffer. begin and end must wrap the
	   // draw call. Scale is size/40, so size 40 draws at scale 1 and size 20 at 0.5. The text is
	   // drawn at y minus size; for example, y=100 with size 20 draws at 80.
	   GLText glText = GraphicUtilities.getInstance().getGLText(typeface);
	   	float[] v_color = new float[4];
    	v_color[0] = ((color >> 16) & 0xFF) / 255f; // Red
    	v_color[1] = ((color >> 8) & 0xFF) / 255f; // Green
    	v_color[2] = ((color >> 0) & 0xFF) / 255f; // Blue
    	v_color[3] = alpha / 255f; // Alpha
	   glText.begin( v_color[0], v_color[1], v_color[2], v_color[3] );         // Begin Text Rendering
	   glText.setScale(size/40f);  
	   // Draw Text
	   glText.draw(text, x, y-size, z, 0, 0, 0); 
	   glText.end(); 
	   
	   
   }
    
}
