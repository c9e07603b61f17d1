/*
 * Assigns the cover and completion images and the title, source, duration and date texts of a
 * NewsAnswerListAdapter holder from its item layout, and drops those six references on unbind.
 * ButterKnife.bind creates it once per holder. unbind checks target and nulls it before clearing
 * the fields, so only the first call succeeds and later calls throw IllegalStateException.
 */
package com.solvilix.speak.learning.intensive.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class NewsAnswerListAdapter$Holder_ViewBinding implements Unbinder {
  private NewsAnswerListAdapter.Holder target;

  @UiThread
  public NewsAnswerListAdapter$Holder_ViewBinding(NewsAnswerListAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view's type differs, so
    // layout errors surface when the holder is created.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.complete = Utils.findRequiredViewAsType(source, R.id.complete, "field 'complete'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAnswerListAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.complete = null;
    target.title = null;
    target.source = null;
    target.duration = null;
    target.date = null;
  }
}
