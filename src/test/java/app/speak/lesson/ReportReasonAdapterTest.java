/*
 * Checks ReportReasonAdapter's single selection. With no position set, the answer is null. After
 * setSelectedPosition(1), only the second bound row shows its mark and the answer is that reason's
 * id. A position past the list gives null again.
 */
package app.speak.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.ReportReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReportReasonAdapterTest {

    /**
     * A reason with the given id and a content of "reason " followed by the id.
     */
    private static ReportReason reason(String id) {
        ReportReason reason = new ReportReason();
        reason.id = id;
        reason.content = "reason " + id;
        return reason;
    }

    @Test
    public void onlyTheSelectedRowIsMarkedAndItsIdIsTheAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        ReportReasonAdapter adapter = new ReportReasonAdapter(context);
        adapter.setItems(Arrays.asList(reason("a"), reason("b")));
        assertNull(adapter.getSelectedReasonId());

        // The selection is set before binding, so the rows show it when they are bound, with no
        // refresh.
        adapter.setSelectedPosition(1);
        FrameLayout parent = new FrameLayout(context);
        // View holders are created and bound by hand as RecyclerView would, with a plain
        // FrameLayout as parent and view type 0.
        ReportReasonAdapter.ReasonViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        ReportReasonAdapter.ReasonViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);

        assertEquals(View.GONE, first.itemView.findViewById(R.id.mark).getVisibility());
        assertEquals(View.VISIBLE, second.itemView.findViewById(R.id.mark).getVisibility());
        assertEquals("b", adapter.getSelectedReasonId());
        // Position 5 lies outside the two items, and getSelectedReasonId must return null rather
        // than throw.
        adapter.setSelectedPosition(5);
        assertNull(adapter.getSelectedReasonId());
    }
}
