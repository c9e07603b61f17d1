/*
 * Holds direct references to six views of a layout whose root is a LinearLayout, so screen code
 * can reach them without its own ID lookups. Both inflate overloads build the view tree and pass
 * it to bind. bind can also take a tree inflated elsewhere. It looks up every required view by ID
 * and creates the object only when all of them are found. After that the fields are final and
 * never change.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class BizAccountUserActivityBayThirdPartyBindBinding implements ViewBinding {
  /**
   * The root is the view bind received, not a child found by ID. getRoot returns it with the
   * return type narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Guideline guideline27;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout newUser;

  @NonNull
  public final LinearLayout oldUser;

  @NonNull
  public final Toolbar toolbarBase;

  @NonNull
  public final TextView tvHint;

  private BizAccountUserActivityBayThirdPartyBindBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline guideline27, @NonNull ConstraintLayout layoutContent,
      @NonNull LinearLayout newUser, @NonNull LinearLayout oldUser, @NonNull Toolbar toolbarBase,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.guideline27 = guideline27;
    this.layoutContent = layoutContent;
    this.newUser = newUser;
    this.oldUser = oldUser;
    this.toolbarBase = toolbarBase;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizAccountUserActivityBayThirdPartyBindBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizAccountUserActivityBayThirdPartyBindBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, even when a parent is given, so the
    // parent only supplies layout parameters. Attaching happens in the next step, which needs a
    // non-null parent whenever the flag is true.
    View root = inflater.inflate(LayoutIds.biz_account_user_activity_bay_third_party_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizAccountUserActivityBayThirdPartyBindBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so control reaches the
    // throw with id still holding the ID that was not found. For example, if guideline_27 is found
    // but layout_content is not, the message names layout_content, and new_user and later views
    // are never looked up.
    missingId: {
      id = ViewIds.guideline_27;
      Guideline guideline27 = ViewBindings.findChildViewById(rootView, id);
      if (guideline27 == null) {
        break missingId;
      }

      id = ViewIds.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = ViewIds.new_user;
      LinearLayout newUser = ViewBindings.findChildViewById(rootView, id);
      if (newUser == null) {
        break missingId;
      }

      id = ViewIds.old_user;
      LinearLayout oldUser = ViewBindings.findChildViewById(rootView, id);
      if (oldUser == null) {
        break missingId;
      }

      id = ViewIds.toolbar_base;
      Toolbar toolbarBase = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBase == null) {
        break missingId;
      }

      id = ViewIds.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a root of any other class fails
      // here with ClassCastException.
      return new BizAccountUserActivityBayThirdPartyBindBinding((LinearLayout) rootView, guideline27,
          layoutContent, newUser, oldUser, toolbarBase, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
