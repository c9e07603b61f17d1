/*
 * Holds the bind-phone warning's title and button. inflate builds the root with no parent, and the
 * constructor looks up both children with findViewById on that root.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;

/** Binds the broadcast's bind-phone warning: its title and the go-bind button. */
public final class TpLayoutBroadcastBindPhoneDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvTitle;
  @NonNull public final Button btGoBind;

  private TpLayoutBroadcastBindPhoneDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The lookups run once, when the binding is built, and their results are kept in the final
    // fields.
    tvTitle = rootView.findViewById(R.id.tv_title);
    btGoBind = rootView.findViewById(R.id.bt_go_bind);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpLayoutBroadcastBindPhoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with a null parent, so the root's own layout_ attributes are not turned into layout
    // params until a container adds it.
    return new TpLayoutBroadcastBindPhoneDialogBinding(
        (LinearLayout) inflater.inflate(R.layout.tp_layout_broadcast_bind_phone_dialog, null, false));
  }
}
