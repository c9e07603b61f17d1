/*
 * Checks the recommended-plan screen. It lists the plans the server returns, and its close button
 * opens the home screen and finishes. With one plan loaded, the list lays out one row at full
 * height and none at zero height. The dispatcher answers only the recommend path and gives 404
 * elsewhere, and layOut forces an exact size so the visible rows depend only on the height given.
 */
package com.solvilix.speak.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.speak.profile.activity.ProfileRecommendPlanActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The plans recommended after the learning profile: listed from the server; closing goes home. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRecommendPlanActivityTest {

    @Test
    public void listsTheRecommendedPlansAndClosesToHome() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Two plans, each with a title, a level and one sub goal, so the adapter should
                // hold exactly two items.
                return request.getPath().startsWith("/listenplan/plans/recommend")
                        ? new MockResponse().setHeader("Content-Type", "application/json").setBody(
                        "{\"objects\":[{\"id\":\"p1\",\"title\":\"Plan A\",\"level\":\"B1\",\"sub_goals\":[\"g\"]},"
                                + "{\"id\":\"p2\",\"title\":\"Plan B\",\"level\":\"B2\",\"sub_goals\":[\"h\"]}]}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        ProfileRecommendPlanActivity screen = Robolectric.buildActivity(ProfileRecommendPlanActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        // Close starts the home screen and also finishes this one.
        screen.findViewById(R.id.close).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aListLeftWithNoRoomForAPlanLaysOutWithoutARow() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/listenplan/plans/recommend")
                        ? new MockResponse().setHeader("Content-Type", "application/json").setBody(
                        "{\"objects\":[{\"id\":\"p1\",\"title\":\"Plan A\",\"level\":\"B1\",\"sub_goals\":[\"g\"]}]}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        ProfileRecommendPlanActivity screen = Robolectric.buildActivity(ProfileRecommendPlanActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // 800 by 1600 leaves room for the single plan, so one child view is created.
        layOut(list, 1600);
        assertEquals(1, list.getChildCount());

        // no row fits: the list tells its scroll listener about the now empty visible range
        layOut(list, 0);
        assertEquals(0, list.getChildCount());
    }

    /**
     * Both measure specs are EXACTLY, so the list takes exactly 800 by height, and a height of 0
     * leaves no room for any row.
     */
    private static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, height);
    }

    /**
     * Sleeps 30 ms and idles the main looper up to 100 times, about 3 s, until done holds; a
     * timeout is caught by the next assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
