/*
 * Receives cues from a player so a subtitle display can show or clear them.
 */
package com.solvilix.tools.media.widget.subtitle;

/**
 * Shows the cue a player has reached.
 */
public interface SubtitleController {

    void show(SubtitleCue cue);

    void setCue(SubtitleCue cue);

    void clear();
}
