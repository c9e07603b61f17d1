/*
 * Handles the browser/open link by taking its url query parameter and starting a browsable view of
 * it, limited to http and https.
 */
package urlhandler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.lib.runtime.ui.Renderable;

/**
 * solvilix.native.app://browser/open?url=: opens the web address in the phone's browser.
 */
public class BrowserUrlHandler extends UrlHandler {

    private static final String URL_OPEN = "solvilix.native.app://browser/open";

    @Override
    public boolean canHandle(Renderable renderable, String url) {
        return url != null && url.startsWith(URL_OPEN);
    }

    @Override
    public boolean handle(Renderable renderable, String url) {
        // Appending "" turns a missing url parameter into the text "null", which parses with no
        // scheme and so fails the check below.
        Uri target = Uri.parse(Uri.parse(url).getQueryParameter("url") + "");
        if (!TextUtils.equals(target.getScheme(), "http") && !TextUtils.equals(target.getScheme(), "https")) {
            return false;
        }
        try {
            renderable.startActivity(new Intent(Intent.ACTION_VIEW, target).addCategory(Intent.CATEGORY_BROWSABLE));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
