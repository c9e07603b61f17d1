/*
 * Gives typed access to the vocabulary page's views. `inflate` builds the tree from
 * fragment_vocab_explanations and passes the root to `bind`. `bind` checks for the five required
 * children in order and hands them to the private constructor, which stores them in public final
 * fields. The root must be a FrameLayout, and any missing child ends binding with a
 * NullPointerException naming its id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.speak.R;
import com.solvilix.ui.cview.tablayout.TabLayout;

/**
 * Binding for fragment_vocab_explanations: the lesson's vocabulary page: title, word tabs, the cards and a tips popup.
 */
public final class FragmentVocabExplanationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView tips;

  /**
   * This is the app's own com.solvilix.ui.cview.tablayout class named by the import, so callers
   * use that class's API.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final LinearLayout tipsDialog;

  private FragmentVocabExplanationsBinding(@NonNull FrameLayout rootView, @NonNull TextView title, @NonNull ImageView tips, @NonNull TabLayout tabs, @NonNull RecyclerView rv, @NonNull LinearLayout tipsDialog) {
    this.rootView = rootView;
    this.title = title;
    this.tips = tips;
    this.tabs = tabs;
    this.rv = rv;
    this.tipsDialog = tipsDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVocabExplanationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so the inflated root, not the parent, comes back for `bind`.
   * A requested attach follows through `addView`, which needs a non-null parent.
   */
  @NonNull
  public static FragmentVocabExplanationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vocab_explanations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVocabExplanationsBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so the error path below the block can name exactly which view
    // was absent.
    int id;
    missingId: {
      // The title id also appears in other layouts, but the search covers only views under
      // `rootView`, so those do not clash.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.tips;
      ImageView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }
      id = R.id.tips_dialog;
      LinearLayout tipsDialog = ViewBindings.findChildViewById(rootView, id);
      if (tipsDialog == null) {
        break missingId;
      }
      // Reached only if all five views exist. The cast assumes a FrameLayout root; any other root
      // type throws ClassCastException.
      return new FragmentVocabExplanationsBinding((FrameLayout) rootView, title, tips, tabs, rv, tipsDialog);
    }
    // Resolves the last attempted id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
