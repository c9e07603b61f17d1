/*
 * Drives PlanViewHolderFactory by hand as a RecyclerView adapter, creating and binding one holder
 * per item without attaching any of them to a list. A dynamic proxy implements PlanActionListener
 * and logs each call's method name and first argument. The test can then check which callbacks the
 * taps reached, in what order, and with which objects.
 */
package courseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserStudyPlan;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adapter.DelegateManager;
import adapter.ListItem;

/**
 * Today-plan rows: an album plan shows its first task until expanded, and the empty and header
 * rows hand their taps to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanRowsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void albumPlanExpandsItsTasksAndRowsReportTaps() {
        Context context = RuntimeEnvironment.getApplication();
        // Gson builds the plan from JSON with three scheduled tasks, so the collapsed row shows
        // one task and the expanded row shows all three.
        UserStudyPlan plan = new Gson().fromJson("{\"id\":\"p1\",\"available\":true,\"plan\":{\"type\":1,\"title\":\"Album\"},"
                + "\"schedule\":[{\"id\":\"t1\",\"title\":\"One\"},{\"id\":\"t2\",\"title\":\"Two\",\"hasLearned\":true},{\"id\":\"t3\",\"title\":\"Three\"}]}",
                UserStudyPlan.class);
        List<String> calls = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        // The handler returns null for every call, which is valid only while each listener method
        // returns void or an object type; for a call with no arguments the args list gets null.
        PlanActionListener listener = (PlanActionListener) Proxy.newProxyInstance(
                PlanActionListener.class.getClassLoader(), new Class<?>[]{PlanActionListener.class},
                (proxy, method, a) -> {
                    calls.add(method.getName());
                    args.add(a == null ? null : a[0]);
                    return null;
                });
        // The same plan twice: the header's count is taken from this list's size, giving 2.
        ArrayList<UserStudyPlan> finished = new ArrayList<>(Arrays.asList(plan, plan));
        PlanViewHolderFactory factory = new PlanViewHolderFactory(context);
        factory.setListener(listener);
        factory.setItems(Arrays.asList(new CustomPlanHolder.PlanData(plan, true), new EmptyPlanHolder.EmptyData(),
                new CompletedPlanHeaderHolder.HeaderData("Done", finished)));
        FrameLayout parent = new FrameLayout(context);
        List<DelegateManager<ListItem, PlanActionListener>> holders = new ArrayList<>();
        // The view type at each position decides which holder is created, so the order of the
        // items set above fixes which holder sits at 0, 1 and 2.
        for (int i = 0; i < 3; i++) {
            DelegateManager<ListItem, PlanActionListener> holder = factory.onCreateViewHolder(parent, factory.getItemViewType(i));
            factory.onBindViewHolder(holder, i);
            holders.add(holder);
        }

        android.view.View row = holders.get(0).itemView;
        RecyclerView tasks = row.findViewById(R.id.recycler_view);
        TextView expand = row.findViewById(R.id.expand);
        assertEquals("Album", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(1, tasks.getAdapter().getItemCount());
        // Expanding shows all three tasks and switches the link to the collapse label; a second
        // tap brings the list back to one task.
        expand.performClick();
        assertEquals(3, tasks.getAdapter().getItemCount());
        assertEquals("收起", expand.getText().toString());
        expand.performClick();
        assertEquals(1, tasks.getAdapter().getItemCount());

        // Three taps, one on each row, each expected to reach a different listener method.
        row.findViewById(R.id.card).performClick();
        holders.get(1).itemView.findViewById(R.id.pick).performClick();
        TextView more = holders.get(2).itemView.findViewById(R.id.more);
        assertEquals("全部 2", more.getText().toString());
        more.performClick();

        // Only three calls are logged, so expanding and collapsing stay inside the row and never
        // reach the listener.
        assertEquals(Arrays.asList("onCardClick", "showEmpty", "showStudyPlans"), calls);
        // The card tap passes the plan object itself, and the more tap passes the same finished
        // list rather than a copy.
        assertSame(plan, args.get(0));
        assertSame(finished, args.get(2));
    }
}
