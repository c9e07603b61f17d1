/*
 * Shows the extensive-learning settings screen and stores each change as soon as the user makes
 * it. onCreate binds the timing-off entry and the two playback switches, preselects the
 * pronunciation radio group, then loads the user's applets in the background. The collins switch
 * and the definition group are bound only if an applet with code name collins is found. Toggling
 * that switch asks UserAppletApi for the updated applet, which AppletSubscriber saves. The
 * switches keep their values in AudioSettings, while pronunciation and definition choices go into
 * BdcSetting.
 */
package com.solvilix.speak.learning.extensive.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.model.BdcSetting;
import com.solvilix.biz.common.utils.BdcSettingUtils;
import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveTimingOffActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.audio.AudioSettings;
import applet.market.UserAppletApi;
import app.registry.ObjectRegistry;
import tracking.EventTracker;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.util.Iterator;

public class LearningSettingsActivity extends ListenActivity {

    /**
     * An applet counts as on only while its status is IN_TRIAL or IN_USE; any other status,
     * including null, leaves the switch unchecked.
     */
    private static boolean isAppletActive(UserApplet applet) {
        return TextUtils.equals("IN_TRIAL", applet.status)
                || TextUtils.equals("IN_USE", applet.status);
    }

    /**
     * These views are looked up in onCreate and stay null until then, so the bind and refresh
     * methods must run after setContentView.
     */
    private ViewGroup timingCloseContainer;
    private Switch lessonAutoPlaySwitch;
    private Switch courseOrderPlaySwitch;

    @SensorsDataInstrumented
    private void onAudioTypeChanged(RadioGroup radioGroup, int checkedId) {
        BdcSetting setting = BdcSettingUtils.getBdcSetting(this);
        // The stored string and the tracked category come from the same test: the first value only
        // when the us button is checked, the second for any other id.
        setting.autoPlayMode = (checkedId == R.id.us ? "美音" : "英音");
        BdcSettingUtils.saveBdcSetting(this, setting);
        EventTracker.getInstance().event("Speak_Mine_Pronunciationsetting")
                .property("category", checkedId == R.id.us ? "美音" : "英音")
                .track();
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }

    @SensorsDataInstrumented
    private void onCollinsSwitchChanged(RadioGroup definitionTypesGroup,
                                        View definitionLabelView, UserApplet applet,
                                        CompoundButton switchView, boolean isChecked) {
        // The definition controls follow the switch at once, dimmed to half opacity when it is
        // off, before the server call returns.
        setViewsEnabled(isChecked, definitionTypesGroup, definitionLabelView);
        showProgressDialog(false);
        UserAppletApi appletApi = ObjectRegistry.getInstance().get(UserAppletApi.class);
        // Fetches the applet for the new on or off state off the main thread and delivers it on
        // the main thread. Binding to DESTROY unsubscribes if the screen closes first.
        // AppletSubscriber saves the result and dismisses the progress dialog shown above.
        appletApi.getApplet(this, applet.id, isChecked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LearningSettingsActivity.this.<UserApplet>bindUntilEvent(
                        ActivityEvent.DESTROY))
                .subscribe(new AppletSubscriber(this, appletApi));
        SensorsDataAutoTrackHelper.trackViewOnClick(switchView);
    }

    @SensorsDataInstrumented
    private void onDefinitionTypeChanged(RadioGroup radioGroup, int checkedId) {
        BdcSetting setting = BdcSettingUtils.getBdcSetting(this);
        // cnDefinitionStatus is true only for the all button; any other checked id stores false.
        setting.cnDefinitionStatus = checkedId == R.id.all;
        BdcSettingUtils.saveBdcSetting(this, setting);
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }

    private void refreshSwitchStates() {
        // The playback listeners are already bound when onCreate calls this, so a setChecked that
        // changes a switch also runs its listener, writing the same value back and tracking a
        // click.
        lessonAutoPlaySwitch.setChecked(AudioSettings.isAutoPlayEnabled(this));
        courseOrderPlaySwitch.setChecked(AudioSettings.isCourseOrderPlayEnabled(this));
    }

