/*
 * Subclasses the app's R layout and id classes so exam assistant code reaches their inherited
 * static constants through this name.
 */
package com.solvilix.biz.exam.assistant;

/**
 * The exam assistant's name for the app's resources (its layouts and view ids are the app's R).
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class layout extends com.solvilix.speak.R.layout {
    }

    public static final class id extends com.solvilix.speak.R.id {
    }
}
