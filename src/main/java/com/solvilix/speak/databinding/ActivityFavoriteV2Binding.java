/*
 * Binds the favorite v2 layout: a toolbar, a tab indicator, and a pager whose two pages, sentences
 * and lessons, each hold a loading list and an empty-state text. inflate always goes through bind,
 * which looks up the nine views in a fixed order and builds the binding only if all of them are
 * present. Otherwise it throws a NullPointerException carrying the first missing id's resource
 * name. The fields are final and set only in the constructor.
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
 * Binding for the activity_favorite_v2 layout: toolbar, tab indicator and a pager holding two list pages.
 */
public final class ActivityFavoriteV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MagicIndicator tabIndicator;

  @NonNull
  public final SolvilixViewPager viewpager;

  @NonNull
  public final FrameLayout favoriteSentenceWrapper;

  @NonNull
  public final LoadingRecyclerView rcFavoriteSentence;

  @NonNull
  public final TextView tvFavoriteSentenceEmpty;

  @NonNull
  public final FrameLayout favoriteLessonWrapper;

  @NonNull
  public final LoadingRecyclerView rcFavoriteLesson;

  @NonNull
  public final TextView tvFavoriteLessonEmpty;

  /**
   * Private: instances come only from bind, which has already found every argument.
   */
  private ActivityFavoriteV2Binding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull MagicIndicator tabIndicator, @NonNull SolvilixViewPager viewpager, @NonNull FrameLayout favoriteSentenceWrapper, @NonNull LoadingRecyclerView rcFavoriteSentence, @NonNull TextView tvFavoriteSentenceEmpty, @NonNull FrameLayout favoriteLessonWrapper, @NonNull LoadingRecyclerView rcFavoriteLesson, @NonNull TextView tvFavoriteLessonEmpty) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tabIndicator = tabIndicator;
    this.viewpager = viewpager;
    this.favoriteSentenceWrapper = favoriteSentenceWrapper;
    this.rcFavoriteSentence = rcFavoriteSentence;
    this.tvFavoriteSentenceEmpty = tvFavoriteSentenceEmpty;
    this.favoriteLessonWrapper = favoriteLessonWrapper;
    this.rcFavoriteLesson = rcFavoriteLesson;
    this.tvFavoriteLessonEmpty = tvFavoriteLessonEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout params but false for attaching, then attaches the root itself if
    // asked. A null parent therefore needs attachToParent false.
    View root = inflater.inflate(R.layout.activity_favorite_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoriteV2Binding bind(@NonNull View rootView) {
    // Updated before each lookup so the throw below can report the view that stopped the search.
    int id;
    // A break from any check leaves the block before the constructor call. Passing all nine checks
    // returns from inside the block, so code after it runs only when a view is missing.
    missingId: {
      id = R.id.toolbar;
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

      // The sentence page's views are looked up before the lesson page's; when several views are
      // absent, only the first one in this order is reported.
      id = R.id.favorite_sentence_wrapper;
      FrameLayout favoriteSentenceWrapper = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSentenceWrapper == null) {
        break missingId;
      }

      id = R.id.rc_favorite_sentence;
      LoadingRecyclerView rcFavoriteSentence = ViewBindings.findChildViewById(rootView, id);
      if (rcFavoriteSentence == null) {
        break missingId;
      }

      id = R.id.tv_favorite_sentence_empty;
      TextView tvFavoriteSentenceEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteSentenceEmpty == null) {
        break missingId;
      }

      id = R.id.favorite_lesson_wrapper;
      FrameLayout favoriteLessonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLessonWrapper == null) {
        break missingId;
      }

      id = R.id.rc_favorite_lesson;
      LoadingRecyclerView rcFavoriteLesson = ViewBindings.findChildViewById(rootView, id);
      if (rcFavoriteLesson == null) {
        break missingId;
      }

      id = R.id.tv_favorite_lesson_empty;
      TextView tvFavoriteLessonEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteLessonEmpty == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws at this cast.
      return new ActivityFavoriteV2Binding((LinearLayout) rootView, toolbar, tabIndicator, viewpager, favoriteSentenceWrapper, rcFavoriteSentence, tvFavoriteSentenceEmpty, favoriteLessonWrapper, rcFavoriteLesson, tvFavoriteLessonEmpty);
    }
    // For example, a missing rc_favorite_lesson produces a message ending in that id's resource
    // name instead of its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
