/*
 * Binds the timing-off settings dialog's RecyclerView of choices and requires it to be present.
 * Only bind is offered, so the caller supplies an already inflated root, which must be a
 * LinearLayout.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * Binding for dialog_lesson_time_close_setting: the grid of timing-off choices.
 */
public final class DialogLessonTimeCloseSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rv;

  private DialogLessonTimeCloseSettingBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLessonTimeCloseSettingBinding bind(@NonNull View rootView) {
    // The id is searched among the root's descendants only. When it is absent, the exception names
    // R.id.rv by its resource name before any binding is built.
    RecyclerView rv = ViewBindings.findChildViewById(rootView, R.id.rv);
    if (rv == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.rv));
    }
    return new DialogLessonTimeCloseSettingBinding((LinearLayout) rootView, rv);
  }
}
