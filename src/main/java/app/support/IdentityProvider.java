/*
 * Supplies the system release string and a device id that falls back to a random 36-character id.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class IdentityProvider {

    /** The device's system version. */
    public static String defaultVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The Android id, else a generated id. */
    public static String defaultAaid(Context context) {
        String aaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty Android id is replaced by a new random id on every call, so the fallback
        // differs from call to call.
        return TextUtils.isEmpty(aaid) ? IdGenerator.generate(36) : aaid;
    }
}
