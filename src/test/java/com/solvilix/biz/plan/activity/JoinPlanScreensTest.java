/*
 * Drives the plan-joining screens under Robolectric against one MockWebServer that every test
 * shares, with its URL set as the app's API root for the whole class. Each test first stores a
 * plan with savePlan, then builds a screen and queues canned JSON answers in the order the screen
 * will ask for them. It then uses take and waitFor to run the main looper until a request arrives
 * or a screen reaches the expected state. Because the server is static, its queue carries over
 * between tests, so each test must consume every answer it queues or a later test's request would
 * receive it.
 */
package com.solvilix.biz.plan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.payment.ChargeActivity;
import com.solvilix.biz.plan.PlanHelper;
import com.solvilix.biz.plan.PlanResources;
import com.solvilix.biz.plan.common.AppPlanInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Joining a plan: a period opens the terms; all terms checked join a free plan, which closes the
 * period screen too; a paid plan short of coins sends the user to the top-up.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinPlanScreensTest {

    /**
     * Static, so the server started once in startServer serves every test in the class, answering
     * queued responses strictly in order.
     */
    private static final MockWebServer server = new MockWebServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        // Points every API call built from BASE_API_URL at the mock server, so both the balance
        // lookup and the join requests land there.
        SBClient.BASE_API_URL = server.url("/").toString();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /** The next request; the main looper runs meanwhile, since a screen may ask for its next page from there. */
    private okhttp3.mockwebserver.RecordedRequest take() throws InterruptedException {
        okhttp3.mockwebserver.RecordedRequest request = null;
        // Up to 200 rounds, each idling the main looper and then waiting 50 ms, so a request has
        // roughly ten seconds to show up before the assertion fails.
        for (int i = 0; i < 200 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            request = server.takeRequest(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(request != null);
        return request;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep followed by a looper idle, about five seconds, then
        // the condition is asserted so a timeout fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void savePlan(int planType, String plan) {
        AppPlanInfo info = new AppPlanInfo();
        info.name = "句子";
        info.title = "句子计划";
        info.plan = plan;
        info.planType = planType;
        // The plan string stored here becomes the path segment of the join request, so "sentence"
        // leads to /api/v1/sentence/userplan/ and "read" leads to /api/v1/read/userplan/.
        PlanHelper.setPlanInfo(RuntimeEnvironment.getApplication(), info);
    }

    @Test
    public void aPeriodOpensTheTerms_andAllTermsCheckedJoinTheFreePlan() throws Exception {
        savePlan(AppPlanInfo.TYPE_SENTENCE, "sentence");
        // One period of 30 with price 0 makes this the free case, and with a single entry the
        // periods list has one child, clicked at index 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinPlanActivity.class)
                .putExtra("plan_info", "[{\"id\":5,\"period\":30,\"coins\":100,\"price\":0}]");
        JoinPlanActivity join = Robolectric.buildActivity(JoinPlanActivity.class, intent).setup().get();
        ViewGroup periods = join.findViewById(PlanResources.Ids.container_sentence_plan).findViewById(PlanResources.Ids.plan_periods);
        periods.getChildAt(0).performClick();
        Intent confirmIntent = shadowOf(join).getNextStartedActivity();
        assertEquals(JoinPlanConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());

        JoinPlanConfirmActivity confirm = Robolectric.buildActivity(JoinPlanConfirmActivity.class, confirmIntent).setup().get();
        ViewGroup terms = confirm.findViewById(PlanResources.Ids.container_plan_terms);
        // The confirm button starts disabled and turns on only once every term's box in the
        // container is checked.
        assertFalse(confirm.findViewById(PlanResources.Ids.confirm).isEnabled());
        for (int i = 0; i < terms.getChildCount(); i++) {
            ((CheckBox) terms.getChildAt(i).findViewById(PlanResources.Ids.check_box)).setChecked(true);
        }
        assertTrue(confirm.findViewById(PlanResources.Ids.confirm).isEnabled());

        // Queued before the click so the join request finds an answer; a status_code of 0 with an
        // empty data object counts as success.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{}}"));
        confirm.findViewById(PlanResources.Ids.confirm).performClick();
        assertEquals("POST /api/v1/sentence/userplan/ HTTP/1.1", take().getRequestLine());
        // Both screens must end up finishing: the confirm screen after the join succeeds, and the
        // period screen that opened it as well.
        waitFor(() -> confirm.isFinishing() && join.isFinishing());
    }

    @Test
    public void enoughCoinsForAPaidPlan_joinsIt() throws Exception {
        savePlan(AppPlanInfo.TYPE_READ, "read");
        // The two answers match the two requests the screen sends on start, the coin balance first
        // and the charged plan list second, as the next test checks by path.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"balance\":300}}"));
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":[]}"));
        BuyPlanActivity buy = Robolectric.buildActivity(BuyPlanActivity.class,
                BuyPlanActivity.createIntent(RuntimeEnvironment.getApplication(), 7, 30, 250)).setup().get();
        // Drains both start-up requests so that the request polled for below is the join request.
        take();
        take();
        android.widget.Button confirm = buy.findViewById(PlanResources.Ids.confirm);
        // Waits for the button label to change after both start-up answers are handled, and only
        // then queues the join answer and clicks.
        waitFor(() -> confirm.getText().toString().contains("购"));
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{}}"));
        confirm.performClick();
        okhttp3.mockwebserver.RecordedRequest join = null;
        // Same polling as take but with 100 rounds; the join is a form post whose body carries the
        // 7 passed to createIntent as plan_id.
        for (int i = 0; i < 100 && join == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            join = server.takeRequest(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals("/api/v1/read/userplan/", join.getPath());
        assertEquals("plan_id=7", join.getBody().readUtf8());
        waitFor(buy::isFinishing);
    }

    @Test
    public void tooFewCoinsForAPaidPlan_opensTheTopUp() throws Exception {
        savePlan(AppPlanInfo.TYPE_READ, "read");
        // A balance of 80 sits below the 250 passed to createIntent, while the previous test's 300
        // sits above it, and that difference is what sends this click to ChargeActivity instead of
        // a join request.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"balance\":80}}"));
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":[]}"));
        BuyPlanActivity buy = Robolectric.buildActivity(BuyPlanActivity.class,
                BuyPlanActivity.createIntent(RuntimeEnvironment.getApplication(), 7, 30, 250)).setup().get();
        assertEquals("/api/v1/coins/useraccount/", take().getPath());
        assertEquals("/api/v1/read/plan/?charged_only=1", take().getPath());
        android.widget.Button confirm = buy.findViewById(PlanResources.Ids.confirm);
        waitFor(() -> confirm.getText().toString().contains("2"));
        confirm.performClick();
        assertEquals(ChargeActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }
}
