/*
 * Bundles a user topic with its topic info so both can travel together as one Parcelable. Each
 * part is written with writeParcelable and read back in the same order, using its own class's
 * loader.
 */
package com.solvilix.speak.learning.grammy.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.common.model.UserTopic;

@Keep
public class UserTopicInfoRes implements Parcelable {


    public UserTopic userTopic;

    public TopicInfoRes topicInfoRes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userTopic, flags);
        dest.writeParcelable(this.topicInfoRes, flags);
    }

    public UserTopicInfoRes() {
    }

    protected UserTopicInfoRes(Parcel in) {
        // Each class's own loader is passed so the nested Parcelable types can be found when the
        // object is rebuilt.
        this.userTopic = in.readParcelable(UserTopic.class.getClassLoader());
        this.topicInfoRes = in.readParcelable(TopicInfoRes.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserTopicInfoRes> CREATOR = new Parcelable.Creator<UserTopicInfoRes>() {
        @Override
        public UserTopicInfoRes createFromParcel(Parcel source) {
            return new UserTopicInfoRes(source);
        }

        @Override
        public UserTopicInfoRes[] newArray(int size) {
            return new UserTopicInfoRes[size];
        }
    };
}
