/*
 * Binds the definition layout, a TableLayout root holding two text views, tvDefinition and tvPos.
 * Both inflate overloads inflate the layout and call bind. bind requires tv_definition and then
 * tv_pos, and throws with the resource name of the first one it cannot find.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class LayoutVocabularyExplanationDefinitionBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView tvDefinition;

  @NonNull
  public final TextView tvPos;

  private LayoutVocabularyExplanationDefinitionBinding(@NonNull TableLayout rootView,
      @NonNull TextView tvDefinition, @NonNull TextView tvPos) {
    this.rootView = rootView;
    this.tvDefinition = tvDefinition;
    this.tvPos = tvPos;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVocabularyExplanationDefinitionBinding bind(@NonNull View rootView) {
    int id;
    // tv_definition is checked before tv_pos, so a layout lacking both reports tv_definition. The
    // root is cast to TableLayout only after both children are found.
    missingId: {
      id = R.id.tv_definition;
      TextView tvDefinition = ViewBindings.findChildViewById(rootView, id);
      if (tvDefinition == null) {
        break missingId;
      }

      id = R.id.tv_pos;
      TextView tvPos = ViewBindings.findChildViewById(rootView, id);
      if (tvPos == null) {
        break missingId;
      }

      return new LayoutVocabularyExplanationDefinitionBinding((TableLayout) rootView, tvDefinition,
          tvPos);
    }
    // id still holds the id of the failed lookup, which is turned into a readable resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutVocabularyExplanationDefinitionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVocabularyExplanationDefinitionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating keeps the returned view the layout's root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_vocabulary_explanation_definition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
