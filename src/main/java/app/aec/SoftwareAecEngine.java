/*
 * Records microphone audio while optionally playing a downloaded prompt clip, then cleans up and
 * encodes the take off the main thread. prepare loads and decodes the prompt and derives two notch
 * frequencies from it. startRecord opens the recorder, buffers PCM chunks in memory and starts
 * prompt playback, and stopRecord hands the buffered chunks to a background thread. That thread
 * estimates the echo delay against the decoded prompt, notch-filters the echo window, trims to the
 * VAD onset, normalizes gain and writes through PcmEncoder. Every listener callback runs on the
 * main looper, and the prompt fields are shared between the loader callback and startRecord.
 */
package app.aec;

import android.os.Handler;
import android.os.Looper;

import app.garvora.BooleanValue;
import app.garvora.GarvoRaSource;

import com.solvilix.biz.web.handler.audio.record.engine.PrepareConfig;
import com.solvilix.biz.web.handler.audio.record.engine.RecordEngine;

import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 软件 AEC 录音引擎。
 *
 * <p>录音时用 {@link SubtitleFactory} 播放 prompt 音频,MIC 数据先缓存在内存中;
 * 停止录音后在后台线程估计回声延迟,对回声段做 notch 滤波,再用 VAD 找到用户发声起点并裁剪,
 * 最后放大并编码输出。
 */
public class SoftwareAecEngine implements RecordEngine {

    private static final String TAG = "SoftwareAecEngine";

    private final android.content.Context appContext;
    /**
     * Main-looper handler; all listener notifications and the volume ticker go through it, so the
     * listener is called on the main thread whether the event came from the loader callback or the
     * post-processing thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EngineListener2 listener;
    private PrepareConfig config;
    private boolean volumeEnabled;
    /**
     * Volume report period in ms; prepare clamps it to at least 50, or uses 100 when the config
     * has no volume section.
     */
    private int volumeIntervalMs;

    /** prepare 已完成(prompt 已下载并解码,或无需 prompt) */
    private boolean promptReady;
    /** prompt 正在下载/解码 */
    private boolean promptLoading;
    /** 配置中是否带有 garvoRa */
    private boolean hasPrompt;
    /** prompt 解码后的 PCM (16-bit 单声道,采样率 = config.sampleRate) */
    private short[] promptSamples;
    /** 下载得到的 prompt 文件 */
    private File promptFile;

    /**
     * Recorder for the current take; created in startRecord and nulled in finishRecording or
     * releaseResources.
     */
    private PlaybackTicker recorder;
    private SubtitleFactory promptPlayer; // prompt 播放器
    /**
     * Destination of the encoded result; deleted when the take is cancelled.
     */
    private File outputFile;

    /** 当前是否在录音 */
    private volatile boolean recording;
    /** 本次录音是否做 AEC 后处理 */
    private boolean aecEnabled;

    /** 音量上报任务,周期为 volumeIntervalMs */
    private Runnable volumeTicker;

    /**
     * 录音期间缓存的 PCM 块,停止录音后整体处理并编码。
     */
    private final List<byte[]> chunks = new ArrayList<>();
    /** 已缓存的采样数(单声道),用于分配 short[] */
    private int recordedSamples;

    /**
     * Notch 滤波器的两个中心频率。默认 1000Hz / 1700Hz,prompt 解码后用
     * {@link NotchFrequencyDetector} 从 prompt 中检测覆盖。
     */
    private double notchFreq1 = 1000.0;
    private double notchFreq2 = 1700.0;

    public SoftwareAecEngine(android.content.Context context) {
        // Keeps only the application context; a null context stays null and is passed on to
        // AecDebug and the prompt loader as is.
        this.appContext = context == null ? null : context.getApplicationContext();
        AecDebug.init(this.appContext);
    }

