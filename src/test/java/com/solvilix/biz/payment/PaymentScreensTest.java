/*
 * Opens the payment screens the way a web page's pay request does, through PaymentLauncher on a
 * BizActivity host, then builds each started screen under Robolectric. SpeakServiceModule is set
 * up for every test and an Events object is registered on BusUtils, so fail and result events the
 * screens post can be read in order. Tests check the intent extras, the finishing state, the
 * posted events, toasts, and the payment dialogs, whose OK button closes the screen. One test
 * parses a pay answer string through PayResult directly.
 */
package com.solvilix.biz.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.payment.activity.AliPaymentActivity;
import com.solvilix.biz.payment.activity.UmsAliMPPaymentActivity;
import com.solvilix.biz.payment.activity.UmsPayAliMPCallbackActivity;
import com.solvilix.biz.payment.activity.WechatPaymentActivity;
import com.solvilix.biz.payment.sdk.event.PurchaseFailEvent;
import com.solvilix.biz.web.PaymentLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import alipay.PayResult;
import app.registry.ObjectRegistry;
import event.bus.BusUtils;
import payment.PaymentApi;
import result.AliMpResult;
import speakboot.SpeakServiceModule;

/** The payment screens as a web page's pay request opens them; the pay SDK stand-ins never pay. */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {

    /**
     * Subscriber registered on the bus; each onEvent overload receives one event type, and both
     * add to one list so their order is kept.
     */
    public static class Events {
        /**
         * Events in the order they were posted; tests read the first one with get(0).
         */
        final List<Object> got = new ArrayList<>();

        public void onEvent(PurchaseFailEvent e) {
            got.add(e);
        }

        public void onEvent(AliMpResult e) {
            got.add(e);
        }
    }

    private final Events events = new Events();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Initialized for every test, before any payment screen is built.
        new SpeakServiceModule().init(app);
        // Registered before and unregistered after each test, so one test's events never reach the
        // next test's list.
        BusUtils.register(events);
    }

    @After
    public void tearDown() {
        BusUtils.unregister(events);
    }

    /**
     * Starts the pay screen for a type from a host and returns the intent it started, after
     * checking that the pay info passed in URL-encoded form arrives decoded.
     */
    private Intent launch(String type) {
        BizActivity host = Robolectric.buildActivity(BizActivity.class).setup().get();
        String tag = PaymentLauncher.launchPayment(host, type, "%7B%22order_info%22%3A%22o%22%7D", true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The tag launchPayment returns is the uuid the screen carries, and the fail event later
        // echoes it.
        assertEquals(tag, intent.getStringExtra("payment_uuid"));
        assertEquals("{\"order_info\":\"o\"}", intent.getStringExtra("pay_info"));
        return intent;
    }

    @Test
    public void alipayFromWebPageFailsWithoutAlipay() throws Exception {
        Intent intent = launch("alipay");
        assertEquals(AliPaymentActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(AliPaymentActivity.class, intent).setup().get();
        // Polls up to 200 times, 10 ms apart, idling the main looper, because the pay attempt
        // finishes the screen asynchronously.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        PurchaseFailEvent fail = (PurchaseFailEvent) events.got.get(0);
        assertEquals(intent.getStringExtra("payment_uuid"), fail.paymentUuid);
        // The failure event carries the launch's uuid and code 4000.
        assertEquals(4000, fail.code);
    }

    @Test
    public void wechatPayFromWebPageFailsWithoutWechat() {
        Intent intent = launch("wechatpay");
        assertEquals(WechatPaymentActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(WechatPaymentActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        // This screen finishes during setup and posts code -1.
        assertEquals(-1, ((PurchaseFailEvent) events.got.get(0)).code);
    }

    @Test
    public void umsPayOpensAndItsCallbackPostsTheResult() {
        assertEquals(UmsAliMPPaymentActivity.class.getName(), launch("ums/alipay").getComponent().getClassName());
        Intent callback = new Intent(app, UmsPayAliMPCallbackActivity.class)
                .setData(Uri.parse("pay://ums?errCode=1000&errStr=cancel"));
        Activity activity = Robolectric.buildActivity(UmsPayAliMPCallbackActivity.class, callback).setup().get();
        assertTrue(activity.isFinishing());
        AliMpResult result = (AliMpResult) events.got.get(0);
        assertTrue(result.isCancel());
        assertEquals("cancel", result.getMessage());
    }

    @Test
    public void missingPayInfoOrTypeIsRefused() {
        // A null pay info makes the screen show the missing-item toast and post no event.
        Activity noInfo = Robolectric.buildActivity(AliPaymentActivity.class,
                AliPaymentActivity.newPayInfoIntent(app, null, false, "u")).setup().get();
        assertEquals("无法获取购买物品信息，请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(events.got.isEmpty());
        Activity badType = Robolectric.buildActivity(WechatPaymentActivity.class,
                new Intent(app, WechatPaymentActivity.class).putExtra("pay_type", "X")).setup().get();
        assertTrue(badType.isFinishing());
        assertNotNull(noInfo);
    }

    @Test
    public void alipayAnswerIsRead() {
        // Braces around each value are stripped, and an empty result becomes the empty string.
        PayResult result = new PayResult("resultStatus={6001};memo={user cancel};result={}");
        assertEquals("6001", result.getResultStatus());
        assertEquals("user cancel", result.getMemo());
        assertEquals("", result.getResult());
    }

    @Test
    public void aWechatPayTheAppAnswersUnpaidIsToldInThePaymentDialog() {
        // Built through PaymentApi from the object registry rather than PaymentLauncher, so the
        // screen stays open and shows the dialog.
        Intent intent = ObjectRegistry.getInstance().get(PaymentApi.class)
                .createWechatPayIntent(app, "{\"prepayid\":\"p\"}", false, "u");
        Activity activity = Robolectric.buildActivity(WechatPaymentActivity.class, intent).setup().get();
        AlertDialog told = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付失败, 交易状态码：-1",
                ((TextView) told.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        // The dialog holds the screen open until OK is pressed; after the looper runs, the screen
        // finishes.
        told.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedUmsPayIsToldInThePaymentDialogThatStaysUntilOk() {
        BizActivity host = Robolectric.buildActivity(BizActivity.class).setup().get();
        // Launched with false, so a failed result is shown in a dialog instead of the screen
        // finishing.
        PaymentLauncher.launchPayment(host, "ums/alipay", "%7B%22order_info%22%3A%22o%22%7D", false);
        Activity activity = Robolectric.buildActivity(UmsAliMPPaymentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The callback activity delivers errCode 2000, which shows up as the status code in the
        // dialog text.
        Robolectric.buildActivity(UmsPayAliMPCallbackActivity.class, new Intent(app, UmsPayAliMPCallbackActivity.class)
                .setData(Uri.parse("pay://ums?errCode=2000&errStr=fail"))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog told = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付失败, 交易状态码：2000",
                ((TextView) told.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        told.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
