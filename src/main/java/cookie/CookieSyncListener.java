/*
 * Callbacks that CookieRegistry invokes for a cookie sync with the current list, for removal of
 * one named cookie and for a reset of one domain; each is annotated for worker threads and any
 * process.
 */
package cookie;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.solvilix.lib.runtime.annotations.AnyProcess;

import java.util.List;

public interface CookieSyncListener {

    @WorkerThread
    @AnyProcess
    void onCookiesSynced(Context context, @Nullable List<CookieEntry> cookies,
                         String anyDomain);

    @WorkerThread
    @AnyProcess
    void onCookieRemoved(Context context, String name);

    @WorkerThread
    @AnyProcess
    void onCookiesReset(Context context, String domain);
}
