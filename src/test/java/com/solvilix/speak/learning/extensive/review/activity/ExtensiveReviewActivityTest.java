package com.solvilix.speak.learning.extensive.review.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.course.ReviewActivityStack;
import com.solvilix.speak.learning.extensive.model.Lesson;

@RunWith(RobolectricTestRunner.class)
public class ExtensiveReviewActivityTest {

    @Test
    public void opensTheLessonOnThePlayerServiceAndClosesWithTheReviewStack() {
        Context context = RuntimeEnvironment.getApplication();
        Lesson lesson = new Lesson("l1");
        lesson.cnTitle = "第一课";
        Intent intent = ExtensiveReviewActivity.newIntentWithOption(context, ExtensiveReviewActivity.buildSinglePlayOption(lesson));

        ExtensiveReviewActivity activity = Robolectric.buildActivity(ExtensiveReviewActivity.class, intent).setup().get();

        assertEquals("第一课", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(1, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        ReviewActivityStack.getInstance().finishAll();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutALessonTheScreenClosesAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        ExtensiveReviewActivity activity = Robolectric.buildActivity(ExtensiveReviewActivity.class,
                new Intent(context, ExtensiveReviewActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
