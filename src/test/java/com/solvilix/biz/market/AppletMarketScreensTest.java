/*
 * Exercises the applet market through the Router: stored status reads, the introduction and
 * purchase screens of three applets, and the market deep-link service. setUp points the shared
 * ExtensiveTestServer at a dispatcher that serves prices, purchase and records for the collins,
 * roots and affixes paths and refuses price 8 with a 402. An Events subscriber on BusUtils
 * collects AppletPurchasedEvent. Replies arrive on other threads, so tests poll with waitFor.
 * tearDown unregisters the subscriber, restores a queue dispatcher and puts the saved base URL
 * back.
 */
package com.solvilix.biz.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.market.api.MiDeepLinkService;
import com.solvilix.biz.market.applet.IntroductionAffixesActivity;
import com.solvilix.biz.market.applet.IntroductionCollinsActivity;
import com.solvilix.biz.market.applet.IntroductionRootsActivity;
import com.solvilix.biz.market.applet.PurchaseAffixesActivity;
import com.solvilix.biz.market.applet.PurchaseCollinsActivity;
import com.solvilix.biz.market.applet.PurchaseRootsActivity;
import com.solvilix.biz.misc.event.AppletPurchasedEvent;
import com.solvilix.biz.res.R;
import com.solvilix.router.Router;
import com.solvilix.router.market.MarketAppletLauncher;
import com.solvilix.router.market.MarketAppletService;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import applet.AppletStatusStore;
import event.bus.BusUtils;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/** The applet market's screens and status service, reached through the router as the word panel does. */
@RunWith(RobolectricTestRunner.class)
public class AppletMarketScreensTest {

    /**
     * A plain bus subscriber whose onEvent adds every AppletPurchasedEvent to got; tests read got
     * to see whether a trial or purchase was announced.
     */
    public static class Events {
        final List<AppletPurchasedEvent> got = new ArrayList<>();

        public void onEvent(AppletPurchasedEvent e) {
            got.add(e);
        }
    }

