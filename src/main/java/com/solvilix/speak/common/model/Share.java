/*
 * Holds four share strings, one field per target, and is Parcelable so it can pass between Android
 * components. ShareUrls keeps two of these, one for train and one for retell. The only constructor
 * reads from a Parcel, so outside this class and its package, instances come from a parcel through
 * CREATOR.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * Holds the share text for each target; unlike Unit.Share it also has a solvilix field and can be
 * parceled.
 */
public class Share extends Model implements Parcelable {
    public static final Parcelable.Creator<Share> CREATOR;

    public String wechat;
    public String weibo;
    public String qzone;
    public String solvilix;

    /**
     * Fields are read in the order wechat, weibo, qzone, solvilix and must match writeToParcel;
     * there is no public no-argument constructor.
     */
    protected Share(Parcel in) {
        MethodTrace.enter(1381);
        wechat = in.readString();
        weibo = in.readString();
        qzone = in.readString();
        solvilix = in.readString();
        MethodTrace.exit(1381);
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    public int describeContents() {
        MethodTrace.enter(1383);
        MethodTrace.exit(1383);
        return 0;
    }

    /**
     * Parcel.writeString accepts null, and readString gives null back, so a null field survives a
     * round trip as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(1382);
        dest.writeString(wechat);
        dest.writeString(weibo);
        dest.writeString(qzone);
        dest.writeString(solvilix);
        MethodTrace.exit(1382);
    }

    static {
        MethodTrace.enter(1384);
        // Android looks up this public static CREATOR field to unparcel Share. newArray returns an
        // array of the requested size filled with nulls, and createFromParcel reads the fields
        // through the protected constructor.
        CREATOR = new Creator() {
            {
                MethodTrace.enter(1350);
                MethodTrace.exit(1350);
            }

            public Share createShare(Parcel in) {
                MethodTrace.enter(1351);
                Share share = new Share(in);
                MethodTrace.exit(1351);
                return share;
            }

            public Share[] createShareArray(int size) {
                MethodTrace.enter(1352);
                Share[] shareArr = new Share[size];
                MethodTrace.exit(1352);
                return shareArr;
            }

            @Override
            public Object createFromParcel(Parcel parcel) {
                MethodTrace.enter(1354);
                Share createShare = createShare(parcel);
                MethodTrace.exit(1354);
                return createShare;
            }

            @Override
            public Object[] newArray(int i) {
                MethodTrace.enter(1353);
                Share[] createShareArray = createShareArray(i);
                MethodTrace.exit(1353);
                return createShareArray;
            }
        };
        MethodTrace.exit(1384);
    }
}
