/*
 * Queues notification tracking strings in persistent storage and later replays them into the Cocos
 * JavaScript runtime. There are two queues, one for clicks and one for push successes, each a JSON
 * array held under its own key. trackClick and trackPushSuccess rewrite the track string and
 * append it to the matching queue through appendToQueue. flushPendingNotifications later runs both
 * report methods on the GL thread, and each one passes every entry to a JS callback and then
 * empties its queue. The track and report methods must use the same key literals, or queued
 * entries are never read back.
 */
package com.valranex.freegames.slots;

import app.support.PackConfigStore;

import android.content.Context;
import android.text.TextUtils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;

public class NotificationTracker {
    /**
     * Reads the stored array, appends value at its end, and writes the whole array back. An empty
     * stored value starts a new one-element array. Stored text that is not valid JSON throws,
     * which leaves array null, so "[]" is written and both the old entries and the new value are
     * lost.
     */
    static void appendToQueue(Context ctx, String key, String value) {
        String raw = PackConfigStore.getString(ctx, key);
        JSONArray array = null;
        try {
            if (TextUtils.isEmpty(raw)) {
                array = new JSONArray();
                array.put(0, value);
            } else {
                array = new JSONArray(raw);
                array.put(array.length(), value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PackConfigStore.putString(ctx, key, (array != null ? array : new JSONArray()).toString());
    }

    public static void flushPendingNotifications(final SlotsCActivity activity){
        // The report methods call Cocos2dxJavascriptJavaBridge.evalString, so they are posted to
        // the GL thread instead of running on the caller's thread. Clicks are reported before push
        // successes.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NotificationTracker.reportNotificationClicks(activity);
                NotificationTracker.reportNotificationPushSuccess(activity);
            }
        });
    }

    /**
     * Parses the click queue and calls cc.onNativeDidReceiveNotificationResponse once per
     * non-empty entry, in stored order. Each entry is escaped first so it fits inside the
     * single-quoted JS literal.
     */
    static void reportNotificationClicks(Context ctx) {
        String queueStr = PackConfigStore.getString(ctx, "_notification_track_click");
        if (!TextUtils.isEmpty(queueStr)) {
            try {
                JSONArray array = new JSONArray(queueStr);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        String message = array.optString(i);
                        if (!TextUtils.isEmpty(message)) {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.onNativeDidReceiveNotificationResponse('%s')", escapeForJs(message)));
                        }
                    }
                }
                // The key is emptied only after every entry has been sent. If parsing fails, the
                // stored text stays in place and fails again on each later flush.
                PackConfigStore.putString(ctx, "_notification_track_click", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as reportNotificationClicks, but it uses the push-success key and the
     * cc.onNativePushNotificationSucceed callback.
     */
    static void reportNotificationPushSuccess(Context ctx) {
        String queueStr = PackConfigStore.getString(ctx, "_notification_track_push_successed");
        if (!TextUtils.isEmpty(queueStr)) {
            try {
                JSONArray array = new JSONArray(queueStr);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        String message = array.optString(i);
                        if (!TextUtils.isEmpty(message)) {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.onNativePushNotificationSucceed('%s')", escapeForJs(message)));
                        }
                    }
                }
                PackConfigStore.putString(ctx, "_notification_track_push_successed", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Escapes a value for use inside a single-quoted JS string literal.
    static String escapeForJs(String value) {
        // Backslashes are replaced first so that the backslashes added by the later replacements
        // are not doubled; for example a'b becomes a\'b. U+2028 and U+2029 are escaped because
        // they end a line inside a JS string literal.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    public static void trackPushSuccess(Context ctx, String track) {
        String value = buildTrackValue(track);
        appendToQueue(ctx, "_notification_track_push_successed", value);
    }

    public static void trackClick(Context ctx, String track) {
        String value = buildTrackValue(track);
        appendToQueue(ctx, "_notification_track_click", value);
    }

    // Replaces the third "_"-separated part with the current time in seconds.
    private static String buildTrackValue(String track) {
        if (TextUtils.isEmpty(track)) {
            return track;
        }
        // split drops trailing empty strings, so "a_b_" yields two parts and comes back as "a_b".
        // For example, "a_b_c_d" becomes "a_b_1700000000_d" when the clock reads 1700000000
        // seconds. With fewer than three parts the text is only rebuilt, with no part replaced.
        String[] parts = track.split("_");
        if (parts.length >= 3) {
            parts[2] = String.valueOf(System.currentTimeMillis() / 1000);
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            sb.append(parts[i]);
            sb.append("_");
        }
        String value = sb.toString();
        // Removes only the separator added after the last part.
        if (value.endsWith("_")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }
}
