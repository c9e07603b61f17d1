/*
 * Declares a text lookup that returns an array of entries, each with a non-null name.
 */
package com.solvilix.speechengine.library.recognizer;

import org.jetbrains.annotations.NotNull;

public interface Dictionary {
    class Entry{
        @NotNull public final String name;
        Entry(@NotNull String name) {
            this.name = name;
        }
    }
    Entry[] query(String text);
}
