/*
 * Binds the views of a story-recording widget by id from a content view into the widget's fields
 * and routes six of those views' clicks to the widget's handler methods. The constructor does all
 * lookups and listener setup at once, and unbind undoes both, so this object owns the listeners
 * for its lifetime. Each view that gets a listener is also kept in a field here, so unbind can
 * detach it even when the widget has no field for it. The enter/exit trace calls bracket each
 * method body.
 */
package com.solvilix.speak.learning.story.thiz.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class StoryRecordWidget_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and doubles as the flag that detects a second
     * unbind.
     */
    private StoryRecordWidget widget;
    /**
     * Only views given click listeners are held here, because unbind must reach each of them to
     * remove its listener.
     */
    private View recordView;
    private View originalSoundView;
    private View originalSoundPlayingView;
    private View recordCancelView;
    private View playUserAudioView;
    private View pauseUserAudioView;


    @UiThread
    public StoryRecordWidget_ViewBinding(StoryRecordWidget storyRecordWidget, View contentView) {
        MethodTrace.enter(5571);
        this.widget = storyRecordWidget;
        View view;
        // The required lookup throws if the id is absent from the content view; the description
        // string names the field and method only for that error message.
        view = Utils.findRequiredView(contentView, R.id.record, "field 'mRecordView' and method 'onRecordClicked'");
        // The cast checks the found view is a StoryRecordView, so a layout declaring another type
        // fails here, not at first use.
        storyRecordWidget.mRecordView = Utils.castView(view, R.id.record, "field 'mRecordView'", StoryRecordView.class);
        this.recordView = view;
        // ButterKnife's debouncing listener calls doClick, then ignores further clicks on any such
        // listener until the main thread posts back, so a quick double tap reaches the handler
        // once. The anonymous class captures the constructor parameter, not this.widget, so clicks
        // depend on unbind removing it.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            {
                MethodTrace.enter(5637);
                MethodTrace.exit(5637);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(5638);
                storyRecordWidget.onRecordClicked(v);
                MethodTrace.exit(5638);
            }
        });
        // These three layouts get no listener, so only the widget holds them and nothing is kept
        // here.
        storyRecordWidget.mLayoutCancel = Utils.findRequiredView(contentView, R.id.layout_cancel, "field 'mLayoutCancel'");
        storyRecordWidget.mLayoutPlay = Utils.findRequiredView(contentView, R.id.layout_play, "field 'mLayoutPlay'");
        storyRecordWidget.mLayoutPause = Utils.findRequiredView(contentView, R.id.layout_pause, "field 'mLayoutPause'");
        view = Utils.findRequiredView(contentView, R.id.iv_original_sound, "field 'mIvOriginalSound' and method 'onPlayOriginalSoundClicked'");
        storyRecordWidget.mIvOriginalSound = Utils.castView(view, R.id.iv_original_sound, "field 'mIvOriginalSound'", ImageView.class);
        this.originalSoundView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            {
                MethodTrace.enter(5673);
                MethodTrace.exit(5673);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(5674);
                storyRecordWidget.onPlayOriginalSoundClicked(v);
                MethodTrace.exit(5674);
            }
        });
        view = Utils.findRequiredView(contentView, R.id.iv_original_sound_playing, "field 'mIvOriginalSoundPlaying' and method 'onStopOriginalSoundClicked'");
        storyRecordWidget.mIvOriginalSoundPlaying = Utils.castView(view, R.id.iv_original_sound_playing, "field 'mIvOriginalSoundPlaying'", ImageView.class);
        this.originalSoundPlayingView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            {
                MethodTrace.enter(5565);
                MethodTrace.exit(5565);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(5566);
                storyRecordWidget.onStopOriginalSoundClicked(v);
                MethodTrace.exit(5566);
            }
        });
        // Lookup and type check happen in one call, since this view needs no listener.
        storyRecordWidget.mPauseLarge = Utils.findRequiredViewAsType(contentView, R.id.pause_large, "field 'mPauseLarge'", StoryPlayView.class);
        storyRecordWidget.mLayoutOrigin = Utils.findRequiredView(contentView, R.id.layout_origin, "field 'mLayoutOrigin'");
        // The cancel view has no widget field, only a handler, so this field is its sole remaining
        // reference.
        view = Utils.findRequiredView(contentView, R.id.cancel, "method 'onRecordCancelClicked'");
        this.recordCancelView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            {
                MethodTrace.enter(5604);
                MethodTrace.exit(5604);
            }

            @Override
            public void doClick(View view) {
                MethodTrace.enter(5605);
                storyRecordWidget.onRecordCancelClicked(view);
                MethodTrace.exit(5605);
            }
        });
        // The play and pause views follow the same pattern as cancel: handler only, kept here for
        // unbind.
        view = Utils.findRequiredView(contentView, R.id.play, "method 'onPlayUserAudioClicked'");
        this.playUserAudioView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            {
                MethodTrace.enter(5573);
                MethodTrace.exit(5573);
            }

            @Override
            public void doClick(View view) {
                MethodTrace.enter(5574);
                storyRecordWidget.onPlayUserAudioClicked(view);
                MethodTrace.exit(5574);
            }
        });
        view = Utils.findRequiredView(contentView, R.id.pause, "method 'onPauseUserAudioClicked'");
        this.pauseUserAudioView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            {
                MethodTrace.enter(5652);
                MethodTrace.exit(5652);
            }

            @Override
            public void doClick(View view) {
                MethodTrace.enter(5653);
                storyRecordWidget.onPauseUserAudioClicked(view);
                MethodTrace.exit(5653);
            }
        });
        MethodTrace.exit(5571);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(5572);
        // The widget is copied to a local before the field is cleared so its view fields can still
        // be nulled.
        StoryRecordWidget storyRecordWidget = this.widget;
        // A second unbind finds the field null and throws rather than clearing twice.
        if (storyRecordWidget == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            // The trace exit runs before the throw so every enter still has a matching exit.
            MethodTrace.exit(5572);
            throw illegalStateException;
        }
        // Cleared first, so even if a later step throws, a retry hits the guard above.
        this.widget = null;
        // Nulling the widget's view fields stops it holding the view hierarchy after unbind.
        storyRecordWidget.mRecordView = null;
        storyRecordWidget.mLayoutCancel = null;
        storyRecordWidget.mLayoutPlay = null;
        storyRecordWidget.mLayoutPause = null;
        storyRecordWidget.mIvOriginalSound = null;
        storyRecordWidget.mIvOriginalSoundPlaying = null;
        storyRecordWidget.mPauseLarge = null;
        storyRecordWidget.mLayoutOrigin = null;
        // Removing each listener drops the view's reference to the anonymous class and, through
        // it, to the widget.
        this.recordView.setOnClickListener(null);
        this.recordView = null;
        this.originalSoundView.setOnClickListener(null);
        this.originalSoundView = null;
        this.originalSoundPlayingView.setOnClickListener(null);
        this.originalSoundPlayingView = null;
        this.recordCancelView.setOnClickListener(null);
        this.recordCancelView = null;
        this.playUserAudioView.setOnClickListener(null);
        this.playUserAudioView = null;
        this.pauseUserAudioView.setOnClickListener(null);
        this.pauseUserAudioView = null;
        MethodTrace.exit(5572);
    }
}
