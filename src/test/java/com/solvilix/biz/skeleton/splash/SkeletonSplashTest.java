package com.solvilix.biz.skeleton.splash;

import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkeletonSplashTest {

    @Test
    public void aSignedOutUserIsHandedOnAsExpiredOnceTheUpdateCheckAndAdsAreDone() throws Exception {
        privacy.PrivacyPrefs.setPrivacyNotice(org.robolectric.RuntimeEnvironment.getApplication());
        final SplashActivity[] expired = new SplashActivity[1];
        new SplashInitializer(null, new SplashInitializer.SplashEventListener() {
            public void onFailure(SplashActivity a, int code, String msg) {
            }

            public void onResume(SplashActivity a) {
            }

            public void onShow(SplashActivity a) {
            }

            public void onDismiss(SplashActivity a) {
                expired[0] = a;
            }
        }).init(org.robolectric.RuntimeEnvironment.getApplication());
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        for (int i = 0; i < 50 && expired[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(c.get(), expired[0]);
    }
}
