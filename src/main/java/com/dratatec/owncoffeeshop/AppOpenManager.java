/*
 * Loads and shows a Google Mobile Ads app-open ad whenever the process comes to the foreground.
 * The constructor registers for activity callbacks, which keep `currentActivity` pointing at the
 * last started or resumed activity, and observes the process lifecycle, whose ON_START runs
 * `onStart`. Unless the "bundle_aktif" preference is set, `onStart` calls `showAdIfAvailable`.
 * That method shows a cached ad younger than four hours, or else calls `fetchAd`. Dismissing the
 * ad, or a failure to show it, clears the cached ad and fetches a new one. On launches after the
 * first one recorded in preferences, an ad that loads within 12 seconds of construction is shown
 * at once.
 */
package com.dratatec.owncoffeeshop;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

@Keep
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static AppOpenManager Instance;
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static, so it is shared by every instance. It is set when an ad goes full screen and cleared
     * on dismissal or show failure, which keeps a second ad from being shown over the first.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    /**
     * True only when "not_first" was already stored and "bundle_aktif" is off, so the first
     * recorded launch never gets the immediate show in `onAdLoaded`.
     */
    private boolean firstTime;
    private final MainApplication myApplication;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Epoch milliseconds of the last successful load. It stays 0 until then, and the freshness
     * check depends on it.
     */
    private long loadTime = 0L;
    /**
     * Set only when `firstTime` starts out true; it anchors the 12-second immediate-show window.
     */
    private long startTime;
    private boolean bundleAktif;

    public AppOpenManager(MainApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        SharedPreferences prefs = myApplication.getSharedPreferences("OCS_DATA", 0);
        this.firstTime = prefs.getBoolean("not_first", false);
        this.bundleAktif = prefs.getBoolean("bundle_aktif", false);
        // On the first recorded launch the flag is persisted, so every later construction reads
        // true.
        if(!this.firstTime) {
            SharedPreferences.Editor prefsEdit = prefs.edit();
            prefsEdit.putBoolean("not_first", true);
            prefsEdit.apply();
        } else {
            this.startTime = System.currentTimeMillis();
        }

        // An active bundle turns off the immediate show on load.
        if(this.bundleAktif)
            this.firstTime = false;
    }

    /**
     * Replaces any previous instance; `getInstance` returns null until this has run.
     */
    public static void Initialize(MainApplication application) {
        Instance = new AppOpenManager(application);
    }

    private AdRequest getAdRequest() {
        return (new AdRequest.Builder()).build();
    }

    public static AppOpenManager getInstance() {
        return Instance;
    }

    /**
     * For example, with hours = 4 the limit is 14,400,000 ms, so an ad loaded at 10:00:00 counts
     * as fresh until just before 14:00:00.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long hours) {
        long now = (new Date()).getTime();
        return now - this.loadTime < hours * 3600000L;
    }

    public void fetchAd() {
        Log.d("APPOPENADS", "FETCH: " + System.currentTimeMillis());
        // A fresh cached ad is kept, so this call does nothing then.
        if(!this.isAdAvailable()) {
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                public void onAdLoaded(AppOpenAd ad) {
                    AppOpenManager.this.appOpenAd = ad;
                    AppOpenManager.this.loadTime = (new Date()).getTime();
                    if(AppOpenManager.this.firstTime) {
                        long diff = System.currentTimeMillis() - AppOpenManager.this.startTime;
                        // Integer seconds: a 12,999 ms gap gives 12 and still shows the ad, while
                        // 13,000 ms gives 13 and skips it. `firstTime` is cleared only when the ad
                        // is actually shown.
                        if(diff / 1000L <= 12L){
                            AppOpenManager.this.showAdIfAvailable();
                            AppOpenManager.this.firstTime = false;
                        }
                    }

                }

                // Failures leave `appOpenAd` null, so the next `showAdIfAvailable` falls into its
                // fetch branch and tries again.
                public void onAdFailedToLoad(LoadAdError error) {
                }
            };
            AdRequest adRequest = this.getAdRequest();
            AppOpenAd.load(this.myApplication, AD_UNIT_ID, adRequest, 1, this.loadCallback);
        }
    }

    public MainApplication getMyApplication() {
        return this.myApplication;
    }

    public boolean isAdAvailable() {
        // An ad older than four hours is treated as absent, so `fetchAd` replaces it.
        return this.appOpenAd != null && this.wasLoadTimeLessThanNHoursAgo(4L);
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * Clears the activity only when the current activity is destroyed.
     */
    public void onActivityDestroyed(Activity activity) {
        if(this.currentActivity == activity)
            this.currentActivity = null;
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        SharedPreferences prefs = this.myApplication.getSharedPreferences("OCS_DATA", 0);
        // Re-read on every start, so a value written after construction takes effect without
        // recreating the manager.
        this.bundleAktif = prefs.getBoolean("bundle_aktif", false);

        if(!this.bundleAktif) {
            this.showAdIfAvailable();
            Log.d("AppOpenManager", "onStart");
        }

    }

    public void showAdIfAvailable() {
        Log.d("APPOPENADS", "TRYSHOW: " + System.currentTimeMillis());
        // Both checks must pass. A stale or missing ad, or one already on screen, sends control to
        // the fetch branch instead.
        if(!isShowingAd && this.isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
                public void onAdDismissedFullScreenContent() {
                    AppOpenManager.this.appOpenAd = null;
                    // Clearing the ad before fetching is what lets `isAdAvailable` return false,
                    // so `fetchAd` really starts a new load.
                    AppOpenManager.isShowingAd = false;
                    AppOpenManager.this.fetchAd();
                }

                public void onAdFailedToShowFullScreenContent(AdError error) {
                    AppOpenManager.this.appOpenAd = null;
                    AppOpenManager.isShowingAd = false;
                    AppOpenManager.this.fetchAd();
                }

                public void onAdShowedFullScreenContent() {
                    AppOpenManager.isShowingAd = true;
                }
            };
            // The callback is attached before `show` so the show, dismiss and failure events reach
            // this manager.
            this.appOpenAd.setFullScreenContentCallback(contentCallback);
            // currentActivity is the activity last started or resumed, and is null once that
            // activity has been destroyed.
            this.appOpenAd.show(this.currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            this.fetchAd();
        }

    }

}
