/*
 * Splash screen that chooses how to start the game activity from the SIM country. With a "vn" SIM
 * it starts a Firebase Remote Config fetch. After a fixed 3-second delay it opens SlotsCActivity,
 * passing the launch extras and the "jackpot" config string as "mJackPot". With any other SIM, it
 * starts SlotsCActivity after the same delay with no extras. Either way the splash calls finish,
 * so pressing back does not return to it.
 */
package com.valranex.freegames.slots;

import util.track.TrackHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RelativeLayout;

import app.support.MainThreadPoster;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.valranex.freegames.vn.hgfo.R;

public class SlotsActivity extends Activity {
    public static final String TAG = SlotsActivity.class.getSimpleName();
    TrackHelper trackHelper = new TrackHelper();
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Static and written by both fetch listeners and by openGameWithJackpot, so it holds whichever
     * of them ran last.
     */
    public static String currentJackpot;
    protected RelativeLayout splashLayout = null;
    private void startGameActivity() {
        Intent intent = new Intent();
        intent.setClass(this, SlotsCActivity.class);
        startActivity(intent);
        finish();
    }

    private void initRemoteConfig() {
        TrackHelper.markStep();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // These defaults are what getString("jackpot") returns until a fetched value has been
        // activated.
        remoteConfig.setDefaultsAsync(R.xml.defaults);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(720L).build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> onRemoteConfigFetched(task))
                .addOnSuccessListener(success -> onFetchSuccess(success))
                .addOnFailureListener(e -> {
                    Log.d(TAG, "onFailed - e = " + e.toString());
                    e.printStackTrace();
                })
                .addOnCanceledListener(() -> Log.d(TAG, "onCanceled"));
        // The timer does not wait for the fetch. If the fetch takes longer than 3 seconds, the
        // game is opened with whatever value is active at that moment.
        MainThreadPoster.postDelayed(() -> openGameWithJackpot(), 3000L);
    }

    private void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            boolean updated = task.getResult();
            Log.d(TAG, "updated = " + updated);
        } else {
            Log.d(TAG, "update failed");
        }
        currentJackpot = remoteConfig.getString("jackpot");
        Log.d(TAG, "OnComplete - " + currentJackpot);
    }

    private void onFetchSuccess(Boolean updated) {
        currentJackpot = remoteConfig.getString("jackpot");
        Log.d(TAG, "OnSuccess - " + currentJackpot);
    }

    private void openGameWithJackpot() {
        TrackHelper.markStep();
        Intent launchIntent = getIntent();
        Intent newGameIntent = new Intent();
        if (launchIntent != null) {
            // Copying the launch extras lets values such as "pushInfoStr" reach SlotsCActivity.
            // The non-"vn" path through startGameActivity does not copy them.
            newGameIntent.putExtras(launchIntent);
        }
        currentJackpot = remoteConfig.getString("jackpot");
        newGameIntent.putExtra("mJackPot", currentJackpot);
        Log.d(TAG, "mJackPot - " + currentJackpot);
        newGameIntent.setClass(SlotsApplication.getAppContext(), SlotsCActivity.class);
        startActivity(newGameIntent);
        finish();
    }

    private boolean isVietnamSim() {
        TrackHelper.markStep();
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso returns a lowercase ISO code, or an empty string when there is no SIM,
        // so the exact match against "vn" is enough here.
        String simCountry = telMgr.getSimCountryIso();
        Log.d(TAG, "club = " + simCountry);
        if ("vn".equals(simCountry)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slots_activity_splash);
        TrackHelper.markStep();
        if (isVietnamSim()) {
            Log.d(TAG, "target hit, init RC");
            initRemoteConfig();
        } else {
            Log.d(TAG, "target not hit");
            MainThreadPoster.postDelayed(() -> startGameActivity(), 3000L);
        }
    }

}
