/*
 * Parcelable copy of an ExtensiveCategory's id and title, made with to so the category can travel
 * between components in a Parcel.
 */
package com.solvilix.speak.learning.extensive.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvilix.speak.common.model.ExtensiveCategory;

/**
 * Parcelable view of one category of an extensive section.
 */
public class Category implements Parcelable {
    public String id;
    public String title;

    private Category() {
    }

    /**
     * Only id and title are copied; any other data on the source is not carried over.
     */
    public static Category to(ExtensiveCategory category) {
        Category result = new Category();
        result.id = category.id;
        result.title = category.title;
        return result;
    }

    /**
     * Reads in the same order writeToParcel writes, id then title; changing one side without the
     * other would swap or misread the fields.
     */
    protected Category(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
    }

    /**
     * CREATOR is the static field the Parcelable contract uses to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
