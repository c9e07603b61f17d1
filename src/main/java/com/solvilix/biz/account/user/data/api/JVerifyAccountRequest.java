/*
 * Immutable request describing one one-click account verification. The provider type and app key
 * are fixed when the Builder is created. Token, device id and nonce are filled by chained setters
 * and copied into final fields by build(). The two create factories choose the type and which
 * fields to set, so any field a path does not set stays null.
 */
package com.solvilix.biz.account.user.data.api;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public final class JVerifyAccountRequest {

    /**
     * Builds a MOB-typed request (FenveLix one-click sign-in).
     */
    @NonNull
    public static JVerifyAccountRequest create(@NonNull String appKey,@NonNull String token, @NonNull String deviceId, @NonNull String nonce){
        // The arguments go to token, deviceId and nonce in that order. All are plain Strings, so
        // swapped arguments still compile.
        return new JVerifyAccountRequest.Builder(appKey,Type.MOB)
                .setToken(token)
                .setDeviceId(deviceId)
                .setNonce(nonce)
                .build();
    }

    /**
     * Builds a SHANYAN-typed request from the token of a Shanyan one-click check.
     */
    @NonNull
    public static JVerifyAccountRequest create(@NonNull String appKey, @NonNull String token) {
        // deviceId and nonce are never set here, so getDeviceId and getNonce return null for this
        // request.
        return new JVerifyAccountRequest.Builder(appKey, Type.SHANYAN)
                .setToken(token)
                .build();
    }

    /**
     * MOB and SHANYAN are chosen by the factories; JIGUANG exists for callers using the
     * Builder.
     */
    public enum Type {
        SHANYAN,
        MOB,
        JIGUANG
    }

    private final Type type;
    private final String appKey;
    private final String token;
    private final String deviceId;
    private final String nonce;

    @NonNull
    public String getAppKey() {
        return appKey;
    }

    /**
     * Null unless set on the Builder; of the two factories, only the MOB one sets it.
     */
    public String getNonce() {
        return nonce;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }

    @NonNull
    public Type getType() {
        return type;
    }

    /**
     * Builder values are read once here, so later setter calls on the same Builder do not change a
     * request that is already built.
     */
    private JVerifyAccountRequest(JVerifyAccountRequest.Builder builder) {
        this.type = builder.type;
        this.appKey = builder.appKey;
        this.token = builder.token;
        this.deviceId = builder.deviceId;
        this.nonce = builder.nonce;
    }

    @SuppressWarnings("WeakerAccess")
    public static final class Builder {

        private final Type type;
        private final String appKey;
        private String token;
        private String deviceId;
        private String nonce;

        public Builder(@NonNull String appKey,@NonNull Type type) {
            this.appKey = appKey;
            this.type = type;
        }

        /**
         * Each call makes a new request from the Builder's current values, so one Builder can
         * produce several requests that differ only in what was set between calls.
         */
        public JVerifyAccountRequest build() {
            return new JVerifyAccountRequest(this);
        }

        public Builder setNonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }
    }
}
