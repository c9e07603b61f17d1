// Stand-in for Realm's RealmChangeListener (Realm's runtime does not run on this host; see io.realm.Realm).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
