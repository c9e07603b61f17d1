/*
 * Reads the word query parameter from the word/search link and starts a web search intent with it
 * as SearchManager.QUERY.
 */
package urlhandler;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.lib.runtime.ui.Renderable;

/**
 * solvilix.native.app://word/search?word=: looks the word up with the phone's search.
 */
public class WordUrlHandler extends UrlHandler {

    private static final String URL_WORD = "solvilix.native.app://word/search";

    @Override
    public boolean canHandle(Renderable renderable, String url) {
        return url != null && url.startsWith(URL_WORD);
    }

    @Override
    public boolean handle(Renderable renderable, String url) {
        String word = Uri.parse(url).getQueryParameter("word");
        // A missing or empty word is refused rather than opening an empty search.
        if (TextUtils.isEmpty(word)) {
            return false;
        }
        try {
            // Any start failure, such as no app handling web search, returns false.
            renderable.startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, word));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
