/*
 * Checks AliPaymentActivity started with awaiting_teenager_unlock while teenager mode is on. When
 * the unlock answer comes back OK but no unlock has been stored, it must cancel the payment. The
 * teenager flag is a per-user preference, set true in the test and false in tearDown. The bus
 * listener is registered only for the test.
 */
package com.solvilix.biz.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.payment.sdk.event.PurchaseCancelEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import event.bus.BusUtils;
import prefs.PrefStore;

/** In teenager mode a payment waits for the unlock screen; only a stored unlock lets it go on. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTeenagerUnlockTest {

    public static class Events {
        final List<PurchaseCancelEvent> got = new ArrayList<>();

        public void onEvent(PurchaseCancelEvent e) {
            got.add(e);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The key ends with the current user's id, computed once when the test instance is built.
     */
    private final String key = "TEENAGER_STATE_ENABLE_" + UserUtils.getUserId(app);
    private final Events events = new Events();

    @After
    public void tearDown() {
        BusUtils.unregister(events);
        PrefStore.putBoolean(app, key, false);
    }

    @Test
    public void unlockAnsweredOkWithoutAStoredUnlockCancelsThePayment() {
        PrefStore.putBoolean(app, key, true);
        BusUtils.register(events);
        Intent intent = AliPaymentActivity.newPayInfoIntent(app, "{\"order_info\":\"o\"}", true, "u1")
                .putExtra("awaiting_teenager_unlock", true);
        AliPaymentActivity activity = Robolectric.buildActivity(AliPaymentActivity.class, intent).setup().get();

        // The unlock screen's answer is delivered by calling onActivityResult directly with
        // request code 1001 and no data.
        activity.onActivityResult(1001, Activity.RESULT_OK, null);

        assertTrue(activity.isFinishing());
        assertEquals("u1", events.got.get(0).paymentUuid);
        // The cancel event carries the uuid given to newPayInfoIntent and channel 2.
        assertEquals(2, events.got.get(0).channel);
    }
}
