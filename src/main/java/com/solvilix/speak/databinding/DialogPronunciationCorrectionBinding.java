/*
 * Gives typed access to the dialog_pronunciation_correction layout: three included sections, a
 * NestedScrollView, a TextView and a background view, all under a ConstraintLayout root. The
 * inflate methods inflate the layout and pass its root to bind. bind resolves each ID in a fixed
 * order and wraps each included section in its own binding class. It either returns a complete
 * instance or throws a NullPointerException naming the first missing ID.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class DialogPronunciationCorrectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutPronunciationCorrectionDialogBottomBinding containerBottom;

  @NonNull
  public final LayoutPronunciationCorrectionDialogMiddleBinding containerMiddle;

  @NonNull
  public final LayoutPronunciationCorrectionDialogTopBinding containerTop;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final View viewBackgroundTop;

  private DialogPronunciationCorrectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPronunciationCorrectionDialogBottomBinding containerBottom,
      @NonNull LayoutPronunciationCorrectionDialogMiddleBinding containerMiddle,
      @NonNull LayoutPronunciationCorrectionDialogTopBinding containerTop,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvJoin,
      @NonNull View viewBackgroundTop) {
    this.rootView = rootView;
    this.containerBottom = containerBottom;
    this.containerMiddle = containerMiddle;
    this.containerTop = containerTop;
    this.scrollView = scrollView;
    this.tvJoin = tvJoin;
    this.viewBackgroundTop = viewBackgroundTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPronunciationCorrectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller receives a detached root to place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPronunciationCorrectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflate returning the layout root, which bind needs; addView below
    // attaches it when asked, and then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pronunciation_correction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPronunciationCorrectionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // The labeled block lets every failed lookup jump to the single error path below with id
    // already set to the absent view.
    missingId: {
      id = R.id.container_bottom;
      View containerBottom = ViewBindings.findChildViewById(rootView, id);
      if (containerBottom == null) {
        break missingId;
      }
      // The section's bind may throw for its own missing children before container_middle is even
      // looked up, so the reported ID can come from inside a section.
      LayoutPronunciationCorrectionDialogBottomBinding containerBottom1 = LayoutPronunciationCorrectionDialogBottomBinding.bind(containerBottom);

      id = R.id.container_middle;
      View containerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (containerMiddle == null) {
        break missingId;
      }
      LayoutPronunciationCorrectionDialogMiddleBinding containerMiddle1 = LayoutPronunciationCorrectionDialogMiddleBinding.bind(containerMiddle);

      id = R.id.container_top;
      View containerTop = ViewBindings.findChildViewById(rootView, id);
      if (containerTop == null) {
        break missingId;
      }
      LayoutPronunciationCorrectionDialogTopBinding containerTop1 = LayoutPronunciationCorrectionDialogTopBinding.bind(containerTop);

      id = R.id.scroll_view;
      // findChildViewById returns the declared type through its generic signature, so a view of
      // another class under this ID throws ClassCastException at this assignment.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView tvJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.view_background_top;
      View viewBackgroundTop = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundTop == null) {
        break missingId;
      }

      return new DialogPronunciationCorrectionBinding((ConstraintLayout) rootView,
          containerBottom1, containerMiddle1, containerTop1, scrollView, tvJoin,
          viewBackgroundTop);
    }
    // Reached only via break; the message carries the full resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
