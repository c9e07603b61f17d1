/*
 * Checks three things: the boot loader holds the UserInitializer module and the object registry
 * holds a LoginConfig; fetching the user detail with nobody signed in yields null; and
 * UserDetailHolder hands a detail stored from another thread to a caller already blocked in
 * awaitDetail.
 */
package com.solvilix.biz.account.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.skeleton.boot.BootLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.registry.ObjectRegistry;
import login.LoginConfig;

@RunWith(RobolectricTestRunner.class)
public class UserInitializerTest {

    @Test
    public void theAppsBootRunsItAndASignedOutUserHasNoCachedDetail() {
        assertNotNull(BootLoader.getInstance().getModule(UserInitializer.class));
        assertNotNull(ObjectRegistry.getInstance().get(LoginConfig.class));
        // toBlocking().first() waits for the first emission, which must be null with no user
        // signed in.
        assertNull(UserInitializer.fetchUserDetail().toBlocking().first());
    }

    @Test
    public void aDetailStoredWhileAWaiterWaitsReachesTheWaiter() throws Exception {
        UserInitializer.UserDetailHolder holder = new UserInitializer.UserDetailHolder();
        UserDetail detail = new UserDetail();
        // The 100 ms sleep makes store happen after awaitDetail has started waiting, well within
        // its 2000 ms limit. This tests the wake-up path rather than a value that was already
        // there.
        Thread fetch = new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            holder.store(detail);
        });
        fetch.start();

        assertSame(detail, holder.awaitDetail(2000));
        fetch.join();
    }
}
