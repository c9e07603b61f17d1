/*
 * Binds the article-review screen's views into a ReviewArticleViewDelegate and routes ten
 * clickable views to its handler methods. These cover score feedback, title and original or
 * recorded playback, showing the title, translation and content, cancelling, tips and moving to
 * the next item. The constructor resolves every view by id from the source view and assigns it to
 * the delegate's fields. For each clickable view it also keeps a private reference so unbind can
 * detach the listener. unbind then nulls the delegate fields and those references, and it may run
 * only once per binding.
 */
package com.solvilix.speak.learning.standard.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bun.miitmdid.R;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.text.SimpleJustifyTextView;
import com.solvilix.speak.learning.standard.widget.ProgressIndicator;
import com.solvilix.speak.learning.standard.widget.RadarView;
import com.solvilix.speak.learning.standard.widget.RecorderView;

public class ReviewArticleViewDelegate_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null here as the marker that bindings
     * were already cleared.
     */
    private ReviewArticleViewDelegate target;
    /**
     * The ten View fields exist only for listener removal in unbind; each holds the same object as
     * the matching delegate field, except showContentView, which has no delegate field.
     */
    private View scoreView;
    private View playTitleView;
    private View showTitleView;
    private View showTranslationView;
    private View originalSoundView;
    private View mineSoundView;
    private View cancelSoundView;
    private View tipsView;
    private View nextView;
    private View showContentView;

    @UiThread
    public ReviewArticleViewDelegate_ViewBinding(final ReviewArticleViewDelegate target, View source) {
        // Opens a trace pair closed by the exit with the same id at the end of the constructor.
        MethodTrace.enter(6857);
        this.target = target;
        // Lookups run in order, so the first missing or wrongly typed view throws an
        // IllegalStateException naming its field, and none of the later fields or listeners get
        // set.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        // Looked up as a plain View first so it can be both cast into the field and given a click
        // listener.
        View view = Utils.findRequiredView(source, R.id.tv_score, "field 'mTvScore' and method 'showScoreFeedback'");
        target.mTvScore = Utils.castView(view, R.id.tv_score, "field 'mTvScore'", TextView.class);
        scoreView = view;
        // Each debounced listener forwards to one delegate method through the captured target
        // parameter; the instance initializer only records trace ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6594);
                MethodTrace.exit(6594);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(6595);
                target.showScoreFeedback();
                MethodTrace.exit(6595);
            }
        });
        // Same pattern as the score view: lookup, checked cast into the field, stored reference,
        // then listener.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlayTitle' and method 'playSoundTitle'");
        target.mIvPlayTitle = Utils.castView(view, R.id.iv_play, "field 'mIvPlayTitle'", ImageView.class);
        playTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6737);
                MethodTrace.exit(6737);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(6738);
                target.playSoundTitle();
                MethodTrace.exit(6738);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_show_title, "field 'mBtnShowTitle' and method 'showTitle'");
        target.mBtnShowTitle = Utils.castView(view, R.id.btn_show_title, "field 'mBtnShowTitle'", Button.class);
        showTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6910);
                MethodTrace.exit(6910);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(6911);
                target.showTitle();
                MethodTrace.exit(6911);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_show_translation, "field 'mBtnShowTranslation' and method 'showTranslation'");
        target.mBtnShowTranslation = Utils.castView(view, R.id.btn_show_translation, "field 'mBtnShowTranslation'", Button.class);
        showTranslationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6587);
                MethodTrace.exit(6587);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(6588);
                target.showTranslation();
                MethodTrace.exit(6588);
            }
        });
        target.mContainerHint = Utils.findRequiredViewAsType(source, R.id.container_hint, "field 'mContainerHint'", LinearLayout.class);
        target.mContainerArticle = Utils.findRequiredViewAsType(source, R.id.container_article, "field 'mContainerArticle'", RelativeLayout.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mTvContent'", SimpleJustifyTextView.class);
        target.mTvTranslation = Utils.findRequiredViewAsType(source, R.id.translation, "field 'mTvTranslation'", TextView.class);
        // mLine1, mLine2 and mLineWords are bound as plain Views with no type check, so any view
        // type at these ids is accepted.
        target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
        target.mLine2 = Utils.findRequiredView(source, R.id.line2, "field 'mLine2'");
        target.mLineWords = Utils.findRequiredView(source, R.id.line_words, "field 'mLineWords'");
        target.mTvWords = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'mTvWords'", TextView.class);
        target.mTvNoteLabel = Utils.findRequiredViewAsType(source, R.id.tv_note_label, "field 'mTvNoteLabel'", TextView.class);
        target.mTvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mTvNote'", TextView.class);
        target.mRecorderView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'mRecorderView'", RecorderView.class);
        // The whole container, not the icon inside it, takes the click; mIvOriginalSound below is
        // bound only as a field.
        view = Utils.findRequiredView(source, R.id.container_ori_sound, "field 'mContainerOriginalSound' and method 'playSoundTitleOriginal'");
        target.mContainerOriginalSound = Utils.castView(view, R.id.container_ori_sound, "field 'mContainerOriginalSound'", LinearLayout.class);
        originalSoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6878);
                MethodTrace.exit(6878);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(6879);
                target.playSoundTitleOriginal();
                MethodTrace.exit(6879);
            }
        });
        target.mIvOriginalSound = Utils.findRequiredViewAsType(source, R.id.iv_play_original, "field 'mIvOriginalSound'", ImageView.class);
        // As with the original-sound container, the click goes to the container and the icon
        // inside is bound separately.
        view = Utils.findRequiredView(source, R.id.container_mine_sound, "field 'mContainerMineSound' and method 'playSoundMine'");
        target.mContainerMineSound = Utils.castView(view, R.id.container_mine_sound, "field 'mContainerMineSound'", LinearLayout.class);
        mineSoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6694);
                MethodTrace.exit(6694);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(6695);
                target.playSoundMine();
                MethodTrace.exit(6695);
            }
        });
        target.mIvMineSound = Utils.findRequiredViewAsType(source, R.id.iv_play_mine, "field 'mIvMineSound'", ImageView.class);
        // Bound to cancelSoundClick; the field name is used as it stands.
        view = Utils.findRequiredView(source, R.id.container_cancle_sound, "field 'mContainerCancleSound' and method 'cancelSoundClick'");
        target.mContainerCancleSound = Utils.castView(view, R.id.container_cancle_sound, "field 'mContainerCancleSound'", LinearLayout.class);
        cancelSoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6674);
                MethodTrace.exit(6674);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(6675);
                target.cancelSoundClick();
                MethodTrace.exit(6675);
            }
        });
        // Typed as FrameLayout here, so the layout must use that class or a subclass at this id.
        view = Utils.findRequiredView(source, R.id.tips_container, "field 'mTipsContainer' and method 'tipsClick'");
        target.mTipsContainer = Utils.castView(view, R.id.tips_container, "field 'mTipsContainer'", FrameLayout.class);
        tipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6702);
                MethodTrace.exit(6702);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(6703);
                target.tipsClick();
                MethodTrace.exit(6703);
            }
        });
        // The description names both the field and the next handler, so a failed lookup points at
        // both.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'next'");
        target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6576);
                MethodTrace.exit(6576);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(6577);
                target.next();
                MethodTrace.exit(6577);
            }
        });
        target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progress_indicator, "field 'mProgressIndicator'", ProgressIndicator.class);
        target.mTvOriginalAlertDialog = Utils.findRequiredViewAsType(source, R.id.tip_original_sound_dialog, "field 'mTvOriginalAlertDialog'", TextView.class);
        target.mRadarView = Utils.findRequiredViewAsType(source, R.id.container_radar, "field 'mRadarView'", RadarView.class);
        target.mContainerGradeScore = Utils.findRequiredViewAsType(source, R.id.container_grade_score, "field 'mContainerGradeScore'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mContainerContent = Utils.findRequiredViewAsType(source, R.id.container_content, "field 'mContainerContent'", LinearLayout.class);
        target.mIvShadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'mIvShadow'", ImageView.class);
        target.mContainerRetellHint = Utils.findRequiredViewAsType(source, R.id.container_retell_hint, "field 'mContainerRetellHint'", LinearLayout.class);
        target.mTvRetellTranslationHint = Utils.findRequiredViewAsType(source, R.id.tv_rtell_translation_hint, "field 'mTvRetellTranslationHint'", TextView.class);
        target.mTvRetellWordsHint = Utils.findRequiredViewAsType(source, R.id.tv_rtell_words_hint, "field 'mTvRetellWordsHint'", TextView.class);
        // Binds only a method: the description has no field, no delegate field is assigned, and
        // showContentView is the sole reference kept to this view.
        view = Utils.findRequiredView(source, R.id.btn_show_content, "method 'showContent'");
        showContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6604);
                MethodTrace.exit(6604);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(6605);
                target.showContent();
                MethodTrace.exit(6605);
            }
        });
        // Reached only if every lookup above succeeded.
        MethodTrace.exit(6857);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(6858);
        ReviewArticleViewDelegate target = this.target;
        // Calling unbind twice throws here on the second call with "Bindings already cleared.".
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            // Exit is recorded before throwing so the enter call above still has its matching
            // exit.
            MethodTrace.exit(6858);
            throw illegalStateException;
        }
        // Nulling target first marks the binding cleared before anything else changes.
        this.target = null;
        // Every delegate view field set in the constructor is nulled, so the delegate no longer
        // holds the view tree after unbind.
        target.mTvTitle = null;
        target.mTvScore = null;
        target.mIvPlayTitle = null;
        target.mBtnShowTitle = null;
        target.mBtnShowTranslation = null;
        target.mContainerHint = null;
        target.mContainerArticle = null;
        target.mTvContent = null;
        target.mTvTranslation = null;
        target.mLine1 = null;
        target.mLine2 = null;
        target.mLineWords = null;
        target.mTvWords = null;
        target.mTvNoteLabel = null;
        target.mTvNote = null;
        target.mRecorderView = null;
        target.mContainerOriginalSound = null;
        target.mIvOriginalSound = null;
        target.mContainerMineSound = null;
        target.mIvMineSound = null;
        target.mContainerCancleSound = null;
        target.mTipsContainer = null;
        target.mBtnNext = null;
        target.mProgressIndicator = null;
        target.mTvOriginalAlertDialog = null;
        target.mRadarView = null;
        target.mContainerGradeScore = null;
        target.mScrollView = null;
        target.mContainerContent = null;
        target.mIvShadow = null;
        target.mContainerRetellHint = null;
        target.mTvRetellTranslationHint = null;
        target.mTvRetellWordsHint = null;
        // Each stored view has its listener removed and is then nulled. Without this the views
        // would keep the anonymous listeners, and through them the delegate, reachable.
        this.scoreView.setOnClickListener(null);
        this.scoreView = null;
        this.playTitleView.setOnClickListener(null);
        this.playTitleView = null;
        this.showTitleView.setOnClickListener(null);
        this.showTitleView = null;
        this.showTranslationView.setOnClickListener(null);
        this.showTranslationView = null;
        this.originalSoundView.setOnClickListener(null);
        this.originalSoundView = null;
        this.mineSoundView.setOnClickListener(null);
        this.mineSoundView = null;
        this.cancelSoundView.setOnClickListener(null);
        this.cancelSoundView = null;
        this.tipsView.setOnClickListener(null);
        this.tipsView = null;
        this.nextView.setOnClickListener(null);
        this.nextView = null;
        // The content button is released here like the others, even though the delegate never held
        // it.
        this.showContentView.setOnClickListener(null);
        this.showContentView = null;
        MethodTrace.exit(6858);
    }
}
