/*
 * Holds three integer scores: train, retell and trans. It can travel between Android components as
 * a Parcelable, but only train and retell are written, so trans comes back as 0 after a parcel
 * round trip.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

public class Scores extends Model implements Parcelable {
    public static final Parcelable.Creator<Scores> CREATOR;
    public int train;
    public int retell;

    // Not written to the parcel
    public transient int trans;

    public Scores() {
        MethodTrace.enter(1368);
        // These explicit zeros match Java's defaults for int fields.
        this.train = 0;
        this.retell = 0;
        this.trans = 0;
        MethodTrace.exit(1368);
    }

    /**
     * Copies all three fields, including trans, which the parcel drops. A null source leaves this
     * object's values unchanged rather than resetting them.
     */
    public void copyFrom(Scores scores) {
        MethodTrace.enter(1370);
        if (scores != null) {
            this.train = scores.train;
            this.retell = scores.retell;
            this.trans = scores.trans;
        }
        MethodTrace.exit(1370);
    }

    public int describeContents() {
        MethodTrace.enter(1371);
        MethodTrace.exit(1371);
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(1372);
        // The write order is train then retell, and the Parcel constructor reads in the same
        // order. Changing the order on one side only would swap the two scores.
        dest.writeInt(this.train);
        dest.writeInt(this.retell);
        MethodTrace.exit(1372);
    }

    /**
     * This constructor does not chain to the no-argument one and never assigns trans, so trans
     * keeps the default 0.
     */
    protected Scores(Parcel in) {
        MethodTrace.enter(1369);
        this.train = in.readInt();
        this.retell = in.readInt();
        MethodTrace.exit(1369);
    }

    static {
        MethodTrace.enter(1373);
        // Android rebuilds Scores from parcels through this public static CREATOR field.
        // createFromParcel and newArray delegate to the typed helpers; newArray returns an array
        // of the requested size filled with nulls.
        CREATOR = new Creator() {
            {
                MethodTrace.enter(1289);
                MethodTrace.exit(1289);
            }

            public Scores createScores(Parcel in) {
                MethodTrace.enter(1290);
                Scores scores = new Scores(in);
                MethodTrace.exit(1290);
                return scores;
            }

            public Scores[] createScoresArray(int size) {
                MethodTrace.enter(1291);
                Scores[] scoresArr = new Scores[size];
                MethodTrace.exit(1291);
                return scoresArr;
            }

            @Override
            public Object createFromParcel(Parcel parcel) {
                MethodTrace.enter(1293);
                Scores createScores = createScores(parcel);
                MethodTrace.exit(1293);
                return createScores;
            }

            @Override
            public Object[] newArray(int i) {
                MethodTrace.enter(1292);
                Scores[] createScoresArray = createScoresArray(i);
                MethodTrace.exit(1292);
                return createScoresArray;
            }
        };
        MethodTrace.exit(1373);
    }
}
