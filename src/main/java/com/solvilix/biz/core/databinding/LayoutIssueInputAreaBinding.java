/*
 * Binds a text input area and its indicator TextView, held in a FrameLayout root, to typed fields.
 * The inflate overloads create the tree and call bind, which returns an instance only if both
 * children are present.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class LayoutIssueInputAreaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText inputArea;

  @NonNull
  public final TextView inputAreaIndicator;

  /**
   * Only bind constructs this, after both lookups succeeded.
   */
  private LayoutIssueInputAreaBinding(@NonNull FrameLayout rootView, @NonNull EditText inputArea,
      @NonNull TextView inputAreaIndicator) {
    this.rootView = rootView;
    this.inputArea = inputArea;
    this.inputAreaIndicator = inputAreaIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIssueInputAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIssueInputAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does, when asked, and then parent must not be null.
    View root = inflater.inflate(LayoutIds.layout_issue_input_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIssueInputAreaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // input_area is checked before input_area_indicator, so if both are absent the error names
    // input_area.
    missingId: {
      id = ViewIds.input_area;
      EditText inputArea = ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = ViewIds.input_area_indicator;
      TextView inputAreaIndicator = ViewBindings.findChildViewById(rootView, id);
      if (inputAreaIndicator == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new LayoutIssueInputAreaBinding((FrameLayout) rootView, inputArea, inputAreaIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
