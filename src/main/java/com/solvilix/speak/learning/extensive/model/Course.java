/*
 * A course model with a title, description, cover, lesson counts and flags. to() builds one from
 * an ExtensiveCourse. As a Parcelable it can be passed between Android components: writeToParcel
 * writes the fields, and the Parcel constructor reads them back in exactly the same order.
 */
package com.solvilix.speak.learning.extensive.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvilix.speak.common.model.ExtensiveCourse;

public class Course implements Parcelable {

    public String id;
    //简介
    public String description;
    //封面图
    public String cover;
    //标题
    public String title;

    //课程数
    public int lessonCount;
    public int subscribeNum;

    //已完成课程数
    public int completionCount;

    public boolean memberOnly; // 是否会员内容

    public boolean isOral; // 是否口语课程



    //转换
    public static Course to(ExtensiveCourse source) {
        Course to = new Course();
        to.id = source.id;
        to.description = source.description;
        to.cover = source.cover;
        to.title = source.title;
        to.subscribeNum = source.subscribeNum;
        to.lessonCount = source.lessonCount;
        to.memberOnly = source.memberOnly;
        to.isOral = source.isOral;
        return to;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects, such as file descriptors, are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in Course(Parcel); swapping or adding a
        // field on only one side shifts every value after it.
        dest.writeString(this.id);
        dest.writeString(this.description);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeInt(this.lessonCount);
        dest.writeInt(this.subscribeNum);
        dest.writeInt(this.completionCount);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.memberOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOral ? (byte) 1 : (byte) 0);
    }

    public Course() {
    }

    protected Course(Parcel in) {
        this.id = in.readString();
        this.description = in.readString();
        this.cover = in.readString();
        this.title = in.readString();
        this.lessonCount = in.readInt();
        this.subscribeNum = in.readInt();
        this.completionCount = in.readInt();
        // Any non-zero byte reads back as true.
        this.memberOnly = in.readByte() != 0;
        this.isOral = in.readByte() != 0;
    }

    /**
     * Android requires this CREATOR field to rebuild a Course from a Parcel.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
