/*
 * Checks that the hints screen shows the number of hints the server reports and that its buy
 * button opens the purchase dialog. A dispatcher answers only the user-hint path and returns 404
 * for everything else. ListenApiService's static instance is replaced by reflection so that the
 * screen's calls reach the mock server. The test then polls until the count is shown.
 */
package com.solvilix.speak.misc.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.api.service.ListenApiService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The hints screen: the count the server reports, and the purchase list its button opens. */
@RunWith(RobolectricTestRunner.class)
public class BuyHintsActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsTheHintsLeftAndOpensThePurchaseList() throws Exception {
        server = new MockWebServer();
        // A dispatcher answers by path rather than by queue order, so any other request the screen
        // makes gets a 404 and does not use up the hints reply.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/api/v1/listen/userhint/")
                        ? new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":{\"hints_left\":3}}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The screen gets its API through the private static field instance, so the field is set
        // before the activity is built; a screen built earlier would still talk to the old
        // service.
        Field instance = ListenApiService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new ListenApiService(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(ListenApi.class)));

        BuyHintsActivity screen = Robolectric.buildActivity(BuyHintsActivity.class).setup().get();
        TextView hints = screen.findViewById(R.id.hints_remaining);
        // The count comes back asynchronously; the loop sleeps and idles the main looper up to 100
        // times, about 3 s, until the label has text.
        for (int i = 0; i < 100 && hints.getText().length() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The spaces around 3 make the check match the number as a word in the label's sentence,
        // not a digit inside a longer number.
        assertTrue(hints.getText().toString().contains(" 3 "));
        screen.findViewById(R.id.buy_hints).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase list is a fragment added under the tag dialog, and the looper was idled
        // first so the fragment transaction has run.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
