package app.aec;

/**
 * How many samples the prompt's echo lags behind in the recording: the lag (0..maxLag) with the
 * largest normalised cross-correlation.
 */
final class DelayEstimator {

    private DelayEstimator() {
    }

    static int estimateLag(short[] reference, short[] input, int maxLag) {
        int bestLag = 0;
        double best = 0;
        for (int lag = 0; lag <= maxLag && lag < input.length; lag++) {
            int len = Math.min(reference.length, input.length - lag);
            double sum = 0, energy = 0;
            for (int i = 0; i < len; i += 2) {
                sum += (double) reference[i] * input[i + lag];
                energy += (double) input[i + lag] * input[i + lag];
            }
            double score = energy > 0 ? sum / Math.sqrt(energy) : 0;
            if (score > best) {
                best = score;
                bestLag = lag;
            }
        }
        return bestLag;
    }
}
