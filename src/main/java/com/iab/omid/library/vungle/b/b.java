/*
 * A singleton activity-lifecycle observer that tracks whether the app is in the background. While
 * enabled, it pushes the foreground state to every ad session's state publisher and tells an
 * optional listener. A resume always marks foreground. A pause marks background only when the
 * process is not at foreground importance and no active session's ad view has window focus. `b()`
 * enables tracking and publishes foreground at once, and `c()` disables it and drops the listener.
 * Callbacks arrive only after `a(Context)` has been given an `Application`.
 */
package com.iab.omid.library.vungle.b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

public class b implements Application.ActivityLifecycleCallbacks {
   @SuppressLint({"StaticFieldLeak"})
   private static b a_3 = new b();
   /**
    * Whether tracking is enabled; set by `b()` and cleared by `c()`.
    */
   private boolean b;
   /**
    * Whether the app is currently considered in the background.
    */
   private boolean c;
   private a d;

   private b() {
   }

   public static b a() {
      return a_3;
   }

   /**
    * Only a real change does anything. While disabled the flag is still updated, but nothing is
    * published.
    */
   private void a(boolean background) {
      if (this.c != background) {
         this.c = background;
         if (this.b) {
            this.e();
            a listener = this.d;
            if (listener != null) {
               // The listener receives the foreground state, which is the inverse of the stored
               // background flag.
               listener.a(!background);
            }
         }
      }
   }

   private void e() {
      boolean foreground = !this.c;
      for (com.iab.omid.library.vungle.adsession.a session : com.iab.omid.library.vungle.b.a.a().b()) {
         session.getAdSessionStatePublisher().a(foreground);
      }
   }

   public void a(Context context) {
      // Any other kind of context is ignored, and no callbacks are registered.
      if (context instanceof Application) {
         ((Application)context).registerActivityLifecycleCallbacks(this);
      }
   }

   public void a(a listener) {
      this.d = listener;
   }

   public void b() {
      this.b = true;
      // Enabling resets the state to foreground before publishing, so sessions start out told they
      // are in the foreground.
      this.c = false;
      this.e();
   }

   public void c() {
      this.b = false;
      this.c = false;
      this.d = null;
   }

   ActivityManager.RunningAppProcessInfo d() {
      ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
      // This fills `importance` for the calling process, which `onActivityPaused` reads.
      ActivityManager.getMyMemoryState(info);
      return info;
   }

   public void onActivityCreated(Activity activity, Bundle bundle) {
   }

   public void onActivityDestroyed(Activity activity) {
   }

   public void onActivityPaused(Activity activity) {
      // Below API 16 a pause never changes the state.
      if (Build.VERSION.SDK_INT >= 16) {
         int importance = this.d().importance;
         boolean result = true;
         // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
         int notForeground = importance != 100 ? 1 : 0;
         int noFocusedAdView = 1;
         for (com.iab.omid.library.vungle.adsession.a session : com.iab.omid.library.vungle.b.a.a().c()) {
            if (!session.e()) {
               continue;
            }
            View adView = session.d();
            if (adView != null && adView.hasWindowFocus()) {
               noFocusedAdView = 0;
            }
         }
         // Background is set only when both counters stay 1. For example, importance 100, or any
         // active session's view holding focus, keeps the app in the foreground.
         this.a(notForeground == 0 || noFocusedAdView == 0 ? false : result);
      }
   }

   public void onActivityResumed(Activity activity) {
      // Any resumed activity means the app is in the foreground.
      this.a(false);
   }

   public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
   }

   public void onActivityStarted(Activity activity) {
   }

   public void onActivityStopped(Activity activity) {
   }

   public interface a {
      void a(boolean state);
   }
}
