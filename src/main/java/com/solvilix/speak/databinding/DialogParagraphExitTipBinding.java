/*
 * Binds the dialog_paragraph_exit_tip layout: a LinearLayout root containing a BorderLayout from
 * the shared ui components package, an ImageView and a TextView. inflate produces the tree and
 * forwards its root to bind. bind resolves bl_hold, iv_close and tv_leave in that order and
 * constructs the binding only if all three are present.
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

import com.solvilix.biz.wg.base.uicomponents.border.BorderLayout;
import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogParagraphExitTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BorderLayout blHold;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvLeave;

  private DialogParagraphExitTipBinding(@NonNull LinearLayout rootView,
      @NonNull BorderLayout blHold, @NonNull ImageView ivClose, @NonNull TextView tvLeave) {
    this.rootView = rootView;
    this.blHold = blHold;
    this.ivClose = ivClose;
    this.tvLeave = tvLeave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogParagraphExitTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogParagraphExitTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind always gets this layout's own root. Attaching to
    // a non-null parent is a separate step.
    View root = inflater.inflate(R.layout.dialog_paragraph_exit_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogParagraphExitTipBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bl_hold;
      // The cast only requires the view under bl_hold to be a BorderLayout or a subclass of it;
      // any other class throws ClassCastException.
      BorderLayout blHold = (BorderLayout) ViewBindings.findChildViewById(rootView, id);
      if (blHold == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_leave;
      TextView tvLeave = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLeave == null) {
        break missingId;
      }

      // The root cast means the layout's top element must be a LinearLayout, or this line throws
      // ClassCastException.
      return new DialogParagraphExitTipBinding((LinearLayout) rootView, blHold, ivClose, tvLeave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
