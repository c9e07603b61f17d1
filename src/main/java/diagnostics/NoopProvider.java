/*
 * Supplies a diagnostics provider that does nothing: its factory creates reporters that drop every
 * report and listener and always say diagnostics are unavailable.
 */
package diagnostics;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 诊断库的空实现
 */
public class NoopProvider implements Provider {

    @NonNull
    @Override
    public Factory getFactory() {
        // A new factory, and from it a new reporter, is created on each call; none of them holds
        // state.
        return new NoopFactory();
    }

    public static class NoopFactory implements Factory {

        @NonNull
        @Override
        public Reporter create() {
            return new NoopReporter();
        }
    }

    public static class NoopReporter implements Reporter {

        @Override
        public void report(Context context, String activityTag, String ownerId, List<String> extraList) {
            // pass, noop implementation
        }

        @Override
        public boolean isAvailable(Context context) {
            // Always false, so a caller that checks isAvailable before reporting will not report.
            return false;
        }

        @Override
        public void addListener(ReportListener listener) {
            // pass, noop implementation
        }
    }
}
