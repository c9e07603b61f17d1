/*
 * The field holds the very array object that R holds, not a copy, so R's attribute indexes apply
 * to it unchanged.
 */
package res;

import com.solvilix.speak.R;

/**
 * The media widgets' attribute arrays.
 */
public final class MediaStyleable {

    /** showDuration, showPosition. */
    public static final int[] tools_media_TimelineIndicator = R.styleable.tools_media_TimelineIndicator;

    private MediaStyleable() {
    }
}
