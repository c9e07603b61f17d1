/*
 * Wires a ReviewArticleViewDelegate to its layout using ButterKnife. bind looks up each view by id
 * in source, casts it to the type of the matching field, stores it on the target, and attaches
 * debouncing click listeners that call the target's handler methods. unbind later sets those same
 * fields back to null. bind has to run before the target reads any of its view fields. unbind
 * should only follow a bind.
 */
package com.solvilix.speak.review.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvilix.speak.R;
import com.solvilix.speak.common.text.SimpleJustifyTextView;
import com.solvilix.speak.review.widget.ProgressIndicator;
import com.solvilix.speak.review.widget.RadarView;
import com.solvilix.speak.review.widget.RecorderView;

/**
 * T is bounded by the delegate type, so this binder works for ReviewArticleViewDelegate and its
 * subclasses, and can assign the package-private fields directly.
 */
public class ReviewArticleViewDelegate$$ViewBinder<T extends ReviewArticleViewDelegate>
        implements ButterKnife.ViewBinder<T> {

    /**
     * source is the view tree to search; the delegate passes its article root. Lookups run one
     * after another, and the first view that is missing or of the wrong type throws, which leaves
     * the fields before it already set.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if R.id.title is absent. castView fails if the view is not a
        // TextView. The quoted description is the text used in either error.
        target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTvTitle'"), R.id.title, "field 'mTvTitle'");
        // The score view is fetched once and used twice, as the mTvScore field and as the click
        // source, so the field and the clickable view are always the same instance.
        View view = (View) finder.findRequiredView(source, R.id.score, "field 'mTvScore' and method 'showScoreFeedback'");
        target.mTvScore = finder.castView(view, R.id.score, "field 'mTvScore'");
        // ButterKnife's DebouncingOnClickListener drops quick repeat clicks. A click that gets
        // through reaches showScoreFeedback, which posts the event.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showScoreFeedback();
            }
        });
        // Same pattern as the score view: the title sound icon is stored in a field and also
        // routes its clicks to playSoundTitle.
        View view1 = (View) finder.findRequiredView(source, R.id.play_title, "field 'mIvPlayTitle' and method 'playSoundTitle'");
        target.mIvPlayTitle = finder.castView(view1, R.id.play_title, "field 'mIvPlayTitle'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playSoundTitle();
            }
        });
        // The show-title button calls showTitle, which posts a ShowContentEvent asking for the
        // title.
        View view2 = (View) finder.findRequiredView(source, R.id.show_title, "field 'mBtnShowTitle' and method 'showTitle'");
        target.mBtnShowTitle = finder.castView(view2, R.id.show_title, "field 'mBtnShowTitle'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTitle();
            }
        });
        // The show-translation button calls showTranslation, which posts a ShowContentEvent asking
        // for the translation.
        View view3 = (View) finder.findRequiredView(source, R.id.show_translation, "field 'mBtnShowTranslation' and method 'showTranslation'");
        target.mBtnShowTranslation = finder.castView(view3, R.id.show_translation, "field 'mBtnShowTranslation'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTranslation();
            }
        });
        // From here until the next listener, views are only stored in fields and get no click
        // handling.
        target.mContainerHint = finder.castView((View) finder.findRequiredView(source, R.id.container_hint, "field 'mContainerHint'"), R.id.container_hint, "field 'mContainerHint'");
        target.mContainerArticle = finder.castView((View) finder.findRequiredView(source, R.id.container_article, "field 'mContainerArticle'"), R.id.container_article, "field 'mContainerArticle'");
        target.mTvContent = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'mTvContent'"), R.id.content, "field 'mTvContent'");
        target.mTvTranslation = finder.castView((View) finder.findRequiredView(source, R.id.transition, "field 'mTvTranslation'"), R.id.transition, "field 'mTvTranslation'");
        // The two divider lines are kept as plain View, so no cast step is needed.
        target.mLine1 = (View) finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
        target.mLine2 = (View) finder.findRequiredView(source, R.id.line2, "field 'mLine2'");
        target.mTvNoteLabel = finder.castView((View) finder.findRequiredView(source, R.id.note_label, "field 'mTvNoteLabel'"), R.id.note_label, "field 'mTvNoteLabel'");
        target.mTvNote = finder.castView((View) finder.findRequiredView(source, R.id.note, "field 'mTvNote'"), R.id.note, "field 'mTvNote'");
        target.mRecorderView = finder.castView((View) finder.findRequiredView(source, R.id.recorder, "field 'mRecorderView'"), R.id.recorder, "field 'mRecorderView'");
        View view4 = (View) finder.findRequiredView(source, R.id.original_sound, "field 'mContainerOriginalSound' and method 'playSoundTitleOriginal'");
        target.mContainerOriginalSound = finder.castView(view4, R.id.original_sound, "field 'mContainerOriginalSound'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playSoundTitleOriginal();
            }
        });
        target.mIvOriginalSound = finder.castView((View) finder.findRequiredView(source, R.id.iv_original_sound, "field 'mIvOriginalSound'"), R.id.iv_original_sound, "field 'mIvOriginalSound'");
        // The container for the user's own recording plays it through playSoundMine. Its icon is
        // bound next.
        View view5 = (View) finder.findRequiredView(source, R.id.my_sound, "field 'mContainerMineSound' and method 'playSoundMine'");
        target.mContainerMineSound = finder.castView(view5, R.id.my_sound, "field 'mContainerMineSound'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playSoundMine();
            }
        });
        target.mIvMineSound = finder.castView((View) finder.findRequiredView(source, R.id.iv_mine_sound, "field 'mIvMineSound'"), R.id.iv_mine_sound, "field 'mIvMineSound'");
        // The field name mContainerCancleSound is used exactly as the delegate declares it. Its
        // click cancels the recording through cancelSoundClick.
        View view6 = (View) finder.findRequiredView(source, R.id.cancel_sound, "field 'mContainerCancleSound' and method 'cancelSoundClick'");
        target.mContainerCancleSound = finder.castView(view6, R.id.cancel_sound, "field 'mContainerCancleSound'");
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelSoundClick();
            }
        });
        // The tips frame is both a field and a click target, and it calls tipsClick.
        View view7 = (View) finder.findRequiredView(source, R.id.tips, "field 'mTipsContainer' and method 'tipsClick'");
        target.mTipsContainer = finder.castView(view7, R.id.tips, "field 'mTipsContainer'");
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tipsClick();
            }
        });
        // The next button calls next, which posts a NextEvent.
        View view8 = (View) finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'next'");
        target.mBtnNext = finder.castView(view8, R.id.btn_next, "field 'mBtnNext'");
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        // The rest of the views, up to list_shadow, are fields only, with no listeners.
        target.mProgressIndicator = finder.castView((View) finder.findRequiredView(source, R.id.progress_indicator, "field 'mProgressIndicator'"), R.id.progress_indicator, "field 'mProgressIndicator'");
        target.mTvOriginalAlertDialog = finder.castView((View) finder.findRequiredView(source, R.id.original_alert_dialog, "field 'mTvOriginalAlertDialog'"), R.id.original_alert_dialog, "field 'mTvOriginalAlertDialog'");
        target.mRadarView = finder.castView((View) finder.findRequiredView(source, R.id.radar, "field 'mRadarView'"), R.id.radar, "field 'mRadarView'");
        target.mContainerGradeScore = finder.castView((View) finder.findRequiredView(source, R.id.container_grade_score, "field 'mContainerGradeScore'"), R.id.container_grade_score, "field 'mContainerGradeScore'");
        target.mScrollView = finder.castView((View) finder.findRequiredView(source, R.id.scroll, "field 'mScrollView'"), R.id.scroll, "field 'mScrollView'");
        target.mContainerContent = finder.castView((View) finder.findRequiredView(source, R.id.container_content, "field 'mContainerContent'"), R.id.container_content, "field 'mContainerContent'");
        target.mIvShadow = finder.castView((View) finder.findRequiredView(source, R.id.list_shadow, "field 'mIvShadow'"), R.id.list_shadow, "field 'mIvShadow'");
        ((View) finder.findRequiredView(source, R.id.btn_show_answer, "method 'showContent'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // btn_show_answer is the only view bound just for its click, with no field
                        // on the target. Because of that, unbind has nothing to clear for it.
                        target.showContent();
                    }
                });
    }

    /**
     * Nulls every field that bind set, so the delegate stops referencing the views. The click
     * listeners added in bind are not removed here.
     */
    @Override
    public void unbind(T target) {
        // The order follows bind field by field. A field added to bind needs a matching null here.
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
    }
}
