/*
 * A stateless static helper; the angle goes straight to ImageView.setRotationY, in degrees.
 */
package com.solvilix.speak.learning.story.thiz.utils;

import android.widget.ImageView;

/** Turns a speaker's avatar about its vertical axis: 180 faces it the other way, 0 as drawn. */
public final class AvatarRotator {

    private AvatarRotator() {
    }

    public static void rotate(ImageView avatar, float degrees) {
        avatar.setRotationY(degrees);
    }
}
