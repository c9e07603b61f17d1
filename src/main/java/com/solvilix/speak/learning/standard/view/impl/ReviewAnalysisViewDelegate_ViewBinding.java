/*
 * Binds the analysis-review screen's views into a ReviewAnalysisViewDelegate and wires two of them
 * to its click handlers. The constructor looks each view up by id in the given source view and
 * writes it into the delegate's fields. It keeps its own references to the two clickable views,
 * the play-sound icon and the finish text. Later, unbind can then remove their listeners. The
 * delegate must be fully bound before use, and unbind must run at most once.
 */
package com.solvilix.speak.learning.standard.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.learning.standard.widget.SpeakProgressBar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ReviewAnalysisViewDelegate_ViewBinding implements Unbinder {
    /**
     * Holds the delegate from construction until unbind; null afterwards, which is how unbind
     * detects a second call.
     */
    private ReviewAnalysisViewDelegate target;
    /**
     * Kept only so unbind can detach this view's click listener; the delegate's own field for it
     * is nulled separately.
     */
    private View playSoundView;
    private View finishView;

    @UiThread
    public ReviewAnalysisViewDelegate_ViewBinding(final ReviewAnalysisViewDelegate target, View source) {
        // Paired with the exit call at the end of the constructor under the same id; the numbers
        // are only trace ids.
        MethodTrace.enter(6819);
        this.target = target;
        // Fails with an IllegalStateException naming the field if the id is absent from source or
        // the view is not a LinearLayout, so a layout mismatch stops binding here.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'mScrollView'", ScrollView.class);
        target.mTvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'mTvArticleTitle'", TextView.class);
        // One lookup serves both the field and the click handler, which is why the description
        // names both; castView below then checks the type separately.
        View view = Utils.findRequiredView(source, R.id.iv_play_sound, "field 'mIvPlaySound' and method 'onPlaySound'");
        target.mIvPlaySound = Utils.castView(view, R.id.iv_play_sound, "field 'mIvPlaySound'", ImageView.class);
        playSoundView = view;
        // The listener calls onPlaySound through the captured constructor parameter, not
        // this.target, so it keeps the delegate reachable until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                // The initializer only records trace entry and exit and sets no state.
                MethodTrace.enter(6592);
                MethodTrace.exit(6592);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(6593);
                target.onPlaySound();
                MethodTrace.exit(6593);
            }
        });
        target.mContainerArticle = Utils.findRequiredViewAsType(source, R.id.line_article, "field 'mContainerArticle'", LinearLayout.class);
        target.mBtnAnalysis = Utils.findRequiredViewAsType(source, R.id.btn_analysis, "field 'mBtnAnalysis'", Button.class);
        // The same local is reused for the second clickable view; its previous value is already
        // stored in playSoundView.
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish' and method 'onFinish'");
        target.mTvFinish = Utils.castView(view, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6904);
                MethodTrace.exit(6904);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(6905);
                target.onFinish();
                MethodTrace.exit(6905);
            }
        });
        target.mTvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mTvNote'", TextView.class);
        target.mContainerSeekBar = Utils.findRequiredViewAsType(source, R.id.line_seekbar, "field 'mContainerSeekBar'", LinearLayout.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", DiscreteSeekBar.class);
        target.mIvShadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'mIvShadow'", ImageView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mSpeakProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mSpeakProgressBar'", SpeakProgressBar.class);
        target.mContainerMyRecord = Utils.findRequiredViewAsType(source, R.id.line_my_record, "field 'mContainerMyRecord'", LinearLayout.class);
        MethodTrace.exit(6819);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(6820);
        ReviewAnalysisViewDelegate target = this.target;
        // A second unbind reaches here with target null and throws "Bindings already cleared.".
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            // Exit is recorded before the throw so the trace pair stays balanced on this failure
            // path too.
            MethodTrace.exit(6820);
            throw illegalStateException;
        }
        // Cleared before the fields so that any later call fails at the check above.
        this.target = null;
        target.mContainer = null;
        target.mScrollView = null;
        target.mTvArticleTitle = null;
        target.mIvPlaySound = null;
        target.mContainerArticle = null;
        target.mBtnAnalysis = null;
        target.mTvFinish = null;
        target.mTvNote = null;
        target.mContainerSeekBar = null;
        target.mSeekBar = null;
        target.mIvShadow = null;
        target.mIvAvatar = null;
        target.mSpeakProgressBar = null;
        target.mContainerMyRecord = null;
        // Removing the listener drops the view's path back to the delegate through the captured
        // parameter.
        this.playSoundView.setOnClickListener(null);
        this.playSoundView = null;
        this.finishView.setOnClickListener(null);
        this.finishView = null;
        MethodTrace.exit(6820);
    }
}
