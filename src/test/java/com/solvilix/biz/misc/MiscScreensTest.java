/*
 * Drives the family, about-us and time-zone screens through Robolectric, using the shared
 * MockWebServer from ExtensiveTestServer. serve() points SBClient.BASE_API_URL at that server and
 * installs a dispatcher that answers one path prefix plus the time-zone lookup. waitFor() polls a
 * condition while draining the main looper, because replies come back from background work posted
 * to the main thread. tearDown restores the default zone and a plain queue dispatcher, so tests
 * that share the server see neither these routes nor the zone set here.
 */
package com.solvilix.biz.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.solvilix.R;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.misc.activity.SolvilixFamilyActivity;
import com.solvilix.biz.misc.activity.TimeZoneSettingActivity;
import com.solvilix.biz.misc.settings.AboutUsActivity;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The misc screens opened the way their callers build the intents, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {

    /**
     * Only serve() assigns this. Tests that never call serve() leave it null, which is why
     * tearDown checks it before use.
     */
    private MockWebServer server;

    @After
    public void tearDown() {
        // Passing null makes TimeZone fall back to the system zone, undoing the default set by the
        // checked-in test.
        TimeZone.setDefault(null);
        if (server != null) {
            server.setDispatcher(new QueueDispatcher());
        }
    }

    /**
     * The /uc/timezone prefix is checked first, so that route is answered even if path also
     * matches it. Requests whose path starts with path get body, and every other path gets a 404
     * instead of whatever a queue would hold.
     */
    private void serve(final String path, final String body) throws Exception {
        server = ExtensiveTestServer.get();
        SBClient.BASE_API_URL = server.url("/").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/uc/timezone")) {
                    return new MockResponse().setBody("{\"timezone\":\"Asia/Shanghai\"}");
                }
                return request.getPath().startsWith(path) ? new MockResponse().setBody(body)
                        : new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * Runs up to 100 rounds of a 50 ms sleep plus a main-looper idle, about five seconds in all.
     * One last call then fails the test if the condition never held. The sleep gives background
     * work time to finish, and idle runs the callbacks it posted.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void familyScreenListsThePromotedAppsAndSendsAPickToTheStore() throws Exception {
        serve("/api/v1/mobile/promotion/", "{\"status_code\":0,\"data\":[{\"code_name\":\"com.example.words\","
                + "\"name\":\"Words\",\"slogan\":\"Learn words\",\"icon_url\":\"\"}]}");
        // setup() runs create, start and resume, so the screen's request is already sent before
        // the list is read.
        final Activity activity = Robolectric.buildActivity(SolvilixFamilyActivity.class).setup().get();
        final ViewGroup list = activity.findViewById(R.id.family_list);
        // The promotion body holds one entry, so exactly one row is expected.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Learn words", ((TextView) list.getChildAt(0).findViewById(R.id.family_description)).getText().toString());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.words", next.getDataString());
    }

    @Test
    public void aboutUsShowsTheAppNameCard() {
        Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.about_us_app_name);
        assertEquals(activity.getString(R.string.app_name), name.getText().toString());
    }

    @Test
    public void checkedInUserSwitchesToTheDeviceZone() throws Exception {
        // The device zone is set to Shanghai, so switching to it gives a label distinct from the
        // Tokyo zone passed in the intent.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        serve("/api/v1/checkin/", "{\"status_code\":0,\"data\":{\"status\":\"HAVE_CHECKIN\"}}");
        Intent intent = TimeZoneSettingActivity.createIntent(RuntimeEnvironment.getApplication(), "Asia/Tokyo");
        final Activity activity = Robolectric.buildActivity(TimeZoneSettingActivity.class, intent).setup().get();
        final TextView label = activity.findViewById(R.id.time_zone_label);
        // Tokyo is nine hours ahead of GMT, hence the GMT+09:00 suffix.
        assertEquals("Asia/Tokyo (GMT+09:00)", label.getText().toString());
        activity.findViewById(R.id.other_setting_time_zone).performClick();
        // The dialog appears only after the checkin reply, which is HAVE_CHECKIN here. It is
        // therefore awaited rather than read at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> label.getText().toString().startsWith("Asia/Shanghai"));
        // Drains every recorded request, waiting up to one second each, and keeps the last PUT.
        // takeRequest returns null on timeout, which ends the loop. The checkin and timezone GETs
        // are passed over.
        RecordedRequest put = null;
        for (RecordedRequest r; (r = server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            if ("PUT".equals(r.getMethod())) {
                put = r;
            }
        }
        assertNotNull(put);
        // The body must match exactly, so field order and spacing count.
        assertEquals("{\"timezone\":\"Asia/Shanghai\"}", put.getBody().readUtf8());
    }

    @Test
    public void userWithoutCheckinIsWarnedFirst() throws Exception {
        // With NO_CHECKIN the click leads to the fragment tagged bottomDialogFragment instead of
        // an AlertDialog. Only its appearance is checked, and the default zone is left alone.
        serve("/api/v1/checkin/", "{\"status_code\":0,\"data\":{\"status\":\"NO_CHECKIN\"}}");
        Intent intent = TimeZoneSettingActivity.createIntent(RuntimeEnvironment.getApplication(), "Asia/Tokyo");
        final FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(TimeZoneSettingActivity.class, intent).setup().get();
        activity.findViewById(R.id.other_setting_time_zone).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("bottomDialogFragment") != null);
    }
}
