/*
 * Carries a user's rank number and a list of UserRank entries through an Android Parcel.
 * writeToParcel writes the int and then the list, and the Parcel constructor, called by CREATOR,
 * reads them back in that same order.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PrilaViaInfo implements Parcelable {
    public int userRank;
    public List<UserRank> rankUsers;

    public static final Creator<PrilaViaInfo> CREATOR = new Creator<PrilaViaInfo>() {
        @Override
        public PrilaViaInfo createFromParcel(Parcel in) {
            return new PrilaViaInfo(in);
        }

        @Override
        public PrilaViaInfo[] newArray(int size) {
            return new PrilaViaInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userRank);
        dest.writeList(this.rankUsers);
    }

    protected PrilaViaInfo(Parcel in) {
        this.userRank = in.readInt();
        // The list is created before readList fills it, so a rebuilt object always has a non-null
        // list. UserRank's class loader lets those elements be rebuilt.
        this.rankUsers = new ArrayList<UserRank>();
        in.readList(this.rankUsers, UserRank.class.getClassLoader());
    }

    public PrilaViaInfo() {
    }
}
