/*
 * Gathers a device identifier plus locale, OS and packaging details into a DeviceInfo, then
 * formats them into a summary string and a request query. collect resolves the identifier through
 * a chain of fallbacks: a file in the public Documents folder, the preferences store, the Wi-Fi or
 * wlan0 MAC, ANDROID_ID, and finally a generated id. It writes the winner back to both the
 * preferences and the file, so later runs find it first. The id and app version live in static
 * fields shared by all instances, so collect must run before buildSummary or the static getters
 * return meaningful values.
 */
package app.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.util.cocos.SlotsBridge;

import java.io.File;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Locale;

/**
 * 设备信息实体类，包含以下信息：aid 设备唯一标识码，code 国家代码，lan 语言，svc SDK 版本号，
 * svn 系统版本名称，cvc 客户端版本号，cvn 客户端版本名称，chn 渠道号，pkg 包名，gv 游戏版本，type 手机型号
 */
public class DeviceInfo {

    public int sdkInt;
    public String country = "";
    public String language = "";
    public String osVersion = "";
    public String channel = "";
    public String packageName = "";
    public String gameVersion = "";
    public String model = "";
    /**
     * Static, so the id from the latest collect call is shared process-wide, whichever instance
     * buildSummary is called on.
     */
    public static String deviceId = "";
    public static String appVersionName = "";
    /**
     * -1 means collect has not run yet; afterwards it holds the stored pack version code, which is
     * 0 when nothing is stored.
     */
    public static int appVersionCode = -1;
    private static String summary = "";

    /**
     * Built by buildSummary as "aid=...&type=..." with spaces stripped, e.g. model "Pixel 7"
     * becomes type=Pixel7.
     */
    public static String requestQuery = "";

    /**
     * 【5】获取设备的MAC地址
     *
     * @param context context
     * @return macAddress
     */
    private static String getWifiMacAddress(Context context) {
        // An empty result from a missing service or connection skips the wlan0 lookup in
        // resolveMacAddress, which reacts only to the exact placeholder; collect then falls
        // through to ANDROID_ID.
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String mac = "";
        if (wm != null) {
            if (wm.getConnectionInfo() != null && wm.getConnectionInfo().getMacAddress() != null) {
                mac = wm.getConnectionInfo().getMacAddress();
            }
        }
        return mac;
    }

