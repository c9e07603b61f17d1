/*
 * Parcelable record of one intensive topic in today's plan; its only progress state is
 * hasFinished. writeToParcel and the Parcel constructor must keep the same order: four strings,
 * then hasFinished as one byte, 1 for true. Reading treats any non-zero byte as true.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * One topic of today's intensive schedule in a study plan.
 */
@Keep
public class TodayIntensiveTask implements Parcelable {
    public String id;
    public String title;
    public String bundleId;
    public String bundleTitle;
    public boolean hasFinished;

    public TodayIntensiveTask() {
    }

    protected TodayIntensiveTask(Parcel in) {
        id = in.readString();
        title = in.readString();
        bundleId = in.readString();
        bundleTitle = in.readString();
        hasFinished = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(bundleId);
        dest.writeString(bundleTitle);
        dest.writeByte((byte) (hasFinished ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name; newArray serves typed arrays of tasks.
     */
    public static final Creator<TodayIntensiveTask> CREATOR = new Creator<TodayIntensiveTask>() {
        @Override
        public TodayIntensiveTask createFromParcel(Parcel in) {
            return new TodayIntensiveTask(in);
        }

        @Override
        public TodayIntensiveTask[] newArray(int size) {
            return new TodayIntensiveTask[size];
        }
    };
}
