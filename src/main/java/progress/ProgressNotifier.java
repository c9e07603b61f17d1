/*
 * A process-wide singleton that posts a fresh, empty ProgressChanged to the bus on each call.
 * Subscribers learn only that something changed, not what, so they must reload the progress they
 * show.
 */
package progress;

import event.bus.BusUtils;

/**
 * Tells the app that the user's learning progress changed (a practice result was saved), as a
 * ProgressChanged event on the app's bus, for screens that show progress to refresh.
 */
public final class ProgressNotifier {

    /** The event the bus carries. */
    public static final class ProgressChanged {
    }

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final ProgressNotifier INSTANCE = new ProgressNotifier();

    private ProgressNotifier() {
    }

    public static ProgressNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyProgressChanged() {
        BusUtils.post(new ProgressChanged());
    }
}
