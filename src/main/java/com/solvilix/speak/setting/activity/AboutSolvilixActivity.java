/*
 * Fills the base about screen with this app's name, logo and slogan from resources, and adds one
 * open-source license entry when the screen is created.
 */
package com.solvilix.speak.setting.activity;

import android.os.Bundle;

import com.solvilix.biz.misc.activity.BaseAboutActivity;
import com.solvilix.speak.R;

public class AboutSolvilixActivity extends BaseAboutActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 加开源协议说明
    addOpenSourceLicense("realm", "https://github.com/realm/realm-java");
  }

  @Override protected String getAppName() {
    return getResources().getString(R.string.app_name);
  }

  @Override protected int getLogoResId() {
    return R.drawable.icon_about_logo;
  }

  @Override protected String getSlogan() {
    return getResources().getString(R.string.about_slogan);
  }
}
