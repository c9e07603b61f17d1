/*
 * Checks, from the Robolectric application alone, that startup ran fully. The app is a
 * SpeakApplication outside safe mode; the context holder, channel, app key, launch count, network
 * client and user agent are set; the APM module and the routed account and daily-quote services
 * are registered; and the manifest's launcher is the splash activity.
 */
package com.solvilix.speak.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.solvilix.base.android.AppContextHolder;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.quote.sdk.DailyQuoteService;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.biz.skeleton.boot.module.ApmModule;
import com.solvilix.biz.skeleton.boot.module.AppKeyModule;
import com.solvilix.biz.skeleton.boot.module.NetworkModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appconfig.ChannelConfig;
import safemode.SafeMode;
import speakboot.SpeakStartupModule;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theManifestsApplicationHandsItsLifeToRealSpeakApplicationWhichLoadsEveryModule() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof SpeakApplication);
        assertFalse(SafeMode.isEnabled());
        assertEquals(app, AppContextHolder.get());
        assertEquals("stable64", ChannelConfig.getChannel());
        assertEquals("YOUR_APP_KEY", AppKeyModule.getAppKey());
        // A launch count of 1 means this fresh application's startup counted exactly one launch.
        assertEquals(1, SpeakStartupModule.getLaunchCount(app));
        assertNotNull(NetworkModule.getClient());
        // The user agent carries the app version and the same "stable64" channel asserted above.
        assertTrue(SolvilixUserAgent.get().contains("speak/5.9.1 stable64/0"));
        assertNotNull(BootLoader.getInstance().getModule(ApmModule.class));
        assertNotNull(ServiceRouter.getInstance().getService(UserAccountSdk.class));
        assertNotNull(ServiceRouter.getInstance().getService(DailyQuoteService.class));

        // Resolves the manifest's launcher activity for this package; a null result would fail at
        // getComponent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.solvilix.speak.startup.activity.SplashActivity", launch.getComponent().getClassName());
    }
}
