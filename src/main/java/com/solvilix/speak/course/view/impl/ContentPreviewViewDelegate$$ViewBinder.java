/*
 * Connects ContentPreviewViewDelegate's five view fields to views found by id in the given source,
 * and fails through findRequiredView if any of them is absent. The play_sound and btn_finish views
 * also get DebouncingOnClickListener instances that forward to onPlaySound and onFinish, so rapid
 * repeat taps are dropped.
 */
package com.solvilix.speak.course.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvilix.speak.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ContentPreviewViewDelegate$$ViewBinder<T extends ContentPreviewViewDelegate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so the error for a missing view
    // says what needed it.
    view = finder.findRequiredView(source, R.id.play_sound, "field 'mIvPlaySound' and method 'onPlaySound'");
    target.mIvPlaySound = finder.castView(view, R.id.play_sound, "field 'mIvPlaySound'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlaySound();
      }
    });

    view = finder.findRequiredView(source, R.id.container_article, "field 'mContainerArticle'");
    target.mContainerArticle = finder.castView(view, R.id.container_article, "field 'mContainerArticle'");

    view = finder.findRequiredView(source, R.id.container_seek_bar, "field 'mContainerSeekBar'");
    target.mContainerSeekBar = finder.castView(view, R.id.container_seek_bar, "field 'mContainerSeekBar'");

    view = finder.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seek_bar, "field 'mSeekBar'");

    view = finder.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish' and method 'onFinish'");
    target.mBtnFinish = finder.castView(view, R.id.btn_finish, "field 'mBtnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFinish();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners already set on the views stay attached.
   */
  @Override public void unbind(T target) {
    target.mIvPlaySound = null;
    target.mContainerArticle = null;
    target.mContainerSeekBar = null;
    target.mSeekBar = null;
    target.mBtnFinish = null;
  }
}
