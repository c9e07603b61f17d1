/*
 * Playable local audio item: a Uri with a duration, an index and an inherited tag, built through a
 * Builder that reads the duration from the audio's metadata. AudioPlayer sums these durations into
 * its queue total, so the fallback values below feed into that total.
 */
package com.solvilix.tools.media.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.solvilix.tools.media.MediaItem;

import java.io.File;

public class LocalAudioItem extends MediaItem {
    private int duration;
    private int index;

    public LocalAudioItem(Uri uri, int duration) {
        super(uri);
        this.duration = 0;
        this.duration = duration;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public static class Builder {
        private Object mTag;
        private Uri mUri;
        private int mDuration;
        private int mIndex = 0;

        public Builder() {
        }

        /**
         * Points the Uri at the app's bundled assets and reads metadata key 9 as the duration
         * through the asset's file descriptor range; any failure, such as a missing asset or
         * unparsable value, sets the duration to 1 rather than 0.
         */
        public LocalAudioItem.Builder assets(Context context, String path) {
            this.mUri = Uri.parse("file:///android_asset/" + path);

            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                AssetFileDescriptor afd = context.getAssets().openFd(path);
                retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                this.mDuration = Integer.parseInt(retriever.extractMetadata(9));
            } catch (Exception e) {
                this.mDuration = 1;
            }

            return this;
        }

        /**
         * Same duration lookup for a file on disk, but here any failure leaves the duration at 0,
         * so such an item adds nothing to a queue total; e.g. an item of 3000 plus an unreadable
         * one sum to 3000.
         */
        public LocalAudioItem.Builder file(String path) {
            this.mUri = Uri.fromFile(new File(path));

            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                this.mDuration = Integer.parseInt(retriever.extractMetadata(9));
            } catch (Exception e) {
                this.mDuration = 0;
            }

            return this;
        }

        public LocalAudioItem.Builder index(int index) {
            this.mIndex = index;
            return this;
        }

        public LocalAudioItem.Builder tag(Object tag) {
            this.mTag = tag;
            return this;
        }

        /**
         * Index and tag are written straight onto the new item; a builder with no assets or file
         * call yields a null Uri and duration 0.
         */
        public LocalAudioItem build() {
            LocalAudioItem item = new LocalAudioItem(this.mUri, this.mDuration);
            item.index = this.mIndex;
            item.tag = this.mTag;
            return item;
        }
    }
}
