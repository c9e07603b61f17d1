/*
 * Gives typed access to the favorite-or-history layout: a toolbar, a tab indicator, and a pager
 * whose two pages each wrap a loading list with an empty-state text. Both inflate overloads end in
 * bind, which resolves every view by id and only then calls the all-fields constructor, so a
 * binding never exists with a view missing. bind fails fast with a NullPointerException that names
 * the first absent id, in lookup order.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.ui.cview.tab.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * Binding for the activity_favorite_or_history layout: toolbar, tab indicator and a pager holding two list pages.
 */
public final class ActivityFavoriteOrHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MagicIndicator tabIndicator;

  @NonNull
  public final SolvilixViewPager viewpager;

  @NonNull
  public final FrameLayout favoriteWrapper;

  @NonNull
  public final LoadingRecyclerView rcFavorite;

  @NonNull
  public final TextView tvFavoriteEmpty;

  @NonNull
  public final FrameLayout historyWrapper;

  @NonNull
  public final LoadingRecyclerView rcHistory;

  @NonNull
  public final TextView tvHistoryEmpty;

  /**
   * Only bind calls this, after all nine views have been found.
   */
  private ActivityFavoriteOrHistoryBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull MagicIndicator tabIndicator, @NonNull SolvilixViewPager viewpager, @NonNull FrameLayout favoriteWrapper, @NonNull LoadingRecyclerView rcFavorite, @NonNull TextView tvFavoriteEmpty, @NonNull FrameLayout historyWrapper, @NonNull LoadingRecyclerView rcHistory, @NonNull TextView tvHistoryEmpty) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tabIndicator = tabIndicator;
    this.viewpager = viewpager;
    this.favoriteWrapper = favoriteWrapper;
    this.rcFavorite = rcFavorite;
    this.tvFavoriteEmpty = tvFavoriteEmpty;
    this.historyWrapper = historyWrapper;
    this.rcHistory = rcHistory;
    this.tvHistoryEmpty = tvHistoryEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteOrHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteOrHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so parent only supplies layout params, then adds the root
    // itself when asked. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_favorite_or_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoriteOrHistoryBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    int id;
    // A failed lookup breaks out of this labeled block, skips the constructor and falls through to
    // the throw. For example, if tab_indicator is absent, id still equals R.id.tab_indicator when
    // the block exits.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches beneath rootView for the id and returns null when no view
      // matches.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      MagicIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.viewpager;
      SolvilixViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.favorite_wrapper;
      FrameLayout favoriteWrapper = ViewBindings.findChildViewById(rootView, id);
      if (favoriteWrapper == null) {
        break missingId;
      }

      id = R.id.rc_favorite;
      LoadingRecyclerView rcFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rcFavorite == null) {
        break missingId;
      }

      id = R.id.tv_favorite_empty;
      TextView tvFavoriteEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteEmpty == null) {
        break missingId;
      }

      id = R.id.history_wrapper;
      FrameLayout historyWrapper = ViewBindings.findChildViewById(rootView, id);
      if (historyWrapper == null) {
        break missingId;
      }

      id = R.id.rc_history;
      LoadingRecyclerView rcHistory = ViewBindings.findChildViewById(rootView, id);
      if (rcHistory == null) {
        break missingId;
      }

      id = R.id.tv_history_empty;
      TextView tvHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryEmpty == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ActivityFavoriteOrHistoryBinding((LinearLayout) rootView, toolbar, tabIndicator, viewpager, favoriteWrapper, rcFavorite, tvFavoriteEmpty, historyWrapper, rcHistory, tvHistoryEmpty);
    }
    // Turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
