/*
 * Keeps the lesson download list in a dedicated Realm database: one CourseDbModel per course,
 * linking to LessonDbModel rows keyed by local file path. Writes run as asynchronous transactions,
 * except pauseAllSync, which blocks until committed. The query methods ending in Async-backed
 * results return live results that fill in later, while counts and single lookups run
 * synchronously on the calling thread. Removing rows also deletes their files, and the Realm
 * opened in the constructor stays open until close is called.
 */
package com.solvilix.speak.learning.extensive.download;

import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.misc.download.core.DownloadTask;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import org.jetbrains.annotations.NotNull;

import app.util.FileUtils;

public class LessonDownloadManager {
  /**
   * Opened on the constructing thread; a Realm instance may only be used on the thread that opened
   * it.
   */
  private final Realm realm;

  public LessonDownloadManager() {
    realm = Realm.getInstance(buildConfiguration());
  }

  private RealmConfiguration buildConfiguration() {
    return new RealmConfiguration.Builder()
        .allowQueriesOnUiThread(true)
        .allowWritesOnUiThread(true)
        .name("db_user_listen_download_res_course_2")
        .build();
  }

  /**
   * Deletes each row's file. Callers run this before deleteAllFromRealm, because a deleted Realm
   * object can no longer be read.
   */
  private void deleteFiles(RealmResults<LessonDbModel> results) {
    for (LessonDbModel model : results) {
      if (model == null) {
        continue;
      }
      FileUtils.deleteFile(model.path);
    }
  }

