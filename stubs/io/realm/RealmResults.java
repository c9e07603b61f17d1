// Stand-in for Realm's RealmResults (Realm's runtime does not run on this host; see io.realm.Realm): the live
// rows of a query, run again after each write; an iterator walks the rows as they were when it began. An async
// query's rows come in from the looper, and its listeners hear of that first load.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private final ChangeListeners<RealmResults<E>> listeners;
    private boolean loaded;
    private List<E> rows = Collections.emptyList();
    private long version = -1;

    RealmResults(Realm realm, RealmQuery<E> query, boolean async) {
        this.realm = realm;
        this.query = query;
        listeners = new ChangeListeners<>(this, realm);
        Looper looper = Looper.myLooper();
        // An async query on a thread with no looper just loads at once here, whereas Realm throws
        // IllegalStateException because async queries need a looper thread.
        if (!async || looper == null) {
            loaded = true;
            return;
        }
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listeners.deliverLoaded();
            }
        });
    }

    private synchronized List<E> rows() {
        if (!loaded) {
            return Collections.emptyList();
        }
        long now = realm.database.version();
        if (now != version) {
            rows = query.evaluate();
            version = now;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean deleteAllFromRealm() {
        // Nothing here checks for an open write transaction, unlike Realm, which throws
        // IllegalStateException when this runs outside one.
        List<E> gone = new ArrayList<>(rows());
        realm.database.delete(gone);
        return !gone.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.removeAll();
    }
}
