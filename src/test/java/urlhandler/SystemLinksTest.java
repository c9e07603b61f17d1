/*
 * Calls WebLinkHandler.openLinkOrFallback from a live BizActivity with three links. Each call must
 * return true. Each started intent is read back from Robolectric's record in the order it was
 * started.
 */
package urlhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.WebLinkHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WebLinkHandler's own handlers hand the word look-up, the share sheet and intent: links to the phone. */
@RunWith(RobolectricTestRunner.class)
public class SystemLinksTest {

    @Test
    public void wordShareAndIntentLinksGoToThePhone() {
        BizActivity page = Robolectric.buildActivity(BizActivity.class).setup().get();

        // The word parameter must become the SearchManager.QUERY extra of a web-search intent.
        assertTrue(WebLinkHandler.openLinkOrFallback(page, "solvilix.native.app://word/search?word=apple", true));
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("apple", search.getStringExtra(SearchManager.QUERY));

        // The url parameter arrives percent-encoded; the shared text must hold it decoded, after
        // the title and one space, inside a chooser.
        assertTrue(WebLinkHandler.openLinkOrFallback(page, "solvilix.native.app://share/system?title=Talk&url=https%3A%2F%2Fweb.example%2Fa", true));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Talk https://web.example/a", send.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(WebLinkHandler.openLinkOrFallback(page, "intent://web.example/b#Intent;scheme=https;end", true));
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://web.example/b", view.getDataString());
    }
}
