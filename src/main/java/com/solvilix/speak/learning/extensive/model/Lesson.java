/*
 * Holds one lesson's metadata, subtitle sentences and progress flags, and builds it from several
 * server, database and list-item models through the overloaded static to factories, each of which
 * fills only the fields its source carries and leaves the rest at Java defaults. The to(Lesson,
 * UserLesson) overload instead refreshes an existing instance in place with full lesson details.
 * The object travels between Android components as a Parcelable: writeToParcel and the Parcel
 * constructor must list the same fields in the same order with the same write and read calls.
 * Fields they omit, such as sentences, crossLearnData and vocabLevels, come back as defaults after
 * a round trip.
 */
package com.solvilix.speak.learning.extensive.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.model.ExtensiveLesson;
import com.solvilix.speak.common.model.HotSpot;
import com.solvilix.speak.common.model.RecommendGrammy;
import com.solvilix.speak.common.model.TodayAlbumTask;
import com.solvilix.speak.common.model.UserFavorite;
import com.solvilix.speak.common.model.UserLesson;
import com.solvilix.speak.common.model.UserLessonSlim;
import com.solvilix.speak.home.user.adapter.UserHistoryRvAdapter;
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi;
import com.solvilix.speak.learning.extensive.download.LessonDbModel;

import app.audio.AudioSettings;

import java.util.List;

/**
 * 课程
 */
public class Lesson implements Parcelable {

    /**
     * Same value space as the ADVISE_MODE_* constants below; ReviewOption defaults its advise mode
     * to ADVISE_MODE_NORMAL.
     */
    public static final int ADVISE_AUTO = -1;
    /**
     * 听力模式
     */
    public static final int ADVISE_MODE_LISTEN = 1;
    public static final int ADVISE_MODE_SPEAK = 2;
    /**
     * 口语模式
     */
    public static final int ADVISE_MODE_ORAL = 3;
    /**
     * 练习模式
     */
    public static final int ADVISE_MODE_EXERCISE = 4;
    /**
     * 普通模式
     */
    public static final int ADVISE_MODE_NORMAL = 0;

    /**
     * Not parcelled, so it is null on a copy rebuilt from a Parcel; it is filled by the UserLesson
     * factories.
     */
    public List<LessonSentence> sentences;
    /**
     * Not parcelled. hasSubtitle reads this instead of sentences whenever hasCrossLearn is true
     * and this is non-null.
     */
    public CrossLearnData crossLearnData;

    public String id;
    public long lengthSec;
    public String cnTitle;
    /**
     * 带标注的字幕
     */
    public String annotatedSubtitleContent;
    /**
     * Private, yet copied from UserLesson by the factories and carried through the Parcel.
     */
    private String annotations;
    /**
     * Media URL to play. The UserLesson factories pick audioUrl or videoUrl by the audio flag, and
     * updateRes picks it from an ExtensiveLesson.
     */
    public String res;
    /**
     * True when the source's mediaType is 2 or, for favorites, when UserFavorite.isAudio() says
     * so. updateRes changes res without touching this flag.
     */
    public boolean audio;
    public boolean ended;
    /**
     * 是否听力过
     */
    public boolean hasListened;
    public boolean hasOfficialTranslation;
    public boolean hasSpoken;
    public String tag;
    @Nullable
    public String courseCover;
    public String courseId;
    public String courseTitle;
    public int wordsCount;
    public int sentencesCount;
    public String userLevelId;
    public boolean hasCrossLearn;
    public String shareTitle;
    public String shareDescription;
    public String shareUrl;
    public boolean isTrending;
    public boolean memberOnly;
    public boolean hasCollected;
    public List<ExtensiveApi.VocabLevel> vocabLevels;
    public boolean isNew;
    public boolean isFreeTrial;
    public boolean isLimitedFree;
    public int wordsDensity;
    public boolean isForExam;
    public int subtitleStatus;
    public CrossLearnApi.SynonymData synonymData;
    public String enTitle;
    /**
     * Set by to(LessonDbModel) as downloadLength divided by 1024, and copied straight from HotSpot
     * otherwise.
     */
    public int size;
    /**
     * Set only by to(HotSpot). When true, to(Lesson, UserLesson) keeps the existing tag instead of
     * overwriting it.
     */
    public boolean isHotspot;
    public boolean isSinglePlay;
    public boolean isTodayAlbum;
    public String localFilePath;
    public String ugcNotice;
    public int commentUgcPermission;
    public int spokenUgcPermission;
    public boolean listenTrainable;
    public String listenTrainingNotice;
    public boolean spokenTrainable;
    public String spokenTrainingNotice;
    public boolean hasIntelligentTranslation;
    public int recoType;
    public boolean isSpokenFree;
    /**
     * Parcelled, so it survives the hand-off made through ReviewOption.setRecommendCourseId.
     */
    @Nullable
    public String recommendCourseId;
    public boolean isOral;
    public boolean isInPodcastSection;
    public boolean isListen;
    public boolean isReadArticle;
    public String introImage;

