/*
 * Puts fresh StringObservable and ParamObservable instances into the shared registry, replacing
 * any earlier ones under the same class keys.
 */
package com.valranex.freegames.slots;

import android.app.Activity;

import app.support.ObservableRegistry;
import app.support.ParamObservable;
import app.support.StringObservable;

public class AppInitializer {
    /** Registers the observables that the game screen and the receivers share. */
    public static void init(Activity activity) {
        // Calling init again swaps in new objects, so anyone still holding the old ones no longer
        // shares with later registry lookups.
        ObservableRegistry.getInstance().put(StringObservable.class, new StringObservable());
        ObservableRegistry.getInstance().put(ParamObservable.class, new ParamObservable());
    }
}
