/*
 * Builds an adapter over books of three articles each and inspects the rows that getView inflates:
 * the status label, the finished-over-total text and the round progress bar.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvilix.biz.common.cview.CircleProgressBar;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.BookInfo;
import com.solvilix.speak.common.model.UserBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The user's books: finished over total; the active label wins over the finished one; others show no label. */
@RunWith(RobolectricTestRunner.class)
public class UserBookAdapterTest {

    @Test
    public void aRowShowsTheBooksProgressAndState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserBookAdapter adapter = new UserBookAdapter(activity);
        // Row 0 is active and finished, row 1 is finished only, and row 2 is neither, so the three
        // rows cover every case of the label.
        adapter.setBooks(Arrays.asList(book(true, true, 1), book(false, true, 3), book(false, false, 0)));
        FrameLayout parent = new FrameLayout(activity);

        View active = adapter.getView(0, null, parent);
        assertEquals("正在学习", ((TextView) active.findViewById(R.id.book_status)).getText().toString());
        assertEquals("1/3", ((TextView) active.findViewById(R.id.indicator)).getText().toString());
        assertEquals("已完成", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.book_status)).getText().toString());
        // A row with no label uses INVISIBLE rather than GONE, so the label's space is still held.
        assertEquals(View.INVISIBLE, adapter.getView(2, null, parent).findViewById(R.id.book_status).getVisibility());
    }

    @Test
    public void theBarShowsTheFinishedShareAsAPercentage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserBookAdapter adapter = new UserBookAdapter(activity);
        adapter.setBooks(Arrays.asList(book(true, false, 1)));

        // One of three finished articles is 33.3 percent; the bar's max is 100 and its progress
        // must be exactly 33, with no fraction.
        CircleProgressBar bar = adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.progress);
        assertEquals(100, bar.getMax());
        assertEquals(33f, bar.getProgress(), 0f);
    }

    /**
     * Every book has three articles, so done alone sets the share: 1 gives 1/3.
     */
    private static UserBook book(boolean active, boolean finished, int done) {
        UserBook book = new UserBook();
        book.isActive = active;
        book.finished = finished;
        book.numFinishedArticles = done;
        book.bookInfo = new BookInfo();
        book.bookInfo.title = "Book";
        book.bookInfo.numArticles = 3;
        book.bookInfo.bigCoverUrl = "";
        return book;
    }
}
