/*
 * Robolectric tests for how DeviceInfo finds and keeps a device id and how ObjectFileCache names
 * and reads its file. The id test walks the sources in order: a shared file in public Documents,
 * the saved preference, the Wi-Fi MAC, the Android id, and finally a generated 36-character id.
 * The cache test checks save and load round trips and how channel, team flag and process type
 * meta-data change the cache path.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import com.valranex.freegames.slots.UiDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoAndCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This shared id file is what DeviceInfo reads first and writes back to, as the assertions
     * below show.
     */
    private final File idFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "data/share/dev");

    /**
     * Clears both stored ids, so collect has to pick a fresh one from the device sources.
     */
    private String collectAfterForgetting() {
        idFile.delete();
        PackConfigStore.setGameAaid(app, "");
        DeviceInfo.collect(app);
        return DeviceInfo.getDeviceId();
    }

    @Test
    public void deviceIdIsFoundOrMadeThenKept() {
        FileUtils.writeFile(idFile, "file-id");
        PackConfigStore.setGameAaid(app, "pref-id");
        DeviceInfo.collect(app);
        // The file beats the preference, and its id is copied into the preference.
        assertEquals("file-id", DeviceInfo.getDeviceId());
        assertEquals("file-id", PackConfigStore.getGameAaid(app));

        idFile.delete();
        PackConfigStore.setGameAaid(app, "pref-id");
        DeviceInfo.collect(app);
        // With no file present, the preference id is written back to the file.
        assertEquals("pref-id", FileUtils.readFile(idFile));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        shadowOf(app.getSystemService(WifiManager.class).getConnectionInfo()).setMacAddress("11:22:33:44:55:66");
        assertEquals("11:22:33:44:55:66", collectAfterForgetting());
        // This MAC value is rejected, so the Android id is taken instead.
        shadowOf(app.getSystemService(WifiManager.class).getConnectionInfo()).setMacAddress("02:00:00:00:00:00");
        assertEquals("android-id", collectAfterForgetting());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        String made = collectAfterForgetting();
        // With no usable source left, a 36-character id is generated.
        assertEquals(36, made.length());

        UiDispatcher.setLocale("vi", "VN");
        // Collecting again keeps the generated id from its stored copy. The summary reads the
        // locale set just above: country VN and language vi.
        DeviceInfo.collect(app).buildSummary();
        assertEquals(made, DeviceInfo.getDeviceId());
        assertTrue(DeviceInfo.getSummary().startsWith("[aid:" + made + "],[code:VN],[lan:vi],"));
        assertTrue(DeviceInfo.getSummary().contains("[chn:official],[pkg:com.valranex.freegames.vn.hgfo]"));
        // requestQuery holds the id and the device model with spaces removed.
        assertEquals("aid=" + made + "&type=" + Build.MODEL.replace(" ", ""), DeviceInfo.requestQuery);
    }

    @Test
    public void objectCacheFileIsNamedFromThePackInfo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = new File(Environment.getExternalStorageDirectory(), ".man_flower");
        ObjectFileCache<ArrayList<String>> cache = new ObjectFileCache<>(app, "k");
        // Nothing has been saved yet, so load returns null.
        assertNull(cache.loadObject());
        ArrayList<String> value = new ArrayList<>(List.of("a", "b"));
        assertTrue(cache.saveObject(value));
        assertEquals(value, cache.loadObject());
        ObjectFileCache<Object> other = new ObjectFileCache<>(app, "other");
        assertTrue(other.saveObject(new File("picture.jpg")));
        // Saving a File reports success, yet loading it back gives null.
        assertNull(other.loadObject());
        // With default meta-data the name is a dot, the package name, an underscore and the key,
        // inside the hidden root folder.
        assertEquals(new File(root, ".com.valranex.freegames.vn.hgfo_k"), cache.getCacheFile());

        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("channel", "store-brand-vn");
        // A hyphenated channel moves the file into a .brand folder, and the channel's later parts
        // form the prefix: store-brand-vn gives .brand_vn_k.
        assertEquals(new File(root, ".brand/.brand_vn_k"), cache.getCacheFile());
        metaData.putString("team_flag", "team");
        metaData.putString("process_type", "main");
        // Once team flag and process type are set, they form the prefix instead, while the folder
        // stays the same.
        assertEquals(new File(root, ".brand/.team_main_k"), cache.getCacheFile());
    }
}
