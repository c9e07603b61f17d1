package com.solvilix.biz.account.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
        assertNull(UserInitializer.fetchUserDetail().toBlocking().first());
    }
}
