/*
 * Starts a translationY animation on a view and returns the running animator so the caller can
 * cancel or inspect it.
 */
package com.solvilix.biz.common.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class TranslationAnimUtils {

    /**
     * The listener is optional, and a null one is simply not added. The duration is in
     * milliseconds.
     */
    public static ObjectAnimator animateTranslationY(
            View v, float from, float to, int duration, Animator.AnimatorListener listener) {
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(v, "translationY", from, to);
        if (listener != null) {
            translationAnim.addListener(listener);
        }

        translationAnim.setDuration(duration);
        translationAnim.start();
        return translationAnim;
    }
}
