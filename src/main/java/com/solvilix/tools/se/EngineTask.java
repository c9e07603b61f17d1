/*
 * Describes one recording job: a data string, a duration in milliseconds and a record path. It is
 * Parcelable so it can be passed to the engine over Binder.
 */
package com.solvilix.tools.se;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class EngineTask implements Parcelable {

    public String data;
    public long durationMs;
    public String recordPath;

    public EngineTask(String data, long durationMs, String recordPath) {
        this.data = data;
        this.durationMs = durationMs;
        this.recordPath = recordPath;
    }

    // below codes are to implement Parcelable to make it available to pass through Binder

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.data);
        dest.writeLong(this.durationMs);
        dest.writeString(this.recordPath);
    }

    /**
     * Field order must match writeToParcel: string, long, string. The proxy and stub rely on this
     * when passing a task inside startRecord.
     */
    protected EngineTask(Parcel in) {
        this.data = in.readString();
        this.durationMs = in.readLong();
        this.recordPath = in.readString();
    }

    public static final Creator<EngineTask> CREATOR = new Creator<EngineTask>() {
        @Override
        public EngineTask createFromParcel(Parcel source) {
            return new EngineTask(source);
        }

        @Override
        public EngineTask[] newArray(int size) {
            return new EngineTask[size];
        }
    };
}
