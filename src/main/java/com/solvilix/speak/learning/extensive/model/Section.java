/*
 * Builds a parcelable section view model from an ExtensiveSection and its ExtensiveCategory list,
 * so it can be passed between Android components. The to factories copy the source fields and
 * convert each category with Category.to. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order for CREATOR to rebuild the object.
 */
package com.solvilix.speak.learning.extensive.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvilix.speak.common.model.ExtensiveCategory;
import com.solvilix.speak.common.model.ExtensiveSection;
import com.solvilix.speak.common.model.Promotion;
import com.solvilix.speak.common.model.SectionIdProvider;

import java.util.ArrayList;
import java.util.List;

public class Section implements Parcelable, SectionIdProvider {
    public String id;
    public String icon;
    public String title;
    public Promotion promotion;
    public String markerUrl;
    public String uniqueMarkerKey;
    public List<Category> categories;

    /**
     * Private, so instances come only from the to factories or CREATOR.
     */
    private Section() {

    }

    public static Section to(ExtensiveSection section, List<ExtensiveCategory> categories) {
        return to(section, categories, null);
    }

    public static Section to(ExtensiveSection section, List<ExtensiveCategory> categories, Promotion promotion) {
        Section result = new Section();
        result.id = section.id;
        // The source field iconUrl is stored as icon.
        result.icon = section.iconUrl;
        result.title = section.title;
        result.markerUrl = section.markerUrl;
        result.uniqueMarkerKey = section.uniqueMarkerKey;
        result.categories = new ArrayList<>();
        // A null categories argument leaves an empty, non-null list, so callers can iterate
        // without a null check.
        for (int i = 0; categories != null && i < categories.size(); i++) {
            result.categories.add(Category.to(categories.get(i)));
        }
        result.promotion = promotion;
        return result;
    }

    @Override
    public String getSectionId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is id, title, icon, promotion, markerUrl, uniqueMarkerKey, categories,
        // which is not the field declaration order. Section(Parcel) reads in exactly this order,
        // so a change to one side must be made to the other.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeParcelable(this.promotion, flags);
        dest.writeString(this.markerUrl);
        dest.writeString(this.uniqueMarkerKey);
        dest.writeTypedList(this.categories);
    }

    protected Section(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.icon = in.readString();
        // Promotion's class loader lets the nested Parcelable be instantiated.
        this.promotion = in.readParcelable(Promotion.class.getClassLoader());
        this.markerUrl = in.readString();
        this.uniqueMarkerKey = in.readString();
        // Pairs with writeTypedList and builds each element with Category.CREATOR.
        this.categories = in.createTypedArrayList(Category.CREATOR);
    }

    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel source) {
            return new Section(source);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };
}
