/*
 * Runs the book screens against a MockWebServer whose dispatcher answers by method and path from
 * one fixed user book. Each test just starts a screen and waits for the data to show. setUp starts
 * the server and swaps ListenApiService's static instance for one whose client points at it,
 * wiring every test relies on. Tests then click through to the next screen and check the started
 * intent, and some also check what was sent. waitFor idles the main looper between short sleeps
 * and fails the test if its condition never holds.
 */
package talnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.book.activity.BookDetailActivity;
import com.solvilix.speak.book.activity.BookListActivity;
import com.solvilix.speak.book.activity.BookSelectionActivity;
import com.solvilix.speak.book.activity.FireActivity;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.CourseReviewInfo;
import com.solvilix.speak.learning.intensive.course.CourseReviewActivity;
import com.solvilix.speak.learning.intensive.course.CourseViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The book screens: the user's books, a tag's books, a book's detail, the learning page and the article review. */
@RunWith(RobolectricTestRunner.class)
public class BookScreensTest {

    /**
     * The format fills article_id, review_status, the inner id and the number in the title, in
     * that order. Every article has 2 stars, 12 sentences and the cet4 tag.
     */
    private static final String ARTICLE = "{\"article_id\":%d,\"review_status\":%d,\"star\":2,"
            + "\"article\":{\"id\":%d,\"title\":\"Article %d\",\"num_sentences\":12,\"book_tag_list\":[\"cet4\"]}}";
    /**
     * Book 7, titled Fire, is neither active nor finished and has 2 articles and 24 sentences.
     * Article 1 has review_status 9 and article 2 has review_status 1.
     */
    private static final String USER_BOOK = "{\"book_id\":7,\"is_active\":false,\"finished\":false,"
            + "\"book_info\":{\"title\":\"Fire\",\"num_articles\":2,\"num_sentences\":24},\"user_articles\":["
            + String.format(ARTICLE, 1, 9, 1, 1) + "," + String.format(ARTICLE, 2, 1, 2, 2) + "]}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Set by a test and read on the server's dispatch thread, hence volatile. Left null, it makes
     * the /mine request answer 404.
     */
    private volatile String myComment;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Any PUT gets the user book. Otherwise the first matching path wins, so
                // userbook/7 is tested before the broader userbook/ prefix, and the /mine check
                // comes before the generic comment prefix.
                String data = "PUT".equals(request.getMethod()) ? USER_BOOK
                        : path.startsWith("/api/v1/listen/book/tags/") ? "[\"cet4\"]"
                        : path.startsWith("/api/v1/listen/userbook/7") ? USER_BOOK
                        : path.startsWith("/api/v1/listen/userbook/") ? "[" + USER_BOOK + "]"
                        : path.startsWith("/api/v1/listen/book/?tag=cet4") ? "[{\"id\":7,\"title\":\"Fire\"},{\"id\":8,\"title\":\"Other\"}]"
                        : path.startsWith("/api/v1/listen/userarticle/2") ? String.format(ARTICLE, 2, 1, 2, 2)
                        : path.contains("/mine") ? myComment
                        : path.startsWith("/api/v1/book/comment/") ? "{\"total\":0,\"comments\":[]}" : null;
                // Unknown paths and a null myComment get a 404. Everything else is wrapped in the
                // status_code 0 envelope.
                return data == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
            }
        });
        server.start();
        // Code that reaches the API through this singleton now calls the mock server.
        Field instance = ListenApiService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new ListenApiService(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(ListenApi.class)));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 150 rounds of 20 ms, about 3 s, then an assert, so a condition that never holds
        // fails the test.
        for (int i = 0; i < 150 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void myBooksListTheUserBooksAndOpenTheDetailOfOneNotActive() throws Exception {
        BookSelectionActivity screen = Robolectric.buildActivity(BookSelectionActivity.class,
                BookSelectionActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        final ListView list = screen.findViewById(R.id.book_list);
        // The user book list holds one book, so one row is expected.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        // Book 7 is not active, and its row opens the detail page with its id.
        assertEquals(7L, next.getLongExtra("book_id", 0));
    }

    @Test
    public void aTagListsOnlyTheBooksNotCollectedYet() throws Exception {
        BookListActivity screen = Robolectric.buildActivity(BookListActivity.class,
                BookListActivity.newIntent(RuntimeEnvironment.getApplication(), "cet4")).setup().get();
        final ListView list = screen.findViewById(R.id.book_list);
        // The tag has books 7 and 8, but 7 is already among the user's books, so only 8 is listed.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(8L, next.getLongExtra("book_id", 0));
        // The opened detail is told the book has not been collected.
        assertFalse(next.getBooleanExtra("collected", true));
    }

    @Test
    public void theUsersOwnCommentIsListedWhenNoOtherCommentIs() throws Exception {
        // With the general comment list empty, the user's own comment from /mine is the only entry
        // expected.
        myComment = "{\"id\":3,\"content\":\"Great\",\"create_time\":\"2026-01-02T10:00:00\",\"user\":{\"id\":1,\"nickname\":\"Me\",\"avatar\":\"\"}}";
        BookDetailActivity screen = Robolectric.buildActivity(BookDetailActivity.class,
                BookDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 7, true)).setup().get();
        BookCommentFragment comments = null;
        // Keeps the last BookCommentFragment found among the activity's fragments.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            comments = f instanceof BookCommentFragment ? (BookCommentFragment) f : comments;
        }
        final View header = screen.findViewById(R.id.book_header);
        waitFor(() -> "Fire".contentEquals(((TextView) header.findViewById(R.id.title)).getText()));
        Field book = BookDetailActivity.class.getDeclaredField("bookDetail");
        book.setAccessible(true);
        // The loaded detail is read from the activity's private bookDetail field and handed to the
        // fragment, so it loads comments for that book.
        comments.onBookChanged((com.solvilix.speak.common.model.BookDetail) book.get(screen));
        final ListView list = comments.getView().findViewById(R.id.list);
        // The list has header views, so the count of 1 is read from the wrapped adapter.
        waitFor(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
    }

    @Test
    public void aCollectedBookIsSwitchedToAndItsCourseOpens() throws Exception {
        BookDetailActivity screen = Robolectric.buildActivity(BookDetailActivity.class,
                BookDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 7, true)).setup().get();
        final View header = screen.findViewById(R.id.book_header);
        waitFor(() -> "Fire".contentEquals(((TextView) header.findViewById(R.id.title)).getText()));
        // The summary is built from num_articles 2 and num_sentences 24.
        assertEquals("包含2篇文章，24个句子", ((TextView) header.findViewById(R.id.book_info)).getText().toString());
        header.findViewById(R.id.btn_switch).performClick();
        // The course screen may start only after asynchronous work, so wait for it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(CourseViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        RecordedRequest put = null;
        // Drains requests until none arrives for 1 s, keeping the last PUT seen.
        for (RecordedRequest r; (r = server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            put = "PUT".equals(r.getMethod()) ? r : put;
        }
        // The switch sends book_id=7 as the PUT body.
        assertEquals("book_id=7", put.getBody().readUtf8());
    }

    @Test
    public void theLearningPageReviewsTheNextUnfinishedArticle() throws Exception {
        FireActivity screen = Robolectric.buildActivity(FireActivity.class,
                FireActivity.createIntent(RuntimeEnvironment.getApplication(), 7, false)).setup().get();
        // The review button's parent row shows the article to review. Article 1 carries
        // review_status 9 and article 2 status 1, and article 2 is the one expected.
        waitFor(() -> "Article 2".contentEquals(((TextView) ((View) screen.findViewById(R.id.review).getParent())
                .findViewById(R.id.title)).getText()));
        screen.findViewById(R.id.review).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CourseReviewActivity.class.getName(), next.getComponent().getClassName());
        // The review info carries article 2 and the cet4 tag from its book_tag_list.
        CourseReviewInfo info = (CourseReviewInfo) next.getSerializableExtra("course_review_info");
        assertEquals(2L, info.getArticleId());
        assertEquals("cet4", info.getTag());
        // The learning page closes itself when it opens the review.
        assertTrue(screen.isFinishing());

        // Built from the same intent. Its article data is served by the userarticle/2 route.
        CourseReviewActivity review = Robolectric.buildActivity(CourseReviewActivity.class, next).setup().get();
        final TextView title = review.findViewById(R.id.title);
        waitFor(() -> "Article 2".contentEquals(title.getText()));
        // The detail line joins the tag with the article's 12 sentences.
        assertEquals("cet4 共12个句子", ((TextView) review.findViewById(R.id.article_detail)).getText().toString());
    }
}
