/*
 * Builds ListenCourseWebListener on a WebViewHost that returns a Robolectric activity and its
 * intent, then gives it PDF download links. A link with both url and title is recognised by
 * checkNativeCall. onUrlLoading then opens PdfPreviewActivity with both values decoded. A link
 * lacking the title is still claimed by onUrlLoading but starts nothing, and an unknown speak path
 * is not recognised.
 */
package com.solvilix.speak.common.web.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solvilix.speak.learning.extensive.dictation.pdf.PdfPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webhost.WebViewHost;

/** A course page's PDF link opens the PDF preview with its address and title. */
@RunWith(RobolectricTestRunner.class)
public class ListenCourseWebListenerTest {

    @Test
    public void aPdfLinkOpensThePreviewAndAnUnknownSpeakLinkIsLeftToThePage() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Lifecycle listener registration is ignored, since these links only need the activity.
        ListenCourseWebListener listener = new ListenCourseWebListener(new WebViewHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public Intent getIntent() {
                return activity.getIntent();
            }

            @Override
            public void addLifecycleListener(LifecycleListener listener) {
            }

            @Override
            public void removeLifecycleListener(LifecycleListener listener) {
            }
        });
        // Both parameters are URL-encoded; the %20 in the title decodes to a space.
        String link = "solvilix.native.app://speak/pdf/download?url=https%3A%2F%2Fpdf.example%2Fa.pdf&title=Week%201";
        assertTrue(listener.checkNativeCall(link));
        assertTrue(listener.onUrlLoading(link));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfPreviewActivity.class.getName(), next.getComponent().getClassName());
        // Joining the two extras with a space checks url and title in one comparison.
        assertEquals("https://pdf.example/a.pdf Week 1", next.getStringExtra("key_pdf_url") + " " + next.getStringExtra("key_title"));
        // An unknown speak path is not recognised, which leaves the page to load it.
        assertFalse(listener.checkNativeCall("solvilix.native.app://speak/unknown"));
    }

    @Test
    public void aPdfLinkWithoutItsTitleOpensNothing() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListenCourseWebListener listener = new ListenCourseWebListener(new WebViewHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public Intent getIntent() {
                return activity.getIntent();
            }

            @Override
            public void addLifecycleListener(LifecycleListener listener) {
            }

            @Override
            public void removeLifecycleListener(LifecycleListener listener) {
            }
        });

        // Without its title the link is claimed, so the page does not load it, yet no preview
        // starts.
        assertTrue(listener.onUrlLoading("solvilix.native.app://speak/pdf/download?url=https%3A%2F%2Fpdf.example%2Fa.pdf"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
