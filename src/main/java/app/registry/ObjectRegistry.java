/*
 * Process-wide map from a class object to one registered instance, with the singleton created
 * lazily under double-checked locking. register stores the object under its class key and replaces
 * any earlier entry. get returns the stored object cast to T, or null when the class is null or
 * nothing is registered for it.
 */
package app.registry;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectRegistry implements Registry {

    private static ObjectRegistry instance;

    public static ObjectRegistry getInstance() {
        if (instance == null) {
            synchronized (ObjectRegistry.class) {
                if (instance == null) {
                    instance = new ObjectRegistry();
                }
            }
        }
        return instance;
    }

    private ObjectRegistry() {
    }

    /**
     * ConcurrentHashMap rejects null values, so register with a null object throws
     * NullPointerException.
     */
    private final Map<Class<?>, Object> objects = new ConcurrentHashMap<>();

    @Override
    public <T> void register(@NonNull Class<T> clazz, @NonNull T object) {
        if (clazz == null) {
            return;
        }
        objects.put(clazz, object);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    public <T> T get(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }

        // The cast is unchecked, but register's signature ties each stored object to its key
        // class.
        return (T) objects.get(clazz);
    }
}
