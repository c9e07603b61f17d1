// Stand-in for Realm's RealmObject (Realm's runtime does not run on this host; see io.realm.Realm): the base of
// the stored model classes; their fields are read and written directly.
package io.realm;

/**
 * Unlike Realm's RealmObject, this base declares no methods, such as isValid.
 */
public abstract class RealmObject implements RealmModel {
}
