/*
 * Binds the fragment_book_articles layout, whose root is a ScrollView with an articles
 * LinearLayout below it. inflate creates the tree and passes its root to bind. bind looks up only
 * articles by id and takes scrollView from the root itself, so rootView and scrollView are the
 * same object.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class FragmentBookArticlesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout articles;

  /**
   * Same instance as rootView and getRoot. It is never looked up separately.
   */
  @NonNull
  public final ScrollView scrollView;

  private FragmentBookArticlesBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout articles, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.articles = articles;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_book_articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookArticlesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.articles;
      LinearLayout articles = ViewBindings.findChildViewById(rootView, id);
      if (articles == null) {
        break missingId;
      }

      // The root is cast instead of searched for. A root that is not a ScrollView fails here with
      // a ClassCastException, after articles was already found.
      ScrollView scrollView = (ScrollView) rootView;

      return new FragmentBookArticlesBinding((ScrollView) rootView, articles, scrollView);
    }
    // Only articles can be missing, so id is always R.id.articles when this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
