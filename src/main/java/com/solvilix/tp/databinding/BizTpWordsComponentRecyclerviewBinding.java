/*
 * Binds a layout whose root is itself a RecyclerView and has no child lookups: inflate builds the
 * tree and bind casts the root, exposing it through both getRoot and componentRecyclerView. A root
 * of any other type makes bind throw ClassCastException.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;

public final class BizTpWordsComponentRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView componentRecyclerView;

  private BizTpWordsComponentRecyclerviewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView componentRecyclerView) {
    this.rootView = rootView;
    this.componentRecyclerView = componentRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpWordsComponentRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpWordsComponentRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams here; when attachToParent is true it must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.biz_tp_words_component_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpWordsComponentRecyclerviewBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would pass the cast and
    // produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView componentRecyclerView = (RecyclerView) rootView;

    return new BizTpWordsComponentRecyclerviewBinding((RecyclerView) rootView,
        componentRecyclerView);
  }
}
