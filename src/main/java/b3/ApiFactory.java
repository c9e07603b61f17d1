/*
 * Process-wide registry that creates and caches one object per class, by reflection, the first
 * time that class is asked for.
 */
package b3;

import java.util.HashMap;
import java.util.Map;

/** Hands out one instance of each requested class, made with its no-argument constructor. */
public class ApiFactory {
    private static final ApiFactory INSTANCE = new ApiFactory();
    private final Map<Class<?>, Object> instances = new HashMap<>();

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so two threads asking for the same class get one shared instance.
     */
    public synchronized <T> T get(Class<T> clazz) {
        Object instance = instances.get(clazz);
        if (instance == null) {
            try {
                // Needs an accessible no-argument constructor. A missing or private one throws and
                // nothing is cached, so a later call tries again.
                instance = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + clazz.getName(), e);
            }
            instances.put(clazz, instance);
        }
        return clazz.cast(instance);
    }
}
