/*
 * Wraps the collapsed memory bar, whose layout root is itself a TextView, so the binding holds no
 * child views and skips any lookup.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;

/**
 * Binding of the memory panel's collapsed bar (biz_tp_base_layout_memory_action_bar), written from
 * MemoryDialog's uses: its root only.
 */
public final class BizTpBaseLayoutMemoryActionBarBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private BizTpBaseLayoutMemoryActionBarBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpBaseLayoutMemoryActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params apply; attaching is done by hand when
    // asked.
    View root = inflater.inflate(R.layout.biz_tp_base_layout_memory_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // No child views are looked up; a root that is not a TextView fails this cast with
    // ClassCastException.
    return new BizTpBaseLayoutMemoryActionBarBinding((TextView) root);
  }
}
