/*
 * Gives typed access to the paragraph comprehension page's option list, start-listen button and
 * bottom buttons. The single inflate method both inflates and binds, and there is no separate
 * bind, so this binding cannot wrap a view that was inflated elsewhere.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;

/**
 * Binds R.layout.fragment_paragraph_learn_choose_definition, the paragraph page where the learner
 * says how much was understood: the options, the start-listen button and the two bottom buttons.
 */
public final class FragmentParagraphLearnChooseDefinitionBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final RecyclerView rvChoose;
  @NonNull public final TextView tvStartListen;
  @NonNull public final LinearLayout bottomBtns;
  @NonNull public final TextView leftBtn;
  @NonNull public final TextView rightBtn;

  /**
   * Each field is the findViewById result for its id, searched through the root and all of its
   * descendants, and the results are stored as they come back.
   */
  private FragmentParagraphLearnChooseDefinitionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    rvChoose = rootView.findViewById(R.id.rv_choose);
    tvStartListen = rootView.findViewById(R.id.tv_start_listen);
    bottomBtns = rootView.findViewById(R.id.bottom_btns);
    leftBtn = rootView.findViewById(R.id.left_btn);
    rightBtn = rootView.findViewById(R.id.right_btn);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParagraphLearnChooseDefinitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always passed as false here, so the inflater only derives LayoutParams from
    // parent; attaching is left to the explicit addView that follows.
    View root = inflater.inflate(R.layout.fragment_paragraph_learn_choose_definition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentParagraphLearnChooseDefinitionBinding((LinearLayout) root);
  }
}
