/*
 * evaluate walks the four 8-bit channels, lowest byte first, and interpolates each linearly.
 */
package util;

/**
 * Blends two ARGB colours channel by channel.
 */
public class ColorEvaluator {

    public static int evaluate(float fraction, int startColor, int endColor) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int start = (startColor >> shift) & 0xff;
            int end = (endColor >> shift) & 0xff;
            // Example at fraction 0.5, channel 0x00 to 0xFF: 0 + round(127.5) = 128; the & 0xff
            // keeps a fraction outside 0..1 from carrying into the next channel.
            result |= ((start + Math.round(fraction * (end - start))) & 0xff) << shift;
        }
        return result;
    }
}
