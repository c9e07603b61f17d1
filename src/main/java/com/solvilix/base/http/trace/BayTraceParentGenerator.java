/*
 * Builds a fresh trace context with random ids and a flag that marks about one in a hundred traces
 * as sampled.
 */
package com.solvilix.base.http.trace;

import java.util.Random;
import java.util.UUID;

public class BayTraceParentGenerator {

    private static final int VERSION = 0;
    private static final int TRACE_FLAGS_UNSAMPLED = 0;
    private static final int TRACE_FLAGS_SAMPLED = 1;

    private static String genTraceId() {
        // A random UUID without dashes gives 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String genParentId() {
        // Takes the 16 characters at indexes 3 through 18 of the 32-character dashless UUID.
        return UUID.randomUUID().toString().replace("-", "").substring(3, 19);
    }

    private static int genTraceFlag(int n) {
        // nextInt(100) yields 0 to 99, so n is the sampled percentage; n = 1 samples only when the
        // draw is 0.
        return new Random().nextInt(100) < n ? TRACE_FLAGS_SAMPLED : TRACE_FLAGS_UNSAMPLED;
    }

    public static BayTraceParent generate() {
        return new BayTraceParent(VERSION, genTraceId(), genParentId(), genTraceFlag(1));
    }

}
