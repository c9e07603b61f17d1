/*
 * Parcelable plain record of one lesson in today's plan. writeToParcel and the Parcel constructor
 * must keep the same order: four strings, then six booleans, each packed into one byte, 1 for true
 * and 0 for false. A field moved in one method but not the other shifts every later read.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * One lesson of today's album schedule in a study plan.
 */
@Keep
public class TodayAlbumTask implements Parcelable {
  public String id;
  public String title;
  public String courseTitle;
  public String courseCover;
  public boolean memberOnly;
  public boolean isOral;
  public boolean isListen;
  public boolean hasLearned;
  public boolean hasListened;
  public boolean hasSpoken;

  public TodayAlbumTask() {
  }

  protected TodayAlbumTask(Parcel in) {
    id = in.readString();
    title = in.readString();
    courseTitle = in.readString();
    courseCover = in.readString();
    // Any non-zero byte reads as true.
    memberOnly = in.readByte() != 0;
    isOral = in.readByte() != 0;
    isListen = in.readByte() != 0;
    hasLearned = in.readByte() != 0;
    hasListened = in.readByte() != 0;
    hasSpoken = in.readByte() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(title);
    dest.writeString(courseTitle);
    dest.writeString(courseCover);
    dest.writeByte((byte) (memberOnly ? 1 : 0));
    dest.writeByte((byte) (isOral ? 1 : 0));
    dest.writeByte((byte) (isListen ? 1 : 0));
    dest.writeByte((byte) (hasLearned ? 1 : 0));
    dest.writeByte((byte) (hasListened ? 1 : 0));
    dest.writeByte((byte) (hasSpoken ? 1 : 0));
  }

  /** Finished once learned, listened or spoken, as the plan's all-done rule counts it. */
  public boolean getIsTaskFinish() {
    // Example: hasListened alone makes the task finished; memberOnly, isOral and isListen play no
    // part.
    return hasLearned || hasListened || hasSpoken;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android rebuilds instances through this public static CREATOR, which it finds by name.
   */
  public static final Creator<TodayAlbumTask> CREATOR = new Creator<TodayAlbumTask>() {
    @Override
    public TodayAlbumTask createFromParcel(Parcel in) {
      return new TodayAlbumTask(in);
    }

    @Override
    public TodayAlbumTask[] newArray(int size) {
      return new TodayAlbumTask[size];
    }
  };
}
