/*
 * Exposes the views of the dialog_repleace_synonym layout: two LinearLayouts, a RecyclerView and
 * two TextViews under a ConstraintLayout root. inflate inflates the layout and passes the root to
 * bind. bind looks up the five children in declaration order and builds the instance only when all
 * are found. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class DialogRepleaceSynonymBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llImportWords;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView rvSynonym;

  @NonNull
  public final TextView tvImportWords;

  @NonNull
  public final TextView tvTitle;

  private DialogRepleaceSynonymBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llImportWords, @NonNull LinearLayout llTitle,
      @NonNull RecyclerView rvSynonym, @NonNull TextView tvImportWords,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llImportWords = llImportWords;
    this.llTitle = llTitle;
    this.rvSynonym = rvSynonym;
    this.tvImportWords = tvImportWords;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRepleaceSynonymBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRepleaceSynonymBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent shapes the root's layout parameters, while attaching is done separately below
    // so inflate still returns the layout root. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_repleace_synonym, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRepleaceSynonymBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // id is updated before each lookup so whichever break fires, the error path names the view
    // just searched for; e.g. with ll_title absent, id holds R.id.ll_title and the later lookups
    // never run.
    missingId: {
      id = R.id.ll_import_words;
      LinearLayout llImportWords = ViewBindings.findChildViewById(rootView, id);
      if (llImportWords == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rv_synonym;
      RecyclerView rvSynonym = ViewBindings.findChildViewById(rootView, id);
      if (rvSynonym == null) {
        break missingId;
      }

      id = R.id.tv_import_words;
      TextView tvImportWords = ViewBindings.findChildViewById(rootView, id);
      if (tvImportWords == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, after all
      // child lookups succeeded.
      return new DialogRepleaceSynonymBinding((ConstraintLayout) rootView, llImportWords, llTitle,
          rvSynonym, tvImportWords, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