    private void loadCollinsApplet() {
        ObjectRegistry.getInstance()
                .get(UserAppletApi.class)
                .getApplets(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<UserAppletList>() {
                    @Override
                    public void onCompleted() {
                        // ignore
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ignore
                    }

                    @Override
                    public void onNext(UserAppletList appletList) {
                        // Takes the first applet whose code name is collins. If none matches, null
                        // is passed on and bindCollinsApplet leaves the views as the layout set
                        // them; load errors above are likewise ignored.
                        UserApplet applet = null;
                        for (UserApplet userApplet : appletList.objects) {
                            if (!TextUtils.equals(userApplet.codeName, "collins")) {
                                continue;
                            }
                            applet = userApplet;
                            break;
                        }
                        bindCollinsApplet(applet);
                    }
                });
    }

    private void bindCollinsApplet(@Nullable UserApplet applet) {
        if (applet == null) {
            return;
        }
        Switch switchView = findViewById(R.id.collins_switch);
        // The switch and the radio group get their values before their listeners are attached, so
        // these initial values neither call the applet API nor save settings.
        switchView.setChecked(isAppletActive(applet));
        RadioGroup definitionTypesGroup = findViewById(R.id.definition_types);
        definitionTypesGroup.check(
                (BdcSettingUtils.isCnDefinitionEnabled(this)
                        ? R.id.all : R.id.en)
        );
        View definitionLabelView = findViewById(R.id.definition_label);
        // Once an applet is found, both the switch and the definition controls are enabled,
        // whatever the applet's status.
        switchView.setEnabled(true);
        setViewsEnabled(true, definitionTypesGroup, definitionLabelView);
        switchView.setOnCheckedChangeListener((CompoundButton compoundButton, boolean isChecked) -> onCollinsSwitchChanged(definitionTypesGroup,
                definitionLabelView, applet, compoundButton, isChecked));
        definitionTypesGroup.setOnCheckedChangeListener((RadioGroup radioGroup, int checkedId) -> onDefinitionTypeChanged(radioGroup, checkedId));
    }

    private void setViewsEnabled(boolean isEnabled, View... views) {
        // Disabled views are drawn at 0.5 alpha and enabled ones at full opacity, so the state can
        // be seen as well as felt.
        float alpha = isEnabled ? 1.0f : 0.5f;
        for (View view : views) {
            view.setEnabled(isEnabled);
            view.setAlpha(alpha);
        }
    }

    private void bindSwitchListeners() {
        lessonAutoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AudioSettings.setAutoPlayEnabled(LearningSettingsActivity.this, isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        courseOrderPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AudioSettings.setCourseOrderPlayEnabled(LearningSettingsActivity.this, isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    private void bindTimingCloseListener() {
        timingCloseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventTracker.getInstance().event("Speak_Mine_TimingClose").track();
                startActivity(ExtensiveTimingOffActivity.createIntent(LearningSettingsActivity.this));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindListeners() {
        bindTimingCloseListener();
        bindSwitchListeners();
    }

    public static Intent createIntent(Context context) {
        // The screen needs no extras; onCreate reads all of its state from stored settings.
        return new Intent(context, LearningSettingsActivity.class);
    }


    @Override
    protected Toolbar findToolbarById() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extensive_learningsettings);
        timingCloseContainer = findViewById(R.id.timingCloseContainerView);
        lessonAutoPlaySwitch = findViewById(R.id.lessonAutoPlaySwitch);
        courseOrderPlaySwitch = findViewById(R.id.courseOrderPlaySwitch);
        bindListeners();
        refreshSwitchStates();

        RadioGroup radioGroup = findViewById(R.id.audio_types);
        // A stored UK type selects uk, and every other audio type falls back to us. The listener
        // is attached afterwards, so this initial check neither saves nor tracks.
        radioGroup.check(
                (AudioType.UK == AudioSettings.getPlayAudioType(this)
                        ? R.id.uk : R.id.us)
        );
        radioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> onAudioTypeChanged(group, checkedId));

        // Runs asynchronously; the collins controls are bound only when the result arrives.
        loadCollinsApplet();
    }
}
