/*
 * Shows the about-us screen: inflates its layout, then builds an AboutUsView in code and appends
 * its view to the container with full width, wrapped height and a top margin.
 */
package com.solvilix.biz.misc.settings;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.solvilix.R;
import com.solvilix.biz.common.BizActivity;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends BizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_about_us);

        LinearLayout container = (LinearLayout) findViewById(R.id.layout_about_us_container);
        // Dimension resource converted to whole pixels for the current screen density, used as the
        // gap above the appended view.
        int margin8 = getResources().getDimensionPixelSize(R.dimen.margin8);
        AboutUsView aboutUsView = new AboutUsView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin8;
        aboutUsView.getView().setLayoutParams(layoutParams);
        container.addView(aboutUsView.getView());
    }
}
