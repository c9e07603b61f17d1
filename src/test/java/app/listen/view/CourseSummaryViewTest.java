/*
 * Robolectric test of CourseSummaryView inside a real activity. A full score must show the
 * all-done container and its label. A lower score must show success and failure counts and hide
 * that container. A tap on the retrospect container must call the listener exactly once.
 */
package app.listen.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.speak.view.ScoreView;

@RunWith(RobolectricTestRunner.class)
public class CourseSummaryViewTest {

    @Test
    public void aFullScoreShowsAllDoneAndTheLinkGoesOverTheCourse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The test never adds the summary view itself, yet finds its views through the activity.
        // The view must therefore attach itself to this activity's content.
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        CourseSummaryView view = new CourseSummaryView(activity);
        // The one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] retrospects = new int[1];
        view.setListener(() -> retrospects[0]++);

        ScoreView.ScoreInfo info = new ScoreView.ScoreInfo();
        info.score = 5;
        info.total = 5;
        info.bonus = 5;
        view.showScore(info);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_all_done).getVisibility());
        assertEquals("全部完成", ((TextView) activity.findViewById(R.id.go_to_retrospect)).getText().toString());

        // The same info is reused with a score of 4 out of 5, so failed must read total minus
        // score, 5 - 4 = 1.
        info.score = 4;
        view.showScore(info);
        assertEquals("4 1", ((TextView) activity.findViewById(R.id.succeed)).getText() + " "
                + ((TextView) activity.findViewById(R.id.failed)).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.container_all_done).getVisibility());
        activity.findViewById(R.id.container_go_to_retrospect).performClick();
        assertEquals(1, retrospects[0]);
    }
}
