// Stand-in for Realm's OrderedRealmCollectionChangeListener (Realm's runtime does not run on this host; see
// io.realm.Realm). The change set is null for the first load of an async query and when rows moved.
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
