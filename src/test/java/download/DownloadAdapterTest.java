/*
 * Binds one DownloadItem to a single holder three times and checks the progress bar, the progress
 * text and its colour after each bind. The first is a full bind, the second a partial bind with a
 * payload, and the third a full bind after the item is marked failed. The three Kotlin lambdas
 * only fill the adapter's callbacks and do nothing.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import kotlin.Unit;
import model.DownloadItem;

/** A download row shows its progress, takes a progress payload alone, and a failure wins over its state. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAdapterTest {

    @Test
    public void rowShowsProgressAndFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadAdapter adapter = new DownloadAdapter((view, position) -> Unit.INSTANCE,
                position -> Unit.INSTANCE, (checked, position) -> Unit.INSTANCE);
        DownloadAdapter.DownloadViewHolder holder =
                adapter.onCreateViewHolder(LayoutInflater.from(activity), new FrameLayout(activity));

        // With 30 of 120 downloaded, the bar shows 25, so progress is a percentage of the total.
        // The flags as passed leave the switch visible and the row not clickable.
        DownloadItem item = new DownloadItem("Unit 1", "30B/120B", 120, 30, false, false, false, true, false, false, false);
        adapter.onBindViewHolder(holder, item);
        assertEquals(25, holder.getProgressBar().getProgress());
        assertEquals(View.VISIBLE, holder.getSwitchView().getVisibility());
        assertFalse(holder.itemView.isClickable());

        item.setDownloaded(60);
        item.setProgressText("60B/120B");
        // A non-empty payload list takes the partial bind. With 60 of 120 the bar moves to 50, and
        // the text follows the item's new progress text.
        adapter.onBindViewHolder(holder, item, Collections.singletonList(item));
        assertEquals(50, holder.getProgressBar().getProgress());
        assertEquals("60B/120B", holder.getProgressTextView().getText().toString());

        item.setFailed(true);
        // On a full bind after failure, the failure text and the fixed colour replace the item's
        // progress text.
        adapter.onBindViewHolder(holder, item);
        assertEquals("下载失败", holder.getProgressTextView().getText().toString());
        assertEquals(Color.parseColor("#e23b3b"), holder.getProgressTextView().getCurrentTextColor());
    }
}
