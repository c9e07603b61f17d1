/*
 * Represents a user's enrollment in a study plan with progress counts and a daily schedule. The
 * schedule arrives as raw JSON elements and is converted on first access into an album task list
 * or an intensive task list. getIsAllTaskDone picks between them by plan.type, 1 or 2. Progress
 * and remaining-day figures come from completedCount, itemCount and dailyAmount. Parceling sends
 * the converted lists instead of the raw JSON, so a rebuilt copy serves both lists from its
 * restored fields.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.solvilix.base.http.Model;

import java.util.ArrayList;
import java.util.List;

@Keep
public class UserStudyPlan implements Parcelable {
  public static int STATUS_NOT_JOIN = 0;
  public static int STATUS_IN_PROGRESS = 1;
  public static int STATUS_FINISHED = 2;
  public int completedCount;
  public int dailyAmount;
  public String id;
  public boolean isCustomized;
  public boolean available;
  public int itemCount;
  public StudyPlan plan;
  public String planId;
  public int status; // 0未参加 1进行中 2已结束
  private List<TodayAlbumTask> albumSchedule;
  private List<TodayIntensiveTask> intensiveSchedule;
  /**
   * Raw schedule entries from which both typed getters are built. This field is not written to a
   * parcel, so it stays null in an unparceled copy.
   */
  private List<JsonElement> schedule;

  @NonNull
  public List<TodayAlbumTask> getAlbumSchedule() {
    if (albumSchedule != null) {
      return albumSchedule;
    }
    albumSchedule = new ArrayList<>();
    for (JsonElement jsonElement : schedule) {
      albumSchedule.add(Model.create(jsonElement, TodayAlbumTask.class));
    }
    return albumSchedule;
  }

  @NonNull
  public List<TodayIntensiveTask> getIntensiveSchedule() {
    if (intensiveSchedule != null) {
      return intensiveSchedule;
    }
    intensiveSchedule = new ArrayList<>();
    for (JsonElement jsonElement : schedule) {
      intensiveSchedule.add(Model.create(jsonElement, TodayIntensiveTask.class));
    }
    return intensiveSchedule;
  }

  /**
   * With no plan the answer is done. For type 1, each album task needs at least one of learned,
   * listened or spoken. For type 2 the intensive list decides, and an empty list or any other type
   * gives true.
   */
  public boolean getIsAllTaskDone() {
    if (plan == null) {
      return true;
    }
    if (plan.type == 1) {
      List<TodayAlbumTask> albumTasks = getAlbumSchedule();
      if (albumTasks.isEmpty()) {
        return true;
      }
      for (TodayAlbumTask task : albumTasks) {
        if (!task.hasLearned && !task.hasListened && !task.hasSpoken) {
          return false;
        }
      }
      return true;
    } else if (plan.type == 2) {
      List<TodayIntensiveTask> intensiveTasks = getIntensiveSchedule();
      if (intensiveTasks.isEmpty()) {
        return true;
      }
      // only the first intensive task decides the result
      for (TodayIntensiveTask task : intensiveTasks) {
        return task.hasFinished;
      }
    }
    return true;
  }

  /**
   * Gives the percentage with a fraction. completedCount times 100 is computed in int arithmetic,
   * cast to float and then divided, so 3 done of 8 gives 300 / 8 = 37.5.
   */
  public double getScheduleProgress() {
    return (float) (completedCount * 100) / itemCount;
  }

  /**
   * Days left, rounded up. With 10 items, 3 done and 3 a day, 7 remain, and 7 / 3 = 2.33 rounds up
   * to 3. A remainder of zero or less returns 0.
   */
  public int getScheduleTimeLeft() {
    int left = itemCount - completedCount;
    if (left <= 0) return 0;
    return (int) Math.ceil((float) (left) / dailyAmount);
  }

  public UserStudyPlan() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.completedCount);
    dest.writeInt(this.dailyAmount);
    dest.writeString(this.id);
    dest.writeByte(this.isCustomized ? (byte) 1 : (byte) 0);
    dest.writeByte(this.available ? (byte) 1 : (byte) 0);
    dest.writeInt(this.itemCount);
    dest.writeParcelable(this.plan, flags);
    dest.writeString(this.planId);
    dest.writeInt(this.status);
    // When raw schedule exists, the getters convert it first so the typed lists are sent.
    // Otherwise the cached fields go out as they are, and a null list is written as a null marker.
    dest.writeTypedList(this.schedule != null ? getAlbumSchedule() : this.albumSchedule);
    dest.writeTypedList(this.schedule != null ? getIntensiveSchedule() : this.intensiveSchedule);
  }

  /**
   * Reads in the order writeToParcel wrote. The raw schedule is not restored, so both lists are
   * set here and forced to be non-null when createTypedArrayList returns null for a null marker.
   * The getters then return them without touching schedule.
   */
  protected UserStudyPlan(Parcel in) {
    this.completedCount = in.readInt();
    this.dailyAmount = in.readInt();
    this.id = in.readString();
    this.isCustomized = in.readByte() != 0;
    this.available = in.readByte() != 0;
    this.itemCount = in.readInt();
    this.plan = in.readParcelable(StudyPlan.class.getClassLoader());
    this.planId = in.readString();
    this.status = in.readInt();
    this.albumSchedule = in.createTypedArrayList(TodayAlbumTask.CREATOR);
    if (this.albumSchedule == null) this.albumSchedule = new ArrayList<>();
    this.intensiveSchedule = in.createTypedArrayList(TodayIntensiveTask.CREATOR);
    if (this.intensiveSchedule == null) this.intensiveSchedule = new ArrayList<>();
  }

  public static final Parcelable.Creator<UserStudyPlan> CREATOR =
      new Parcelable.Creator<UserStudyPlan>() {
        @Override
        public UserStudyPlan createFromParcel(Parcel source) {
          return new UserStudyPlan(source);
        }

        @Override
        public UserStudyPlan[] newArray(int size) {
          return new UserStudyPlan[size];
        }
      };
}
