/*
 * Drives the message center screens against the shared ExtensiveTestServer. The category and
 * settings screens are reached through FlutterRouteListener, the way a flutter page link reaches
 * them. serve installs a dispatcher that answers exact path-and-query matches with JSON, returns
 * 404 for the rest and records every request as METHOD plus path. waitFor polls that record while
 * idling the main looper so replies reach the views. Tests then lay out the lists, check row text
 * and follow taps through the started intents.
 */
package com.solvilix.biz.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.flutter.webview.FlutterRouteListener;
import com.solvilix.biz.message.center.MessageCategoryActivity;
import com.solvilix.biz.message.center.MessageCenterActivity;
import com.solvilix.biz.message.detail.MessageDetailActivity;
import com.solvilix.biz.message.detail.MessageDetailActivityNew;
import com.solvilix.biz.message.list.MessageListActivity;
import com.solvilix.biz.message.settings.MessageSettingsActivity;
import com.solvilix.biz.message.settings.TimePickerDialogFragment;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import webhost.WebViewHost;

/**
 * The message center screens, opened the way the app routes to them: the flutter page's
 * messageCenter links go through the registered IntentProvider; the category list opens a
 * column's messages, and a message opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because the dispatcher adds from the server's thread while the test thread
     * reads and clears the list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;

    @After
    public void tearDown() {
        // server stays null in a test that never installs a dispatcher, so there is then nothing
        // to reset.
        if (server != null) {
            server.setDispatcher(new QueueDispatcher());
        }
    }

    /**
     * Arguments must come in path and body pairs, matched exactly on path plus query. An unmatched
     * request is still recorded before its 404.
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

    private void waitFor(String request) throws InterruptedException {
        // Up to 100 rounds of 30 ms, about 3 seconds, until the request has been seen.
        for (int i = 0; i < 100 && !requests.contains(request); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Ten more rounds, about 300 ms, let the reply to that request be parsed and posted to the
        // views before the test reads them.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the request never arrived, the assertion fails with the whole request list as its
        // message.
        assertTrue(requests.toString(), requests.contains(request));
    }

    private static Intent route(String url) {
        // A bare activity acts as the page that starts the routed screen; the host returns it and
        // ignores lifecycle listeners.
        final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewHost host = new WebViewHost() {
            @Override
            public Activity getActivity() {
                return page;
            }

            @Override
            public Intent getIntent() {
                return page.getIntent();
            }

            @Override
            public void addLifecycleListener(LifecycleListener listener) {
            }

            @Override
            public void removeLifecycleListener(LifecycleListener listener) {
            }
        };
        // onUrlLoading must return true, meaning the link was handled; the intent it started from
        // page is what route returns.
        assertTrue(new FlutterRouteListener(host) { }.onUrlLoading(url));
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void messageCenterLinkShowsTheColumnsAndAColumnOpensItsMessages() throws Exception {
        serve("/announce/notification/column_info", "{\"objects\":[{\"column_id\":\"c1\",\"column_title\":\"Lessons\","
                + "\"latest_msg_title\":\"New lesson\",\"unread_msg_count\":120}]}");
        Intent intent = route("solvilix.native.app://flutter/messageCenter?from=home");
        assertEquals(MessageCategoryActivity.class.getName(), intent.getComponent().getClassName());

        MessageCategoryActivity activity = Robolectric.buildActivity(MessageCategoryActivity.class, intent)
                .setup().get();
        waitFor("GET /announce/notification/column_info");
        RecyclerView list = activity.findViewById(R.id.rv_message_category);
        // A RecyclerView binds no rows until it is measured and laid out, so getChildAt(0) needs
        // both calls.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("Lessons", ((TextView) row.findViewById(R.id.tv_category_title)).getText().toString());
        // An unread count of 120 is shown as 99+.
        assertEquals("99+", ((TextView) row.findViewById(R.id.tv_unread_badge)).getText().toString());

        row.findViewById(R.id.layout_category_content).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        // The tapped column's id reaches the message list as the columnId extra.
        assertEquals("c1", next.getStringExtra("columnId"));
    }

    @Test
    public void columnMessagesShowAndAMessageOpensItsDetail() throws Exception {
        serve("/announce/notification/c1/user_messages?page=1", "{\"ipp\":20,\"page\":1,\"total\":1,\"objects\":"
                + "[{\"id\":\"m1\",\"title\":\"Hello\",\"content_html\":\"<p>Body</p>\",\"status\":0}]}");
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.Companion.newIntent(app, "c1", "Lessons", true)).setup().get();
        waitFor("GET /announce/notification/c1/user_messages?page=1");
        RecyclerView list = activity.findViewById(R.id.rv_message_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("Hello", ((TextView) row.findViewById(R.id.tv_message_item_title)).getText().toString());

        // Tapping an unread message (status 0) opens the new detail screen and also sends a PUT
        // for m1. That PUT is unmatched and gets a 404; the test only checks that it was sent.
        row.findViewById(R.id.layout_message_item_text_content).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivityNew.class.getName(), detail.getComponent().getClassName());
        waitFor("PUT /announce/notification/user_messages/m1");

        MessageDetailActivityNew page = Robolectric.buildActivity(MessageDetailActivityNew.class, detail)
                .setup().get();
        // The title comes from the intent; no message detail path is served in this test.
        assertEquals("Hello", ((TextView) page.findViewById(R.id.tv_message_detail_new_title)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tv_message_detail_new_content)).getText().toString()
                .contains("Body"));
    }

    @Test
    public void settingsLinkShowsColumnSwitchesAndSwitchingOneOffBlocksIt() throws Exception {
        serve("/announce/notification/column_settings",
                "{\"objects\":[{\"column_id\":\"c1\",\"column_title\":\"Lessons\",\"is_blocked\":false}]}");
        Intent intent = route("solvilix.native.app://flutter/messageCenterSettings");
        assertEquals(MessageSettingsActivity.class.getName(), intent.getComponent().getClassName());

        MessageSettingsActivity activity = Robolectric.buildActivity(MessageSettingsActivity.class, intent)
                .setup().get();
        waitFor("GET /announce/notification/column_settings");
        ViewGroup rows = activity.findViewById(R.id.ll_message_settings_list);
        assertEquals(1, rows.getChildCount());
        SwitchCompat column = rows.getChildAt(0).findViewById(R.id.switch_setting);
        // is_blocked false shows as a checked switch.
        assertTrue(column.isChecked());
        // No WeChat reminder bound (404): its switch stays off and its time row hidden.
        assertFalse(((SwitchCompat) activity.findViewById(R.id.switch_wechat_reminder)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_time_row).getVisibility());

        column.setChecked(false);
        // Turning the switch off sends a POST for that column's id.
        waitFor("POST /announce/notification/column_settings/c1");
    }

    @Test
    public void messageDetailFetchesItsMessageAndAFailureOffersRetry() throws Exception {
        serve("/announce/notification/user_messages/m2",
                "{\"id\":\"m2\",\"title\":\"Notice\",\"message_created_at\":\"2020-01-02 10:00:00\",\"content_html\":\"<a href=\\\"https://x.example/\\\">Go</a>\"}");
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class,
                MessageDetailActivity.newIntent(app, "m2")).setup().get();
        waitFor("GET /announce/notification/user_messages/m2");
        assertEquals("Notice", ((TextView) activity.findViewById(R.id.tv_message_detail_title)).getText().toString());
        // The content HTML is a single link, and the content view shows only its text, Go.
        assertEquals("Go", ((TextView) activity.findViewById(R.id.tv_message_detail_content)).getText().toString());

        // Clearing the record makes the next waitFor see only the request from the new screen.
        requests.clear();
        MessageDetailActivity missing = Robolectric.buildActivity(MessageDetailActivity.class,
                MessageDetailActivity.newIntent(app, "gone")).setup().get();
        // The id gone matches no served path, so the 404 leaves this screen on its failure view.
        waitFor("GET /announce/notification/user_messages/gone");
        // The failure view's retry fetches the same message again.
        requests.clear();
        tapFailure((IndicatorWrapper) missing.findViewById(R.id.indicator_message_detail));
        waitFor("GET /announce/notification/user_messages/gone");
    }

    @Test
    public void oldMessageCenterListsMessagesAndATapMarksReadAndOpensTheDetail() throws Exception {
        // Both the first page and m3 are served, so the PUT that marks m3 read gets a reply with
        // status 1.
        serve("/announce/notification/user_messages?page=1", "{\"ipp\":20,\"total\":1,\"objects\":"
                + "[{\"id\":\"m3\",\"title\":\"Old\",\"content_html\":\"<p>Text</p>\",\"status\":0}]}",
                "/announce/notification/user_messages/m3", "{\"id\":\"m3\",\"status\":1}");
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(app, MessageCenterActivity.class).putExtra("INTENT_KEY_FROM", "home")).setup().get();
        waitFor("GET /announce/notification/user_messages?page=1");
        RecyclerView list = activity.findViewById(R.id.lrv_message_center);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("Old", ((TextView) row.findViewById(R.id.tv_message_center_item_title)).getText().toString());
        // Status 0 shows the unread dot.
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_message_center_item_unread).getVisibility());

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        waitFor("PUT /announce/notification/user_messages/m3");
        // Laying out again rebinds the row, so the dot now reflects the read status after the PUT.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.v_message_center_item_unread).getVisibility());
    }

    @Test
    public void oldMessageCenterWithNoMessagesShowsOnlyTheEmptyRow() throws Exception {
        // total 0 with an empty object list.
        serve("/announce/notification/user_messages?page=1", "{\"ipp\":20,\"total\":0,\"objects\":[]}");
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        waitFor("GET /announce/notification/user_messages?page=1");
        RecyclerView list = activity.findViewById(R.id.lrv_message_center);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Only one child is laid out: a TextView holding the empty-list string.
        assertEquals(1, list.getChildCount());
        assertEquals(app.getString(R.string.biz_message_center_empty), ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void aBoundReminderTimeIsPickedInTheSheetAndSaved() throws Exception {
        serve("/announce/notification/column_settings", "{\"objects\":[]}",
                "/uc/checkin/wechat_remind", "{\"time_point\":480,\"is_enable\":true}");
        MessageSettingsActivity activity = Robolectric.buildActivity(MessageSettingsActivity.class,
                route("solvilix.native.app://flutter/messageCenterSettings")).setup().get();
        // time_point 480 is counted in minutes, so 480 / 60 gives 8:00 after the daily prefix.
        waitFor("GET /uc/checkin/wechat_remind");
        TextView time = activity.findViewById(R.id.tv_reminder_time);
        assertEquals("每天8:00", time.getText().toString());

        activity.findViewById(R.id.layout_time_row).performClick();
        // The bottom sheet arrives through a fragment transaction, committed once the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((TimePickerDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TimePickerBottomSheet")).requireView();
        NumberPicker hour = sheet.findViewById(R.id.np_hour);
        assertEquals(8, hour.getValue());
        // The hour picker starts at the stored 8. Hour 9 and minute-picker value 1 are saved as
        // 9:30, as the label checked below shows.
        hour.setValue(9);
        ((NumberPicker) sheet.findViewById(R.id.np_minute)).setValue(1);
        sheet.findViewById(R.id.btn_save_time).performClick();
        waitFor("POST /uc/checkin/wechat_remind");
        // The dispatcher matches by path only, so the POST gets the same reply with 480. The label
        // still reads 9:30, so it shows the picked time rather than the reply.
        assertEquals("每天9:30", time.getText().toString());
    }

    @Test
    public void settingsThatFailToLoadShowTheErrorWithoutCrashing() throws Exception {
        server = ExtensiveTestServer.get();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getMethod() + " " + request.getPath());
                // Every request, whatever its path, gets a 500.
                return new MockResponse().setResponseCode(500);
            }
        });
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions reaching this thread's handler are collected so the final assertion can show
        // none occurred. The previous handler is put back in finally.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            ActivityController<MessageSettingsActivity> screen = Robolectric.buildActivity(MessageSettingsActivity.class,
                    route("solvilix.native.app://flutter/messageCenterSettings")).setup();
            waitFor("GET /announce/notification/column_settings");
            // After the failed load the loading view is hidden and a toast has been shown.
            assertEquals(View.GONE, screen.get().findViewById(R.id.view_loading).getVisibility());
            assertNotNull(ShadowToast.getTextOfLatestToast());
            // Destroying the screen after its loads failed is part of what must not throw.
            screen.destroy();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(old);
        }
        assertEquals(List.of(), uncaught);
    }

    /** Taps the loading layer's failure text (IndicatorWrapper's retry). */
    private static void tapFailure(com.solvilix.biz.common.cview.IndicatorWrapper indicator) {
        ((android.view.ViewGroup) indicator.getChildAt(indicator.getChildCount() - 1)).getChildAt(1).performClick();
    }
}
