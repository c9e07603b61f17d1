/*
 * Parcelable pair of a download path and a status, so it can travel inside a Parcel; @Keep
 * protects it from code shrinking.
 */
package com.solvilix.speak.learning.extensive.download;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class SimpleTask implements Parcelable {
  public String path;
  public int downloadStatus;

  public SimpleTask(String path, int downloadStatus) {
    this.path = path;
    this.downloadStatus = downloadStatus;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The field order here must match the Parcel constructor: path first, then downloadStatus.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.path);
    dest.writeInt(this.downloadStatus);
  }

  protected SimpleTask(Parcel in) {
    this.path = in.readString();
    this.downloadStatus = in.readInt();
  }

  /**
   * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
   */
  public static final Creator<SimpleTask> CREATOR = new Creator<SimpleTask>() {
    @Override
    public SimpleTask createFromParcel(Parcel source) {
      return new SimpleTask(source);
    }

    @Override
    public SimpleTask[] newArray(int size) {
      return new SimpleTask[size];
    }
  };
}
