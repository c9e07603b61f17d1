/*
 * Wraps one AudioRequest and steps through its list of URLs one at a time, starting before the
 * first entry. It passes through the request's referer, getUrl, cookie, name and subtitle lookup,
 * and carries a cache flag that the player sets for each attempt.
 */
package app.media.exo;

import androidx.annotation.RestrictTo;

import com.solvilix.tools.media.widget.subtitle.SubtitleCue;
import com.solvilix.tools.media.video.subtitle.SubtitleData;

import audio.AudioRequest;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class UrlCursor {
    private final AudioRequest mediaItem;
    /**
     * Starts at -1 so that the first nextUrl call lands on index 0.
     */
    private int urlIndex = -1;
    private boolean cacheEnabled = false;

    public UrlCursor(AudioRequest mediaItem) {
        this.mediaItem = mediaItem;
    }

    public String getReferer() {
        return mediaItem.getReferer();
    }

    public SubtitleCue getSubtitleCue(long clock) {
        SubtitleData subtitleData = mediaItem.getSubtitleData();
        if (subtitleData == null) {
            return null;
        }

        return subtitleData.get(clock);
    }

    public AudioRequest getItem() {
        return mediaItem;
    }

    public String getUrl() {
        return mediaItem.getUrl();
    }

    public String getCookie() {
        return mediaItem.getCookie();
    }

    public String getItemName() {
        return mediaItem.getName();
    }

    public boolean hasNextUrl() {
        int newPosition = urlIndex + 1;
        // With 2 URLs and urlIndex 1, newPosition is 2 and the check fails, so the cursor is
        // exhausted.
        return newPosition >= 0 && newPosition < mediaItem.getUrls().size();
    }

    private String getUrlAt(int index) {
        if (index >= 0 && index < mediaItem.getUrls().size()) {
            return mediaItem.getUrls().get(index);
        }

        return null;
    }

    public String nextUrl() {
        // The index advances even past the end; getUrlAt then yields null, so calling this after
        // hasNextUrl is false returns null.
        ++urlIndex;
        return getUrlAt(urlIndex);
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
}
