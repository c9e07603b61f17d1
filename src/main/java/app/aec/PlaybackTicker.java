package app.aec;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records 16-bit mono PCM from the microphone on its own thread and hands each buffer to the
 * data callback; keeps the peak level of the last buffer.
 */
class PlaybackTicker {

    interface DataCallback {
        void onData(byte[] data, int length);
    }

    private final int sampleRate;
    private AudioRecord record;
    private int bufferSize;
    private DataCallback callback;
    private Thread thread;
    private volatile boolean running;
    private volatile double peakLevel = -120.0;

    PlaybackTicker(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @SuppressLint("MissingPermission")
    boolean init() {
        int min = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (min <= 0) {
            return false;
        }
        bufferSize = Math.max(min, sampleRate / 10 * 2);
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            return false;
        }
        return record.getState() == AudioRecord.STATE_INITIALIZED;
    }

    void setDataCallback(DataCallback callback) {
        this.callback = callback;
    }

    boolean start() {
        try {
            record.startRecording();
        } catch (RuntimeException e) {
            return false;
        }
        running = true;
        thread = new Thread(this::readLoop, "aec-record");
        thread.start();
        return true;
    }

    private void readLoop() {
        byte[] buf = new byte[bufferSize];
        while (running) {
            int n = record.read(buf, 0, buf.length);
            if (n <= 0) {
                continue;
            }
            int peak = 0;
            for (int i = 0; i + 1 < n; i += 2) {
                int v = (short) ((buf[i + 1] << 8) | (buf[i] & 0xFF));
                peak = Math.max(peak, Math.abs(v));
            }
            peakLevel = peak > 0 ? 20.0 * Math.log10(peak / 32768.0) : -120.0;
            DataCallback cb = callback;
            if (cb != null) {
                cb.onData(buf, n);
            }
        }
    }

    /** Peak of the last buffer in dBFS. */
    double getPeakLevel() {
        return peakLevel;
    }

    void stop() {
        running = false;
        if (record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            record.stop();
        }
        if (thread != null) {
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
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
