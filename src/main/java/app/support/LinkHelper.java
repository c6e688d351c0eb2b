/*
 * handleLink writes the whole link into the game's local storage and saves its referrer query
 * parameter in PackConfigStore. fetchReferrer later reads that value back and reports it, or
 * reports a failure when nothing is stored.
 */
package app.support;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.cocos2dx.lib.Cocos2dxLocalStorage;

/**
 * Keeps the deep link that opened the app for the game, and the referrer that it carries.
 */
public class LinkHelper {
    private static final String KEY_REFERRER = "link_referrer";

    public interface ReferrerCallback {
        void onSuccess(String referrer);

        void onFailure(String errMsg);
    }

    public static void handleLink(Uri uri, Context context) {
        // A null link changes nothing in either store.
        if (null == uri) return;
        Cocos2dxLocalStorage.init();
        Cocos2dxLocalStorage.setItem("_local_deep_link", uri.toString());
        String referrer = uri.getQueryParameter("referrer");
        // An empty or absent referrer leaves any earlier saved value in place instead of clearing
        // it.
        if (!TextUtils.isEmpty(referrer)) {
            PackConfigStore.putString(context, KEY_REFERRER, referrer);
        }
    }

    public static void fetchReferrer(Context context, ReferrerCallback callback) {
        String referrer = PackConfigStore.getString(context, KEY_REFERRER);
        if (TextUtils.isEmpty(referrer)) {
            // Both callback methods run synchronously on the caller's thread.
            callback.onFailure("no referrer");
        } else {
            callback.onSuccess(referrer);
        }
    }
}
