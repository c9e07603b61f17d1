/*
 * Opens a Realm for a configuration; every call gives the caller an instance it must close.
 */
package db;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** Opens a Realm of the given configuration; the caller closes it. */
public final class RealmProvider {

    private RealmProvider() {
    }

    public static Realm getRealm(RealmConfiguration configuration) {
        return Realm.getInstance(configuration);
    }
}
