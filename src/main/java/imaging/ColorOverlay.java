/*
 * transform copies the source into a pooled ARGB_8888 bitmap of the same size and then fills it
 * with color. equals, hashCode and the disk cache key depend on color alone, so each colour is
 * cached separately.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Draws one colour (usually translucent) over the whole bitmap.
 */
public class ColorOverlay extends BitmapTransformation {

    private final int color;

    public ColorOverlay(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, 0, 0, null);
        // drawColor blends with SRC_OVER, so an alpha of 0x80 lets about half of the picture
        // through and an opaque colour hides it.
        canvas.drawColor(color);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorOverlay && ((ColorOverlay) o).color == color;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() + color;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The colour is written as a signed decimal int after the class name.
        messageDigest.update((getClass().getName() + color).getBytes(Charset.forName("UTF-8")));
    }
}
