/*
 * Receives named events with a context; marked for worker threads and any process.
 */
package events;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.solvilix.lib.runtime.annotations.AnyProcess;

public interface EventListener {

    @AnyProcess
    @WorkerThread
    void onEvent(Context context, String eventName);
}
