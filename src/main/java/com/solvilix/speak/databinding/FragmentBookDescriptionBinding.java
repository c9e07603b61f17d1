/*
 * Binds the book-description layout, a ScrollView root holding a TextView, to typed fields.
 * inflate hands the inflated root to bind, which looks up the TextView below the root, casts the
 * root, and builds the instance, so an instance exists only when the text view was found.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBookDescriptionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bookDescp;

  /**
   * This refers to the same ScrollView as getRoot; it comes from a cast of the root, not from a
   * separate lookup.
   */
  @NonNull
  public final ScrollView scrollView;

  private FragmentBookDescriptionBinding(@NonNull ScrollView rootView, @NonNull TextView bookDescp,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.bookDescp = bookDescp;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attaching happens in the addView below, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_book_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookDescriptionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still R.id.book_descp, and getResourceName turns that
    // into a name such as package:id/book_descp for the exception.
    missingId: {
      id = R.id.book_descp;
      TextView bookDescp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bookDescp == null) {
        break missingId;
      }

      ScrollView scrollView = (ScrollView) rootView;

      return new FragmentBookDescriptionBinding((ScrollView) rootView, bookDescp, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
