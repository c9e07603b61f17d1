/*
 * Binds one word card made of five nested sub-layouts. For each container id, `bind` finds the
 * container view and at once passes it to that sub-layout's own `bind`. The resulting child
 * binding, not the view, is what gets stored. Callers therefore reach inner views through two
 * levels, such as a field of `containerVocab`. A missing container raises this class's
 * NullPointerException naming the container id. Anything thrown by a child `bind` leaves this
 * method unchanged.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.speak.R;

/**
 * Binding for item_extensive_vocab_explanation: one word's card on the vocabulary page.
 */
public final class ItemExtensiveVocabExplanationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a child binding rather than a view, so the container's own views are reached through its
   * fields.
   */
  @NonNull
  public final LayoutExtensiveVocabExplanationVocabBinding containerVocab;

  @NonNull
  public final LayoutExtensiveVocabExplanationOriginalTextBinding containerOriginalText;

  @NonNull
  public final LayoutExtensiveVocabExplanationDetailBinding containerDetail;

  @NonNull
  public final LayoutExtensiveVocabExplanationExtExampleBinding containerExtExample;

  @NonNull
  public final LayoutExtensiveVocabExplanationCoverBinding containerCover;

  /**
   * Private, so only `bind`, after all five child bindings succeed, constructs an instance.
   */
  private ItemExtensiveVocabExplanationBinding(@NonNull LinearLayout rootView, @NonNull LayoutExtensiveVocabExplanationVocabBinding containerVocab, @NonNull LayoutExtensiveVocabExplanationOriginalTextBinding containerOriginalText, @NonNull LayoutExtensiveVocabExplanationDetailBinding containerDetail, @NonNull LayoutExtensiveVocabExplanationExtExampleBinding containerExtExample, @NonNull LayoutExtensiveVocabExplanationCoverBinding containerCover) {
    this.rootView = rootView;
    this.containerVocab = containerVocab;
    this.containerOriginalText = containerOriginalText;
    this.containerDetail = containerDetail;
    this.containerExtExample = containerExtExample;
    this.containerCover = containerCover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the card root gets no layout params from XML and is not attached
   * anywhere.
   */
  @NonNull
  public static ItemExtensiveVocabExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so `bind` receives the card root rather than the parent. A
   * requested attach follows by `addView`, which throws NullPointerException if `parent` is null.
   */
  @NonNull
  public static ItemExtensiveVocabExplanationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_extensive_vocab_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtensiveVocabExplanationBinding bind(@NonNull View rootView) {
    // Holds the container id being searched, so a break leaves it pointing at the missing
    // container.
    int id;
    missingId: {
      id = R.id.container_vocab;
      // Looked up as a plain View because the child binding's `bind` takes the container view and
      // does its own typing.
      View containerVocabView = ViewBindings.findChildViewById(rootView, id);
      if (containerVocabView == null) {
        break missingId;
      }
      // Runs before the next container is searched. If this child `bind` throws, the remaining
      // four containers are never looked up.
      LayoutExtensiveVocabExplanationVocabBinding containerVocab = LayoutExtensiveVocabExplanationVocabBinding.bind(containerVocabView);
      id = R.id.container_original_text;
      View containerOriginalTextView = ViewBindings.findChildViewById(rootView, id);
      if (containerOriginalTextView == null) {
        break missingId;
      }
      LayoutExtensiveVocabExplanationOriginalTextBinding containerOriginalText = LayoutExtensiveVocabExplanationOriginalTextBinding.bind(containerOriginalTextView);
      id = R.id.container_detail;
      View containerDetailView = ViewBindings.findChildViewById(rootView, id);
      if (containerDetailView == null) {
        break missingId;
      }
      LayoutExtensiveVocabExplanationDetailBinding containerDetail = LayoutExtensiveVocabExplanationDetailBinding.bind(containerDetailView);
      id = R.id.container_ext_example;
      View containerExtExampleView = ViewBindings.findChildViewById(rootView, id);
      if (containerExtExampleView == null) {
        break missingId;
      }
      LayoutExtensiveVocabExplanationExtExampleBinding containerExtExample = LayoutExtensiveVocabExplanationExtExampleBinding.bind(containerExtExampleView);
      id = R.id.container_cover;
      View containerCoverView = ViewBindings.findChildViewById(rootView, id);
      if (containerCoverView == null) {
        break missingId;
      }
      LayoutExtensiveVocabExplanationCoverBinding containerCover = LayoutExtensiveVocabExplanationCoverBinding.bind(containerCoverView);
      // Reached only when all five containers were found and bound. The LinearLayout cast throws
      // ClassCastException for any other root type.
      return new ItemExtensiveVocabExplanationBinding((LinearLayout) rootView, containerVocab, containerOriginalText, containerDetail, containerExtExample, containerCover);
    }
    // Reached only when one of the five container ids is absent. This path never handles problems
    // inside a container that was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
