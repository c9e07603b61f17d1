/*
 * Holds an A/B test configuration and carries it across processes as a Parcelable. writeToParcel
 * writes enabled, debug, testId, planId, variant, extras and variables in that order, and the
 * Parcel constructor reads them back in the same order, so the two must change together. The
 * callback field is never written, so a copy rebuilt from a Parcel has a null callback.
 */
package com.norrinix.sdk.report.abtest;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A/B Test配置信息
 *
 */

public class ABTestConfig implements Parcelable {
    boolean enabled = false;
    public boolean debug = false;
    public String planId;
    public String variant;
    String testId;
    Bundle variables;
    Bundle extras = new Bundle();
    public ABTestCallback callback;

    public ABTestConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null parcel writes nothing rather than throwing.
        if (parcel != null) {
            parcel.writeByte(enabled ? (byte) 1 : 0);
            parcel.writeByte(debug ? (byte) 1 : 0);
            parcel.writeString(testId);
            parcel.writeString(planId);
            parcel.writeString(variant);
            parcel.writeBundle(this.extras);
            parcel.writeBundle(this.variables);
        }
    }

    public static final Creator<ABTestConfig> CREATOR = new Creator<ABTestConfig>() {
        public ABTestConfig createFromParcel(Parcel parcel) {
            return new ABTestConfig(parcel);
        }

        public ABTestConfig[] newArray(int i) {
            return new ABTestConfig[i];
        }
    };

    protected ABTestConfig(Parcel parcel) {
        enabled = parcel.readByte() != 0;
        debug = parcel.readByte() != 0;
        testId = parcel.readString();
        planId = parcel.readString();
        variant = parcel.readString();
        // Both Bundles are read with this class's loader so that Parcelable values stored inside
        // them can be rebuilt.
        this.extras = parcel.readBundle(ABTestConfig.class.getClassLoader());
        this.variables = parcel.readBundle(ABTestConfig.class.getClassLoader());
    }
}
