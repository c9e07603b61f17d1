/*
 * Immutable description of one playable item, assembled through a builder. Every source form
 * (asset, local path, file or url) ends up as a string url appended to an ordered list, and empty
 * values are skipped. build copies that list, so the builder can keep changing after building
 * without touching requests already made. Apart from the urls, fields are stored as given, and
 * only tag can change afterwards.
 */
package audio;

import android.text.TextUtils;

import com.solvilix.tools.media.video.subtitle.SubtitleData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One item to play: the urls to try in order, and how to fetch and cache it.
 */
public class AudioRequest {

    /**
     * The builder puts this prefix before an asset path to turn it into a url.
     */
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final List<String> urls;
    private final String name;
    private final String referer;
    private final String cookie;
    private final String mimeType;
    private final String cacheDir;
    private final String cacheKey;
    private final SubtitleData subtitleData;
    private final Object payload;
    /** Set after building: the list row that plays this request (SimulationTaskPointRenderer). */
    private Object tag;

    private AudioRequest(AudioRequestBuilder b) {
        // Copying into an unmodifiable list means callers of getUrls cannot change it, and later
        // edits to the builder do not leak in.
        urls = Collections.unmodifiableList(new ArrayList<>(b.urls));
        name = b.name;
        referer = b.referer;
        cookie = b.cookie;
        mimeType = b.mimeType;
        cacheDir = b.cacheDir;
        cacheKey = b.cacheKey;
        subtitleData = b.subtitleData;
        payload = b.payload;
    }

    public List<String> getUrls() {
        return urls;
    }

    /** The first url, or null when there is none. */
    public String getUrl() {
        return urls.isEmpty() ? null : urls.get(0);
    }

    public String getName() {
        return name;
    }

    public String getReferer() {
        return referer;
    }

    public String getCookie() {
        return cookie;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public SubtitleData getSubtitleData() {
        return subtitleData;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Only name and urls are printed; cookie, referer and the other fields are left out.
        return "AudioRequest{name=" + name + ", urls=" + urls + '}';
    }

    public static class AudioRequestBuilder {
        private final List<String> urls = new ArrayList<>();
        private String name;
        private String referer;
        private String cookie;
        private String mimeType;
        private String cacheDir;
        private String cacheKey;
        private SubtitleData subtitleData;
        private Object payload;

        /** Adds a url to try after the ones added before. */
        public AudioRequestBuilder url(String url) {
            // Null and empty strings are skipped, so every stored url is non-empty and getUrl
            // returns null only when the list is empty.
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
            return this;
        }

        public AudioRequestBuilder setUrl(String url) {
            return url(url);
        }

        public AudioRequestBuilder setUrls(String... urls) {
            // Replaces rather than appends: earlier urls are dropped, and a null array leaves the
            // list empty.
            this.urls.clear();
            if (urls != null) {
                for (String url : Arrays.asList(urls)) {
                    url(url);
                }
            }
            return this;
        }

        public AudioRequestBuilder setUrls(List<String> urls) {
            // A null list becomes a null array, which just clears the urls.
            return setUrls(urls == null ? null : urls.toArray(new String[0]));
        }

        /** A file bundled in the app's assets. */
        public AudioRequestBuilder asset(String assetPath) {
            return url(ASSET_PREFIX + assetPath);
        }

        public AudioRequestBuilder assetPath(String assetPath) {
            return asset(assetPath);
        }

        public AudioRequestBuilder resource(String assetPath) {
            return asset(assetPath);
        }

        /** A local file, or a url when the path has a scheme. */
        public AudioRequestBuilder path(String path) {
            if (TextUtils.isEmpty(path) || path.contains("://")) {
                return url(path);
            }
            return url(android.net.Uri.fromFile(new File(path)).toString());
        }

        public AudioRequestBuilder setPath(String path) {
            return path.startsWith("/") || path.contains("://") ? path(path) : asset(path);
        }

        public AudioRequestBuilder filePath(String path) {
            return path(path);
        }

        public AudioRequestBuilder localFile(File file) {
            return path(file.getAbsolutePath());
        }

        public AudioRequestBuilder setFile(File file) {
            return localFile(file);
        }

        public AudioRequestBuilder name(String name) {
            this.name = name;
            return this;
        }

        public AudioRequestBuilder referer(String referer) {
            this.referer = referer;
            return this;
        }

        public AudioRequestBuilder cookie(String cookie) {
            this.cookie = cookie;
            return this;
        }

        public AudioRequestBuilder mimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /** Caches what is played under dir, keyed by key. */
        public AudioRequestBuilder cacheFile(String dir, String key) {
            // Both values are stored as given; nothing here checks or creates the directory.
            this.cacheDir = dir;
            this.cacheKey = key;
            return this;
        }

        public AudioRequestBuilder subtitle(SubtitleData subtitleData) {
            this.subtitleData = subtitleData;
            return this;
        }

        public AudioRequestBuilder payload(Object payload) {
            this.payload = payload;
            return this;
        }

        public AudioRequest build() {
            return new AudioRequest(this);
        }
    }

    /** The same builder under its other name. */
    public static class Builder extends AudioRequestBuilder {
    }
}
