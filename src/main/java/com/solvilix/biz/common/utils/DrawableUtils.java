/*
 * Turns any drawable into a bitmap, reusing a bitmap drawable's own bitmap where it has one.
 */
package com.solvilix.biz.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    /**
     * Draws the drawable at its intrinsic size (1px where it has none) into a new bitmap.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // The returned bitmap is then the drawable's own, not a copy, so recycling it also breaks
        // the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size report -1, and createBitmap rejects sizes below 1, hence the
        // floor of 1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