    /**
     * Read when the test instance is created, before any test changes the static URL, so tearDown
     * can restore it.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    private final Events events = new Events();
    /**
     * Holds each matched request in arrival order, applet calls as METHOD plus path and deep-link
     * calls as the bare path, so whole-list assertions also check call order.
     */
    private final List<String> paths = new ArrayList<>();
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ExtensiveTestServer.get();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/lune/deeplink")) {
                    paths.add(path);
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"deeplink\":\"mimarket://d\"}");
                }
                // Any other path gets a 404 and is not recorded, so paths only ever lists applet
                // and deep-link calls.
                if (!path.matches("/abc/applets/(collins|roots|affixes)/.*")) {
                    return new MockResponse().setResponseCode(404);
                }
                paths.add(request.getMethod() + " " + path);
                if (path.endsWith("/purchase?price_id=8")) {
                    // The billing stand-in: a bought (not trial) price is never paid.
                    return new MockResponse().setResponseCode(402).setBody("{\"msg\":\"未支付\"}");
                }
                // Price 7 is the trial and price 8 the yearly one. The records reply's days_left
                // of 12 is what the purchase screens show as remaining days. Every other matched
                // path gets an empty object.
                String body = path.endsWith("/prices") ? "[{\"id\":7,\"is_trial\":true},{\"id\":8,\"name\":\"y\",\"days\":365,\"price\":98}]"
                        : path.endsWith("/records") ? "{\"lifetime\":\"2027-01-01\",\"days_left\":12,\"status\":2,\"objects\":[]}" : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        // Registered after the dispatcher is set and removed in tearDown, so one test's events
        // never reach another test's list.
        BusUtils.register(events);
    }

    @After
    public void tearDown() {
        BusUtils.unregister(events);
        server.setDispatcher(new QueueDispatcher());
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * Polls up to 300 times with 10 ms sleeps, about 3 seconds, idling the main looper each round
     * so callbacks posted from network threads run. It returns quietly on timeout, and callers
     * assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void collinsStatusComesFromTheStoredAppletStatus() {
        MarketAppletService service = Router.getLauncher(MarketAppletService.class);
        // The activity is only created, not set up, because the status calls need just a context.
        Activity activity = Robolectric.buildActivity(BizActivity.class).get();
        AppletStatusStore.saveCollinsStatus(app, "IN_TRIAL");
        assertEquals(MarketAppletService.APPLET_STATUS_TRIAL, service.getCollinsStatus(activity));
        assertTrue(service.isCollinsInUse(activity));
        // A stored string the service does not recognise maps to APPLET_STATUS_UNUSE.
        AppletStatusStore.saveCollinsStatus(app, "SOMETHING_NEW");
        assertEquals(MarketAppletService.APPLET_STATUS_UNUSE, service.getCollinsStatus(activity));
        // getAppletState maps the disable constant to the string DISABLED for roots.
        assertEquals("DISABLED", service.getAppletState(MarketAppletService.APPLET_STATUS_DISABLE, "roots", false));
    }

    @Test
    public void tryingCollinsStoresTheTrialAndOpensIt() throws Exception {
        AppletStatusStore.saveCollinsStatus(app, "UNUSED");
        BizActivity host = Robolectric.buildActivity(BizActivity.class).setup().get();
        // The launcher only starts an activity from host; the test takes that intent and builds
        // the introduction screen itself.
        Router.getLauncher(MarketAppletLauncher.class).startIntroductionCollinsActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity intro = Robolectric.buildActivity(IntroductionCollinsActivity.class, intent).setup().get();
        assertEquals(5, ((ViewGroup) intro.findViewById(R.id.container_introduction)).getChildCount());

        intro.findViewById(R.id.btn_try_applet).performClick();
        // The trial request completes off the main thread, so the test waits until the screen
        // finishes itself.
        waitFor(intro::isFinishing);

        assertTrue(intro.isFinishing());
        // The trial first fetches the prices, then posts the trial price id 7 taken from that
        // list.
        assertEquals("[GET /abc/applets/collins/prices, POST /abc/applets/collins/purchase?price_id=7]", paths.toString());
        assertEquals("IN_TRIAL", AppletStatusStore.getCollinsStatus(app));
        // Collins is announced on the bus as applet 1.
        assertEquals(1, events.got.get(0).applet);
        assertEquals(PurchaseCollinsActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargeOpensThePurchaseScreenWithItsDialogAndRecords() throws Exception {
        BizActivity host = Robolectric.buildActivity(BizActivity.class).setup().get();
        Router.getLauncher(MarketAppletLauncher.class).startRechargeCollinsActivity(host, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Even with false as the launcher's second argument, the intent carries
        // show_purchase_dialog as true.
        assertTrue(intent.getBooleanExtra("show_purchase_dialog", false));
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(PurchaseCollinsActivity.class, intent).setup().get();
        // The dialog is added by a fragment transaction, which only runs once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("dialog"));

        TextView lifetime = screen.findViewById(R.id.applet_lifetime);
        waitFor(() -> lifetime.getText().length() > 0);
        // The days_left of 12 from the records reply fills the remaining-days label.
        assertEquals("剩余 12 天", lifetime.getText().toString());
        // Opening the recharge screen announces no purchase.
        assertFalse(events.got.size() > 0);
    }

    @Test
    public void marketDeepLinkIsAskedForTheApp() {
        String link = MiDeepLinkService.getInstance(app).getDeepLink("com.a", "com.b", "1").toBlocking().first();
        assertEquals("mimarket://d", link);
        // getDeepLink's three arguments become app_id, package_name and detail_style, in that
        // order.
        assertEquals("[/lune/deeplink?app_id=com.a&package_name=com.b&detail_style=1]", paths.toString());
    }

    /** Taps the dialog's price row, which the unpaid stand-in refuses. */
    private void buyTheYear(FragmentActivity screen) throws Exception {
        // Commits any pending dialog transaction before the dialog is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        // The price rows sit in the first child of the dialog's custom frame.
        ViewGroup prices = (ViewGroup) ((ViewGroup) dialog.getDialog().findViewById(android.R.id.custom)).getChildAt(0);
        waitFor(() -> prices.getChildCount() > 0);
        // Of the two prices served only one row appears, and tapping it posts price_id=8, so the
        // trial price is not listed.
        assertEquals(1, prices.getChildCount());
        prices.getChildAt(0).performClick();
        // The toast text is the msg field of the 402 reply body.
        waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rootsIntroductionBuyStaysUnpaid() throws Exception {
        AppletStatusStore.saveRootsStatus(app, "UNUSED");
        FragmentActivity intro = Robolectric.buildActivity(IntroductionRootsActivity.class).setup().get();
        assertEquals(5, ((ViewGroup) intro.findViewById(R.id.container_introduction)).getChildCount());
        // On the roots introduction the buy button opens the price dialog on the same screen, so
        // buyTheYear works on intro directly.
        intro.findViewById(R.id.btn_buy_applet).performClick();
        buyTheYear(intro);
        assertEquals("[GET /abc/applets/roots/prices, POST /abc/applets/roots/purchase?price_id=8]", paths.toString());
        // After the refused purchase the introduction stays open, the stored status is unchanged
        // and no event is sent.
        assertFalse(intro.isFinishing());
        assertEquals("UNUSED", AppletStatusStore.getStatus(app, "roots"));
        assertTrue(events.got.isEmpty());
    }

    @Test
    public void tryingAffixesFromItsIntroductionStoresTheTrial() throws Exception {
        Activity intro = Robolectric.buildActivity(IntroductionAffixesActivity.class).setup().get();
        // The affixes introduction holds four children, where collins and roots hold five.
        assertEquals(4, ((ViewGroup) intro.findViewById(R.id.container_introduction)).getChildCount());
        intro.findViewById(R.id.btn_try_applet_float).performClick();
        waitFor(intro::isFinishing);
        assertEquals("IN_TRIAL", AppletStatusStore.getStatus(app, "affixes"));
        // Affixes is announced on the bus as applet 3.
        assertEquals(3, events.got.get(0).applet);
        assertEquals(PurchaseAffixesActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rootsAndAffixesRechargeShowTheirRecordsAndABuyStaysUnpaid() throws Exception {
        BizActivity host = Robolectric.buildActivity(BizActivity.class).setup().get();
        MarketAppletLauncher launcher = Router.getLauncher(MarketAppletLauncher.class);
        launcher.startRechargeRootsActivity(host, false);
        FragmentActivity roots = Robolectric.buildActivity(PurchaseRootsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView lifetime = roots.findViewById(R.id.applet_lifetime);
        waitFor(() -> lifetime.getText().length() > 0);
        assertEquals("剩余 12 天", lifetime.getText().toString());

        AppletStatusStore.saveAffixesStatus(app, "IN_TRIAL");
        // This launch passes true; the affixes screen still shows the dialog that buyTheYear finds
        // by tag.
        launcher.startRechargeAffixesActivity(host, true);
        FragmentActivity affixes = Robolectric.buildActivity(PurchaseAffixesActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        buyTheYear(affixes);
        // contains is used because paths also holds the requests from the roots screen earlier in
        // this test.
        assertTrue(paths.contains("POST /abc/applets/affixes/purchase?price_id=8"));
        // A refused purchase leaves the earlier IN_TRIAL status in place.
        assertEquals("IN_TRIAL", AppletStatusStore.getStatus(app, "affixes"));
        assertTrue(events.got.isEmpty());
    }
}
