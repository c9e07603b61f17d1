/*
 * Holds a static list of startup listeners and calls each one in registration order when dispatch
 * runs, passing the context and the process name.
 */
package app.startup;

import android.content.Context;

import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

public class StartupDispatcher {
    /**
     * Duplicates are allowed: a listener added twice is called twice per dispatch.
     */
    private static final List<StartupListener> listeners = new ArrayList<>();

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void dispatch(Context context, String currentProcess) {
        for (StartupListener listener : listeners) {
            listener.onStartup(context, currentProcess);
        }
    }

    public static void addListener(StartupListener listener) {
        listeners.add(listener);
    }
}
