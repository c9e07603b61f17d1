// Stand-in for Realm (io.realm:realm-android-library). Realm's runtime is its native core, built for Android
// devices, plus proxy classes its build plug-ins generate; neither runs on this host. This keeps each Realm file's
// objects in memory for the life of the process: queries filter and sort the stored objects by their fields,
// writes take effect when a transaction ends, and change listeners are called on the looper of the thread that
// added them (at once when the write is on that thread). No rollback: a transaction that throws keeps what it wrote before it threw.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;

public class Realm implements Closeable {

    static File directory;

    final MemoryDatabase database;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        database = MemoryDatabase.at(configuration.getPath());
    }

    /** A process starts: the Realm files it had in memory are gone. */
    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
        MemoryDatabase.reset();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call gives a new Realm here, and close affects only that object; Realm reuses one
        // instance per thread and configuration and counts references.
        return new Realm(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        try {
            transaction.execute(this);
        } finally {
            database.commit();
        }
    }

    /** Runs the transaction from this thread's looper after the caller returns (at once on a thread without one). */
    public void executeTransactionAsync(final Transaction transaction) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            executeTransaction(transaction);
            return;
        }
        // Realm runs an async transaction on a background thread; this stub runs it later on the
        // caller's own looper thread.
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                executeTransaction(transaction);
            }
        });
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        // Realm throws IllegalStateException when this runs outside a write transaction; this stub
        // checks for none.
        if (database.find(clazz, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = MemoryDatabase.newInstance(clazz);
        MemoryDatabase.write(MemoryDatabase.primaryKey(clazz), object, primaryKeyValue);
        database.insert(object);
        return object;
    }

    /** A stored object of the same primary key takes the given object's values; otherwise the object is stored. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        Object key = MemoryDatabase.read(MemoryDatabase.primaryKey(object.getClass()), object);
        @SuppressWarnings("unchecked")
        E stored = (E) database.find(object.getClass(), key);
        if (stored == null) {
            // Realm stores and returns a copy, while here the given object itself becomes the
            // stored row.
            database.insert(object);
            return object;
        }
        MemoryDatabase.copyFields(object, stored);
        database.changed();
        return stored;
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
