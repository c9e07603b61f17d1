/*
 * Builds GuidanceCourseActivity from an intent made by Companion.createIntent with a hand-filled
 * VModelGuidanceCourse, then checks the screen title and the intro views. It then makes
 * Robolectric's ConnectivityManager report a connected mobile network and taps the player's play
 * button. A dialog is expected to be showing instead of playback starting at once.
 */
package com.solvilix.biz.course.guidance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solvilix.biz.course.R;
import com.solvilix.biz.course.sdk.model.VModelGuidanceCourse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The guidance course video page: its intro, and play on a mobile network asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceCourseActivityTest {

    @Test
    public void showsTheIntro_andPlayOnAMobileNetworkAsksFirst() {
        VModelGuidanceCourse course = new VModelGuidanceCourse();
        course.title = "Course";
        // With introTitle set this way, the checks below expect the intro title view hidden while
        // the label and the info text stay shown.
        course.introTitle = "";
        course.introInfo = "About the course";
        course.videoUrls = new String[]{"http://127.0.0.1:1/v.mp4"};
        course.coverUrls = new String[0];
        course.videoScale = 1.78;
        // setup drives the activity through create, start and resume, so the views read below are
        // already bound to the course.
        GuidanceCourseActivity screen = Robolectric.buildActivity(GuidanceCourseActivity.class,
                GuidanceCourseActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), course)).setup().get();
        assertEquals("Course", screen.getTitle().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.guidance_course_tv_intro_label).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.guidance_course_tv_intro_title).getVisibility());
        assertEquals("About the course", ((TextView) screen.findViewById(R.id.guidance_course_tv_intro_info)).getText().toString());

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The network is changed only after setup, so the test expects the activity to check the
        // connection type when play is tapped, not when it starts.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0,
                true, android.net.NetworkInfo.State.CONNECTED));
        screen.findViewById(R.id.video_player_play).performClick();
        // getLatestDialog returns null if no dialog was ever created, so a missing prompt fails
        // here with a NullPointerException rather than an assertion error.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
