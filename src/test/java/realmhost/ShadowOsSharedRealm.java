package realmhost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * With ShadowRealmCore, the host's stand-in for a device's native loader: the two native entries
 * that Realm.init reaches while the library loads (the shared realm's finalizer and its temporary
 * folder) do nothing here. Opening a Realm still needs the native library (OsRealmConfig) and
 * fails on this host.
 */
@Implements(className = "io.realm.internal.OsSharedRealm", isInAndroidSdk = false)
public class ShadowOsSharedRealm {

    @Implementation
    protected static long nativeGetFinalizerPtr() {
        return 0;
    }

    @Implementation
    protected static void nativeInit(String temporaryDirectoryPath) {
    }
}
