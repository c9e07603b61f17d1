/*
 * Binds a LinearLayout root that holds a trial-start text and a buy area, so caller code can set
 * texts and click handlers through final fields. bind finds five children in order and builds the
 * instance only when all are present.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.speak.R;

/**
 * Binding for layout_listen_practice_exp_start: a non-member's practice buttons: the trial start, and the buy button with its text, line and price bubble.
 */
public final class LayoutListenPracticeExpStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvExp;

  /**
   * A LinearLayout, not a text view: the button's wording lives in tvButtonContent and
   * tvButtonSubContent, which are looked up on their own and bound as separate fields.
   */
  @NonNull
  public final LinearLayout buy;

  @NonNull
  public final TextView tvButtonContent;

  @NonNull
  public final TextView tvButtonSubContent;

  @NonNull
  public final TextView tvBuyTip;

  private LayoutListenPracticeExpStartBinding(@NonNull LinearLayout rootView, @NonNull TextView tvExp, @NonNull LinearLayout buy, @NonNull TextView tvButtonContent, @NonNull TextView tvButtonSubContent, @NonNull TextView tvBuyTip) {
    this.rootView = rootView;
    this.tvExp = tvExp;
    this.buy = buy;
    this.tvButtonContent = tvButtonContent;
    this.tvButtonSubContent = tvButtonSubContent;
    this.tvBuyTip = tvBuyTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListenPracticeExpStartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_exp;
      TextView tvExp = ViewBindings.findChildViewById(rootView, id);
      if (tvExp == null) {
        break missingId;
      }
      id = R.id.buy;
      LinearLayout buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }
      id = R.id.tv_button_content;
      TextView tvButtonContent = ViewBindings.findChildViewById(rootView, id);
      if (tvButtonContent == null) {
        break missingId;
      }
      id = R.id.tv_button_sub_content;
      TextView tvButtonSubContent = ViewBindings.findChildViewById(rootView, id);
      if (tvButtonSubContent == null) {
        break missingId;
      }
      id = R.id.tv_buy_tip;
      TextView tvBuyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyTip == null) {
        break missingId;
      }
      // Reached only when every lookup returned a view. The five children and the cast root are
      // stored unchanged, so getRoot returns exactly the view passed to bind.
      return new LayoutListenPracticeExpStartBinding((LinearLayout) rootView, tvExp, buy, tvButtonContent, tvButtonSubContent, tvBuyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
