package app.aec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import logging.Logger;

/**
 * Records 16-bit mono PCM from the microphone on its own thread and hands each buffer to the data
 * callback; keeps the last buffer's peak level (0..1) for the volume meter.
 */
class PlaybackTicker {

    interface DataCallback {
        void onData(byte[] data, int n);
    }

    private final int rate;
    private AudioRecord record;
    private DataCallback callback;
    private volatile boolean running;
    private volatile double peakLevel;
    private Thread thread;

    PlaybackTicker(int rate) {
        this.rate = rate;
    }

    boolean init() {
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), rate / 5);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            return record.getState() == AudioRecord.STATE_INITIALIZED;
        } catch (Throwable e) {
            Logger.error("PlaybackTicker", "init failed", e);
            return false;
        }
    }

    void setDataCallback(DataCallback callback) {
        this.callback = callback;
    }

    boolean start() {
        try {
            record.startRecording();
        } catch (Throwable e) {
            Logger.error("PlaybackTicker", "start failed", e);
            return false;
        }
        running = true;
        thread = new Thread(() -> {
            byte[] buf = new byte[rate / 10 * 2];
            while (running) {
                int n = record.read(buf, 0, buf.length);
                if (n <= 0) {
                    continue;
                }
                int peak = 0;
                for (int i = 0; i + 1 < n; i += 2) {
                    int v = Math.abs((short) ((buf[i] & 0xFF) | (buf[i + 1] << 8)));
                    peak = Math.max(peak, v);
                }
                peakLevel = peak / 32768.0;
                if (callback != null) {
                    callback.onData(buf.clone(), n);
                }
            }
        }, "aec-record");
        thread.start();
        return true;
    }

    double getPeakLevel() {
        return peakLevel;
    }

    void stop() {
        running = false;
        try {
            if (thread != null) {
                thread.join(500);
            }
            record.stop();
        } catch (Throwable ignore) {
        }
    }

    void release() {
        running = false;
        if (record != null) {
            record.release();
            record = null;
        }
    }
}
