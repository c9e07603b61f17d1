/*
 * onCreate inflates one fixed layout and fills its logo, name and slogan from the subclass's three
 * getters, then keeps the licence container. addOpenSourceLicense needs that container. It
 * therefore works only after this class's onCreate has run, for example in the subclass's onCreate
 * after its super call.
 */
package com.solvilix.biz.misc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;

/**
 * An app's about page: its logo, name and slogan (given by the subclass) and the open source
 * licences it lists, each opening its page. Written from AboutSolvilixActivity, its one subclass.
 */
public abstract class BaseAboutActivity extends BizActivity {

    private LinearLayout licenseContainer;

    protected abstract String getAppName();

    protected abstract int getLogoResId();

    protected abstract String getSlogan();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_base_about);
        ((ImageView) findViewById(R.id.about_logo)).setImageResource(getLogoResId());
        ((TextView) findViewById(R.id.about_app_name)).setText(getAppName());
        ((TextView) findViewById(R.id.about_slogan)).setText(getSlogan());
        // Until this assignment the field is null, and addOpenSourceLicense would throw
        // NullPointerException.
        licenseContainer = findViewById(R.id.about_licenses);
    }

    /** Adds a row naming an open source project; tapping it opens the project's page. */
    protected void addOpenSourceLicense(String name, final String url) {
        // Inflating with the container as parent but not attached gives the row the container's
        // layout parameters; addView then attaches it.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.biz_item_open_source_license, licenseContainer, false);
        row.setText(name);
        row.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        licenseContainer.addView(row);
    }
}
