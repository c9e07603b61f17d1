/*
 * Binds two rank entries into a laid-out RecyclerView and checks row by row what RankAdapter
 * shows: the user's own unranked entry and a ranked one. The own row keeps its place view
 * invisible and shows the membership button, whose click reaches the listener. The other row shows
 * place 1 and a count of 7, the total rather than listen 3 or speak 4, and its button is gone.
 */
package prilavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserRank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The rank list: ranked rows show place and counts; the user's own unranked row offers membership. */
@RunWith(RobolectricTestRunner.class)
public class RankAdapterTest {

    @Test
    public void ownUnrankedRowOffersMembershipAndOthersShowTheirPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list, new FrameLayout.LayoutParams(720, 1600));
        RankAdapter adapter = new RankAdapter(activity, false);
        // An array, so the lambda can record the click in it.
        boolean[] asked = new boolean[1];
        adapter.setListener(() -> asked[0] = true);
        UserRank me = new UserRank();
        me.nickname = "me";
        UserRank first = new UserRank();
        first.nickname = "ann";
        first.listenSentenceCount = 3;
        first.speakSentenceCount = 4;
        first.totalSentenceCount = 7;
        // The own entry is passed with place 0 and true as its last flag. The ranked entry is
        // passed with place 1 and false.
        adapter.setItems(Arrays.asList(new RankAdapter.RankInfo(me, 0, true), new RankAdapter.RankInfo(first, 1, false)));
        list.setAdapter(adapter);
        list.measure(720, 1600);
        list.layout(0, 0, 720, 1600);

        View own = list.getChildAt(0);
        assertEquals(View.VISIBLE, own.findViewById(R.id.buy_vip).getVisibility());
        // The own row's place view is INVISIBLE, whereas the other row's button below is GONE.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.position).getVisibility());
        own.findViewById(R.id.buy_vip).performClick();
        assertTrue(asked[0]);

        View other = list.getChildAt(1);
        assertEquals("1", ((TextView) other.findViewById(R.id.position)).getText().toString());
        assertEquals("7", ((TextView) other.findViewById(R.id.count)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.buy_vip).getVisibility());
    }
}
