/*
 * Callback a search listener uses to give the panel new content for a mode, to report loading, and
 * to ask whether the panel is hidden.
 */
package com.solvilix.bay.biz.wordsearching.widget.panel;

import android.view.View;

/**
 * What a search listener tells the word-searching panel: new content for a mode, and the loading state.
 */
public interface PanelCallback {

    void onContentChanged(int mode, View panelContentView, View targetView);

    void onLoadingStarted();

    void onLoadingFinished();

    boolean isPanelHidden();
}
