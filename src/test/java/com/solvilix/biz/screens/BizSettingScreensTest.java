/*
 * Opens each settings screen with the intent its caller builds and answers it from the shared
 * ExtensiveTestServer through a dispatcher of its own. The dispatcher logs every "METHOD path"
 * into requests. waitFor(request) polls that log while idling the main looper, so tests can wait
 * for a call and then check the screen. tearDown clears the notification repository singleton and
 * puts back a QueueDispatcher, so no path set here answers in a later test.
 */
package com.solvilix.biz.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.solvilix.api.notification.NotificationRepository;
import com.solvilix.speak.R;
import com.solvilix.biz.app.sdk.recommend.RecommendSettingActivity;
import com.solvilix.biz.checkin.sdk.CheckinService;
import com.solvilix.biz.notification.NotificationSettingActivity;
import com.solvilix.biz.privacy.NativePrivacyActivity;
import com.solvilix.biz.skeleton.restart.RestartActivity;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.registry.ObjectRegistry;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The part-04 settings screens, each opened with the intent its caller builds and answered by a
 * local server: notification blocks and the WeChat reminder, the recommendation switch, the
 * native privacy text, and the restart screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BizSettingScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written on server threads and read on the test thread, hence a copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        resetNotificationRepository();
        if (server != null) {
            // Replaces this test's dispatcher on the shared server, so its paths stop being
            // answered after the test.
            server.setDispatcher(new QueueDispatcher());
        }
    }

    /** The repository keeps the client of its first call; other tests build it on their server. */
    private static void resetNotificationRepository() throws Exception {
        // Clears the static instance by reflection, so the next call builds a new one on the
        // current server.
        Field instance = NotificationRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Arguments come in pairs of full path, query included, then JSON body. An odd count reads
     * past the end when the last path matches. Every request is logged before it is answered.
     */
    private void serve(final String... pathsAndBodies) throws Exception {
        server = ExtensiveTestServer.get();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getMethod() + " " + request.getPath());
                for (int i = 0; i < pathsAndBodies.length; i += 2) {
                    if (request.getPath().equals(pathsAndBodies[i])) {
                        return new MockResponse().setHeader("Content-Type", "application/json")
                                .setBody(pathsAndBodies[i + 1]);
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * Polls up to 100 times 30 ms for the request. It then idles 10 more rounds of 30 ms so the
     * response can reach the screen, and fails with the whole request log as the message.
     */
    private void waitFor(String request) throws InterruptedException {
        for (int i = 0; i < 100 && !requests.contains(request); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(requests.toString(), requests.contains(request));
    }

    @Test
    public void notificationBlocksShowAndSwitchingOneOffBlocksIt() throws Exception {
        // The screen's WeChat reminder call goes through a CheckinService, so the registry must
        // hold one.
        assertNotNull(ObjectRegistry.getInstance().get(CheckinService.class));
        // Cleared before serving, so the repository builds its client on this test's server.
        resetNotificationRepository();
        serve("/announce/notification/block_settings",
                "{\"objects\":[{\"setting_id\":\"s1\",\"block_name\":\"Lessons\",\"has_blocked\":false}]}");
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class,
                NotificationSettingActivity.newIntent(app)).setup().get();
        // The reminder path is not served, so it gets a 404. Waiting for it means the screen has
        // made its calls.
        waitFor("GET /api/v1/checkin/wechat_remind/");
        ViewGroup blocks = activity.findViewById(R.id.notification_setting_container);
        assertEquals(1, blocks.getChildCount());
        SwitchCompat block = blocks.getChildAt(0).findViewById(R.id.notification_disable);
        // has_blocked false shows as a checked switch.
        assertTrue(block.isChecked());
        // No reminder yet (404): the reminder switch stays off.
        assertFalse(((SwitchCompat) activity.findViewById(R.id.wechat_remind_disable)).isChecked());

        // Turning the block off must post to the path of its setting id, s1.
        block.setChecked(false);
        waitFor("POST /announce/notification/block_settings/s1");
    }

    @Test
    public void recommendSwitchShowsTheServersOptionAndSendsAChange() throws Exception {
        // recommend_option true must show a checked switch, and showing that value alone must not
        // send a PUT.
        serve("/lune/personal_setting", "{\"id\":\"p1\",\"recommend_option\":true}");
        RecommendSettingActivity activity = Robolectric.buildActivity(RecommendSettingActivity.class,
                new Intent(app, RecommendSettingActivity.class)).setup().get();
        waitFor("GET /lune/personal_setting");
        SwitchCompat sw = activity.findViewById(R.id.switch_setting_switch);
        assertTrue(sw.isChecked());
        assertFalse(requests.contains("PUT /lune/personal_setting"));

        // A change made by the user sends the PUT.
        sw.setChecked(false);
        waitFor("PUT /lune/personal_setting");
    }

    @Test
    public void privacyTextShowsWithItsLinksAndAnUnreadableFileFallsBackToTheWeb() {
        // Registers a small HTML page as the stream behind a content URI, so the screen reads it
        // from the resolver.
        Uri doc = Uri.parse("content://policy.test/privacy.html");
        shadowOf(app.getContentResolver()).registerInputStream(doc,
                new ByteArrayInputStream("<p>Terms <a href=\"https://other.example/x\">link</a></p>".getBytes()));
        NativePrivacyActivity activity = Robolectric.buildActivity(NativePrivacyActivity.class,
                NativePrivacyActivity.createIntent(app, doc.toString(), "https://web.example/p")).setup().get();
        TextView text = activity.findViewById(R.id.tv_native_protocol);
        assertTrue(text.getText().toString().contains("Terms link"));
        URLSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, spans.length);
        // The link stays as one span, but as a subclass of URLSpan rather than the plain class.
        assertFalse(spans[0].getClass() == URLSpan.class);

        // An asset path with no file behind it makes the screen finish and open the web URL with
        // ACTION_VIEW instead.
        NativePrivacyActivity missing = Robolectric.buildActivity(NativePrivacyActivity.class,
                NativePrivacyActivity.createIntent(app, "file:///android_asset/privacy/none.html",
                        "https://web.example/p")).setup().get();
        assertTrue(missing.isFinishing());
        Intent fallback = shadowOf(missing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fallback.getAction());
        assertEquals("https://web.example/p", fallback.getDataString());
    }

    @Test
    public void restartOpensTheLauncherAgainAndCloses() throws Exception {
        RestartActivity activity = Robolectric.buildActivity(RestartActivity.class,
                new Intent(app, RestartActivity.class)).setup().get();
        Intent next = null;
        // Polls up to 100 times 20 ms, idling the main looper each time, until the screen has
        // started an activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        // The started activity must be the launcher component of the app's own package.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                next.getComponent());
        assertTrue(activity.isFinishing());
    }
}
