/*
 * Binds the create-profile layout, a RelativeLayout root, to four background image views, two text
 * views and a RecyclerView. The inflate overloads build the view tree and defer to bind. bind
 * looks up the seven children in a fixed order and stops at the first absent one; otherwise it
 * passes them, with the cast root, to the private constructor. An instance therefore only ever
 * holds non-null views.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCreateProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView background1;

  @NonNull
  public final ImageView background2;

  @NonNull
  public final ImageView background3;

  @NonNull
  public final ImageView background4;

  @NonNull
  public final TextView limit;

  @NonNull
  public final TextView question;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCreateProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView background1, @NonNull ImageView background2, @NonNull ImageView background3,
      @NonNull ImageView background4, @NonNull TextView limit, @NonNull TextView question,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.background1 = background1;
    this.background2 = background2;
    this.background3 = background3;
    this.background4 = background4;
    this.limit = limit;
    this.question = question;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent while passing false for attaching lets the root take layout
    // params from parent; attaching is left to the addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_create_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateProfileBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in declaration order and id is overwritten before each one, so a break reports
    // only the first absent view: with background_1 and limit both missing, the message names
    // background_1.
    missingId: {
      id = R.id.background_1;
      ImageView background1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (background1 == null) {
        break missingId;
      }

      id = R.id.background_2;
      ImageView background2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (background2 == null) {
        break missingId;
      }

      id = R.id.background_3;
      ImageView background3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (background3 == null) {
        break missingId;
      }

      id = R.id.background_4;
      ImageView background4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (background4 == null) {
        break missingId;
      }

      id = R.id.limit;
      TextView limit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (limit == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a root that is not a
      // RelativeLayout surfaces as ClassCastException rather than as a missing-view error.
      return new FragmentCreateProfileBinding((RelativeLayout) rootView, background1, background2,
          background3, background4, limit, question, recyclerView);
    }
    // getResourceName yields the package:type/entry form, so the message reads like Missing
    // required view with ID: package:id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
