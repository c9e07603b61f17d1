/*
 * Static operations that mirror the three CookieSyncListener events: removing one cookie by name,
 * syncing a cookie list for a domain and clearing a domain. Each takes the listener and the
 * context explicitly and is annotated for worker threads and any process.
 */
package cookie;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.solvilix.lib.runtime.annotations.AnyProcess;

import java.util.List;

public final class CookieSyncer {

    @WorkerThread
    @AnyProcess
    public static void removeCookie(CookieSyncListener listener,
                                    Context context, String name) {
    }

    @WorkerThread
    @AnyProcess
    public static void syncCookies(CookieSyncListener listener,
                                   Context context, @Nullable List<CookieEntry> cookies,
                                   String anyDomain) {
    }

    @WorkerThread
    @AnyProcess
    public static void clearDomainCookies(CookieSyncListener listener,
                                          Context context,
                                          String domain) {
    }

}
