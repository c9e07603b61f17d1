/*
 * Gives eight render callbacks of ExtensiveListenerStub empty bodies, so an instance can be
 * created for a course id and play, pause, buffering, completion, error, learning-status and seek
 * events draw nothing.
 */
package com.solvilix.speak.learning.extensive.course;

import com.solvilix.speak.learning.extensive.core.ExtensiveListenerStub;
import com.solvilix.speak.learning.extensive.model.Lesson;

public class ExtensiveListenerStubAdapter extends ExtensiveListenerStub {

    public ExtensiveListenerStubAdapter(String courseId) {
        super(courseId);
    }

    @Override
    protected void renderPlay(Lesson lesson) {
    }

    @Override
    protected void renderPause() {
    }

    @Override
    protected void renderBuffering(boolean isBuffering) {
    }

    @Override
    protected void renderCompleted(Lesson lesson) {
    }

    @Override
    protected void renderLessonCompleted(Lesson lesson) {
    }

    @Override
    protected void renderError(int i, String s) {
    }

    @Override
    protected void renderLearningStatusChanged(long learned, long total) {
    }

    @Override
    protected void renderSeek(long position, long duration) {
    }
}
