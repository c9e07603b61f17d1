/*
 * Starts intent: links as a browsable view intent through the Renderable. canHandle matches by
 * prefix alone; handle parses the link, rewrites the intent, and on a start failure tries the
 * link's fallback web address.
 */
package urlhandler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.lib.runtime.ui.Renderable;

import logging.Logger;

/**
 * intent: links (an app's screen given as an intent): started as a plain view of their data, with
 * no explicit component; when no app takes it, its browser_fallback_url is opened.
 */
public class ActionUrlHandler extends UrlHandler {

    @Override
    public boolean canHandle(Renderable renderable, String url) {
        return url != null && url.startsWith("intent:");
    }

    @Override
    public boolean handle(Renderable renderable, String url) {
        Intent intent;
        try {
            // A link that Intent.parseUri rejects is logged and left to other handlers by
            // returning false.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            Logger.warn("ActionUrlHandler", "bad intent link " + url);
            return false;
        }
        // With component and selector cleared and the action forced to ACTION_VIEW, only
        // activities resolving a browsable view of the data can receive it, whatever the link
        // named.
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setAction(Intent.ACTION_VIEW);
        // Grant flags carried in the link are removed, so starting it passes no URI read or write
        // access to the receiver.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            renderable.startActivity(intent);
        } catch (Exception e) {
            // The fallback comes from the parsed intent's extras, that is the
            // S.browser_fallback_url part of the link.
            String fallback = intent.getStringExtra("browser_fallback_url");
            if (TextUtils.isEmpty(fallback)) {
                return false;
            }
            Uri fallbackUri = Uri.parse(fallback);
            String scheme = fallbackUri.getScheme();
            // Only http and https fallbacks are opened; any other scheme, or none, ends in false.
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }
            Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, fallbackUri);
            fallbackIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            renderable.startActivity(fallbackIntent);
        }
        // True both when the intent started and when the fallback was opened.
        return true;
    }
}
