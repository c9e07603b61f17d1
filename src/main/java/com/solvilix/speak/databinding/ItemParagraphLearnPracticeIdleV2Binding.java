/*
 * Binds the item_paragraph_learn_practice_idle_v2 layout: bind looks up the title, titleCn and
 * paragraph duration text views beneath a LinearLayout root and keeps them as public final fields.
 * The inflate overloads create the view tree and delegate to bind. Either path therefore yields
 * the same fully checked binding or throws.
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

public final class ItemParagraphLearnPracticeIdleV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleCn;

  @NonNull
  public final TextView tvParagraphDuration;

  private ItemParagraphLearnPracticeIdleV2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView title, @NonNull TextView titleCn, @NonNull TextView tvParagraphDuration) {
    this.rootView = rootView;
    this.title = title;
    this.titleCn = titleCn;
    this.tvParagraphDuration = tvParagraphDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParagraphLearnPracticeIdleV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParagraphLearnPracticeIdleV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater only takes layout params from the parent,
    // and addView then attaches the view. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_paragraph_learn_practice_idle_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParagraphLearnPracticeIdleV2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Checks run title, then titleCn, then tv_paragraph_duration. The id left in the variable at
      // the break is the first missing one, and its resource name goes into the exception message.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleCn;
      TextView titleCn = ViewBindings.findChildViewById(rootView, id);
      if (titleCn == null) {
        break missingId;
      }

      id = R.id.tv_paragraph_duration;
      TextView tvParagraphDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraphDuration == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once every child is found, so a missing child is
      // reported before a wrong root type would be.
      return new ItemParagraphLearnPracticeIdleV2Binding((LinearLayout) rootView, title, titleCn,
          tvParagraphDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
