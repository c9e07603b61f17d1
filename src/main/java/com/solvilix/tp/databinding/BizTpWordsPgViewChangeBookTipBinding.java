/*
 * Binds the change-book tip layout, a LinearLayout root with one text view inside. bind stores the
 * root twice, once as rootView and once as the container field, so both point at the same view.
 * Only the text view is looked up by id, which makes it the only possible cause of the
 * missing-view exception.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class BizTpWordsPgViewChangeBookTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bookTipContainerGoToMyWordBook;

  @NonNull
  public final TextView bookTipTvChangeBookTip;

  private BizTpWordsPgViewChangeBookTipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bookTipContainerGoToMyWordBook, @NonNull TextView bookTipTvChangeBookTip) {
    this.rootView = rootView;
    this.bookTipContainerGoToMyWordBook = bookTipContainerGoToMyWordBook;
    this.bookTipTvChangeBookTip = bookTipTvChangeBookTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpWordsPgViewChangeBookTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpWordsPgViewChangeBookTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; when attaching is asked for, addView does it, and that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.biz_tp_words_pg_view_change_book_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpWordsPgViewChangeBookTipBinding bind(@NonNull View rootView) {
    // The root view itself serves as the "go to my word book" container.
    int id;
    missingId: {
      // The cast runs before any lookup and outside the missing-id path, so a root that is not a
      // LinearLayout throws ClassCastException, not the missing-view error. Anything set on this
      // field, such as a click listener, acts on the whole layout.
      LinearLayout bookTipContainerGoToMyWordBook = (LinearLayout) rootView;

      id = ViewIds.book_tip_tv_change_book_tip;
      // The only lookup in this method, so its id is the only one the exception below can name.
      TextView bookTipTvChangeBookTip = ViewBindings.findChildViewById(rootView, id);
      if (bookTipTvChangeBookTip == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; both arguments are the same object.
      return new BizTpWordsPgViewChangeBookTipBinding((LinearLayout) rootView,
          bookTipContainerGoToMyWordBook, bookTipTvChangeBookTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
