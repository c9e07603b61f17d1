/*
 * Settings handed to RecordEngine.prepare, as public fields with defaults: a 16000 Hz sample rate,
 * and volume sampling that stays off at a 100 ms interval when enabled is not set.
 */
package com.solvilix.biz.web.handler.audio.record.engine;

import androidx.annotation.Keep;

@Keep
public class PrepareConfig {
    public String engine = "default";
    public int sampleRate = 16000;
    /**
     * When null, MediaRecorderEngine configures no volume sampling.
     */
    public VolumeConfig volume;
    public String permissionExplainTitle = "权限说明";
    public String permissionExplainMessage;
    public GarvoRa garvoRa;

    @Keep
    public static class VolumeConfig {
        public boolean enabled = false;
        public int intervalMs = 100;
    }

    @Keep
    public static class GarvoRa {
        public String url;
    }
}
