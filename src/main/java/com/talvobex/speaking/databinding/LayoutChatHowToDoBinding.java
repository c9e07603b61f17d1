/*
 * Binds the layout_chat_how_to_do layout: a ConstraintLayout root with two image views, a
 * RecyclerView and an included loading section. inflate builds the tree and calls bind. bind
 * resolves each direct child by id and, for the loading section, hands the found view to
 * ItemChatReviewHowTodoLoadingBinding.bind, storing that nested binding instead of the raw view.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class LayoutChatHowToDoBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView cancelHowTodo;

  @NonNull public final RecyclerView cardRv;

  /**
   * Holds the nested binding for the view with id loading, not the view itself.
   */
  @NonNull public final ItemChatReviewHowTodoLoadingBinding loading;

  @NonNull public final ImageView recHowTodo;

  private LayoutChatHowToDoBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelHowTodo,
      @NonNull RecyclerView cardRv,
      @NonNull ItemChatReviewHowTodoLoadingBinding loading,
      @NonNull ImageView recHowTodo) {
    this.rootView = rootView;
    this.cancelHowTodo = cancelHowTodo;
    this.cardRv = cardRv;
    this.loading = loading;
    this.recHowTodo = recHowTodo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatHowToDoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatHowToDoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied afterwards with addView, so a true value with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(LayoutIds.layout_chat_how_to_do, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatHowToDoBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds its resource id for the exception below.
    int id;
    missingId:
    {
      id = ViewIds.cancel_how_todo;
      ImageView cancelHowTodo = ViewBindings.findChildViewById(rootView, id);
      if (cancelHowTodo == null) {
        break missingId;
      }

      id = ViewIds.card_rv;
      RecyclerView cardRv = ViewBindings.findChildViewById(rootView, id);
      if (cardRv == null) {
        break missingId;
      }

      id = ViewIds.loading;
      // Fetched as a plain View because it is only passed on to the nested binding's bind.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // The nested binding is built before rec_how_todo is looked up, so any exception from this
      // call surfaces ahead of a missing rec_how_todo.
      ItemChatReviewHowTodoLoadingBinding binding_loading = ItemChatReviewHowTodoLoadingBinding.bind(loading);

      id = ViewIds.rec_how_todo;
      ImageView recHowTodo = ViewBindings.findChildViewById(rootView, id);
      if (recHowTodo == null) {
        break missingId;
      }

      // The root of layout_chat_how_to_do must be a ConstraintLayout for this cast to succeed.
      return new LayoutChatHowToDoBinding((ConstraintLayout) rootView, cancelHowTodo, cardRv,
          binding_loading, recHowTodo);
    }
    // The resource name of the missing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
