/*
 * Wires the preview delegate to its layout: the constructor finds each required view under source,
 * casts it into the delegate's matching field, and routes clicks on the play-sound and finish
 * views through DebouncingOnClickListener to onPlaySound and onFinish. The two clickable views are
 * kept so unbind can detach their listeners. unbind then clears every bound field, and a second
 * unbind throws IllegalStateException.
 */
package com.solvilix.speak.course.thiz.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ContentPreviewViewDelegate_ViewBinding implements Unbinder {
    /**
     * Delegate being bound; null after unbind, which is how a repeated unbind is detected.
     */
    private ContentPreviewViewDelegate target;

    private View playSoundView;
    private View finishView;

    @UiThread
    public ContentPreviewViewDelegate_ViewBinding(final ContentPreviewViewDelegate target, View source) {
        MethodTrace.enter(2535);
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is missing, so a layout lacking
        // any of these views cannot be bound.
        view = Utils.findRequiredView(source, R.id.iv_play_sound, "field 'mIvPlaySound' and method 'onPlaySound'");
        target.mIvPlaySound = Utils.castView(view, R.id.iv_play_sound, "field 'mIvPlaySound'", ImageView.class);
        playSoundView = view;
        // Debounced, so a burst of quick taps does not toggle playback several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(2547);
                MethodTrace.exit(2547);
            }

            @Override
            public void doClick(View p0) {
                MethodTrace.enter(2548);
                target.onPlaySound();
                MethodTrace.exit(2548);
            }
        });
        target.mContainerArticle = Utils.findRequiredViewAsType(source, R.id.container_article, "field 'mContainerArticle'", LinearLayout.class);
        target.mContainerSeekBar = Utils.findRequiredViewAsType(source, R.id.container_seek_bar, "field 'mContainerSeekBar'", LinearLayout.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", DiscreteSeekBar.class);
        view = Utils.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish' and method 'onFinish'");
        target.mBtnFinish = Utils.castView(view, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(2682);
                MethodTrace.exit(2682);
            }

            @Override
            public void doClick(View p0) {
                MethodTrace.enter(2683);
                target.onFinish();
                MethodTrace.exit(2683);
            }
        });
        MethodTrace.exit(2535);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(2536);
        ContentPreviewViewDelegate target = this.target;
        if (target == null) {
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(2536);
            throw e;
        }
        // Cleared before the fields, so the null check above catches any later call.
        this.target = null;

        target.mIvPlaySound = null;
        target.mContainerArticle = null;
        target.mContainerSeekBar = null;
        target.mSeekBar = null;
        target.mBtnFinish = null;

        // Listeners are removed from the kept views so they no longer call into the delegate.
        playSoundView.setOnClickListener(null);
        playSoundView = null;
        finishView.setOnClickListener(null);
        finishView = null;
        MethodTrace.exit(2536);

    }
}
