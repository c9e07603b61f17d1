/*
 * Binds the item_vocabulary_explanation layout, whose children include six containers that get
 * their own binding objects. bind finds each container view by id and passes it straight to that
 * sub-layout's own bind. It stores the binding that call returns, not the raw view. The scroll
 * view and the space are the only two kept as plain views. The eight lookups run in a fixed order
 * and stop at the first absent one, and the finished holder exposes everything through final
 * fields and getRoot.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemVocabularyExplanationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the binding that bind built from the container_definition view, not the view itself.
   */
  @NonNull
  public final LayoutVocabularyExplanationDefinitionBinding containerDefinition;

  @NonNull
  public final LayoutVocabularyExplanationDetailBinding containerDetail;

  @NonNull
  public final LayoutVocabularyExplanationExtExampleBinding containerExtExample;

  @NonNull
  public final LayoutVocabularyExplanationOpenMembershipBinding containerOpenMembership;

  /**
   * One of the two fields kept as a plain view; no nested binding is built for the scroll view.
   */
  @NonNull
  public final NestedScrollView containerScrollView;

  @NonNull
  public final LayoutVocabularyExplanationVocabularyStatusBinding containerVocabularyStatus;

  @NonNull
  public final LayoutVocabularyExplanationWordPanelBinding containerWordPanel;

  @NonNull
  public final Space space;

  private ItemVocabularyExplanationBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutVocabularyExplanationDefinitionBinding containerDefinition,
      @NonNull LayoutVocabularyExplanationDetailBinding containerDetail,
      @NonNull LayoutVocabularyExplanationExtExampleBinding containerExtExample,
      @NonNull LayoutVocabularyExplanationOpenMembershipBinding containerOpenMembership,
      @NonNull NestedScrollView containerScrollView,
      @NonNull LayoutVocabularyExplanationVocabularyStatusBinding containerVocabularyStatus,
      @NonNull LayoutVocabularyExplanationWordPanelBinding containerWordPanel,
      @NonNull Space space) {
    this.rootView = rootView;
    this.containerDefinition = containerDefinition;
    this.containerDetail = containerDetail;
    this.containerExtExample = containerExtExample;
    this.containerOpenMembership = containerOpenMembership;
    this.containerScrollView = containerScrollView;
    this.containerVocabularyStatus = containerVocabularyStatus;
    this.containerWordPanel = containerWordPanel;
    this.space = space;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVocabularyExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVocabularyExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent, when given, only supplies layout params; the attach
    // is done separately below.
    View root = inflater.inflate(R.layout.item_vocabulary_explanation, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVocabularyExplanationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Nested bind calls sit between the lookups here, so order matters. Any exception from a
    // nested bind leaves this method before later ids, such as space, are checked.
    missingId: {
      id = R.id.container_definition;
      View containerDefinition = ViewBindings.findChildViewById(rootView, id);
      if (containerDefinition == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives a null container
      // view.
      LayoutVocabularyExplanationDefinitionBinding binding_containerDefinition = LayoutVocabularyExplanationDefinitionBinding.bind(containerDefinition);

      id = R.id.container_detail;
      View containerDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerDetail == null) {
        break missingId;
      }
      LayoutVocabularyExplanationDetailBinding binding_containerDetail = LayoutVocabularyExplanationDetailBinding.bind(containerDetail);

      id = R.id.container_ext_example;
      View containerExtExample = ViewBindings.findChildViewById(rootView, id);
      if (containerExtExample == null) {
        break missingId;
      }
      LayoutVocabularyExplanationExtExampleBinding binding_containerExtExample = LayoutVocabularyExplanationExtExampleBinding.bind(containerExtExample);

      id = R.id.container_open_membership;
      View containerOpenMembership = ViewBindings.findChildViewById(rootView, id);
      if (containerOpenMembership == null) {
        break missingId;
      }
      LayoutVocabularyExplanationOpenMembershipBinding binding_containerOpenMembership = LayoutVocabularyExplanationOpenMembershipBinding.bind(containerOpenMembership);

      // Looked up with its concrete type and kept as is, with no sub-layout binding.
      id = R.id.container_scroll_view;
      NestedScrollView containerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (containerScrollView == null) {
        break missingId;
      }

      id = R.id.container_vocabulary_status;
      View containerVocabularyStatus = ViewBindings.findChildViewById(rootView, id);
      if (containerVocabularyStatus == null) {
        break missingId;
      }
      LayoutVocabularyExplanationVocabularyStatusBinding binding_containerVocabularyStatus = LayoutVocabularyExplanationVocabularyStatusBinding.bind(containerVocabularyStatus);

      id = R.id.container_word_panel;
      View containerWordPanel = ViewBindings.findChildViewById(rootView, id);
      if (containerWordPanel == null) {
        break missingId;
      }
      LayoutVocabularyExplanationWordPanelBinding binding_containerWordPanel = LayoutVocabularyExplanationWordPanelBinding.bind(containerWordPanel);

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // Reached only when all eight lookups found views and all six nested binds returned. The
      // root must be a FrameLayout for this cast.
      return new ItemVocabularyExplanationBinding((FrameLayout) rootView,
          binding_containerDefinition, binding_containerDetail, binding_containerExtExample,
          binding_containerOpenMembership, containerScrollView, binding_containerVocabularyStatus,
          binding_containerWordPanel, space);
    }
    // If id holds, for example, R.id.container_detail, the message carries that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
