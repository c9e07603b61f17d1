/*
 * Holds the settings given to AAIClient: app id, secret id, secret key, token, connect timeout,
 * voice-activity options, API parameters and a PCM data source. The Builder collects them over its
 * defaults, and build hands itself to the private constructor, which copies each field. The fields
 * are final, but the apiParams map is kept by reference. AAIImpl reads the account values and
 * connect timeout when it is constructed and the VAD values on each start.
 */
package com.tencent.cloud.soe.entity;

import com.tencent.cloud.soe.audio.data.TAIPcmDataSource;

import java.util.Map;
import java.util.TreeMap;

public class TAIConfig {
    private final Map<String, Object> apiParams;
    private final int appID;
    private final String secretID;
    private final String secretKey;
    private final String token;
    private final int connectTimeout;
    private final TAIPcmDataSource dataSource;
    private final boolean enableVAD;
    private final boolean stopOnVadDetected;
    /**
     * Kept as a long here, but AAIImpl casts it to int and OralEvaluationConfiguration raises it
     * to at least 2000, so a setting of 1000 ends up as 2000.
     */
    private final long vadInterval;
    private final int vadDBThreshold;

    private TAIConfig(Builder builder) {
        this.appID = builder.appID;
        this.secretID = builder.secretID;
        this.secretKey = builder.secretKey;
        this.token = builder.token;
        this.enableVAD = builder.enableVAD;
        this.vadInterval = builder.vadInterval;
        this.vadDBThreshold = builder.vadDBThreshold;
        this.stopOnVadDetected = builder.stopOnVadDetected;
        this.apiParams = builder.apiParams;
        this.dataSource = builder.dataSource;
        this.connectTimeout = builder.connectTimeout;
    }

    /**
     * Returns the very map given to the Builder, so changes to it after build show up here.
     */
    public Map<String, Object> getApiParams() {
        return apiParams;
    }

    public int getAppID() {
        return appID;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public TAIPcmDataSource getDataSource() {
        return dataSource;
    }

    public String getSecretID() {
        return secretID;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getToken() {
        return token;
    }

    public int getVadDBThreshold() {
        return vadDBThreshold;
    }

    public long getVadInterval() {
        return vadInterval;
    }

    public boolean isEnableVAD() {
        return enableVAD;
    }

    public boolean isStopOnVadDetected() {
        return stopOnVadDetected;
    }

    public static class Builder {
        /**
         * Setters store values without any validation; appID stays 0 and the strings stay null
         * unless set.
         */
        private Map<String, Object> apiParams = new TreeMap<>( );
        private int appID;
        private String secretID;
        private String secretKey;
        /**
         * Because this defaults to false, AAIImpl passes false to setSilentDetectTimeOut,
         * overriding that Builder's own default of true.
         */
        private boolean enableVAD = false;
        private long vadInterval = 3000;
        private int vadDBThreshold = 20;
        private TAIPcmDataSource dataSource;
        private boolean stopOnVadDetected = true;
        /**
         * AAIImpl puts this into HttpConfig as the connect timeout; read and write timeouts come
         * from ClientConfiguration instead.
         */
        private int connectTimeout = 3000;
        private String token;

        public Builder() {

        }

        public Builder apiParams(Map<String, Object> apiParams) {
            this.apiParams = apiParams;
            return this;
        }

        public Builder appID(int appID) {
            this.appID = appID;
            return this;
        }

        public TAIConfig build() {
            return new TAIConfig(this);
        }

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder dataSource(TAIPcmDataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder enableVAD(boolean enableVAD) {
            this.enableVAD = enableVAD;
            return this;
        }

        public Builder secretID(String secretID) {
            this.secretID = secretID;
            return this;
        }

        public Builder secretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder stopOnVadDetected(boolean stopOnVadDetected) {
            this.stopOnVadDetected = stopOnVadDetected;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder vadDBThreshold(int vadDBThreshold) {
            this.vadDBThreshold = vadDBThreshold;
            return this;
        }

        /**
         * No range check here; the 2000 floor is applied later by
         * OralEvaluationConfiguration.Builder.vadInterval.
         */
        public Builder vadInterval(long vadInterval) {
            this.vadInterval = vadInterval;
            return this;
        }
    }
}
