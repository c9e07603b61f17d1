/*
 * Joins the link's title and url parameters into plain text and offers it through a system chooser
 * headed by the title.
 */
package urlhandler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.lib.runtime.ui.Renderable;

/**
 * solvilix.native.app://share/system?title=&url=: offers the page's title and address to the
 * phone's share sheet.
 */
public class ShareUrlHandler extends UrlHandler {

    private static final String URL_SHARE = "solvilix.native.app://share/system";

    @Override
    public boolean canHandle(Renderable renderable, String url) {
        return url != null && url.startsWith(URL_SHARE);
    }

    @Override
    public boolean handle(Renderable renderable, String url) {
        Uri uri = Uri.parse(url);
        String title = uri.getQueryParameter("title");
        String link = uri.getQueryParameter("url");
        // Example: title and url both set give "title url"; either one alone is used as it is;
        // neither gives empty text and false.
        String text = TextUtils.isEmpty(title) ? link : TextUtils.isEmpty(link) ? title : title + " " + link;
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // The chooser heading is the raw title, which is null when only a url was given.
        renderable.startActivity(Intent.createChooser(send, title));
        return true;
    }
}
