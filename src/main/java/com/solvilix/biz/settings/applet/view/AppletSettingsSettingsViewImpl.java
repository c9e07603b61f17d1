/*
 * Binds one applet's settings screen: an on/off switch, a recharge row, and two definition rows of
 * which at most one is checked (English only, or Chinese plus English). The constructor finds
 * widgets in the layout the activity has already set and sends clicks on their containers to
 * onClick, which forwards each one to the presenter. The presenter answers by calling bindData or
 * one of the open methods. Navigation intents come from the AppletService that ServiceRouter
 * returns.
 */
package com.solvilix.biz.settings.applet.view;

import android.app.Activity;
import android.content.Intent;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;

import com.solvilix.R;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.market.applet.sdk.AppletService;
import com.solvilix.biz.settings.applet.presenter.AppletSettingsViewPresenter;

public class AppletSettingsSettingsViewImpl extends SBMvpView<AppletSettingsViewPresenter>
        implements View.OnClickListener, IAppletSettingsView {

    private SwitchCompat switchView;
    private View rechargeContainer;

    private View enDefinitionWrap;
    private View cnEnDefinitionWrap;
    /**
     * Checkmarks inside the two definition rows; when the rows are shown, applyDefinitionStatus
     * makes exactly one of them visible.
     */
    private View enDefinitionChecked;
    private View cnEnDefinitionChecked;

    public AppletSettingsSettingsViewImpl(Activity activity) {
        super(activity);
        switchView = (SwitchCompat) activity.findViewById(R.id.applet_setting_switch);
        // The listener is on the container, so a tap anywhere in the switch row reaches onClick.
        activity.findViewById(R.id.applet_setting_switch_container).setOnClickListener(this);
        enDefinitionChecked = activity.findViewById(R.id.en_definition_checked);
        cnEnDefinitionChecked = activity.findViewById(R.id.cn_en_definition_checked);
        enDefinitionWrap = activity.findViewById(R.id.en_definition_container);
        cnEnDefinitionWrap = activity.findViewById(R.id.cn_en_definition_container);
        enDefinitionWrap.setOnClickListener(this);
        cnEnDefinitionWrap.setOnClickListener(this);
        rechargeContainer = activity.findViewById(R.id.recharge_container);
        rechargeContainer = activity.findViewById(R.id.recharge_container);
        rechargeContainer.setOnClickListener(this);
    }

    /**
     * Applies a whole Data snapshot in one call: the switch state, whether the recharge row is
     * visible, and the definition rows.
     */
    @Override
    public void bindData(IAppletSettingsView.Data data) {
        switchView.setChecked(data.isSwitchOpened);
        rechargeContainer.setVisibility(data.isRechargeVisiable ? View.VISIBLE : View.GONE);
        applyDefinitionStatus(data.definitionStatus);
    }

    /**
     * Maps a status constant to row and checkmark visibility. For example, SHOW_EN_DEFINITION (2)
     * shows both rows and puts the check on the English row. Any value other than the three
     * constants changes nothing and keeps the earlier visibility.
     */
    private void applyDefinitionStatus(int status) {
        if (status == IAppletSettingsView.Data.HIDE_DEFINITION) {
            // Hiding the rows leaves the checkmarks as they were, because they cannot be seen
            // anyway.
            enDefinitionWrap.setVisibility(View.GONE);
            cnEnDefinitionWrap.setVisibility(View.GONE);
        } else if (status == IAppletSettingsView.Data.SHOW_CN_EN_DEFINITION) {
            enDefinitionWrap.setVisibility(View.VISIBLE);
            cnEnDefinitionWrap.setVisibility(View.VISIBLE);
            enDefinitionChecked.setVisibility(View.GONE);
            cnEnDefinitionChecked.setVisibility(View.VISIBLE);
        } else if (status == IAppletSettingsView.Data.SHOW_EN_DEFINITION) {
            enDefinitionWrap.setVisibility(View.VISIBLE);
            cnEnDefinitionWrap.setVisibility(View.VISIBLE);
            enDefinitionChecked.setVisibility(View.VISIBLE);
            cnEnDefinitionChecked.setVisibility(View.GONE);
        }
    }

    @Override
    public void openAppletHome() {
        // Each open method asks the routed AppletService for an intent and starts it from the
        // hosting activity; the three differ only in which intent factory they call.
        Intent intent = ServiceRouter.getInstance().getService(AppletService.class).createHomeIntent(getActivity(), true);
        getActivity().startActivity(intent);
    }

    @Override
    public void openAppletStudy() {
        Intent intent = ServiceRouter.getInstance().getService(AppletService.class).createStudyIntent(getActivity(), true);
        getActivity().startActivity(intent);
    }

    @Override
    public void openAppletPlan() {
        Intent intent = ServiceRouter.getInstance().getService(AppletService.class).createPlanIntent(getActivity(), true);
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.en_definition_container) {
            // Both definition rows send the same argument-free event, so the presenter works out
            // the new option from its own state, not from which row was tapped.
            getPresenter().onDefinitionClick();
        } else if (v.getId() == R.id.cn_en_definition_container) {
            getPresenter().onDefinitionClick();
        } else if (v.getId() == R.id.recharge_container) {
            getPresenter().onRechargeClick();
        } else if (v.getId() == R.id.applet_setting_switch_container) {
            // Sends the requested new state, the opposite of what the switch shows now; the switch
            // display is set through bindData.
            getPresenter().onSwitchClick(!switchView.isChecked());
        }
    }
}
