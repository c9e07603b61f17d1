/*
 * Drives SnapshotUtils.Companion.snapshot over a RecyclerView whose rows have fixed heights, and
 * collects what its callback is given. list builds and lays out the list in a Robolectric
 * activity. snapshot then starts the capture and moves the main looper clock on by one second, so
 * delayed steps can run before the result is read.
 */
package com.talvobex.speaking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The exam review's long picture: a row that is not laid out in time gives no picture, told as null. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotUtilsTest {

    /** A laid-out list whose rows have the given heights. */
    private static RecyclerView list(int... heights) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // The view type equals the position, so heights[viewType] gives each row its own
                // height. Rows of different heights are therefore never recycled into one another.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights[viewType]));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return heights.length;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static List<Bitmap> snapshot(RecyclerView list) {
        List<Bitmap> told = new ArrayList<>();
        SnapshotUtils.Companion.snapshot(list, bitmap -> {
            told.add(bitmap);
            return kotlin.Unit.INSTANCE;
        });
        // idleFor advances the paused main looper's clock by one second, running the posted and
        // delayed tasks due in that span. Anything told later is not in the returned list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return told;
    }

    @Test
    public void aLaterRowNotLaidOutInTimeIsToldAsNull() {
        RecyclerView list = list(5000, 5000);
        // With layout suppressed, the list cannot lay out the second row when the capture asks for
        // it, so that row never becomes available.
        list.suppressLayout(true);

        List<Bitmap> told = snapshot(list);
        // The callback is still called exactly once, with null instead of a partial picture.
        assertEquals(1, told.size());
        assertNull(told.get(0));
    }

    @Test
    public void anEmptyRowIsLeftOutOfThePicture() {
        List<Bitmap> told = snapshot(list(100, 0, 100));
        assertEquals(1, told.size());
        // 100 + 0 + 100: the zero-height row adds nothing, and the picture is 200 high.
        assertEquals(200, told.get(0).getHeight());
    }
}
