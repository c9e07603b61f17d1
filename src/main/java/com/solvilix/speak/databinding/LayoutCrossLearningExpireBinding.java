/*
 * Wraps an already inflated view: bind finds tv_buy_again beneath it and keeps both. There is no
 * inflate method and no cast of the root.
 */
package com.solvilix.speak.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import android.widget.TextView;

/**
 * Binds layout_cross_learning_expire: the cross-learning trial or membership has run out; "buy again". It is inflated from a ViewStub of the cross-learning dialog, which binds it
 * from the dialog's root, so the root here is the view it was bound from.
 */
public final class LayoutCrossLearningExpireBinding implements ViewBinding {
  /**
   * Typed as plain View and never cast, so any view holding tv_buy_again beneath it can serve as
   * root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvBuyAgain;

  private LayoutCrossLearningExpireBinding(@NonNull View rootView, @NonNull TextView tvBuyAgain) {
    this.rootView = rootView;
    this.tvBuyAgain = tvBuyAgain;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCrossLearningExpireBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_buy_again;
      // findChildViewById searches the root's descendants and returns null when the button is
      // absent.
      TextView tvBuyAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyAgain == null) {
        break missingId;
      }
      return new LayoutCrossLearningExpireBinding(rootView, tvBuyAgain);
    }
    // The integer ID becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
