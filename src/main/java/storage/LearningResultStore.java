/*
 * Singleton around Realm. getRealmConfig gives each user id a separately named Realm file, and
 * save writes a LearningResult into whichever Realm the caller opened. The caller owns that Realm,
 * including closing it.
 */
package storage;

import com.solvilix.speak.common.model.LearningResult;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** The learning results of one user, in that user's own Realm file. */
public class LearningResultStore {

    private static final LearningResultStore INSTANCE = new LearningResultStore();

    public static LearningResultStore getInstance() {
        return INSTANCE;
    }

    public static RealmConfiguration getRealmConfig(String userId) {
        // Queries and writes are allowed on the UI thread, so Realm does not throw when callers
        // use it from the main thread.
        return new RealmConfiguration.Builder()
                .name("db_user_learning_result_" + userId)
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .build();
    }

    /** A result of a sentence already stored replaces it (the sentence id is the key). */
    public void save(Realm realm, final LearningResult result) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                // copyToRealmOrUpdate relies on a primary key to find the stored row. An exception
                // inside executeTransaction cancels the whole write.
                r.copyToRealmOrUpdate(result);
            }
        });
    }
}
