/*
 * Gives typed access to the views of the evaluation sheet's layout. The layout is inflated through
 * inflate, or an already inflated root is passed to bind. bind looks up each required child in a
 * fixed order and fails on the first one that is missing, so a binding only exists with all five
 * views present. The root must be a LinearLayout.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * Binding of the evaluation bottom sheet's layout (biz_tp_base_layout_common_evaluation_dialog), written
 * from its uses: the first commit's CommonEvaluationDialogBindingLambda inflates it for
 * tp.base.dialog.evaluation.CommonEvaluationDialog, which reads the title, stars, grade words, comment
 * and submit button.
 */
public final class BizTpBaseLayoutCommonEvaluationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView evaluationTvTitle;

  @NonNull
  public final RatingBar evaluationRating;

  @NonNull
  public final TextView evaluationTvDescription;

  @NonNull
  public final EditText evaluationEtComment;

  @NonNull
  public final Button evaluationBtnSubmit;

  private BizTpBaseLayoutCommonEvaluationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView evaluationTvTitle, @NonNull RatingBar evaluationRating,
      @NonNull TextView evaluationTvDescription, @NonNull EditText evaluationEtComment,
      @NonNull Button evaluationBtnSubmit) {
    this.rootView = rootView;
    this.evaluationTvTitle = evaluationTvTitle;
    this.evaluationRating = evaluationRating;
    this.evaluationTvDescription = evaluationTvDescription;
    this.evaluationEtComment = evaluationEtComment;
    this.evaluationBtnSubmit = evaluationBtnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpBaseLayoutCommonEvaluationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpBaseLayoutCommonEvaluationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params; when
    // attachToParent is true the view is added explicitly below.
    View root = inflater.inflate(R.layout.biz_tp_base_layout_common_evaluation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpBaseLayoutCommonEvaluationDialogBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so when a lookup returns null the exception below
    // names exactly that missing view.
    int id = R.id.evaluation_tv_title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title != null) {
      id = R.id.evaluation_rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating != null) {
        id = R.id.evaluation_tv_description;
        TextView description = ViewBindings.findChildViewById(rootView, id);
        if (description != null) {
          id = R.id.evaluation_et_comment;
          EditText comment = ViewBindings.findChildViewById(rootView, id);
          if (comment != null) {
            id = R.id.evaluation_btn_submit;
            Button submit = ViewBindings.findChildViewById(rootView, id);
            if (submit != null) {
              // The cast assumes the layout's root is a LinearLayout; any other root throws
              // ClassCastException here.
              return new BizTpBaseLayoutCommonEvaluationDialogBinding((LinearLayout) rootView, title,
                  rating, description, comment, submit);
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null. For example, a missing comment field leaves id at
    // R.id.evaluation_et_comment, and that resource name is appended to the message.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
