/*
 * Checks the native links a page hands over. Most go through a ListenWebViewListener, so they also
 * show that this listener passes the links on, while one test calls NativeHrefListener directly.
 * Each link must be claimed and start the expected screen, with query values copied into extras.
 * The shadow's next started intent is read after each link.
 */
package com.solvilix.speak.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solvilix.biz.common.BizActivity;
import android.content.Intent;

import com.solvilix.speak.home.main.activity.TodayHotspotActivity;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.speak.learning.extensive.section.ExtensiveCourseListActivity;
import com.solvilix.speak.question.speak.QuestionValleRexActivity;
import com.talvobex.speaking.biz.partner.PartnerActivity;
import com.talvobex.speaking.biz.exam.topic.ExamTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import activity.ActivityWrapper;

/** The app's start (ListenWebInitializer) puts NativeHrefListener on every page's default listener. */
@RunWith(RobolectricTestRunner.class)
public class NativeHrefListenerTest {

    @Test
    public void pageLinksOpenTheExamTopicAndTheFollowReadingScreens() {
        Activity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        // The page listener is used rather than NativeHrefListener itself, so these links must
        // reach it through the page's default chain.
        ListenWebViewListener page = new ListenWebViewListener(new ActivityWrapper(activity));
        ShadowActivity shadow = shadowOf(activity);

        // Both query values keep their names as extras.
        assertTrue(page.onUrlLoading("solvilix.native.app://speak/question/list?name=Travel&topic_id=t7"));
        Intent topic = shadow.getNextStartedActivity();
        assertEquals(ExamTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("t7", topic.getStringExtra("topic_id"));
        assertEquals("Travel", topic.getStringExtra("name"));

        assertTrue(page.onUrlLoading("solvilix.native.app://postgraduate/follow_reading?question_id=q9"));
        Intent reading = shadow.getNextStartedActivity();
        assertEquals(QuestionValleRexActivity.class.getName(), reading.getComponent().getClassName());
        assertEquals("q9", reading.getStringExtra("question_id"));
    }

    @Test
    public void theFollowReadingLinkIsClaimedAsNative() {
        Activity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        // Called directly, checkNativeCall must recognise the follow-reading link as one it
        // handles.
        NativeHrefListener links = new NativeHrefListener(new ActivityWrapper(activity));

        assertTrue(links.checkNativeCall("solvilix.native.app://postgraduate/follow_reading?question_id=q9"));
    }

    @Test
    public void pageLinksOpenTheHomeTabTheCourseListTheHotspotsAndThePartnerScreens() {
        Activity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        ListenWebViewListener page = new ListenWebViewListener(new ActivityWrapper(activity));
        ShadowActivity shadow = shadowOf(activity);

        // The tab value from the query arrives as an int extra.
        assertTrue(page.onUrlLoading("solvilix.native.app://speak/homepage?tab=1"));
        Intent home = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("key_selected_tab_pos", -1));

        // Links in this second scheme have an empty host, hence the three slashes; categoryId and
        // categoryName become the list screen's extras.
        assertTrue(page.onUrlLoading("com.solvilix.speak:///course/list?categoryId=c5&categoryName=News"));
        Intent list = shadow.getNextStartedActivity();
        assertEquals(ExtensiveCourseListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("c5", list.getStringExtra("extra_category_id"));
        assertEquals("News", list.getStringExtra("extra_category_name"));

        // Neither the hotspot link nor the partner link carries a query; only the started screen
        // is checked.
        assertTrue(page.onUrlLoading("com.solvilix.speak:///hotspots/list"));
        assertEquals(TodayHotspotActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.onUrlLoading("solvilix.native.app://speak/partner/update"));
        assertEquals(PartnerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
