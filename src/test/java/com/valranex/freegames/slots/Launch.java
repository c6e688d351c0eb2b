/*
 * Runs the whole start path and prints each step: the launcher activity, the Intent it starts
 * after the splash with its extras, and every activity the game screen then starts. It checks
 * nothing beyond the splash's target.
 */
package com.valranex.freegames.slots;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as Android would: the launcher SlotsActivity, its 3 s splash, then the Intent it
 * starts, into the game screen. The SIM country comes from -Dsim (default "vn").
 * Run: mvn test -Dtest=Launch -Dsim=vn
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        // Sends android.util.Log output to the console, so the app's own logs appear between the
        // printed steps.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(TelephonyManager.class))
                .setSimCountryIso(System.getProperty("sim", "vn"));
        // Taken from the package manager, so the activity and Intent are the ones the manifest
        // declares for the launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(SlotsActivity.class, launcher).setup().get();
        System.out.println("started " + activity.getClass().getSimpleName());
        // Moves the main looper's clock on by the splash time, so the delayed start fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlotsCActivity.class.getName(), next.getComponent().getClassName());
        System.out.println(activity.getLocalClassName() + " started " + next.getComponent().getClassName()
                + " with " + next.getExtras() + (activity.isFinishing() ? " and finished" : ""));
        Activity game = Robolectric.buildActivity(SlotsCActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("started " + game.getLocalClassName());
        // Drains every Intent the game screen started, printing each, until the queue is empty.
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            System.out.println(game.getLocalClassName() + " started " + i.getComponent().getClassName());
        }
    }
}
