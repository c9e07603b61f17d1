/*
 * Pairs a lesson with its index and with a download task built for it at construction, whose type
 * is chosen by highPriority.
 */
package com.solvilix.speak.learning.extensive.download;

import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.misc.download.core.DownloadTask;

public class DownloadItem {
  public Lesson lesson;
  public DownloadTask task;
  public int index;

  public DownloadItem(Lesson lesson, int index, boolean highPriority) {
    this.lesson = lesson;
    this.task = DownloadTaskFactory.createTask(highPriority, lesson);
    this.index = index;
  }
}
