/*
 * Builds a read-only set from an array, as the four-element factories do. A null element throws an
 * exception, and a duplicate throws IllegalArgumentException; for example, a, b, a fails on the
 * third element.
 */
package app.speak.lesson;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class UniqueImmutableSets {
    public static Set ofUnique(Object[] elements) {
        HashSet set = new HashSet<>(elements.length);

        for (Object element : elements) {
            Objects.requireNonNull(element);
            if (!set.add(element)) {
                throw new IllegalArgumentException("duplicate element: " + element);
            }
        }

        return Collections.unmodifiableSet(set);
    }
}
