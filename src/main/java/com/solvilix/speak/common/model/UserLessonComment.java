/*
 * A lesson comment with author, content, vote and review details, made Parcelable so that Android
 * can pass it between components.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class UserLessonComment implements Parcelable {

  public String avatar;
  public String content;
  public String createdAt;
  public String id;
  public boolean inReview;
  public boolean isVotedUp;
  public String lessonId;
  public String nickname;
  public String userId;
  public int voteAmount;
  public boolean isWelroTra;

  public UserLessonComment() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.avatar);
    dest.writeString(this.content);
    dest.writeString(this.createdAt);
    dest.writeString(this.id);
    dest.writeByte(this.isVotedUp ? (byte) 1 : (byte) 0);
    dest.writeString(this.lessonId);
    dest.writeString(this.nickname);
    dest.writeString(this.userId);
    dest.writeInt(this.voteAmount);
    dest.writeByte(this.isWelroTra ? (byte) 1 : (byte) 0);
  }

  /**
   * Restores the fields in exactly the order writeToParcel emitted them, and any nonzero byte
   * reads back as true.
   */
  protected UserLessonComment(Parcel in) {
    this.avatar = in.readString();
    this.content = in.readString();
    this.createdAt = in.readString();
    this.id = in.readString();
    this.isVotedUp = in.readByte() != 0;
    this.lessonId = in.readString();
    this.nickname = in.readString();
    this.userId = in.readString();
    this.voteAmount = in.readInt();
    this.isWelroTra = in.readByte() != 0;
  }

  /**
   * Static creator that Android looks up to rebuild single instances and arrays of this class from
   * a parcel.
   */
  public static final Parcelable.Creator<UserLessonComment> CREATOR =
      new Parcelable.Creator<UserLessonComment>() {
        @Override
        public UserLessonComment createFromParcel(Parcel source) {
          return new UserLessonComment(source);
        }

        @Override
        public UserLessonComment[] newArray(int size) {
          return new UserLessonComment[size];
        }
      };
}
