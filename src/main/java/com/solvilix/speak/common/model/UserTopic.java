/*
 * A user's progress on one topic: status, used time, check-in date, blind and trained scores,
 * average trained score and score rank, made Parcelable so that Android can pass it between
 * components.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class UserTopic implements Parcelable {
    /**
     * Values for status, from no check-in through plain check-in to the training and speaking
     * check-in kinds.
     */
    public static final int UNCHECKIN = 0;
    public static final int CHECKIN = 1;
    public static final int TRAINING_CHECKIN = 2;
    public static final int SPEAKING_CHECKIN = 3;

    public UserTopic() {
    }

    public String userId;
    public String topicId;
    public String bundleId;
    public int status;
    public int usedTime;
    public String checkinDate;
    public int blindScore;
    public int trainedScore;
    public double avgTrainedScore;
    public double scoreRank;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.topicId);
        dest.writeString(this.bundleId);
        dest.writeInt(this.status);
        dest.writeInt(this.usedTime);
        dest.writeString(this.checkinDate);
        dest.writeInt(this.blindScore);
        dest.writeInt(this.trainedScore);
        dest.writeDouble(this.avgTrainedScore);
        dest.writeDouble(this.scoreRank);
    }

    /**
     * Mirrors writeToParcel one read per write, in the same order.
     */
    protected UserTopic(Parcel in) {
        this.userId = in.readString();
        this.topicId = in.readString();
        this.bundleId = in.readString();
        this.status = in.readInt();
        this.usedTime = in.readInt();
        this.checkinDate = in.readString();
        this.blindScore = in.readInt();
        this.trainedScore = in.readInt();
        this.avgTrainedScore = in.readDouble();
        this.scoreRank = in.readDouble();
    }

    /**
     * Creator that Android uses to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<UserTopic> CREATOR = new Parcelable.Creator<UserTopic>() {
        @Override
        public UserTopic createFromParcel(Parcel source) {
            return new UserTopic(source);
        }

        @Override
        public UserTopic[] newArray(int size) {
            return new UserTopic[size];
        }
    };
}
