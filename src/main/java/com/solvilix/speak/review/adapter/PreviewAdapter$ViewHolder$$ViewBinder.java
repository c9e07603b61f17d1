/*
 * On bind, copies the two TextViews with ids en_content and cn_content from a row view into a
 * PreviewAdapter.ViewHolder; findRequiredView throws if either view is missing. On unbind, both
 * fields are set back to null.
 */
package com.solvilix.speak.review.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvilix.speak.R;

public class PreviewAdapter$ViewHolder$$ViewBinder<T extends PreviewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.en_content, "field 'enContent'");
    target.enContent = finder.castView(view, R.id.en_content, "field 'enContent'");
    view = finder.findRequiredView(source, R.id.cn_content, "field 'cnContent'");
    target.cnContent = finder.castView(view, R.id.cn_content, "field 'cnContent'");
  }

  @Override
  public void unbind(final T target) {
    target.enContent = null;
    target.cnContent = null;
  }
}
