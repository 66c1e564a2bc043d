/*
 * GL surface that reports itself as a text editor so the soft keyboard can attach, asking for
 * plain text input with a Done action and no fullscreen editor.
 */
package com.dratatec.engine.graphics;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class OwnGLSurfaceView extends GLSurfaceView {

	public OwnGLSurfaceView(Context context) {
		super(context);
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.actionLabel = null;
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE;
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE;
		
		Log.d("IS THIS CALLED", "AAAAA");
		return super.onCreateInputConnection(outAttrs);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("keyDown Surface View", keyCode + " " + event);
		// Returning true consumes every key-down event after logging it, so none reaches default
		// handling.
		return true;
	}
	
	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}
	
	

}
