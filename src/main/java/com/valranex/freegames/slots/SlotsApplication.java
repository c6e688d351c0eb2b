/*
 * Stores the application context in a static field at startup and registers lifecycle callbacks
 * that keep AppUtils' top activity current. Static helpers elsewhere read getAppContext, so they
 * get null if they are called before onCreate.
 */
package com.valranex.freegames.slots;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class SlotsApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives every screen, so holding it statically does not keep an
        // activity alive.
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume takes over the top slot, so the activity resumed last wins.
                AppUtils.setTopActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroyed activities are dropped from the static field. A paused or stopped
                // activity stays as the top one until another resumes.
                AppUtils.dropTopActivity(activity);
            }
        });
    }
}
