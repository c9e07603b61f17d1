/*
 * Initialises AppContext and SpeakServiceModule on the test application, then asks Router for the
 * AccountUserLauncher. It starts the profile for user "42" from a plain activity and checks that
 * the started screen's url extra ends with that user's homepage path plus the immersive-mode query
 * flag.
 */
package com.solvilix.biz.account.user.provider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solvilix.base.android.AppContext;
import com.solvilix.router.Router;
import com.solvilix.router.accountuser.AccountUserLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import speakboot.SpeakServiceModule;

@RunWith(RobolectricTestRunner.class)
public class AccountUserLauncherImplTest {

    @Test
    public void theRoutedLauncherOpensTheUsersProfilePage() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Both inits run before Router.getLauncher is called, in the order shown.
        new SpeakServiceModule().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Router.getLauncher(AccountUserLauncher.class).startProfileActivity(activity, "42");

        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        // endsWith leaves the host open. For id 42 the url must end with /homepage/42 followed by
        // the immersive flag, and the url itself is the failure message.
        assertTrue(url, url.endsWith("/homepage/42?solvilix_immersive_mode=true"));
    }
}
