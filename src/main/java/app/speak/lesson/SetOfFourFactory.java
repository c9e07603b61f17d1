package app.speak.lesson;

import java.util.Set;

/**
 * Creation methods for an immutable set with exactly four elements.
 */
public final class SetOfFourFactory {
    /**
     * Throws on any null or repeated element; the returned set cannot be changed.
     */
    public static Set of(Object e1, Object e2, Object e3, Object e4) {
        return UniqueImmutableSets.ofUnique(new Object[]{e1, e2, e3, e4});
    }
}
