/*
 * Holds typed references to the views of the layout_home_navigation_bar layout so callers avoid
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind. bind builds
 * an instance only when all ten required children are present and otherwise throws before any
 * instance exists. The fields are final and set once by the private constructor, so a binding
 * always matches the tree it was built from. Besides a DotView, the children form three parallel
 * sets named home, mine and plan, each made of a LinearLayout, an ImageView and a TextView.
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

import com.solvilix.speak.R;
import com.solvilix.speak.home.plan.view.DotView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeNavigationBarBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts the view it receives to LinearLayout and stores that
   * same object here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotView dot;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final ImageView ivPlan;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llMine;

  @NonNull
  public final LinearLayout llPlan;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMine;

  @NonNull
  public final TextView tvPlan;

  private LayoutHomeNavigationBarBinding(@NonNull LinearLayout rootView, @NonNull DotView dot,
      @NonNull ImageView ivHome, @NonNull ImageView ivMine, @NonNull ImageView ivPlan,
      @NonNull LinearLayout llHome, @NonNull LinearLayout llMine, @NonNull LinearLayout llPlan,
      @NonNull TextView tvHome, @NonNull TextView tvMine, @NonNull TextView tvPlan) {
    this.rootView = rootView;
    this.dot = dot;
    this.ivHome = ivHome;
    this.ivMine = ivMine;
    this.ivPlan = ivPlan;
    this.llHome = llHome;
    this.llMine = llMine;
    this.llPlan = llPlan;
    this.tvHome = tvHome;
    this.tvMine = tvMine;
    this.tvPlan = tvPlan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with no parent the root gets no layout params from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so it returns the layout's own root rather than the
    // parent, which is what bind needs; parent only supplies the root's layout params.
    View root = inflater.inflate(R.layout.layout_home_navigation_bar, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeNavigationBarBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block turns each failed lookup into a jump to the error path, and id always
    // holds the ID that was being looked up at that moment.
    missingId: {
      id = R.id.dot;
      DotView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        // Example: with dot present but iv_home absent, the break here leaves id at R.id.iv_home,
        // so the message names iv_home and the eight later lookups never run.
        break missingId;
      }

      id = R.id.iv_mine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.iv_plan;
      ImageView ivPlan = ViewBindings.findChildViewById(rootView, id);
      if (ivPlan == null) {
        break missingId;
      }

      id = R.id.ll_home;
      LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }

      id = R.id.ll_mine;
      LinearLayout llMine = ViewBindings.findChildViewById(rootView, id);
      if (llMine == null) {
        break missingId;
      }

      id = R.id.ll_plan;
      LinearLayout llPlan = ViewBindings.findChildViewById(rootView, id);
      if (llPlan == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tv_mine;
      TextView tvMine = ViewBindings.findChildViewById(rootView, id);
      if (tvMine == null) {
        break missingId;
      }

      id = R.id.tv_plan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast comes last, so a root that is not a
      // LinearLayout throws ClassCastException rather than the missing-view error.
      return new LayoutHomeNavigationBarBinding((LinearLayout) rootView, dot, ivHome, ivMine,
          ivPlan, llHome, llMine, llPlan, tvHome, tvMine, tvPlan);
    }
    // getResourceName gives the full package:type/entry name, so the message ends in id/ followed
    // by the missing view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
