/*
 * Shared base for Lottie renderers. loadAnimation loads a composition from the builder's assets
 * path and passes it to the subclass through setComposition, which applies it to the subclass's
 * drawable or view and starts playback. Subclasses attach the inner listener classes. These track
 * a playing or stopped status and forward start, end and frame updates to an optional
 * AnimationListener.
 */
package lottie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.solvilix.tools.lottie.BayLottie;

import composition.LottieCompositionCallback;

import assets.LottieCompositionLoader;

import logging.Logger;

public abstract class BaseLottieRenderer<V extends View> {
    private LottieCompositionLoader loader;
    private BayLottie.AnimationListener listener;
    /**
     * Starts as STOP, becomes PLAYING on animation start, and returns to STOP on end or cancel.
     */
    private BayLottie.Status status = BayLottie.Status.STOP;

    protected BayLottie.Builder options;
    protected V view;

    public BaseLottieRenderer(V view, BayLottie.Builder builder) {
        this.view = view;
        this.options = builder;
        this.loader = new LottieCompositionLoader(builder.assetsPath);
    }

    public static void logMessage(String message) {
        Logger.d("BayLottie", message);
    }

    public void setListener(BayLottie.AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * The composition arrives in a callback, so setComposition runs once loading completes and not
     * during this call.
     */
    public final void loadAnimation() {
        this.loader.load(view.getContext(), new LottieCompositionCallback() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                setComposition(composition);
            }
        });
    }

    public abstract void setComposition(LottieComposition composition);

    protected class LottieAnimationStateListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animation) {
            logMessage("on animation end");
            status = BayLottie.Status.STOP;
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            logMessage("on animation start");
            status = BayLottie.Status.PLAYING;
            if (listener != null) {
                listener.onAnimationStart();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            logMessage("on animation cancel");
            onAnimationEnd(animation);
        }
    }

    protected class LottieUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (listener != null) {
                listener.onUpdate(animation);
            }
        }
    }
}
