/*
 * Checks that LessonSelectionStore reports a lesson as changed only when its id differs from the
 * last one seen, and that clearing the current id resets this.
 */
package com.solvilix.speak.learning.extensive.review.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvilix.speak.learning.extensive.model.Lesson;

import org.junit.Test;

public class LessonSelectionStoreTest {

    private static Lesson lesson(String id) {
        return new Lesson(id);
    }

    @Test
    public void eachLessonCountsAsChangedOnceUntilCleared() {
        // Cleared first because the store is static and another test may have set it.
        LessonSelectionStore.setCurrentLessonId(null);
        assertTrue(LessonSelectionStore.isLessonChanged(lesson("a")));
        assertFalse(LessonSelectionStore.isLessonChanged(lesson("a")));
        assertTrue(LessonSelectionStore.isLessonChanged(lesson("b")));
        LessonSelectionStore.setCurrentLessonId(null);
        assertTrue(LessonSelectionStore.isLessonChanged(lesson("b")));
    }
}
