// Stand-in for Realm's RealmQuery (Realm's runtime does not run on this host; see io.realm.Realm): conditions on
// the fields of the stored objects (a dotted name follows a linked object or list, where any element may match),
// then the sort keys in order.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return condition(fieldName, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return condition(fieldName, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return condition(fieldName, value, false);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortFields.add(fieldName);
        sortOrders.add(sortOrder);
        return this;
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(fieldName1, sortOrder1).sort(fieldName2, sortOrder2);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this, false);
    }

    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(realm, this, true);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (Object row : realm.database.rows(clazz)) {
            boolean matches = true;
            for (Condition condition : conditions) {
                // A notEqualTo on a path through a list keeps a row only when no element matches,
                // where Realm keeps it when any element differs.
                if (condition.matches(row) != condition.equal) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                rows.add((E) row);
            }
        }
        Comparator<E> order = null;
        for (int i = 0; i < sortFields.size(); i++) {
            final Field field = MemoryDatabase.field(clazz, sortFields.get(i));
            Comparator<E> byField = new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    return compareValues(MemoryDatabase.read(field, a), MemoryDatabase.read(field, b));
                }
            };
            if (sortOrders.get(i) == Sort.DESCENDING) {
                byField = byField.reversed();
            }
            order = order == null ? byField : order.thenComparing(byField);
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    private RealmQuery<E> condition(String fieldName, Object value, boolean equal) {
        // Only the first step of a dotted name is checked here. Realm checks the whole path and
        // the field's type and throws IllegalArgumentException on a mismatch. In this stub a bad
        // later step throws only when a row reaches it during evaluation.
        MemoryDatabase.field(clazz, fieldName.split("\\.")[0]);
        conditions.add(new Condition(fieldName.split("\\."), value, equal));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compareValues(a, b) == 0;
        }
        return Objects.equals(a, b);
    }

    private static final class Condition {
        final String[] path;
        final Object value;
        final boolean equal;

        Condition(String[] path, Object value, boolean equal) {
            this.path = path;
            this.value = value;
            this.equal = equal;
        }

        boolean matches(Object row) {
            return matches(row, 0);
        }

        private boolean matches(Object object, int step) {
            if (object == null) {
                return false;
            }
            Object next = MemoryDatabase.read(MemoryDatabase.field(object.getClass(), path[step]), object);
            if (step == path.length - 1) {
                return sameValue(next, value);
            }
            if (next instanceof Collection) {
                for (Object element : (Collection<?>) next) {
                    if (matches(element, step + 1)) {
                        return true;
                    }
                }
                return false;
            }
            return matches(next, step + 1);
        }
    }
}
