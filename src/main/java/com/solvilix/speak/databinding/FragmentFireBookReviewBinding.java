/*
 * Inflates and binds the book review layout, a LinearLayout root with an article text view, an
 * IndicatorWrapper, a review LinearLayout, a title and a FireProcessView. inflate passes the
 * inflated root to bind, which resolves the five children in order and throws on the first one
 * missing. A returned binding therefore has all fields set.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.misc.cview.FireProcessView;

public final class FragmentFireBookReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView articleDetail;

  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final LinearLayout review;

  @NonNull
  public final TextView title;

  @NonNull
  public final FireProcessView viewProcess;

  private FragmentFireBookReviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView articleDetail, @NonNull IndicatorWrapper indicatorWrapper,
      @NonNull LinearLayout review, @NonNull TextView title,
      @NonNull FireProcessView viewProcess) {
    this.rootView = rootView;
    this.articleDetail = articleDetail;
    // indicatorWrapper is a separate child found under indicator_wrapper, not the root, which here
    // is a LinearLayout.
    this.indicatorWrapper = indicatorWrapper;
    this.review = review;
    this.title = title;
    this.viewProcess = viewProcess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFireBookReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFireBookReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters to the inflater; attaching is done explicitly below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fire_book_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFireBookReviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.article_detail;
      TextView articleDetail = ViewBindings.findChildViewById(rootView, id);
      if (articleDetail == null) {
        break missingId;
      }

      // Unlike the root, this IndicatorWrapper must exist as a child with this id, or bind reports
      // indicator_wrapper as missing.
      id = R.id.indicator_wrapper;
      IndicatorWrapper indicatorWrapper = ViewBindings.findChildViewById(rootView, id);
      if (indicatorWrapper == null) {
        break missingId;
      }

      id = R.id.review;
      LinearLayout review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_process;
      FireProcessView viewProcess = ViewBindings.findChildViewById(rootView, id);
      if (viewProcess == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup has passed, so a wrongly typed
      // root fails with ClassCastException, not with the missing-view error.
      return new FragmentFireBookReviewBinding((LinearLayout) rootView, articleDetail,
          indicatorWrapper, review, title, viewProcess);
    }
    // id names the first failed lookup; for example, with title and view_process both absent,
    // title is the id that gets reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
