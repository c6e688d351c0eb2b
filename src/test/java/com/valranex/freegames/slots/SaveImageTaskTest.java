/*
 * Checks SaveImageTask against a known blue background. Type 2 lays R.drawable.ic_launch over the
 * background at the given offset, saves one image of the background's size into DCIM, and toasts.
 * Type 3 only toasts that the link was copied. An unusable storage state ends in the retry toast.
 */
package com.valranex.freegames.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import app.support.PackConfigStore;

import com.valranex.freegames.vn.hgfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * NATIVE graphics make bitmaps hold real pixels, so the saved file can be decoded and its colors
 * read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveImageTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String run(SaveImageTask task) throws Exception {
        // get() waits for the background work, and idling then runs what it posted to the main
        // thread, where the toast is shown.
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void overlayIsLaidOnTheBackgroundAndSavedIntoDcim() throws Exception {
        Robolectric.buildActivity(SlotsCActivity.class).setup();
        Bitmap background = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "bg.png"))) {
            background.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The stored value names the background file written just above.
        PackConfigStore.putString(app, "com.valranex.freegames.vn.hgfo_official_2", "bg.png");

        assertEquals(app.getString(R.string.save_image_and_open_app),
                run(new SaveImageTask("Lucky", 2, R.drawable.ic_launch, 10, 20)));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        Bitmap shared = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(200, shared.getWidth());
        assertEquals(100, shared.getHeight());
        // At (34, 44), inside the overlay drawn from offset (10, 20), red is high. At (150, 80),
        // away from it, the blue background keeps red low.
        assertTrue(Color.red(shared.getPixel(10 + 24, 20 + 24)) > 200);
        assertTrue(Color.red(shared.getPixel(150, 80)) < 60);

        assertEquals(app.getString(R.string.copy_link_done), run(new SaveImageTask("Lucky", 3, R.drawable.ic_launch, 0, 0)));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        assertEquals(app.getString(R.string.save_error_retry_pls), run(new SaveImageTask("Lucky", 2, R.drawable.ic_launch, 0, 0)));
    }
}
