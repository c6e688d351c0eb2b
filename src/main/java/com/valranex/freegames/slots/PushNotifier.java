/*
 * Builds and shows push notifications that open SlotsCActivity with the push payload, and keeps a
 * comma-separated record of pushed ids in PackConfigStore. getInstance returns one shared instance
 * created from the first context passed in, and later contexts are ignored. The static helpers
 * read and write the stored id list and the stored push data. makeId derives a notification id
 * from a name, a push id and a timestamp.
 */
package com.valranex.freegames.slots;

import app.support.PackConfigStore;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.valranex.freegames.vn.hgfo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PushNotifier {
    private static PushNotifier instance;
    private final Context appContext;

    private PushNotifier(Context context) {
        this.appContext = context;
    }
    public void showNotification(int id, String title, String content, String extra) {
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(appContext, SlotsCActivity.class);
        intent.putExtra("pushInfoStr", extra);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id is also the PendingIntent request code, so notifications with
        // different ids keep separate intents. FLAG_UPDATE_CURRENT replaces the extra on an
        // existing intent with the same id.
        PendingIntent pi = PendingIntent.getActivity(appContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification n = null;
        // The push is recorded as delivered before the notification is built or posted.
        NotificationTracker.trackPushSuccess(appContext, extra);
        // API 22 satisfies this first test, so the next branch only runs for API 16 to 21. That
        // branch differs only by stamping the current time on the notification.
        if (Build.VERSION_CODES.LOLLIPOP_MR1 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext).
                    setAutoCancel(true).
                    setContentTitle(title).
                    setContentText(content).
                    setSmallIcon(R.drawable.ic_launch).
                    setContentIntent(pi);
            n = builder.build();
        } else if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext).
                    setContentTitle(title).
                    setContentText(content).
                    setAutoCancel(true).
                    setContentIntent(pi).
                    setSmallIcon(R.drawable.ic_launch).
                    setWhen(System.currentTimeMillis());
            n = builder.build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id "01" already exists is allowed, so this step can run on
            // every notification.
            NotificationChannel channel = new NotificationChannel("01", "公告", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(appContext, "01")
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_launch)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pi);
            n = builder.build();
        }
        nm.notify(id, n);
    }
    public static void addPushId(Context context, int pushId, long openTimestamp) {
        String ids = PackConfigStore.getPushNotificationIds(context);
        // Example: push id 7 opened at 1000 gives "7_1000". Added to a stored "3_500", the record
        // becomes "3_500,7_1000", and adding "7_1000" again changes nothing.
        String newId = pushId + "_" + openTimestamp;
        if (!Arrays.asList(ids.split(",")).contains(newId)) {
            StringBuilder sb = new StringBuilder(ids);
            // Skips the comma when the store is empty, so the list never starts with a separator.
            if (!TextUtils.isEmpty(ids)) {
                sb.append(",");
            }
            sb.append(newId);
            PackConfigStore.setPushNotificationIds(context, sb.toString());
        }
    }
    public static int makeId(String name, int pushId, long openTimestamp) {
        // Different inputs can give the same hash, so ids made here are not guaranteed to be
        // unique.
        return (name + "_" + pushId + "_" + openTimestamp).hashCode();
    }
    public static void clearPushIds(Context context) {
        PackConfigStore.setPushNotificationIds(context, "");
    }

    public static SlotsPushDataList getPushData(Context context) {
        String data = PackConfigStore.getPushNotificationData(context);
        SlotsPushDataList pushData = null;
        // Returns null when nothing is stored, or when fromJSON returns null.
        if (!TextUtils.isEmpty(data)) {
            pushData = SlotsPushDataList.fromJSON(data);
        }
        return pushData;
    }
    public static PushNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotifier(context);
        }
        return instance;
    }
    public static List<String> getPushIds(Context context) {
        String ids = PackConfigStore.getPushNotificationIds(context);
        List<String> result = new ArrayList<>();
        // An empty store gives an empty list rather than a list holding one empty entry.
        if (!TextUtils.isEmpty(ids)) {
            String[] arr = ids.split(",");
            result = Arrays.asList(arr);
        }
        return result;
    }
}
