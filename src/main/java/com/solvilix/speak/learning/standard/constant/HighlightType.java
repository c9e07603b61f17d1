/*
 * Only a holder for the Type annotation; the private constructor keeps the class from being
 * instantiated.
 */
package com.solvilix.speak.learning.standard.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Written from its one use (IConversationView.setItemHighlight): the source-only marker of what part
 * of a conversation row is highlighted. No file names its values.
 */
public final class HighlightType {

    private HighlightType() {
    }

    /**
     * SOURCE retention: the marker is visible to the compiler and lint only, not at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
