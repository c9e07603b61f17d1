/*
 * Runs the hints screen against a MockWebServer whose dispatcher answers by path, so requests may
 * arrive in any order or repeat. It serves the hint price list, the user's hints left, and a 404
 * for anything else. The test waits for the screen to show 3 hints, opens the purchase dialog, and
 * checks its single row. It then taps the row and waits for 23, which is the 3 left plus the
 * pack's 20. Finally it scans the recorded requests for the POST and checks that it named the
 * pack's id.
 */
package payment.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.misc.activity.BuyHintsActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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

/** The hints screen's purchase list: the server's prices, and a bought pack added to the hints left. */
@RunWith(RobolectricTestRunner.class)
public class HintPurchaseDialogTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Up to 100 tries, 30 ms apart. Unlike a bare poll, it asserts at the end, so a timeout fails
     * the test here.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void aBoughtPackIsAddedToTheHintsLeft() throws Exception {
        // Paths matching neither prefix get a 404. Matching ones get the same envelope with
        // status_code 0 around their data.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String data = path.startsWith("/api/v1/listen/hint/") ? "[{\"id\":5,\"coins\":10,\"hints\":20}]"
                        : path.startsWith("/api/v1/listen/userhint/") ? "{\"hints_left\":3}" : null;
                return data == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
            }
        });
        server.start();
        Field instance = ListenApiService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Installed before the screen is built, so the screen's first fetch reaches this server.
        instance.set(null, new ListenApiService(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(ListenApi.class)));

        BuyHintsActivity screen = Robolectric.buildActivity(BuyHintsActivity.class).setup().get();
        TextView hints = screen.findViewById(R.id.hints_remaining);
        waitFor(() -> hints.getText().toString().contains(" 3 "));
        screen.findViewById(R.id.buy_hints).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by the tag "dialog", which the buy button's click uses when it shows the
        // dialog.
        HintPurchaseDialog dialog = (HintPurchaseDialog) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        ViewGroup items = (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(1);
        waitFor(() -> items.getChildCount() == 1);
        assertEquals("20 提示    10 贝壳", ((TextView) items.getChildAt(0)).getText().toString());

        items.getChildAt(0).performClick();
        waitFor(() -> hints.getText().toString().contains(" 23 "));
        RecordedRequest buy;
        // Skips the GET requests recorded earlier. takeRequest has no timeout here, so the loop
        // blocks until a POST is recorded.
        do {
            buy = server.takeRequest();
        } while (!"POST".equals(buy.getMethod()));
        assertEquals("hint_id=5", buy.getBody().readUtf8());
    }
}
