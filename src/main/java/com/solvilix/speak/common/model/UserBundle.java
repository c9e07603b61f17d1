/*
 * Holds a course bundle's data and also travels between Android components as a Parcelable.
 * writeToParcel flattens every field in a fixed order, the protected constructor reads the fields
 * back in that same order, and CREATOR is how the platform rebuilds the object. getStatusBySource
 * turns the available flag into the event's label.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

/**
 * An intensive course bundle as the user sees it: whether it is bought (available), in the plan,
 * and how many of its topics are unlocked and finished.
 */
@Keep
public class UserBundle implements Parcelable {
    public String id;
    public String title;
    public String description;
    public String cover;
    public String banner;
    public String level;
    public String securityDescription;
    public String landingPageUrl;
    public List<String> landingPageImages;
    public int price;
    public int topicCount;
    public int unlockedCount;
    public int finishedCount;
    public boolean available;
    public boolean inPlan;

    /**
     * The empty constructor builds the object field by field; the Parcel constructor is the only
     * other way in.
     */
    public UserBundle() {
    }

    /** The bundle's state as the content-view event reports it: bought, or still on trial. */
    public String getStatusBySource() {
        // available true gives "purchased"; false, the default, gives "trial".
        return available ? "purchased" : "trial";
    }

    protected UserBundle(Parcel in) {
        // The reads must match writeToParcel's order and types exactly. A new field goes at the
        // same place in both, or every later field is read wrong.
        id = in.readString();
        title = in.readString();
        description = in.readString();
        cover = in.readString();
        banner = in.readString();
        level = in.readString();
        securityDescription = in.readString();
        landingPageUrl = in.readString();
        // A list written as null comes back null, not empty.
        landingPageImages = in.createStringArrayList();
        price = in.readInt();
        topicCount = in.readInt();
        unlockedCount = in.readInt();
        finishedCount = in.readInt();
        // A boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        available = in.readByte() != 0;
        inPlan = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(cover);
        dest.writeString(banner);
        dest.writeString(level);
        dest.writeString(securityDescription);
        dest.writeString(landingPageUrl);
        dest.writeStringList(landingPageImages);
        dest.writeInt(price);
        dest.writeInt(topicCount);
        dest.writeInt(unlockedCount);
        dest.writeInt(finishedCount);
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeByte((byte) (inPlan ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no special contents flag is set.
        return 0;
    }

    public static final Creator<UserBundle> CREATOR = new Creator<UserBundle>() {
        @Override
        public UserBundle createFromParcel(Parcel in) {
            return new UserBundle(in);
        }

        @Override
        public UserBundle[] newArray(int size) {
            return new UserBundle[size];
        }
    };
}