    /**
     * 【6】获取 WLAN Mac Address
     *
     * @return macAddress
     */
    public static String getWlanMacAddress() {
        // Starting at the placeholder means a list without wlan0, or any exception while
        // enumerating, returns the value callers already test for.
        String macAddress = "02:00:00:00:00:00";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] addrs = nif.getHardwareAddress();
                    if (addrs == null) {
                        // An interface with no hardware address gives an empty string, not the
                        // placeholder.
                        return "";
                    }
                    StringBuilder macAddressSB = new StringBuilder();
                    for (byte addr : addrs) {
                        // Each byte becomes two uppercase hex digits plus a colon, e.g. 0x0A,0xFF
                        // gives "0A:FF:", and the trailing colon is removed below.
                        macAddressSB.append(String.format("%02X:", addr));
                    }
                    if (macAddressSB.length() > 0) {
                        macAddressSB.deleteCharAt(macAddressSB.length() - 1);
                    }
                    macAddress = macAddressSB.toString();
                    return macAddress;
                }
            }
        } catch (Exception e) {
        }
        return macAddress;
    }

    /**
     * 【9】获取设备的唯一标识码
     *
     * @param context context
     * @return uniqueNumber
     */
    private static String resolveMacAddress(Context context) {
        String uniqueNumber = getWifiMacAddress(context);
        if (uniqueNumber.equals("02:00:00:00:00:00")) {
            uniqueNumber = getWlanMacAddress();
        }
        return uniqueNumber;
    }

    /**
     * 获取 AndroidId
     *
     * @param context context
     * @return String
     */
    private static String getAndroidId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * 【10】格式化容量
     *
     * @param size size
     * @return format_mb
     */
    public static String formatMegabytes(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        String format_mb = "";
        // Integer division discards sizes under 1 MiB, so 500000 bytes returns "" while 3145728
        // returns "3.00"; the decimal separator follows the default locale.
        if (size / (1024 * 1024) >= 1) { //1b*1024*1024=1M
            format_mb = df.format(((float) size / (1024 * 1024)));
        }
        return format_mb;
    }

    /**
     * 【11】采集设备信息
     *
     * @param context context
     * @return deviceInfo
     */
    public static DeviceInfo collect(Context context) {
        DeviceInfo devInfo = new DeviceInfo();

        // readFile returns null when the file is missing or unreadable, and TextUtils.isEmpty
        // treats that as empty.
        String aid = readDeviceIdFromFile();
        SlotsBridge.nativeLog("Device", "readDeviceIdFromFile: " + aid);

        if (TextUtils.isEmpty(aid)) {
            aid = PackConfigStore.getGameAaid(context);
        }
        // Each later step runs only while the id is still empty or the placeholder, so the first
        // usable source wins, and a placeholder stored by an earlier run is replaced.
        if (TextUtils.equals("02:00:00:00:00:00", aid) || TextUtils.isEmpty(aid)) {
            aid = resolveMacAddress(context);
        }
        if (TextUtils.equals("02:00:00:00:00:00", aid) || TextUtils.isEmpty(aid)) {
            aid = getAndroidId(context);
        }
        if (TextUtils.isEmpty(aid)) {
            aid = IdGenerator.generate(36);//android_id 仍然为空时，生成一个新的 id
        }
        // The winning id is written back to both stores on every run, so the next call stops at
        // the first or second step.
        PackConfigStore.setGameAaid(context, aid);
        saveDeviceIdToFile(aid);
        deviceId = aid;

        devInfo.country = Locale.getDefault().getCountry();
        devInfo.language = Locale.getDefault().getLanguage();
        devInfo.sdkInt = Build.VERSION.SDK_INT;
        devInfo.osVersion = Build.VERSION.RELEASE;

        appVersionName = queryVersionName(context);
        appVersionCode = PackConfigStore.getPackVersionCode(context);

        devInfo.channel = PackInfo.getChannel(context);
        devInfo.packageName = PackInfo.getPackageName(context);
        devInfo.gameVersion = PackConfigStore.getCocosGameVersion(context);

        devInfo.model = Build.MODEL;

        return devInfo;
    }

    /**
     * 【12】build summary
     */
    public void buildSummary() {

        // Reads instance fields but writes static ones, so calling it on another instance
        // overwrites the earlier summary and query; the model appears only in requestQuery.
        summary = "[aid:" + deviceId + "],[code:" + country + "],[lan:" + language + "],[svc:" + sdkInt
                + "],[svn:" + osVersion + "],[cvn:" + appVersionName + "],[cvc:" + appVersionCode
                + "],[chn:" + channel + "],[pkg:" + packageName + "],[gv:" + gameVersion + "]";

        //拼接参数串
        requestQuery = String.format("aid=%s&type=%s", deviceId, model);
        requestQuery = requestQuery.replace(" ", "");//过滤空格
    }

    private static String getDeviceIdFilePath() {
        String s = File.separator;
        // Resolves to Documents/data/share/dev under shared external storage rather than
        // app-private storage.
        String str = "data" + s + "share" + s + "dev";
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), str);
        return file.getAbsolutePath();
    }

    private static String readDeviceIdFromFile() {
        return FileUtils.readFileByPath(getDeviceIdFilePath());
    }

    private static boolean saveDeviceIdToFile(String str) {
        // Refuses empty ids so an empty string never overwrites a stored one.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return FileUtils.writeFileByPath(getDeviceIdFilePath(), str);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getSummary() {
        return summary;
    }

    public static String getAppVersionCodeString() {
        return String.valueOf(appVersionCode);
    }

    public static String getCachedVersionName() {
        return appVersionName;
    }

    public static String queryVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static String getMemoryText(Context context, String str) {
        // Null or empty selects "total"; any other value selects available memory.
        if (TextUtils.isEmpty(str)) {
            str = "total";
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(mi);
                if (TextUtils.equals(str, "total")) {
                    return formatMegabytes(mi.totalMem);
                } else {
                    return formatMegabytes(mi.availMem);
                }
            } else {
                // A missing service or any exception gives "0.00", whereas formatMegabytes gives
                // "" below 1 MiB, so callers may see either form.
                return "0.00";
            }
        } catch (Exception e) {
            return "0.00";
        }
    }

}
