/*
 * Carries the details of one intensive lesson between screens as a Parcelable: whether it was
 * opened from the dispatch page, the lesson index, its learn status, its topic count and a landing
 * url. writeToParcel and the Parcel constructor must read and write the fields in the same order,
 * or values land in the wrong fields when the object is restored.
 */
package com.solvilix.speak.learning.grammy.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ExtIntensiveInfo implements Parcelable {

    /**
     * 是否从进度派发页过来的
     */
    public boolean isFromDispatch;

    /**
     * 第几节课
     */
    public int index;
    /**
     * 学习状态
     */
    public int learnStatus;

    /**
     * topic数量
     */
    public int topicCount;

    /**
     * 跳转落地页 url
     */
    public String landingUrl;

    /**
     * The argument order is index, topicCount, learnStatus, which differs from the parcel order,
     * so callers must pass topicCount before learnStatus.
     */
    public ExtIntensiveInfo(boolean isFromDispatch, int index, int topicCount, int learnStatus, String landingUrl) {
        this.isFromDispatch = isFromDispatch;
        this.index = index;
        this.topicCount = topicCount;
        this.learnStatus = learnStatus;
        this.landingUrl = landingUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as a single byte, 1 or 0, because the read side turns any non-zero
        // byte back into true.
        dest.writeByte(this.isFromDispatch ? (byte) 1 : (byte) 0);
        dest.writeInt(this.index);
        dest.writeInt(this.learnStatus);
        dest.writeInt(this.topicCount);
        dest.writeString(this.landingUrl);
    }

    public ExtIntensiveInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: flag byte, index, learnStatus, topicCount,
     * then landingUrl.
     */
    protected ExtIntensiveInfo(Parcel in) {
        this.isFromDispatch = in.readByte() != 0;
        this.index = in.readInt();
        this.learnStatus = in.readInt();
        this.topicCount = in.readInt();
        this.landingUrl = in.readString();
    }

    public static final Parcelable.Creator<ExtIntensiveInfo> CREATOR = new Parcelable.Creator<ExtIntensiveInfo>() {
        @Override
        public ExtIntensiveInfo createFromParcel(Parcel source) {
            return new ExtIntensiveInfo(source);
        }

        @Override
        public ExtIntensiveInfo[] newArray(int size) {
            return new ExtIntensiveInfo[size];
        }
    };
}
