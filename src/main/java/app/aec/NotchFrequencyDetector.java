package app.aec;

/**
 * Finds the two strongest tones (300..3400 Hz, 25 Hz steps, Goertzel) of the prompt, the centres
 * of the notch filters; 1000 and 1700 Hz when the prompt is empty.
 */
final class NotchFrequencyDetector {

    private NotchFrequencyDetector() {
    }

    static double[] detect(short[] samples, int rate) {
        double[] result = {1000, 1700};
        if (samples == null || samples.length == 0) {
            return result;
        }
        int n = Math.min(samples.length, rate * 2);
        double best1 = -1, best2 = -1;
        for (double f = 300; f <= 3400 && f < rate / 2.0; f += 25) {
            double coeff = 2 * Math.cos(2 * Math.PI * f / rate);
            double s1 = 0, s2 = 0;
            for (int i = 0; i < n; i++) {
                double s0 = samples[i] + coeff * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double power = s1 * s1 + s2 * s2 - coeff * s1 * s2;
            if (power > best1) {
                if (Math.abs(f - result[0]) > 100 || best1 < 0) {
                    best2 = best1;
                    result[1] = result[0];
                }
                best1 = power;
                result[0] = f;
            } else if (power > best2 && Math.abs(f - result[0]) > 100) {
                best2 = power;
                result[1] = f;
            }
        }
        return result;
    }
}
