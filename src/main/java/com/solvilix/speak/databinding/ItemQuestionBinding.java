/*
 * Binds the item_question layout, a ConstraintLayout root with a CardView, a LinearLayout, a
 * ParagraphView and a TextView, to final fields. Inflation through either overload ends in bind.
 * bind resolves the four children by id in declaration order and constructs the binding only when
 * every one is found; otherwise it throws with the name of the first missing id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvQuestionCard;

  @NonNull
  public final LinearLayout llQuestionContainer;

  @NonNull
  public final ParagraphView pvQuestion;

  @NonNull
  public final TextView tvQuestionTranslate;

  private ItemQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvQuestionCard, @NonNull LinearLayout llQuestionContainer,
      @NonNull ParagraphView pvQuestion, @NonNull TextView tvQuestionTranslate) {
    this.rootView = rootView;
    this.cvQuestionCard = cvQuestionCard;
    this.llQuestionContainer = llQuestionContainer;
    this.pvQuestion = pvQuestion;
    this.tvQuestionTranslate = tvQuestionTranslate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params of the parent's
    // type; attaching then depends only on attachToParent, which must not be true with a null
    // parent.
    View root = inflater.inflate(R.layout.item_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so the value left when a break jumps out is the id
    // that failed; a missing pv_question leaves id at R.id.pv_question even though the two earlier
    // lookups succeeded.
    missingId: {
      id = R.id.cv_question_card;
      CardView cvQuestionCard = ViewBindings.findChildViewById(rootView, id);
      if (cvQuestionCard == null) {
        break missingId;
      }

      id = R.id.ll_question_container;
      LinearLayout llQuestionContainer = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionContainer == null) {
        break missingId;
      }

      id = R.id.pv_question;
      ParagraphView pvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (pvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_question_translate;
      TextView tvQuestionTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTranslate == null) {
        break missingId;
      }

      return new ItemQuestionBinding((ConstraintLayout) rootView, cvQuestionCard,
          llQuestionContainer, pvQuestion, tvQuestionTranslate);
    }
    // Converts the failing id to its resource name, so the exception reads Missing required view
    // with ID: followed by package:id/pv_question.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
