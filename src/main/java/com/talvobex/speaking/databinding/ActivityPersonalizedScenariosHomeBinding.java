/*
 * Inflates the activity_personalized_scenarios_home layout and resolves ten descendant views into
 * final public fields. Among them are a custom ProfileMessageLayout and an ImageView from the
 * com.solvilix.ui package rather than the platform one. Both inflate overloads end in bind, which
 * searches the tree once per id in a fixed order. It either returns a fully populated object or
 * throws a NullPointerException carrying the resource name of the first id it could not find.
 * Holders read the fields directly, and nothing here refreshes them if views are later removed
 * from the tree.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talvobex.speaking.biz2.moses.chat.view.ProfileMessageLayout;
import com.solvilix.ui.cview.iv.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

/**
 * パーソナライズドシナリオホーム
 */
public final class ActivityPersonalizedScenariosHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This ImageView type comes from the com.solvilix.ui.cview.iv import, so a plain
   * android.widget.ImageView carrying the bg id would fail the cast in bind with a
   * ClassCastException.
   */
  @NonNull
  public final ImageView bg;

  @NonNull
  public final ScrollView containerEntrance;

  @NonNull
  public final LinearLayout containerScenarios;

  @NonNull
  public final ProfileMessageLayout containerSpam;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView edit;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Button start;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPersonalizedScenariosHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bg, @NonNull ScrollView containerEntrance,
      @NonNull LinearLayout containerScenarios, @NonNull ProfileMessageLayout containerSpam,
      @NonNull TextView desc, @NonNull TextView edit, @NonNull RecyclerView rv,
      @NonNull Button start, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bg = bg;
    this.containerEntrance = containerEntrance;
    this.containerScenarios = containerScenarios;
    this.containerSpam = containerSpam;
    this.desc = desc;
    this.edit = edit;
    this.rv = rv;
    this.start = start;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalizedScenariosHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalizedScenariosHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout-param resolution and attaching happens separately, so the
    // root handed to bind is the inflated LinearLayout. A null parent with attachToParent true
    // makes addView throw.
    View root = inflater.inflate(LayoutIds.activity_personalized_scenarios_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalizedScenariosHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the fields are declared. When several views are absent, only the
    // first in this order is reported, because the first null breaks out of the block.
    missingId: {
      id = ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = ViewIds.container_entrance;
      ScrollView containerEntrance = ViewBindings.findChildViewById(rootView, id);
      if (containerEntrance == null) {
        break missingId;
      }

      id = ViewIds.container_scenarios;
      LinearLayout containerScenarios = ViewBindings.findChildViewById(rootView, id);
      if (containerScenarios == null) {
        break missingId;
      }

      id = ViewIds.container_spam;
      ProfileMessageLayout containerSpam = ViewBindings.findChildViewById(rootView, id);
      if (containerSpam == null) {
        break missingId;
      }

      id = ViewIds.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = ViewIds.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = ViewIds.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = ViewIds.start;
      Button start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPersonalizedScenariosHomeBinding((LinearLayout) rootView, bg,
          containerEntrance, containerScenarios, containerSpam, desc, edit, rv, start, title,
          toolbar);
    }
    // getResourceName yields the package:type/entry form of the id, so the message names the view
    // instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
