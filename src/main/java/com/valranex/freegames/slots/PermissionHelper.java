/*
 * Wraps the grantor library's PermissionsUtil to check and request a set of permissions. The
 * external storage read and write pair is ready to pass in, and requests report back through the
 * given PermissionListener.
 */
package com.valranex.freegames.slots;

import android.Manifest;
import android.content.Context;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

public class PermissionHelper {
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasPermissions(Context context, String[] permissions) {
        return PermissionsUtil.hasPermission(context, permissions);
    }

    public static void requestPermissions(Context context, String[] permissions, PermissionListener listener) {
        // The library takes the listener before the permissions, the reverse of this method's
        // parameter order.
        PermissionsUtil.requestPermission(context, listener, permissions);
    }
}