    /**
     * Reads the global auto-play setting from AudioSettings; it does not depend on any lesson.
     */
    public static boolean isAutoPlay(Context context) {
        return AudioSettings.isAutoPlayEnabled(context);
    }

    /**
     * Builds a list-level lesson from the slim model with no media URL or sentences. Passing
     * excludeLimitedFree=true forces isLimitedFree to false whatever the source says, which can
     * make isAvailable return false for a memberOnly lesson.
     */
    public static Lesson to(UserLessonSlim userLessonSlim, @Nullable String courseCover,String courseTitle, boolean memberOnly, boolean excludeLimitedFree) {
        Lesson lesson = new Lesson();
        lesson.isNew = userLessonSlim.isNew;
        lesson.id = userLessonSlim.id;
        lesson.lengthSec = userLessonSlim.duration;
        lesson.cnTitle = userLessonSlim.title;
        lesson.courseId = userLessonSlim.courseId;
        lesson.ended = userLessonSlim.hasFinished;
        lesson.hasListened = userLessonSlim.hasListened;
        lesson.hasSpoken = userLessonSlim.hasSpoken;
        lesson.courseCover = courseCover;
        lesson.courseTitle = courseTitle;
        lesson.memberOnly = memberOnly;
        lesson.isFreeTrial = userLessonSlim.isFreeTrial;
        lesson.isLimitedFree = !excludeLimitedFree && userLessonSlim.isLimitedFree;
        lesson.subtitleStatus = userLessonSlim.subtitleStatus;
        lesson.isOral = userLessonSlim.isOral;
        lesson.isListen = userLessonSlim.isListen;
        return lesson;
    }

    /**
     * Private so that outside code creates instances through the factories, Lesson(String id) or
     * the Parcel constructor.
     */
    private Lesson() {
    }

    public Lesson(String id) {
        this.id = id;
    }

    /**
     * Drops only the local file path. res and the other fields stay, so playback can fall back to
     * the remote resource.
     */
    public void clearCached() {
        localFilePath = null;
    }

    /**
     * Cross-learning data takes priority over the plain sentence list. For example, with
     * hasCrossLearn=true and a non-null crossLearnData holding an empty list, this returns false
     * even if sentences is non-empty. A null or empty list counts as no subtitle.
     */
    public boolean hasSubtitle() {
        if (hasCrossLearn && crossLearnData != null) {
            List<CrossLearnApi.CrossLearningSentence> sentenceList = crossLearnData.getSentences();
            return sentenceList != null && !sentenceList.isEmpty();
        }

        return sentences != null && !sentences.isEmpty();
    }

    /**
     * A member-only lesson is still available under a free trial or a limited-free offer. For
     * example, memberOnly=true, isFreeTrial=false and isLimitedFree=true gives true, while all
     * three at their opposite values gives false.
     */
    public boolean isAvailable() {
        return !memberOnly || isFreeTrial || isLimitedFree;
    }

    /**
     * Any one progress flag is enough: finished, listened or spoken.
     */
    public boolean isCompleted() {
        return ended || hasListened || hasSpoken;
    }

    @Override
    public String toString() {
        return "Lesson{" +
                "id='" + id + '\'' +
                ", courseId='" + courseId + '\'' +
                ", cnTitle='" + cnTitle + '\'' +
                '}';
    }

