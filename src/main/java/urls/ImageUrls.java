/*
 * Only a leading "//" is changed; null, relative paths and addresses that already have a scheme
 * pass through untouched.
 */
package urls;

/**
 * Image addresses from the server, made loadable.
 */
public final class ImageUrls {

    private ImageUrls() {
    }

    /** A scheme-relative address ("//host/path") gets https; others are kept as they are. */
    public static String resolve(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
