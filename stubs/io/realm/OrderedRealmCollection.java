// Stand-in for Realm's OrderedRealmCollection (Realm's runtime does not run on this host; see io.realm.Realm).
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    boolean isValid();
}
