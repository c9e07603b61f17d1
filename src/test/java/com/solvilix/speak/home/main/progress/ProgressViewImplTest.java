/*
 * Calls showLearningProgress twice on one page, then reads the visibility of the progress and
 * empty containers and the minutes text.
 */
package com.solvilix.speak.home.main.progress;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.course.thiz.widget.LearningProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * The course main page's progress page: studied minutes show the progress and its minutes; no
 * minutes show the empty page instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressViewImplTest {

    @Test
    public void minutesShowTheProgressAndNoneTheEmptyPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressViewImpl page = new ProgressViewImpl(activity);
        // The root view is read without attaching it to the activity; findViewById works on the
        // detached tree.
        View root = page.getRootView();
        LearningProgress.ProgressItem item = new LearningProgress.ProgressItem();
        item.label = "Mon";
        item.value = 30f;
        List<LearningProgress.ProgressItem> week = Collections.singletonList(item);

        page.showLearningProgress(week, 42);
        assertEquals(View.VISIBLE, root.findViewById(R.id.container_progress).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.container_empty).getVisibility());
        // The total minutes are shown exactly as passed, 42 as "42", regardless of the 30 held by
        // the week's single item.
        assertEquals("42", ((TextView) root.findViewById(R.id.tv_minutes)).getText().toString());

        // The same non-empty week is passed with 0 minutes, so the switch to the empty page rests
        // on the minute total alone.
        page.showLearningProgress(week, 0);
        assertEquals(View.GONE, root.findViewById(R.id.container_progress).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.container_empty).getVisibility());
    }
}
