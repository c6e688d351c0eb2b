/*
 * Builds JavaScript calls that pass text or a parameter map to the game's handlers, escaping each
 * argument, and runs them through the Cocos2dx bridge on the GL thread.
 */
package com.valranex.freegames.slots;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

/**
 * Hands native values to the game script, on the game's GL thread.
 */
public class UiDispatcher {

    public static void setLocale(String language, String country) {
        // Changes the process-wide default Locale, which LocaleWrapper and other default-locale
        // lookups then pick up.
        Locale.setDefault(new Locale(language, country));
    }

    public static void dispatchText(String text) {
        evalOnGLThread(String.format("cc.onNativeMessage('%s')", NotificationTracker.escapeForJs(text)));
    }

    public static void dispatchParams(String source, Map<String, Object> params) {
        // A null map is sent as an empty object. For example, source shop with {id=3} yields
        // cc.onNativeParams('shop', '{"id":3}').
        String json = null == params ? "{}" : new JSONObject(params).toString();
        evalOnGLThread(String.format("cc.onNativeParams('%s', '%s')",
                NotificationTracker.escapeForJs(source), NotificationTracker.escapeForJs(json)));
    }

    private static void evalOnGLThread(final String script) {
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // Without a running Cocos2dx activity the script is dropped, not queued.
        if (null != activity) {
            activity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
        }
    }
}
