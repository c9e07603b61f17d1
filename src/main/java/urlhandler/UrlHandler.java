/*
 * Base of a chain of link handlers: subclasses supply the match test and the action, and
 * handleLink joins them; openLink is the same call.
 */
package urlhandler;

import com.solvilix.lib.runtime.ui.Renderable;

/**
 * One kind of link the app opens itself (WebLinkHandler asks each in turn): canHandle tells
 * whether the link is its kind, handle acts on it.
 */
public abstract class UrlHandler {

    public abstract boolean canHandle(Renderable renderable, String url);

    public abstract boolean handle(Renderable renderable, String url);

    /** Acts on the link when it is this handler's kind; false leaves it to the next one. */
    public boolean handleLink(Renderable renderable, String url) {
        // The && skips handle whenever canHandle is false, so handle only ever sees links of its
        // own kind.
        return canHandle(renderable, url) && handle(renderable, url);
    }

    public boolean openLink(Renderable renderable, String url) {
        return handleLink(renderable, url);
    }
}
