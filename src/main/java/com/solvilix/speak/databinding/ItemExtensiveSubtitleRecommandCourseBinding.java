/*
 * Binds a recommended-course row. `inflate` builds item_extensive_subtitle_recommand_course, and
 * `bind` requires three children before the private constructor stores them with the LinearLayout
 * root. A missing child stops binding with a NullPointerException naming its id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.speak.R;

/**
 * Binds a recommended course row: cover, title and the study button.
 */
public final class ItemExtensiveSubtitleRecommandCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView, not a Button, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView btn;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView title;

  private ItemExtensiveSubtitleRecommandCourseBinding(@NonNull LinearLayout rootView, @NonNull TextView btn, @NonNull ImageView cover, @NonNull TextView title) {
    this.rootView = rootView;
    this.btn = btn;
    this.cover = cover;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExtensiveSubtitleRecommandCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Never attaches during inflation, so the row root is what `bind` receives. If attaching is
   * requested, `addView` does it, and a null parent then throws NullPointerException.
   */
  @NonNull
  public static ItemExtensiveSubtitleRecommandCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_extensive_subtitle_recommand_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtensiveSubtitleRecommandCourseBinding bind(@NonNull View rootView) {
    // Holds the current lookup's id so the error path after the block can name it.
    int id;
    missingId: {
      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // The title id also exists in other layouts, but only descendants of this row's root are
      // searched.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException otherwise.
      return new ItemExtensiveSubtitleRecommandCourseBinding((LinearLayout) rootView, btn, cover, title);
    }
    // Reached only after a break, so the id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
