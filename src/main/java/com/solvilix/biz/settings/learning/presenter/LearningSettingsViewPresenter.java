/*
 * Callbacks the learning settings view makes into its presenter when the user taps a row or the
 * learn-more link.
 */
package com.solvilix.biz.settings.learning.presenter;

import com.solvilix.tools.mvp.MvpEventListener;

/**
 * Taps of the learning settings view.
 */
public interface LearningSettingsViewPresenter extends MvpEventListener {

    /** A row was tapped; key is an item's key or an applet's code name. */
    void onItemClick(String key);

    void onLearnMoreClick();
}
