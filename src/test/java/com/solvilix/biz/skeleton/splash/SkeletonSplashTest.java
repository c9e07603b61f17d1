/*
 * Runs the splash flow for a signed-out user. The privacy notice is recorded first,
 * SplashInitializer gets a listener that keeps the activity passed to onDismiss, and a
 * SplashActivity is built. The test then polls until that dismiss arrives and checks it came from
 * the built activity.
 */
package com.solvilix.biz.skeleton.splash;

import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkeletonSplashTest {

    @After
    public void tearDown() throws Exception {
        // The update check and the privacy step keep the clients of their first call; they are dropped
        // so later tests' servers serve them.
        for (Class<?> owner : new Class<?>[] {com.solvilix.core.appupdate.api.AppUpdateClient.class,
                com.solvilix.biz.privacy.api.PrivacyApiService.class}) {
            // getDeclaredField throws if the field is missing, so a renamed instance field makes
            // tearDown fail rather than pass silently.
            java.lang.reflect.Field instance = owner.getDeclaredField("instance");
            instance.setAccessible(true);
            // A null receiver is accepted because instance is static.
            instance.set(null, null);
        }
    }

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
                // Only onDismiss records anything, so a failure or a stalled flow ends as a
                // timeout and a null at the assert.
                expired[0] = a;
            }
        }).init(org.robolectric.RuntimeEnvironment.getApplication());
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls up to 50 times at 100 ms, about 5 seconds, idling the main looper so work posted
        // from background threads runs.
        for (int i = 0; i < 50 && expired[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // assertSame checks that the dismissed activity is the one built here, not merely that
        // some dismiss happened.
        assertSame(c.get(), expired[0]);
    }
}
