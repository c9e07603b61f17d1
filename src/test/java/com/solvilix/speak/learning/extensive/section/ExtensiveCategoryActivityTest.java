/*
 * Runs ExtensiveCategoryActivity under Robolectric against a dispatcher with two sections. Section
 * s1 has one category and section s2 has none, and every other path answers 404. The test waits
 * for the list to fill and checks that only s1 appears. It then taps the section's title and
 * checks that the started intent targets ExtensiveSectionActivity and carries a Section whose id
 * is s1.
 */
package com.solvilix.speak.learning.extensive.section;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.extensive.model.Section;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home page's "all categories" screen: every section with its categories; a section opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ExtensiveCategoryActivityTest {
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    @Test
    public void listsTheSectionsWithCategoriesAndOpensOne() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String body;
                // Sections match by prefix, but categories must match the whole path and query
                // exactly; any other parameter order or extra parameter gets the 404 below.
                if (path.startsWith("/crescent/sections")) {
                    body = "{\"objects\":[{\"id\":\"s1\",\"title\":\"Stories\"},{\"id\":\"s2\",\"title\":\"Empty\"}]}";
                } else if (path.equals("/crescent/categories?section_id=s1")) {
                    body = "{\"objects\":[{\"id\":\"c1\",\"title\":\"Fables\"}]}";
                } else if (path.equals("/crescent/categories?section_id=s2")) {
                    body = "{\"objects\":[]}";
                } else {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        Activity activity = Robolectric.buildActivity(ExtensiveCategoryActivity.class,
                ExtensiveCategoryActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();

        ViewGroup root = activity.findViewById(R.id.layout_root);
        // The RecyclerView is not found by id: it is the inner view of the LoadingRecyclerView
        // that is layout_root's first child.
        RecyclerView list = ((LoadingRecyclerView) root.getChildAt(0)).getView();
        // At most 100 tries of 50 ms, about 5 seconds, and the loop ends as soon as one item is
        // present.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 1); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the section with no categories is left out
        assertEquals(1, list.getAdapter().getItemCount());
        // EXACTLY specs of 1080 by 1920 give the list real bounds so row 0 gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Stories", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The click goes to the section_title view inside the row, not to the row itself.
        row.findViewById(R.id.section_title).performClick();

        // Returns null if no activity was started, and the next line would then throw.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExtensiveSectionActivity.class.getName(), next.getComponent().getClassName());
        // The Section is read back as a Parcelable under the key "section".
        assertEquals("s1", ((Section) next.getParcelableExtra("section")).id);
    }
}
