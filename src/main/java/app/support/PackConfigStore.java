/*
 * Keeps each pack setting under one fixed key in the app-private preferences file, with a getter
 * and setter per key. The dedicated accessors call getPrefs directly and need a non-null context,
 * while the generic helpers return a default or false when the context is null. Every write uses
 * commit, which blocks until the value is saved and returns whether it succeeded. Defaults are ""
 * for strings and 0 for the version code.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.util.cocos.SlotsBridge;

/**
 * Reads and writes the pack configuration stored in SharedPreferences.
 */
public class PackConfigStore {

    // ── Jackpot ───────────────────────────────────────────────────────────────

    public static String getJackpot(Context context) {
        // Needs a non-null context: getPrefs would return null and this call would throw.
        return getPrefs(context).getString("JACKPOT", "");
    }

    public static boolean setJackpot(Context context, String value) {
        // commit writes synchronously and returns false if saving fails.
        return getPrefs(context).edit().putString("JACKPOT", value).commit();
    }

    // ── App name ──────────────────────────────────────────────────────────────

    public static String getPackAppName(Context context) {
        // Getter and setter names differ (getPackAppName, setAppName) but use the same key.
        return getPrefs(context).getString("JACKPOT_pack_app_name", "");
    }

    public static boolean setAppName(Context context, String value) {
        return getPrefs(context).edit().putString("JACKPOT_pack_app_name", value).commit();
    }

    // ── Alpha ─────────────────────────────────────────────────────────────────

    public static String getPackAlpha(Context context) {
        return getPrefs(context).getString("JACKPOT_pack_alpha", "");
    }

    public static boolean setAlpha(Context context, String value) {
        return getPrefs(context).edit().putString("JACKPOT_pack_alpha", value).commit();
    }

    // ── Brand / merchant code ─────────────────────────────────────────────────

    public static String getPackBrandCode(Context context) {
        return getPrefs(context).getString("JACKPOT_pack_brand_code", "");
    }

    public static boolean setBrandCode(Context context, String value) {
        return getPrefs(context).edit().putString("JACKPOT_pack_brand_code", value).commit();
    }

    public static String getMerchantCode(Context context) {
        return getPrefs(context).getString("JACKPOT_pack_merchant_code", "");
    }

    public static boolean setMerchantCode(Context context, String value) {
        return getPrefs(context).edit().putString("JACKPOT_pack_merchant_code", value).commit();
    }

    // ── Pack version code ─────────────────────────────────────────────────────

    public static int getPackVersionCode(Context context) {
        // Returns 0 when unset; DeviceInfo.collect copies it into appVersionCode.
        return getPrefs(context).getInt("JACKPOT_pack_version_code", 0);
    }

    public static boolean setPackVersionCode(Context context, int value) {
        return getPrefs(context).edit().putInt("JACKPOT_pack_version_code", value).commit();
    }

    // ── iDevice ───────────────────────────────────────────────────────────────

    public static String getIdeviceVersion(Context context) {
        // Goes through the null-tolerant helpers, so a null context reads as "" and the write is
        // skipped; the setter discards putString's result.
        return getString(context, "JACKPOT_pack_idevice_v_ersion_01_");
    }

    public static void setIdeviceVersion(Context context, String value) {
        putString(context, "JACKPOT_pack_idevice_v_ersion_01_", value);
    }

    public static String getIdeviceInfo(Context context) {
        return getString(context, "JACKPOT_pack_idevice_v_info_01_");
    }

    public static void setIdeviceInfo(Context context, String value) {
        putString(context, "JACKPOT_pack_idevice_v_info_01_", value);
    }

    // ── Cocos / game ──────────────────────────────────────────────────────────

    public static String getCocosGameVersion(Context context) {
        return getString(context, "JACKPOT_pack_cocos_game_version");
    }

    public static void setCocosGameVersion(Context context, String value) {
        putString(context, "JACKPOT_pack_cocos_game_version", value);
    }

    public static String getGameAaid(Context context) {
        // DeviceInfo.collect reads this as its second id source and writes the resolved id back on
        // every run.
        return getString(context, "JACKPOT_pack_key_game_aaid_0x1");
    }

    public static void setGameAaid(Context context, String value) {
        putString(context, "JACKPOT_pack_key_game_aaid_0x1", value);
    }

    // ── Push notifications ────────────────────────────────────────────────────

    public static String getPushNotificationIds(Context context) {
        return getString(context, "JACKPOT_push_notification_ids");
    }

    public static void setPushNotificationIds(Context context, String value) {
        putString(context, "JACKPOT_push_notification_ids", value);
    }

    public static String getPushNotificationData(Context context) {
        // Read through SlotsBridge.getStringFromSdCard rather than these preferences, and no
        // setter for it is defined here.
        return SlotsBridge.getStringFromSdCard("JACKPOT_push_notification_data");
    }

    // ── Generic helpers ───────────────────────────────────────────────────────

    /** Returns the shared preferences instance for the pack config file. */
    public static SharedPreferences getPrefs(Context context) {
        if (context == null) return null;
        // MODE_PRIVATE keeps the file readable only by this app; the platform returns the same
        // instance for the same name within a process.
        return context.getSharedPreferences("pack_config_preference", Context.MODE_PRIVATE);
    }

    /** Generic string getter with null-safe context. Returns "" on missing context. */
    public static String getString(Context context, String key) {
        if (context == null) return "";
        SharedPreferences prefs = getPrefs(context);
        return prefs != null ? prefs.getString(key, "") : "";
    }

    /** Generic string setter with null-safe context. Commits synchronously. */
    public static boolean putString(Context context, String key, String value) {
        if (context == null) return false;
        SharedPreferences prefs = getPrefs(context);
        // Short-circuit returns false without editing when prefs is null; otherwise the result is
        // commit's success flag.
        return prefs != null && prefs.edit().putString(key, value).commit();
    }

    /** Generic boolean getter with null-safe context. */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context == null) return defaultValue;
        SharedPreferences prefs = getPrefs(context);
        // A non-boolean value stored under the same key makes SharedPreferences throw
        // ClassCastException.
        return prefs != null ? prefs.getBoolean(key, defaultValue) : defaultValue;
    }

    /** Generic boolean setter with null-safe context. */
    public static boolean putBoolean(Context context, String key, boolean value) {
        if (context == null) return false;
        SharedPreferences prefs = getPrefs(context);
        return prefs != null && prefs.edit().putBoolean(key, value).commit();
    }

}
