/*
 * Follows one path end to end. A plain Activity hosts a ListenCourseWebListener, which handles the
 * native paragraph-list link by starting ParagraphListActivity. That intent is then built, and the
 * list screen loads from a fresh ExtensiveTestServer whose dispatcher records paths and answers
 * the list, the balance, the dictation summary and a non-vip profile. The test waits for the rows,
 * the learned count and the vip bar, checks their texts, lays the RecyclerView out so its rows
 * exist, and clicks the first row to start ParagraphLearnV2Activity.
 */
package com.solvilix.speak.learning.paragraph.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.web.x5.ListenCourseWebListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webhost.WebViewHost;

/**
 * The paragraph list as a course page's link opens it: the unlearned paragraphs, the trial counter of a
 * user who is not a member, the learned count; a paragraph opens its learning screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ParagraphListActivityTest {
    /**
     * The static base URL is captured at construction and put back in tearDown.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    /**
     * Assigned inside the test, which tearDown then resets.
     */
    private MockWebServer server;

    @After
    public void tearDown() {
        // Replaces the recording dispatcher, which holds on to this test's path list.
        server.setDispatcher(new QueueDispatcher());
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * Up to 100 rounds of 50 ms, idling the main looper each time so posted UI updates run; it
     * ends quietly on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theCoursePagesLinkListsTheParagraphsAndOpensOne() throws Exception {
        server = ExtensiveTestServer.fresh();
        List<String> paths = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                String body;
                // Matched by prefix because the query carries the page and status.
                if (path.startsWith("/meteor/paragraphs?")) {
                    body = "{\"total\":1,\"objects\":[{\"id\":\"p7\",\"en_title\":\"A Walk\",\"cn_title\":\"散步\",\"duration\":30}]}";
                } else if (path.equals("/meteor/paragraphs/balance")) {
                    body = "{\"remain_times\":2}";
                } else if (path.equals("/meteor/paragraphs/dictation/summary")) {
                    body = "{\"finished_count\":4}";
                } else if (path.equals("/planet/user/vip")) {
                    body = "{\"is_vip\":false}";
                } else {
                    // Any other path gets 404 with no body.
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The host only has to supply the page activity and its intent; lifecycle listeners are
        // ignored because the test drives no lifecycle.
        ListenCourseWebListener listener = new ListenCourseWebListener(new WebViewHost() {
            @Override public Activity getActivity() { return page; }
            @Override public Intent getIntent() { return page.getIntent(); }
            @Override public void addLifecycleListener(LifecycleListener listener) { }
            @Override public void removeLifecycleListener(LifecycleListener listener) { }
        });
        // true means the listener handled the link itself, which here means starting the list
        // screen on the page.
        assertTrue(listener.onUrlLoading("solvilix.native.app://speak/paragraph/list"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ParagraphListActivity.class.getName(), intent.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(ParagraphListActivity.class, intent).setup().get();
        RecyclerView list = ((LoadingRecyclerView) activity.findViewById(R.id.paragraph_list)).getView();
        TextView learned = activity.findViewById(R.id.learn_content);
        // The list, the summary and the balance with the vip profile arrive by separate requests,
        // so the wait covers all three.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && learned.getText().length() > 0
                && activity.findViewById(R.id.ll_buy_vip).getVisibility() == View.VISIBLE);

        // The recorded paths serve as the failure message, so a miss shows what was asked; the
        // first load is page 1, status 0.
        assertTrue(paths.toString(), paths.contains("/meteor/paragraphs?page=1&status=0"));
        assertEquals("已学习 4 篇", learned.getText().toString());
        // With remain_times 2 and is_vip false, the trial counter shows 3/5.
        assertEquals("试用:3/5", ((TextView) activity.findViewById(R.id.tv_try)).getText().toString());
        // Measured and laid out at an exact 1080×1920 so the RecyclerView binds its rows; before
        // layout, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("A Walk", ((TextView) row.findViewById(R.id.tv_paragraph_title)).getText().toString());
        // Clicking the row starts the learning screen from the list activity.
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParagraphLearnV2Activity.class.getName(), next.getComponent().getClassName());
    }
}
