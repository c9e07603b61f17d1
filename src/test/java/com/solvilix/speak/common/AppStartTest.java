package com.solvilix.speak.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.solvilix.base.android.AppContextHolder;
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
        assertEquals(1, SpeakStartupModule.getLaunchCount(app));
        assertNotNull(NetworkModule.getClient());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.solvilix.speak.startup.activity.SplashActivity", launch.getComponent().getClassName());
    }
}
