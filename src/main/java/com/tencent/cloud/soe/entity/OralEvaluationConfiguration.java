/*
 * Holds the audio and voice-activity settings for one oral evaluation task. The nested Builder
 * supplies defaults and normalizes values, then its build passes them to the private constructor.
 * Once built, only sliceTime and silentDetectTimeOutAutoStop can change, through their setters;
 * the other fields are fixed.
 */
package com.tencent.cloud.soe.entity;

/**
 * The configuration of oral evaluation
 */
public class OralEvaluationConfiguration {

    private int minVolumeCallbackTime;
    private int sliceTime;
    private int vadDBThreshold;
    private int vadInterval;
    // true: time out enabled
    private boolean silentDetectTimeOut;
    /**
     * AAIImpl fills this from TAIConfig.isStopOnVadDetected.
     */
    private boolean silentDetectTimeOutAutoStop;

    private OralEvaluationConfiguration(int minVolumeCallbackTime, int sliceTime, int vadDBThreshold,
                                        int vadInterval, boolean silentDetectTimeOut, boolean silentDetectTimeOutAutoStop) {
        this.minVolumeCallbackTime = minVolumeCallbackTime;
        this.sliceTime = sliceTime;
        this.silentDetectTimeOut = silentDetectTimeOut;
        this.vadDBThreshold = vadDBThreshold;
        this.vadInterval = vadInterval;
        this.silentDetectTimeOutAutoStop = silentDetectTimeOutAutoStop;
    }

    public int getMinVolumeCallbackTime() {
        return minVolumeCallbackTime;
    }

    public boolean getSilentDetectTimeOut() {
        return silentDetectTimeOut;
    }

    public int getSliceTime() {
        return sliceTime;
    }

    public int getVadDBThreshold() {
        return vadDBThreshold;
    }

    public int getVadInterval() {
        return vadInterval;
    }

    public boolean isSilentDetectTimeOutAutoStop() {
        return silentDetectTimeOutAutoStop;
    }

    public void setSilentDetectTimeOutAutoStop(boolean silentDetectTimeOutAutoStop) {
        this.silentDetectTimeOutAutoStop = silentDetectTimeOutAutoStop;
    }

    // Clamped to [40, 5000] and rounded down to a multiple of 20
    public void setSliceTime(int sliceTime) {
        // Example: 30 becomes 40, 6000 becomes 5000, and 95 becomes 80 because the integer
        // division drops the remainder.
        if (sliceTime < 40) {
            sliceTime = 40;
        }
        if (sliceTime > 5000) {
            sliceTime = 5000;
        }
        this.sliceTime = sliceTime / 20 * 20;
    }

    public static class Builder {

        /**
         * Defaults used when a setter is not called; AAIImpl never sets minVolumeCallbackTime or
         * sliceTime, so its configurations keep 80 and 40.
         */
        int minVolumeCallbackTime = 80;
        int sliceTime = 40;
        int vadDBThreshold = 20;
        int vadInterval = 3000;
        boolean silentDetectTimeOut = true;
        boolean silentDetectTimeOutAutoStop = true;

        public OralEvaluationConfiguration build() {
            return new OralEvaluationConfiguration(minVolumeCallbackTime, sliceTime, vadDBThreshold, vadInterval,
                    silentDetectTimeOut, silentDetectTimeOutAutoStop);
        }

        public Builder minVolumeCallbackTime(int minVolumeCallbackTime) {
            // Values below 40 are raised to 40 (10 becomes 40); there is no upper bound.
            this.minVolumeCallbackTime = Math.max(minVolumeCallbackTime, 40);
            return this;
        }

        public Builder setSilentDetectTimeOut(boolean silentDetectTimeOut) {
            this.silentDetectTimeOut = silentDetectTimeOut;
            return this;
        }

        public Builder setSilentDetectTimeOutAutoStop(boolean silentDetectTimeOutAutoStop) {
            this.silentDetectTimeOutAutoStop = silentDetectTimeOutAutoStop;
            return this;
        }

        /**
         * Stored as given, with no range check, unlike slice time and VAD interval.
         */
        public Builder setVadDBThreshold(int vadDBThreshold) {
            this.vadDBThreshold = vadDBThreshold;
            return this;
        }

        /**
         * Same normalization as the outer setSliceTime: 41 becomes 40, while 5000 stays 5000 since
         * it is already a multiple of 20.
         */
        public Builder sliceTime(int sliceTime) {
            if (sliceTime < 40) {
                sliceTime = 40;
            }
            if (sliceTime > 5000) {
                sliceTime = 5000;
            }
            this.sliceTime = sliceTime / 20 * 20;
            return this;
        }

        public Builder vadInterval(int vadInterval) {
            // A floor of 2000 with no upper bound: 1500 becomes 2000, 2500 is kept.
            if (vadInterval < 2000) {
                this.vadInterval = 2000;
            } else {
                this.vadInterval = vadInterval;
            }
            return this;
        }
    }
}
