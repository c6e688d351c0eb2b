/*
 * Hosts a full-screen WebView that loads the URL from the "url" extra, with orientation and theme
 * chosen by the "sceneType" extra. Pages talk back through a JavaScriptUtil registered as
 * "jsextend". Its callbacks let the page show or hide a native back button, go back, reload, clear
 * the cache or close the activity. A cover view stays on top until the first page finishes
 * loading, the activity passes pause, resume and destroy on to the WebView, and the back key must
 * be pressed twice within two seconds to leave.
 */
package com.valranex.freegames.slots;

import app.hooks.CallHook;
import app.support.ActivityHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valranex.freegames.vn.hgfo.R;
import com.valranex.freegames.vn.hgfo.fa.JavaScriptUtil;

public class SlotsWActivity extends Activity {
    public static final String TAG = SlotsWActivity.class.getSimpleName();
    CallHook helper = new CallHook();
    private String url;
    private View backButton;
    private int sceneType;
    private WebView webView;
    /**
     * Time of the last back press that only showed the toast. It starts at zero, so the first
     * press never closes the activity.
     */
    private long lastBackTime;
    private View upperLayer;
    private void applyImmersiveMode() {
        int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Sticky immersive mode exists only from API 19. Older devices get the same flags without
        // it, and their bars stay hidden only until the user touches the screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getWindow().getDecorView().setSystemUiVisibility(
                    flag | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    flag | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
    private void onBackClicked(View view) {
        finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CallHook.run();
        Intent intent = getIntent();
        if (intent != null) {
            String stringExtra = intent.getStringExtra("sceneType");
            // A missing or unknown value gives scene type 2. With no intent at all, the field
            // keeps its default of 0 and the screen is landscape.
            if ("0".equals(stringExtra)) {
                this.sceneType = 0;
            } else if ("1".equals(stringExtra)) {
                this.sceneType = 1;
                // The theme is set here, before setContentView, because a theme applied after the
                // views are inflated would not affect them.
                setTheme(R.style.AppThemeNoTitleBar);
            } else {
                this.sceneType = 2;
            }
        }

        applyImmersiveMode();
        ActivityHelper.setupWindow(this);
        setContentView(R.layout.slots_activity_h5_browser);
        webView = findViewById(R.id.web_view);
        upperLayer = findViewById(R.id.upper_layer);
        backButton = findViewById(R.id.btn_back_game);
        backButton.setOnClickListener(this::onBackClicked);
        // The back button stays hidden until the page asks for it through showBackButton.
        backButton.setVisibility(View.INVISIBLE);
        CallHook.run();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // The page itself may use file access, but scripts in file URLs may not read other files
        // or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAppCacheEnabled(true);
        // The application cache is kept in the app's cache directory.
        settings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        settings.setDatabaseEnabled(true);
        CallHook.run();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(downloadListener);
        JavaScriptUtil javaScriptUtil = new JavaScriptUtil(this);
        javaScriptUtil.setScriptCallBack(new JavaScriptUtil.ScriptCallBack() {
            @Override
            public void onScriptReady() {

            }

            @Override
            public void onScriptLoaded() {

            }

            @Override
            public void hideBackButton() {
                if (backButton != null) {
                    backButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void goBack() {
                // Does nothing when the WebView has no history to return to.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }

            @Override
            public void clearCache() {
                webView.clearCache(true);
            }

            @Override
            public void showBackButton() {
                if (backButton != null) {
                    backButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void closePage() {
                finish();
            }

            @Override
            public void reloadPage() {
                webView.reload();
            }

            @Override
            public void onScriptIdle() {

            }
        });
        // The name "jsextend" is how pages reach these callbacks, and it must match the name
        // removed in onDestroy.
        webView.addJavascriptInterface(javaScriptUtil,"jsextend");
        if (intent != null) {
            url = intent.getStringExtra("url");
            webView.loadUrl(url);
        }
    }
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.w(TAG, "onLoadResource: " + url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs on every finished page, but the cover only needs hiding once, so later calls
            // have no visible effect.
            upperLayer.setVisibility(View.GONE);
            Log.d(TAG, "onPageFinished: " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted: " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.w(TAG, "onReceivedError: " + errorCode + " description: " + description);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.w(TAG, "onReceivedError: " + error.getErrorCode() + " description: " + error.getDescription());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default lets the WebView load every link itself instead of handing it
            // to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

    };
    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(TAG, "onProgressChanged: " + newProgress);
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    /**
     * Download requests from the page are ignored.
     */
    private final DownloadListener downloadListener = (url, userAgent, contentDisposition, mimetype, contentLength) -> {
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interface is removed and the WebView destroyed after super.onDestroy. The view must
        // not be used after destroy.
        webView.removeJavascriptInterface("jsextend");
        webView.destroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Example: a press at 10000 ms shows the toast. A press at 11500 ms comes 1500 ms later
        // and closes the activity, while a press at 12500 ms would show the toast again.
        if (System.currentTimeMillis() - this.lastBackTime > 2000) {
            Toast.makeText(this, R.string.one_more_click_back_hall, Toast.LENGTH_SHORT).show();
            this.lastBackTime = System.currentTimeMillis();
        } else {
            finish();
        }
        // Consuming the key stops the default back handling from finishing the activity on the
        // first press.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected  void onResume() {
        super.onResume();
        switch (sceneType) {
            case 0:
                // Orientation is requested on every resume, so it is reapplied after returning
                // from another app. Scene type 0 is sensor landscape, 1 is portrait, and anything
                // else lets the system decide.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
        // Resumes the WebView after the activity, so page processing paused in onPause carries on.
        webView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStateNotSaved() {
        super.onStateNotSaved();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
