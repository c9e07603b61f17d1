package com.solvilix;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A simple recorder for ONE parallel use.
 * It records into an AAC-encoded file, and it may renew itself when it happens to start again.
 */
public class SimpleAACRecord {
    /**
     * Passed to Listener.onFinished, which is called at most once per start.
     */
    public enum StopReason {
        INTERRUPTION, /** Something breaks up. */
        RENEWAL, /** Another record comes, and just supersedes the current one. */
        CLEANUP, /** Resource released. */
        COMMAND /** Just stop as commanded. */
    }
    public interface Listener {
        void onReady(); /** The file is now ready to use. */
        void onProgress(double duration); /** The file has now about such duration of samples. */

        /// Either the commanded stop,
        /// or some reason occurs and it has to stop itself.
        void onFinished(StopReason reason);
    }

    static {
        System.loadLibrary("SimpleEncodeAAC");
    }
    /**
     * Capture rate in Hz, mono 16-bit PCM. Progress is samples divided by this, so 24000 samples
     * report 1.5 seconds.
     */
    private static int sampleRate = 16000;

    /// 0. State

    private final Object lock = new Object();
    private HandlerThread thread = null;
    /**
     * Stays null from a thread restart until that thread's looper is prepared. While it is null,
     * dispatchNext posts nothing and waits for onLooperPrepared to retry.
     */
    private /* != null -> all mutable things are only mutated inside the thread */ Handler handler = null;
    private final Queue<Runnable> taskQueue = new ArrayDeque<>();
    /**
     * Non-null while a task is posted or running. enqueue only restarts dispatching when this is
     * null, so at most one task is in flight.
     */
    private Runnable currentTask = null; /* != null -> taskQueue is consistent only when it's null */
    /** Set by cleanup; the thread is quit once the task queue next runs empty. */
    private boolean quitWhenIdle = false;
    private AudioRecord audioRecord = null; /* != null -> buffer != null */
    private short[] buffer = null;

    /**
     * Guards `state`. Each check-and-replace of it must happen inside this lock so two finishes or
     * feeds can't interleave.
     */
    private final Object stateLock = new Object();
    private /* at least one combined access is done inside this lock */ OnceState state = null;

    /**
     * One recording session: it ties a listener to one native encoder handle. After finish it
     * ignores further input.
     */
    private static class OnceState {
        OnceState(String path, Listener listener) {
            this.listener = listener;
            this.nativeHandle = init(path);
            this.finished = false;
            this.samples = 0;
            this.recognized = false;
        }

        /**
         * Releases the native handle of a session that was dropped without finish, so the handle
         * is not held forever.
         */
        @Override
        protected void finalize() throws Throwable {
            if (!finished && nativeHandle != 0) {
                abandon(nativeHandle);
            }
            super.finalize();
        }

        /**
         * Idempotent: only the first call notifies the listener, and the listener is told before
         * the native handle is abandoned.
         */
        void finish(StopReason reason) {
            if (finished) return;
            finished = true;
            if (listener != null) {
                listener.onFinished(reason);
            }
            if (nativeHandle != 0) {
                abandon(nativeHandle);
            }
        }

        /**
         * Counts samples before encoding, so progress is reported even for a chunk that pumpin
         * does not accept.
         */
        void feed(short[] data, int count) {
            if (finished) return;
            samples += count;
            if (listener != null) {
                // `samples` is a double, so this is a fractional division, e.g. 8000 / 16000 =
                // 0.5.
                listener.onProgress(samples / sampleRate);
            }
            if (!finished) {
                // onReady fires once, on the first chunk the native side accepts.
                if (pumpin(nativeHandle, data, count)) {
                    if (!recognized) {
                        if (listener != null) {
                            listener.onReady();
                        }
                        recognized = true;
                    }
                }
            }
        }

        //// Action
        private final Listener listener;
        private final long nativeHandle;
        private boolean finished;
        /**
         * Kept as a double so the progress division keeps fractions.
         */
        private double samples;
        private boolean recognized;

        //// Internal
        private static native long init(String path);
        private static native boolean pumpin(long handle, short[] data, int count);
        private static native void abandon(long handle);
    }

    /// 1. Internal

    private void ensureThread() { // on random queue
        // Also recreates a thread that has died. The handler is cleared first so nothing is posted
        // to the dead looper.
        if (thread == null || !thread.isAlive()) {
            handler = null;
            thread = new HandlerThread("Solvilix's AudioManager") {
                @Override
                protected void onLooperPrepared() {
                    synchronized (lock) {
                        // Built inside onLooperPrepared, so it binds to this HandlerThread's
                        // looper. It is set under `lock` so dispatchNext sees it.
                        handler = new Handler();
                        dispatchNext();
                    }
                }
            };
            thread.start();
        }
    }

    /**
     * Takes the next queued task and posts it. Every task wrapper calls this again when done,
     * which keeps tasks strictly one after another.
     */
    private void dispatchNext() { // on task queue
        synchronized (lock) {
            if (quitWhenIdle && taskQueue.isEmpty()) {
                // Idle after cleanup: the thread is let go, and the next enqueue starts a new one.
                quitWhenIdle = false;
                if (thread != null) {
                    thread.quit();
                }
                thread = null;
                handler = null;
                currentTask = null;
                return;
            }
            ensureThread();
            if (handler != null) {
                currentTask = taskQueue.poll();
                if (currentTask != null) {
                    handler.post(currentTask);
                }
            } else {
                // Marking the runner idle lets the next enqueue or onLooperPrepared restart it.
                currentTask = null; // Not started yet, will retry in onLooperPrepared
            }
        }
    }

