/*
 * Contract for the learning settings screen: the presenter pushes a Data list of rows, titles for
 * the top sections, single-row state updates and requests to open an applet.
 */
package com.solvilix.biz.settings.learning.view;

import com.solvilix.api.market.model.Applet;
import com.solvilix.base.http.Model;
import com.solvilix.biz.settings.learning.presenter.LearningSettingsViewPresenter;

import java.util.ArrayList;
import java.util.List;

import mvp.base.LoadingView;

public interface LearningSettingsView extends LoadingView<LearningSettingsViewPresenter> {

    void showSettings(Data data);

    /** The title of a top section: group 0 or 2. */
    void setTopText(int group, String text);

    /**
     * Refreshes the state of one row that showSettings has already placed, without resending the
     * whole Data.
     */
    void updateItemState(Data.Item item);

    void openApplet(Applet applet, boolean cnDefStatus);

    /** Rows to add: group 0 and 2 go to the top sections, any other group to the applets list. */
    class Data extends Model {
        public List<Item> items = new ArrayList<>();

        public static class Item extends Model {
            /**
             * Handed back through onItemClick when this row is tapped.
             */
            public String key;
            public String label;
            public String state;
            public int group;
        }
    }
}