    /**
     * Replaces only res, choosing the audio URL for audio-only lessons and the video URL
     * otherwise.
     */
    public void updateRes(ExtensiveLesson lesson) {
        if (lesson.isAudioOnly()) {
            res = lesson.audio;
        } else {
            res = lesson.video;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.lengthSec);
        dest.writeString(this.cnTitle);
        dest.writeString(this.annotatedSubtitleContent);
        dest.writeString(this.annotations);
        dest.writeString(this.res);
        dest.writeByte(this.audio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ended ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasListened ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasOfficialTranslation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasSpoken ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
        dest.writeString(this.courseCover);
        dest.writeString(this.courseId);
        dest.writeString(this.courseTitle);
        dest.writeInt(this.wordsCount);
        dest.writeInt(this.sentencesCount);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDescription);
        dest.writeString(this.shareUrl);
        dest.writeByte(this.isTrending ? (byte) 1 : (byte) 0);
        dest.writeByte(this.memberOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasCollected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.wordsDensity);
        dest.writeString(this.enTitle);
        dest.writeInt(this.size);
        dest.writeByte(this.isHotspot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSinglePlay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTodayAlbum ? (byte) 1 : (byte) 0);
        dest.writeString(this.localFilePath);
        dest.writeString(this.ugcNotice);
        dest.writeInt(this.commentUgcPermission);
        dest.writeInt(this.spokenUgcPermission);
        // Written as an int rather than a byte, so the reader must use readInt for this slot.
        dest.writeInt(this.hasIntelligentTranslation ? 1 : 0);
        dest.writeString(this.recommendCourseId);
        dest.writeByte(this.isOral ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isListen ? (byte) 1 : (byte) 0);
        dest.writeString(this.introImage);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Fields that are not parcelled
     * keep their defaults: null, false or 0.
     */
    protected Lesson(Parcel in) {
        this.id = in.readString();
        this.lengthSec = in.readLong();
        this.cnTitle = in.readString();
        this.annotatedSubtitleContent = in.readString();
        this.annotations = in.readString();
        this.res = in.readString();
        this.audio = in.readByte() != 0;
        this.ended = in.readByte() != 0;
        this.hasListened = in.readByte() != 0;
        this.hasOfficialTranslation = in.readByte() != 0;
        this.hasSpoken = in.readByte() != 0;
        this.tag = in.readString();
        this.courseCover = in.readString();
        this.courseId = in.readString();
        this.courseTitle = in.readString();
        this.wordsCount = in.readInt();
        this.sentencesCount = in.readInt();
        this.shareTitle = in.readString();
        this.shareDescription = in.readString();
        this.shareUrl = in.readString();
        this.isTrending = in.readByte() != 0;
        this.memberOnly = in.readByte() != 0;
        this.hasCollected = in.readByte() != 0;
        this.wordsDensity = in.readInt();
        this.enTitle = in.readString();
        this.size = in.readInt();
        this.isHotspot = in.readByte() != 0;
        this.isSinglePlay = in.readByte() != 0;
        this.isTodayAlbum = in.readByte() != 0;
        this.localFilePath = in.readString();
        this.ugcNotice = in.readString();
        this.commentUgcPermission = in.readInt();
        this.spokenUgcPermission = in.readInt();
        this.hasIntelligentTranslation = in.readInt() != 0;
        this.recommendCourseId = in.readString();
        this.isOral = in.readByte() != 0;
        this.isListen = in.readByte() != 0;
        this.introImage = in.readString();
    }

    /**
     * The Android framework uses this to recreate lessons from a Parcel, for example when
     * ReviewOption reads its nested lesson.
     */
    public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
        @Override
        public Lesson createFromParcel(Parcel source) {
            return new Lesson(source);
        }

        @Override
        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }
    };

    /**
     * Builds a fully detailed lesson, with media URL, sentences and share data, from the server
     * lesson. Cover, course title and member-only status come from the caller rather than from
     * userLesson. Unlike to(Lesson, UserLesson), it does not copy isFreeTrial, isLimitedFree or
     * isForExam.
     */
    public static Lesson to(UserLesson userLesson, @Nullable String courseCover, String courseTitle, boolean memberOnly) {
        Lesson lesson = new Lesson();
        lesson.id = userLesson.id;
        lesson.lengthSec = userLesson.duration;
        lesson.cnTitle = userLesson.title;
        lesson.annotatedSubtitleContent = userLesson.annotatedSubtitleContent;
        lesson.annotations = userLesson.annotations;
        // mediaType 2 marks audio. Any other value, including 0, is treated as video, and res then
        // takes videoUrl.
        lesson.audio = userLesson.mediaType == 2;
        if (lesson.audio) {
            lesson.res = userLesson.audioUrl;
        } else {
            lesson.res = userLesson.videoUrl;
        }
        lesson.ended = userLesson.hasFinished;
        lesson.hasListened = userLesson.hasListened;
        lesson.hasOfficialTranslation = userLesson.hasOfficialTranslation;
        lesson.hasSpoken = userLesson.hasSpoken;
        lesson.wordsCount = userLesson.wordsCount;
        lesson.sentencesCount = userLesson.sentencesCount;
        lesson.tag = userLesson.tag;
        lesson.courseId = userLesson.courseId;
        lesson.courseCover = courseCover;
        lesson.courseTitle = courseTitle;
        lesson.isTrending = userLesson.isTrending;
        lesson.hasCollected = userLesson.hasCollected;
        lesson.memberOnly = memberOnly;
        lesson.shareTitle = userLesson.shareTitle;
        lesson.shareDescription = userLesson.shareDescription;
        lesson.shareUrl = userLesson.shareUrl;
        lesson.wordsDensity = userLesson.wordsDensity;
        lesson.ugcNotice = userLesson.ugcNotice;
        lesson.commentUgcPermission = userLesson.commentUgcPermission;
        lesson.spokenUgcPermission = userLesson.spokenUgcPermission;
        lesson.listenTrainable = userLesson.listenTrainable;
        lesson.listenTrainingNotice = userLesson.listenTrainingNotice;
        lesson.spokenTrainable = userLesson.spokenTrainable;
        lesson.spokenTrainingNotice = userLesson.spokenTrainingNotice;
        lesson.hasIntelligentTranslation = userLesson.hasIntelligentTranslation;
        lesson.sentences = userLesson.sentences;
        lesson.userLevelId = userLesson.userLevelId;
        lesson.isOral = userLesson.isOral;
        lesson.isListen = userLesson.isListen;
        lesson.isReadArticle = userLesson.isReadArticle;
        lesson.introImage = userLesson.introImage;
        lesson.isSpokenFree = userLesson.isSpokenFree;
        return lesson;
    }

    /**
     * Hot-spot lessons are never member-only and always play singly. isHotspot is set so that a
     * later to(Lesson, UserLesson) refresh keeps the hot-spot tag.
     */
    public static Lesson to(HotSpot hotspot) {
        Lesson lesson = new Lesson();
        lesson.id = hotspot.lessonId;
        lesson.courseCover = hotspot.cover;
        lesson.memberOnly = false;
        lesson.cnTitle = hotspot.cnTitle;
        lesson.enTitle = hotspot.enTitle;
        lesson.tag = hotspot.tag;
        lesson.size = hotspot.size;
        lesson.isHotspot = true;
        lesson.isSinglePlay = true;
        return lesson;
    }

    /**
     * Explicitly sets isSinglePlay to false, unlike the other list-item factories. isTodayAlbum is
     * not set here.
     */
    public static Lesson to(TodayAlbumTask task) {
        Lesson lesson = new Lesson();
        lesson.id = task.id;
        lesson.courseTitle = task.courseTitle;
        lesson.courseCover = task.courseCover;
        lesson.memberOnly = task.memberOnly;
        lesson.cnTitle = task.title;
        lesson.isOral = task.isOral;
        lesson.isListen = task.isListen;
        lesson.isSinglePlay = false;
        return lesson;
    }

    /**
     * Rebuilds a lesson from the download database with the stored res, so it can be listed and
     * played without a server call.
     */
    public static Lesson to(LessonDbModel lessonDbModel) {
        Lesson lesson = new Lesson();

        lesson.courseId = lessonDbModel.courseId;
        lesson.courseTitle = lessonDbModel.courseTitle;
        lesson.id = lessonDbModel.id;
        lesson.cnTitle = lessonDbModel.title;
        lesson.courseCover = lessonDbModel.cover;
        lesson.lengthSec = lessonDbModel.duration;
        lesson.tag = lessonDbModel.tag;
        lesson.memberOnly = lessonDbModel.memberOnly;
        lesson.res = lessonDbModel.res;
        // Integer division truncates: a downloadLength of 5,000,000 gives 4882. The narrowing cast
        // wraps only if the quotient exceeds Integer.MAX_VALUE.
        lesson.size = (int) (lessonDbModel.downloadLength / 1024L);
        lesson.isSinglePlay = true;

        return lesson;
    }

    public static Lesson to(UserFavorite userFavorite) {
        Lesson lesson = new Lesson();
        lesson.id = userFavorite.id;
        lesson.courseId = userFavorite.courseId;
        lesson.cnTitle = userFavorite.title;
        lesson.courseCover = userFavorite.shownCoverUrl;
        lesson.lengthSec = userFavorite.duration;
        lesson.audio = userFavorite.isAudio();
        lesson.courseTitle = userFavorite.courseTitle;
        lesson.hasListened = userFavorite.hasListened;
        lesson.hasSpoken = userFavorite.hasSpoken;
        lesson.memberOnly = userFavorite.memberOnly;
        lesson.isSinglePlay = true;
        return lesson;
    }

    /**
     * Carries only the id and cover. All other details stay at their defaults until a later
     * to(Lesson, UserLesson) refresh.
     */
    public static Lesson to(UserHistoryRvAdapter.LessonViewModel lessonViewModel) {
        Lesson lesson = new Lesson();
        lesson.id = lessonViewModel.getLessonId();
        lesson.isSinglePlay = true;
        lesson.courseCover = lessonViewModel.getShownCoverUrl();
        return lesson;
    }

    public static Lesson to(RecommendGrammy recommendGrammy) {
        Lesson lesson = new Lesson();
        lesson.id = recommendGrammy.getId();
        lesson.isSinglePlay = true;
        lesson.courseCover = recommendGrammy.getCourseCover();
        return lesson;
    }

    /**
     * Mutates and returns the same instance rather than a copy, so every holder of that object
     * sees the update. A null lesson short-circuits to null, while userLesson must be non-null
     * because its fields are read unconditionally. Fields this source lacks, such as courseTitle,
     * memberOnly, isSinglePlay, isHotspot and localFilePath, are left as they were.
     */
    public static Lesson to(Lesson lesson, UserLesson userLesson) {
        if (lesson == null) {
            return null;
        }
        lesson.id = userLesson.id;
        lesson.lengthSec = userLesson.duration;
        lesson.cnTitle = userLesson.title;
        lesson.annotatedSubtitleContent = userLesson.annotatedSubtitleContent;
        lesson.annotations = userLesson.annotations;
        lesson.audio = userLesson.mediaType == 2;
        if (lesson.audio) {
            lesson.res = userLesson.audioUrl;
        } else {
            lesson.res = userLesson.videoUrl;
        }
        lesson.ended = userLesson.hasFinished;
        lesson.hasListened = userLesson.hasListened;
        lesson.hasOfficialTranslation = userLesson.hasOfficialTranslation;
        lesson.hasSpoken = userLesson.hasSpoken;
        lesson.wordsCount = userLesson.wordsCount;
        lesson.sentencesCount = userLesson.sentencesCount;
        if (!lesson.isHotspot) {
            lesson.tag = userLesson.tag;
        }
        lesson.courseId = userLesson.courseId;
        lesson.isTrending = userLesson.isTrending;
        lesson.shareTitle = userLesson.shareTitle;
        lesson.shareDescription = userLesson.shareDescription;
        lesson.shareUrl = userLesson.shareUrl;
        lesson.hasCollected = userLesson.hasCollected;
        lesson.wordsDensity = userLesson.wordsDensity;
        lesson.ugcNotice = userLesson.ugcNotice;
        lesson.commentUgcPermission = userLesson.commentUgcPermission;
        lesson.spokenUgcPermission = userLesson.spokenUgcPermission;
        lesson.isFreeTrial = userLesson.isFreeTrial;
        lesson.isLimitedFree = userLesson.isLimitedFree;
        lesson.listenTrainable = userLesson.listenTrainable;
        lesson.listenTrainingNotice = userLesson.listenTrainingNotice;
        lesson.spokenTrainable = userLesson.spokenTrainable;
        lesson.spokenTrainingNotice = userLesson.spokenTrainingNotice;

        // Prefers the lesson's own coverUrl. Only a null or empty coverUrl falls back to
        // shownCoverUrl, which may itself be null.
        if (userLesson.coverUrl != null && !userLesson.coverUrl.isEmpty()) {
            lesson.courseCover = userLesson.coverUrl;
        } else {
            lesson.courseCover = userLesson.shownCoverUrl;
        }

        lesson.hasIntelligentTranslation = userLesson.hasIntelligentTranslation;
        lesson.sentences = userLesson.sentences;
        lesson.userLevelId = userLesson.userLevelId;
        lesson.isOral = userLesson.isOral;
        lesson.isListen = userLesson.isListen;
        lesson.isReadArticle = userLesson.isReadArticle;
        lesson.introImage = userLesson.introImage;
        lesson.isSpokenFree = userLesson.isSpokenFree;
        lesson.isForExam = userLesson.isForExam;
        return lesson;
    }

    /**
     * Same result as new Lesson(lessonId): an id-only lesson for callers that fill in details
     * later.
     */
    public static Lesson to(String lessonId) {
        Lesson lesson = new Lesson();
        lesson.id = lessonId;
        return lesson;
    }

}
