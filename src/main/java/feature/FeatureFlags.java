/*
 * Static holder filled at startup: init and setCallback store the application and the change
 * callback, each later call replacing the earlier value, and nothing here reads them back.
 */
package feature;

import android.app.Application;

/**
 * The main process's feature switches: set up once with the application, with a callback that is
 * told of switch changes (its methods all have defaults; the app's takes none of them).
 */
public final class FeatureFlags {

    private static Application application;
    private static Callback callback;

    private FeatureFlags() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public interface Callback {
    }
}
