// Part of the Realm stand-in (see io.realm.Realm): the objects of one Realm file, kept in memory, and the
// collections whose change listeners wait for its writes.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

final class MemoryDatabase {

    private static final Map<String, MemoryDatabase> FILES = new HashMap<>();
    /** Lists with listeners: a list is not tied to one Realm file, so each looks at its rows after every write. */
    private static final Set<ChangeListeners<?>> LISTS = Collections.newSetFromMap(new IdentityHashMap<>());

    /** This file's query results with listeners; each looks at its rows after a write to the file. */
    private final Set<ChangeListeners<?>> listening = Collections.newSetFromMap(new IdentityHashMap<>());

    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private long version;

    static synchronized MemoryDatabase at(String path) {
        MemoryDatabase database = FILES.get(path);
        if (database == null) {
            database = new MemoryDatabase();
            FILES.put(path, database);
        }
        return database;
    }

    static synchronized void reset() {
        FILES.clear();
        LISTS.clear();
    }

    synchronized long version() {
        return version;
    }

    synchronized List<Object> rows(Class<?> clazz) {
        return new ArrayList<>(table(clazz));
    }

    synchronized Object find(Class<?> clazz, Object primaryKeyValue) {
        Field key = primaryKey(clazz);
        for (Object row : table(clazz)) {
            if (Objects.equals(read(key, row), primaryKeyValue)) {
                return row;
            }
        }
        return null;
    }

    synchronized void insert(Object object) {
        for (Field field : fields(object.getClass())) {
            if (RealmList.class.isAssignableFrom(field.getType()) && read(field, object) == null) {
                write(field, object, new RealmList<>());
            }
        }
        table(object.getClass()).add(object);
        version++;
    }

    /** Removes the rows, and removes them from the lists of the objects that link to them. */
    synchronized void delete(Collection<?> rows) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(rows);
        for (List<Object> table : tables.values()) {
            table.removeIf(gone::contains);
            for (Object row : table) {
                for (Field field : fields(row.getClass())) {
                    Object value = read(field, row);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(gone::contains);
                    }
                }
            }
        }
        version++;
    }

    synchronized void changed() {
        version++;
    }

    /** Ends a transaction: queries run again and listening collections whose rows changed are told. */
    void commit() {
        changed();
        List<ChangeListeners<?>> told;
        synchronized (MemoryDatabase.class) {
            told = new ArrayList<>(LISTS);
            told.addAll(listening);
        }
        for (ChangeListeners<?> listeners : told) {
            listeners.deliverIfChanged();
        }
    }

    /** Results listen to their own file (null: a list, which listens to every file). */
    static synchronized void listen(MemoryDatabase database, ChangeListeners<?> listeners, boolean on) {
        Set<ChangeListeners<?>> set = database == null ? LISTS : database.listening;
        if (on) {
            set.add(listeners);
        } else {
            set.remove(listeners);
        }
    }

    private List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    /** The stored fields of a model class, its superclasses' first. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !field.isAnnotationPresent(Ignore.class) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            fields.addAll(0, own);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no primary key");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void copyFields(Object from, Object to) {
        for (Field field : fields(to.getClass())) {
            write(field, to, read(field, from));
        }
    }

    /** A value that changes when any stored field of the row changes (linked rows count by identity). */
    static int fingerprint(Object row) {
        int hash = 1;
        for (Field field : fields(row.getClass())) {
            Object value = read(field, row);
            int part;
            if (value instanceof RealmList) {
                part = 1;
                for (Object element : (RealmList<?>) value) {
                    part = 31 * part + System.identityHashCode(element);
                }
            } else if (value instanceof RealmModel) {
                part = System.identityHashCode(value);
            } else {
                part = Objects.hashCode(value);
            }
            hash = 31 * hash + part;
        }
        return hash;
    }
}
