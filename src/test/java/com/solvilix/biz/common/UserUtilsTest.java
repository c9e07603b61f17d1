/*
 * Saves a user with id string 42 and checks that only 42 counts as current, and that a null id is
 * not current once signed out.
 */
package com.solvilix.biz.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.biz.common.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {

    @Test
    public void onlyTheSignedInUserIsCurrentAndNobodyIsWhenSignedOut() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts signed out, whatever earlier tests in this process stored.
        UserUtils.clearUser(app);
        assertFalse(UserUtils.isCurrentUser(app, null));

        User user = new User();
        user.userIdStr = "42";
        UserUtils.saveUser(app, user);
        assertTrue(UserUtils.isCurrentUser(app, "42"));
        assertFalse(UserUtils.isCurrentUser(app, "7"));
    }
}
