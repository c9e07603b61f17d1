// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
// Records from the data source on its own thread and hands each slice (sliceTime ms at 16 kHz) and
// its loudness on; stop, or the source running dry, ends it once. It does no silence detection.
package com.tencent.cloud.soe.task;

import com.tencent.cloud.soe.audio.data.TAIPcmDataSource;
import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.OralEvaluationConfiguration;
import com.tencent.cloud.soe.listener.OralEvaluationBufferListener;
import com.tencent.cloud.soe.listener.OralEvaluationListener;

import java.util.Arrays;

class OralEvaluationer {
    private final TAIPcmDataSource source;
    private final OralEvaluationConfiguration config;
    private OralEvaluationListener listener;
    private OralEvaluationBufferListener bufferListener;
    private boolean running;

    OralEvaluationer(TAIPcmDataSource source, OralEvaluationConfiguration config) {
        this.source = source;
        this.config = config;
    }

    void setOralEvaluationListener(OralEvaluationListener listener) { this.listener = listener; }

    void setOralEvaluationBufferListener(OralEvaluationBufferListener listener) { this.bufferListener = listener; }

    boolean isSilentDetectTimeOutAutoStop() { return config.isSilentDetectTimeOutAutoStop(); }

    void start() throws ClientException {
        source.start();
        synchronized (this) {
            running = true;
        }
        listener.onStart();
        new Thread(this::record, "OralEvaluationer").start();
    }

    private void record() {
        short[] buffer = new short[16 * config.getSliceTime()];
        int n;
        while (isRunning() && (n = source.read(buffer, buffer.length)) > 0) {
            short[] data = Arrays.copyOf(buffer, n);
            if (source.isCallbackAudioData()) {
                listener.audioDatas(data, n);
            }
            double sum = 0;
            for (short s : data) {
                sum += s * (double) s;
            }
            listener.onVoiceDb((float) Math.max(0, 10 * Math.log10(sum / n)));
            bufferListener.onSliceComplete(new AudioPcmData(data));
        }
        stop();
    }

    private synchronized boolean isRunning() { return running; }

    void stop() {
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
        }
        source.stop();
        listener.onFinish();
    }
}
