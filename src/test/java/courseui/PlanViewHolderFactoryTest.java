/*
 * Builds two completed-plan items of different row kinds and drives the factory through the
 * create, bind and click cycle a RecyclerView would run, position by position. It checks the title
 * each row binds and which listener method each tap reaches. The listener is a dynamic proxy that
 * logs method names and first arguments into two parallel lists, so the order of the taps becomes
 * the order of the entries. The asserts after the loop then compare the lists against the expected
 * calls and plans.
 */
package courseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.StudyPlan;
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
 * Completed-plan rows: the factory makes the row for each view type, binds the plan and sends a
 * row tap to the listener by plan type.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanViewHolderFactoryTest {

    /**
     * Sets only the type, title and colour on a fresh StudyPlan, which is all the binding here
     * reads. The test uses type 1 for the album row and type 2 for the intensive row.
     */
    private static UserStudyPlan plan(int type, String title) {
        UserStudyPlan userPlan = new UserStudyPlan();
        userPlan.plan = new StudyPlan();
        userPlan.plan.type = type;
        userPlan.plan.title = title;
        userPlan.plan.color = "#28BEA0";
        return userPlan;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void completedRowsBindTheirPlanAndReportTapsByPlanType() {
        Context context = RuntimeEnvironment.getApplication();
        UserStudyPlan album = plan(1, "Album plan");
        UserStudyPlan intensive = plan(2, "Intensive plan");
        List<String> calls = new ArrayList<>();
        List<Object> plans = new ArrayList<>();
        // Any listener method called on the proxy is logged with its name and its first argument,
        // or null when it has no arguments, and it returns null.
        PlanActionListener listener = (PlanActionListener) Proxy.newProxyInstance(
                PlanActionListener.class.getClassLoader(), new Class<?>[]{PlanActionListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    plans.add(args == null ? null : args[0]);
                    return null;
                });
        PlanViewHolderFactory factory = new PlanViewHolderFactory(context);
        factory.setListener(listener);
        // The list order fixes the positions: position 0 is the album row and position 1 is the
        // single intensive row.
        factory.setItems(Arrays.asList(new PlanCompletedViewHolder.CompletedPlanItem(album),
                new SinglePlanCompletedViewHolder.SingleCompletedPlanItem(intensive)));
        FrameLayout parent = new FrameLayout(context);

        // Each pass asks the factory for the view type at its position, so each row is built by
        // its own holder kind. Binding comes before the click so the tap has a plan to report.
        for (int i = 0; i < 2; i++) {
            DelegateManager<ListItem, PlanActionListener> holder =
                    factory.onCreateViewHolder(parent, factory.getItemViewType(i));
            factory.onBindViewHolder(holder, i);
            assertEquals(i == 0 ? "Album plan" : "Intensive plan",
                    ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
            holder.itemView.performClick();
        }

        // Position 0 is tapped first, so the album call must come before the intensive call.
        // assertSame checks that the very items built above were passed to the listener.
        assertEquals(Arrays.asList("onAlbumPlanClick", "onIntensivePlanClick"), calls);
        assertSame(album, plans.get(0));
        assertSame(intensive, plans.get(1));
    }
}
