/*
 * Binds the fragment_album layout, a ConstraintLayout root, and exposes a count TextView, a
 * LoadingRecyclerView, a remove TextView and the removeContainer LinearLayout as final fields.
 * inflate produces the tree and passes its root to bind. bind finds the four children by id in
 * that order and builds the holder only if all exist. Otherwise it throws a NullPointerException
 * naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

public final class FragmentAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count;

  /**
   * Typed as the LoadingRecyclerView from the common biz module. The view with id recycler_view
   * must be of that class, or bind fails with a ClassCastException.
   */
  @NonNull
  public final LoadingRecyclerView recyclerView;

  @NonNull
  public final TextView remove;

  @NonNull
  public final LinearLayout removeContainer;

  private FragmentAlbumBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull LoadingRecyclerView recyclerView, @NonNull TextView remove,
      @NonNull LinearLayout removeContainer) {
    this.rootView = rootView;
    this.count = count;
    this.recyclerView = recyclerView;
    this.remove = remove;
    this.removeContainer = removeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the root View is returned. Attaching, when asked,
    // happens by hand on the next line, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      // recycler_view is the same id constant that FragmentAlbumPlanBinding looks up. Each bind
      // searches only the root it receives.
      id = R.id.recycler_view;
      LoadingRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.remove_container;
      LinearLayout removeContainer = ViewBindings.findChildViewById(rootView, id);
      if (removeContainer == null) {
        break missingId;
      }

      // Reached only with all four children found. The root cast to ConstraintLayout is the final
      // check.
      return new FragmentAlbumBinding((ConstraintLayout) rootView, count, recyclerView, remove,
          removeContainer);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
