/*
 * Binds item_book_aritles_catalog_list, a LinearLayout row with a star container, three star
 * ImageViews and a title text view. bind resolves container_stars, star_one, star_three, star_two
 * and title in that order and throws naming the first missing id. inflate always finishes in bind,
 * so no returned field is null.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class ItemBookAritlesCatalogListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerStars;

  /**
   * Fields follow alphabetical id order, so starThree comes before starTwo here and in the
   * constructor, and positional arguments must keep that order.
   */
  @NonNull
  public final ImageView starOne;

  @NonNull
  public final ImageView starThree;

  @NonNull
  public final ImageView starTwo;

  @NonNull
  public final TextView title;

  private ItemBookAritlesCatalogListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerStars, @NonNull ImageView starOne,
      @NonNull ImageView starThree, @NonNull ImageView starTwo, @NonNull TextView title) {
    this.rootView = rootView;
    this.containerStars = containerStars;
    this.starOne = starOne;
    this.starThree = starThree;
    this.starTwo = starTwo;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookAritlesCatalogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookAritlesCatalogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. The addView that follows does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_book_aritles_catalog_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookAritlesCatalogListBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block so the missing id can be reported.
    int id;
    missingId: {
      id = R.id.container_stars;
      LinearLayout containerStars = ViewBindings.findChildViewById(rootView, id);
      if (containerStars == null) {
        break missingId;
      }

      id = R.id.star_one;
      ImageView starOne = ViewBindings.findChildViewById(rootView, id);
      if (starOne == null) {
        break missingId;
      }

      // star_three is looked up before star_two, so a layout missing both reports star_three in
      // the exception.
      id = R.id.star_three;
      ImageView starThree = ViewBindings.findChildViewById(rootView, id);
      if (starThree == null) {
        break missingId;
      }

      id = R.id.star_two;
      ImageView starTwo = ViewBindings.findChildViewById(rootView, id);
      if (starTwo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order matches the constructor's parameters, with starThree before starTwo.
      // Swapping them still compiles because both are ImageView, but it would cross the two
      // fields.
      return new ItemBookAritlesCatalogListBinding((LinearLayout) rootView, containerStars,
          starOne, starThree, starTwo, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
