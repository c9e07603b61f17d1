/*
 * Drives the TabLayout built on a RecyclerView of text tabs. Selecting a tab from code and by a
 * click both reach the select listener, whose flag tells whether the user made the choice. The
 * adapter's items track which tab is selected.
 */
package com.solvilix.ui.cview.tablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabLayoutTest {

    @Test
    public void tappingATabSelectsItAndDeselectsThePreviousOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabLayout tabs = new TabLayout(activity);
        TextTabAdapter adapter = new TextTabAdapter(activity);
        List<TextTabAdapter.TextTabItem> items = Arrays.asList(new TextTabAdapter.TextTabItem("a"),
            new TextTabAdapter.TextTabItem("b"), new TextTabAdapter.TextTabItem("c"));
        adapter.setItems(items);
        tabs.setAdapter(adapter);
        final List<String> events = new ArrayList<>();
        // Each event is recorded as position:fromUser, so the order and origin of selections can
        // be compared as strings.
        tabs.addOnTabSelectListener((t, position, fromUser) -> events.add(position + ":" + fromUser));
        activity.setContentView(tabs);

        // Selecting from code reports fromUser as false.
        tabs.setCurrentItem(2);
        // The list's view holders exist only after the looper has run the layout.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The tab list is the layout's first child.
        RecyclerView list = (RecyclerView) tabs.getChildAt(0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The code selection of 2 comes first, then the click on 0 with fromUser true.
        assertEquals(Arrays.asList("2:false", "0:true"), events);
        assertEquals(0, tabs.getCurrentItem());
        // The previous tab's item is deselected when another tab is chosen.
        assertFalse(items.get(2).isSelected());
    }
}
