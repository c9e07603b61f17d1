/*
 * A Model subclass made Parcelable so it can be handed to the download service in an Intent.
 * writeToParcel and the Parcel constructor must keep the same order: lessonId, then the address
 * list.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvilix.base.http.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The title recordings of a lesson, as the lesson's titles endpoint lists them: handed to the
 * audio download service, which fetches each address.
 */
public class LessonTitles extends Model implements Parcelable {

    public String lessonId;
    public List<String> audioAddresses;

    public LessonTitles() {
    }

    protected LessonTitles(Parcel in) {
        lessonId = in.readString();
        audioAddresses = new ArrayList<>();
        // The addresses are read into a fresh list, so audioAddresses is never null after
        // unparcelling, even if it was null when written.
        in.readStringList(audioAddresses);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lessonId);
        dest.writeStringList(audioAddresses);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name to rebuild the object.
     */
    public static final Creator<LessonTitles> CREATOR = new Creator<LessonTitles>() {
        @Override
        public LessonTitles createFromParcel(Parcel in) {
            return new LessonTitles(in);
        }

        @Override
        public LessonTitles[] newArray(int size) {
            return new LessonTitles[size];
        }
    };
}
