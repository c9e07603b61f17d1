/*
 * One answer option in a profile questionnaire, linked to its question and sub-question by id, and
 * passed between components as a Parcelable.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ProfileAnswer implements Parcelable {

    public String content;
    public String icon;
    public String id;
    public String questionId;
    public String subQuestionId;

    public ProfileAnswer() {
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
        dest.writeString(this.questionId);
        dest.writeString(this.subQuestionId);
    }

    /**
     * Reads the five strings in the order writeToParcel wrote them; reordering either side would
     * put, say, the icon into content.
     */
    protected ProfileAnswer(Parcel in) {
        this.content = in.readString();
        this.icon = in.readString();
        this.id = in.readString();
        this.questionId = in.readString();
        this.subQuestionId = in.readString();
    }

    /**
     * ProfileQuestion uses this to rebuild its answers list, and Parcel uses it to create single
     * instances and arrays.
     */
    public static final Parcelable.Creator<ProfileAnswer> CREATOR = new Parcelable.Creator<ProfileAnswer>() {
        @Override
        public ProfileAnswer createFromParcel(Parcel source) {
            return new ProfileAnswer(source);
        }

        @Override
        public ProfileAnswer[] newArray(int size) {
            return new ProfileAnswer[size];
        }
    };
}
