/*
 * Gives typed access to three view stubs in the dialog_cross_learning_content layout, whose root
 * must be a ConstraintLayout. The inflate overloads create the layout and pass its root to bind.
 * bind finds each stub by id in order and either builds the binding or throws naming the first
 * missing id. The stubs are bound as placeholders, and nothing here inflates them.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCrossLearningContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the ViewStub itself, not the layout it stands for; a caller must inflate it to get the
   * real content.
   */
  @NonNull
  public final ViewStub stubCrossLearningExpire;

  @NonNull
  public final ViewStub stubCrossLearningInUse;

  @NonNull
  public final ViewStub stubCrossLearningNeedBuy;

  private DialogCrossLearningContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub stubCrossLearningExpire, @NonNull ViewStub stubCrossLearningInUse,
      @NonNull ViewStub stubCrossLearningNeedBuy) {
    this.rootView = rootView;
    this.stubCrossLearningExpire = stubCrossLearningExpire;
    this.stubCrossLearningInUse = stubCrossLearningInUse;
    this.stubCrossLearningNeedBuy = stubCrossLearningNeedBuy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCrossLearningContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCrossLearningContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the new root rather than the parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_cross_learning_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCrossLearningContentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.stub_cross_learning_expire;
      ViewStub stubCrossLearningExpire = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubCrossLearningExpire == null) {
        break missingId;
      }

      id = R.id.stub_cross_learning_in_use;
      ViewStub stubCrossLearningInUse = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubCrossLearningInUse == null) {
        break missingId;
      }

      id = R.id.stub_cross_learning_need_buy;
      ViewStub stubCrossLearningNeedBuy = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubCrossLearningNeedBuy == null) {
        break missingId;
      }

      // Reached only with all three stubs found, though the cast of rootView to ConstraintLayout
      // can still fail.
      return new DialogCrossLearningContentBinding((ConstraintLayout) rootView,
          stubCrossLearningExpire, stubCrossLearningInUse, stubCrossLearningNeedBuy);
    }
    // id is the first stub that was not found; for example, stub_cross_learning_expire is reported
    // ahead of the other two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
