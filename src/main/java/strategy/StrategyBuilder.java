/*
 * Builds an OkHttp EventListener.Factory that times a sample of calls. OkHttp asks the factory
 * once per call: about one call in a hundred gets its own CallTimer, and the rest get the no-op
 * listener. Only "strategy_random" is accepted.
 */
package strategy;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Random;

import logging.Logger;
import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Builds the listener factory that logs how long calls take. The strategy picks the calls:
 * "strategy_random" times a random one in a hundred.
 */
public class StrategyBuilder {
    private static final int SAMPLE_PERCENT = 1;

    public EventListener.Factory withStrategy(String strategy) {
        if (!"strategy_random".equals(strategy)) {
            // Any other name, including null, throws here when the factory is built, not when a
            // call is made.
            throw new IllegalArgumentException("unknown strategy: " + strategy);
        }
        final Random random = new Random();
        // nextInt(100) yields 0..99, so "< 1" matches only 0, a 1% chance. One Random is shared
        // across all calls.
        return call -> random.nextInt(100) < SAMPLE_PERCENT ? new CallTimer() : EventListener.NONE;
    }

    private static class CallTimer extends EventListener {
        /**
         * Each timer belongs to a single call, so this start time is never shared between calls.
         */
        private long startNs;

        @Override
        public void callStart(@NonNull Call call) {
            startNs = System.nanoTime();
        }

        @Override
        public void callEnd(@NonNull Call call) {
            log(call, "done");
        }

        @Override
        public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
            log(call, "failed");
        }

        private void log(Call call, String outcome) {
            // Nanoseconds divided by 1,000,000 give whole milliseconds, truncated: 2,499,999 ns
            // logs as 2 ms.
            long ms = (System.nanoTime() - startNs) / 1000000;
            // Logs only the encoded path, without host or query.
            Logger.info("SBClient", call.request().url().encodedPath() + " " + outcome + " in " + ms + " ms");
        }
    }
}
