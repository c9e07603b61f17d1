/*
 * Describes what a player should load: urls, a local path, request headers, an extra object and an
 * optional subtitle track, taken from a Builder when built. The fields are final, but headers,
 * extra and the url list are held as the Builder had them. getUrls therefore returns whatever list
 * the last url call stored.
 */
package com.solvilix.tools.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What a player plays: the mirrors of one online file or a local path, with request headers and a
 * caller's extra.
 */
public class PlaybackSource {
    /**
     * Never null: the Builder starts with an empty list and maps a null url or list to one.
     */
    private final List<String> urls;
    private final String path;
    private final Map<String, String> headers;
    private final Object extra;
    private final com.solvilix.tools.media.widget.subtitle.SubtitleTrack subtitle;

    private PlaybackSource(Builder builder) {
        this.subtitle = builder.subtitle;
        this.urls = builder.urls;
        this.path = builder.path;
        this.headers = builder.headers;
        this.extra = builder.extra;
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Object getExtra() {
        return extra;
    }

    public com.solvilix.tools.media.widget.subtitle.SubtitleTrack getSubtitle() {
        return subtitle;
    }

    public static class Builder {
        /**
         * emptyList and singletonList cannot be changed; only the list form of url stores a
         * modifiable copy.
         */
        private List<String> urls = Collections.emptyList();
        private String path;
        private Map<String, String> headers;
        private Object extra;
        private com.solvilix.tools.media.widget.subtitle.SubtitleTrack subtitle;

        /**
         * Stores the file's absolute path, as path() does; the file's existence is not checked.
         */
        public Builder setVideoFile(java.io.File file) {
            return path(file.getAbsolutePath());
        }

        public Builder setSubtitle(com.solvilix.tools.media.widget.subtitle.SubtitleTrack subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder url(String url) {
            // Each url call replaces the whole list rather than adding to it.
            this.urls = url == null ? Collections.<String>emptyList() : Collections.singletonList(url);
            return this;
        }

        public Builder url(List<String> urls) {
            // Copied, so later changes to the caller's list don't reach the source.
            this.urls = urls == null ? Collections.<String>emptyList() : new ArrayList<>(urls);
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        /**
         * Kept as given, without a copy.
         */
        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder extra(Object extra) {
            this.extra = extra;
            return this;
        }

        public PlaybackSource build() {
            return new PlaybackSource(this);
        }
    }
}
