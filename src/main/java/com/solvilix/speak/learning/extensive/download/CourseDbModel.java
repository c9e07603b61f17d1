/*
 * Realm record for one course, keyed by a required courseId, holding display data, a last-modified
 * time and its linked lesson rows.
 */
package com.solvilix.speak.learning.extensive.download;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class CourseDbModel extends RealmObject {
  @PrimaryKey
  @Required
  public String courseId;
  public String courseTitle;
  public String courseCover;
  public long lastModify;
  public RealmList<LessonDbModel> lessonList;
}
