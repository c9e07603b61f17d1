/*
 * Calls SpeakNativeListener directly with a minimal Renderable. canHandle must accept a listed
 * speak path and reject both an unknown speak path and another scheme. handle must start the
 * listed path's screen through the Renderable.
 */
package com.solvilix.speak.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvilix.lib.runtime.ui.Renderable;
import com.solvilix.speak.learning.extensive.review.fragment.speak.phonme.PhonemeReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The speak links a page hands the app: a listed path opens its screen, an unknown speak path is left to the page. */
@RunWith(RobolectricTestRunner.class)
public class SpeakNativeListenerTest {

    @Test
    public void aPhonemeReviewLinkOpensItsScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only getContext, startActivity and close reach the activity; state binding and the
        // progress dialogs do nothing, since the link only has to start a screen.
        Renderable page = new Renderable() {
            @Override public Context getContext() { return activity; }
            @Override public void startActivity(Intent intent) { activity.startActivity(intent); }
            @Override public void bindState(State state, StateListener listener) { }
            @Override public void showProgressDialog() { }
            @Override public void showProgressDialog(String message) { }
            @Override public void dismissProgressDialog() { }
            @Override public void close() { activity.finish(); }
        };
        SpeakNativeListener listener = new SpeakNativeListener();

        String link = "solvilix.native.app://speak/oral/phoneme/review?id=ph3&from=web";
        // canHandle is checked before handle, and both must accept the phoneme review link.
        assertTrue(listener.canHandle(page, link));
        assertTrue(listener.handle(page, link));
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhonemeReviewActivity.class.getName(), review.getComponent().getClassName());

        // Unlisted paths under the speak prefix return false, so the page keeps them.
        assertFalse(listener.canHandle(page, "solvilix.native.app://speak/no_such_page"));
        assertFalse(listener.canHandle(page, "https://example.org/speak"));
    }
}
