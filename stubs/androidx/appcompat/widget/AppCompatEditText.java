/*
 * Stand-in for AppCompatEditText of androidx.appcompat:appcompat. The real package is served, but
 * its classes need the library's own resources (its R), which Debian's aapt does not link into
 * this build, so its constructor fails here. This stand-in is a plain android.widget.EditText,
 * with the constructor the game uses.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.EditText;

public class AppCompatEditText extends EditText {
	public AppCompatEditText(Context context) {
		super(context);
	}
}
