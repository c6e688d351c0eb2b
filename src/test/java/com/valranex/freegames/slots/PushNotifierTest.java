/*
 * Checks PushNotifier end to end, along with its stored data rules. A shown notification carries
 * its id, channel and texts, and tapping it opens the game screen, which reports the tap and the
 * delivery to the game script once the game is loaded. The second test covers stored push ids,
 * makeId, and reading push data from a file on external storage.
 */
package com.valranex.freegames.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import app.support.FileUtils;

import com.util.cocos.SlotsBridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tappedNotificationOpensTheGameAndBothAreReported() {
        PushNotifier.getInstance(app).showNotification(7, "Title", "Text", "p_q_0_r");
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("01", notification.getChannelId());
        assertEquals("Title", shadowOf(notification).getContentTitle());
        assertEquals("Text", shadowOf(notification).getContentText());

        // Starting the game screen with the notification's saved Intent is what a tap would do.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SlotsCActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(SlotsCActivity.class, tap).setup();
        SlotsBridge.onGameLoaded();
        // Idling runs anything onGameLoaded queued on the main looper, where the engine stub's
        // runOnGLThread also posts, before the logged scripts are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
        assertEquals(2, scripts.size());
        // The response comes before the success report, and the number in the id may differ from
        // the 0 that was sent.
        assertTrue(scripts.get(0).msg.matches("evalString: cc.onNativeDidReceiveNotificationResponse\\('p_q_\\d+_r'\\)"));
        assertTrue(scripts.get(1).msg.matches("evalString: cc.onNativePushNotificationSucceed\\('p_q_\\d+_r'\\)"));
    }

    @Test
    public void pushIdsAndPushDataFollowTheirRules() {
        // Adding 11_5 again keeps a single entry and keeps the first-insertion order.
        PushNotifier.addPushId(app, 11, 5);
        PushNotifier.addPushId(app, 1, 5);
        PushNotifier.addPushId(app, 11, 5);
        assertEquals(List.of("11_5", "1_5"), PushNotifier.getPushIds(app));
        PushNotifier.clearPushIds(app);
        assertTrue(PushNotifier.getPushIds(app).isEmpty());
        assertEquals(PushNotifier.makeId("n", 1, 5), PushNotifier.makeId("n", 1, 5));
        assertNotEquals(PushNotifier.makeId("n", 1, 5), PushNotifier.makeId("n", 1, 6));

        assertNull(PushNotifier.getPushData(app));
        File data = new File(Environment.getExternalStorageDirectory(), ".man_flower/JACKPOT_push_notification_data");
        // Each pop_types value is one number, a JSON array of numbers, or neither; getLongValues
        // is expected to give null for the last.
        FileUtils.writeFile(data, "{\"ts\":9,\"list\":[{\"pop_types\":[{\"value\":\"12\"},{\"value\":\"[3,4]\"},{\"value\":\"abc\"}]}]}");
        SlotsPushDataList pushData = PushNotifier.getPushData(app);
        assertEquals(9, pushData.getTs());
        List<SlotsPushData.PopType> popTypes = pushData.getList().get(0).getPopTypes();
        assertEquals(List.of(12L), popTypes.get(0).getLongValues());
        assertEquals(List.of(3L, 4L), popTypes.get(1).getLongValues());
        assertNull(popTypes.get(2).getLongValues());

        // Unparsable data gives null rather than an exception.
        FileUtils.writeFile(data, "not json");
        assertNull(PushNotifier.getPushData(app));
    }
}
