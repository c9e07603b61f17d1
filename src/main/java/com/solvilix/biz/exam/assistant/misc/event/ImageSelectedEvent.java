/*
 * Event object carrying the chosen picture's Uri, fixed when the event is made.
 */
package com.solvilix.biz.exam.assistant.misc.event;

import android.net.Uri;

/** Posted when the user chose a picture or took a photo. */
public class ImageSelectedEvent {
    public final Uri uri;

    public ImageSelectedEvent(Uri uri) {
        this.uri = uri;
    }
}
