/*
 * Registration contract keyed by class, implemented by ObjectRegistry.
 */
package app.registry;

import androidx.annotation.NonNull;

public interface Registry {
    public <T> void register(@NonNull Class<T> clazz, @NonNull T object);
}
