/*
 * Pairs a media Uri, fixed at construction, with a tag. Only subclasses and classes in this
 * package can set the tag, since the field is protected.
 */
package com.solvilix.tools.media;

import android.net.Uri;

/**
 * A piece of media a player plays: where it is, and a tag the caller attaches to it.
 */
public class MediaItem {
    private final Uri uri;
    protected Object tag;

    public MediaItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public Object getTag() {
        return tag;
    }
}
