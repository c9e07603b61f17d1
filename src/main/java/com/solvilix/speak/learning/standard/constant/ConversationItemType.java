/*
 * Only a holder for the Type annotation; the private constructor keeps the class from being
 * instantiated.
 */
package com.solvilix.speak.learning.standard.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Written from its one use (IConversationView.setItemType): the source-only marker of a conversation
 * row's type. No file names its values.
 */
public final class ConversationItemType {

    private ConversationItemType() {
    }

    /**
     * SOURCE retention: the marker is visible to the compiler and lint only, not at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
