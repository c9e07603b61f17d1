/*
 * Wraps a Lottie animation behind a small facade. The Builder collects the target view, the asset
 * path and playback options, and build() hands the builder to a renderer chosen by the view's
 * type: a LottieAnimationView gets LottieViewRenderer, any other view gets LottieDefaultRenderer.
 * start() and addListener() each make a single call to that renderer, so the renderer does all the
 * work from the builder's public fields.
 */
package com.solvilix.tools.lottie;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;

import lottie.BaseLottieRenderer;
import lottie.LottieDefaultRenderer;
import lottie.LottieViewRenderer;

@Deprecated
public class BayLottie {

    /**
     * 序列帧动画状态：暂停、播放中、停止
     */
    public enum Status {
        PAUSE,
        PLAYING,
        STOP
    }

    private BaseLottieRenderer delegate;

    /**
     * 序列帧动画监听回调
     */
    public interface AnimationListener {
        void onAnimationStart();

        void onUpdate(ValueAnimator animation);

        void onAnimationEnd();
    }

    public void addListener(AnimationListener listener) {
        delegate.setListener(listener);
    }

    public void start() {
        delegate.loadAnimation();
    }

    /**
     * The renderer is picked once here and delegate is not reassigned anywhere else, so options
     * set on the builder after build() have no part in choosing it.
     */
    private BayLottie(Builder builder) {
        if (builder.view instanceof LottieAnimationView) {
            delegate = new LottieViewRenderer(builder);
        } else {
            delegate = new LottieDefaultRenderer(builder);
        }
    }

    public static class Builder {
        public View view;
        public boolean loop = false;
        public boolean muted = false;
        public String assetsPath;
        public String assetsDir;
        public float speed = 1f;
        public float startTime = 0;
        public float scale = 1f;
        /** Where the animation stops, 0 to 1 (1: its end). */
        public float maxProgress = 1f;

        public Builder(@NonNull View view) {
            this.view = view;
        }

        public BayLottie build() {
            return new BayLottie(this);

        }

        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        /**
         * Null and empty paths are both rejected, because TextUtils.isEmpty treats them alike.
         * assetsDir is the path's parent: "anim/data.json" gives "anim", while a bare "data.json"
         * has no parent and gives "/".
         */
        public Builder setAssetsPath(String assetsPath) {
            if (TextUtils.isEmpty(assetsPath)) {
                throw new IllegalArgumentException("assetsPath is empty");
            }
            this.assetsPath = assetsPath;
            File parent = new File(assetsPath).getParentFile();
            this.assetsDir = parent == null ? "/" : parent.getPath();
            return this;
        }

        public Builder setSpeed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder setMaxProgress(float maxProgress) {
            this.maxProgress = maxProgress;
            return this;
        }
    }
}
