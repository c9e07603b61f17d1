/*
 * Builds PrivacySettingsActivity through newIntent with a flag and an optional pending intent,
 * then clicks its rows and checks what each one starts. The second test calls WebLinkHandler
 * directly with the screen as context. An app-scheme link stays in this package, and a web link
 * opens a screen. Once WhitelistHostListener holds a host list, tryHandleLink sends a host outside
 * it to an ACTION_VIEW intent and returns false for a subdomain of a listed host. tearDown empties
 * that static list so later tests start without one.
 */
package com.solvilix.biz.app.sdk.home.user.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.solvilix.biz.common.utils.WebLinkHandler;
import com.solvilix.biz.web.handler.link.WhitelistHostListener;
import com.solvilix.speak.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsActivityTest {

    @After
    public void tearDown() {
        WhitelistHostListener.setHosts(Collections.emptyList());
    }

    private PrivacySettingsActivity open(Intent pending) {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(PrivacySettingsActivity.class,
                PrivacySettingsActivity.newIntent(context, true, pending)).setup().get();
    }

    @Test
    public void rowsOpenTheirPagesAndTheTeenagerRowShowsItsState() {
        // This pending intent is what the teenager row later starts for a result.
        Intent young = new Intent("young.mode");
        PrivacySettingsActivity activity = open(young);
        ShadowActivity shadow = shadowOf(activity);
        TextView status = activity.findViewById(R.id.menu_young).findViewById(R.id.amount);
        // The row's amount view shows the mode state. The expected text is the one for this
        // launch.
        assertEquals("未开启", status.getText().toString());

        activity.findViewById(R.id.menu_forum_regulation).performClick();
        Intent page = shadow.getNextStartedActivity();
        // Only checks that an explicit screen was started.
        assertTrue(page.getComponent() != null);

        activity.findViewById(R.id.menu_young).performClick();
        // The teenager row starts for a result, so the intent is read with
        // getNextStartedActivityForResult. Its action matches the pending intent.
        assertEquals("young.mode", shadow.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void linksGoToTheirHandlersAndForeignHostsLeaveTheAppOnceAnAllowListIsLoaded() {
        PrivacySettingsActivity activity = open(null);
        ShadowActivity shadow = shadowOf(activity);

        // The app-scheme link is claimed and its intent is limited to this package.
        assertTrue(WebLinkHandler.openLinkInRenderable(activity, "solvilix://com.solvilix.speak/course"));
        assertEquals(activity.getPackageName(), shadow.getNextStartedActivity().getPackage());

        assertTrue(WebLinkHandler.openLinkInRenderable(activity, "https://other.example/a"));
        // With no host list loaded yet, a foreign web link still opens an in-app screen.
        assertTrue(shadow.getNextStartedActivity().getComponent() != null);

        // The list is static and persists into later tests until tearDown clears it.
        WhitelistHostListener.setHosts(Collections.singletonList("app.example"));
        assertTrue(WebLinkHandler.tryHandleLink(activity, "https://other.example/a"));
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://other.example/a"), browser.getData());
        // web.app.example is not app.example itself, and tryHandleLink returns false for it.
        assertTrue(!WebLinkHandler.tryHandleLink(activity, "https://web.app.example/a"));
    }
}
