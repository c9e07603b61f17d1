/*
 * Realm row for one lesson in the download list, keyed by its local file path. It copies course
 * and lesson display fields and keeps the download status together with progress and size
 * counters.
 */
package com.solvilix.speak.learning.extensive.download;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class LessonDbModel extends RealmObject {
  @PrimaryKey
  @Required
  public String path;
  public String courseId;
  public String id;
  public String title;
  public String cover;
  public String courseTitle;
  public String res;
  public int index;
  public String tag;
  public String courseCover;
  public boolean memberOnly;
  public long duration;
  public long downloadLength;
  // 下载状态
  public int downloadStatus;
  public long contentLength;
  public long createTime;
}
