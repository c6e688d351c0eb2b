/*
 * Robolectric tests that start the game screen and check what reaches the game's script, read back
 * from the lines the Cocos2dx bridge logs under its tag. They cover connectivity broadcasts and
 * published params until the screen is destroyed. They also cover the game-loaded step, which
 * removes the splash and sends queued notification reports once, the back-key toast timing, and
 * how a pack version change restores the pack defaults.
 */
package com.valranex.freegames.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import app.support.ObservableRegistry;
import app.support.PackConfigStore;
import app.support.ParamBundle;
import app.support.ParamObservable;

import com.util.cocos.SlotsBridge;
import com.valranex.freegames.vn.hgfo.R;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameScreenEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SlotsCActivity> controller;

    @Before
    public void startGameScreen() {
        // setup drives the activity through create, start and resume before each test.
        controller = Robolectric.buildActivity(SlotsCActivity.class).setup();
    }

    private static List<String> scripts() {
        // Runs pending main-thread work first, so every script posted so far has been logged.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void networkChangesAndParamsReachTheGameUntilDestroyed() {
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // A connectivity broadcast reaches the game as a network-state command message.
        assertEquals(List.of("evalString: cc.onNativeMessage('local://command?cmd=network_state_changed')"), scripts());

        ParamBundle bundle = new ParamBundle();
        bundle.source = "shop";
        bundle.params = Collections.singletonMap("id", 3);
        ParamObservable params = ObservableRegistry.getInstance().get(ParamObservable.class);
        params.setParams(bundle);
        params.publish();
        // Published params arrive as a source plus JSON. The index is 1 because the earlier
        // broadcast's script is still in the log.
        assertEquals("evalString: cc.onNativeParams('shop', '{\"id\":3}')", scripts().get(1));

        controller.pause().stop().destroy();
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // After destroy, the registry has no params entry, and the second broadcast adds no
        // script, so the count stays at two.
        assertNull(ObservableRegistry.getInstance().get(ParamObservable.class));
        assertEquals(2, scripts().size());
    }

    @Test
    public void gameLoadedFadesTheSplashAndReportsQueuedNotifications() {
        SlotsCActivity game = controller.get();
        // Two reports are queued before the game has loaded. Per the patterns below, the middle
        // part of each id is sent as digits.
        NotificationTracker.trackClick(game, "c_1_0_x");
        NotificationTracker.trackPushSuccess(game, "p_2_0_y");
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The content frame holds three children, two of which the loaded step removes.
        assertEquals(3, frame.getChildCount());

        SlotsBridge.onGameLoaded();
        // One second of main-looper time lets the splash removal finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, frame.getChildCount());
        List<String> scripts = scripts();
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0).matches("evalString: cc.onNativeDidReceiveNotificationResponse\\('c_1_\\d+_x'\\)"));
        assertTrue(scripts.get(1).matches("evalString: cc.onNativePushNotificationSucceed\\('p_2_\\d+_y'\\)"));
        // Sent reports are cleared from storage, so a second load has nothing to send.
        assertEquals("", PackConfigStore.getString(game, "_notification_track_click"));
        assertEquals("", PackConfigStore.getString(game, "_notification_track_push_successed"));

        ShadowLog.clear();
        SlotsBridge.onGameLoaded();
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void backKeyShowsTheExitHintAgainAfterOneSecond() {
        SlotsBridge.onKeyBack();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back press shows the exit hint toast.
        assertEquals(app.getString(R.string.one_more_click_exit), ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        SlotsBridge.onKeyBack();
        // After more than a second, the next press counts as a first press again: a second toast
        // appears and the screen keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(2, shadowOf(app).getShownToasts().size());
        assertTrue(!controller.get().isFinishing());
    }

    @Test
    public void versionUpdateBringsBackThePackDefaults() {
        // Sets a stale stored version and old values, so starting the screen sees a version
        // change.
        PackConfigStore.setPackVersionCode(app, 0);
        PackConfigStore.setAlpha(app, "old");
        PackConfigStore.setBrandCode(app, "old");
        PackConfigStore.setAppName(app, "old");
        Cocos2dxLocalStorage.setItem("_local_native_current_version_code_for_game_res", "0");

        Robolectric.buildActivity(SlotsCActivity.class).setup();
        assertEquals("a1", PackConfigStore.getPackAlpha(app));
        assertEquals("valranex", PackConfigStore.getPackBrandCode(app));
        assertEquals("Slots", PackConfigStore.getPackAppName(app));
        // The game-resource version key in local storage is updated along with the defaults.
        assertEquals("1", Cocos2dxLocalStorage.getItem("_local_native_current_version_code_for_game_res"));
    }
}
