package com.solvilix.speak.learning.daily;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The daily speak screen the web page's dailyoral link opens: it loads the lesson and lists its sentences. */
@RunWith(RobolectricTestRunner.class)
public class DailySpeakActivityTest {

    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    @Test
    public void listsTheLessonSentencesAndRetriesAFailedLoad() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"id\":\"d1\",\"en_title\":\"Small talk\",\"sentences\":[{\"sequence\":1,\"content\":\"Hi there.\","
                        + "\"translation\":\"你好\"},{\"sequence\":2,\"content\":\"Nice day.\",\"translation\":\"好天\"}]}"));
        DailySpeakActivity activity = Robolectric.buildActivity(DailySpeakActivity.class,
                DailySpeakActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "d1")).setup().get();
        assertEquals("/crescent/user/oral_exercises/d1", server.takeRequest().getPath());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        IndicatorWrapper indicator = activity.findViewById(R.id.indicator_wrapper);
        // the indicator's layer (its last child) shows the failure text (the layer's second child)
        View failure = ((android.view.ViewGroup) indicator.getChildAt(indicator.getChildCount() - 1)).getChildAt(1);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(null, list.getAdapter());

        tapFailure(indicator);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("/crescent/user/oral_exercises/d1", server.takeRequest().getPath());
        assertEquals("Small talk", activity.getTitle().toString());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Hi there.", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("你好", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the loading layer's failure text (IndicatorWrapper's retry). */
    private static void tapFailure(com.solvilix.biz.common.cview.IndicatorWrapper indicator) {
        ((android.view.ViewGroup) indicator.getChildAt(indicator.getChildCount() - 1)).getChildAt(1).performClick();
    }
}
