/*
 * Launches the game screen once with a jackpot, a debug flag, push info and a deep link, then
 * checks what start-up leaves for the game to read. That covers values in PackConfigStore, items
 * in the engine's local storage, the device id, one recorded notification click, and a single
 * permission request through grantor. A second launch without extras must start nothing, so the
 * request is not repeated.
 */
package com.valranex.freegames.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.support.DeviceInfo;
import app.support.PackConfigStore;

import com.github.dfqin.grantor.PermissionActivity;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameScreenStartTest {

    @Test
    public void startUpKeepsWhatTheGameReads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SlotsCActivity.class)
                .putExtra("mJackPot", "777")
                .putExtra("debug_log_enable", true)
                .putExtra("pushInfoStr", "a_b_1_c")
                .setData(Uri.parse("hgfo://open?referrer=friend"));
        // setup() takes the activity through create, start and resume, so every start-up step has
        // run before the checks.
        SlotsCActivity game = Robolectric.buildActivity(SlotsCActivity.class, intent).setup().get();

        assertEquals("777", PackConfigStore.getJackpot(game));
        assertEquals("a1", PackConfigStore.getPackAlpha(game));
        assertEquals("hgfo", PackConfigStore.getMerchantCode(game));
        assertEquals("valranex", PackConfigStore.getPackBrandCode(game));
        assertEquals("Slots", PackConfigStore.getPackAppName(game));
        // Only non-emptiness is asserted here; no fixed value is expected for these two.
        assertFalse(TextUtils.isEmpty(PackConfigStore.getIdeviceVersion(game)));
        assertFalse(TextUtils.isEmpty(PackConfigStore.getIdeviceInfo(game)));

        assertEquals("com/util/cocos/SlotsBridge", Cocos2dxLocalStorage.getItem("_local_native_class_name"));
        assertEquals("7", Cocos2dxLocalStorage.getItem("_local_native_version"));
        assertEquals("1", Cocos2dxLocalStorage.getItem("_local_log_enable"));
        assertEquals("1", Cocos2dxLocalStorage.getItem("_local_native_current_version_code_for_game_res"));
        assertEquals("hgfo://open?referrer=friend", Cocos2dxLocalStorage.getItem("_local_deep_link"));

        assertFalse(TextUtils.isEmpty(DeviceInfo.getDeviceId()));
        assertEquals(DeviceInfo.getDeviceId(), PackConfigStore.getGameAaid(game));

        // The pushInfoStr extra is expected as the one entry of a JSON array of click records. The
        // number in its third field may differ from the 1 that was passed, so only its shape is
        // matched.
        JSONArray clicks = new JSONArray(PackConfigStore.getString(game, "_notification_track_click"));
        assertEquals(1, clicks.length());
        assertTrue(clicks.getString(0).matches("a_b_\\d+_c"));

        // the storage permission is asked through grantor once, not on the next start
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Built with no Intent, so this launch carries no extras or deep link.
        Robolectric.buildActivity(SlotsCActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
