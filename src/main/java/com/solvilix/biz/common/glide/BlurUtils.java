/*
 * Blurs a bitmap's pixels in int arrays. Each of the three passes runs one box blur along the rows
 * into tmp and one down the columns back into pixels, so the result always ends up in pixels and
 * is written back into the bitmap.
 */
package com.solvilix.biz.common.glide;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap on the CPU: three box-blur passes each way, which come close to a gaussian blur.
 */
public final class BlurUtils {

    private BlurUtils() {
    }

    /**
     * Returns the blurred bitmap: the given one when canReuseInBitmap and it is mutable, else a
     * copy. A radius below 1 leaves the pixels as they are.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // Only a mutable ARGB_8888 bitmap can be blurred in place; any other bitmap is copied to
        // ARGB_8888 first.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() && source.getConfig() == Bitmap.Config.ARGB_8888
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows take len = w, step 1 and lineStep w; columns swap these to len = h, step w and
        // lineStep 1.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, 1, w);
            boxBlur(tmp, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One pass along lines of length len (step apart inside a line, lineStep between lines); the
     * result goes to out at the same positions.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is clipped. Example: with r = 1 at i = 0, only k = 0
                // and 1 are summed and n is 2, not 3. Every output pixel sums up to 2r+1 inputs,
                // so the cost grows with the radius.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel is averaged on its own with integer division, which rounds down,
                // and the channels are packed back into ARGB order.
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
