/*
 * Each method reads one fixed meta-data key through PackInfo.getMetaData, so a missing key gives
 * an empty string rather than null.
 */
package app.support;

import android.content.Context;

/**
 * The pack's default values, from the application meta-data in the manifest.
 */
public class PackDefaults {

    public static String defaultAlpha(Context context) {
        return PackInfo.getMetaData(context, "pack_alpha");
    }

    public static String defaultMerchantCode(Context context) {
        return PackInfo.getMetaData(context, "pack_merchant_code");
    }

    public static String defaultBrandCode(Context context) {
        return PackInfo.getMetaData(context, "pack_brand_code");
    }
}