    private void enqueue(final Runnable task) { // on random queue
        synchronized (lock) {
            // The finally block keeps the queue moving even when a task throws.
            taskQueue.offer(new Runnable() { // on task queue
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        dispatchNext();
                    }
                }
            });
            if (currentTask == null) {
                dispatchNext(); // The runner has stopped, starts it
            }
        }
    }

    /** Ensures `audioRecord` valid. */
    private void ensureAudioRecord() { // on task queue
        if (audioRecord == null) {
            try {
                // The buffer is at least 1024 elements. Math.max also covers a negative error code
                // from getMinBufferSize.
                short[] b = new short[Math.max(1024, AudioRecord.getMinBufferSize(
                        sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT))];
                audioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        sampleRate,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        b.length);
                // Set only after the constructor succeeds, so a non-null audioRecord always has a
                // buffer. Any failure leaves both null.
                buffer = b;
            } catch (Throwable ignored) { }
        }
    }

    /** Just stops recording, which hopefully leaves usable data. */
    private void stopRecording() { // on task queue
        if (audioRecord != null) {
            try {
                // If stopping fails, the recorder is released entirely so the next
                // ensureAudioRecord builds a fresh one.
                audioRecord.stop();
            } catch (Throwable ignored) {
                // Failed to stop?
                releaseAudioRecord();
            }
        }
    }

    /** Clears `audioRecord` if there's any, which leaves no leftovers. */
    private void releaseAudioRecord() { // on task queue
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        // Cleared even when no recorder existed, so the buffer never outlives the recorder.
        buffer = null;
    }

    /** Tries reading AudioRecord, and schedules a READ after that. */
    private void scheduleRead() { // on random queue
        enqueue(new Runnable() { // task queue
            @Override
            public void run() {
                ensureAudioRecord();
                if (audioRecord != null) {
                    try {
                        // Only starts the recorder when it is not already recording, so later
                        // passes in the read loop skip this.
                        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                            audioRecord.startRecording();
                            // The first read after starting is discarded.
                            audioRecord.read(buffer, 0, buffer.length);
                        }
                        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            int count = audioRecord.read(buffer, 0, buffer.length);
                            // A negative count is an error code. It falls through to release the
                            // recorder and end the session with INTERRUPTION.
                            if (count >= 0) {
                                onAudioRead(count);
                                return;
                            }
                        }
                    } catch (Throwable ignored) { }
                }
                // Nothing has read? Unavailable? Something has gone wrong?
                releaseAudioRecord();
                // Runs after the recorder has been released, so the listener hears of the
                // interruption only once capture is torn down.
                interruptState();
            }
        });
    }

    /** Processes the buffer if there's associated state, then schedules the next READ. */
    private void onAudioRead(int count) {
        // Feeding under stateLock means start, stop or cleanup cannot swap or finish the session
        // partway through a chunk.
        synchronized (stateLock) {
            if (state != null) {
                // Processing is synchronous, so the buffer can be reused safely.
                state.feed(buffer, count);
                // The next READ is only scheduled after the current processing is done.
                scheduleRead();
            } else {
                // Released, and the record has not been stopped yet.
                enqueue(new Runnable() {
                    @Override
                    public void run() {
                        stopRecording();
                    }
                });
            }
        }
    }

    /** Clears internal state. */
    private void interruptState() {
        synchronized (stateLock) {
            if (state != null) {
                state.finish(StopReason.INTERRUPTION);
                state = null;
            }
        }
    }

    /// 2. External

    /**
     * Starts recording, and saves its content into a file at `path`.
     *
     * If there's ongoing record task, it will be stopped automatically.
     *
     * No error will be raised if some internal error occurs, but the listener will trigger `onFinished`.
     */
    public void start(String path, Listener listener) { // on random queue
        // The old session is finished with RENEWAL before the new one replaces it, so its listener
        // still gets onFinished.
        synchronized (stateLock) {
            if (state != null) {
                state.finish(StopReason.RENEWAL);
            }
            // Opens the native encoder for `path` while holding the lock.
            state = new OnceState(path, listener);
        }
        scheduleRead();
    }

    /**
     * Stops the record.
     *
     * No error will be raised if there's no active one.
     */
    public void stop() { // on random queue
        synchronized (stateLock) {
            if (state != null) {
                state.finish(StopReason.COMMAND);
                state = null;
            }
        }
    }

    /**
     * @return Is the record enabled currently.
     */
    public boolean isActive() { // on random queue
        synchronized (stateLock) {
            return state != null;
        }
    }

    /**
     * Finalizes and releases all resources.
     */
    public void cleanup() { // on random queue
        // The session is finished first. Releasing the recorder is queued behind any pending read
        // on the task thread.
        synchronized (stateLock) {
            if (state != null) {
                state.finish(StopReason.CLEANUP);
                state = null;
            }
        }
        enqueue(new Runnable() { // on task queue
            @Override
            public void run() {
                releaseAudioRecord();
                synchronized (lock) {
                    quitWhenIdle = true;
                }
            }
        });
    }
}
