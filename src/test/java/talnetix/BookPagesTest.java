/*
 * Runs the book screens against a local MockWebServer whose dispatcher answers three path prefixes
 * with a JSON envelope and everything else with 404. setUp replaces ListenApiService's static
 * instance with one built on an SBClient for this server, so the screens' loads come here.
 * tearDown shuts the server down. Each test builds a screen from its own intent, waits through
 * waitFor for the loaded data to appear, clicks an item and checks the activity the screen asked
 * to start.
 */
package talnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.book.activity.BookListActivity;
import com.solvilix.speak.book.activity.BookSelectionActivity;
import com.solvilix.speak.book.activity.FireActivity;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.misc.activity.ScoreActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The book screens' other pages: the all-courses tab's categories, and a finished book's learning page
 * (its finished page and its catalogue).
 */
@RunWith(RobolectricTestRunner.class)
public class BookPagesTest {

    /**
     * Arguments are article_id, review_status, article id and the title number. (1, 9, 1, 1) gives
     * article 1 with review status 9, titled Article 1.
     */
    private static final String ARTICLE = "{\"article_id\":%d,\"review_status\":%d,"
            + "\"article\":{\"id\":%d,\"title\":\"Article %d\",\"num_sentences\":12,\"book_tag_list\":[\"cet4\"]}}";
    /**
     * Book 7, active and finished, with two articles of 12 sentences each, matching num_sentences
     * of 24.
     */
    private static final String USER_BOOK = "{\"book_id\":7,\"is_active\":true,\"finished\":true,"
            + "\"book_info\":{\"title\":\"Fire\",\"num_articles\":2,\"num_sentences\":24},\"user_articles\":["
            + String.format(ARTICLE, 1, 9, 1, 1) + "," + String.format(ARTICLE, 2, 9, 2, 2) + "]}";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Order matters: userbook/7 is checked before the general userbook prefix, which
                // answers an empty list. The tags answer has two entries, the second being cet4.
                String data = path.startsWith("/api/v1/listen/book/tags/") ? "[\"四级\",\"cet4\"]"
                        : path.startsWith("/api/v1/listen/userbook/7") ? USER_BOOK
                        : path.startsWith("/api/v1/listen/userbook/") ? "[]" : null;
                // Every answer shares one wrapper, status_code 0 with an empty msg, and carries
                // the payload under data.
                return data == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
            }
        });
        server.start();
        Field instance = ListenApiService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The screens load through this static instance, so it is set before any activity is
        // built.
        instance.set(null, new ListenApiService(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(ListenApi.class)));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 150 rounds 20 ms apart, about 3 seconds, running posted main-thread work each
        // round. The final assert fails if the condition is still false.
        for (int i = 0; i < 150 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void theAllCoursesTabListsTheCategoriesAndOpensOne() throws Exception {
        BookSelectionActivity screen = Robolectric.buildActivity(BookSelectionActivity.class,
                BookSelectionActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        final GridView grid = screen.findViewById(R.id.category_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Position 1 is the cet4 tag, so the started BookListActivity must carry tag cet4.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cet4", next.getStringExtra("tag"));
    }

    @Test
    public void aFinishedBooksPageShowsItAndItsCatalogueOpensAnArticlesScore() throws Exception {
        FireActivity screen = Robolectric.buildActivity(FireActivity.class,
                FireActivity.createIntent(RuntimeEnvironment.getApplication(), 7, true)).setup().get();
        final TextView title = screen.findViewById(R.id.book_title);
        final ListView catalogue = screen.findViewById(R.id.catalog_list);
        // Waits for the title from the userbook/7 answer and for two catalogue rows, one per
        // article.
        waitFor(() -> "Fire".contentEquals(title.getText()) && catalogue.getAdapter().getCount() == 2);
        // no comment of the user's yet (404): the publish box shows
        waitFor(() -> screen.findViewById(R.id.publish_book_comment).getVisibility() == View.VISIBLE);

        // Clicking the first article of this finished book opens its score screen.
        catalogue.performItemClick(catalogue.getAdapter().getView(0, null, catalogue), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScoreActivity.class.getName(), next.getComponent().getClassName());
    }
}
