/*
 * Builds a FinalStage only through its Builder, which creates the stage, stores the listener on it
 * and hands that same object to the StageHost when start() runs. The listener is exposed only
 * through getListener, and the host receives the object that setListener mutates.
 */
package com.solvilix.biz.skeleton.splash.stage;

import com.solvilix.lib.anr.mt.MethodTrace;

import stagehost.StageHost;
import stageowner.StageOwner;

public final class FinalStage {
    private StageListener listener;

    public StageListener getListener() {
        MethodTrace.enter(13889);
        StageListener stageListener = listener;
        MethodTrace.exit(13889);
        return stageListener;
    }

    private FinalStage() {
        MethodTrace.enter(13888);
        MethodTrace.exit(13888);
    }

    public static class Builder {
        private final StageHost host;
        private final FinalStage stage;

        /**
         * The host is kept unchecked; a null host fails only when start() calls run on it.
         */
        public Builder(StageHost host) {
            MethodTrace.enter(13882);
            stage = new FinalStage();
            this.host = host;
            MethodTrace.exit(13882);
        }

        public void start() {
            MethodTrace.enter(13884);
            host.run(stage);
            MethodTrace.exit(13884);
        }

        /**
         * Returns the builder itself so setListener can be chained before start().
         */
        public Builder setListener(StageListener listener) {
            MethodTrace.enter(13883);
            stage.listener = listener;
            MethodTrace.exit(13883);
            return this;
        }
    }

    public interface StageListener {
        void onStageFailed(StageOwner stage, @Reason int reason, String action);

        void onStageFinished(StageOwner stage);

        void onStageStarted(StageOwner stage);
    }

    /**
     * Has no members and default retention, so it only documents which ints onStageFailed expects
     * and enforces no range.
     */
    public @interface Reason {
    }
}
