/*
 * Loads CetPaperHomeActivity for plan1 against a paper set that has a guide video, waits for its
 * five rows and taps the last one. The started intent must target GuidanceCourseActivity and carry
 * the course as a string extra containing the guide's title. It reuses the serve, answer and
 * waitFor helpers of CetPaperScreensTest.
 */
package com.solvilix.biz.exam.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.solvilix.biz.course.guidance.GuidanceCourseActivity;
import com.solvilix.biz.exam.plan.paper.home.CetPaperHomeActivity;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paper home's guide video opens the course screen through the routed CourseService. */
@RunWith(RobolectricTestRunner.class)
public class CetPaperGuideVideoTest {

    @Test
    public void theGuideVideoRowOpensTheGuidanceCourse() throws Exception {
        // serve must run before answer so the paper set request goes to the test server.
        CetPaperScreensTest.serve();
        CetPaperScreensTest.answer("/preparation/cet_authentic_papers/paper_sets/",
                "{\"id\":\"ps1\",\"level\":1,\"paper_amount\":3,\"guide_video\":{\"title\":\"Guide\",\"video_urls\":[\"http://127.0.0.1:1/g.mp4\"]}}");
        Activity home = Robolectric.buildActivity(CetPaperHomeActivity.class,
                CetPaperHomeActivity.Launcher.create(RuntimeEnvironment.getApplication(), "plan1")).setup().get();
        LinearLayout rows = home.findViewById(R.id.paper_home_view_root);
        // The rows are built only after the paper set answer arrives; row 4 is the guide video
        // row.
        CetPaperScreensTest.waitFor(() -> rows.getChildCount() == 5);

        rows.getChildAt(4).performClick();
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(GuidanceCourseActivity.class.getName(), course.getComponent().getClassName());
        // The course is serialized into key_data_guidance_course; a contains check avoids
        // depending on the exact format.
        assertTrue(course.getStringExtra("key_data_guidance_course").contains("Guide"));
    }
}
