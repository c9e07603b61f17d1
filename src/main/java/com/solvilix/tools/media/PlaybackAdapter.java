package com.solvilix.tools.media;

/** A player callback that a caller overrides only in part. */
public class PlaybackAdapter extends PlayerCallback {
}
