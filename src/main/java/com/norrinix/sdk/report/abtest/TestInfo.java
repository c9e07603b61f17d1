/*
 * Describes the test plan a user was placed in and exposes it in three forms: JSON, a read-only
 * variable map and a Parcel. toString builds on toJson, printing with an indent of 2, and returns
 * null if building the JSON throws. writeToParcel and the Parcel constructor use the same field
 * order, ending with the join flag stored as one byte (1 for true, 0 for false).
 */
package com.norrinix.sdk.report.abtest;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 命中的test plan信息
 *
 */

public class TestInfo implements Parcelable {
    public String testName;
    public String planName;
    public int planIndex = 0;
    public String testId;
    public String planId;
    Bundle vars;
    public String[] metric;
    public boolean isJoinTest = false;

    TestInfo() {
    }

    /**
     * putOpt skips null values, so a missing id or name is left out of the JSON rather than
     * written as null; metric is added only when present, as an array in its original order.
     */
    final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("testId", testId);
        json.putOpt("planId", planId);
        json.putOpt("testName", testName);
        json.putOpt("planName", planName);
        json.putOpt("planIndex", planIndex);
        json.putOpt("isJoinTest", isJoinTest);

        if (metric != null) {
            JSONArray array = new JSONArray();
            for (String s : metric) {
                array.put(s);
            }
            json.putOpt("metric", array);
        }
        json.putOpt("vars", BundleUtils.toJson(vars));
        return json;
    }

    /**
     * Copies every key of vars into a new HashMap and wraps it as unmodifiable, so callers cannot
     * change it. The map holds the keys present at call time. It returns null when vars is null
     * and an empty map when vars has no keys.
     */
    public synchronized Map<String, Object> getVars() {
        if (vars == null) {
            return null;
        }
        Map<String, Object> object = new HashMap<>();
        for (String s : vars.keySet()) {
            object.put(s, vars.get(s));
        }
        return Collections.unmodifiableMap(object);
    }

    @Override
    public String toString() {
        try {
            JSONObject obj = toJson();
            return obj.toString(2);
        } catch (Throwable t) {
            ABTestLog.error("error dump testinfo.", t);
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any throwable during writing is logged and not propagated to the caller.
        try {
            parcel.writeString(testName);
            parcel.writeString(planName);
            parcel.writeInt(planIndex);
            parcel.writeString(testId);
            parcel.writeString(planId);
            parcel.writeBundle(vars);
            parcel.writeStringArray(metric);
            parcel.writeByte(isJoinTest ? (byte) 1 : 0);
        } catch (Throwable t) {
            ABTestLog.error("writeToParcel", t);
        }
    }

    public static final Creator<TestInfo> CREATOR = new Creator<TestInfo>() {
        public TestInfo createFromParcel(Parcel parcel) {
            return new TestInfo(parcel);
        }

        public TestInfo[] newArray(int i) {
            return new TestInfo[i];
        }
    };

    protected TestInfo(Parcel parcel) {
        testName = parcel.readString();
        planName = parcel.readString();
        planIndex = parcel.readInt();
        testId = parcel.readString();
        planId = parcel.readString();
        vars = parcel.readBundle();
        // Pairs with writeStringArray, so a null metric written out comes back as null.
        metric = parcel.createStringArray();
        isJoinTest = parcel.readByte() != 0;
    }
}
