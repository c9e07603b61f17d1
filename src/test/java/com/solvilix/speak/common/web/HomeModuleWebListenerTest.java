/*
 * Drives HomeModuleWebListener with the membership page's native links and reads what it starts
 * through the activity's shadow. The listener is built on an ActivityWrapper around a Robolectric
 * activity. Each link must be claimed, with onUrlLoading returning true, and start one screen
 * whose class and extras come from the link's query. Links lacking a needed parameter are claimed
 * but start nothing. The membership-area link first fetches member albums from a MockWebServer, so
 * that test polls the main looper until the start appears.
 */
package com.solvilix.speak.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.home.main.membership.view.activity.MembershipOnlyActivity;
import com.solvilix.speak.home.main.membership.view.adapter.CategoryTabData;
import com.solvilix.speak.home.main.activity.MembershipIntensiveActivity;
import com.solvilix.speak.home.main.activity.TodayHotspotActivity;
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity;
import com.solvilix.speak.learning.extensive.dictation.DailyDictationActivity;
import com.solvilix.speak.learning.extensive.model.ReviewOption;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.solvilix.speak.learning.paragraph.v2.ParagraphLearnV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import activity.ActivityWrapper;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The membership page's links (MembershipWebController puts HomeModuleWebListener on its page): each opens its screen with what it reads. */
@RunWith(RobolectricTestRunner.class)
public class HomeModuleWebListenerTest {

    @Test
    public void membershipPageLinksOpenTheirScreens() {
        Activity page = Robolectric.buildActivity(BizActivity.class).setup().get();
        HomeModuleWebListener links = new HomeModuleWebListener(new ActivityWrapper(page));

        // The code query value is passed on under extra_code.
        assertTrue(links.onUrlLoading("solvilix.native.app://speak/allclassicalcourses?code=k1"));
        // getNextStartedActivity removes the intent it returns, so each link is checked against
        // its own start and the order of the links matters.
        Intent intensive = shadowOf(page).getNextStartedActivity();
        assertEquals(MembershipIntensiveActivity.class.getName(), intensive.getComponent().getClassName());
        assertEquals("k1", intensive.getStringExtra("extra_code"));

        assertTrue(links.onUrlLoading("solvilix.native.app://speak/daily/dictation?id=d1"));
        Intent dictation = shadowOf(page).getNextStartedActivity();
        assertEquals(DailyDictationActivity.class.getName(), dictation.getComponent().getClassName());
        assertEquals("d1", dictation.getStringExtra("id"));

        assertTrue(links.onUrlLoading("solvilix.native.app://speak/albumdetail?courseID=c2"));
        Intent course = shadowOf(page).getNextStartedActivity();
        assertEquals(ExtensiveCourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c2", course.getStringExtra("extra_course_id"));

        assertTrue(links.onUrlLoading("solvilix.native.app://speak/speaking/training?lessonID=l3"));
        Intent lesson = shadowOf(page).getNextStartedActivity();
        assertEquals(ExtensiveReviewActivity.class.getName(), lesson.getComponent().getClassName());
        // The lessonID is not passed as a string extra but inside a ReviewOption parcelable whose
        // lesson is marked single-play.
        ReviewOption option = lesson.getParcelableExtra("option");
        assertEquals("l3", option.getLesson().id);
        assertTrue(option.getLesson().isSinglePlay);

        // A link with no query still opens its screen.
        assertTrue(links.onUrlLoading("solvilix.native.app://speak/hotspots"));
        assertEquals(TodayHotspotActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        assertTrue(links.onUrlLoading("solvilix.native.app://speak/paragraph/detail?id=p4"));
        Intent paragraph = shadowOf(page).getNextStartedActivity();
        assertEquals(ParagraphLearnV2Activity.class.getName(), paragraph.getComponent().getClassName());
        assertEquals("p4", paragraph.getStringExtra("paragraph_id"));
    }

    @Test
    public void linksMissingAParameterOpenNothingAndTheMembershipAreaLinkIsClaimed() {
        Activity page = Robolectric.buildActivity(BizActivity.class).setup().get();
        HomeModuleWebListener links = new HomeModuleWebListener(new ActivityWrapper(page));

        // Without its id the dictation link is still claimed, so the page does not load it, yet
        // nothing starts; the PDF link without a title behaves the same way.
        assertTrue(links.onUrlLoading("solvilix.native.app://speak/daily/dictation"));
        assertTrue(links.onUrlLoading("solvilix.native.app://speak/pdf/download?url=https%3A%2F%2Fpdf.example%2Fa.pdf"));
        // One null check covers both links, since neither left an intent in the shadow.
        assertNull(shadowOf(page).getNextStartedActivity());
        // checkNativeCall here only has to report that the membership-area link is recognised.
        assertTrue(links.checkNativeCall("solvilix.native.app://speak/membershiparea?album_id=a2"));
    }

    @Test
    public void theMembershipAreaLinkOpensTheMemberAlbumsOnTheLinkedAlbum() throws Exception {
        // ExtensiveTestServer.fresh supplies the MockWebServer that answers the album request; the
        // one enqueued answer lists two albums, with a2 second.
        MockWebServer server = ExtensiveTestServer.fresh();
        server.enqueue(new MockResponse().setBody(
                "{\"userLocation\":0,\"objects\":[{\"id\":\"a1\",\"title\":\"News\"},{\"id\":\"a2\",\"title\":\"Films\"}]}"));
        ListenActivity page = Robolectric.buildActivity(ListenActivity.class).setup().get();
        HomeModuleWebListener links = new HomeModuleWebListener(new ActivityWrapper(page));

        // The link is claimed at once, while the screen starts only after the album response
        // arrives.
        assertTrue(links.onUrlLoading("solvilix.native.app://speak/membershiparea?album_id=a2"));
        Intent albums = null;
        // Up to 200 rounds of 25 ms, about five seconds, each running the main looper's pending
        // tasks so that the posted start can happen.
        for (int i = 0; i < 200 && albums == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            albums = shadowOf(page).getNextStartedActivity();
        }
        // The album request asks the member_albums path for limit=1.
        assertEquals("/crescent/member_albums?limit=1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals(MembershipOnlyActivity.class.getName(), albums.getComponent().getClassName());
        // Position 1 is a2's index among the returned objects, so the tabs open on the linked
        // album.
        assertEquals(1, albums.getIntExtra("extra_position", -1));
        @SuppressWarnings("unchecked")
        List<CategoryTabData> tabs = (List<CategoryTabData>) albums.getSerializableExtra("extra_tabs");
        // The tabs carry the album titles in response order, so index 1 is Films.
        assertEquals("Films", tabs.get(1).getTitle());
    }
}
