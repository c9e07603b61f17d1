/*
 * Binds the history screen layout to typed, final view fields. Either inflate overload builds the
 * view tree and hands it to bind, which finds each required child by id and constructs the binding
 * only once all five are found; otherwise it throws, naming the first id that was missing. Fields
 * are set once, so a binding stays tied to the tree it was built from.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.speak.R;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout historyWrapper;

  @NonNull
  public final LoadingRecyclerView rcHistory;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvHistoryEmpty;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind after all views were found.
   */
  private ActivityHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout historyWrapper, @NonNull LoadingRecyclerView rcHistory,
      @NonNull Toolbar toolbar, @NonNull TextView tvHistoryEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.historyWrapper = historyWrapper;
    this.rcHistory = rcHistory;
    this.toolbar = toolbar;
    this.tvHistoryEmpty = tvHistoryEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params here and
    // addView does the attaching; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the missing view: if
    // rc_history is absent, id still holds R.id.rc_history at the throw.
    missingId: {
      id = R.id.history_wrapper;
      FrameLayout historyWrapper = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (historyWrapper == null) {
        break missingId;
      }

      id = R.id.rc_history;
      LoadingRecyclerView rcHistory = (LoadingRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcHistory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_history_empty;
      TextView tvHistoryEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A top element that is not a LinearLayout fails this cast with ClassCastException.
      return new ActivityHistoryBinding((LinearLayout) rootView, historyWrapper, rcHistory, toolbar,
          tvHistoryEmpty, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
