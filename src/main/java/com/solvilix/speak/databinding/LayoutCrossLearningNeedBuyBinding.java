/*
 * Wraps an already inflated view: bind finds tv_buy beneath it and keeps both. There is no
 * inflate, and the root is stored as a plain View without a cast.
 */
package com.solvilix.speak.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import android.widget.TextView;

/**
 * Binds layout_cross_learning_need_buy: cross-learning needs the membership; "buy". It is inflated from a ViewStub of the cross-learning dialog, which binds it
 * from the dialog's root, so the root here is the view it was bound from.
 */
public final class LayoutCrossLearningNeedBuyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvBuy;

  /**
   * Private, so only bind calls it, after tv_buy has been found.
   */
  private LayoutCrossLearningNeedBuyBinding(@NonNull View rootView, @NonNull TextView tvBuy) {
    this.rootView = rootView;
    this.tvBuy = tvBuy;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCrossLearningNeedBuyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_buy;
      // findChildViewById searches the root's descendants and returns null when the button is
      // absent.
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }
      return new LayoutCrossLearningNeedBuyBinding(rootView, tvBuy);
    }
    // The integer ID becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
