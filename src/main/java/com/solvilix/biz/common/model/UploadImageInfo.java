/*
 * Pairs a gallery picture's uri, fixed at construction, with a selection flag that the picker
 * toggles in place through setSelected, so one object follows one grid cell.
 */
package com.solvilix.biz.common.model;

import android.net.Uri;

/**
 * One picture of the device gallery as a picker grid shows it: its uri and whether it is chosen.
 */
public class UploadImageInfo {

    private final Uri uri;
    private boolean selected;

    public UploadImageInfo(Uri uri, boolean selected) {
        this.uri = uri;
        this.selected = selected;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
