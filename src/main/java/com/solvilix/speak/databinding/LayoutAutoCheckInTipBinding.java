/*
 * Binds the layout_auto_check_in_tip layout. inflate builds the tree and passes the root to bind.
 * bind gets the hot_area and iv_tip_close children through b_2.a and reuses the LinearLayout root
 * as tipContainer. A null result for either lookup stops binding and raises an exception naming
 * that id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import g2.a_2;
import g2.b_2;

public final class LayoutAutoCheckInTipBinding implements a_2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View hotArea;

  @NonNull
  public final ImageView ivTipClose;

  /**
   * The same instance as the root, so this field and getRoot return the same view.
   */
  @NonNull
  public final LinearLayout tipContainer;

  private LayoutAutoCheckInTipBinding(@NonNull LinearLayout rootView, @NonNull View hotArea,
      @NonNull ImageView ivTipClose, @NonNull LinearLayout tipContainer) {
    this.rootView = rootView;
    this.hotArea = hotArea;
    this.ivTipClose = ivTipClose;
    this.tipContainer = tipContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAutoCheckInTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAutoCheckInTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_auto_check_in_tip, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAutoCheckInTipBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.hot_area;
      // A null result here leaves id at R.id.hot_area and skips the iv_tip_close lookup.
      View hotArea = b_2.a(rootView, id);
      if (hotArea == null) {
        break missingId;
      }

      id = R.id.iv_tip_close;
      ImageView ivTipClose = b_2.a(rootView, id);
      if (ivTipClose == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so this step cannot fail the block.
      LinearLayout tipContainer = (LinearLayout) rootView;

      return new LayoutAutoCheckInTipBinding((LinearLayout) rootView, hotArea, ivTipClose,
          tipContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
