/*
 * Event payload reporting that a course was added or removed; action holds ACTION_ADD or
 * ACTION_REMOVE.
 */
package com.solvilix.speak.learning.extensive.event;

import androidx.annotation.Keep;

import com.solvilix.speak.learning.extensive.model.Course;

@Keep
public class ExtensiveCourseEvent {
    public static final int ACTION_ADD = 1;
    public static final int ACTION_REMOVE = 2;
    public int action;  // 1 :添加， 2：删除
    public Course course;
}
