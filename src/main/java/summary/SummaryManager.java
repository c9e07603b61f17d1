/*
 * Each owner gets its own TraceLogger from newTicker, and start and stop bracket an active
 * stretch. stop hands the stretch's whole seconds to upload. upload posts them on the io scheduler
 * and delivers the day summary that comes back on the main thread, to every registered listener,
 * so listeners may touch views. LISTENERS is static and shared by every ticker in the process. A
 * failed upload is only logged, so that stretch's seconds are not counted.
 */
package summary;

import android.os.SystemClock;

import com.solvilix.base.android.AppContext;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.model.UserDailySummary;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import logging.Logger;
import naming.Named;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * Study-time bookkeeping: each screen or player times its active stretches with a TraceLogger;
 * every finished stretch is uploaded as used time of its mode, and the day's summary the server
 * answers with goes to the listeners.
 */
public final class SummaryManager {

    public interface SummaryListener {
        void onSummaryUpdated(UserDailySummary summary);
    }

    /**
     * Copy-on-write, so a listener may add or remove itself while onSummaryUpdated is being
     * delivered, and a listener added twice is still called once.
     */
    private static final Set<SummaryListener> LISTENERS = new CopyOnWriteArraySet<>();

    private SummaryManager() {
    }

    public static void addListener(SummaryListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(SummaryListener listener) {
        LISTENERS.remove(listener);
    }

    /**
     * mode is the study kind the server counts the time under (1 lesson listening, 2 listening
     * practice, 4 speaking practice).
     */
    public static TraceLogger newTicker(int mode, Named owner) {
        return new TraceLogger(mode, owner.getName());
    }

    static void upload(int mode, long seconds) {
        ExtensiveService.getInstance(AppContext.getContext())
                .uploadUsedTime(new ExtensiveApi.UsedTimeReq(seconds, mode))
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.main())
                .subscribe(summary -> {
                    for (SummaryListener listener : LISTENERS) {
                        listener.onSummaryUpdated(summary);
                    }
                }, e -> Logger.warn("SummaryManager", "upload used time failed", e));
    }

    public static final class TraceLogger {
        private final int mode;
        private final String owner;
        /**
         * -1 marks that no stretch is running; otherwise it holds elapsedRealtime at start, a
         * clock that keeps counting in deep sleep and ignores wall-clock changes.
         */
        private long startedAt = -1;

        TraceLogger(int mode, String owner) {
            this.mode = mode;
            this.owner = owner;
        }

        /** Starts a stretch; a second start before stop keeps the first start time. */
        public void start(String reason) {
            Logger.debug("SummaryManager", owner + " start: " + reason);
            if (startedAt < 0) {
                startedAt = SystemClock.elapsedRealtime();
            }
        }

        /** Ends the running stretch and uploads its whole seconds, if any. */
        public void stop(String reason) {
            Logger.debug("SummaryManager", owner + " stop: " + reason);
            if (startedAt < 0) {
                return;
            }
            // Integer division drops the part second: 2,900 ms gives 2, and 800 ms gives 0, which
            // resets the logger without an upload.
            long seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000;
            startedAt = -1;
            if (seconds > 0) {
                upload(mode, seconds);
            }
        }
    }
}
