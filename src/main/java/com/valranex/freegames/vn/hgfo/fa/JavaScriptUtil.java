/*
 * Each @JavascriptInterface method is callable from page script and hands off to onUiThread.
 * onUiThread posts to the activity's UI thread and calls the matching ScriptCallBack method there.
 * The callback is read when the posted task runs, not when the page calls. A callback set or
 * cleared in between therefore decides what happens, and with none set the call is dropped.
 */
package com.valranex.freegames.vn.hgfo.fa;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.util.function.Consumer;

/**
 * The object that a web page calls as "jsextend"; each call reaches the callback on the UI thread.
 */
public class JavaScriptUtil {
    public interface ScriptCallBack {
        void onScriptReady();

        void onScriptLoaded();

        void hideBackButton();

        void goBack();

        void clearCache();

        void showBackButton();

        void closePage();

        void reloadPage();

        void onScriptIdle();
    }

    private final Activity activity;
    /**
     * This field is not final; setScriptCallBack may replace or clear it at any time, including
     * while calls are queued.
     */
    private ScriptCallBack scriptCallBack;

    public JavaScriptUtil(Activity activity) {
        this.activity = activity;
    }

    public void setScriptCallBack(ScriptCallBack scriptCallBack) {
        this.scriptCallBack = scriptCallBack;
    }

    /**
     * Page calls arrive on a WebView background thread, so work that touches views has to be moved
     * to the UI thread here.
     */
    private void onUiThread(final Consumer<ScriptCallBack> call) {
        activity.runOnUiThread(() -> {
            if (null != scriptCallBack) {
                call.accept(scriptCallBack);
            }
        });
    }

    /**
     * On newer Android versions only public methods with this annotation are visible to page
     * script.
     */
    @JavascriptInterface
    public void onScriptReady() {
        onUiThread(ScriptCallBack::onScriptReady);
    }

    @JavascriptInterface
    public void onScriptLoaded() {
        onUiThread(ScriptCallBack::onScriptLoaded);
    }

    @JavascriptInterface
    public void hideBackButton() {
        onUiThread(ScriptCallBack::hideBackButton);
    }

    @JavascriptInterface
    public void goBack() {
        onUiThread(ScriptCallBack::goBack);
    }

    @JavascriptInterface
    public void clearCache() {
        onUiThread(ScriptCallBack::clearCache);
    }

    @JavascriptInterface
    public void showBackButton() {
        onUiThread(ScriptCallBack::showBackButton);
    }

    @JavascriptInterface
    public void closePage() {
        onUiThread(ScriptCallBack::closePage);
    }

    @JavascriptInterface
    public void reloadPage() {
        onUiThread(ScriptCallBack::reloadPage);
    }

    @JavascriptInterface
    public void onScriptIdle() {
        onUiThread(ScriptCallBack::onScriptIdle);
    }
}
