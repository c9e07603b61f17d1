/*
 * Sends speak links through WebLinkHandler.openLinkOrFallback on a BizActivity. For each link it
 * checks the screen started and the extras copied or converted from the query. Two helpers keep
 * each check to one call: open asserts the link was handled and returns the started intent. option
 * asserts the review screen and unwraps its ReviewOption.
 */
package com.solvilix.speak.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.WebLinkHandler;
import com.solvilix.biz.message.center.MessageCategoryActivity;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.speak.learning.daily.DailySpeakActivity;
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity;
import com.solvilix.speak.learning.extensive.model.ReviewOption;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The speak links (solvilix.native.app://speak/...) a page or message hands the app, through the
 * link handlers the boot registers (WebLinkHandler with app.service.AppInitializer's SpeakNativeListener):
 * each opens its screen with the extras that screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakLinksTest {

    /**
     * Set at the start of the test; open reads it, so open must not run before that.
     */
    private BizActivity page;

    /**
     * The link itself is the assertion message, so a failure names the link that was not handled.
     */
    private Intent open(String link) {
        assertTrue(link, WebLinkHandler.openLinkOrFallback(page, link, true));
        return shadowOf(page).getNextStartedActivity();
    }

    private static ReviewOption option(Intent intent) {
        assertEquals(ExtensiveReviewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("option");
    }

    @Test
    public void eachSpeakLinkOpensItsScreenWithTheExtrasItReads() {
        page = Robolectric.buildActivity(BizActivity.class).setup().get();

        Intent home = open("solvilix.native.app://speak/homepage?tab=2");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("key_selected_tab_pos", -1));
        // The check-in widget link opens the home on tab 0.
        assertEquals(0, open("solvilix.native.app://speak/checkin_widget_home?compent_name=w").getIntExtra("key_selected_tab_pos", -1));

        // goplan carries no query; it opens the in-app web page at a fixed study-plans address.
        Intent plans = open("solvilix.native.app://speak/goplan");
        assertEquals(SolvilixWebPageActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("https://web.speakapp.example/grammy/app/study-plans/", plans.getStringExtra("url"));

        // Lesson links are unwrapped to their ReviewOption, where sequence 4 becomes the seek-to
        // sequence.
        ReviewOption seek = option(open("solvilix.native.app://speak/lessons?id=l1&sequence=4"));
        assertEquals("l1", seek.getLesson().id);
        assertEquals(4, seek.getSeekToSequence());
        // mode=listen gives advise mode 1.
        ReviewOption listen = option(open("solvilix.native.app://speak/lesson/review?lesson_id=l3&mode=listen"));
        assertEquals("l3", listen.getLesson().id);
        assertEquals(1, listen.getAdviseMode());
        // A challenge_id marks the option as an oral challenge.
        ReviewOption challenge = option(open("solvilix.native.app://speak/oral-challenge/speak?lesson_id=l4&challenge_id=c1"));
        assertEquals("l4", challenge.getLesson().id);
        assertTrue(challenge.isOralChallenge());

        // The mode text 2 is read into an int extra, while the course and lesson ids stay strings.
        Intent course = open("solvilix.native.app://speak/1steplearning?course_id=k1&mode=2&lesson_id=l2");
        assertEquals(ExtensiveCourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("k1", course.getStringExtra("extra_course_id"));
        assertEquals(2, course.getIntExtra("extra_1step_mode", 0));
        assertEquals("l2", course.getStringExtra("extra_lesson_id"));

        // scene_id is passed on under the shorter name scene.
        Intent chat = open("solvilix.native.app://speak/oral-challenge/chat?scene_id=s1&challenge_id=c2");
        assertEquals(ChatReviewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s1", chat.getStringExtra("scene"));
        assertEquals("c2", chat.getStringExtra("challenge_id"));

        // The daily link's id becomes the lesson extra.
        Intent daily = open("solvilix.native.app://speak/dailyoral?id=d7");
        assertEquals(DailySpeakActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals("d7", daily.getStringExtra("lesson"));

        // from is passed on as EXTRA_FROM.
        Intent messages = open("solvilix.native.app://speak/notification?from=push");
        assertEquals(MessageCategoryActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("push", messages.getStringExtra("EXTRA_FROM"));
    }
}