  public void insertDownloadTask(final DownloadItem item) {
    final Lesson lesson = item.lesson;
    final DownloadTask task = item.task;
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(@NotNull Realm realm) {
        CourseDbModel course = realm.where(CourseDbModel.class)
            .equalTo("courseId", lesson.courseId)
            .findFirst();

        // A course row is created on first use; later inserts refresh its title, cover and
        // lastModify, and lastModify sets the order in queryCoursesWithCompleted.
        if (course == null) {
          course = realm.createObject(CourseDbModel.class, lesson.courseId);
        }

        course.courseTitle = lesson.courseTitle;
        course.courseCover = lesson.courseCover;
        course.lastModify = System.currentTimeMillis();

        // Built unmanaged and then written by path, so an existing row for the same file is
        // overwritten rather than rejected.
        LessonDbModel model = new LessonDbModel();
        model.path = task.getPath();
        model.courseId = lesson.courseId;
        model.id = lesson.id;
        model.title = lesson.cnTitle;
        model.cover = lesson.courseCover;
        model.courseTitle = lesson.courseTitle;
        model.res = lesson.res;
        model.index = item.index;
        model.courseCover = lesson.courseCover;
        model.tag = lesson.tag;
        model.memberOnly = lesson.memberOnly;
        model.duration = lesson.lengthSec;
        // Example: a size of 300 gives 307200.
        model.contentLength = lesson.size * 1024;
        // New rows start at status 99.
        model.downloadStatus = 99;
        model.createTime = System.currentTimeMillis();
        realm.copyToRealmOrUpdate(model);
        course.lessonList.add(model);
      }
    });
  }

  public void deleteLesson(final String courseId, final String id) {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(@NotNull Realm realm) {
        // Matches every row for this lesson id within the course, whatever its status.
        RealmResults<LessonDbModel> results = realm.where(LessonDbModel.class)
            .equalTo("courseId", courseId)
            .equalTo("id", id)
            .findAll();
        deleteFiles(results);
        results.deleteAllFromRealm();
      }
    });
  }

  public void deleteByPath(final String path) {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(@NotNull Realm realm) {
        RealmResults<LessonDbModel> results = realm.where(LessonDbModel.class)
            .equalTo("path", path)
            .findAll();
        deleteFiles(results);
        results.deleteAllFromRealm();
      }
    });
  }

  public void pauseAll() {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(@NotNull Realm realm) {
        // Every row not at status 101 is set to 201; rows already at 101 keep their status.
        RealmResults<LessonDbModel> results = realm.where(LessonDbModel.class)
            .notEqualTo("downloadStatus", 101)
            .findAll();
        for (LessonDbModel result : results) {
          result.downloadStatus = 201;
        }
      }
    });
  }

  /**
   * Same as pauseAll, but runs on the calling thread and returns only after the commit.
   */
  public void pauseAllSync() {
    realm.executeTransaction(new Realm.Transaction() {
      @Override
      public void execute(@NotNull Realm realm) {
        RealmResults<LessonDbModel> results = realm.where(LessonDbModel.class)
            .notEqualTo("downloadStatus", 101)
            .findAll();
        for (LessonDbModel result : results) {
          result.downloadStatus = 201;
        }
      }
    });
  }

  public RealmResults<LessonDbModel> queryLessonTasks(Lesson lesson) {
    return realm.where(LessonDbModel.class)
        .equalTo("courseId", lesson.courseId)
        .equalTo("id", lesson.id)
        .findAllAsync();
  }

  /**
   * Returns the tag of the most recently created row at status 101 in the course, found by sorting
   * on createTime descending, or an empty string when there is none.
   */
  public String getFirstCompletedTag(String courseId) {
    RealmResults<LessonDbModel> results = realm.where(LessonDbModel.class)
        .equalTo("courseId", courseId)
        .equalTo("downloadStatus", 101)
        .sort("createTime", Sort.DESCENDING)
        .findAll();
    if (results == null || results.isEmpty()) {
      return "";
    }
    return results.get(0).tag;
  }

  public RealmResults<LessonDbModel> queryCompleted() {
    return realm.where(LessonDbModel.class)
        .equalTo("downloadStatus", 101)
        .findAllAsync();
  }

  public RealmResults<LessonDbModel> queryCompletedByCourse(String courseId) {
    return realm.where(LessonDbModel.class)
        .equalTo("courseId", courseId)
        .equalTo("downloadStatus", 101)
        .sort("index", Sort.ASCENDING)
        .findAllAsync();
  }

  public RealmResults<LessonDbModel> queryCompletedByCourseAndTag(
      String courseId, String tag
  ) {
    return realm.where(LessonDbModel.class)
        .equalTo("courseId", courseId)
        .equalTo("tag", tag)
        .equalTo("downloadStatus", 101)
        .sort("index", Sort.ASCENDING)
        .findAllAsync();
  }

  /**
   * Counts every row not at status 201, including rows at 101.
   */
  public int countNotPaused() {
    return realm.where(LessonDbModel.class)
        .notEqualTo("downloadStatus", 201)
        .findAll()
        .size();
  }

  public int countByCourse(String courseId) {
    return realm.where(LessonDbModel.class)
        .equalTo("courseId", courseId)
        .findAll()
        .size();
  }

  public int countByLessonId(String lessonId) {
    return realm.where(LessonDbModel.class)
        .equalTo("id", lessonId)
        .findAll()
        .size();
  }

  /**
   * Link query: a course matches when any row in its lessonList has status 101; newest lastModify
   * comes first.
   */
  public RealmResults<CourseDbModel> queryCoursesWithCompleted() {
    return realm.where(CourseDbModel.class)
        .equalTo("lessonList.downloadStatus",
            101)
        .sort("lastModify", Sort.DESCENDING)
        .findAllAsync();
  }

  /**
   * Rows not at 101, lowest status first, then oldest first within each status.
   */
  public RealmResults<LessonDbModel> queryUnfinished() {
    return realm.where(LessonDbModel.class)
        .notEqualTo("downloadStatus",
            101)
        .sort("downloadStatus", Sort.ASCENDING, "createTime", Sort.ASCENDING)
        .findAllAsync();
  }

  public String getCompletedPath(Lesson lesson) {
    LessonDbModel model = realm.where(LessonDbModel.class)
        .equalTo("courseId", lesson.courseId)
        .equalTo("id", lesson.id)
        .equalTo("downloadStatus", 101)
        .findFirst();
    return model == null ? null : model.path;
  }

  /**
   * Returns 0 when the lesson has no row.
   */
  public int getDownloadStatus(Lesson lesson) {
    LessonDbModel model = realm.where(LessonDbModel.class)
        .equalTo("courseId", lesson.courseId)
        .equalTo("id", lesson.id)
        .findFirst();
    return model != null ? model.downloadStatus : 0;
  }

  public int countCompletedByCourse(String courseId) {
    return realm.where(LessonDbModel.class)
        .equalTo("courseId", courseId)
        .equalTo("downloadStatus",
            101)
        .findAll()
        .size();
  }

  public void close() {
    realm.close();
  }

  /**
   * Because path is the primary key, findFirst returns the single matching row; a path with no row
   * is ignored.
   */
  public void updateDownloadLength(final String path, final long downloadLength) {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(@NotNull Realm realm) {
        LessonDbModel lesson = realm.where(LessonDbModel.class)
            .equalTo("path", path)
            .findFirst();
        if (lesson != null) {
          lesson.downloadLength = downloadLength;
        }
      }
    });
  }

  /**
   * Status 301 removes the rows and their files instead of storing the value, and 101 also sets
   * downloadLength to contentLength. Any other value is stored as given, and a path with no row is
   * ignored.
   */
  public void updateStatus(final String path, final int status) {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(@NotNull Realm realm) {
        if (status == 301) {
          RealmResults<LessonDbModel> results = realm.where(LessonDbModel.class)
              .equalTo("path", path)
              .findAll();
          deleteFiles(results);
          results.deleteAllFromRealm();
        } else {
          LessonDbModel lesson = realm.where(LessonDbModel.class)
              .equalTo("path", path)
              .findFirst();
          if (lesson != null) {
            lesson.downloadStatus = status;
            if (status == 101) {
              lesson.downloadLength = lesson.contentLength;
            }
          }
        }
      }
    });
  }

  /**
   * Overwrites the contentLength that was computed from lesson.size at insert time.
   */
  public void updateContentLength(final String path, final long totalSize) {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(@NotNull Realm realm) {
        LessonDbModel lesson = realm.where(LessonDbModel.class)
            .equalTo("path", path)
            .findFirst();
        if (lesson != null) {
          lesson.contentLength = totalSize;
        }
      }
    });
  }
}