    /**
     * {@inheritDoc}
     * <p>这里只下载并解码 prompt;prompt 播放器在 {@link #startRecord} 中创建。
     */
    @Override
    public void prepare(PrepareConfig cfg) {
        // Loading is asynchronous; a second call while the loader runs returns without touching
        // config, so the first request's result still stands.
        if (promptLoading) {
            return; // 正在加载,忽略重复调用
        }
        // A null config is replaced by defaults, which are stored and later used by startRecord
        // and for the post-processing sample rate.
        if (cfg == null) cfg = new PrepareConfig();
        this.config = cfg;
        // A prompt counts as requested only when garvoRa and a non-empty URL are present;
        // otherwise the engine is ready at once and AEC is never used.
        boolean promptRequested = cfg.garvoRa != null && cfg.garvoRa.url != null && !cfg.garvoRa.url.isEmpty();
        this.hasPrompt = promptRequested;

        this.volumeEnabled = cfg.volume != null && cfg.volume.enabled;
        // Example: intervalMs 20 becomes 50; a config with no volume section gives 100.
        this.volumeIntervalMs = cfg.volume != null ? Math.max(cfg.volume.intervalMs, 50) : 100;

        if (!hasPrompt) {
            promptReady = true;
            postReady();
            return;
        }

        // Readiness is cleared before the async load, so a startRecord issued meanwhile records
        // without AEC.
        promptReady = false;
        promptLoading = true;
        GarvoRaSource.loadGarvoRa(appContext, cfg.garvoRa.url, new GarvoRaSource.Listener() {
            @Override
            public void onSuccess(File file) {
                promptFile = file;
                try {
                    // Decodes at the configured rate, so prompt and mic samples share one timebase
                    // for the lag estimate and the notch filter.
                    int rate = config != null ? config.sampleRate : 16000;
                    promptSamples = Subscriptions.decodePcm(file, rate);
                    // The peak is computed only for the debug log line below.
                    int maxAmp = 0;
                    if (promptSamples != null) {
                        for (short s : promptSamples) {
                            int v = s < 0 ? -s : s;
                            if (v > maxAmp) maxAmp = v;
                        }
                    }
                    AecDebug.log(TAG, "prompt decoded samples=" + (promptSamples == null ? 0 : promptSamples.length)
                            + " (~" + (promptSamples == null ? 0 : promptSamples.length * 1000 / rate) + "ms)"
                            + " peak=" + maxAmp);
                    // 从 prompt 频谱中取 notch 中心频率
                    double[] notchFreqs = NotchFrequencyDetector.detect(promptSamples, rate);
                    // The detected frequencies replace the 1000/1700 Hz defaults for all later
                    // takes until the next successful decode.
                    notchFreq1 = notchFreqs[0];
                    notchFreq2 = notchFreqs[1];
                    Logger.info(TAG, "prompt notch freqs f1=" + (int) notchFreq1 + "Hz f2=" + (int) notchFreq2 + "Hz");
                    promptLoading = false;
                    promptReady = true;
                    postReady();
                } catch (Throwable t) {
                    Logger.error(TAG, "decode prompt failed", t);
                    promptSamples = null;
                    promptLoading = false;
                    promptReady = false;
                    postError("decode prompt: " + t.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                // Download failure also ends loading, so a later prepare call can retry.
                promptLoading = false;
                promptReady = false;
                postError("prompt audio: " + msg);
            }
        });
    }

    @Override
    public void startRecord(File file, BooleanValue aec) {
        // 尚未 prepare 时用当前配置补做一次
        if (!promptReady) {
            // If a load is already running this returns immediately, so the take below starts
            // without AEC.
            prepare(config);
        }

        // Resets state from any previous take; recording stays false until the recorder has
        // actually started, so appendChunk drops anything delivered earlier.
        outputFile = file;
        recording = false;
        chunks.clear();
        recordedSamples = 0;

        int rate = config != null ? config.sampleRate : 16000;
        recorder = new PlaybackTicker(rate);
        // On init failure the error goes out through postFinished, which reaches listener.onError,
        // and nothing is buffered.
        if (!recorder.init()) {
            postFinished("init AudioRecord failed");
            return;
        }

        // 有 prompt 且已解码时才做 AEC
        boolean useAec = hasPrompt && promptReady && promptSamples != null;
        // 请求方明确传 false 时关闭 AEC
        if (aec != null && aec.value != null && !aec.value) useAec = false;

        // Only an explicit false from the caller disables AEC, while a null value keeps the
        // prompt-based decision; the player is built from the downloaded file, not from the
        // decoded samples.
        if (useAec) {
            promptPlayer = new SubtitleFactory(promptFile);
            if (!promptPlayer.prepare()) {
                // 播放器准备失败则本次不做 AEC
                Logger.warn(TAG, "prompt player prepare failed, will record without AEC");
                promptPlayer = null;
                useAec = false;
            }
        }
        // Stored for finishRecording, which also requires promptSamples to still be non-null.
        aecEnabled = useAec;

        // Every callback goes through appendChunk, which ignores data while recording is false.
        recorder.setDataCallback((data, n) -> appendChunk(data, n));

        if (!recorder.start()) {
            postFinished("start AudioRecord failed");
            // Releases the recorder and any prepared player without calling stop, since the
            // recorder never started.
            releaseResources();
            return;
        }
        // The flag is set before the ticker and playback start, so incoming chunks and the first
        // volume tick see an active take.
        recording = true;
        postStart();
        startVolumeTicker();

        // 录音开始后再播放 prompt
        if (useAec && !promptPlayer.playFromStart()) {
            Logger.warn(TAG, "prompt player playFromStart failed, AEC reference will be silent");
        }
    }

    @Override
    public void stopRecord() {
        finishRecording(false);
    }

    @Override
    public void cancelRecord() {
        finishRecording(true);
    }

    @Override
    public void setListener(EngineListener2 l) {
        this.listener = l;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public boolean isPrepared() {
        return promptReady;
    }

    @Override
    public void release() {
        finishRecording(true);
        listener = null;
        promptReady = false;
    }

    // ============================================================================================
    // 内部实现
    // ============================================================================================

    /**
     * 录音数据回调:复制并缓存 PCM 块,总量最多 480000 个采样。
     */
    private void appendChunk(byte[] data, int n) {
        // Drops callbacks that arrive after finishRecording has cleared the flag.
        if (!recording) return;
        int samples = n / 2;
        // Example: with 479000 samples stored, a 2048-byte chunk (1024 samples) is cut to 1000
        // samples and 2000 bytes; once the cap is reached, chunks are dropped. At 16000 Hz the cap
        // is 30 seconds.
        if (recordedSamples + samples > 480000) {
            // 超出上限的部分丢弃
            samples = Math.max(0, 480000 - recordedSamples);
            n = samples * 2;
            if (n <= 0) return;
        }
        // Copies the first n bytes, so the list owns its data apart from the caller's buffer.
        byte[] chunk = new byte[n];
        System.arraycopy(data, 0, chunk, 0, n);
        chunks.add(chunk);
        recordedSamples += samples;
    }

    private void finishRecording(boolean cancel) {
        // Calling this without an active take does nothing, so release after stop is a no-op here.
        if (!recording) return;
        // 1) 停止录音状态与音量上报
        recording = false;
        stopVolumeTicker();

        // 2) 释放 prompt 播放器
        if (promptPlayer != null) {
            promptPlayer.release();
            promptPlayer = null;
        }

        // 3) 停止并释放录音器
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }

        // Cancel discards buffered audio and deletes the output file, and posts no listener
        // callback.
        if (cancel) {
            chunks.clear();
            recordedSamples = 0;
            if (outputFile != null && outputFile.exists()) {
                outputFile.delete();
            }
            return;
        }

        // 4) 取出缓存数据,在后台线程处理并编码
        List<byte[]> snapshot = new ArrayList<>(chunks);
        int samples = recordedSamples;
        int rate = config != null ? config.sampleRate : 16000;
        // AEC runs only if it was enabled for this take, the decoded prompt still exists and
        // something was captured.
        boolean useAec = aecEnabled && promptSamples != null && samples > 0;
        File out = outputFile;
        chunks.clear();
        recordedSamples = 0;
        // Filtering, VAD and encoding run on a dedicated thread; the result is delivered on the
        // main looper through postMessage.
        new Thread(new Runnable() {
            @Override public void run() {
                postProcess(snapshot, samples, rate, useAec, out);
            }
        }, "hivoice-aec-postproc").start();
    }

    /**
     * 后台线程:拼接 PCM,AEC 时对回声段做 notch 滤波并按 VAD 起点裁剪,
     * 然后放大并编码到输出文件。
     */
    private void postProcess(List<byte[]> snapshot, int samples, int rate,
                             boolean useAec, File out) {
        long t0 = System.currentTimeMillis();
        // An encoder start failure is reported to listener.onError, and the buffered audio is
        // discarded.
        PcmEncoder enc = new PcmEncoder(rate, out.getAbsolutePath());
        if (!enc.start()) {
            postFinished("start encoder failed");
            return;
        }

        // Converts the little-endian chunks into one array of exactly samples entries.
        short[] sample = toShortSamples(snapshot, samples);
        // Index of the first kept sample; stays 0 when AEC is off or no onset is found.
        int sPromptStart = 0;

        // AEC:估计延迟 → 回声段 notch 滤波 → VAD 找发声起点
        if (useAec && sample.length > 0) {
            int pl = promptSamples.length;
            // 延迟搜索范围(采样数),只取 prompt 长度加该范围的 MIC 数据参与估计
            final int MAX_LAG = 48 * 100;
            // Only the first prompt length plus the search range of mic audio goes to the
            // estimator; for example, a 32000-sample prompt passes at most 36800 samples.
            int lagLen = Math.min(pl + MAX_LAG, sample.length);
            short[] lagInput = new short[lagLen];
            System.arraycopy(sample, 0, lagInput, 0, lagLen);
            int lag = DelayEstimator.estimateLag(promptSamples, lagInput, MAX_LAG);
            AecDebug.log(TAG, "[AEC] lag=" + lag + " (~" + (lag * 1000 / rate) + "ms)"
                    + " mic=" + sample.length + " prompt=" + pl);

            // 回声段 = [lag, lag + prompt 长度 + 20ms),末尾 20ms 淡出回原始信号
            int bsStart = Math.max(0, lag);
            // Example at 16000 Hz: fadeOut is 320 samples, and with lag 2000 and a 32000-sample
            // prompt the window is [2000, 34320), capped at the stream length.
            int fadeOut = rate * 20 / 1000;
            int bsEnd   = Math.min(sample.length, lag + pl + fadeOut);

            // The whole stream is filtered once, but only indices inside the echo window take
            // filtered values; samples outside the window keep the original.
            short[] filtered = NotchFilter.apply(sample, notchFreq1, notchFreq2, rate);
            short[] mixed = sample.clone();
            // bsLen shrinks to the window length when the window is shorter than 20 ms, so the
            // fade never starts before bsStart.
            int bsLen = Math.min(fadeOut, bsEnd - bsStart);
            int fadeStart = bsEnd - bsLen;
            for (int i = bsStart; i < bsEnd; i++) {
                if (i < fadeStart) {
                    mixed[i] = filtered[i];
                } else {
                    // 淡出区:滤波结果与原始信号线性混合
                    float a = (float) (i - fadeStart) / Math.max(1, bsLen);
                    int v = Math.round(filtered[i] * (1f - a) + sample[i] * a);
                    if (v > 32767) v = 32767;
                    if (v < -32768) v = -32768;
                    mixed[i] = (short) v;
                }
            }
            AecDebug.log(TAG, "[AEC] BS window=[" + bsStart + "," + bsEnd + ")"
                    + " fadeOutStart=" + fadeStart);

            // 噪声基线取回声段之后 500ms;先从回声段末尾找起点,找不到再从回声段开头找
            int searchEnd = Math.min(sample.length, bsEnd + rate / 2);
            // The first search starts at bsEnd, skipping the echo window; the fallback rescans
            // from bsStart so an onset inside the window can still be found. Both scans run on the
            // unfiltered signal.
            int vadOnset = VadDetector.detectOnset(sample, rate, bsEnd, searchEnd, bsEnd);
            boolean fallback = false;
            if (vadOnset < 0) {
                vadOnset = VadDetector.detectOnset(sample, rate, bsEnd, searchEnd, bsStart);
                fallback = true;
            }

            // An onset at index 0 is treated like no onset, and the stream stays whole.
            if (vadOnset > 0) {
                // 起点前保留 100ms
                sPromptStart = Math.max(0, vadOnset - rate * 100 / 1000);
                AecDebug.log(TAG, "[AEC] VAD onset=" + vadOnset + " (~" + (vadOnset * 1000 / rate) + "ms)"
                        + " trimStart=" + sPromptStart + " (~" + (sPromptStart * 1000 / rate) + "ms)"
                        + " fallback=" + fallback);
            } else {
                AecDebug.log(TAG, "[AEC] VAD no onset, keep whole stream");
            }
            // Trimming, gain and encoding use the notch-mixed signal from here on.
            sample = mixed;
        }

        // 裁掉起点之前的部分
        if (sPromptStart > 0 && sPromptStart < sample.length) {
            int outLen = sample.length - sPromptStart;
            short[] trimmed = new short[outLen];
            System.arraycopy(sample, sPromptStart, trimmed, 0, outLen);
            sample = trimmed;
        }

        logLevel(sample, rate, "pre-gain");
        // Gain works in place on the trimmed array, before both the debug dump and the encoder see
        // it.
        applyOutputGain(sample);
        logLevel(sample, rate, "post-gain");

        if (AecDebug.isEnabled()) {
            dumpDebugPcm(sample, out);
        }

        // The buffer holds up to 4096 samples and is reused, and each pass writes only take * 2
        // bytes; an empty stream writes nothing but still closes the encoder.
        int chunkBytes = Math.min(sample.length, 4096) * 2;
        byte[] buf = new byte[chunkBytes];
        int chunkSamples = chunkBytes / 2;
        for (int i = 0; i < sample.length; i += chunkSamples) {
            int take = Math.min(chunkSamples, sample.length - i);
            for (int j = 0; j < take; j++) {
                short v = sample[i + j];
                // Little-endian 16-bit, the same layout that toShortSamples reads.
                buf[j * 2]     = (byte) (v & 0xFF);
                buf[j * 2 + 1] = (byte) ((v >> 8) & 0xFF);
            }
            enc.write(buf, take * 2);
        }
        enc.close();
        AecDebug.log(TAG, "postproc done in " + (System.currentTimeMillis() - t0) + "ms out.len=" + sample.length);
        // On success, listener.onStop receives the output path.
        postMessage(out.getPath());
    }

    /**
     * 输出增益:把峰值放大到约 75% 满幅,最多 16 倍。
     * <p>静音或峰值已足够大时跳过。
     */
    private static void applyOutputGain(short[] samples) {
        int peak = 0;
        for (int i = 0; i < samples.length; i++) {
            int v = samples[i];
            if (v < 0) v = -v;
            if (v > peak) peak = v;
        }
        if (peak == 0) {
            AecDebug.log(TAG, "[AEC] output gain skipped: silent");
            return;
        }
        // 24576 is 75% of 32768. Example: peak 3000 gives about 8.19x, and peak 1000 would give
        // 24.6x but is capped at 16x; a peak of 24576 or more gives at most 1x and is skipped.
        float gain = Math.min(16f, 24576f / peak);
        if (gain <= 1.0f) {
            AecDebug.log(TAG, String.format(java.util.Locale.US, "[AEC] output gain=%.2fx skipped: peakBefore=%d already loud", gain, peak));
            return;
        }
        int peakAfter = 0;
        int clipped = 0;
        for (int i = 0; i < samples.length; i++) {
            int v = Math.round(samples[i] * gain);
            if (v > Short.MAX_VALUE) { v = Short.MAX_VALUE; clipped++; }
            else if (v < Short.MIN_VALUE) { v = Short.MIN_VALUE; clipped++; }
            samples[i] = (short) v;
            int a = v < 0 ? -v : v;
            if (a > peakAfter) peakAfter = a;
        }
        AecDebug.log(TAG, String.format(java.util.Locale.US,
                "[AEC] output gain=%.2fx peakBefore=%d peakAfter=%d clipped=%d/%d",
                gain, peak, peakAfter, clipped, samples.length));
    }

    /**
     * [DEBUG] 把处理后的 PCM 以 16-bit LE 原始格式写到 {@code <output>.debug.pcm}(无 wav 头)。
     *
     * <p>失败只记 warn,不抛出。
     */
    private static void dumpDebugPcm(short[] samples, File out) {
        // Written next to the output file as headerless little-endian PCM, replacing any earlier
        // dump.
        File pcm = new File(out.getAbsolutePath() + ".debug.pcm");
        java.io.FileOutputStream fos = null;
        try {
            fos = new java.io.FileOutputStream(pcm);
            byte[] buf = new byte[samples.length * 2];
            for (int i = 0; i < samples.length; i++) {
                short v = samples[i];
                buf[i * 2]     = (byte) (v & 0xFF);
                buf[i * 2 + 1] = (byte) ((v >> 8) & 0xFF);
            }
            fos.write(buf);
            Logger.debug(TAG, "[AEC] dumped PCM " + pcm.getAbsolutePath() + " samples=" + samples.length);
        } catch (Throwable e) {
            Logger.warn(TAG, "dump PCM failed: " + e.getMessage());
        } finally {
            if (fos != null) try { fos.close(); } catch (Throwable ignore) {}
        }
    }

    private static void logLevel(short[] samples, int rate, String tag) {
        int n = samples.length;
        int peak = 0;
        long sumSq = 0;
        for (int i = 0; i < n; i++) {
            int v = samples[i];
            int a = v < 0 ? -v : v;
            if (a > peak) peak = a;
            sumSq += (long) v * v;
        }
        double rms = n > 0 ? Math.sqrt((double) sumSq / n) : 0.0;
        // Peak is measured against a 32768 full scale; a silent array logs -120 dBFS instead of
        // negative infinity.
        double dbfs = peak > 0 ? 20.0 * Math.log10((double) peak / 32768.0) : -120.0;
        AecDebug.log(TAG, String.format(java.util.Locale.US,
                "[AEC] %s peak=%d rms=%.0f (%.1fdBFS) len=%.2fs",
                tag, peak, rms, dbfs, (double) n / rate));
    }

    /**
     * Byte pairs are read little-endian, and the high byte keeps its sign, so negative samples
     * decode correctly; copying stops at totalSamples, and any shortfall stays zero.
     */
    private static short[] toShortSamples(List<byte[]> chunks, int totalSamples) {
        short[] out = new short[totalSamples];
        int idx = 0;
        for (byte[] ch : chunks) {
            int s = ch.length / 2;
            for (int i = 0; i < s && idx < totalSamples; i++, idx++) {
                int lo = ch[i * 2] & 0xFF;
                int hi = ch[i * 2 + 1];
                out[idx] = (short) ((hi << 8) | lo);
            }
        }
        return out;
    }

    /**
     * Used when starting fails; unlike finishRecording, it releases the recorder without calling
     * stop.
     */
    private void releaseResources() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (promptPlayer != null) {
            promptPlayer.release();
            promptPlayer = null;
        }
    }

    /**
     * Each run reports the recorder's peak level and reposts itself after volumeIntervalMs; it
     * stops reposting once recording ends or the recorder is gone.
     */
    private void startVolumeTicker() {
        if (!volumeEnabled) return;
        volumeTicker = new Runnable() {
            @Override
            public void run() {
                if (!recording || recorder == null) return;
                // 按周期把录音电平上报给 listener
                double level = recorder.getPeakLevel();
                notifyVolume(level);
                mainHandler.postDelayed(this, volumeIntervalMs);
            }
        };
        mainHandler.postDelayed(volumeTicker, volumeIntervalMs);
    }

    /**
     * Removing the pending post ends the chain, since each run only reposts itself.
     */
    private void stopVolumeTicker() {
        if (volumeTicker != null) {
            mainHandler.removeCallbacks(volumeTicker);
            volumeTicker = null;
        }
    }

    // ---------------------- listener 回调 ----------------------

    private void postStart() {
        mainHandler.post(() -> notifyStart());
    }

    private void notifyStart() {
        if (listener != null) listener.onStart();
    }

    private void postMessage(String path) {
        mainHandler.post(() -> notifyMessage(path));
    }

    private void notifyMessage(String path) {
        // 录音处理完成,回传输出文件路径
        if (listener != null) listener.onStop(path);
    }

    /**
     * Failures to init or start the recorder or to start the encoder are reported to
     * listener.onError.
     */
    private void postFinished(String msg) {
        mainHandler.post(() -> notifyFinished(msg));
    }

    private void notifyFinished(String msg) {
        // 录音或编码失败
        if (listener != null) listener.onError(msg);
    }

    /**
     * Prompt download or decode failures are delivered to listener.onResult.
     */
    private void postError(String msg) {
        mainHandler.post(() -> notifyError(msg));
    }

    private void notifyError(String msg) {
        // prompt 下载或解码失败
        if (listener != null) listener.onResult(msg);
    }

    private void postReady() {
        mainHandler.post(() -> notifyReady());
    }

    private void notifyReady() {
        if (listener != null) listener.onPrepared();
    }

    private void notifyVolume(double v) {
        if (listener != null) listener.onVolume(v);
    }
}
