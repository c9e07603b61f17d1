/*
 * Keeps its own copy of the frames, the index of the frame shown and a running flag. One Runnable
 * on a main-thread Handler shows the next frame and posts itself again after that frame's
 * duration, and Glide loads each frame's URL into the ImageView. start does nothing without
 * frames, so setFrames must come first; pause and stop remove the pending step.
 */
package com.solvilix.speak.learning.story.thiz.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Animates a part of a story character (its eyes or mouth) by showing a list of frame images in
 * turn, over and over: each frame stays its duration, or a random time between its two durations.
 * Pause keeps the frame on show; stop goes back to the first frame.
 */
public class CharacterAnimator {

    /** One image of the animation and how long it shows, in milliseconds. */
    public static class Frame {
        final String url;
        final long minDuration;
        final long maxDuration;

        public Frame(String url, long duration) {
            // A single duration gives a fixed time, with min and max equal.
            this(url, duration, duration);
        }

        public Frame(String url, long minDuration, long maxDuration) {
            this.url = url;
            this.minDuration = minDuration;
            this.maxDuration = maxDuration;
        }
    }

    private final ImageView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final List<Frame> frames = new ArrayList<>();
    private int index;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running || frames.isEmpty()) {
                return;
            }
            // Wraps to the first frame: with three frames, index 2 goes to 0.
            index = (index + 1) % frames.size();
            show(index);
            handler.postDelayed(this, duration(frames.get(index)));
        }
    };

    public CharacterAnimator(ImageView view) {
        this.view = view;
    }

    /** New frames: the animation stops and shows the first one. */
    public void setFrames(List<Frame> frames) {
        stop();
        this.frames.clear();
        // Copies the caller's list, so the caller's later changes do not reach the animation.
        this.frames.addAll(frames);
        if (!this.frames.isEmpty()) {
            show(0);
        }
    }

    public void start() {
        if (running || frames.isEmpty()) {
            return;
        }
        running = true;
        // The frame on show keeps its own time before the first step.
        handler.postDelayed(next, duration(frames.get(index)));
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(next);
    }

    public void stop() {
        pause();
        index = 0;
        if (!frames.isEmpty()) {
            show(0);
        }
    }

    public boolean isRunning() {
        return running;
    }

    private long duration(Frame frame) {
        if (frame.maxDuration <= frame.minDuration) {
            return frame.minDuration;
        }
        // A time drawn evenly from min up to, but not including, max: 100 and 300 with a draw of
        // 0.5 give 200.
        return frame.minDuration + (long) (random.nextDouble() * (frame.maxDuration - frame.minDuration));
    }

    private void show(int i) {
        Glide.with(view).load(frames.get(i).url).into(view);
    }
}
