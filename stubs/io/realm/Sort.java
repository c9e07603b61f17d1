// Stand-in for Realm's Sort (Realm's runtime does not run on this host; see io.realm.Realm).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
