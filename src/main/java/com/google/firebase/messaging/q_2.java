/*
 * Runs one of two actions chosen by which constructor is used. Mode 0 configures the notification
 * delegate for a Context and then signals the completion; mode 1 passes a flag, a Window and a
 * U0_2 to NativePlatformAndroid.e.
 */
package com.google.firebase.messaging;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Binder;
import android.util.Log;
import android.view.Window;

import androidx.core.view.U0_2;
import androidx.core.view.t0_2;

import com.unistyles.NativePlatformAndroid;

public final class q_2 implements Runnable {

  public final Object callback;
  public final int mode;

  public final boolean flag;
  public final Object target;

  public q_2(Context context, boolean enabled, H7.i_2 completion) {
    this.mode = 0;
    this.target = context;
    this.flag = enabled;
    this.callback = completion;
  }

  public q_2(boolean enabled, Window window, U0_2 controller) {
    this.mode = 1;
    this.flag = enabled;
    this.target = window;
    this.callback = controller;
  }

  @Override // java.lang.Runnable
  public final void run() {
    boolean sameUid;
    switch (mode) {
      case 0:
        Context context = (Context) this.target;
        H7.i_2 completion = (H7.i_2) this.callback;
        try {
            // The delegate is changed only when the calling uid equals the app's own uid; any
            // other caller is logged, and the completion is still signaled.
            if (Binder.getCallingUid() == context.getApplicationInfo().uid) {
              sameUid = true;
            } else {
              sameUid = false;
            }
            if (sameUid) {
              U2.i_2.u(context).edit().putBoolean("proxy_notification_initialized", true).apply();
              NotificationManager ns = context.getSystemService(NotificationManager.class);
              // With the flag set, n is called on the manager; otherwise A is called only when the
              // current delegate is "com.google.android.gms".
              if (this.flag) {
                t0_2.n(ns);
              } else if ("com.google.android.gms".equals(ns.getNotificationDelegate())) {
                t0_2.A(ns);
              }
            } else {
              Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
            }
        } catch (Throwable th) {
          // d(null) runs even when the body throws, and the Throwable is then rethrown, so a
          // waiting caller is always released.
          completion.d(null);
          throw th;
        }
        completion.d(null);
        return;
      default:
        Window window = (Window) this.target;
        U0_2 callback = (U0_2) this.callback;
        NativePlatformAndroid.e(this.flag, window, callback);
        return;

    }
  }
}
