/*
 * Decodes a drawable through the application context, copies it into a mutable ARGB_8888 bitmap
 * and draws the given name in white along its bottom.
 */
package app.image.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.valranex.freegames.slots.SlotsApplication;

public class OverlayBitmaps {
    /** The drawable resId as a mutable bitmap, with name written on it. */
    public static Bitmap create(int resId, String name) {
        Bitmap source = BitmapFactory.decodeResource(SlotsApplication.getAppContext().getResources(), resId);
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text size is a quarter of the bitmap height, for example 40 px on a 160 px image.
        paint.setTextSize(bitmap.getHeight() / 4f);
        // The baseline sits one descent above the bottom edge, so letters with tails end at the
        // edge instead of being cut off.
        new Canvas(bitmap).drawText(name, 0, bitmap.getHeight() - paint.descent(), paint);
        return bitmap;
    }
}
