/*
 * Adapts the app's web-handler recorder to this RecorderCallback. start enables volume reporting,
 * installs a callback that forwards stop, volume and error events, and then records into the given
 * file; stop and release pass straight through.
 */
package audio;

import java.io.File;

/**
 * Records one audio file at a time (the grammy recorder's engine), on the app's MediaRecorder
 * recorder; the volume it reports is the peak level in dB above the quietest sample (0 = silence).
 */
public class AudioRecorder {

    public interface RecorderCallback {
        void onStop();

        void onTooShort();

        void onVolumeChanged(double volume);

        void onError();

        void onCancel();
    }

    private final com.solvilix.biz.web.handler.audio.record.AudioRecorder recorder =
            new com.solvilix.biz.web.handler.audio.record.AudioRecorder(16000);

    public void start(String path, final RecorderCallback callback) {
        com.solvilix.biz.web.handler.audio.record.AudioRecorder.VolumeConfig config =
                new com.solvilix.biz.web.handler.audio.record.AudioRecorder.VolumeConfig();
        config.enabled = true;
        recorder.setVolumeConfig(config);
        recorder.setCallback(new com.solvilix.biz.web.handler.audio.record.AudioRecorder.RecorderCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop(String filePath) {
                // The recorded file path is dropped here, since the caller passed it to start.
                callback.onStop();
            }

            // 20·log10(32768) is about 90.3, so -120 dBFS gives -29.7 and is clamped to 0, while
            // full scale (0 dBFS) gives about 90.3.
            @Override
            public void onVolume(double volumeDb) {
                // dBFS (-120 for silence, 0 at full scale) to dB above a one-step amplitude.
                callback.onVolumeChanged(Math.max(0, volumeDb + 20 * Math.log10(32768)));
            }

            @Override
            public void onError(String message) {
                callback.onError();
            }
        });
        recorder.startRecord(new File(path));
    }

    public void stop() {
        recorder.stopRecord();
    }

    public void release() {
        recorder.release();
    }
}
