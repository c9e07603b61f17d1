/*
 * Holds only a listener interface, and its private constructor prevents instances. The methods
 * come in start and stop pairs for three actions: original audio, recording and playback of the
 * recording.
 */
package com.solvilix.speak.learning.story.thiz.widget;

/** The taps on the consolidation page's record controls (bottomcontrol.BottomWidgetController). */
public final class BottomWidgetCallbacks {

    private BottomWidgetCallbacks() {
    }

    public interface Listener {
        void onOriginalPlayClicked();

        void onOriginalStopClicked();

        void onRecordStartClicked();

        void onRecordStopClicked();

        void onRecordPlayClicked();

        void onRecordPlayStopClicked();
    }
}
