/*
 * Promotion record with image URL, redirect URL and type, id and title, made Parcelable.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class Promotion implements Parcelable {

    public String imageUrl;
    /**
     * A boxed Integer, so it can be absent; null survives the parcel because writeValue records
     * the type along with the value.
     */
    public Integer redirectUrlType;
    public String id;
    public String redirectUrl;
    public String title;

    public Promotion() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeValue(this.redirectUrlType);
        dest.writeString(this.id);
        dest.writeString(this.redirectUrl);
        dest.writeString(this.title);
    }

    protected Promotion(Parcel in) {
        this.imageUrl = in.readString();
        // readValue returns an Object, which is cast back to Integer; this read comes second, just
        // as the write does in writeToParcel.
        this.redirectUrlType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.id = in.readString();
        this.redirectUrl = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            return new Promotion(source);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}
