/*
 * Wraps one Uri, fixed at construction and read through a getter; the event carries nothing else.
 */
package com.solvilix.biz.misc.event;

import android.net.Uri;

/**
 * Posted on the event bus when a picture was picked for the page or cropped in the gallery picker;
 * its uri points at a local file.
 */
public class PictureSelectedEvent {

    private final Uri uri;

    public PictureSelectedEvent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
