/*
 * Drives a minimal FloatPanel subclass on a Robolectric activity. The subclass hooks and the
 * StateListener callbacks all write into one events list, so the tests can assert their order.
 * Panel keeps the collapsed and expanded views it creates, which lets the tests reach their shared
 * parent and check attachment. The tests expect showing to put both views into one container,
 * collapsed first. applyAttribute must report to the listener before the panel's own hook, and
 * dismiss must detach the views while keeping them for a later show.
 */
package app.wordselect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.biz.ws.window.WindowAttribute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatPanelTest {

    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * An inner class rather than a static one, so that its hooks can append to events.
     */
    private class Panel extends FloatPanel<String> {
        View collapsed;
        View expanded;

        Panel(Activity activity) {
            super(activity);
        }

        @Override
        protected View onCreateCollapsedView(LayoutInflater inflater, ViewGroup root) {
            // Keeps the created view in a field. A plain TextView is enough, since only its parent
            // and attachment are checked.
            return collapsed = new TextView(getContext());
        }

        @Override
        protected View onCreateExpandedView(LayoutInflater inflater, ViewGroup root) {
            return expanded = new TextView(getContext());
        }

        /**
         * Receives the attribute and the data the panel was shown with, so entries read like
         * "panel EXPAND word".
         */
        @Override
        protected void onAttributeChanged(@NonNull WindowAttribute attr, @NonNull String data) {
            events.add("panel " + attr + " " + data);
        }

        @Override
        protected void onDismiss() {
            events.add("panel dismissed");
        }
    }

    private Panel newPanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Panel panel = new Panel(activity);
        // The listener's entries start with "listener", so their order relative to the panel's
        // hooks shows in events.
        panel.setDismissListener(new FloatPanel.StateListener() {
            @Override
            public void onPanelDismissed(FloatPanel<?> p) {
                events.add("listener dismissed");
            }

            @Override
            public void onPanelStateChanged(FloatPanel<?> p, WindowAttribute attr) {
                events.add("listener " + attr);
            }
        });
        return panel;
    }

    @Test
    public void showPutsTheBarAboveTheContentOnTheActivityInEitherState() {
        Panel panel = newPanel();
        // showCollapsed reports COLLAPSE to the listener and then the hook. EXPAND below does the
        // same, giving the four entries checked at the end.
        panel.showCollapsed("word");
        assertTrue(panel.isShowing());
        assertFalse(panel.isExpanded());
        ViewGroup window = (ViewGroup) panel.collapsed.getParent();
        assertTrue(window.isAttachedToWindow());
        // The first show creates both views, collapsed at index 0 and expanded at index 1 of the
        // same parent.
        assertEquals(List.of(panel.collapsed, panel.expanded), List.of(window.getChildAt(0), window.getChildAt(1)));

        panel.applyAttribute(WindowAttribute.EXPAND);
        assertTrue(panel.isExpanded());
        // Expanding switches state inside the existing container, with no child added or removed.
        assertEquals(2, window.getChildCount());
        assertTrue(panel.expanded.isAttachedToWindow());
        assertEquals(List.of("listener COLLAPSE", "panel COLLAPSE word", "listener EXPAND", "panel EXPAND word"), events);
    }

    @Test
    public void dismissRemovesTheViewAndTellsTheListenerFirst() {
        Panel panel = newPanel();
        // Passing true to show starts the panel expanded.
        panel.show("word", true);
        View shown = panel.expanded;
        events.clear();
        panel.dismiss();
        assertFalse(panel.isShowing());
        assertFalse(shown.isAttachedToWindow());
        assertEquals(List.of("listener dismissed", "panel dismissed"), events);

        // A second dismiss does nothing, and events keeps only the two entries from the first.
        panel.dismiss();
        assertEquals(2, events.size());
        panel.showCollapsed("again");
        // The expanded view from the first show is reused on the next show, not created again.
        assertSame(shown, panel.expanded);
        assertTrue(panel.collapsed.isAttachedToWindow());
    }

    @Test
    public void attributeBeforeFirstShowIsRefusedButDismissIsNot() {
        Panel panel = newPanel();
        // DISMISS before any show is accepted and reports nothing, while EXPAND must throw
        // IllegalStateException.
        panel.applyAttribute(WindowAttribute.DISMISS);
        try {
            panel.applyAttribute(WindowAttribute.EXPAND);
            fail();
        } catch (IllegalStateException expected) {
        }
        // Neither call reached the listener or the hooks.
        assertTrue(events.isEmpty());
    }
}
