/*
 * Carries an error code and message for the speech engine, and can be written to and read from a
 * Parcel so it can cross a Binder call.
 */
package com.solvilix.tools.se;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class EngineError implements Parcelable {

    /**
     * These codes run consecutively from 1313 to 1319, each naming one failure kind; the
     * constructor does not restrict code to them.
     */
    public static final int CODE_EXCEPTION = 1313;
    public static final int CODE_INVALID_INPUT = 1314;
    public static final int CODE_FAILED_START = 1315;
    public static final int CODE_SKIP_START = 1316;
    public static final int CODE_INVALID_RECORD = 1317;
    public static final int CODE_FAIL_WRITE_FILE = 1318;
    public static final int CODE_CANCEL_START_STILL_WORKING = 1319;

    public final int code;
    public final String message;

    public EngineError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    // below codes are to implement Parcelable to make it available to pass through Binder

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    /**
     * Reads fields in the order writeToParcel wrote them, int then string; changing one order
     * without the other misreads the data.
     */
    protected EngineError(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
    }

    public static final Creator<EngineError> CREATOR = new Creator<EngineError>() {
        @Override
        public EngineError createFromParcel(Parcel source) {
            return new EngineError(source);
        }

        @Override
        public EngineError[] newArray(int size) {
            return new EngineError[size];
        }
    };
}
