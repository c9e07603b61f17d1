/*
 * Course entry inside a member album, carried between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the protected Parcel constructor reads
 * them back in that same order. CREATOR is what Parcel and MemberAlbumPages.CourseDetail use to
 * rebuild single instances and arrays.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class MemberAlbum implements Parcelable {

    public String albumId;
    public String courseCover;
    public String courseId;
    public int courseLessonCount;
    public int courseSubscribeNum;
    public String courseTitle;
    public String id;
    public boolean memberOnly;
    public boolean isOral;
    public boolean isListen;

    public MemberAlbum() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumId);
        dest.writeString(this.courseCover);
        dest.writeString(this.courseId);
        dest.writeInt(this.courseLessonCount);
        dest.writeInt(this.courseSubscribeNum);
        dest.writeString(this.courseTitle);
        dest.writeString(this.id);
        // Booleans go out as one byte each, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.memberOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOral ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isListen ? (byte) 1 : (byte) 0);
    }

    /**
     * The read order must match writeToParcel exactly; a new field has to go in at the same
     * position on both sides, or every later value shifts.
     */
    protected MemberAlbum(Parcel in) {
        this.albumId = in.readString();
        this.courseCover = in.readString();
        this.courseId = in.readString();
        this.courseLessonCount = in.readInt();
        this.courseSubscribeNum = in.readInt();
        this.courseTitle = in.readString();
        this.id = in.readString();
        this.memberOnly = in.readByte() != 0;
        this.isOral = in.readByte() != 0;
        this.isListen = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MemberAlbum> CREATOR = new Parcelable.Creator<MemberAlbum>() {
        @Override
        public MemberAlbum createFromParcel(Parcel source) {
            return new MemberAlbum(source);
        }

        @Override
        public MemberAlbum[] newArray(int size) {
            return new MemberAlbum[size];
        }
    };
}
