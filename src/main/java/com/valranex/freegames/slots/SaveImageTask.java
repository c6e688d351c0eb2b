/*
 * Builds a picture off the main thread. A stored background image, chosen by index, gets an
 * overlay bitmap from OverlayBitmaps drawn on top at a given offset, and the result is flattened
 * into one bitmap and written as a JPEG to the public DCIM folder. doInBackground returns the text
 * of the message to show, and onPostExecute shows it as a toast on the main thread.
 */
package com.valranex.freegames.slots;

import app.image.overlay.OverlayBitmaps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.Gravity;

import com.valranex.freegames.vn.hgfo.R;
import com.util.cocos.SlotsBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageTask extends AsyncTask<Void, Integer, String> {
    private String overlayName;
    private int backgroundIndex;
    private int overlayResId;
    private int insetLeft;
    private int insetTop;

    public SaveImageTask(String overlayName, int backgroundIndex, int overlayResId, int insetLeft, int insetTop) {
        this.overlayName = overlayName;
        this.backgroundIndex = backgroundIndex;
        this.overlayResId = overlayResId;
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
    }
    @Override
    protected String doInBackground(Void... voids) {
        Activity activity = AppUtils.getTopActivity();
        // Returning null here still reaches onPostExecute, with a null message.
        if (null == activity) return null;
        Bitmap background = loadBackground(this.backgroundIndex);
        // A missing background ends the task early with the copy_link_done string instead of a
        // save result.
        if (null == background) return activity.getString(R.string.copy_link_done);
        Bitmap overlay = OverlayBitmaps.create(this.overlayResId, this.overlayName);
        BitmapDrawable backDrawable = new BitmapDrawable(activity.getResources(), background);
        BitmapDrawable foreDrawable = new BitmapDrawable(activity.getResources(), overlay);
        Drawable[] drawables = new Drawable[]{backDrawable, foreDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        foreDrawable.setGravity(Gravity.LEFT | Gravity.TOP);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        // Only the overlay is offset. Its right and bottom insets are zero, so it keeps its own
        // size.
        layerDrawable.setLayerInset(1, insetLeft, insetTop, 0, 0);

        // The layer drawable's size covers every layer plus its insets. A 720x1280 background with
        // a 200x200 overlay at inset 20,30 gives 720x1280, while the same overlay at inset 600,30
        // widens the result to 800 pixels.
        int width = layerDrawable.getIntrinsicWidth();
        int height = layerDrawable.getIntrinsicHeight();
        // RGB_565 has no alpha channel and takes two bytes per pixel, which is enough because the
        // output is a JPEG, and JPEG stores no alpha either.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);

        layerDrawable.setBounds(0, 0, layerDrawable.getIntrinsicWidth(),
                layerDrawable.getIntrinsicHeight());
        layerDrawable.draw(canvas);
        if (!saveToGallery(bitmap)) return activity.getString(R.string.save_error_retry_pls);
        return activity.getString(R.string.save_image_and_open_app);
    }
    private Bitmap loadBackground(int backgroundIndex) {
        Bitmap background = null;
        Activity activity = AppUtils.getTopActivity();
        if (null == activity) return null;

        // The preference key joins the package name, channel and index with underscores, for
        // example "pkg_ch_3". Its value is a file name under the app's files directory.
        String defaultImg = SlotsBridge.getStringFromPreference(String.format("%s_%s_%s",
                SlotsBridge.getPackageName(), SlotsBridge.getChannel(), backgroundIndex));
        if (defaultImg != null) {
            File backgroundFile = new File(activity.getFilesDir(), defaultImg);
            if (backgroundFile.exists())
                background = BitmapFactory.decodeFile(backgroundFile.getAbsolutePath());
        }
        return background;
    }
    private boolean saveToGallery(Bitmap bitmap) {
        File file = null;
        // Naming each file by the current milliseconds keeps successive saves from overwriting
        // each other in DCIM.
        String fileName = System.currentTimeMillis() + ".jpg";

        file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM) + "/" + fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // A quality of 60 out of 100 trades detail for a smaller file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            Uri uri = Uri.fromFile(file);

            Activity activity = AppUtils.getTopActivity();
            if (activity != null)
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(String msg) {
        AppUtils.showToastText(msg);
    }


}
