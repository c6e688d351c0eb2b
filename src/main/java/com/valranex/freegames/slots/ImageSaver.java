/*
 * Saves an image given by its local path into storage through FileDownloader, after first getting
 * storage permission from the current top activity. saveImageWithPermission is the only entry
 * point. Once permission is held it calls saveImage, whose callback reports the result with a
 * toast and asks the media scanner to index the saved file so it shows up in galleries.
 */
package com.valranex.freegames.slots;

import app.file.download.FileDownloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.github.dfqin.grantor.PermissionListener;
import com.valranex.freegames.vn.hgfo.R;

import java.io.File;

public class ImageSaver {
    private static void saveImage(String localImage) {
        // The "ogame" argument is passed to the downloader as it is, and progress updates are
        // ignored.
        FileDownloader.getInstance().download(localImage, "ogame", new FileDownloader.Callback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(File savedFile) {
                // Starts from the error message, so a null file is reported as a failure even
                // though this is the success callback.
                int textRes = R.string.save_error_retry_pls;
                if (null != savedFile) {
                    textRes = R.string.image_save_success;
                    Activity activity = AppUtils.getTopActivity();
                    if (null != activity) {
                        try {
                            // An exception from the broadcast is only printed, so the success
                            // toast still shows.
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(savedFile.getPath()))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                AppUtils.showToast(textRes);
            }

            @Override
            public void onFailed() {
                AppUtils.showToast(R.string.save_error_retry_pls);
            }
        });
    }


    public static void saveImageWithPermission(final String localImage) {
        Activity activity = AppUtils.getTopActivity();
        // With no activity in front, nothing happens and no toast is shown.
        if (null == activity) return;

        if (!PermissionHelper.hasPermissions(activity, PermissionHelper.STORAGE_PERMISSIONS)) {
            PermissionHelper.requestPermissions(activity, PermissionHelper.STORAGE_PERMISSIONS, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    // Calls itself again rather than saveImage, so the top activity and the
                    // permission are both checked afresh after the grant.
                    saveImageWithPermission(localImage);
                }

                @Override
                public void permissionDenied(String[] permissions) {
                    AppUtils.showToast(R.string.save_image_permission_tips);
                }
            });
            return;
        }
        saveImage(localImage);
    }
}
