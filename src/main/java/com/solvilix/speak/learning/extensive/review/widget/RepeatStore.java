/*
 * Stores the current playback-mode repeat settings as a single shared instance, with at most one
 * sentence-repeat and one interval-repeat RepeatParam. The has methods test only for presence, not
 * the enabled flag. The control view reads the interval param to set the seek range and to decide
 * whether to keep its interval box checked.
 */
package com.solvilix.speak.learning.extensive.review.widget;

/**
 * 用于存储用户播放模式的状态
 */
public class RepeatStore {

    /**
     * Holds a repeat span as cue indices plus start and end times. toString prints only the cue
     * indices.
     */
    public static class RepeatParam {
        public int startCue;
        public int endCue;
        public long startTime;
        public long endTime;
        public boolean enabled;

        public RepeatParam(boolean enabled, int startCue, int endCue, long startTime, long endTime) {
            this.enabled = enabled;
            this.startCue = startCue;
            this.endCue = endCue;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        public String toString() {
            return "RepeatParam{" +
                    "positionCueStart=" + startCue +
                    ", positionCueEnd=" + endCue +
                    '}';
        }
    }


    private static final RepeatStore instance = new RepeatStore();
    private RepeatParam sentenceParam;
    private RepeatParam intervalParam;

    public static RepeatStore getInstance() {
        return instance;
    }

    public boolean hasSentenceParam() {
        return sentenceParam != null;
    }

    public boolean hasIntervalParam() {
        return intervalParam != null;
    }

    public void setSentenceParam(RepeatParam sentenceParam) {
        this.sentenceParam = sentenceParam;
    }

    public void setIntervalParam(RepeatParam intervalParam) {
        this.intervalParam = intervalParam;
    }

    public RepeatParam getSentenceParam() {
        return sentenceParam;
    }

    public RepeatParam getIntervalParam() {
        return intervalParam;
    }

    /**
     * Sentence repeat takes precedence when both are set. Returns null when neither is set.
     */
    public RepeatParam getActiveParam() {
        if (hasSentenceParam()) {
            return sentenceParam;
        }
        return intervalParam;
    }

    /**
     * Drops both params, after which every has method returns false and getActiveParam returns
     * null.
     */
    public void clear() {
        intervalParam = null;
        sentenceParam = null;
    }


}
