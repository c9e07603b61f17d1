/*
 * Holds one process-wide lesson id behind the class lock, so isLessonChanged compares and updates
 * it as one step across threads. setCurrentLessonId overwrites the id directly. A null id differs
 * from any non-null lesson id.
 */
package com.solvilix.speak.learning.extensive.review.activity;

import android.text.TextUtils;

import com.solvilix.speak.learning.extensive.model.Lesson;

/**
 * Remembers the lesson currently played, so per-lesson prompts show once for each new lesson.
 */
public final class LessonSelectionStore {

    private static String currentLessonId;

    private LessonSelectionStore() {
    }

    public static synchronized void setCurrentLessonId(String lessonId) {
        currentLessonId = lessonId;
    }

    /**
     * True when the lesson differs from the remembered one; the lesson is then remembered.
     */
    public static synchronized boolean isLessonChanged(Lesson lesson) {
        if (TextUtils.equals(currentLessonId, lesson.id)) {
            return false;
        }
        currentLessonId = lesson.id;
        return true;
    }
}
