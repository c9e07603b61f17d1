/*
 * Immutable trace context holding version, trace id, parent id and flags, rendered in the
 * version-traceid-parentid-flags layout of a W3C traceparent header.
 */
package com.solvilix.base.http.trace;

public class BayTraceParent {

    private int mVersion;
    private String mTraceId;
    private String mParentId;
    private int mTraceFlags;

    public BayTraceParent(int version, String traceId, String parentId, int traceFlags) {
        this.mVersion = version;
        this.mTraceId = traceId;
        this.mParentId = parentId;
        this.mTraceFlags = traceFlags;
    }

    public String getParentId() {
        return mParentId;
    }

    public int getTraceFlags() {
        return mTraceFlags;
    }

    public String getTraceId() {
        return mTraceId;
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * Tests bit 0 of the flags; e.g. flags 0x03 is sampled, 0x02 is not.
     */
    public boolean isSampled() {
        return 1 == (mTraceFlags & 1);
    }

    @Override
    public String toString() {
        // Version and flags become two uppercase hex digits; e.g. version 0, flags 1 gives
        // "00-<traceId>-<parentId>-01".
        return String.format("%02X-%s-%s-%02X", mVersion, mTraceId, mParentId, mTraceFlags);
    }
}
