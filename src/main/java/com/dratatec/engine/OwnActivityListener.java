/*
 * Callbacks that OwnActivity forwards from its pause, resume and back-press events.
 */
package com.dratatec.engine;

public interface OwnActivityListener {
    void onPause();
    void onResume();
    void onBackPressed();
}
