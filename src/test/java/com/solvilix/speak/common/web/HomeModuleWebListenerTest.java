package com.solvilix.speak.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solvilix.biz.common.BizActivity;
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

import activity.ActivityWrapper;

/** The membership page's links (MembershipWebController puts HomeModuleWebListener on its page): each opens its screen with what it reads. */
@RunWith(RobolectricTestRunner.class)
public class HomeModuleWebListenerTest {

    @Test
    public void membershipPageLinksOpenTheirScreens() {
        Activity page = Robolectric.buildActivity(BizActivity.class).setup().get();
        HomeModuleWebListener links = new HomeModuleWebListener(new ActivityWrapper(page));

        assertTrue(links.onUrlLoading("solvilix.native.app://speak/allclassicalcourses?code=k1"));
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
        ReviewOption option = lesson.getParcelableExtra("option");
        assertEquals("l3", option.getLesson().id);
        assertTrue(option.getLesson().isSinglePlay);

        assertTrue(links.onUrlLoading("solvilix.native.app://speak/hotspots"));
        assertEquals(TodayHotspotActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        assertTrue(links.onUrlLoading("solvilix.native.app://speak/paragraph/detail?id=p4"));
        Intent paragraph = shadowOf(page).getNextStartedActivity();
        assertEquals(ParagraphLearnV2Activity.class.getName(), paragraph.getComponent().getClassName());
        assertEquals("p4", paragraph.getStringExtra("paragraph_id"));
    }
}
