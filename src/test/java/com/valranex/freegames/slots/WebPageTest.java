/*
 * Opens SlotsWActivity with a URL and a sceneType and checks how the page screen behaves. It loads
 * the URL, sets the orientation from sceneType, and hides its overlay once the page finishes. The
 * page's jsextend interface can show or hide the back button, go back, reload, clear the cache and
 * close the screen. The back button and a double back key press also close it.
 */
package com.valranex.freegames.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.valranex.freegames.vn.hgfo.R;
import com.valranex.freegames.vn.hgfo.fa.JavaScriptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Nothing is fetched from this address; it is only compared against what the web view was told
     * to load.
     */
    private static final String URL = "https://pages.test/event";

    /**
     * Builds the screen fully through setup(), so the URL is already loaded when this returns.
     */
    private SlotsWActivity open(String sceneType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlotsWActivity.class)
                .putExtra("url", URL).putExtra("sceneType", sceneType);
        return Robolectric.buildActivity(SlotsWActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageLoadsAndAnswersThePageAndTheBackKeys() {
        SlotsWActivity page = open("1");
        WebView webView = page.findViewById(R.id.web_view);
        View backButton = page.findViewById(R.id.btn_back_game);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals(View.INVISIBLE, backButton.getVisibility());
        // The client is called by hand, since no page really loads here.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        assertEquals(View.GONE, page.findViewById(R.id.upper_layer).getVisibility());

        JavaScriptUtil jsextend = (JavaScriptUtil) shadowOf(webView).getJavascriptInterface("jsextend");
        jsextend.showBackButton();
        // The interface's effects show only after the main looper idles, not at the moment of the
        // call.
        idle();
        assertEquals(View.VISIBLE, backButton.getVisibility());
        jsextend.hideBackButton();
        idle();
        assertEquals(View.INVISIBLE, backButton.getVisibility());
        // Lets the web view report history, so goBack has somewhere to go.
        shadowOf(webView).setCanGoBack(true);
        jsextend.goBack();
        jsextend.reloadPage();
        jsextend.clearCache();
        idle();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        jsextend.closePage();
        idle();
        assertTrue(page.isFinishing());

        SlotsWActivity landscape = open("0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, landscape.getRequestedOrientation());
        landscape.findViewById(R.id.btn_back_game).performClick();
        assertTrue(landscape.isFinishing());

        SlotsWActivity other = open(null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, other.getRequestedOrientation());
        // The first back press only shows the hint toast and leaves the screen open; the second
        // finishes it.
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(other.getString(R.string.one_more_click_back_hall), ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
