/*
 * The presenter passes all progress rows and the minute total in one call, so the page draws both
 * together.
 */
package zc;

import com.solvilix.speak.course.thiz.widget.LearningProgress;

import java.util.List;

/** The learning progress page: minutes studied and the progress of each kind of study. */
public interface ProgressView {
    void showLearningProgress(List<LearningProgress.ProgressItem> list, int minutes);
}
