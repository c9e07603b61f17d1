/*
 * Describes audio still to be fetched: a list of source URLs, the local path to save it to, and a
 * tag. AudioPlayer downloads from those URLs to that path, then plays the saved file as a
 * LocalAudioItem carrying the same tag.
 */
package com.solvilix.tools.media.audio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnlineAudioItem {
    private String path;
    private List<String> uri;
    private Object tag;

    private OnlineAudioItem(String path, List<String> uri) {
        this.uri = new ArrayList();
        this.path = path;
        this.uri = uri;
    }

    public List<String> getUri() {
        return this.uri;
    }

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getPath() {
        return this.path;
    }

    public static class Builder {
        private String mPath;
        private List<String> mUri;
        private Object mTag;

        public Builder() {
            this.mUri = new ArrayList();
        }

        /**
         * Wraps one URL in a single-element list; a later uri call replaces the list rather than
         * adding to it, and a passed list is stored as given.
         */
        public OnlineAudioItem.Builder uri(String uri) {
            List<String> temp = new ArrayList();
            temp.add(uri);
            return this.uri(temp);
        }

        public OnlineAudioItem.Builder uri(List<String> uri) {
            this.mUri = uri;
            return this;
        }

        public OnlineAudioItem.Builder tag(Object tag) {
            this.mTag = tag;
            return this;
        }

        public OnlineAudioItem.Builder path(String path) {
            this.mPath = path;
            return this;
        }

        /**
         * Joins directory and file name into an absolute path, e.g. "/data/audio" and "a.mp3" give
         * "/data/audio/a.mp3".
         */
        public OnlineAudioItem.Builder path(String path, String name) {
            return this.path(new File(path), name);
        }

        public OnlineAudioItem.Builder path(File path, String name) {
            return this.path((new File(path, name)).getAbsolutePath());
        }

        /**
         * Without a path call the item's path is null; without a uri call its URL list is empty.
         */
        public OnlineAudioItem build() {
            OnlineAudioItem item = new OnlineAudioItem(this.mPath, this.mUri);
            item.tag = this.mTag;
            return item;
        }
    }
}
