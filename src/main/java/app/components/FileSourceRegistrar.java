/*
 * Registers a FileSourceImpl bound to this page id under the FileSource key, so lookups by that
 * interface get a loader for this page.
 */
package app.components;

import androidx.annotation.NonNull;

import app.registry.Registry;
import source.FileSource;

public class FileSourceRegistrar {

    private final int pageId;

    public FileSourceRegistrar(int pageId) {
        this.pageId = pageId;
    }

    public void register(@NonNull Registry registry) {
        // 注入实现
        if (registry != null) {
            // A null registry is skipped without error, despite the NonNull annotation.
            registry.register(FileSource.class, new FileSourceImpl(pageId));
        }
    }
}
