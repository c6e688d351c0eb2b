/*
 * Checks ImageSaver's save flow with the game screen on top. With storage permission granted, the
 * file is copied into Pictures/ogame, scanned, and a success toast is shown, while a missing
 * source ends in a retry toast. Without permission the request goes through grantor's
 * PermissionActivity: a refusal ends in a hint toast and a grant lets the save finish. Toasts are
 * the outcome each step waits on, so they are reset between steps.
 */
package com.valranex.freegames.slots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.github.dfqin.grantor.PermissionActivity;
import com.valranex.freegames.vn.hgfo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File image;

    @Before
    public void gameScreenOnTop() throws Exception {
        // Its start-up launches grantor's PermissionActivity, which the next line takes off the
        // queue so that askedPermission later sees only what the save itself starts.
        Robolectric.buildActivity(SlotsCActivity.class).setup();
        shadowOf(app).getNextStartedActivity();
        image = new File(app.getFilesDir(), "win.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
    }

    /** Waits for the copy off the main thread and returns the toast that it ends with. */
    private String toastAfterSave() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, and stops as soon as any toast has been
        // shown. Earlier toasts must therefore be cleared with ShadowToast.reset() before a new
        // wait.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(10);
            // Runs what the background copy posted back to the main thread, where the toast is
            // shown.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void grantedSaveCopiesIntoPicturesAndScansIt() throws Exception {
        shadowOf(app).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
        ImageSaver.saveImageWithPermission(image.getPath());
        assertEquals(app.getString(R.string.image_save_success), toastAfterSave());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ogame/win.png");
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(copy.toPath()));
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copy), scan.getData());
    }

    @Test
    public void missingFileFailsAndPermissionIsAskedThroughGrantor() throws Exception {
        shadowOf(app).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
        ImageSaver.saveImageWithPermission(new File(app.getFilesDir(), "none.png").getPath());
        assertEquals(app.getString(R.string.save_error_retry_pls), toastAfterSave());
        // Without this reset, the next wait would return at once with this retry toast.
        ShadowToast.reset();

        shadowOf(app).denyPermissions(PermissionHelper.STORAGE_PERMISSIONS);
        ImageSaver.saveImageWithPermission(image.getPath());
        PermissionActivity refused = askedPermission();
        // Answers as a user refusing both storage permissions. The request code is read back from
        // what the activity asked, so it matches the one the save flow used.
        refused.onRequestPermissionsResult(requestCode(refused), PermissionHelper.STORAGE_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(app.getString(R.string.save_image_permission_tips), toastAfterSave());
        ShadowToast.reset();

        // Permission is still denied, so this second save goes through grantor again.
        ImageSaver.saveImageWithPermission(image.getPath());
        PermissionActivity granted = askedPermission();
        // Granted on the app before the result arrives, so any permission check made after the
        // callback also passes.
        shadowOf(app).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
        granted.onRequestPermissionsResult(requestCode(granted), PermissionHelper.STORAGE_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.image_save_success), toastAfterSave());
    }

    private PermissionActivity askedPermission() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    /**
     * Reads the code from the activity's last request, checking that READ_EXTERNAL_STORAGE came
     * first among its permissions.
     */
    private static int requestCode(PermissionActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(request.requestedPermissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE));
        return request.requestCode;
    }
}
