/*
 * Turns every broadcast it receives into a "network_state_changed" command, published through the
 * StringObservable registered in ObservableRegistry. If no observable is registered, the broadcast
 * is dropped.
 */
package com.valranex.freegames.slots;

import app.support.ObservableRegistry;
import app.support.StringObservable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        StringObservable observable = ObservableRegistry.getInstance().get(StringObservable.class);
        if (null != observable) {
            observable.setText("local://command?cmd=network_state_changed");
            observable.publish();
        }
    }
}
