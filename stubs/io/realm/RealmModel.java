// Stand-in for Realm's RealmModel (Realm's runtime does not run on this host; see io.realm.Realm).
package io.realm;

public interface RealmModel {
}
