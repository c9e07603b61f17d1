/*
 * Creates one StandaloneDatabaseProvider on first use and hands the same one to all callers;
 * release closes it but keeps it cached.
 */
package session;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.StandaloneDatabaseProvider;

/**
 * The cache database the players share; a released player closes it and the next use reopens it.
 */
public final class AudioSessions {

    private static volatile StandaloneDatabaseProvider database;

    private AudioSessions() {
    }

    public static DatabaseProvider database(Context context) {
        if (database == null) {
            // Built on the application context so the cached provider does not keep an activity
            // alive.
            database = new StandaloneDatabaseProvider(context.getApplicationContext());
        }
        return database;
    }

    public static void release() {
        StandaloneDatabaseProvider db = database;
        if (db != null) {
            // The field keeps this provider after close; the next database read or write on it
            // reopens the database.
            db.close();
        }
    }
}
