/*
 * Gives typed access to the views of the activity_vocab_list layout. Both inflate overloads create
 * the layout and hand its new root to bind; callers with an existing root call bind directly. bind
 * resolves six children by id in a fixed order and either builds the binding or throws, naming the
 * first id not found.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityVocabListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnToWords;

  @NonNull
  public final RelativeLayout layoutTotal;

  @NonNull
  public final LoadingRecyclerView rvContent;

  /**
   * Kept as a plain View, so any view class under toolbar_layout is accepted and no cast can fail
   * here.
   */
  @NonNull
  public final View toolbarLayout;

  @NonNull
  public final TextView tvTotal;

  private ActivityVocabListBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDelete,
      @NonNull Button btnToWords, @NonNull RelativeLayout layoutTotal,
      @NonNull LoadingRecyclerView rvContent, @NonNull View toolbarLayout,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnToWords = btnToWords;
    this.layoutTotal = layoutTotal;
    this.rvContent = rvContent;
    this.toolbarLayout = toolbarLayout;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVocabListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVocabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand rather than through inflate, because inflating with attach set returns the
    // parent instead of the new root that bind needs. Passing parent still supplies its layout
    // params.
    View root = inflater.inflate(R.layout.activity_vocab_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVocabListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.btn_delete;
      Button btnDelete = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_to_words;
      Button btnToWords = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnToWords == null) {
        break missingId;
      }

      id = R.id.layout_total;
      RelativeLayout layoutTotal = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTotal == null) {
        break missingId;
      }

      id = R.id.rv_content;
      LoadingRecyclerView rvContent = (LoadingRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException even after all
      // six lookups succeed.
      return new ActivityVocabListBinding((RelativeLayout) rootView, btnDelete, btnToWords,
          layoutTotal, rvContent, toolbarLayout, tvTotal);
    }
    // Only reached through a break, so id holds the first missing child. With btn_delete and
    // tv_total both absent, the message names btn_delete alone, using its package:id/btn_delete
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
