// Stand-in for Realm's RealmList (Realm's runtime does not run on this host; see io.realm.Realm): a list field
// of a stored object, whose listeners hear of each write that changes it.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {

    private final transient ChangeListeners<RealmList<E>> listeners = new ChangeListeners<>(this, null);

    @Override
    public boolean isValid() {
        // Always true here, where Realm's managed list reports false once its Realm is closed.
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        listeners.add(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmList<E>> listener) {
        listeners.remove(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        listeners.remove(listener);
    }
}
