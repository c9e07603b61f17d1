/*
 * Profile question with text, icon, tip, answer limits, options and the ids the user picked, made
 * Parcelable so a whole question and its options travel as one object. The options are written
 * through ProfileAnswer's own Parcelable code.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ProfileQuestion implements Parcelable {

    public String content;
    public String icon;
    public String id;
    public boolean isSub;
    public int maxAnsNum;
    public int ansRowNum;
    public String tip;
    public List<ProfileAnswer> answers;
    public List<String> userAnswerIds;

    public ProfileQuestion() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.icon);
        dest.writeString(this.id);
        // isSub is written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.isSub ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxAnsNum);
        dest.writeInt(this.ansRowNum);
        dest.writeString(this.tip);
        dest.writeTypedList(this.answers);
        // The options list comes before the picked ids, and the reader must follow that order;
        // writeStringList pairs with createStringArrayList for the ids.
        dest.writeStringList(this.userAnswerIds);
    }

    protected ProfileQuestion(Parcel in) {
        this.content = in.readString();
        this.icon = in.readString();
        this.id = in.readString();
        this.isSub = in.readByte() != 0;
        this.maxAnsNum = in.readInt();
        this.ansRowNum = in.readInt();
        this.tip = in.readString();
        this.answers = in.createTypedArrayList(ProfileAnswer.CREATOR);
        this.userAnswerIds = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ProfileQuestion> CREATOR = new Parcelable.Creator<ProfileQuestion>() {
        @Override
        public ProfileQuestion createFromParcel(Parcel source) {
            return new ProfileQuestion(source);
        }

        @Override
        public ProfileQuestion[] newArray(int size) {
            return new ProfileQuestion[size];
        }
    };
}
