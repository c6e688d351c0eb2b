/*
 * One shared instance holds the game activity and its GLSurfaceView. attachView sets both, onPause
 * and onResume drive the view, and onDestroy drops both references. The other callbacks only write
 * a debug line, which names the activity when one is held. Calls before attachView or after
 * onDestroy find no view and leave it untouched.
 */
package com.valranex.freegames.vn.hgfo.fa;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

/**
 * Follows the game screen's lifecycle: keeps the activity and its GL view, passes pause and resume
 * to the view, and logs the other calls that the activity forwards.
 */
public class FaLifecycleManager {
    private static final String TAG = "FaLifecycleManager";
    private static final FaLifecycleManager instance = new FaLifecycleManager();
    private Activity activity;
    private GLSurfaceView glView;

    public static FaLifecycleManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        // Only the activity is set here; the GL view stays unset until attachView.
        this.activity = activity;
    }

    public void attachView(GLSurfaceView view, Activity activity) {
        this.glView = view;
        this.activity = activity;
    }

    public void onPause() {
        // GLSurfaceView needs these calls to pause and resume its render thread together with the
        // activity.
        if (null != glView) glView.onPause();
    }

    public void onResume() {
        if (null != glView) glView.onResume();
    }

    public void onDestroy() {
        // Clearing both fields keeps the static instance from holding a finished activity and its
        // view.
        glView = null;
        activity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onBackPressed() {
        log("onBackPressed");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged " + newConfig);
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent " + intent);
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        log("onRestoreInstanceState");
    }

    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
    }

    public void onStart() {
        log("onStart");
    }

    public void onStop() {
        log("onStop");
    }

    private void log(String call) {
        // getLocalClassName gives the class name relative to the app's package.
        Log.d(TAG, call + (null != activity ? " on " + activity.getLocalClassName() : ""));
    }
}
