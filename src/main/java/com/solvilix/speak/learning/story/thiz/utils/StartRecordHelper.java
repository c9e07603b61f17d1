/*
 * A stateless static helper whose one call stops the player AudioPlayerManager gives for the
 * activity, the same player the dialogue stage plays through.
 */
package com.solvilix.speak.learning.story.thiz.utils;

import android.app.Activity;

import audio.AudioPlayerManager;

/** Before the learner records: the screen's audio stops, so the take hears only the learner. */
public final class StartRecordHelper {

    private StartRecordHelper() {
    }

    public static void handle(Activity activity) {
        AudioPlayerManager.of(activity).getPlayer().stop();
    }
}
