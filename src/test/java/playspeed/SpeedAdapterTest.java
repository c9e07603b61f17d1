/*
 * Checks two speed adapters in one RecyclerView: the one in this package and
 * video.speed.SpeedAdapter. They differ in setter names but are expected to behave alike,
 * reporting the tapped row's speed to the listener. The list gets a fixed size and is measured and
 * laid out by hand so that the rows exist as children to click.
 */
package playspeed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.resid.ViewIds;

/** The speed list (both versions) marks the chosen speed and reports the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class SpeedAdapterTest {

    @Test
    public void tappedSpeedIsReportedAndTheChosenOneMarked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A fixed 600 by 1200 size leaves room for all four rows, so each one is a child at its
        // own index.
        activity.setContentView(list, new FrameLayout.LayoutParams(600, 1200));
        SpeedAdapter adapter = new SpeedAdapter();
        float[] picked = new float[1];
        adapter.setListener((position, speed) -> picked[0] = speed);
        adapter.setSpeeds(Arrays.asList(0.5f, 0.75f, 1.0f, 1.25f));
        list.setAdapter(adapter);
        list.measure(600, 1200);
        list.layout(0, 0, 600, 1200);

        // The test never chooses a speed, so 1.0 at index 2 is expected to be shown as 1.0X in the
        // marked color.
        TextView chosen = list.getChildAt(2).findViewById(ViewIds.tv_speed);
        assertEquals("1.0X", chosen.getText().toString());
        assertEquals(Color.parseColor("#00AEB3"), chosen.getCurrentTextColor());
        list.getChildAt(3).performClick();
        assertEquals(1.25f, picked[0], 0f);

        video.speed.SpeedAdapter other = new video.speed.SpeedAdapter();
        other.updateSpeeds(Arrays.asList(1.0f, 2.0f));
        other.setOnSpeedSelectedListener((position, speed) -> picked[0] = speed);
        // Swapping the adapter and laying out again replaces the rows. Index 1 now holds speed
        // 2.0.
        list.setAdapter(other);
        list.measure(600, 1200);
        list.layout(0, 0, 600, 1200);
        list.getChildAt(1).performClick();
        assertEquals(2.0f, picked[0], 0f);
    }
}
