/*
 * Main Cocos2d-x game activity. onCreate runs a fixed sequence: it requests storage permission and
 * keeps the screen on, adds the splash overlay, and writes local-storage keys for the JS side. It
 * then initializes SlotsBridge and FaLifecycleManager, stores the jackpot extra, and checks the
 * app version before refilling pack values that are empty. It finishes by collecting device info,
 * handling deep links and push intents, registering as an observer and registering a connectivity
 * receiver. The lifecycle callbacks forward to FaLifecycleManager, report events through
 * SlotsBridge and toggle SlotsBridge.isCocosGameHomePage. Updates from the registered observables
 * are passed on to UiDispatcher.
 */
package com.valranex.freegames.slots;

import app.support.DeviceInfo;
import app.support.IdentityProvider;
import app.support.LinkHelper;
import app.support.LocaleWrapper;
import app.support.MainThreadPoster;
import app.support.ObservableRegistry;
import app.support.PackConfigStore;
import app.support.PackDefaults;
import app.support.ParamBundle;
import app.support.ParamObservable;
import app.support.StringObservable;

import util.track.TrackHelper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.dfqin.grantor.PermissionListener;
import com.valranex.freegames.vn.hgfo.R;
import com.valranex.freegames.vn.hgfo.fa.FaLifecycleManager;
import com.util.cocos.SlotsBridge;

