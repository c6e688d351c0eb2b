/*
 * Checks the splash screen's timing and its extras by SIM country. Nothing starts at 2.9 s and the
 * game screen starts at 3 s. Only a "vn" SIM passes on the jackpot value from the remote config
 * defaults.
 */
package com.valranex.freegames.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent startWithSim(String country) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso(country);
        SlotsActivity splash = Robolectric.buildActivity(SlotsActivity.class).setup().get();
        // Advances the clock in two steps, 2900 then 100 ms, so the start is pinned to exactly 3
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SlotsCActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void vietnameseSimHandsOnTheRemoteConfigJackpot() {
        // The remote config stub fetches nothing, so this value comes from the XML defaults.
        assertEquals("1000000", startWithSim("vn").getStringExtra("mJackPot"));
    }

    @Test
    public void otherSimOpensTheGameWithoutJackpot() {
        assertFalse(startWithSim("us").hasExtra("mJackPot"));
    }
}
