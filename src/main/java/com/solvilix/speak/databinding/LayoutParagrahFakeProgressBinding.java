/*
 * Inflates the three-step progress layout and looks up its five children by ID in the constructor.
 * There is no bind method: inflate is the only way to get a binding, and it builds the view first
 * and then the binding on its root.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;

/**
 * Binds R.layout.layout_paragrah_fake_progress, the paragraph page's three-step progress: the step
 * labels and the two weighted spaces that fill the bar.
 */
public final class LayoutParagrahFakeProgressBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvFirstListen;
  @NonNull public final TextView tvSentenceListen;
  @NonNull public final TextView tvCheck;
  @NonNull public final View spaceLeft;
  @NonNull public final View spaceRight;

  /**
   * Each child is found with findViewById on the root, which searches the root and everything
   * below it.
   */
  private LayoutParagrahFakeProgressBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tvFirstListen = rootView.findViewById(R.id.tv_first_listen);
    tvSentenceListen = rootView.findViewById(R.id.tv_sentence_listen);
    tvCheck = rootView.findViewById(R.id.tv_check);
    spaceLeft = rootView.findViewById(R.id.space_left);
    spaceRight = rootView.findViewById(R.id.space_right);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutParagrahFakeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root, which the constructor needs; if
    // attachToParent is true, parent must be non-null, since the root is then added to it.
    View root = inflater.inflate(R.layout.layout_paragrah_fake_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
    return new LayoutParagrahFakeProgressBinding((LinearLayout) root);
  }
}
