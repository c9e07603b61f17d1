/*
 * Speak version of the user page view. It supplies the app name and code, adds no extra view, and
 * opens this app's settings and notification screens from the activity passed in.
 */
package com.solvilix.speak.home.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvilix.biz.app.sdk.home.user.view.UserViewImpl;
import com.solvilix.speak.misc.SpeakNotificationActivity;
import com.solvilix.speak.setting.activity.SettingActivity;

public class SpeakUserViewImpl extends UserViewImpl {

    public SpeakUserViewImpl(Activity activity) {
        super(activity);
    }
    @Override
    public String getAppName() {
        return "speak";
    }

    @Override
    public String getAppCode() {
        return "SPEAK";
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected void openSetting() {
        // Both open methods start a screen from the hosting activity with an explicit intent.
        this.getActivity().startActivity(new Intent(this.getActivity(),SettingActivity.class));
    }

    @Override
    protected void openNotification() {
        this.getActivity().startActivity(new Intent(this.getActivity(), SpeakNotificationActivity.class));
    }

}
