/*
 * Binds the vocabulary explanation layout, whose root is an IndicateFrameLayout containing a
 * ViewPager2 of pages and a RecyclerView of tabs. inflate turns the layout resource into a view
 * and passes it to bind. bind casts the root, looks up pages and then tabs, and throws naming the
 * first missing id. The indicator field and getRoot return the same root object.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solvilix.biz.ws.cview.IndicateFrameLayout;
import com.solvilix.speak.R;

public final class LayoutVocabularyExplanationBinding implements ViewBinding {
  @NonNull
  private final IndicateFrameLayout rootView;

  @NonNull
  public final IndicateFrameLayout indicator;

  @NonNull
  public final ViewPager2 pages;

  @NonNull
  public final RecyclerView tabs;

  private LayoutVocabularyExplanationBinding(@NonNull IndicateFrameLayout rootView,
      @NonNull IndicateFrameLayout indicator, @NonNull ViewPager2 pages,
      @NonNull RecyclerView tabs) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pages = pages;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public IndicateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVocabularyExplanationBinding bind(@NonNull View rootView) {
    // The root doubles as indicator. The cast runs before any lookup, so a root of the wrong type
    // fails with ClassCastException even when both children exist.
    IndicateFrameLayout indicator = (IndicateFrameLayout) rootView;

    int id;
    // Only pages and tabs are required. If both are missing the message names pages, because the
    // block breaks at the first failed lookup and id still holds its value.
    missingId: {
      id = R.id.pages;
      ViewPager2 pages = ViewBindings.findChildViewById(rootView, id);
      if (pages == null) {
        break missingId;
      }

      id = R.id.tabs;
      RecyclerView tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new LayoutVocabularyExplanationBinding((IndicateFrameLayout) rootView, indicator,
          pages, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutVocabularyExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVocabularyExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the returned root is this layout's own view. When
    // attachToParent is true it is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_vocabulary_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
