/*
 * Holds one selectable list entry for the main role: start, end, duration and update times, a
 * state and score, an audio path, and display text, play progress and a duration label. The
 * constructor starts state at 1.
 */
package com.solvilix.biz.role.play.study.learning.adapter.data;

import androidx.annotation.IntRange;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import items.SelectableItem;

public class MainRoleData extends SelectableItem {

  /**
   * State and Score have source retention and no members, so they mark values only in source and
   * are absent at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface State {
  }

  @IntRange
  @Retention(RetentionPolicy.SOURCE)
  public @interface Score {
  }

  public long startTime;
  public long endTime;
  public long duration;
  public long updateTime;
  public int state;
  public int score;
  public String audioPath;

  public CharSequence text;
  public long playProgress;
  public String durationText;

  public MainRoleData() {
    MethodTrace.enter(16636);
    state = 1;
    MethodTrace.exit(16636);
  }
}
