/*
 * Binds the expanded memory card, whose root is an IndicatorWrapper that also serves as the
 * loading indicator, plus the one memory text view. There is only an inflate entry point. The text
 * view is checked right after inflation, and a missing one throws before any binding is built.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;

/**
 * Binding of the memory panel's expanded card (biz_tp_base_layout_memory_dialog), written from
 * MemoryDialog's uses: the loading indicator (the root) and the memory text.
 */
public final class BizTpBaseLayoutMemoryDialogBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final IndicatorWrapper indicator;

  @NonNull
  public final TextView memoryContentDialog;

  private BizTpBaseLayoutMemoryDialogBinding(@NonNull IndicatorWrapper rootView,
      @NonNull TextView memoryContentDialog) {
    this.rootView = rootView;
    // indicator and rootView are the same object, so showing the indicator acts on the whole card.
    this.indicator = rootView;
    this.memoryContentDialog = memoryContentDialog;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpBaseLayoutMemoryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.biz_tp_base_layout_memory_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The text is searched for under the inflated root, after it has been added to the parent if
    // asked.
    TextView text = ViewBindings.findChildViewById(root, R.id.memory_content_dialog);
    if (text == null) {
      // The message carries the resource name of memory_content_dialog so the broken layout can be
      // found.
      throw new NullPointerException("Missing required view with ID: "
          .concat(root.getResources().getResourceName(R.id.memory_content_dialog)));
    }
    // The root is cast to IndicatorWrapper; a layout with another root type throws
    // ClassCastException.
    return new BizTpBaseLayoutMemoryDialogBinding((IndicatorWrapper) root, text);
  }
}
