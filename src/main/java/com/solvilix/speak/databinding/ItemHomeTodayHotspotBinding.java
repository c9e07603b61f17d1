/*
 * Binds the item_home_today_hotspot layout, a LinearLayout root with an UpMarqueeTextView, a
 * "more" TextView, a RecyclerView and a title TextView. The inflate overloads inflate without
 * attaching and optionally add the view to the parent before calling bind. bind requires all four
 * children. The first one not found is reported through a NullPointerException with its resource
 * name.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.misc.cview.UpMarqueeTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHomeTodayHotspotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UpMarqueeTextView marqueeView;

  @NonNull
  public final TextView more;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  private ItemHomeTodayHotspotBinding(@NonNull LinearLayout rootView,
      @NonNull UpMarqueeTextView marqueeView, @NonNull TextView more,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.marqueeView = marqueeView;
    this.more = more;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTodayHotspotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTodayHotspotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_today_hotspot, parent, false);
    // A true attachToParent with a null parent fails at addView, so the two arguments must be
    // passed together.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTodayHotspotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run marquee_view, more, recycler_view, tv_title, and each sets id first, so
      // missing more and tv_title together is reported as more.
      id = R.id.marquee_view;
      // The view under marquee_view must be an UpMarqueeTextView, or the generic cast throws
      // ClassCastException.
      UpMarqueeTextView marqueeView = ViewBindings.findChildViewById(rootView, id);
      if (marqueeView == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Built only after every lookup succeeded; the root must be a LinearLayout for this cast to
      // pass.
      return new ItemHomeTodayHotspotBinding((LinearLayout) rootView, marqueeView, more,
          recyclerView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
