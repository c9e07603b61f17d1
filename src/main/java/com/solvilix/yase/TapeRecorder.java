/*
 * Records from an audio source into a Tape on a SerialExecutor thread and reports to a
 * RecordingListener on the main looper. startRecording queues a start step that opens and starts
 * an AudioRecord and then queues a read step. After each accepted burn, the read step queues
 * itself again through tryToJoin, so reading loops on the executor thread but yields to other
 * queued tasks. stopRecording queues a hardware stop carrying a wax object. The next read step
 * finds that task waiting, seals the tape and hands the wax to onSealing as the reason. The
 * hardware fields are used only inside tasks on the executor thread.
 */
package com.solvilix.yase;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 语音录制器.
 *
 * 注意 <ol>
 *     <li>一般情况下 {@code audioSource} 使用 {@link MediaRecorder.AudioSource#MIC}</li>
 *     <li>监听所有 {@link RecordingListener} 接口方法.</li>
 * </ol>
 * */
final public class TapeRecorder {
    /**
     * Sentinel reasons given to onSealing: one for a read error, one for burn returning false.
     * Listeners can tell them apart by identity.
     */
    final public static Object
            ON_EXCEPTION_WAX = new Object(),
            ON_CONDITION_WAX = new Object();
    final private int mAudioSource;
    final private Handler mMainHandler;
    final private SerialExecutor mThread;
    /**
     * mHardware and mRdBuffer are set together and cleared together. Null means not prepared or
     * already released.
     */
    private AudioRecord mHardware = null;
    private short[] mRdBuffer = null;
    private void prepareHardware() {
        if (this.mHardware == null) {
            try {
                // getMinBufferSize returns a byte count or a negative error code, so the floor of
                // 512 covers errors. A result of 3840 gives a 3840-short buffer, which is twice
                // that many bytes.
                final int minBufferSize = Math.max(
                        512,
                        AudioRecord.getMinBufferSize(Tape.SampleRate(), Tape.ChannelConfig, Tape.SampleFormat)
                );
                final short[] rdBuffer = new short[minBufferSize];
                final AudioRecord hardware = new AudioRecord(
                        this.mAudioSource,
                        Tape.SampleRate(),
                        Tape.ChannelConfig,
                        Tape.SampleFormat,
                        minBufferSize
                );
                this.mHardware = hardware;
                this.mRdBuffer = rdBuffer;
            } catch (Throwable thr) {
                releaseHardware();
            }
        }
    }
    private void releaseHardware() {
        if (this.mHardware != null) {
            this.mHardware.release();
        }
        this.mHardware = null;
        this.mRdBuffer = null;
    }
    private boolean startHardware() {
        prepareHardware();
        if (this.mHardware != null) {
            try {
                // Recording is started only if it is not already running, so a later start reuses
                // running hardware.
                if (this.mHardware.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    this.mHardware.startRecording();
                }
                // The state is checked again rather than trusting startRecording. If it is still
                // not recording, the hardware is released and false is returned.
                if (this.mHardware.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    return true;
                }
            } catch (Throwable thr) {}
            releaseHardware();
        }
        return false;
    }
    private void stopHardware() {
        if (this.mHardware != null) {
            try {
                this.mHardware.stop();
            } catch (Throwable thr) {
                // After a failed stop the hardware is released, so the next start builds a new
                // AudioRecord.
                releaseHardware();
            }
        }
    }
    public void dispose() {
        // Release runs as the executor's last task. After it, the executor refuses tasks, so
        // startRecording returns false.
        this.mThread.executeThenQuit(new Runnable() {
            @Override
            public void run() {
                releaseHardware();
            }
        });
    }
    public boolean startRecording(@NonNull final Tape tape, @NonNull final RecordingListener listener) {
        final Runnable mainAction = new Runnable() {
            @Override
            public void run() {
                // AudioRecord.read returns a negative error code on failure, and that path seals
                // with ON_EXCEPTION_WAX.
                final int shorts = mHardware.read(mRdBuffer, 0, mRdBuffer.length);
                if (shorts < 0) {
                    tape.burnSealingWax();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSealing(tape, ON_EXCEPTION_WAX);
                        }
                    });
                } else if (tape.burn(mRdBuffer, 0, shorts)) {
                    // When nothing else waits, this same read step is queued again and null is
                    // returned. Otherwise the waiting task, such as a stopRecording stop, is
                    // returned and the loop ends here. That task then runs and stops the hardware.
                    final SerialExecutor.UserInfoCarrier userInfoCarrier = mThread.tryToJoin(this);
                    if (userInfoCarrier == null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onBurning(tape);
                            }
                        });
                    } else {
                        // The tape is sealed before the post, so the listener sees a sealed tape.
                        tape.burnSealingWax();
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSealing(tape, userInfoCarrier.getUserInfo());
                            }
                        });
                    }
                } else {
                    // The stop is queued only if no other task is waiting. tryToJoin returns
                    // without queuing otherwise.
                    mThread.tryToJoin(new Runnable() {
                        @Override
                        public void run() {
                            stopHardware();
                        }
                    });
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSealing(tape, ON_CONDITION_WAX);
                        }
                    });
                }
            }
        };
        // Returns false once dispose has ended the executor, and the listener then gets no
        // callback.
        return this.mThread.executeOrNot(new Runnable() {
            @Override
            public void run() {
                if (startHardware()) {
                    // If a task such as an earlier stop is already waiting, no read loop begins
                    // and the listener is told the start was skipped.
                    if (mThread.tryToJoin(mainAction) == null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.succeededInStartingRecording(tape);
                            }
                        });
                    } else {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.skippedInStartingRecording(tape);
                            }
                        });
                    }
                } else {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.failedInStartingRecording(tape);
                        }
                    });
                }
            }
        });
    }
    /**
     * The wax rides on the task as userInfo, and a running read loop passes it to onSealing. It
     * may be null. With no recording running, this only stops the hardware.
     */
    public void stopRecording(@Nullable final Object wax) {
        this.mThread.executeOrNot(new Runnable() {
            @Override
            public void run() {
                stopHardware();
            }
        }, wax);
    }
    public TapeRecorder(final int audioSource) {
        this.mAudioSource = audioSource;
        // Bound to the main looper, so every listener callback runs on the main thread.
        this.mMainHandler = new Handler(Looper.getMainLooper());
        this.mThread = new SerialExecutor(TapeRecorder.class.getName());
    }
    public TapeRecorder() {
        this(MediaRecorder.AudioSource.MIC);
    }
    @MainThread
    public interface RecordingListener {
        void failedInStartingRecording(@NonNull final Tape tape);
        void succeededInStartingRecording(@NonNull final Tape tape);
        void skippedInStartingRecording(@NonNull final Tape tape);
        void onBurning(@NonNull final Tape tape);
        void onSealing(@NonNull final Tape tape, @Nullable final Object why);
    }
}
