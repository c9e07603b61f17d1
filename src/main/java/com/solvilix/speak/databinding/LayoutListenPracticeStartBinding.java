/*
 * Holds the two ViewStubs found under the root, stub_start then stub_exp_start, so that they can
 * be inflated later. A missing stub stops bind with an exception that names it. getRoot returns
 * the root bind received.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.speak.R;

/**
 * Binding for layout_listen_practice_start: the practice start buttons: a member's start/continue, or the trial start and the buy button.
 */
public final class LayoutListenPracticeStartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ViewStub removes itself from the hierarchy once inflated, so after inflation this field
   * still points at the stub, not at the layout that replaced it.
   */
  @NonNull
  public final ViewStub stubStart;

  @NonNull
  public final ViewStub stubExpStart;

  private LayoutListenPracticeStartBinding(@NonNull FrameLayout rootView, @NonNull ViewStub stubStart, @NonNull ViewStub stubExpStart) {
    this.rootView = rootView;
    this.stubStart = stubStart;
    this.stubExpStart = stubExpStart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListenPracticeStartBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its ID into id, so a break leaves id on the stub that was missing;
    // e.g. with stub_start absent the message names stub_start.
    missingId: {
      id = R.id.stub_start;
      ViewStub stubStart = ViewBindings.findChildViewById(rootView, id);
      if (stubStart == null) {
        break missingId;
      }
      id = R.id.stub_exp_start;
      ViewStub stubExpStart = ViewBindings.findChildViewById(rootView, id);
      if (stubExpStart == null) {
        break missingId;
      }
      return new LayoutListenPracticeStartBinding((FrameLayout) rootView, stubStart, stubExpStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