import java.util.Observable;
import java.util.Observer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class SlotsCActivity extends Cocos2dxActivity implements Observer {
    public static final String TAG = SlotsCActivity.class.getSimpleName();
    /**
     * Set on every onCreate from the "mJackPot" extra. It is null when the launch intent has no
     * such extra, as on the non-"vn" splash path.
     */
    private static String jackpotValue = "";
    private final String bridgeClassName = SlotsBridge.class.getName();
    private ImageView splashImage;
    private ImageView backgroundImage;
    TrackHelper trackHelper = new TrackHelper();
    /**
     * True for up to one second after a first back press. Only exitHandler and onBackKeyPressed
     * read or write it.
     */
    private boolean exitPending = false;
    // 1: reset the exit flag, 2: show the exit hint, 3: kill the process
    private final Handler exitHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message codes are the ones sent by onBackKeyPressed. Because this handler runs
            // on the main looper, the toast and the flag reset happen on the UI thread.
            switch (msg.what) {
                case 1:
                    exitPending = false;
                    break;
                case 2:
                    Toast.makeText(SlotsCActivity.this, R.string.one_more_click_exit, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    killApp();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void handleDeepLink(Intent intent) {
        if (intent == null) {
            return;
        }
        LinkHelper.handleLink(intent.getData(), getApplicationContext());
    }

    /**
     * Only intents that carry a non-empty "pushInfoStr" are queued as a click. They reach JS
     * later, when NotificationTracker.flushPendingNotifications runs.
     */
    private void handlePushIntent(Intent intent, boolean fromCreate) {
        if (intent == null) {
            return;
        }
        String pushInfo = intent.getStringExtra("pushInfoStr");
        if (TextUtils.isEmpty(pushInfo)) {
            return;
        }
        NotificationTracker.trackClick(this, pushInfo);
    }

    private void requestStoragePermission() {
        // The request is one-shot. The flag is stored before requesting, so a denial is never
        // asked again, and nothing is requested when the permissions are already held.
        if (PackConfigStore.getBoolean(getBaseContext(), "is_ever_request_storage_permissions", false) ||
                PermissionHelper.hasPermissions(getBaseContext(), PermissionHelper.STORAGE_PERMISSIONS)) {
            return;
        }
        PackConfigStore.putBoolean(getBaseContext(), "is_ever_request_storage_permissions", true);
        PermissionHelper.requestPermissions(getBaseContext(), PermissionHelper.STORAGE_PERMISSIONS, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                // Once permission is granted, the device summary is rebuilt and the identity
                // values are filled in again if they are still empty.
                DeviceInfo.collect(getBaseContext()).buildSummary();
                saveAppMetaIfMissing();
            }

            @Override
            public void permissionDenied(String[] permissions) {
            }
        });
    }

    private void refreshOnDataReady() {
        // onDataRefreshed runs once right away and once more when the referrer lookup ends,
        // whether it succeeds or fails.
        onDataRefreshed();
        LinkHelper.fetchReferrer(getBaseContext(), new LinkHelper.ReferrerCallback() {
            @Override
            public void onSuccess(String referrer) {
                onDataRefreshed();
            }

            @Override
            public void onFailure(String errMsg) {
                onDataRefreshed();
            }
        });
    }

    private void onDataRefreshed() {
    }

    private void saveJackpot(String jackpotValue) {
        PackConfigStore.setJackpot(this, jackpotValue);
    }

    /**
     * A first press sets exitPending and shows the hint. A second press while the flag is set
     * schedules a kill after 200 ms. Every press also schedules a reset after 1000 ms, and earlier
     * resets are not removed. For example, presses at 0 ms and 600 ms kill the process at 800 ms,
     * while presses at 0 ms and 1500 ms only show the hint twice.
     */
    public void onBackKeyPressed() {
        SlotsBridge.trackEvent("native_on_keyback_click");
        if (exitPending) {
            SlotsBridge.trackEvent("native_exit_app");
            SlotsBridge.trackDuration("native_start_app");
            exitHandler.sendEmptyMessageDelayed(3, 200L);
        } else {
            exitPending = true;
            exitHandler.sendEmptyMessage(2);
        }
        exitHandler.sendEmptyMessageDelayed(1, 1000L);
    }

    private void initLocalStorage() {
        Cocos2dxLocalStorage.init();
        if (PackConfigStore.getBoolean(this, "debug_log_enable", false)) {
            // Written only when the "debug_log_enable" flag stored from the launch intent is true.
            // Otherwise the existing local-storage item is left as it is.
            Cocos2dxLocalStorage.setItem("_local_log_enable", "1");
        }
    }

    private void ensureDefaultValues() {
        if (TextUtils.isEmpty(PackConfigStore.getPackAlpha(this))) {
            PackConfigStore.setAlpha(this, PackDefaults.defaultAlpha(this));
        }
    }

    private void saveNativeClassInfo() {
        Cocos2dxLocalStorage.init();
        if (!TextUtils.isEmpty(this.bridgeClassName)) {
            Cocos2dxLocalStorage.setItem("_local_native_class_name",
                    this.bridgeClassName.replace(".", "/"));
        }
        Cocos2dxLocalStorage.setItem("_local_native_version", String.valueOf(7));
    }

    private void saveDefaultsIfMissing() {
        if (TextUtils.isEmpty(PackConfigStore.getMerchantCode(this))) {
            PackConfigStore.setMerchantCode(this, PackDefaults.defaultMerchantCode(this));
        }
        if (TextUtils.isEmpty(PackConfigStore.getPackBrandCode(this))) {
            PackConfigStore.setBrandCode(this, PackDefaults.defaultBrandCode(this));
        }
    }

    /**
     * If getPackageInfo throws, versionCode stays 0 and is still compared. On any mismatch it
     * records an event, stores the new code, passes null for alpha, merchant, brand and app name,
     * and saves the version for game resources. onCreate calls this before ensureDefaultValues,
     * saveDefaultsIfMissing and saveAppNameIfMissing, so those steps run after the values are
     * reset.
     */
    public static void checkVersionUpdate(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int storedVersion = PackConfigStore.getPackVersionCode(context);
        if (versionCode != storedVersion) {
            // For example, a stored code of 5 and a current code of 6 give "native_update_5_6".
            SlotsBridge.trackEvent(String.format("native_update_%s_%s", storedVersion, versionCode));
            PackConfigStore.setPackVersionCode(context, versionCode);
            PackConfigStore.setAlpha(context, null);
            PackConfigStore.setMerchantCode(context, null);
            PackConfigStore.setBrandCode(context, null);
            PackConfigStore.setAppName(context, null);
            saveGameResVersion(versionCode);
        }
    }

    private void saveAppNameIfMissing() {
        if (TextUtils.isEmpty(PackConfigStore.getPackAppName(this))) {
            // Falls back to the app_name string resource only when no app name is stored.
            PackConfigStore.setAppName(this, getString(R.string.app_name));
        }
    }

    private void saveAppMetaIfMissing() {
        // Each identity value comes from IdentityProvider only when its stored value is empty, so
        // values already set are kept.
        if (TextUtils.isEmpty(PackConfigStore.getIdeviceVersion(this))) {
            PackConfigStore.setIdeviceVersion(this, IdentityProvider.defaultVersion());
        }
        if (TextUtils.isEmpty(PackConfigStore.getIdeviceInfo(this))) {
            PackConfigStore.setIdeviceInfo(this, IdentityProvider.defaultAaid(this));
        }
    }

    private static void saveGameResVersion(int versionCode) {
        Cocos2dxLocalStorage.init();
        Cocos2dxLocalStorage.setItem("_local_native_current_version_code_for_game_res",
                String.valueOf(versionCode));
    }

    private void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void removeSplashImages() {
        // After the fade ends, both fields are null, so a second call returns here and does
        // nothing.
        if (backgroundImage == null || mFrameLayout == null) {
            return;
        }
        // Posted to the main thread so that it can be called from other threads, such as the GL
        // thread, while still touching views safely.
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
                anim.setDuration(500L);
                anim.setFillAfter(true);
                splashImage.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The views are removed only when the 500 ms fade-out ends. Nulling the
                        // fields afterwards marks the splash as gone.
                        mFrameLayout.removeView(backgroundImage);
                        mFrameLayout.removeView(splashImage);
                        backgroundImage = null;
                        splashImage = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    private void saveBooleanExtra(Intent intent, String key, boolean defaultValue) {
        // Copies the value only when the extra is present, so a launch without it keeps the stored
        // value instead of overwriting it with defaultValue.
        if (intent == null || !intent.hasExtra(key)) {
            return;
        }
        PackConfigStore.putBoolean(this, key, intent.getBooleanExtra(key, defaultValue));
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered in onCreate and unregistered in onDestroy. The two calls must stay paired.
        registerReceiver(connectivityReceiver, filter);
    }

    private void loadDebugLogFlag() {
        saveBooleanExtra(getIntent(), "debug_log_enable", false);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Created with the activity instance, so it already exists when onCreate registers it.
     */
    private final NetworkReceiver connectivityReceiver = new NetworkReceiver();

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is locale-wrapped before the activity uses it, so resources load in the
        // wrapped locale.
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FaLifecycleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        FaLifecycleManager.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FaLifecycleManager.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. It can still use getBaseContext because attachBaseContext
        // has already run at this point.
        requestStoragePermission();
        // Set before super.onCreate, so the window keeps the screen on from the first frame.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        TrackHelper.markStep();
        if (!TextUtils.isEmpty(TAG)) {
            Log.d(TAG, "mJackPot - d");
        }
        AppInitializer.init(this);
        loadDebugLogFlag();
        UiDispatcher.setLocale("vi", "VN");
        // mFrameLayout is a Cocos2dxActivity field, so this block has to come after
        // super.onCreate. The splash image fades in from 0 to 1 over 500 ms, and
        // removeSplashImages later fades it out.
        if (mFrameLayout != null) {
            backgroundImage = new ImageView(this);
            backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            splashImage = new ImageView(this);
            splashImage.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
            anim.setDuration(500L);
            anim.setFillAfter(true);
            splashImage.startAnimation(anim);
            mFrameLayout.addView(backgroundImage);
            mFrameLayout.addView(splashImage);
        }
        initLocalStorage();
        SlotsBridge.init(this, new SlotsBridgeCallback(this));
        FaLifecycleManager.getInstance().init(this);
        // Passes null as the merchant code on every create, ahead of saveDefaultsIfMissing, which
        // fills it from PackDefaults when it reads as empty.
        PackConfigStore.setMerchantCode(this, null);
        saveNativeClassInfo();
        // getStringExtra returns null when "mJackPot" is absent, and saveJackpot is then called
        // with null.
        jackpotValue = getIntent().getStringExtra("mJackPot");
        saveJackpot(jackpotValue);
        TrackHelper.markStep();
        // Must run before the default-filling steps that follow, so that any value it sets to null
        // can be filled again in this same create.
        checkVersionUpdate(this);
        ensureDefaultValues();
        saveDefaultsIfMissing();
        saveAppNameIfMissing();
        DeviceInfo.collect(this).buildSummary();
        saveAppMetaIfMissing();
        refreshOnDataReady();
        handleDeepLink(getIntent());
        // Either observable may be missing from the registry, so each one is checked before adding
        // this activity. onDestroy calls clear on the registry.
        StringObservable stringObservable = ObservableRegistry.getInstance().get(StringObservable.class);
        if (stringObservable != null) {
            stringObservable.addObserver(this);
        }
        ParamObservable paramObservable = ObservableRegistry.getInstance().get(ParamObservable.class);
        if (paramObservable != null) {
            paramObservable.addObserver(this);
        }
        // fromCreate is true here and false in onNewIntent. Both paths queue the click in the same
        // way.
        handlePushIntent(getIntent(), true);
        registerNetworkReceiver();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 5/6/5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        FaLifecycleManager.getInstance().attachView(glSurfaceView, this);
        return glSurfaceView;
    }


    @Override
    protected void onDestroy() {
        // Sends the same exit and duration events as the double-back exit path, then unregisters
        // the receiver that was registered in onCreate.
        super.onDestroy();
        FaLifecycleManager.getInstance().onDestroy();
        ObservableRegistry.getInstance().clear();
        SlotsBridge.trackEvent("native_exit_app");
        SlotsBridge.trackDuration("native_start_app");
        unregisterNetworkReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePushIntent(intent, false);
        FaLifecycleManager.getInstance().onNewIntent(intent);
        handleDeepLink(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FaLifecycleManager.getInstance().onPause();
        SlotsBridge.trackEvent("native_pause_app");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FaLifecycleManager.getInstance().onRestart();
        SlotsBridge.isCocosGameHomePage = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        FaLifecycleManager.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FaLifecycleManager.getInstance().onResume();
        SlotsBridge.trackEvent("native_resume_app");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        FaLifecycleManager.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        FaLifecycleManager.getInstance().onStart();
        super.onStart();
        // The home-page flag is set to true on start and restart, and set back to false in onStop.
        SlotsBridge.isCocosGameHomePage = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        FaLifecycleManager.getInstance().onStop();
        SlotsBridge.trackEvent("native_onstop_app");
        SlotsBridge.isCocosGameHomePage = false;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof StringObservable) {
            UiDispatcher.dispatchText((String) data);
        } else if (observable instanceof ParamObservable && data instanceof ParamBundle) {
            ParamBundle bundle = (ParamBundle) data;
            UiDispatcher.dispatchParams(bundle.source, bundle.params);
        }
    }

}
