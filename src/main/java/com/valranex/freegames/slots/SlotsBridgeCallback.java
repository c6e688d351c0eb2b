/*
 * Forwards the two game calls to the activity: onGameLoaded removes the splash images and then
 * flushes queued notification reports, and onBackKey hands over to the activity's back-key
 * handling.
 */
package com.valranex.freegames.slots;

/**
 * Hands the game script's calls on SlotsBridge to the game screen.
 */
public class SlotsBridgeCallback {
    private final SlotsCActivity activity;

    public SlotsBridgeCallback(SlotsCActivity activity) {
        this.activity = activity;
    }

    public void onGameLoaded() {
        activity.removeSplashImages();
        NotificationTracker.flushPendingNotifications(activity);
    }

    public void onBackKey() {
        activity.onBackKeyPressed();
    }
}
