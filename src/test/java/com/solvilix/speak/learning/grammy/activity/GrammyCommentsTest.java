/*
 * Checks a topic's note screens against the shared server: the list with its likes, its report
 * menu and its editor entry, then the editor's publish, then the report screen's reasons. Rows of
 * a RecyclerView are reached only after layout gives it a size. The report test also swaps the
 * static ListenApiService instance, so the reasons request goes to this server.
 */
package com.solvilix.speak.learning.grammy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.learning.grammy.GrammyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A topic's notes (opened by the topic page's comment entry): the list, writing one, reporting one. */
@RunWith(RobolectricTestRunner.class)
public class GrammyCommentsTest {

    private GrammyServer server;

    @Before
    public void setUp() throws Exception {
        server = new GrammyServer();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /**
     * A RecyclerView makes its rows only once it is measured and laid out. A fixed 1000 by 2000
     * pass lets getChildAt reach them.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 2000);
    }

    @Test
    public void listShowsTheTopicsNotesLikesOneAndOpensTheReportAndTheEditor() throws Exception {
        // n1 has no user_id and starts at 4 likes; n2 belongs to u2.
        server.answer("/listen/user/topic/notes", "{\"objects\":[{\"id\":\"n1\",\"content\":\"Nice topic\",\"liked_count\":4},"
                        + "{\"id\":\"n2\",\"user_id\":\"u2\",\"content\":\"Hard one\",\"liked_count\":0}]}")
                .answer("/phoenix/user_permission", "{\"bound_phone\":true,\"ugc_permission\":true}");
        GrammyCommentListActivity list = open(GrammyCommentListActivity.class,
                GrammyCommentListActivity.createIntent(RuntimeEnvironment.getApplication(), "t1", 3));
        RecyclerView notes = list.findViewById(R.id.recycler_view);
        // Waits for both notes. The adapter may be null until the data arrives, hence the null
        // check.
        GrammyServer.idleUntil(() -> notes.getAdapter() != null && notes.getAdapter().getItemCount() >= 2);
        // Accepts either the exact first-page query or any request naming the topic, so a change
        // in parameter order does not fail the test.
        assertTrue(server.saw("GET /listen/user/topic/notes?ipp=10&page=1&topic_id=t1")
                || server.saw("topic_id=t1"));
        assertTrue(notes.getAdapter().getItemCount() >= 2);
        layout(notes);
        // The first row is n1.
        TextView like = notes.getChildAt(0).findViewById(R.id.like);
        like.performClick();
        // A like raises the count from 4 to 5 once the like request is answered.
        GrammyServer.idleUntil(() -> "5".contentEquals(like.getText()));
        assertTrue(server.saw("POST /listen/user/topic/notes/n1/like {\"action\":\"like\"}"));
        assertEquals("5", like.getText().toString());
        // another user's note: its menu offers the report
        notes.getChildAt(1).findViewById(R.id.more).performClick();
        // Clicking the popup's content view picks its report entry, which starts the report
        // screen.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        Intent report = GrammyServer.next(list);
        assertEquals(GrammyCommentReportActivity.class.getName(), report.getComponent().getClassName());
        // The report carries the id of the note whose menu was used.
        assertEquals("n2", report.getStringExtra("extra_comment_id"));

        // The write entry opens the editor for the same topic.
        list.findViewById(R.id.ll_edit_comment).performClick();
        Intent edit = GrammyServer.next(list);
        assertEquals(GrammyCommentEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("t1", edit.getStringExtra("extra_topic_id"));
    }

    @Test
    public void editorPublishesTheNoteAndHandsBackTheResult() throws Exception {
        // The permission check is answered empty, and the post returns the new note n3.
        server.answer("/cas/user_ugc_permission", "{}")
                .answer("/listen/user/topic/notes", "{\"id\":\"n3\",\"content\":\"My note\"}");
        GrammyCommentEditActivity edit = open(GrammyCommentEditActivity.class,
                GrammyCommentEditActivity.createIntent(RuntimeEnvironment.getApplication(), "t1", null, false));
        ((EditText) edit.findViewById(R.id.edit_text)).setText("My note");
        edit.findViewById(R.id.publish).performClick();
        // Publishing posts and then finishes, so waiting on isFinishing covers both.
        GrammyServer.idleUntil(edit::isFinishing);
        assertTrue(server.saw("POST /listen/user/topic/notes"));
        // The topic id travels in the JSON body.
        assertTrue(server.saw("\"topic_id\":\"t1\""));
        assertTrue(edit.isFinishing());
        assertTrue(org.robolectric.Shadows.shadowOf(edit).getResultIntent().getBooleanExtra("extra_comment_result", false));
    }

    @Test
    public void reportListsTheReasonsAndSendsTheChosenOne() throws Exception {
        // Reasons come wrapped in status_code and data, unlike the note answers.
        server.answer("/api/v2/report/reasons", "{\"status_code\":0,\"data\":{\"objects\":[{\"id\":\"r1\",\"reason\":\"Spam\"},{\"id\":\"r2\",\"reason\":\"Rude\"}]}}")
                .answer("/listen/user/topic/notes/n2/report", "{}");
        // the reasons come through the shared v2 service: point it at this server
        java.lang.reflect.Field instance = ListenApiService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The replacement is built on SBClient with this server's URL, so the screen's reasons
        // request lands here.
        instance.set(null, new ListenApiService(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.server.url("/").toString()).getClient().create(ListenApi.class)));
        GrammyCommentReportActivity report = open(GrammyCommentReportActivity.class,
                GrammyCommentReportActivity.createIntent(RuntimeEnvironment.getApplication(), "n2"));
        RecyclerView reasons = report.findViewById(R.id.recycler_view);
        GrammyServer.idleUntil(() -> reasons.getAdapter().getItemCount() == 2);
        assertEquals(2, reasons.getAdapter().getItemCount());
        // Lays the list out so its two rows exist.
        layout(reasons);
        // Row 1 is Rude, id r2.
        reasons.getChildAt(1).performClick();
        report.findViewById(R.id.report).performClick();
        GrammyServer.idleUntil(report::isFinishing);
        // The chosen reason's id r2 is posted to n2's report path.
        assertTrue(server.saw("POST /listen/user/topic/notes/n2/report {\"reason_id\":\"r2\"}"));
        assertTrue(report.isFinishing());
    }
}
