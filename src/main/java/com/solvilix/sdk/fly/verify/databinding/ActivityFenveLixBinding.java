/*
 * Binds the verification layout: inflates it or takes an existing root, looks up eleven required
 * child views by id and exposes them as final fields so callers skip further lookups. Both inflate
 * overloads end in bind, which checks the ids one by one and either builds the binding or throws
 * NullPointerException naming the first id not found. The fields are set once in the private
 * constructor and never change.
 */
package com.solvilix.sdk.fly.verify.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.sdk.fly.verify.FenveLixIds;
import com.solvilix.sdk.fly.verify.FenveLixLayouts;

/**
 * View binding for the Fly Verify layout, whose root must be a ScrollView holding every id listed
 * in FenveLixIds.
 */
public final class ActivityFenveLixBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, which narrows the ViewBinding return type to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView operatorSloganText;

  @NonNull
  public final TextView phoneNumberText;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final CheckBox protocolCheckbox;

  @NonNull
  public final LinearLayout protocolContainer;

  @NonNull
  public final TextView protocolText;

  /**
   * Typed TextView, so the view with this id must be a TextView or a subclass such as Button;
   * another type makes bind fail with ClassCastException.
   */
  @NonNull
  public final TextView skipButton;

  @NonNull
  public final TextView switchMethodText;

  @NonNull
  public final TextView titleText;

  private ActivityFenveLixBinding(@NonNull ScrollView rootView, @NonNull TextView descriptionText,
      @NonNull ImageView logoImage, @NonNull TextView operatorSloganText,
      @NonNull TextView phoneNumberText, @NonNull Button primaryButton,
      @NonNull CheckBox protocolCheckbox, @NonNull LinearLayout protocolContainer,
      @NonNull TextView protocolText, @NonNull TextView skipButton,
      @NonNull TextView switchMethodText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.logoImage = logoImage;
    this.operatorSloganText = operatorSloganText;
    this.phoneNumberText = phoneNumberText;
    this.primaryButton = primaryButton;
    this.protocolCheckbox = protocolCheckbox;
    this.protocolContainer = protocolContainer;
    this.protocolText = protocolText;
    this.skipButton = skipButton;
    this.switchMethodText = switchMethodText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFenveLixBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes produce no layout params until the
    // caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFenveLixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent; attaching,
    // when asked, happens by hand below, and a non-null parent still lets the inflater build
    // matching layout params.
    View root = inflater.inflate(FenveLixLayouts.activity_fly_verify, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFenveLixBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id at the failing one: if logoImage
    // is absent, descriptionText has passed and id equals FenveLixIds.logoImage.
    missingId: {
      id = FenveLixIds.descriptionText;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself.
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = FenveLixIds.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = FenveLixIds.operatorSloganText;
      TextView operatorSloganText = ViewBindings.findChildViewById(rootView, id);
      if (operatorSloganText == null) {
        break missingId;
      }

      id = FenveLixIds.phoneNumberText;
      TextView phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      id = FenveLixIds.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = FenveLixIds.protocolCheckbox;
      CheckBox protocolCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (protocolCheckbox == null) {
        break missingId;
      }

      id = FenveLixIds.protocolContainer;
      LinearLayout protocolContainer = ViewBindings.findChildViewById(rootView, id);
      if (protocolContainer == null) {
        break missingId;
      }

      id = FenveLixIds.protocolText;
      TextView protocolText = ViewBindings.findChildViewById(rootView, id);
      if (protocolText == null) {
        break missingId;
      }

      id = FenveLixIds.skipButton;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = FenveLixIds.switchMethodText;
      TextView switchMethodText = ViewBindings.findChildViewById(rootView, id);
      if (switchMethodText == null) {
        break missingId;
      }

      id = FenveLixIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast then throws ClassCastException if
      // the root is not a ScrollView.
      return new ActivityFenveLixBinding((ScrollView) rootView, descriptionText, logoImage,
          operatorSloganText, phoneNumberText, primaryButton, protocolCheckbox, protocolContainer,
          protocolText, skipButton, switchMethodText, titleText);
    }
    // getResourceName turns the int id into its package:type/entry name for the message and throws
    // Resources.NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
