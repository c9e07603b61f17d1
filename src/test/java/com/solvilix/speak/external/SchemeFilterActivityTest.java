/*
 * Tests SchemeFilterActivity with a view link under the app's scheme that has an unknown path. It
 * pumps the main looper until the activity finishes, then checks that the one activity it started
 * is a market details view for its own package.
 */
package com.solvilix.speak.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scheme link no deep link handler takes opens this app's store page (the plain market link off Xiaomi phones). */
@RunWith(RobolectricTestRunner.class)
public class SchemeFilterActivityTest {

    @Test
    public void anUnroutedLinkOpensTheStorePage() throws Exception {
        // setClass sends the link straight to SchemeFilterActivity, bypassing intent resolution,
        // so the test covers only that activity's handling of an unrouted path.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("solvilix://com.solvilix.speak/unknown"))
                .setClass(RuntimeEnvironment.getApplication(), SchemeFilterActivity.class);
        SchemeFilterActivity screen = Robolectric.buildActivity(SchemeFilterActivity.class, link).setup().get();
        // Waits at most 100 rounds of 20 ms, about 2 seconds, idling the main looper so any posted
        // work runs before finishing is checked.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
        assertTrue(screen.isFinishing());
    }
}
