/*
 * A compact topic entry with cover, titles, bundle id, trial flag and a progress status, made
 * Parcelable so that Android can pass it between components.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class UserSlimTopic implements Parcelable {
    /**
     * Progress codes in rising order, and isTopicFinish depends on that order.
     */
    public static final int UN_FINISHED = 0;
    public static final int FINISHED_VIDEO = 1;
    public static final int FINISHED_TRAIN = 2;
    public static final int FINISHED_SPEAK = 3;

    public UserSlimTopic() {
    }

    public String id;
    public String cover;
    public String bundleId;
    public String enTitle;
    public String cnTitle;
    public int status;
    public boolean isTrial;

    /**
     * True for status 2 or 3, since anything above FINISHED_VIDEO counts. Status 1 (video
     * finished) or 0 returns false.
     */
    public boolean isTopicFinish() {
        return status > UserSlimTopic.FINISHED_VIDEO;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bundleId);
        dest.writeString(this.cover);
        dest.writeString(this.cnTitle);
        dest.writeString(this.enTitle);
        dest.writeString(this.id);
        dest.writeInt(this.status);
        dest.writeByte(this.isTrial ? (byte) 1 : (byte) 0);
    }

    protected UserSlimTopic(Parcel in) {
        this.bundleId = in.readString();
        this.cover = in.readString();
        this.cnTitle = in.readString();
        this.enTitle = in.readString();
        this.id = in.readString();
        this.status = in.readInt();
        this.isTrial = in.readByte() != 0;
    }

    /**
     * Creator that Android uses to rebuild single instances and arrays of topics.
     */
    public static final Parcelable.Creator<UserSlimTopic> CREATOR = new Parcelable.Creator<UserSlimTopic>() {
        @Override
        public UserSlimTopic createFromParcel(Parcel source) {
            return new UserSlimTopic(source);
        }

        @Override
        public UserSlimTopic[] newArray(int size) {
            return new UserSlimTopic[size];
        }
    };
}
