/*
 * Page of member albums grouped into course details, passed as a Parcelable. The outer class
 * writes userLocation and then the CourseDetail list. Each CourseDetail writes its own fields and
 * then its list of MemberAlbum, so one writeToParcel call flattens the whole tree. Reading walks
 * the same tree through the nested CREATOR fields.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MemberAlbumPages implements Parcelable {

    public int userLocation;
    public List<CourseDetail> objects;

    public MemberAlbumPages() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userLocation);
        // writeTypedList calls each element's writeToParcel; a null list is written as a marker
        // and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.objects);
    }

    protected MemberAlbumPages(Parcel in) {
        this.userLocation = in.readInt();
        // Must read in the same order as writeToParcel writes: the int first, then the list
        // rebuilt through CourseDetail.CREATOR.
        this.objects = in.createTypedArrayList(CourseDetail.CREATOR);
    }

    public static final Parcelable.Creator<MemberAlbumPages> CREATOR = new Parcelable.Creator<MemberAlbumPages>() {
        @Override
        public MemberAlbumPages createFromParcel(Parcel source) {
            return new MemberAlbumPages(source);
        }

        @Override
        public MemberAlbumPages[] newArray(int size) {
            return new MemberAlbumPages[size];
        }
    };

    @Keep
    public static class CourseDetail implements Parcelable {

        public String description;
        public String id;
        public int status;
        public String tagId;
        public String title;
        public List<MemberAlbum> courseList;

        public CourseDetail() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.description);
            dest.writeString(this.id);
            dest.writeInt(this.status);
            dest.writeString(this.tagId);
            dest.writeString(this.title);
            // Nested MemberAlbum items are written inline, so their layout must stay in step with
            // MemberAlbum's own reader.
            dest.writeTypedList(this.courseList);
        }

        protected CourseDetail(Parcel in) {
            this.description = in.readString();
            this.id = in.readString();
            this.status = in.readInt();
            this.tagId = in.readString();
            this.title = in.readString();
            this.courseList = in.createTypedArrayList(MemberAlbum.CREATOR);
        }

        public static final Creator<CourseDetail> CREATOR = new Creator<CourseDetail>() {
            @Override
            public CourseDetail createFromParcel(Parcel source) {
                return new CourseDetail(source);
            }

            @Override
            public CourseDetail[] newArray(int size) {
                return new CourseDetail[size];
            }
        };
    }
}
