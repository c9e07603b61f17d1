/*
 * Immutable once built: build copies the Builder's four fields and checks nothing, so an unset url
 * or path stays null and type and status stay 0. Downloader reads only url and path.
 */
package com.solvilix.speak.misc.download.core;

/**
 * One file to download: its url, priority type, status and the local path it is saved to.
 */
public class DownloadTask {
    private final String url;
    private final int type;
    private final int status;
    private final String path;

    private DownloadTask(Builder builder) {
        url = builder.url;
        type = builder.type;
        status = builder.status;
        path = builder.path;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getPath() {
        return path;
    }

    /**
     * One builder can make several tasks, each built from the values set at that moment.
     */
    public static class Builder {
        private String url;
        private int type;
        private int status;
        private String path;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
