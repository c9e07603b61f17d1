/*
 * transform draws the source, scaled down by sampling, into a pooled ARGB_8888 bitmap. It blurs
 * the pixels with a horizontal and then a vertical running-sum pass, and the result keeps that
 * reduced size rather than outWidth and outHeight. equals, hashCode and the disk cache key all use
 * radius and sampling, so Glide caches each pair separately.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs a bitmap: scales it down by sampling, then box-blurs it with the given radius.
 */
public class BlurEffect extends BitmapTransformation {

    private final int radius;
    /**
     * A divisor of the sizes and the radius, so it must be at least 1.
     */
    private final int sampling;

    public BlurEffect(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // 1080x720 with sampling 4 gives 270x180; max keeps a floor of 1 pixel for tiny sources.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of 25 with sampling 4 becomes 6 reduced pixels, and never goes below 1.
        int r = Math.max(1, radius / sampling);
        boxBlur(pixels, width, height, r, true);
        boxBlur(pixels, width, height, r, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** One pass of a running-sum box blur along rows (horizontal) or columns. */
    private static void boxBlur(int[] pixels, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int len = horizontal ? width : height;
        // Results go to a separate buffer, so each line's sums read only its unblurred pixels.
        int[] out = new int[len];
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0, count = 0;
            // Pixel in enters the window and pixel outIdx leaves it, so out[i] averages pixels
            // i-r+1 through i+r, clipped to the line. With r 2, out[0] averages pixels 0 to 2 and
            // out[5] averages pixels 4 to 7.
            for (int i = -r; i < len + r; i++) {
                int in = i + r;
                if (in < len) {
                    int p = pixels[horizontal ? line * width + in : in * width + line];
                    // >>> keeps alpha non-negative, because >> would carry the sign bit for alpha
                    // above 127.
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; count++;
                }
                int outIdx = i - r;
                if (outIdx >= 0) {
                    int p = pixels[horizontal ? line * width + outIdx : outIdx * width + line];
                    a -= p >>> 24; red -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff; count--;
                }
                if (i >= 0 && i < len && count > 0) {
                    out[i] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count);
                }
            }
            for (int i = 0; i < len; i++) {
                pixels[horizontal ? line * width + i : i * width + line] = out[i];
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurEffect && ((BlurEffect) o).radius == radius && ((BlurEffect) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() + radius * 1000 + sampling;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The comma keeps radius 1 with sampling 23 from matching radius 12 with sampling 3.
        messageDigest.update((getClass().getName() + radius + "," + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
