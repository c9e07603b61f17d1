package com.solvilix.speak.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solvilix.biz.common.BizActivity;
import android.content.Intent;

import com.solvilix.speak.question.speak.QuestionValleRexActivity;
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
        ListenWebViewListener page = new ListenWebViewListener(new ActivityWrapper(activity));
        ShadowActivity shadow = shadowOf(activity);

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
}
