/*
 * Builds download tasks for lessons; each file is stored in the directory returned by
 * StorageUtils.getPublicDir, under a name produced by Md5Util.md5 from the resource url.
 */
package com.solvilix.speak.learning.extensive.download;

import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.misc.download.core.DownloadTask;

import java.io.File;

import eq.Md5Util;

public class DownloadTaskFactory {
  public static DownloadTask createTask(
      boolean highPriority, Lesson lesson
  ) {
    return new DownloadTask.Builder()
        .url(lesson.res)
        .type(highPriority ? 2
            : 0)
        .status(200)
        .path(buildLocalPath(lesson.res))
        .build();
  }

  /**
   * The resulting path becomes the LessonDbModel primary key; getLocalPath exposes the same
   * computation so callers can locate a file without building a task.
   */
  private static String buildLocalPath(String url) {
    String fileName = Md5Util.md5(url);
    String directory = StorageUtils.getPublicDir(8);
    return new File(directory, fileName).getAbsolutePath();
  }

  public static String getLocalPath(String url) {
    return buildLocalPath(url);
  }
}
