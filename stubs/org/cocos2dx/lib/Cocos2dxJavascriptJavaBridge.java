/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge: there is no script engine here, so the
 * script that the native side hands to the game is logged.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.d(TAG, "evalString: " + value);
    }
}
