/*
 * Binds a LinearLayout-rooted layout with a single text view, report. The inflate overloads
 * inflate the layout and pass its root to bind, which requires the report child and throws with
 * its resource name when it is absent.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLessonCommentReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView report;

  private LayoutLessonCommentReportBinding(@NonNull LinearLayout rootView,
      @NonNull TextView report) {
    this.rootView = rootView;
    this.report = report;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLessonCommentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLessonCommentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_lesson_comment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLessonCommentReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.report;
      TextView report = ViewBindings.findChildViewById(rootView, R.id.report);
      if (report == null) {
        break missingId;
      }

      // The root cast happens after the lookup, so a missing report is reported before a wrong
      // root type would be.
      return new LayoutLessonCommentReportBinding((LinearLayout) rootView, report);
    }
    // report is the only lookup, so id is always R.id.report on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
