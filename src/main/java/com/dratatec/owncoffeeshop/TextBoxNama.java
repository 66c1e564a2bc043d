/*
 * Single-line text field with a Done action on the keyboard. Enter passes the typed text to
 * JavaHelper.onTextBoxReturnValue and consumes the key. Back, seen before the keyboard handles it,
 * asks JavaHelper to hide the keyboard.
 */
package com.dratatec.owncoffeeshop;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatEditText;

@Keep
public class TextBoxNama extends AppCompatEditText {
    public TextBoxNama(Context context) {
        super(context);
        this.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.setSingleLine();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Is this the Return key?
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            JavaHelper.getInstance().onTextBoxReturnValue(this.getText().toString());
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JavaHelper.getInstance().hideKeyboardInput();
        }
        // Returning false lets the key go on to the keyboard and the activity as usual.
        return false;
    }
}
