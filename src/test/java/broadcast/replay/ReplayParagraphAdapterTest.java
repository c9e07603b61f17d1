/*
 * Lays out a RecyclerView holding ReplayParagraphAdapter with two VideoTags, at 0 and 65 seconds.
 * It checks the time range each row shows and the colour of the selected row's name. It also
 * checks that tapping a row reports its position to the click handler set through setListener.
 */
package broadcast.replay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.tp.base.tpfoundation.api.model.VideoTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import kotlin.Unit;

/** A replay's paragraphs run from their mark to the next one (the last to END); the chosen one is marked, a tap reports it. */
@RunWith(RobolectricTestRunner.class)
public class ReplayParagraphAdapterTest {

    @Test
    public void paragraphsSpanToTheNextMarkAndTheChosenOneIsMarked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list, new FrameLayout.LayoutParams(720, 1600));
        ReplayParagraphAdapter adapter = new ReplayParagraphAdapter();
        adapter.setParagraphs(Arrays.asList(new VideoTag(0, "intro"), new VideoTag(65, null)));
        int[] tapped = {-1};
        adapter.setListener(listener -> {
            listener.onItemClick(position -> {
                tapped[0] = position;
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        list.setAdapter(adapter);
        // The list is measured and laid out by hand so its rows exist as children without waiting
        // for a frame.
        list.measure(720, 1600);
        list.layout(0, 0, 720, 1600);

        TextView first = list.getChildAt(0).findViewById(R.id.replay_paragraph_item_time);
        TextView last = list.getChildAt(1).findViewById(R.id.replay_paragraph_item_time);
        // 65 seconds is 1 minute 5 seconds, so the first row runs from 00:00:00 to the next mark,
        // 00:01:05; the last row has no next mark and ends in END.
        assertEquals("00:00:00 - 00:01:05", first.getText().toString());
        assertEquals("00:01:05 - END", last.getText().toString());

        adapter.selectPosition(1);
        // The main looper is idled and the list laid out again so the rebound row shows the
        // selection before it is read.
        ShadowLooper.idleMainLooper();
        list.measure(720, 1600);
        list.layout(0, 0, 720, 1600);
        TextView name = list.getChildAt(1).findViewById(R.id.replay_paragraph_item_name);
        assertEquals(Color.parseColor("#21ba9b"), name.getCurrentTextColor());
        list.getChildAt(1).performClick();
        assertEquals(1, tapped[0]);
    }
}
