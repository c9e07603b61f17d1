/*
 * The constructor reads the installed version name, shows it, sets the tap handler and starts the
 * first check; each check then replaces the row's text with its outcome. A tap reads newVersion,
 * so it opens the store only after a check has found a different version.
 */
package ap;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.solvilix.core.appupdate.api.AppUpdateClient;
import com.solvilix.speak.R;

import market.MarketUtils;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import settings.TextSettingItem;

/**
 * Settings row with the installed version. It asks the release server for the newest version at
 * once; when that differs, the row says so and a tap opens the app store, else a tap asks again.
 */
public class UpdateCard extends TextSettingItem {

    private final String versionName;
    private String newVersion;
    private Subscription subscription;

    public UpdateCard(final Context context) {
        super(context);
        String name;
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // With no package info the row shows an empty version name, and any non-empty server
            // version then counts as different.
            name = "";
        }
        versionName = name;
        setData(new Data(context.getString(R.string.setting_version, versionName)));
        getView().setOnClickListener(v -> {
            if (newVersion != null) {
                MarketUtils.openMarket(context, context.getPackageName());
            } else {
                check(context);
            }
        });
        check(context);
    }

    /** The running release request, null before the first. */
    public Subscription getSubscription() {
        return subscription;
    }

    private void check(final Context context) {
        // Stores the new request's subscription over the old one; the request runs on the io
        // scheduler and its results arrive on the main thread, where setData changes the row.
        subscription = AppUpdateClient.getInstance(context).fetchAppHotfixRelease()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(release -> {
                    // Any non-empty version unlike the installed one counts as new, older or newer
                    // alike: installed 1.0 and server 1.1 set newVersion, while an equal or empty
                    // answer shows the latest-version text.
                    if (!TextUtils.isEmpty(release.getNewVersion())
                            && !TextUtils.equals(release.getNewVersion(), versionName)) {
                        newVersion = release.getNewVersion();
                        setData(new Data(context.getString(R.string.setting_new_version, versionName, newVersion)));
                    } else {
                        setData(new Data(context.getString(R.string.setting_latest_version, versionName)));
                    }
                }, e -> setData(new Data(context.getString(R.string.setting_version, versionName))));
    }
}
