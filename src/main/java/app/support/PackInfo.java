/*
 * Each getter looks up one fixed key in the application meta-data, except getPackageName, which
 * asks the context directly.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the pack's values from the application meta-data in the manifest.
 */
public class PackInfo {

    public static String getChannel(Context context) {
        return getMetaData(context, "channel");
    }

    public static String getTeamFlag(Context context) {
        return getMetaData(context, "team_flag");
    }

    public static String getProcessType(Context context) {
        return getMetaData(context, "process_type");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Returns the meta-data value as text, "" when absent. */
    static String getMetaData(Context context, String key) {
        try {
            // String.valueOf turns numeric or boolean meta-data into text, for example "5" or
            // "true". A lookup failure is printed and, like a missing key or a missing bundle,
            // yields "".
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // The key is checked for null first because String.valueOf on a null object would
            // return the text "null".
            if (null != metaData && null != metaData.get(key)) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
