/*
 * Holds one download's target path and mirror list, made through Builder. The Builder copies the
 * list it is given and turns null into an empty list, which Downloader reports as an error.
 */
package com.solvilix.tools.downloader;

import java.util.ArrayList;
import java.util.List;

/** One file to fetch: where it goes, and the mirrors it is fetched from, tried in order. */
public class DownloadTask {
    private final String path;
    private final List<String> urls;

    private DownloadTask(String path, List<String> urls) {
        this.path = path;
        this.urls = urls;
    }

    public String getPath() {
        return path;
    }

    public List<String> getUrls() {
        return urls;
    }

    public static class Builder {
        private String path;
        /**
         * Starts empty, so a task built without urls has no mirrors to try.
         */
        private List<String> urls = new ArrayList<>();

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * Same as setPath.
         */
        public Builder path(String path) {
            return setPath(path);
        }

        public Builder setUrls(List<String> urls) {
            this.urls = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
            return this;
        }

        /**
         * Same as setUrls.
         */
        public Builder urls(List<String> urls) {
            return setUrls(urls);
        }

        public DownloadTask build() {
            return new DownloadTask(path, urls);
        }
    }
}
