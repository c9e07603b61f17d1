/*
 * Builds by hand the views ControllerView looks up by id: a timeline, a play check box and a
 * play-again image, all in one root frame. The test records each playing state the controller
 * reports. Tapping play hides the button, and tapping the root brings it back. Play again then
 * reports playing once more, so the states read true, false, true.
 */
package playback.controls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.paragraph.video.ParagraphTimelineIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The video's play controls: play hides the button and a tap on the video stops; at the end "play again" replays. */
@RunWith(RobolectricTestRunner.class)
public class ControllerViewTest {

    @Test
    public void playStopAndPlayAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ParagraphTimelineIndicator timeline = new ParagraphTimelineIndicator(activity);
        timeline.setId(R.id.tools_media_exo_timeline);
        CheckBox play = new CheckBox(activity);
        play.setId(R.id.play);
        ImageView again = new ImageView(activity);
        again.setId(R.id.play_again);
        root.addView(timeline);
        root.addView(play);
        root.addView(again);
        ControllerView controls = new ControllerView(root);
        List<Boolean> told = new ArrayList<>();
        // The listener has a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        controls.setCheckedListener(playing -> {
            told.add(playing);
            return Unit.INSTANCE;
        });
        // Called before any tap, so the clicks below start from the controller's reset state.
        controls.reset();

        play.performClick();
        assertEquals(View.INVISIBLE, play.getVisibility());
        root.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());

        controls.showPlayAgain();
        again.performClick();
        assertEquals(java.util.Arrays.asList(true, false, true), told);
    }
}
