/*
 * Walks the privacy notice flow through the dialogs Robolectric records: the notice, then an age
 * check, and for an under-age answer a guardian consent dialog. Consent is saved and onAgree fired
 * only after the age check is agreed. Refusing the notice, or leaving from the guardian dialog,
 * fires onDisagree and leaves consent off. A saved consent makes the next call report onSkipped,
 * and SplashNavigator goes on only after consent, then at once on later calls. Accepting also
 * fetches the privacy version from a MockWebServer kept in a static field across tests.
 */
package privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.SplashNavigator;
import com.solvilix.base.http.SolvilixUserAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.res.ViewIds;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import privacy.dialog.AgeConfirmDialog;
import privacy.dialog.GuardianConsentDialog;
import privacydialog.PrivacyDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerTest {

    private static MockWebServer server;

    /**
     * Callback events in order, compared as a string such as "[shown, agree]".
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final PrivacyManager.PrivacyCallback callback = new PrivacyManager.PrivacyCallback() {
        @Override public void onShown() { events.add("shown"); }
        @Override public void onSkipped() { events.add("skipped"); }
        @Override public void onAgree() { events.add("agree"); }
        @Override public void onDisagree() { events.add("disagree"); }
    };

    @Before
    public void setUp() throws Exception {
        // PrivacyApiService keeps the client of its first call, so one server serves every test.
        if (server == null) {
            server = new MockWebServer();
            server.start();
        }
        // Set before every test, so the API base URL always points at the shared server.
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Clicks a view in the latest dialog, then runs the main looper so the next dialog is already
     * showing when the caller checks. It returns the dialog that was clicked so it can be
     * inspected afterwards.
     */
    private Dialog click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void firstStartShowsNoticeAndAcceptingRecordsConsent() throws Exception {
        // Answers the version request made once consent is given.
        server.enqueue(new MockResponse().setBody("{\"version\":4}"));
        PrivacyManager.showPrivacyNotice(activity, callback);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        assertEquals("[shown]", events.toString());

        click(ViewIds.btn_agree);
        // Confirming the notice alone is not consent: the age check comes first.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgeConfirmDialog);
        assertFalse(PrivacyPrefs.isPrivacyNotice(activity));

        click(ViewIds.btn_agree);
        assertTrue(PrivacyPrefs.isPrivacyNotice(activity));
        assertEquals("[shown, agree]", events.toString());
        // Waits up to 5 seconds. A null result means accepting sent no request.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/account/privacy/version?app=words", request.getPath());

        // Consent is saved now, so a second call only reports skipped.
        events.clear();
        PrivacyManager.showPrivacyNotice(activity, callback);
        assertEquals("[skipped]", events.toString());
    }

    @Test
    public void decliningNoticeKeepsConsentOff() {
        PrivacyManager.showPrivacyNotice(activity, callback);
        ShadowLooper.idleMainLooper();
        click(ViewIds.btn_refuse);
        assertEquals("[shown, disagree]", events.toString());
        assertFalse(PrivacyPrefs.isPrivacyNotice(activity));
    }

    @Test
    public void underageUserNeedsGuardianAndExitDeclines() {
        PrivacyManager.showPrivacyNotice(activity, callback);
        ShadowLooper.idleMainLooper();
        click(ViewIds.btn_agree);
        click(ViewIds.btn_refuse);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuardianConsentDialog);

        // Refusing in the guardian dialog shows the tip in that same dialog. It does not report
        // disagree yet.
        Dialog guardian = click(ViewIds.btn_refuse);
        assertTrue(guardian.findViewById(ViewIds.layout_tip).isShown());
        // Only exit reports disagree. Consent stays off.
        click(ViewIds.btn_exit);
        assertEquals("[shown, disagree]", events.toString());
        assertFalse(PrivacyPrefs.isPrivacyNotice(activity));
    }

    @Test
    public void splashShowsTheNoticeOnFirstStartAndGoesOnOnlyAfterConsent() {
        server.enqueue(new MockResponse().setBody("{\"version\":4}"));
        final int[] proceeded = {0};
        SplashNavigator navigator = new SplashNavigator(activity);
        navigator.setListener(new SplashNavigator.Listener() {
            @Override
            public void onProceed() {
                proceeded[0]++;
            }
        });
        // Consent is not saved at this point, so proceed shows the notice instead of going on.
        navigator.proceed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        click(ViewIds.btn_agree);
        // After the notice, the age check is still showing, so the splash has not gone on.
        assertEquals(0, proceeded[0]);
        click(ViewIds.btn_agree);
        assertEquals(1, proceeded[0]);

        // Clearing the recorded dialogs lets the last assertion prove that the second proceed
        // showed none.
        ShadowDialog.reset();
        navigator.proceed();
        assertEquals(2, proceeded[0]);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
