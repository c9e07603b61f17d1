package realmhost;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's stand-in for a device's native loader: Realm's native core (realm-jni) is built for
 * Android devices and loads on no JVM, so on Robolectric Realm's library load does nothing.
 * Realm calls that read or write a Realm still need that library and fail here.
 */
@Implements(className = "io.realm.internal.RealmCore", isInAndroidSdk = false)
public class ShadowRealmCore {

    @Implementation
    protected static void loadLibrary(Context context) {
    }
}
