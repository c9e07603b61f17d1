/*
 * Course summary that can travel between Android components as a Parcelable and can also be filled
 * field by field, as HomeRecommendItem.asCourse does.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ExtensiveCourse implements Parcelable {
    public String id;                   // 课程ID
    public String description;          // 描述
    public String cover;                // 封面
    public String title;                // 标题
    public int lessonCount;             // 课程数
    public int subscribeNum;            // 订阅数
    public String banner;
    public boolean memberOnly;
    public boolean isOral;

    public ExtensiveCourse() {
    }

    /**
     * Must read in the same order writeToParcel writes: four strings, two ints, the banner, then
     * two flags.
     */
    protected ExtensiveCourse(Parcel in) {
        id = in.readString();
        description = in.readString();
        cover = in.readString();
        title = in.readString();
        lessonCount = in.readInt();
        subscribeNum = in.readInt();
        banner = in.readString();
        // Each boolean travels as one byte; any nonzero byte reads as true.
        memberOnly = in.readByte() != 0;
        isOral = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(cover);
        dest.writeString(title);
        dest.writeInt(lessonCount);
        dest.writeInt(subscribeNum);
        dest.writeString(banner);
        // This write order is the read order of the Parcel constructor, so a new field must take
        // the same position on both sides.
        dest.writeByte(memberOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(isOral ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static creator the platform uses to unparcel instances and arrays.
     */
    public static final Parcelable.Creator<ExtensiveCourse> CREATOR = new Creator<ExtensiveCourse>() {
        @Override
        public ExtensiveCourse createFromParcel(Parcel source) {
            return new ExtensiveCourse(source);
        }

        @Override
        public ExtensiveCourse[] newArray(int size) {
            return new ExtensiveCourse[size];
        }
    };
}
