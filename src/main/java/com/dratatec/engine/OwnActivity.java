/*
 * Hosts the engine inside a full-screen, title-less Android activity. onCreate measures the
 * display, hides the system bars and installs an empty RelativeLayout that game views are added
 * to. Pause, resume and back events go to a single registered OwnActivityListener, and immersive
 * mode is set again on resume and whenever focus returns. Subclasses supply onFinishInitialize,
 * which surfaceCreated calls once the rendering surface exists and touch input is initialized.
 */
package com.dratatec.engine;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public abstract class OwnActivity extends Activity {

    private RelativeLayout myLayout;
    private OwnActivityListener listenerActivity;
    private Point size;
    private int notchHeight;

    /**
     * Needs onCreate to have run first, since myLayout is only created there.
     */
    public void addLayout(View view){
        myLayout.addView(view);
    }

    /**
     * Called through surfaceCreated from OwnGameController.onSurfaceCreated, so it runs on the GL
     * rendering thread after OwnTouchManager is initialized.
     */
    public abstract void onFinishInitialize();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes ahead of building
        // the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        size = new Point();

        if (Build.VERSION.SDK_INT >= 19) {
            try {
                getWindowManager().getDefaultDisplay().getRealSize(size);
                Point newSize = new Point();
                getWindowManager().getDefaultDisplay().getSize(newSize);
                // Half the gap between the full and the usable height; for example, a real height
                // of 2340 and a usable height of 2214 give 63.
                notchHeight = (int) ((size.y - newSize.y)/2f);
            } catch (NoSuchMethodError e) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                size.x = outMetrics.widthPixels;
                size.y = outMetrics.heightPixels;
            }
        }else{
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            size.x = outMetrics.widthPixels;
            size.y = outMetrics.heightPixels;
        }

        setImmersive();

        myLayout = new RelativeLayout(this);
        setContentView(myLayout);
    }

    public void setOwnActivityListener(OwnActivityListener listener){
        this.listenerActivity = listener;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listenerActivity != null)
            listenerActivity.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The system bars can reappear while the activity is paused, so the flags are set again on
        // every resume.
        setImmersive();
        if (listenerActivity != null)
            listenerActivity.onResume();
    }

    @Override
    public void onBackPressed() {
        // The listener runs after the default handling, which finishes the activity.
        super.onBackPressed();
        if (listenerActivity != null)
            listenerActivity.onBackPressed();
    }

    public RelativeLayout getRelativeLayout() {
        return myLayout;
    }

    public void exitGame(){
        finish();
    }

    /**
     * Physical pixels measured in onCreate, including the system-bar areas when getRealSize
     * succeeded.
     */
    public int getWidthScreen(){
        return size.x;
    }

    public int getHeightScreen(){
        return size.y;
    }

    public void setImmersive(){
        if(Build.VERSION.SDK_INT >= 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus)
        {
            setImmersive();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public int getNotchHeight(){
        return notchHeight;
    }

    public void surfaceCreated(){
        Log.d("OWN ENGINE", "SURFACE CREATED 2");
        OwnTouchManager.Initialize(this);
        onFinishInitialize();
    }
}
