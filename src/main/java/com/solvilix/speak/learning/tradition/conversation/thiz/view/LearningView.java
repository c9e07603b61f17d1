/*
 * Contract for the conversation learning page's frame: a loading flag, the mask's visibility, and
 * a ViewContent with the header's title and subtitle.
 */
package com.solvilix.speak.learning.tradition.conversation.thiz.view;

/** The conversation learning page's frame: its header (title, subtitle, loading) and the mask over the content. */
public interface LearningView {

    void setLoading(boolean loading);

    void setMaskVisible(boolean visible);

    void bindState(ViewContent viewModel);

    /** The header's title and subtitle. */
    class ViewContent {
        public String title;
        public String subtitle;
    }
}
