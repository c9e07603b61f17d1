/*
 * Carries one evaluation's API parameters and PCM audio source, plus a random int request id and a
 * creation timestamp in seconds. The Builder collects the parameters and source; build copies the
 * parameters into a TreeMap, so they iterate in key order, and updateTimestamp can refresh the
 * timestamp later.
 */
package com.tencent.cloud.soe.entity;

import com.tencent.cloud.soe.audio.data.TAIPcmDataSource;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The wrapped request class of oral evaluation
 */
public class OralEvaluationRequest {

    private final Map<String, Object> apiParams = new TreeMap<>( );


    private final TAIPcmDataSource pcmAudioDataSource;
    private final int requestId;
    private long timestamp;

    private OralEvaluationRequest(Map<String, Object> apiParams, TAIPcmDataSource pcmAudioDataSource) {
        this.apiParams.putAll(apiParams);
        timestamp = System.currentTimeMillis( ) / 1000;
        this.pcmAudioDataSource = pcmAudioDataSource;
        // The id is the hash of a random UUID, squeezing it into an int, so two requests can in
        // principle get the same id.
        this.requestId = UUID.randomUUID( ).hashCode( );
    }

    public Object getApiParam(String wrapperApiParamKey) {
        return apiParams.get(wrapperApiParamKey);
    }

    /**
     * Returns the internal map itself, so changes made through it alter this request.
     */
    public Map<String, Object> getApiParams() {
        return apiParams;
    }

    public TAIPcmDataSource getPcmAudioDataSource() {
        return pcmAudioDataSource;
    }

    public int getRequestId() {
        return requestId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void updateTimestamp() {
        timestamp = System.currentTimeMillis() / 1000;
    }

    public static class Builder {

        private Map<String, Object> apiParams = new TreeMap<>( );
        TAIPcmDataSource pcmAudioDataSource;

        public OralEvaluationRequest build() {
            return new OralEvaluationRequest(apiParams, pcmAudioDataSource);
        }

        public Builder pcmAudioDataSource(TAIPcmDataSource pcmAudioDataSource) {
            this.pcmAudioDataSource = pcmAudioDataSource;
            return this;
        }

        public Builder setApiParams(Map<String, Object> apiParams) {
            // The caller's map is held by reference until build copies its entries; passing null
            // makes putAll in the constructor throw.
            this.apiParams = apiParams;
            return this;
        }
    }
}
