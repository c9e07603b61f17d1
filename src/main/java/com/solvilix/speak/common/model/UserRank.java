/*
 * One user's avatar, nickname and listen, speak and total sentence counts, made Parcelable so that
 * Android can pass it between components.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class UserRank implements Parcelable {

  public UserRank() {
  }

  public String avatarUrl;
  public int listenSentenceCount;
  public String nickname;
  public int speakSentenceCount;
  public int totalSentenceCount;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.avatarUrl);
    dest.writeInt(this.listenSentenceCount);
    dest.writeString(this.nickname);
    dest.writeInt(this.speakSentenceCount);
    dest.writeInt(this.totalSentenceCount);
  }

  /**
   * Mirrors writeToParcel step by step, so change both together.
   */
  protected UserRank(Parcel in) {
    this.avatarUrl = in.readString();
    this.listenSentenceCount = in.readInt();
    this.nickname = in.readString();
    this.speakSentenceCount = in.readInt();
    this.totalSentenceCount = in.readInt();
  }

  /**
   * Static creator that Android uses to rebuild instances and arrays from a parcel.
   */
  public static final Parcelable.Creator<UserRank> CREATOR =
      new Parcelable.Creator<UserRank>() {
        @Override
        public UserRank createFromParcel(Parcel source) {
          return new UserRank(source);
        }

        @Override
        public UserRank[] newArray(int size) {
          return new UserRank[size];
        }
      };

}
