/*
 * Checks the software echo tools on generated audio: the detector finds a prompt's two tones, the
 * notch filter removes them but passes a third tone, and the delay estimator measures how far a
 * recording trails its prompt.
 */
package app.aec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EchoFilterTest {

    /**
     * Makes n samples of a sine at freq Hz for the given rate. With peaks of 6000 and 3000, the
     * summed prompt stays inside the short range.
     */
    private static short[] tone(double freq, int rate, int n, double amp) {
        short[] s = new short[n];
        for (int i = 0; i < n; i++) {
            s[i] = (short) (amp * Math.sin(2 * Math.PI * freq * i / rate));
        }
        return s;
    }

    private static double rms(short[] s, int from) {
        double sum = 0;
        for (int i = from; i < s.length; i++) {
            sum += (double) s[i] * s[i];
        }
        return Math.sqrt(sum / (s.length - from));
    }

    @Test
    public void promptTonesAreFoundAndTakenOutWhileOtherSoundStays() {
        int rate = 16000;
        short[] prompt = new short[rate];
        short[] a = tone(800, rate, rate, 6000);
        short[] b = tone(2000, rate, rate, 3000);
        for (int i = 0; i < rate; i++) {
            prompt[i] = (short) (a[i] + b[i]);
        }
        double[] freqs = NotchFrequencyDetector.detect(prompt, rate);
        assertEquals(800, freqs[0], 25);
        assertEquals(2000, freqs[1], 25);

        short[] filtered = NotchFilter.apply(prompt, freqs[0], freqs[1], rate);
        // Only samples after the first quarter second (4000 at 16 kHz) are counted. The filtered
        // prompt must fall below a tenth of its level, and the 300 Hz tone must keep more than 80
        // percent of its level.
        assertTrue(rms(filtered, rate / 4) < rms(prompt, rate / 4) * 0.1);
        short[] voice = tone(300, rate, rate, 4000);
        assertTrue(rms(NotchFilter.apply(voice, freqs[0], freqs[1], rate), rate / 4) > rms(voice, rate / 4) * 0.8);
    }

    @Test
    public void echoDelayIsMeasuredInSamples() {
        // A fixed seed keeps the noise the same on every run.
        java.util.Random random = new java.util.Random(7);
        short[] prompt = new short[4000];
        for (int i = 0; i < prompt.length; i++) {
            prompt[i] = (short) (random.nextGaussian() * 3000);
        }
        int lag = 321;
        short[] recorded = new short[6000];
        for (int i = 0; i < prompt.length; i++) {
            // The echo starts 321 samples in at half level, and 4000 plus 321 fits in the
            // 6000-sample recording.
            recorded[i + lag] = (short) (prompt[i] / 2);
        }
        assertEquals(lag, DelayEstimator.estimateLag(prompt, recorded, 800));
    }
}
