/*
 * Matches links by parsed scheme and host rather than by prefix, and starts them as a view intent
 * addressed to this app's own package.
 */
package urlhandler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.lib.runtime.ui.Renderable;

/**
 * The app's own links (solvilix://com.solvilix.speak/...): opened by the app's screen that
 * declares them.
 */
public class NativeUrlHandler extends UrlHandler {

    @Override
    public boolean canHandle(Renderable renderable, String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return TextUtils.equals(uri.getScheme(), "solvilix") && TextUtils.equals(uri.getHost(), "com.solvilix.speak");
    }

    @Override
    public boolean handle(Renderable renderable, String url) {
        try {
            // setPackage keeps resolution inside this app; if none of its activities matches,
            // startActivity throws and false is returned.
            renderable.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .setPackage(renderable.getContext().getPackageName()));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
