package app.aec;

/**
 * Finds the two strongest tones of the prompt (Goertzel power, 200-4000 Hz in 25 Hz steps, at
 * least 200 Hz apart); the echo filter is centred on them.
 */
final class NotchFrequencyDetector {

    private NotchFrequencyDetector() {
    }

    static double[] detect(short[] samples, int rate) {
        double[] result = {1000.0, 1700.0};
        if (samples == null || samples.length == 0) {
            return result;
        }
        int n = Math.min(samples.length, rate * 2);
        double best1 = 0, best2 = 0;
        double top = Math.min(4000, rate / 2.0 - 50);
        for (double f = 200; f <= top; f += 25) {
            double coeff = 2 * Math.cos(2 * Math.PI * f / rate);
            double s1 = 0, s2 = 0;
            for (int i = 0; i < n; i++) {
                double s = samples[i] + coeff * s1 - s2;
                s2 = s1;
                s1 = s;
            }
            double power = s1 * s1 + s2 * s2 - coeff * s1 * s2;
            if (power > best1) {
                if (Math.abs(f - result[0]) >= 200) {
                    best2 = best1;
                    result[1] = result[0];
                }
                best1 = power;
                result[0] = f;
            } else if (power > best2 && Math.abs(f - result[0]) >= 200) {
                best2 = power;
                result[1] = f;
            }
        }
        return result;
    }
}
