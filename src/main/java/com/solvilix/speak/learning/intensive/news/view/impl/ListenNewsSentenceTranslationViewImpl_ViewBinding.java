/*
 * Binds the translation view's two fields and its toggle click from a source view, and clears them
 * all in unbind.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class ListenNewsSentenceTranslationViewImpl_ViewBinding implements Unbinder {
  private ListenNewsSentenceTranslationViewImpl target;

  private View translateView;

  @UiThread
  public ListenNewsSentenceTranslationViewImpl_ViewBinding(
      ListenNewsSentenceTranslationViewImpl target, View source) {
    this.target = target;

    // One lookup serves both the field and the click handler: the same view is cast to TextView
    // and also kept in translateView for unbind.
    View view = Utils.findRequiredView(source, R.id.listen_news_translate, "field 'mTvTranslation' and method 'onTranslateClicked'");
    target.mTvTranslation = Utils.castView(view, R.id.listen_news_translate, "field 'mTvTranslation'", TextView.class);
    translateView = view;
    // The debouncing listener drops repeat clicks until the main thread enables them again, so a
    // double tap flips the toggle once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTranslateClicked();
      }
    });
    target.mTvTranslationContent = Utils.findRequiredViewAsType(source, R.id.listen_news_translate_content, "field 'mTvTranslationContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenNewsSentenceTranslationViewImpl target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTranslation = null;
    target.mTvTranslationContent = null;

    translateView.setOnClickListener(null);
    translateView = null;
  }
}
