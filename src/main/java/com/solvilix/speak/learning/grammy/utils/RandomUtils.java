package com.solvilix.speak.learning.grammy.utils;

public class RandomUtils {
    /**
     * listSize must be positive; 0 throws ArithmeticException. Math.abs of the remainder is always
     * below listSize.
     */
    public static int randomIndex(int listSize) {
        // Xorshift random number generator
        long x = System.nanoTime(); // Change seed each time
        x ^= x << 21;
        x ^= x >>> 35;
        x ^= x << 4;
        int r = (int) x;
        return Math.abs(r % listSize);  // Make positive
    }
}
