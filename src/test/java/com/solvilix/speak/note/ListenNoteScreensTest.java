/*
 * Checks the listening-note screens against one mock server that answers by path. The category
 * list shows a level row and a book row, and tapping the book opens that book's notes. A note
 * saved in the editor is sent as a PUT and then replaces the matching row in the open note list.
 * setUp installs the dispatcher and swaps ListenApiService's static instance by reflection before
 * any screen is built.
 */
package com.solvilix.speak.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.NoteDetail;
import com.solvilix.speak.note.activity.ListenNoteCategoryListActivity;
import com.solvilix.speak.note.activity.ListenNoteEditActivity;
import com.solvilix.speak.note.activity.ListenNoteListActivity;
import com.solvilix.speak.note.adapter.ListenNoteListAdapter;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The listening notes: categories (levels and books), a book's notes, and the editor whose saved
 * note replaces the row in the open list.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenNoteScreensTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Path prefixes pick the data: books, levels, the note list with its one note 7, and the
        // saved note 7. Any other path gets 404, so no request waits on a queue.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String data = path.startsWith("/api/v1/listen/usernote_books/")
                        ? "[{\"book_id\":5,\"title\":\"Book A\"}]"
                        : path.startsWith("/api/v1/listen/usernote_levels/")
                        ? "[{\"level\":2,\"title\":\"Level 2\"}]"
                        : path.startsWith("/api/v1/listen/usernotes/")
                        ? "{\"total\":1,\"objects\":[{\"note_id\":7,\"sentence_id\":9,\"note_content\":\"old\",\"sentence_content\":\"A sentence.\"}]}"
                        : path.startsWith("/api/v1/listen/note/7")
                        ? "{\"content\":\"new\"}" : null;
                return data == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
            }
        });
        server.start();
        // Every screen reads ListenApiService through this static field, so replacing it here
        // routes all of them to the mock server.
        Field instance = ListenApiService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new ListenApiService(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(ListenApi.class)));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void categoriesListLevelsThenBooksAndABookOpensItsNotes() throws Exception {
        ListenNoteCategoryListActivity categories =
                Robolectric.buildActivity(ListenNoteCategoryListActivity.class).setup().get();
        RecyclerView list = categories.findViewById(R.id.note_category_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView creates no view holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Position 0 holds the level and position 1 the book, so the click opens the book whose
        // book_id is 5.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent notes = shadowOf(categories).getNextStartedActivity();
        assertEquals(ListenNoteListActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals(5L, notes.getLongExtra("book_id", 0));
    }

    @Test
    public void savedNoteReplacesTheRowOfTheOpenList() throws Exception {
        // The list is filled from the usernotes reply, one note with content old.
        ListenNoteListActivity notes = Robolectric.buildActivity(ListenNoteListActivity.class,
                ListenNoteListActivity.createBookIntent(RuntimeEnvironment.getApplication(), 5, 1)).setup().get();
        RecyclerView list = notes.findViewById(R.id.notes_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        NoteDetail detail = Model.fromJson(
                "{\"note_id\":7,\"sentence_id\":9,\"note_content\":\"old\",\"sentence_content\":\"A sentence.\"}",
                NoteDetail.class);
        ListenNoteEditActivity editor = Robolectric.buildActivity(ListenNoteEditActivity.class,
                ListenNoteEditActivity.createIntent(notes, detail)).setup().get();
        ((EditText) editor.findViewById(R.id.edit)).setText("new");
        // Sending from the editor issues the PUT to note/7, and the editor closes once the reply
        // arrives.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        waitFor(editor::isFinishing);
        assertTrue(editor.isFinishing());
        // The list's own load requests are already in the recorded queue, so takeRequestTo skips
        // past them to the PUT.
        assertEquals("PUT", takeRequestTo("/api/v1/listen/note/7").getMethod());
        // The saved note reaches the open list through the main looper, so the looper is idled
        // before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is a private field of the list screen, so it is read by reflection to
        // inspect the row data directly.
        Field adapter = ListenNoteListActivity.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        assertEquals("new", ((ListenNoteListAdapter) adapter.get(notes)).getItem(0).noteContent);
    }

    /**
     * Takes recorded requests in order and discards them until one starts with prefix. takeRequest
     * has no timeout, so the call blocks if no such request is ever sent.
     */
    private RecordedRequest takeRequestTo(String prefix) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest();
        } while (!request.getPath().startsWith(prefix));
        return request;
    }

    /**
     * Sleeps 30 ms and idles the main looper up to 100 times, about 3 s, and stops early once done
     * holds. It does not fail on timeout, so the assertion after each call does that.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
