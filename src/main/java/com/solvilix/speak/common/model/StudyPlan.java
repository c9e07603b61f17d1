/*
 * Describes a study plan with its display data, pricing flags and status, plus nested Item entries
 * that each hold a Catalog list, and moves the whole tree through an Android Parcel. Each level
 * writes its fields and then its child list with writeTypedList. The matching Parcel constructors
 * read everything back in the same order through each level's CREATOR. A field added on one side
 * must go at the same position on the other, or every later read shifts.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class StudyPlan implements Parcelable {

    /**
     * These two plan-type values are 1 and 2. Because 1 is also PLAN_IN_PROGRESS, a bare 1 only
     * has meaning next to the field it came from.
     */
    public static final int PLAN_TYPE_ALBUM = 1;
    public static final int PLAN_TYPE_INTENSIVE = 2;

    /**
     * Join-status constants from 0 to 2. A default-constructed plan has userStatus 0, the same
     * value as PLAN_NOT_JOIN.
     */
    public static final int PLAN_NOT_JOIN = 0;
    public static final int PLAN_IN_PROGRESS = 1;
    public static final int PLAN_COMPLETE = 2;

    public int avgDuration;

    public String badgeId;

    public String color;

    public String cover;

    public String description;

    public int duration;

    public String id;

    public boolean isFree;

    public boolean isSeparatelyPriced;

    public String level;

    public String productId;

    public String title;

    public int type;

    public int userStatus;

    public int joinedCount;

    public List<String> difficulties;

    public List<Item> items;

    public List<String> landingPageUrls;

    public List<String> subGoals;

    public String redirectUrl;

    /**
     * One entry in a plan, with its own Catalog list. It is parcelled as part of StudyPlan.items.
     */
    public static class Item implements Parcelable {

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        public String cover;

        public int duration;

        public String id;

        public String objectId;

        public String planId;

        public String title;

        public int type;

        public List<Catalog> catalog;

        public Item() {
        }

        /**
         * Reads in writeToParcel's order: cover, duration, id, objectId, planId, title, type, then
         * the catalog list.
         */
        protected Item(Parcel in) {
            cover = in.readString();
            duration = in.readInt();
            id = in.readString();
            objectId = in.readString();
            planId = in.readString();
            title = in.readString();
            type = in.readInt();
            // Pairs with writeTypedList through Catalog.CREATOR. A list written as null comes back
            // as null.
            catalog = in.createTypedArrayList(Catalog.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cover);
            dest.writeInt(duration);
            dest.writeString(id);
            dest.writeString(objectId);
            dest.writeString(planId);
            dest.writeString(title);
            dest.writeInt(type);
            dest.writeTypedList(catalog);
        }
    }

    /**
     * A catalog entry whose parcel form is just its id and title strings, in that order.
     */
    public static class Catalog implements Parcelable {

        public static final Creator<Catalog> CREATOR = new Creator<Catalog>() {
            @Override
            public Catalog createFromParcel(Parcel in) {
                return new Catalog(in);
            }

            @Override
            public Catalog[] newArray(int size) {
                return new Catalog[size];
            }
        };

        public String id;
        public String title;

        public Catalog() {
        }

        protected Catalog(Parcel in) {
            id = in.readString();
            title = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the parcel layout. joinedCount is written last, after redirectUrl, even
     * though it is declared before difficulties, and the reader also takes it last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.avgDuration);
        dest.writeString(this.badgeId);
        dest.writeString(this.color);
        dest.writeString(this.cover);
        dest.writeString(this.description);
        dest.writeInt(this.duration);
        dest.writeString(this.id);
        // Each boolean is one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSeparatelyPriced ? (byte) 1 : (byte) 0);
        dest.writeString(this.level);
        dest.writeString(this.productId);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.userStatus);
        dest.writeStringList(this.difficulties);
        // Each Item writes itself through its own writeToParcel, so Item's layout is nested inside
        // this one.
        dest.writeTypedList(this.items);
        dest.writeStringList(this.landingPageUrls);
        dest.writeStringList(this.subGoals);
        dest.writeString(this.redirectUrl);
        dest.writeInt(this.joinedCount);
    }

    public StudyPlan() {
    }

    /**
     * Must mirror writeToParcel field for field. For example, reading joinedCount before
     * redirectUrl would take the string's data as an int and shift every later read.
     */
    protected StudyPlan(Parcel in) {
        this.avgDuration = in.readInt();
        this.badgeId = in.readString();
        this.color = in.readString();
        this.cover = in.readString();
        this.description = in.readString();
        this.duration = in.readInt();
        this.id = in.readString();
        this.isFree = in.readByte() != 0;
        this.isSeparatelyPriced = in.readByte() != 0;
        this.level = in.readString();
        this.productId = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        this.userStatus = in.readInt();
        this.difficulties = in.createStringArrayList();
        // Rebuilds items with Item.CREATOR, which in turn rebuilds each Item's catalog.
        this.items = in.createTypedArrayList(Item.CREATOR);
        this.landingPageUrls = in.createStringArrayList();
        this.subGoals = in.createStringArrayList();
        this.redirectUrl = in.readString();
        this.joinedCount = in.readInt();
    }

    /**
     * Parcel uses this to rebuild a StudyPlan through the protected constructor.
     */
    public static final Creator<StudyPlan> CREATOR = new Creator<StudyPlan>() {
        @Override
        public StudyPlan createFromParcel(Parcel source) {
            return new StudyPlan(source);
        }

        @Override
        public StudyPlan[] newArray(int size) {
            return new StudyPlan[size];
        }
    };
}
