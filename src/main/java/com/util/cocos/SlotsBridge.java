/*
 * Gives the game's scripts static entry points. init stores the activity, the callback and a start
 * time, and the two game calls forward to that callback. The track calls write log lines. The
 * getters read preferences, pack meta-data and files in a folder on external storage. All state is
 * static, so onGameLoaded and onKeyBack do nothing until init has run, and a later init replaces
 * the earlier activity and callback.
 */
package com.util.cocos;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import app.support.FileUtils;
import app.support.PackConfigStore;
import app.support.PackInfo;

import com.valranex.freegames.slots.SlotsApplication;
import com.valranex.freegames.slots.SlotsBridgeCallback;

import java.io.File;

/**
 * The native class that the game reads from _local_native_class_name; its scripts call these
 * static methods. A log line stands in for the analytics service.
 */
public class SlotsBridge {
    private static final String TAG = "SlotsBridge";
    /**
     * This flag is public and static, so any code may read or set it; nothing in this class
     * changes it.
     */
    public static boolean isCocosGameHomePage = false;
    private static Activity activity;
    private static SlotsBridgeCallback callback;
    private static long startTime;

    public static void init(Activity activity, SlotsBridgeCallback callback) {
        SlotsBridge.activity = activity;
        SlotsBridge.callback = callback;
        // This is the start of trackDuration's clock. elapsedRealtime keeps counting through sleep
        // and ignores wall-clock changes.
        startTime = SystemClock.elapsedRealtime();
    }

    /** Called by the game's script once the game has loaded. */
    public static void onGameLoaded() {
        // Before init, or with a null callback, the call is dropped.
        if (null != callback) callback.onGameLoaded();
    }

    /** Called by the game's script when the back key is pressed in the game. */
    public static void onKeyBack() {
        if (null != callback) callback.onBackKey();
    }

    public static void trackEvent(String name) {
        Log.i(TAG, "trackEvent: " + name);
    }

    public static void trackDuration(String name) {
        // Counts whole seconds since init, truncated: 2500 ms gives 2 s. Without init the start
        // stays 0, so the count runs from boot.
        Log.i(TAG, "trackDuration: " + name + " " + (SystemClock.elapsedRealtime() - startTime) / 1000 + " s");
    }

    public static String getStringFromPreference(String key) {
        // Returns null when the key is unset.
        return PackConfigStore.getPrefs(SlotsApplication.getAppContext()).getString(key, null);
    }

    public static String getPackageName() {
        return PackInfo.getPackageName(SlotsApplication.getAppContext());
    }

    public static String getChannel() {
        return PackInfo.getChannel(SlotsApplication.getAppContext());
    }

    public static void nativeLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** The text of the file named key in the app's folder on external storage, null when absent. */
    public static String getStringFromSdCard(String key) {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".man_flower", key);
        // A missing file gives null rather than an empty string.
        return file.exists() ? FileUtils.readFile(file) : null;
    }
}
