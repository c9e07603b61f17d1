/*
 * Static hub that holds one CookieProvider and a list of CookieSyncListeners, and fans cookie
 * events out to them. notifyCookiesSynced pulls the current cookies from the provider and hands
 * the same list to each listener, while the removal and reset notices forward only a name or a
 * domain. setProvider must run before a sync notice can reach any listener.
 */
package cookie;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

public class CookieRegistry {

    private static CookieProvider provider;
    /**
     * Listeners are kept in registration order; adding one twice makes it receive each event
     * twice.
     */
    private static final List<CookieSyncListener> listeners = new ArrayList<>();

    @Nullable
    public static List<CookieEntry> getCookies() {
        return provider == null ? null : provider.getCookies();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static CookieSyncTarget getDefaultHandler() {
        return null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void notifyCookiesSynced(Context context, String anyDomain) {
        List<CookieEntry> cookies = getCookies();
        // With no provider, or a provider that returns null, no listener is notified.
        if (cookies == null) return;

        for (CookieSyncListener listener : listeners) {
            try {
                listener.onCookiesSynced(context, cookies, anyDomain);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void notifyCookieRemoved(Context context, String name) {
        for (CookieSyncListener listener : listeners) {
            try {
                listener.onCookieRemoved(context, name);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void notifyCookiesReset(Context context, String domain) {
        for (CookieSyncListener listener : listeners) {
            try {
                listener.onCookiesReset(context, domain);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void addListener(CookieSyncListener listener) {
        listeners.add(listener);
    }

    public interface CookieProvider {
        List<CookieEntry> getCookies();
    }

    public interface CookieSyncTarget {
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void setProvider(CookieProvider provider) {
        CookieRegistry.provider = provider;
    }

}
