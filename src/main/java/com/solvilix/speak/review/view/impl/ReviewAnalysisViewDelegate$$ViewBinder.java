/*
 * Implements ButterKnife's ViewBinder for ReviewAnalysisViewDelegate. bind looks up each view by
 * id under source, casts it into the matching delegate field and attaches click listeners to the
 * play and finish views, while unbind clears every field that bind set. The delegate calls
 * ButterKnife.bind with its root view, so all these ids must exist under that view.
 */
package com.solvilix.speak.review.view.impl;

import android.view.View;

import butterknife.ButterKnife;

import com.solvilix.speak.R;

public class ReviewAnalysisViewDelegate$$ViewBinder<T extends ReviewAnalysisViewDelegate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent under source, so a
    // layout missing any of these ids breaks binding at that view.
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.article_title, "field 'mTvArticleTitle'");
    target.mTvArticleTitle = finder.castView(view, R.id.article_title, "field 'mTvArticleTitle'");
    view = finder.findRequiredView(source, R.id.play_sound, "field 'mIvPlaySound' and method 'onPlaySound'");
    target.mIvPlaySound = finder.castView(view, R.id.play_sound, "field 'mIvPlaySound'");
    // Taps on the play view go to the target's onPlaySound through a listener that holds the
    // target.
    view.setOnClickListener(new PlaySoundClickListener(target));
    view = finder.findRequiredView(source, R.id.container_article, "field 'mContainerArticle'");
    target.mContainerArticle = finder.castView(view, R.id.container_article, "field 'mContainerArticle'");
    view = finder.findRequiredView(source, R.id.btn_analysis, "field 'mBtnAnalysis'");
    target.mBtnAnalysis = finder.castView(view, R.id.btn_analysis, "field 'mBtnAnalysis'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish' and method 'onFinish'");
    target.mBtnFinish = finder.castView(view, R.id.btn_finish, "field 'mBtnFinish'");
    view.setOnClickListener(new FinishClickListener(target));
    view = finder.findRequiredView(source, R.id.note, "field 'mTvNote'");
    target.mTvNote = finder.castView(view, R.id.note, "field 'mTvNote'");
    view = finder.findRequiredView(source, R.id.container_seek_bar, "field 'mContainerSeekBar'");
    target.mContainerSeekBar = finder.castView(view, R.id.container_seek_bar, "field 'mContainerSeekBar'");
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seek_bar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.iv_shadow, "field 'mIvShadow'");
    target.mIvShadow = finder.castView(view, R.id.iv_shadow, "field 'mIvShadow'");
  }

  /**
   * Only the fields are cleared; the two click listeners stay on their views and keep their
   * reference to the target.
   */
  @Override public void unbind(T target) {
    target.mContainer = null;
    target.mScrollView = null;
    target.mTvArticleTitle = null;
    target.mIvPlaySound = null;
    target.mContainerArticle = null;
    target.mBtnAnalysis = null;
    target.mBtnFinish = null;
    target.mTvNote = null;
    target.mContainerSeekBar = null;
    target.mSeekBar = null;
    target.mIvShadow = null;
  }

  /**
   * Wrapper classes let the views reach the package-private onPlaySound and onFinish; each holds
   * the target given at bind time.
   */
  public class PlaySoundClickListener implements android.view.View.OnClickListener {
    private T target;

    public PlaySoundClickListener(T target) {
      this.target = target;
    }

    @Override
    public void onClick(View p0) {
      target.onPlaySound();
    }
  }

  public class FinishClickListener implements android.view.View.OnClickListener {
    private T target;

    public FinishClickListener(T target) {
      this.target = target;
    }

    @Override
    public void onClick(View p0) {
      target.onFinish();
    }
  }
}
