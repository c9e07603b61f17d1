/*
 * Inflates and binds the finished-book layout, whose IndicatorWrapper root holds the book comment,
 * cover, title, switch-course button, publish date and three comment LinearLayouts. Both inflate
 * overloads inflate the layout and pass the root to bind, which can also take a root inflated
 * elsewhere. bind resolves eight children by id in a fixed order and throws on the first one that
 * is absent. The result is a binding whose every field is non-null, with indicatorWrapper and the
 * root being the same view.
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

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;

public final class FragmentFireBookFinishedBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final TextView bookComment;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final TextView btnSwitchCourse;

  @NonNull
  public final LinearLayout editBookComment;

  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final LinearLayout myBookComment;

  @NonNull
  public final LinearLayout publishBookComment;

  @NonNull
  public final TextView publishDate;

  private FragmentFireBookFinishedBinding(@NonNull IndicatorWrapper rootView,
      @NonNull TextView bookComment, @NonNull ImageView bookCover, @NonNull TextView bookTitle,
      @NonNull TextView btnSwitchCourse, @NonNull LinearLayout editBookComment,
      @NonNull IndicatorWrapper indicatorWrapper, @NonNull LinearLayout myBookComment,
      @NonNull LinearLayout publishBookComment, @NonNull TextView publishDate) {
    this.rootView = rootView;
    this.bookComment = bookComment;
    this.bookCover = bookCover;
    this.bookTitle = bookTitle;
    this.btnSwitchCourse = btnSwitchCourse;
    this.editBookComment = editBookComment;
    // indicatorWrapper is the root view itself rather than a child, so it duplicates what getRoot
    // returns.
    this.indicatorWrapper = indicatorWrapper;
    this.myBookComment = myBookComment;
    this.publishBookComment = publishBookComment;
    this.publishDate = publishDate;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFireBookFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFireBookFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives false so parent is used only for layout parameters; the explicit
    // addView below attaches the view, and it needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_fire_book_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFireBookFinishedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Lookups run in declaration order, book_comment through publish_date, and the first miss
      // decides which id the exception names.
      id = R.id.book_comment;
      TextView bookComment = ViewBindings.findChildViewById(rootView, id);
      if (bookComment == null) {
        break missingId;
      }

      id = R.id.book_cover;
      ImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_title;
      TextView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.btn_switch_course;
      TextView btnSwitchCourse = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCourse == null) {
        break missingId;
      }

      id = R.id.edit_book_comment;
      LinearLayout editBookComment = ViewBindings.findChildViewById(rootView, id);
      if (editBookComment == null) {
        break missingId;
      }

      // indicatorWrapper is taken by casting the root, not by a lookup, so a root of another type
      // throws ClassCastException instead of the missing-view error.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = R.id.my_book_comment;
      LinearLayout myBookComment = ViewBindings.findChildViewById(rootView, id);
      if (myBookComment == null) {
        break missingId;
      }

      id = R.id.publish_book_comment;
      LinearLayout publishBookComment = ViewBindings.findChildViewById(rootView, id);
      if (publishBookComment == null) {
        break missingId;
      }

      id = R.id.publish_date;
      TextView publishDate = ViewBindings.findChildViewById(rootView, id);
      if (publishDate == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, which always succeeds once the
      // earlier cast has passed.
      return new FragmentFireBookFinishedBinding((IndicatorWrapper) rootView, bookComment, bookCover,
          bookTitle, btnSwitchCourse, editBookComment, indicatorWrapper, myBookComment,
          publishBookComment, publishDate);
    }
    // For example, if edit_book_comment and publish_date are both missing, the break at
    // edit_book_comment fires first, and that is the id reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
