/*
 * Sample-rate settings fetched from the server and cached as JSON; each boxed field may be null.
 */
package com.solvilix.core.apm;

import androidx.annotation.Keep;

@Keep
public class SentryConfig {

    /**
     * 默认的采样率
     */
    public Float apiSampleRate;

    /**
     * 境外采样率
     */
    public Float apiOverseaSampleRate;

    /**
     * 慢请求的采样率
     */
    public Float apiSlowSampleRate;
}
