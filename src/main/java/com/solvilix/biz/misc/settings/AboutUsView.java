/*
 * Inflates the card once in the constructor and fills in the app name and version. getView returns
 * that same view for the caller to attach.
 */
package com.solvilix.biz.misc.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvilix.R;

/**
 * The about-us card: the app's name and its installed version.
 */
public class AboutUsView {

    private final View view;

    public AboutUsView(Context context) {
        // Inflated without a parent, so the layout root's layout parameters are not applied until
        // a caller adds the view to a container.
        view = LayoutInflater.from(context).inflate(R.layout.biz_layout_about_us, null);
        ((TextView) view.findViewById(R.id.about_us_app_name)).setText(R.string.app_name);
        String version;
        try {
            // Looks up this app's own package; on NameNotFoundException the version stays null and
            // is still passed to the format string.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        ((TextView) view.findViewById(R.id.about_us_version)).setText(context.getString(R.string.biz_about_us_version, version));
    }

    public View getView() {
        return view;
    }
}
