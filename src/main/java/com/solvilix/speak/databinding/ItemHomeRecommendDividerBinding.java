/*
 * Binds the item_home_recommend_divider layout, a LinearLayout root with a single required
 * TextView, study_doc. The inflate overloads inflate without attaching, optionally add the view to
 * the parent, and then delegate to bind. bind throws with the resource name of study_doc when that
 * child is absent.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHomeRecommendDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView studyDoc;

  private ItemHomeRecommendDividerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView studyDoc) {
    this.rootView = rootView;
    this.studyDoc = studyDoc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeRecommendDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeRecommendDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_recommend_divider, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRecommendDividerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.study_doc;
      TextView studyDoc = ViewBindings.findChildViewById(rootView, id);
      if (studyDoc == null) {
        break missingId;
      }

      // The LinearLayout cast is checked only once study_doc is found; another root class throws
      // ClassCastException.
      return new ItemHomeRecommendDividerBinding((LinearLayout) rootView, studyDoc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
