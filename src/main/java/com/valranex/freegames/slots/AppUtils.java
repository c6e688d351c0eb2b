/*
 * Tracks the activity last resumed, fed by the lifecycle callbacks in SlotsApplication, and shows
 * short toasts from any thread.
 */
package com.valranex.freegames.slots;

import android.app.Activity;
import android.widget.Toast;

import app.support.MainThreadPoster;

public class AppUtils {
    private static Activity topActivity;

    /** The activity last resumed, null once it is destroyed. */
    public static Activity getTopActivity() {
        return topActivity;
    }

    static void setTopActivity(Activity activity) {
        topActivity = activity;
    }

    static void dropTopActivity(Activity activity) {
        // The field is cleared only when the destroyed activity is the one held, so destroying a
        // background activity keeps the resumed one.
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    public static void showToast(int resId) {
        showToastText(SlotsApplication.getAppContext().getString(resId));
    }

    public static void showToastText(final String text) {
        // The toast is posted to the main thread, so callers on worker threads can use it.
        MainThreadPoster.post(() -> Toast.makeText(SlotsApplication.getAppContext(), text, Toast.LENGTH_SHORT).show());
    }
}
