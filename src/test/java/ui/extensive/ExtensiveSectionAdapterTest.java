/*
 * Puts ExtensiveSectionAdapter in a vertical RecyclerView with one Section holding two categories.
 * It forces layout so the row and its nested grid are bound, then sets the listener. A click on
 * the second grid cell and a click on the section title must both reach that listener. The
 * listener is set only after the rows were made.
 */
package ui.extensive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.ExtensiveCategory;
import com.solvilix.speak.common.model.ExtensiveSection;
import com.solvilix.speak.learning.extensive.model.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtensiveSectionAdapterTest {

    /**
     * Sets only id and title; nothing else about a category matters to these clicks.
     */
    private static ExtensiveCategory category(String id, String title) {
        ExtensiveCategory c = new ExtensiveCategory();
        c.id = id;
        c.title = title;
        return c;
    }

    /**
     * Measures and lays out at a fixed 1080x1920 with EXACTLY specs, so the RecyclerView creates
     * its children without waiting for a frame.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aCategoryClickReportsItsSectionAndPositionToTheListenerSetAfterTheRowsWereMade() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ExtensiveSectionAdapter adapter = new ExtensiveSectionAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        ExtensiveSection stub = new ExtensiveSection();
        stub.id = "s1";
        stub.title = "News";
        // Section.to pairs the stub with categories c1 and c2, which the row's grid is expected to
        // show in that order.
        Section section = Section.to(stub, Arrays.asList(category("c1", "World"), category("c2", "Tech")));
        adapter.setItems(Arrays.asList(section));
        layout(list);

        List<Object> clicks = new ArrayList<>();
        // Set after the rows were bound, so the test proves clicks go to the current listener
        // rather than one captured when the rows were made.
        adapter.setListener(new ExtensiveSectionAdapter.SectionListener() {
            @Override
            public void onSectionClick(Section s) {
                clicks.add(s);
            }

            @Override
            public void onCategoryClick(Section s, int position) {
                clicks.add(s);
                clicks.add(position);
            }
        });
        RecyclerView grid = list.getChildAt(0).findViewById(R.id.recycler_view);
        // The first pass created the nested grid; this second pass lets it lay out its own cells
        // before one is clicked.
        layout(list);
        // Child 1 is the second cell, Tech, so the listener should get the section and position 1.
        grid.getChildAt(1).performClick();
        list.getChildAt(0).findViewById(R.id.section_title).performClick();

        // The first two entries, the section and 1, come from the category click; the last, the
        // section, comes from the title click. Checking right after performClick shows both are
        // reported synchronously.
        assertEquals(3, clicks.size());
        assertSame(section, clicks.get(0));
        assertEquals(1, clicks.get(1));
        assertSame(section, clicks.get(2));
    }
}
