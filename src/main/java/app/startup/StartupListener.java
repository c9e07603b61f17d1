package app.startup;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.solvilix.lib.runtime.annotations.AnyProcess;

public interface StartupListener {
    /**
     * Note: This method should not be called on the main thread.
     */
    @WorkerThread
    @AnyProcess
    void onStartup(Context context, String currentProcess);
}
