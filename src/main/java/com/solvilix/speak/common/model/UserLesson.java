/*
 * Carries the full data of one lesson: media URLs, subtitle and annotation text, parsed sentences,
 * training availability and notices, progress and permission flags, sharing text and translation
 * options. The class declares only constants, fields and a checked exception, so callers read and
 * write the fields directly.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import com.solvilix.speak.learning.extensive.model.LessonSentence;

import java.util.List;

@Keep
public class UserLesson {

  /**
   * Media-type codes, the same two values that UserFavorite uses for video and audio, for
   * comparison with mediaType.
   */
  public static final int TYPE_VIDEO = 1;
  public static final int TYPE_AUDIO = 2;

  /**
   * Checked exception that wraps the underlying cause, so any method that throws it forces callers
   * to catch or declare it.
   */
  public static class LessonNotFound extends Exception {

    public LessonNotFound(Throwable throwable) {
      super(throwable);
    }
  }

  public String annotatedSubtitleContent;
  public String annotations;
  public String audioUrl;
  public String id;
  public String introImage;
  public String tag;
  public String tagId;
  public String title;
  public int duration;
  public String videoUrl;
  public List<LessonSentence> sentences;
  public int sentencesCount;
  public boolean spokenTrainable;
  public boolean listenTrainable;
  public String listenTrainingNotice;
  public String spokenTrainingNotice;
  public int wordsCount;
  public int wordsDensity; // 单词密度
  public String userLevelId;
  /**
   * The default constructor sets this to 0, which is neither listed code, so a lesson whose data
   * leaves the field unset carries no recommendation.
   */
  public int recommendTrainingType = 0; // 上次训练方式，用以推荐，1:听力 2：口语
  public boolean hasListened;
  public boolean hasSpoken;
  public boolean hasLearned;
  public boolean hasFinished;
  public boolean isTrending;
  public boolean isForExam;
  public boolean isFreeTrial;
  public boolean isListen;
  public boolean isOral; // 无视频课程
  public boolean isLimitedFree; // 是否为限时免费课程
  public boolean hasCollected;
  public String courseId;
  public String coverUrl;
  public int mediaType;
  public String shownCoverUrl;
  public String shareTitle;
  public String shareUrl;
  public String shareDescription;
  public boolean hasOfficialTranslation;
  public boolean hasIntelligentTranslation;
  public boolean isReadArticle;
  public int spokenUgcPermission;
  public int commentUgcPermission;
  public String ugcNotice;
  public boolean isSpokenFree;
  public int size;

}
