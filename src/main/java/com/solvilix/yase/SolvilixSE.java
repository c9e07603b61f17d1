/*
 * Singleton that records microphone audio and streams it into a native session. start calls
 * prepare, which creates the native engine once and queues recorder creation, then native fire
 * opens a receiver, and haltForRenewal makes it the current OnceState and starts reading. All
 * AudioRecord work runs as queued tasks on one HandlerThread, one at a time in FIFO order, with
 * the queue guarded by audioStateSync. Each read hands its samples to the current session under
 * haltStateSync, then queues the next read, or a stop once no live session takes them. stop,
 * cleanup and recording failures end the session through OnceState.halt.
 */
package com.solvilix.yase;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

public class SolvilixSE {

    private static SolvilixSE sharedInstance = null;

    /**
     * Returns the single instance; only the first caller's Context supplies the assets and files
     * dir, and Contexts passed later are ignored.
     */
    public static SolvilixSE sharedEngine(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new SolvilixSE(context);
        }
        return sharedInstance;
    }

    static {
        // Loads the YASE library when the class is initialized, before any of its native methods
        // can run.
        System.loadLibrary("YASE");
    }

    /**
     * Zero means no engine; init and abandon keep it in step, so the engine is created once per
     * prepare/cleanup cycle.
     */
    private long nativeHandle;

    private final AssetManager assetManager;

    /**
     * Both cache paths lie in the app's files dir and are passed to every fire call.
     */
    private final File rawFile;

    private final File nmlFile;

    // 保护录音线程相关状态: audioRecordHandler, audioRecordRunLooper, 任务队列和当前任务
    private final Object audioStateSync = new Object();

    private SolvilixSE(Context context) {
        this.nativeHandle = 0;
        this.assetManager = context.getAssets();
        this.rawFile = new File(context.getFilesDir(), "yase_voice_cache.raw");
        this.nmlFile = new File(context.getFilesDir(), "yase_voice_cache.nml");
        // 开启录音线程
        this.ensureAudioRecordRunLooper();
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the engine when cleanup never ran before collection.
        if (this.nativeHandle != 0) {
            SolvilixSE.abandon(this.nativeHandle);
        }
        super.finalize();
    }

    /**
     * Solvilix's SE Native Interface : init - fire - abandon, 完成后请调用 abandon 关闭, 避免内存泄露
     * */

    private static native long init(AssetManager assetManager);

    private static native void abandon(long handle);

    private static native long fire(
            long handle, String baseUrl, String rawPath, String nmlPath,
            String text, Timer alive, Timer renew, CompletionListener listener
    );

    /**
     * 原生引擎句柄的创建与释放, 仅在 nativeHandle 状态变化时调用原生接口
     * */
    private void init() {
        // Repeated prepare or start calls reuse the existing engine handle.
        if (this.nativeHandle == 0) {
            this.nativeHandle = SolvilixSE.init(this.assetManager);
        }
    }
    // 释放原生引擎句柄
    private void abandon() {
        if (this.nativeHandle != 0) {
            SolvilixSE.abandon(this.nativeHandle);
            // Zeroing lets a later prepare create a fresh engine after cleanup.
            this.nativeHandle = 0;
        }
    }

    /**
     * 由原生引擎回调的计时器
     * */
    public interface Timer {
        void update(double duration);
    }

    /**
     * AudioRecord 创建后重复使用;
     * 初始化/读取/停止/释放 都在独立的录音线程中串行异步处理.
     * */

    /**
     * 录音任务队列
     * - 任务在 HandlerThread 上按 FIFO 顺序逐个执行;
     * - 线程不存活时重新创建
     * */

    private Handler audioRecordHandler;

    private HandlerThread audioRecordRunLooper = null;

    /**
     * Holds wrapped tasks; the head is polled only when the running task finishes or when the
     * queue is idle.
     */
    private final Queue<Runnable> audioRecordTasks = new ArrayDeque<>();
    // 当前已投递的任务, null 表示空闲
    private Runnable activedAudioRecordTask = null;

    private void ensureAudioRecordRunLooper() {
        // A dead or missing thread is replaced, and the handler is cleared first so
        // loopAudioRecordTasks cannot post to the old looper before onLooperPrepared sets a new
        // one.
        if (this.audioRecordRunLooper == null || !this.audioRecordRunLooper.isAlive()) {
            // 再次启动之前重置,
            this.audioRecordHandler = null;
            this.audioRecordRunLooper = new HandlerThread("Solvilix's AudioManager") {
                @Override
                protected void onLooperPrepared() {
                    // onLooperPrepared runs on the new thread, so new Handler() binds to its
                    // looper, and the lock keeps other threads from queuing work against a
                    // half-set handler.
                    synchronized (audioStateSync) {
                        // 初始化 Handler Looper
                        SolvilixSE.this.audioRecordHandler = new Handler();
                        // 执行已排队的任务
                        SolvilixSE.this.loopAudioRecordTasks();
                    }
                }
            };
            this.audioRecordRunLooper.start();
        }
    }

    private void loopAudioRecordTasks() {
        synchronized (this.audioStateSync) {
            // 确保录音线程存活
            this.ensureAudioRecordRunLooper();
            if (this.audioRecordHandler != null) {
                // An empty queue makes this null, marking the queue idle so the next
                // queueAudioRecordTask dispatches at once.
                this.activedAudioRecordTask = this.audioRecordTasks.poll();
                if (this.activedAudioRecordTask != null) {
                    this.audioRecordHandler.post(this.activedAudioRecordTask);
                }
            } else {
                // handler 尚未就绪, 标记为空闲, 待 onLooperPrepared 时再调度
                this.activedAudioRecordTask = null;
            }
        }
    }

    private void queueAudioRecordTask(final Runnable task) {
        synchronized (this.audioStateSync) {
            // The wrapper dispatches the next task in finally even if this one throws. Example:
            // while A runs and B is queued, A's finally polls and posts B; when B ends the poll
            // returns null and the queue goes idle.
            this.audioRecordTasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        // 执行完毕后调度下一个任务
                        SolvilixSE.this.loopAudioRecordTasks();
                    }
                }
            });
            // 空闲时立即调度
            if (SolvilixSE.this.activedAudioRecordTask == null) {
                // If the thread is not ready, loopAudioRecordTasks only marks the queue idle, and
                // onLooperPrepared dispatches the task later.
                SolvilixSE.this.loopAudioRecordTasks();
            }
        }
    }

    /**
     * 录音器及其读取缓冲区, 只在录音线程中访问
     * */

    private AudioRecord audioRecord = null;

    /**
     * Holds 16-bit samples; it is replaced and cleared together with audioRecord.
     */
    private short[] readBuffer = null;

    private void prepareAudioRecord() {
        // 懒加载, 已创建时跳过
        if (this.audioRecord == null) {
            try {
                // Solvilix's Audio Translator :
                // - Format 16k Frequency 16Bits (Meaning To Store) Mono Channel PCM
                int minSize = AudioRecord.getMinBufferSize(
                        Constants.AUDIO_SAMPLERATE, Constants.AUDIO_CHANNELCONFIG_IN, Constants.AUDIO_DATAFORMAT
                );
                // Calculating NEW Cache Size
                int minBufferSize = minSize + Constants.AUDIO_SAMPLES_COUNT;

                // If construction throws, the catch below leaves both fields null, and
                // squeezeAudioRecord then treats the missing recorder as a recording failure.
                AudioRecord tmpAudioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        Constants.AUDIO_SAMPLERATE,
                        Constants.AUDIO_CHANNELCONFIG_IN,
                        Constants.AUDIO_DATAFORMAT,
                        minBufferSize
                );

                short[] tmpReadBuffer = new short[minBufferSize];

                // 全部创建成功后再赋值
                this.audioRecord = tmpAudioRecord;
                this.readBuffer = tmpReadBuffer;

            } catch (Throwable throwable) {
                // 创建失败时保持未初始化, 由调用方检查 audioRecord
            }
        }
    }

    private void stopAudioRecord() {
        if (this.audioRecord != null) {
            try {
                // If stop throws, the recorder is released, so the next prepareAudioRecord builds
                // a new one.
                this.audioRecord.stop();
            } catch (Throwable throwable) {
                this.releaseAudioRecord();
            }
        }
    }

    private void releaseAudioRecord() {
        if (this.audioRecord != null) {
            this.audioRecord.release();
        }
        // Clearing both fields makes the next prepareAudioRecord recreate the recorder and the
        // buffer.
        this.audioRecord = null;
        this.readBuffer = null;
    }

    private void squeezeAudioRecord() {
        // Each task does one read. On success onSqueezed queues the next read, so recording runs
        // as a chain of tasks that other queued tasks, such as cleanup, can interleave with.
        queueAudioRecordTask(new Runnable() {
            @Override
            public void run() {
                SolvilixSE.this.prepareAudioRecord();
                // 在录音线程中串行执行, 无需额外加锁
                if (SolvilixSE.this.audioRecord != null) {
                    try {
                        if (SolvilixSE.this.audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                            SolvilixSE.this.audioRecord.startRecording();
                            // The samples from this first read after startRecording are
                            // overwritten by the next read and never passed on.
                            SolvilixSE.this.audioRecord.read(SolvilixSE.this.readBuffer, 0, SolvilixSE.this.readBuffer.length);
                        }
                        if (SolvilixSE.this.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            int readShorts = SolvilixSE.this.audioRecord.read(SolvilixSE.this.readBuffer, 0, SolvilixSE.this.readBuffer.length);
                            // A negative count is an AudioRecord error code. Like an exception or
                            // a recorder that does not enter recording, it falls through to
                            // release and interruption.
                            if (readShorts >= 0) {
                                SolvilixSE.this.onSqueezed(readShorts);
                                return;
                            }
                        }
                    } catch (Throwable throwable) {

                    }
                }
                // 录音失败: 释放录音器并中断当前会话
                SolvilixSE.this.releaseAudioRecord();
                // Ends the current session with INTERRUPTION.
                SolvilixSE.this.haltForInterruption();
            }
        });
    }

    /**
     * 在某一次 Squeeze 结束之后, 继续处理 Pumpin Task
     * */
    private void onSqueezed(int reading) {
        // 有可能在读取动作发生的时候, OnceState 已经被 cleanup 或者 halt 掉, 必须检查状态
        synchronized (this.haltStateSync) {
            // Holding haltStateSync keeps a halt from running between the null check and pumpin.
            // pumpin returns false for a halted session or a zero receiver, which ends the chain
            // with a queued stop.
            if (currentState != null && currentState.pumpin(this.readBuffer, reading)) {
                this.squeezeAudioRecord();
            } else {
                queueAudioRecordTask(new Runnable() {
                    @Override
                    public void run() {
                        SolvilixSE.this.stopAudioRecord();
                    }
                });
            }
        }
    }

    /**
     * 当前会话状态, 由 haltStateSync 保护
     * */
    private final Object haltStateSync = new Object();

    /**
     * Null means no session. haltForRenewal replaces it, and the other halt methods clear it.
     */
    private OnceState currentState = null;

    /**
     * One session around a native receiver handle. Because halted changes only once, halt notifies
     * the listener and abandons the receiver at most once, and finalize abandons the receiver only
     * if halt never did.
     */
    private static class OnceState {

        private final HaltListener haltListener;
        private final long receiverHandle;
        private boolean halted;

        OnceState(HaltListener haltListener, long receiverHandle) {
            this.haltListener = haltListener;
            this.receiverHandle = receiverHandle;
            this.halted = false;
        }

        @Override
        protected void finalize() throws Throwable {
            if (!this.halted && this.receiverHandle != 0) {
                OnceState.abandon(this.receiverHandle);
            }
            super.finalize();
        }

        void halt(HaltType haltType, Object info) {
            if (!this.halted) {
                this.halted = true;
                if (this.haltListener != null) {
                    // The listener runs before the receiver is abandoned and while the caller
                    // holds haltStateSync.
                    this.haltListener.onHalt(haltType, info);
                }
                if (this.receiverHandle != 0) {
                    OnceState.abandon(this.receiverHandle);
                }
            }
        }

        boolean pumpin(short[] readBuffer, int readShorts) {
            // The method has no lock of its own; onSqueezed calls it while holding haltStateSync.
            if (!halted && this.receiverHandle != 0) {
                OnceState.pumpin(this.receiverHandle, readBuffer, readShorts);
                return true;
            }
            return false;
        }

        private static native void pumpin(long handle, short[] shorts, int size);

        private static native void abandon(long handle);

    }

    private void haltForInterruption() {
        synchronized (this.haltStateSync) {
            if (this.currentState != null) {
                this.currentState.halt(HaltType.INTERRUPTION, null);
                this.currentState = null;
            }
        }
    }

    private void haltForCommand(Object info) {
        synchronized (this.haltStateSync) {
            if (this.currentState != null) {
                this.currentState.halt(HaltType.COMMAND, info);
                this.currentState = null;
            }
        }
    }

    /**
     * Unlike the other halt methods, this replaces the session instead of clearing it. A zero
     * receiver from fire still becomes the current session but starts no reading, so the next read
     * attempt is never made.
     */
    private void haltForRenewal(HaltListener haltListener, long receiverHandleValue) {
        synchronized (this.haltStateSync) {
            // 中止旧会话
            if (this.currentState != null) {
                this.currentState.halt(HaltType.RENEWAL, null);
            }
            this.currentState = new OnceState(haltListener, receiverHandleValue);
        }
        if (receiverHandleValue != 0) {
            this.squeezeAudioRecord();
        }
    }

    private void haltForCleanup() {
        synchronized (this.haltStateSync) {
            if (this.currentState != null) {
                this.currentState.halt(HaltType.CLEANUP, null);
                this.currentState = null;
            }
        }
    }

    /**
     * Solvilix's SE API
     * */
    public void prepare() {
        // init runs on the calling thread, but recorder creation is only queued and may finish
        // after this returns.
        this.init();
        queueAudioRecordTask(new Runnable() {
            @Override
            public void run() {
                SolvilixSE.this.prepareAudioRecord();
            }
        });
    }

    public void cleanup() {
        // The session is halted first, so any read still queued finds no session and queues a
        // stop. The release is queued behind those reads, while the engine below is freed at once
        // on the calling thread.
        this.haltForCleanup();
        // 在录音线程中释放 AudioRecord
        queueAudioRecordTask(new Runnable() {
            @Override
            public void run() {
                SolvilixSE.this.releaseAudioRecord();
            }
        });
        // 释放原生引擎
        this.abandon();
    }

    public void stop(Object info) {
        // Only ends the session. The recorder is stopped once the next read finds no session, and
        // the engine stays alive.
        this.haltForCommand(info);
    }

    /**
     * fire runs before haltForRenewal, so the new native session exists while the old one is still
     * current; the old one is then halted with RENEWAL.
     */
    public void start(String baseUrl, String insertText, Timer alive, Timer renew, HaltListener haltListener, CompletionListener completionListener) {
        // 确保引擎和录音器已就绪
        this.prepare();
        // 开始新的会话, 并中止旧会话
        this.haltForRenewal(
                haltListener,
                SolvilixSE.fire(
                        this.nativeHandle, baseUrl, this.rawFile.getAbsolutePath(), this.nmlFile.getAbsolutePath(),
                        insertText, alive, renew, completionListener
                )
        );
    }

}
