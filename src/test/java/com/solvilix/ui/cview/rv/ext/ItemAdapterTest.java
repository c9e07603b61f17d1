/*
 * Checks ItemAdapter's annotation-driven rendering: an AdapterItem subclass names its ItemRenderer
 * through @BindRenderer, the renderer is built around a ViewBinding, and bindItem copies the
 * item's fields into the view. A minimal hand-written binding wraps a bare TextView. The test also
 * checks that an item's offset reaches the row's position and that invalidate() on an item makes
 * the adapter bind it again.
 */
package com.solvilix.ui.cview.rv.ext;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    /**
     * Has the static inflate(LayoutInflater, ViewGroup, boolean) shape that generated bindings
     * have; inflate ignores the inflater and the attach flag.
     */
    public static class TextBinding implements ViewBinding {
        final TextView root;

        TextBinding(TextView root) {
            this.root = root;
        }

        public static TextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
            // The TextView takes the parent's context, so parent must be non-null.
            return new TextBinding(new TextView(parent.getContext()));
        }

        @NonNull
        @Override
        public View getRoot() {
            return root;
        }
    }

    /**
     * Writes Label.text into the root TextView each time the adapter binds or rebinds the item.
     */
    public static class LabelRenderer extends ItemRenderer<TextBinding, Label> {
        public LabelRenderer(TextBinding binding) {
            super(binding);
        }

        @Override
        protected void bindItem(@NonNull Label item) {
            binding.root.setText(item.text);
        }
    }

    /**
     * The annotation is what lets the adapter pick LabelRenderer for this item type.
     */
    @BindRenderer(LabelRenderer.class)
    public static class Label extends AdapterItem {
        String text;

        Label(String text) {
            // The second argument, 7, is what the test later sees as the row's top, so it acts as
            // the top offset; the other three are zero.
            super(0, 7, 0, 0);
            this.text = text;
        }
    }

    @Test
    public void rendersEachItemWithItsAnnotatedRendererAtItsOffsetAndRebindsOnInvalidate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ItemAdapter adapter = new ItemAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        Label first = new Label("first");
        adapter.addItem(first);
        adapter.addItem(new Label("second"));
        // Runs any work queued on the main looper by addItem before the first layout.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        TextView row = (TextView) list.getLayoutManager().findViewByPosition(0);
        assertEquals("first", row.getText().toString());
        // The first row sits 7 px below the list's top, from the Label's offset of 7.
        assertEquals(7, row.getTop());
        assertEquals(2, adapter.getItemCount());

        // Changing the field alone leaves the row as it was; invalidate() makes the adapter rebind
        // it, and the next measure and layout pass shows the new text.
        first.text = "changed";
        first.invalidate();
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        assertEquals("changed", ((TextView) list.getLayoutManager().findViewByPosition(0)).getText().toString());
    }
}
