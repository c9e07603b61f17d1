/*
 * Starts Sentry in its privacy-accepted stage with the DSN, release and channel given at
 * construction.
 */
package com.solvilix.biz.skeleton.boot.module;

import android.content.Context;

import io.sentry.Sentry;

/**
 * Crash reporting to the project's Sentry, tagged with the release and the channel. It starts only
 * after the user accepted the privacy notice.
 */
public final class CrashReportModule implements BootModule {
    private final String dsn;
    private final String release;
    private final String channel;

    public CrashReportModule(String dsn, String release, String channel) {
        this.dsn = dsn;
        this.release = release;
        this.channel = channel;
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        // Skips a second init when Sentry is already running, so a repeated stage keeps the first
        // setup.
        if (Sentry.isEnabled()) {
            return;
        }
        Sentry.init(options -> {
            options.setDsn(dsn);
            options.setRelease(release);
            // The channel serves both as Sentry's dist and as a channel tag.
            options.setDist(channel);
            options.setTag("channel", channel);
            // Reports are stored in a sentry folder under the app cache.
            options.setCacheDirPath(new java.io.File(context.getCacheDir(), "sentry").getAbsolutePath());
        });
    }
}
