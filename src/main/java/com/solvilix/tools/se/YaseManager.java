/*
 * Runs one record-and-grade session at a time on top of the yase library. init must come first to
 * create the recorder and the grader factory. A start parses the task JSON, builds a grader for
 * its text and begins recording onto a CancellableTape. The recorder reports back through
 * RecordingCallbacks. That class queues tape binding and final grading on a per-session serial
 * thread and, when recording seals, writes an AAC file. All listener events are posted to the main
 * looper. stop and cancel differ only in the token object handed to the recorder, which onSealing
 * compares by identity.
 */
package com.solvilix.tools.se;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.yase.GraderFactory;
import com.solvilix.yase.SerialExecutor;
import com.solvilix.yase.Tape;
import com.solvilix.yase.TapeRecorder;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class YaseManager {
    /**
     * onSealing compares the object it receives against these tokens by identity. The stop token
     * ends the session normally with manual set to true, while the cancel token reports a cancel
     * and skips writing the file.
     */
    private static final Object stopToken = new Object();
    private static final Object cancelToken = new Object();
    private Context context;
    private Handler handler;
    private EngineListener listener;
    /**
     * Set by notifyStarted and cleared by every terminal notification. This is narrower than
     * working, which also covers grading after recording stops.
     */
    private boolean recording = false;
    private TapeRecorder recorder = null;
    private GraderFactory graderFactory = null;
    private GraderFactory.Grader grader = null;
    private RecordingCallbacks recordingCallbacks = new RecordingCallbacks();
    private EngineTask task;

    /**
     * Receives the recorder's callbacks. Grader work goes onto a SerialExecutor created for each
     * session, so progress bindings and the final resolve run in submission order, off the
     * recorder's thread.
     */
    private class RecordingCallbacks implements TapeRecorder.RecordingListener {
        SerialExecutor executor = null;
        /**
         * Set when a recording is handed to the recorder, cleared if the start fails or is
         * skipped, otherwise cleared only after the final grading task. isBusy reports it to
         * reject overlapping starts.
         */
        boolean working = false;

        /**
         * No executor exists at this point, so the tape is disposed directly. Clearing working
         * lets a new start be accepted.
         */
        public void failedInStartingRecording(@NonNull Tape tape) {
            log("failedInStartingRecording: ");
            tape.dispose();
            working = false;
            notifyError(new EngineError(EngineError.CODE_FAILED_START, "start failed"));
        }

        public void skippedInStartingRecording(@NonNull Tape tape) {
            log("skippedInStartingRecording: ");
            tape.dispose();
            working = false;
            notifyError(new EngineError(EngineError.CODE_SKIP_START, "start skipped"));
        }

        public void succeededInStartingRecording(@NonNull Tape tape) {
            log("succeededInStartingRecording: ");
            notifyStarted();
            // A fresh executor is created for each successful start. The executeThenQuit call in
            // onSealing ends it after the final task.
            this.executor = new SerialExecutor("Grader Thread");
            this.executor.execute(new Runnable() {
                public void run() {
                    RecordingCallbacks.this.working = true;
                }
            });

        }

        @Override
        public void onBurning(final @NonNull Tape tape) {
            log("onBurning: ");
            // A negative value means the CancellableTape was disposed. Otherwise, for example, 1.5
            // seconds is reported as 1500 ms.
            log("progress: " + tape.seconds());
            if (tape.seconds() >= 0) {
                notifyRecording((long) (1000 * tape.seconds()));
            }
            // The bind runs later on the grader thread, so seconds() is checked again there. By
            // that time the tape may already be disposed.
            this.executor.execute(new Runnable() {
                public void run() {
                    log("bindTape: " + tape.seconds());
                    if (tape.seconds() >= 0) {
                        grader.bindTape(tape);
                    }
                }
            });
        }

        public void onSealing(final @NonNull Tape tape, final @Nullable Object object) {
            log("onSealing: ");
            final boolean ok;
            // ON_EXCEPTION_WAX marks a recorder failure. It yields an error and no grade.
            if (object == TapeRecorder.ON_EXCEPTION_WAX) {
                notifyError(new EngineError(EngineError.CODE_EXCEPTION, "unknown error"));
                ok = false;
            } else if (object == YaseManager.cancelToken) {
                notifyCancel();
                ok = false;
            } else {
                // Overflow of the total or pause limit is only logged. It does not change whether
                // the file is written or graded.
                if (tape.isPauseDurationOverflowed()) {
                    log("isPauseDurationOverflowed");
                }

                if (tape.isTotalDurationOverflowed()) {
                    log("isTotalDurationOverflowed");
                }

                // An empty recordPath counts as a write failure and leads to CODE_FAIL_WRITE_FILE
                // with no grade. onEnd comes before onGrade, and a user stop sets manual to true.
                if (!task.recordPath.isEmpty()
                        && tape.writeNormalizedLoudnessDataToAACFile(new File(task.recordPath))) {
                    notifyEnd(object == YaseManager.getStopToken());
                    ok = true;
                } else {
                    notifyError(new EngineError(EngineError.CODE_FAIL_WRITE_FILE, "write file failed"));
                    log("write file failed");
                    ok = false;
                }
            }

            // This is the last task for the executor, which quits afterwards. Grading runs only
            // when ok is true, but unbinding, disposing the tape and clearing working happen on
            // every path.
            this.executor.executeThenQuit(new Runnable() {
                public void run() {
                    if (ok) {
                        grader.bindTape(tape);
                        GraderFactory.Grade result = grader.resolve();
                        if (result == null) {
                            log("result == null");
                            reportGrade(null);
                        } else {
                            log("score: " + ((int) result.global()));
                            reportGrade(result);
                        }
                    }

                    // The tape is unbound before it is disposed, so the grader keeps no reference
                    // to a released tape.
                    grader.bindTape(null);
                    tape.dispose();

                    working = false;
                }
            });
        }
    }

    public YaseManager(Context context) {
        this.context = context;
        // Binding the Handler to the main looper means every listener callback runs on the UI
        // thread, in the order it was posted.
        this.handler = new Handler(Looper.getMainLooper());
    }

    static Object getStopToken() {
        return stopToken;
    }

    private void log(String msg) {
        Log.d("YaseManager", msg);
    }

    /**
     * Builds the listener result from the grader's reference text and its districts. When result
     * is null, the score and per-phrase scores keep the defaults set by EngineResult, and only
     * text and index bounds are filled.
     */
    private void reportGrade(GraderFactory.Grade result) {
        EngineResult res = new EngineResult();
        if (result != null) {
            res.score = result.global();
        }

        res.sentence = grader.text();

        for (int i = 0; i < grader.countOfDistricts(); i++) {
            EngineResult.PhraseResult entry = new EngineResult.PhraseResult();
            entry.startIndex = grader.lowerBoundOfDistrict(i);
            entry.endIndex = grader.upperBoundOfDistrict(i);
            entry.phrase = grader.text(i);
            if (result != null) {
                // A district score of 0.75 marks the phrase correct, while 0.5 does not. Exactly
                // 0.6 counts as correct.
                entry.isCorrect = result.district(i) >= 0.6;
                entry.gopOfPhrase = result.district(i);
            }

            res.phraseResults.add(entry);
        }

        notifyGrade(res);
    }

    /**
     * Each notify method updates recording at once on the calling thread and defers the listener
     * call. The listener field is read when the post runs, so after destroy nulls it, pending
     * events are dropped.
     */
    private void notifyCancel() {
        recording = false;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel(task);
                }
            }
        });
    }

    private void notifyEnd(boolean manual) {
        recording = false;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEnd(task, manual);
                }
            }
        });
    }

    private void notifyError(final EngineError error) {
        recording = false;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(task, error);
                }
            }
        });
    }

    private void notifyGrade(final EngineResult result) {
        recording = false;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGrade(task, result);
                }
            }
        });
    }

    private void notifyStarted() {
        recording = true;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStarted(task);
                }
            }
        });
    }

    private void notifyRecording(final long duration) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecording(duration);
                }
            }
        });
    }

    public void startRecording(@NonNull EngineTask data,
                               @Nullable EngineListener listener,
                               float pauseDuration) {
        // A busy manager rejects the request synchronously, on the caller's thread, and leaves the
        // current task and listener untouched.
        if (isBusy()) {
            if (listener != null) {
                listener.onError(data, new EngineError(EngineError.CODE_CANCEL_START_STILL_WORKING, "start cancel still working"));
            }
            return;
        }

        // The task and listener are replaced before validation, so an invalid-input error goes to
        // the new listener.
        this.task = data;
        this.listener = listener;

        try {
            JSONObject json = new JSONObject(data.data);
            // Missing or empty text, or unparseable JSON, reports CODE_INVALID_INPUT through the
            // posted listener before any recording starts.
            if (json.get("text") == null ||
                    json.get("text").toString().isEmpty()) {
                log("startRecord: invalid data");
                notifyError(new EngineError(EngineError.CODE_INVALID_INPUT, "invalid json data"));
                return;
            } else {
                String refSentence = json.get("text").toString();

                // graderFactory is only created by init, so init must have run before any start.
                grader = graderFactory.getGrader(refSentence, data.data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyError(new EngineError(EngineError.CODE_INVALID_INPUT, "invalid json data"));
            return;
        }
        log("startRecord: " + data.data);
        // 缓冲多 20 %
        float T = (((float) data.durationMs / 1000.0f)) * 1.2f;

        CancellableTape tape = new CancellableTape(T, 2.0f);
        // working is set before the recorder starts, so isBusy is true immediately. It is cleared
        // by a failed or skipped start, or by the final grading task.
        recordingCallbacks.working = true;
        recorder.startRecording(tape, recordingCallbacks);
    }

    public void stop() {
        // The stop token makes onSealing write the file, report onEnd with manual true, and then
        // grade.
        recorder.stopRecording(getStopToken());
    }

    public void cancel() {
        // The cancel token makes onSealing report a cancel. The tape is disposed without writing a
        // file or grading.
        recorder.stopRecording(cancelToken);
    }

    /**
     * Releases the recorder and the grader factory created by init, so it must run after init and
     * before no further use. Listener events that are still queued are discarded once the listener
     * is nulled.
     */
    public void destroy() {
        recorder.dispose();
        graderFactory.dispose();
        this.context = null;
        this.listener = null;
        log("destroy yase");

    }

    /**
     * Must run before start, stop, cancel or destroy, each of which uses the recorder or the
     * factory created here.
     */
    public void init() {
        recorder = new TapeRecorder(0);
        graderFactory = new GraderFactory(context);
        log("init yase");

    }

    /**
     * Unlike isRecording, this stays true after recording stops, until the grading task on the
     * grader thread finishes.
     */
    public boolean isBusy() {
        return this.recordingCallbacks.working;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Delegates to startRecording with a pause value of 1.0f.
     */
    public void start(@NonNull EngineTask engineTask, @Nullable EngineListener listener) {
        startRecording(engineTask, listener, 1.0f);
    }
}
