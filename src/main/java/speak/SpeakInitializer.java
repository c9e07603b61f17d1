/*
 * One static entry point that hands the Application to MediaPlayerFactory.setup. Call it once,
 * early in start-up, before any player is created.
 */
package speak;

import android.app.Application;

import com.solvilix.speak.common.MediaPlayerFactory;

/**
 * The speak module's app-wide set-up: its players take the app's user agent from the start, not
 * only once the home screen has opened.
 */
public final class SpeakInitializer {

    private SpeakInitializer() {
    }

    public static void init(Application application) {
        MediaPlayerFactory.setup(application);
    }
}
