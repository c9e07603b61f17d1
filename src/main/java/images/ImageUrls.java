/*
 * resolveUrl hands every address to urls.ImageUrls.resolve; pickUrl skips null and empty entries
 * and resolves the first one that remains.
 */
package images;

import android.text.TextUtils;

import java.util.List;

/** Image addresses as the lesson data gives them. */
public final class ImageUrls {

    private ImageUrls() {
    }

    /** An address to load: a scheme-relative one ("//host/...") gets https. */
    public static String resolveUrl(String url) {
        return urls.ImageUrls.resolve(url);
    }

    /** The first address of the list that is not empty (null when there is none). */
    public static String pickUrl(List<String> urls) {
        // [null, "", x] resolves and returns x; a null list, or one holding only empty entries,
        // returns null.
        if (urls != null) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    return resolveUrl(url);
                }
            }
        }
        return null;
    }
}
