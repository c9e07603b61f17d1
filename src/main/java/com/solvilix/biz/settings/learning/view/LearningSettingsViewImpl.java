/*
 * Shows learning settings as rows placed in one of three containers according to item group. Group
 * 0 goes to the top section, group 2 to a second top section, and any other group to the applets
 * section, which is swapped for an empty placeholder when it gets no rows. Each row carries its
 * item key as a tag; clicks use that tag to reach the presenter, and updateItemState uses it to
 * find the row again. setTopText fills the top section labels, and openApplet launches
 * AppletSettingsActivity for one applet.
 */
package com.solvilix.biz.settings.learning.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.api.market.model.Applet;
import com.solvilix.biz.settings.applet.AppletSettingsActivity;
import com.solvilix.biz.settings.learning.presenter.LearningSettingsViewPresenter;

public class LearningSettingsViewImpl extends SBMvpView<LearningSettingsViewPresenter> implements
        View.OnClickListener,
        LearningSettingsView {

    private ViewGroup topContainer;
    private ViewGroup topSecondContainer;
    private ViewGroup appletsContainer;
    private ViewGroup appletsEmptyContainer;

    /**
     * Stays true until a row goes into the applets section. Nothing here sets it back to true, so
     * once an applets row has been added, later calls keep that section visible.
     */
    private boolean allEmpty = true;

    public LearningSettingsViewImpl(Activity activity) {
        super(activity);
        topContainer = (ViewGroup) activity.findViewById(R.id.learning_settings_top_container);
        topSecondContainer = (ViewGroup) activity.findViewById(R.id.learning_settings_top_second_container);
        // The second top section starts hidden and is shown only when setTopText is called for
        // group 2.
        topSecondContainer.setVisibility(View.GONE);
        appletsContainer = (ViewGroup) activity.findViewById(R.id.learning_settings_applets_container);
        appletsEmptyContainer = (ViewGroup) activity.findViewById(R.id.learning_settings_applets_empty_container);
        activity.findViewById(R.id.learning_settings_learn_more).setOnClickListener(this);
    }

    @Override
    public void showSettings(Data data) {
        // Rows are appended, not replaced, so calling showSettings twice adds a second set of
        // rows.
        for (int i = 0; i < data.items.size(); i++) {
            Data.Item item = data.items.get(i);
            View rootView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_learning_settings, appletsContainer, false);
            TextView labelView = (TextView) rootView.findViewById(R.id.learning_settings_label);
            TextView stateView = (TextView) rootView.findViewById(R.id.learning_settings_state);
            labelView.setText(item.label);
            stateView.setText(item.state);
            rootView.setTag(item.key);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the callback when no presenter is attached.
                    if (getPresenter() != null) {
                        getPresenter().onItemClick((String)v.getTag());
                    }
                }
            });
            // Example: an item with group 1 goes to the applets section and clears allEmpty;
            // groups 0 and 2 leave allEmpty unchanged.
            if (item.group == 0) {
                topContainer.addView(rootView);
            } else if (item.group == 2) {
                topSecondContainer.addView(rootView);
            } else {
                allEmpty = false;
                appletsContainer.addView(rootView);
            }
        }
        if (allEmpty) {
            appletsContainer.setVisibility(View.GONE);
            appletsEmptyContainer.setVisibility(View.VISIBLE);
        } else {
            appletsContainer.setVisibility(View.VISIBLE);
            appletsEmptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTopText(int group, String text) {
        // Returns without doing anything when the view no longer has an activity.
        if (getActivity() == null) {
            return;
        }
        TextView labelView = findTopLabel(group);
        if (labelView != null) {
            labelView.setText(text);
        }
    }

    /**
     * Only groups 0 and 2 have a label; any other group gives null, so setTopText does nothing.
     * Looking up group 2 also makes the second top section visible.
     */
    private TextView findTopLabel(int group) {
        TextView labelView = null;
        switch (group) {
            case 0:
                labelView = (TextView) getActivity().findViewById(R.id.learning_settings_top_label);
                break;
            case 2:
                topSecondContainer.setVisibility(View.VISIBLE);
                labelView = (TextView) getActivity().findViewById(R.id.learning_settings_top_second_label);
                break;
            default: break;
        }
        return labelView;
    }

    @Override
    public void updateItemState(Data.Item item) {
        if (item == null) {
            return;
        }
        // Group 0 rows are searched in the top section; every other group, including 2, is
        // searched among the applets rows. Only the first row whose tag equals the key is updated,
        // and nothing changes when no row matches.
        if (item.group == 0) {
            for (int i = 0; i < topContainer.getChildCount(); i ++) {
                View rootView = topContainer.getChildAt(i);
                if (TextUtils.equals((String)rootView.getTag(), item.key)) {
                    TextView stateView = (TextView) rootView.findViewById(R.id.learning_settings_state);
                    stateView.setText(item.state);
                    break;
                }
            }
        } else {
            for (int i = 0; i < appletsContainer.getChildCount(); i ++) {
                View rootView = appletsContainer.getChildAt(i);
                if (TextUtils.equals((String)rootView.getTag(), item.key)) {
                    TextView stateView = (TextView) rootView.findViewById(R.id.learning_settings_state);
                    stateView.setText(item.state);
                    break;
                }
            }
        }
    }

    @Override
    protected int getIndicatorWrapperId() {
        return R.id.indicator;
    }

    @Override
    public void openApplet(Applet applet, boolean cnDefStatus) {
        // cnDefStatus travels as an intent extra and is read back in
        // AppletSettingsActivity.onCreate.
        getActivity().startActivity(AppletSettingsActivity.createIntent(getActivity(), applet, cnDefStatus));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the learn-more view uses this listener; rows have their own anonymous listener.
        if (id == R.id.learning_settings_learn_more && getPresenter() != null) {
            getPresenter().onLearnMoreClick();
        }
    }
}
