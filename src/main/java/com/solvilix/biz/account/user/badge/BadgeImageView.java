/*
 * An image view whose playAnimation fades it to transparent while growing it by a fifth over 400
 * ms, using the view's property animator. When that ends, it calls the listener set through
 * setAnimationFinishCallback, if any.
 */
package com.solvilix.biz.account.user.badge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A badge picture; its animation (the grey layer lifting off a badge just taken) ends with a
 * callback.
 */
public class BadgeImageView extends AppCompatImageView {

    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    private OnAnimationFinishListener finishListener;

    public BadgeImageView(Context context) {
        super(context);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationFinishCallback(OnAnimationFinishListener listener) {
        this.finishListener = listener;
    }

    public void playAnimation() {
        // Nothing sets alpha or scale back, so the view stays invisible after this runs.
        animate().alpha(0f).scaleX(1.2f).scaleY(1.2f).setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is read when the animation ends, so one set while it runs
                        // is still called; with none set, nothing happens.
                        if (finishListener != null) {
                            finishListener.onAnimationFinish();
                        }
                    }
                })
                .start();
    }
}
