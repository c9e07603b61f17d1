package app.aec;

/**
 * Estimates how many samples after the recording's start the prompt's echo begins, by the peak
 * of the normalised cross-correlation of prompt and microphone signal.
 */
final class DelayEstimator {

    private DelayEstimator() {
    }

    static int estimateLag(short[] ref, short[] mic, int maxLag) {
        int best = 0;
        double bestScore = 0;
        int len = Math.min(ref.length, Math.max(0, mic.length - 1));
        for (int lag = 0; lag <= maxLag; lag++) {
            int n = Math.min(len, mic.length - lag);
            if (n <= 0) {
                break;
            }
            double dot = 0, energy = 0;
            for (int i = 0; i < n; i += 2) {
                double m = mic[i + lag];
                dot += ref[i] * m;
                energy += m * m;
            }
            if (energy <= 0) {
                continue;
            }
            double score = dot / Math.sqrt(energy);
            if (score > bestScore) {
                bestScore = score;
                best = lag;
            }
        }
        return best;
    }
}
