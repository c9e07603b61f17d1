/*
 * Holds typed references to the views of the layout_chat_check layout: a root LinearLayout holding
 * an EditText, two TextViews and two image views. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up each child by id and either returns a fully populated binding or
 * throws, naming the first id it could not find. The constructor is private and is called only
 * from bind, so every public field is non-null.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class LayoutChatCheckBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull public final EditText answerContent;

  @NonNull public final TextView csaIndicator;

  @NonNull public final AppCompatImageView drop;

  @NonNull public final AppCompatImageView send;

  @NonNull public final TextView tvRecognizeLoadingIndicator;

  private LayoutChatCheckBinding(
      @NonNull LinearLayout rootView,
      @NonNull EditText answerContent,
      @NonNull TextView csaIndicator,
      @NonNull AppCompatImageView drop,
      @NonNull AppCompatImageView send,
      @NonNull TextView tvRecognizeLoadingIndicator) {
    this.rootView = rootView;
    this.answerContent = answerContent;
    this.csaIndicator = csaIndicator;
    this.drop = drop;
    this.send = send;
    this.tvRecognizeLoadingIndicator = tvRecognizeLoadingIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatCheckBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params suited to that container, while false
    // keeps it from attaching; attaching is done here with addView instead. When attachToParent is
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.layout_chat_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatCheckBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds its resource id for the exception below.
    int id;
    missingId:
    {
      id = ViewIds.answer_content;
      // The result type is inferred from the variable, so a view with this id that is not an
      // EditText fails with ClassCastException rather than taking the missing-id path.
      EditText answerContent = ViewBindings.findChildViewById(rootView, id);
      if (answerContent == null) {
        break missingId;
      }

      id = ViewIds.csa_indicator;
      TextView csaIndicator = ViewBindings.findChildViewById(rootView, id);
      if (csaIndicator == null) {
        break missingId;
      }

      id = ViewIds.drop;
      AppCompatImageView drop = ViewBindings.findChildViewById(rootView, id);
      if (drop == null) {
        break missingId;
      }

      id = ViewIds.send;
      AppCompatImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = ViewIds.tv_recognize_loading_indicator;
      TextView tvRecognizeLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvRecognizeLoadingIndicator == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new LayoutChatCheckBinding((LinearLayout) rootView, answerContent, csaIndicator, drop,
          send, tvRecognizeLoadingIndicator);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
