/*
 * Binds the layout_course_summary layout: a LinearLayout root with two RelativeLayout containers
 * and three text views. inflate creates the tree and passes its root to bind. bind looks up the
 * five children in field order and stores them, with the root, in final fields. The first missing
 * child ends binding with a NullPointerException whose message carries that child's resource name.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCourseSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout containerAllDone;

  @NonNull
  public final RelativeLayout containerGoToRetrospect;

  @NonNull
  public final TextView failed;

  @NonNull
  public final TextView goToRetrospect;

  @NonNull
  public final TextView succeed;

  private LayoutCourseSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout containerAllDone,
      @NonNull RelativeLayout containerGoToRetrospect, @NonNull TextView failed,
      @NonNull TextView goToRetrospect, @NonNull TextView succeed) {
    this.rootView = rootView;
    this.containerAllDone = containerAllDone;
    this.containerGoToRetrospect = containerGoToRetrospect;
    this.failed = failed;
    this.goToRetrospect = goToRetrospect;
    this.succeed = succeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCourseSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCourseSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null it only supplies layout params; the root is added to it separately
    // below.
    View root = inflater.inflate(R.layout.layout_course_summary, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCourseSummaryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // If only succeed is missing, the four earlier lookups pass and the block exits with
    // R.id.succeed in id.
    missingId: {
      id = R.id.container_all_done;
      // The generic lookup result is cast on assignment, so a view of another type under this id
      // throws ClassCastException instead of breaking out.
      RelativeLayout containerAllDone = ViewBindings.findChildViewById(rootView, id);
      if (containerAllDone == null) {
        break missingId;
      }

      id = R.id.container_go_to_retrospect;
      RelativeLayout containerGoToRetrospect = ViewBindings.findChildViewById(rootView, id);
      if (containerGoToRetrospect == null) {
        break missingId;
      }

      id = R.id.failed;
      TextView failed = ViewBindings.findChildViewById(rootView, id);
      if (failed == null) {
        break missingId;
      }

      id = R.id.go_to_retrospect;
      TextView goToRetrospect = ViewBindings.findChildViewById(rootView, id);
      if (goToRetrospect == null) {
        break missingId;
      }

      id = R.id.succeed;
      TextView succeed = ViewBindings.findChildViewById(rootView, id);
      if (succeed == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views. The root must be a LinearLayout for
      // this cast.
      return new LayoutCourseSummaryBinding((LinearLayout) rootView, containerAllDone,
          containerGoToRetrospect, failed, goToRetrospect, succeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
