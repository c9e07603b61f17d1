/*
 * Turns the paragraph-list layout into typed references that callers read directly. `inflate`
 * builds the view tree and hands its root to `bind`. `bind` searches for each required child by
 * id, in a fixed order, and passes them all to the private constructor. Every reference is
 * resolved once at bind time and never reassigned, so an instance stays tied to that one view
 * tree. If any child is missing, no object is built: a NullPointerException names the first absent
 * id. If the root is not a LinearLayout, the cast in `bind` fails.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;

/**
 * Binds R.layout.fragment_paragraph_learn_list, the paragraph list page of the learning screen.
 */
public final class FragmentParagraphLearnListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through `getRoot`, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout learnLeftItem;

  /**
   * Typed as a plain View rather than a layout class, so callers get only View methods here unless
   * they cast.
   */
  @NonNull
  public final View unLearnedGroup;

  @NonNull
  public final LinearLayout unlearnRightItem;

  @NonNull
  public final TextView tvUnlearnRight;

  @NonNull
  public final LinearLayout learnedGroup;

  @NonNull
  public final TextView learnContent;

  @NonNull
  public final LinearLayout llBuyVip;

  @NonNull
  public final TextView tvTry;

  @NonNull
  public final LinearLayout listContent;

  @NonNull
  public final TextView tvUpdate;

  /**
   * The type comes from the com.solvilix.biz.common package. `bind` treats it like every other
   * child: it must be present or binding fails.
   */
  @NonNull
  public final LoadingRecyclerView paragraphList;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvUseGuide;

  /**
   * Private, so `bind` is the only way to build an instance. It stores references without checking
   * them and relies on `bind` having already rejected every null.
   */
  private FragmentParagraphLearnListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout learnLeftItem, @NonNull View unLearnedGroup, @NonNull LinearLayout unlearnRightItem, @NonNull TextView tvUnlearnRight, @NonNull LinearLayout learnedGroup, @NonNull TextView learnContent, @NonNull LinearLayout llBuyVip, @NonNull TextView tvTry, @NonNull LinearLayout listContent, @NonNull TextView tvUpdate, @NonNull LoadingRecyclerView paragraphList, @NonNull LinearLayout llEmpty, @NonNull TextView tvEmptyTitle, @NonNull TextView tvEmptyDesc, @NonNull TextView tvUseGuide) {
    this.rootView = rootView;
    this.learnLeftItem = learnLeftItem;
    this.unLearnedGroup = unLearnedGroup;
    this.unlearnRightItem = unlearnRightItem;
    this.tvUnlearnRight = tvUnlearnRight;
    this.learnedGroup = learnedGroup;
    this.learnContent = learnContent;
    this.llBuyVip = llBuyVip;
    this.tvTry = tvTry;
    this.listContent = listContent;
    this.tvUpdate = tvUpdate;
    this.paragraphList = paragraphList;
    this.llEmpty = llEmpty;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvUseGuide = tvUseGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes from XML get no matching layout params,
   * and the root is attached nowhere.
   */
  @NonNull
  public static FragmentParagraphLearnListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to `LayoutInflater.inflate` only so the root gets layout params that suit
   * it. Attachment is always false there, because with true that call returns the parent rather
   * than the inflated root, and `bind` needs the root. A requested attach is done afterwards by
   * `addView`. With `attachToParent` true, a null parent throws NullPointerException there.
   */
  @NonNull
  public static FragmentParagraphLearnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_paragraph_learn_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Never returns null or a half-filled object: it either resolves all fifteen children or throws.
   */
  @NonNull
  public static FragmentParagraphLearnListBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it still names the view that
    // was not found.
    int id;
    // The labeled block lets every failed check jump to one shared error path with `break`,
    // instead of repeating the throw fifteen times.
    missingId: {
      // Lookups run in field order. Suppose `learn_left_item` is found but `un_learned_group` is
      // not: the block is left at the second check, the message names `un_learned_group`, and the
      // thirteen later ids are never searched.
      id = R.id.learn_left_item;
      LinearLayout learnLeftItem = ViewBindings.findChildViewById(rootView, id);
      if (learnLeftItem == null) {
        break missingId;
      }

      id = R.id.un_learned_group;
      View unLearnedGroup = ViewBindings.findChildViewById(rootView, id);
      if (unLearnedGroup == null) {
        break missingId;
      }

      id = R.id.unlearn_right_item;
      LinearLayout unlearnRightItem = ViewBindings.findChildViewById(rootView, id);
      if (unlearnRightItem == null) {
        break missingId;
      }

      id = R.id.tv_unlearn_right;
      TextView tvUnlearnRight = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlearnRight == null) {
        break missingId;
      }

      id = R.id.learned_group;
      LinearLayout learnedGroup = ViewBindings.findChildViewById(rootView, id);
      if (learnedGroup == null) {
        break missingId;
      }

      id = R.id.learn_content;
      TextView learnContent = ViewBindings.findChildViewById(rootView, id);
      if (learnContent == null) {
        break missingId;
      }

      id = R.id.ll_buy_vip;
      LinearLayout llBuyVip = ViewBindings.findChildViewById(rootView, id);
      if (llBuyVip == null) {
        break missingId;
      }

      id = R.id.tv_try;
      TextView tvTry = ViewBindings.findChildViewById(rootView, id);
      if (tvTry == null) {
        break missingId;
      }

      id = R.id.list_content;
      LinearLayout listContent = ViewBindings.findChildViewById(rootView, id);
      if (listContent == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.paragraph_list;
      LoadingRecyclerView paragraphList = ViewBindings.findChildViewById(rootView, id);
      if (paragraphList == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_use_guide;
      TextView tvUseGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvUseGuide == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast assumes the layout root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new FragmentParagraphLearnListBinding((LinearLayout) rootView, learnLeftItem, unLearnedGroup, unlearnRightItem, tvUnlearnRight, learnedGroup, learnContent, llBuyVip, tvTry, listContent, tvUpdate, paragraphList, llEmpty, tvEmptyTitle, tvEmptyDesc, tvUseGuide);
    }
    // Turns the int id into its full package:type/entry resource name, so the exception message is
    // readable rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
