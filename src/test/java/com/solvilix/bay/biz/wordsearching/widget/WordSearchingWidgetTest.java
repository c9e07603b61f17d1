/*
 * Drives the word-searching panel on a test screen against the shared test server. open installs a
 * dispatcher that answers only vocabulary-search paths, builds the screen and the widget, and
 * idles the main looper. The tests then call search, and shownText polls until the panel is open
 * with content. tearDown replaces the dispatcher so the canned answer does not reach other tests
 * that use the same shared server.
 */
package com.solvilix.bay.biz.wordsearching.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.bay.biz.wordsearching.widget.theme.WidgetTheme;
import com.solvilix.biz.common.BizActivityTest;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/** The word-searching panel of the exam and homework screens: a searched word opens it with the word's entry. */
@RunWith(RobolectricTestRunner.class)
public class WordSearchingWidgetTest {

    /**
     * Comes from ExtensiveTestServer.get() inside open, so every test has to call open before
     * tearDown runs.
     */
    private MockWebServer server;

    @After
    public void tearDown() {
        server.setDispatcher(new QueueDispatcher());
    }

    private BizActivityTest.Screen screen;

    /**
     * The given code and body are returned for any path starting with /vocabulary/search, and
     * every other request gets a 404. The looper is idled after build so that work posted while
     * the widget is built runs before the test continues.
     */
    private WordSearchingWidget open(int code, String body) throws Exception {
        server = ExtensiveTestServer.get();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/vocabulary/search")
                        ? new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)
                        : new MockResponse().setResponseCode(404);
            }
        });
        screen = Robolectric.buildActivity(BizActivityTest.Screen.class).setup().get();
        WordSearchingWidget widget = new WordSearchingWidget.Builder(screen).setSearchListener(new WidgetTheme()).build();
        shadowOf(Looper.getMainLooper()).idle();
        return widget;
    }

    /**
     * The lookup answers asynchronously, so this polls up to 100 times at 50 ms each, about five
     * seconds, idling the main looper each time. It stops once the widget is open and the content
     * layout has a child, then reads the text of the first child.
     */
    private String shownText(WordSearchingWidget widget) throws InterruptedException {
        LinearLayout content = screen.findViewById(R.id.biz_panel_layout_content);
        for (int i = 0; i < 100 && !(widget.isOpen() && content.getChildCount() > 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void searchedWordOpensThePanelWithItsDefinitions() throws Exception {
        WordSearchingWidget widget = open(200, "{\"id\":\"v1\",\"word\":\"run\",\"definitions\":"
                + "[{\"pos\":\"v.\",\"defn_en\":\"move fast\"}]}");
        assertTrue(widget.isHidden());

        widget.search("run");

        // The entry text is the word, a newline, then each definition as its part of speech, a
        // space and the English definition.
        assertEquals("run\nv. move fast", shownText(widget));
        widget.collapse();
        assertTrue(widget.isHidden());
    }

    @Test
    public void failedLookupShowsNotFoundAndBlankWordsAreNotSearched() throws Exception {
        WordSearchingWidget widget = open(500, "{}");

        // A word made only of spaces does not open the panel. The looper is idled first so that
        // any posted work would already have run before isOpen is checked.
        widget.search("  ");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(widget.isOpen());

        widget.search("qwz");
        // A 500 answer shows the not-found string with the searched word formatted into it,
        // instead of an entry.
        assertEquals(screen.getString(R.string.biz_wordsearching_not_found, "qwz"), shownText(widget));
    }
}
