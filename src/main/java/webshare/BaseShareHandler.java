/*
 * Base of the share handlers that route links. matchesUrl and handleUrl, which the base type
 * calls, forward to the subclass's matches and handle. The listener is handed up as the base's
 * error callback and is also kept in a public field, next to the page and the share host.
 */
package webshare;

import android.graphics.Bitmap;
import android.net.Uri;

import com.solvilix.biz.common.BizActivity;

import java.util.Locale;

import share.ShareHost;

/**
 * A share handler of the QQ links, on the handler list of {@link WebShareHandler}: it says whether
 * a link is its own ({@link #matches}) and runs it ({@link #handle}); a share that can't go ahead
 * is told to its {@link Listener}.
 */
public abstract class BaseShareHandler extends pe.BaseShareHandler {

    /** Told when a share can't go ahead. */
    public interface Listener {
        void onError(int code, String msg);
    }

    /** The same page, share host and listener as the base's, open to the handlers' callbacks. */
    public final BizActivity activity;
    public final ShareHost shareHost;
    public final Listener listener;

    public BaseShareHandler(BizActivity activity, ShareHost host, Listener listener) {
        // The bound method reference throws a NullPointerException right here if listener is null,
        // so a listener is required.
        super(activity, host, listener::onError);
        this.activity = activity;
        this.shareHost = host;
        this.listener = listener;
    }

    /**
     * The format an image is uploaded in, from its address: png and webp keep theirs (a data url's
     * type or the file's extension), anything else goes as jpeg.
     */
    protected static Bitmap.CompressFormat getCompressFormat(String url) {
        // Lowercasing makes ".PNG" and ".png" count the same; a null url becomes "" and ends as
        // JPEG.
        String s = url == null ? "" : url.toLowerCase(Locale.ROOT);
        // A data url has no file path, so only its declared type is checked. String.valueOf turns
        // a null path into "null", which matches neither extension. For "photo.WEBP?x=1" the path
        // is "photo.webp" and the result is WEBP.
        String path = s.startsWith("data:") ? "" : String.valueOf(Uri.parse(s).getPath());
        if (s.startsWith("data:image/png") || path.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        }
        if (s.startsWith("data:image/webp") || path.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    public abstract boolean matches(String url);

    public abstract boolean handle(String url);

    @Override
    public boolean matchesUrl(String url) {
        return matches(url);
    }

    @Override
    public boolean handleUrl(String url) {
        return handle(url);
    }
}
