/*
 * Holds a static helper that takes a word dialog together with a user profile.
 */
package com.solvilix.speak.misc.ws.dialog;

import com.solvilix.speak.common.model.UserProfile;

public final class DialogProfiles {
    public static void applyProfile(WordDialog dialog, UserProfile profile) {
    }
}
