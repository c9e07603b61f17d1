/*
 * id inherits the app's R.id constants, so CommonResources.id.x names the same view id.
 */
package com.solvilix;

/** The common module's name for the app's resources (its view ids are the app's R). */
public final class CommonResources {
    private CommonResources() {
    }

    public static final class id extends com.solvilix.speak.R.id {
    }
}
