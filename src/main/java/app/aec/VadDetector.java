/*
 * Finds where speech starts in 16-bit PCM by splitting the signal into 10 ms frames and comparing
 * each frame's RMS to a threshold taken from a separate noise window. detectOnset builds the
 * threshold with estimateNoiseRms, then scans forward from searchFrom with frameRms and returns
 * the first frame of the earliest run of three frames above it. The class keeps no state; each
 * call works only on its arguments.
 */
package app.aec;

import java.util.Arrays;
import java.util.Locale;

/**
 * 基于帧能量的简单 VAD:找出首个连续 3 帧 RMS &gt; threshold 的起始位置。
 *
 * <p>帧长 10ms。阈值 = max(3 × 噪声 RMS, 80),噪声 RMS 取噪声窗口内
 * 最低 30% 帧 RMS 的平均值。</p>
 */
public final class VadDetector {

    /**
     * 查找发声起点。
     *
     * @param noiseStart 噪声窗口起点 (0-based)
     * @param noiseEnd   噪声窗口终点 (不含)
     * @param searchFrom 搜索起点 (0-based)
     * @return 起点的采样下标,找不到返回 -1
     */
    public static int detectOnset(short[] samples, int rate, int noiseStart, int noiseEnd, int searchFrom) {
        // Example: rate 16000 gives 160 samples per frame, and a stream shorter than one frame has
        // no onset.
        int frameLen = rate * 10 / 1000; // 10ms
        if (samples.length < frameLen) return -1;

        // 由噪声窗口估计阈值
        double noiseRms = estimateNoiseRms(samples, frameLen, noiseStart, noiseEnd);
        // The floor of 80 keeps a near-silent noise window from letting any faint sound pass the
        // threshold.
        double threshold = Math.max(noiseRms * 3.0, 80.0);

        int consec = 0;
        int candidate = -1;
        int onset = -1;
        double maxRms = 0.0;

        // Frames start at searchFrom and advance by whole frames; a trailing partial frame is
        // skipped.
        for (int pos = Math.max(0, searchFrom); pos + frameLen <= samples.length; pos += frameLen) {
            double rms = frameRms(samples, pos, frameLen);
            if (rms > maxRms) maxRms = rms;
            if (rms > threshold) {
                if (consec == 0) candidate = pos;
                consec++;
                // candidate marks the first frame of the run, so the returned index is where the
                // run began; the scan goes on after that only so maxRms covers the whole range for
                // the log.
                if (consec >= 3 && onset < 0) {
                    onset = candidate;
                }
            } else {
                consec = 0;
                candidate = -1;
            }
        }
        AecDebug.log("VAD", String.format(Locale.US,
                "noiseRms=%.1f threshold=%.1f maxFrameRms=%.1f search=[%d,%d) onset=%d",
                noiseRms, threshold, maxRms, Math.max(0, searchFrom), samples.length, onset));
        return onset;
    }

    private static double estimateNoiseRms(short[] s, int frameLen, int start, int end) {
        int from = Math.max(0, start);
        int to = Math.min(s.length, end);
        int len = to - from;
        // Example: at 16000 Hz a window under 480 samples, such as one clipped by the stream end,
        // falls back to 80.
        if (len < frameLen * 3) return 80.0; // 数据不足 3 帧时用默认值
        int frames = len / frameLen;
        double[] rms = new double[frames];
        for (int i = 0; i < frames; i++) {
            rms[i] = frameRms(s, from + i * frameLen, frameLen);
        }
        Arrays.sort(rms);
        // Averages the quietest 30% of frames, at least one; for example, 50 frames average the
        // lowest 15, so speech inside the window raises the estimate only a little.
        int p30 = Math.max(1, frames * 3 / 10);
        double sum = 0;
        for (int i = 0; i < p30; i++) sum += rms[i];
        return sum / p30;
    }

    private static double frameRms(short[] s, int from, int n) {
        long acc = 0;
        for (int i = 0; i < n; i++) {
            int v = s[from + i];
            acc += (long) v * v;
        }
        return Math.sqrt((double) acc / n);
    }
}
