// Stand-in for Realm's OrderedCollectionChangeSet (Realm's runtime does not run on this host; see
// io.realm.Realm): deletions index the old rows, insertions and changes the new ones.
package io.realm;

/**
 * Realm's change set also gives index arrays such as getDeletions; this one gives ranges only.
 */
public interface OrderedCollectionChangeSet {

    Range[] getDeletionRanges();

    Range[] getInsertionRanges();

    Range[] getChangeRanges();

    class Range {
        public final int startIndex;
        public final int length;

        public Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }
}
