/*
 * Binds the comment input widget layout to typed views: a text field, a send icon, a progress
 * indicator, a background view and nested LinearLayout containers. inflate builds the tree and
 * passes it to bind. bind checks six children by ID in order and throws on the first one missing.
 * The container field is not looked up like the others but is the root itself, so
 * bizCommentContainer and getRoot return the same object.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class LayoutCommentWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; changes made through either reference affect the one view.
   */
  @NonNull
  public final LinearLayout bizCommentContainer;

  @NonNull
  public final LinearLayout bizCommentContainerEtc;

  @NonNull
  public final LinearLayout bizCommentContentContainer;

  @NonNull
  public final EditText bizCommentEditText;

  @NonNull
  public final ImageView bizCommentIvSend;

  @NonNull
  public final ProgressBar bizCommentSendLoading;

  @NonNull
  public final View bizCommentViewBg;

  /**
   * Private, so instances come only from bind with all views present.
   */
  private LayoutCommentWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bizCommentContainer, @NonNull LinearLayout bizCommentContainerEtc,
      @NonNull LinearLayout bizCommentContentContainer, @NonNull EditText bizCommentEditText,
      @NonNull ImageView bizCommentIvSend, @NonNull ProgressBar bizCommentSendLoading,
      @NonNull View bizCommentViewBg) {
    this.rootView = rootView;
    this.bizCommentContainer = bizCommentContainer;
    this.bizCommentContainerEtc = bizCommentContainerEtc;
    this.bizCommentContentContainer = bizCommentContentContainer;
    this.bizCommentEditText = bizCommentEditText;
    this.bizCommentIvSend = bizCommentIvSend;
    this.bizCommentSendLoading = bizCommentSendLoading;
    this.bizCommentViewBg = bizCommentViewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches at most once, by addView below. Passing attachToParent as true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(LayoutIds.layout_comment_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast directly because the child lookups below search only the views beneath
      // rootView, never rootView itself. A root that is not a LinearLayout fails here with
      // ClassCastException before any lookup.
      LinearLayout bizCommentContainer = (LinearLayout) rootView;

      // From here each ID is stored before its lookup, so on a null result id names the missing
      // view. For example, a tree lacking only biz_comment_edit_text fails after both containers
      // were found and never checks the send icon.
      id = ViewIds.biz_comment_container_etc;
      LinearLayout bizCommentContainerEtc = ViewBindings.findChildViewById(rootView, id);
      if (bizCommentContainerEtc == null) {
        break missingId;
      }

      id = ViewIds.biz_comment_content_container;
      LinearLayout bizCommentContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (bizCommentContentContainer == null) {
        break missingId;
      }

      id = ViewIds.biz_comment_edit_text;
      EditText bizCommentEditText = ViewBindings.findChildViewById(rootView, id);
      if (bizCommentEditText == null) {
        break missingId;
      }

      id = ViewIds.biz_comment_iv_send;
      ImageView bizCommentIvSend = ViewBindings.findChildViewById(rootView, id);
      if (bizCommentIvSend == null) {
        break missingId;
      }

      id = ViewIds.biz_comment_send_loading;
      ProgressBar bizCommentSendLoading = ViewBindings.findChildViewById(rootView, id);
      if (bizCommentSendLoading == null) {
        break missingId;
      }

      id = ViewIds.biz_comment_view_bg;
      View bizCommentViewBg = ViewBindings.findChildViewById(rootView, id);
      if (bizCommentViewBg == null) {
        break missingId;
      }

      return new LayoutCommentWidgetBinding((LinearLayout) rootView, bizCommentContainer,
          bizCommentContainerEtc, bizCommentContentContainer, bizCommentEditText, bizCommentIvSend,
          bizCommentSendLoading, bizCommentViewBg);
    }
    // Reached only by a break, with id holding the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
