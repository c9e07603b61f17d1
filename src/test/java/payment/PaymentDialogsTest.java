/*
 * Tests the payment dialogs inside ListenActivity under Robolectric. The pay-type dialogs are
 * checked for the pick they pass on and the screen they open, with the order request stubbed in a
 * subclass. The listen purchase dialogs talk to a MockWebServer, which host wires in by replacing
 * ListenApiService's static instance. answer queues replies in the envelope the API client reads,
 * and waitFor polls the main looper while server calls complete.
 */
package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.payment.activity.AliPaymentActivity;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.home.thiz.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.res.ViewIds;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import payment.dialog.PaymentDialog;
import payment.dialog.SimplePaymentDialog;
import payment.listen.ResetListenDialog;
import payment.listen.TranslationPurchaseDialog;
import prefs.PrefStore;
import rx.Observable;

/** The pay-type dialogs hand the pick on; the listen purchase dialogs pay in coins through the server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentDialogsTest {

    /**
     * One server per test instance. Only host starts it, and tearDown shuts it down after every
     * test.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Kept so a test can drive the host activity's lifecycle after a dialog is shown.
     */
    private org.robolectric.android.controller.ActivityController<ListenActivity> controller;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ListenActivity host() throws Exception {
        server.start();
        // Swaps the static instance by reflection, so code that goes through that singleton calls
        // this server.
        Field instance = ListenApiService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new ListenApiService(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(ListenApi.class)));
        controller = Robolectric.buildActivity(ListenActivity.class).setup();
        return controller.get();
    }

    private void answer(String data) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}"));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 150 rounds of 20 ms, about 3 s. It returns quietly on time-out, so each caller
        // checks the outcome itself.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theSimpleDialogHandsThePickedPayTypeOn() {
        ListenActivity activity = Robolectric.buildActivity(ListenActivity.class).setup().get();
        SimplePaymentDialog dialog = new SimplePaymentDialog(activity, "12.00", "Translation");
        List<Integer> picked = new ArrayList<>();
        dialog.setListener(picked::add);
        dialog.show();
        // The amount is shown after a ¥ sign and a space.
        assertEquals("¥ 12.00", ((TextView) dialog.findViewById(ViewIds.money)).getText().toString());
        dialog.findViewById(ViewIds.container_payment_wechat).performClick();
        // Picking WeChat hands on 2 and closes the dialog.
        assertEquals(List.of(2), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAlipayPickAsksForTheOrderAndOpensTheAlipayScreen() throws Exception {
        ListenActivity activity = Robolectric.buildActivity(ListenActivity.class).setup().get();
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "o1");
        // createPaymentRequest is overridden to emit a ready order, so the Alipay screen is
        // reached without any server.
        PaymentDialog dialog = new PaymentDialog(activity, "30", "VIP") {
            @Override
            protected Observable<JsonObject> createPaymentRequest() {
                return Observable.just(order);
            }
        };
        dialog.show();
        dialog.findViewById(ViewIds.container_payment_alipay).performClick();
        // The order arrives through an Observable, so the screen may start after the click
        // returns. peek leaves the intent in place for getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AliPaymentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aConfirmedResetIsPaidAndTheUserGoesHomeAlsoWhenTheAppWentToTheBackground() throws Exception {
        ListenActivity activity = host();
        // The reset PUT is answered with an empty data object.
        answer("{}");
        new ResetListenDialog().show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is the dialog just shown, the first fragment on this host.
        ResetListenDialog dialog = (ResetListenDialog) activity.getSupportFragmentManager().getFragments().get(0);
        // The rows sit in the root layout's second child and are filled after the dialog loads,
        // hence the wait for text in the first one.
        LinearLayout rows = (LinearLayout) ((LinearLayout) dialog.getView()).getChildAt(1);
        waitFor(() -> rows.getChildCount() > 0 && ((TextView) rows.getChildAt(0)).getText().length() > 0);
        TextView row = (TextView) rows.getChildAt(0);
        assertTrue(row.getText().toString().startsWith("句子重听"));
        row.performClick();
        // Clicking the row pays for the reset with a PUT.
        assertEquals("PUT", server.takeRequest(10, TimeUnit.SECONDS).getMethod());
        // The activity is paused, stopped and its state saved before the reply is handled. The
        // toast and the trip home must still happen.
        controller.pause().stop().saveInstanceState(new android.os.Bundle());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        // HomeActivity is started even though the host was stopped.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyPaidTranslationPlansAreListedAndTheBoughtPassIsKept() throws Exception {
        ListenActivity activity = host();
        // Plan 1 is a trial and plan 2 is paid. The second reply is the pass returned by the
        // purchase.
        answer("[{\"id\":1,\"learning_type\":2,\"duration\":7,\"coins\":50,\"is_trial\":true},"
                + "{\"id\":2,\"learning_type\":2,\"duration\":30,\"coins\":150}]");
        answer("{\"id\":9,\"learning_type\":2,\"expired_at\":\"2030-01-01\"}");
        List<String> done = new ArrayList<>();
        // 2 is the learning type and 77 the other id. Both show up in the price-policy path and in
        // the purchase body.
        TranslationPurchaseDialog dialog = TranslationPurchaseDialog.newInstance(2, 77);
        dialog.setListener(() -> done.add("bought"));
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout rows = (LinearLayout) ((LinearLayout) dialog.getView()).getChildAt(1);
        waitFor(() -> rows.getChildCount() > 0);
        // Only the paid plan gets a row, and the trial is dropped.
        assertEquals(1, rows.getChildCount());
        assertEquals("/api/v1/listen/translation_pricepolicy/2/77/", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        rows.getChildAt(0).performClick();
        waitFor(() -> !done.isEmpty());
        String body = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        // The purchase is form-encoded with learning_type=2 and also carries 77.
        assertTrue(body, body.contains("learning_type=2") && body.contains("77"));
        // The bought pass is stored under a key ending in the learning type, and the stored text
        // holds the reply's expiry.
        assertTrue(PrefStore.getString(activity, "translation_pass_2", "").contains("2030-01-01"));
    }
}
