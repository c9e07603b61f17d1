// Part of the Realm stand-in (see io.realm.Realm): the change listeners of one collection. After each write the
// collection's rows are compared with those its listeners last saw; a difference is told on the looper of the
// thread that added the first listener (at once when the write is on that thread), with the rows deleted,
// inserted and changed (no change set when rows moved).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

final class ChangeListeners<C extends List<?>> {

    private final C owner;
    private final Realm realm;
    private final List<Object> listeners = new ArrayList<>();
    private Handler handler;
    private List<Object> seen = Collections.emptyList();
    private int[] seenPrints = new int[0];

    /** realm: the Realm of query results (their listeners stop with it), null for a list. */
    ChangeListeners(C owner, Realm realm) {
        this.owner = owner;
        this.realm = realm;
    }

    private MemoryDatabase database() {
        return realm == null ? null : realm.database;
    }

    synchronized void add(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (listeners.isEmpty()) {
            Looper looper = Looper.myLooper();
            // On a thread without a looper this stub delivers on the main looper, where Realm
            // throws IllegalStateException when a listener is added there.
            handler = new Handler(looper != null ? looper : Looper.getMainLooper());
            seen = new ArrayList<>(owner);
            seenPrints = prints(seen);
            MemoryDatabase.listen(database(), this, true);
        }
        listeners.add(listener);
    }

    synchronized void remove(Object listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            MemoryDatabase.listen(database(), this, false);
        }
    }

    synchronized void removeAll() {
        listeners.clear();
        MemoryDatabase.listen(database(), this, false);
    }

    /** After a write: tells the listeners when the rows, or a value of one, differ from what they last saw. */
    synchronized void deliverIfChanged() {
        if (realm != null && realm.isClosed()) {
            return;
        }
        List<Object> rows = new ArrayList<>(owner);
        int[] prints = prints(rows);
        if (sameRows(seen, rows) && Arrays.equals(seenPrints, prints)) {
            return;
        }
        OrderedCollectionChangeSet changeSet = changeSet(rows, prints);
        seen = rows;
        seenPrints = prints;
        post(changeSet);
    }

    /** The first load of an async query: listeners hear of it with no change set. */
    synchronized void deliverLoaded() {
        seen = new ArrayList<>(owner);
        seenPrints = prints(seen);
        if (!listeners.isEmpty()) {
            post(null);
        }
    }

    @SuppressWarnings("unchecked")
    private void post(final OrderedCollectionChangeSet changeSet) {
        final List<Object> called = new ArrayList<>(listeners);
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                for (Object listener : called) {
                    synchronized (ChangeListeners.this) {
                        if (!listeners.contains(listener)) {
                            continue;
                        }
                    }
                    if (listener instanceof RealmChangeListener) {
                        ((RealmChangeListener<C>) listener).onChange(owner);
                    } else {
                        ((OrderedRealmCollectionChangeListener<C>) listener).onChange(owner, changeSet);
                    }
                }
            }
        };
        if (Looper.myLooper() == handler.getLooper()) {
            delivery.run();
        } else {
            handler.post(delivery);
        }
    }

    private static int[] prints(List<Object> rows) {
        int[] prints = new int[rows.size()];
        for (int i = 0; i < prints.length; i++) {
            prints[i] = MemoryDatabase.fingerprint(rows.get(i));
        }
        return prints;
    }

    private static boolean sameRows(List<Object> a, List<Object> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }

    private OrderedCollectionChangeSet changeSet(List<Object> rows, int[] prints) {
        Map<Object, Integer> before = index(seen);
        Map<Object, Integer> after = index(rows);
        if (before == null || after == null) {
            return null;
        }
        List<Object> keptBefore = new ArrayList<>();
        List<Integer> deletions = new ArrayList<>();
        for (int i = 0; i < seen.size(); i++) {
            if (after.containsKey(seen.get(i))) {
                keptBefore.add(seen.get(i));
            } else {
                deletions.add(i);
            }
        }
        List<Object> keptAfter = new ArrayList<>();
        List<Integer> insertions = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            Integer old = before.get(rows.get(i));
            if (old == null) {
                insertions.add(i);
            } else {
                keptAfter.add(rows.get(i));
                if (seenPrints[old] != prints[i]) {
                    changes.add(i);
                }
            }
        }
        if (!sameRows(keptBefore, keptAfter)) {
            return null;
        }
        final OrderedCollectionChangeSet.Range[] deleted = ranges(deletions);
        final OrderedCollectionChangeSet.Range[] inserted = ranges(insertions);
        final OrderedCollectionChangeSet.Range[] changed = ranges(changes);
        return new OrderedCollectionChangeSet() {
            @Override
            public Range[] getDeletionRanges() {
                return deleted;
            }

            @Override
            public Range[] getInsertionRanges() {
                return inserted;
            }

            @Override
            public Range[] getChangeRanges() {
                return changed;
            }
        };
    }

    /** Each row's index, or null when a row stands twice. */
    private static Map<Object, Integer> index(List<Object> rows) {
        Map<Object, Integer> index = new IdentityHashMap<>();
        for (int i = 0; i < rows.size(); i++) {
            if (index.put(rows.get(i), i) != null) {
                return null;
            }
        }
        return index;
    }

    private static OrderedCollectionChangeSet.Range[] ranges(List<Integer> indexes) {
        List<OrderedCollectionChangeSet.Range> ranges = new ArrayList<>();
        int i = 0;
        while (i < indexes.size()) {
            int start = indexes.get(i);
            int length = 1;
            while (i + length < indexes.size() && indexes.get(i + length) == start + length) {
                length++;
            }
            ranges.add(new OrderedCollectionChangeSet.Range(start, length));
            i += length;
        }
        return ranges.toArray(new OrderedCollectionChangeSet.Range[0]);
    }
}
