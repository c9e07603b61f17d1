/*
 * attachView, attachModel and attachNavigator must run before start, and setItems needs the view
 * attached. start loads the word settings and the applets that fill in the rows.
 */
package com.solvilix.biz.settings.learning.presenter;

import android.app.Activity;

import androidx.collection.ArrayMap;

import com.solvilix.biz.settings.learning.model.LearningSettingsModel;
import com.solvilix.biz.settings.learning.view.LearningSettingsView;

public interface LearningSettingsPresenter {

    void attachView(LearningSettingsView view);

    void attachModel(LearningSettingsModel model);

    void attachNavigator(Activity navigator);

    void start();

    void stop();

    /** The screen's own entries, keyed by the group (section) each is shown in. */
    void setItems(ArrayMap<Integer, LearningSettingsItem> items);
}
