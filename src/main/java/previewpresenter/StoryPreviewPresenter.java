/*
 * Actions the preview page passes to its presenter: expanding the introduction and tapping the
 * frame.
 */
package previewpresenter;

import com.solvilix.tools.mvp.MvpPresenter;

/** The story's preview page: the learner opens the full introduction, or taps the animated frame. */
public interface StoryPreviewPresenter extends MvpPresenter {
    void expand();

    void onFrameClick();
}
