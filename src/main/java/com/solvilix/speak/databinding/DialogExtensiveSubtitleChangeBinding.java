/*
 * Binds the subtitle choice dialog, where every view is required. The inflate overloads meet in
 * bind, which resolves each id through the shared find helper in a fixed order. It then passes the
 * thirteen views and the LinearLayout root to the constructor, which only stores them.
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
 * Binding for dialog_extensive_subtitle_change: the four subtitle mode rows (label and check mark each) and the open-VIP
 * button.
 */
public final class DialogExtensiveSubtitleChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View rlAll;

  @NonNull
  public final View rlEnglish;

  @NonNull
  public final View rlChinese;

  @NonNull
  public final View rlHideAll;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvEnglish;

  @NonNull
  public final TextView tvChinese;

  @NonNull
  public final TextView tvHideAll;

  @NonNull
  public final ImageView ivAll;

  @NonNull
  public final ImageView ivEnglish;

  @NonNull
  public final ImageView ivChinese;

  @NonNull
  public final ImageView ivHideAll;

  @NonNull
  public final ImageView ivDialogOpenVip;

  /**
   * Every argument has already been checked for null by bind, so the constructor does no lookups
   * and only copies the references into the final fields.
   */
  private DialogExtensiveSubtitleChangeBinding(@NonNull LinearLayout rootView, @NonNull View rlAll, @NonNull View rlEnglish, @NonNull View rlChinese, @NonNull View rlHideAll, @NonNull TextView tvAll, @NonNull TextView tvEnglish, @NonNull TextView tvChinese, @NonNull TextView tvHideAll, @NonNull ImageView ivAll, @NonNull ImageView ivEnglish, @NonNull ImageView ivChinese, @NonNull ImageView ivHideAll, @NonNull ImageView ivDialogOpenVip) {
    this.rootView = rootView;
    this.rlAll = rlAll;
    this.rlEnglish = rlEnglish;
    this.rlChinese = rlChinese;
    this.rlHideAll = rlHideAll;
    this.tvAll = tvAll;
    this.tvEnglish = tvEnglish;
    this.tvChinese = tvChinese;
    this.tvHideAll = tvHideAll;
    this.ivAll = ivAll;
    this.ivEnglish = ivEnglish;
    this.ivChinese = ivChinese;
    this.ivHideAll = ivHideAll;
    this.ivDialogOpenVip = ivDialogOpenVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExtensiveSubtitleChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExtensiveSubtitleChangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the real parent but with attach set to false lets the inflater compute
    // LayoutParams from that parent. The view is then attached by addView only when the caller
    // asks for it, and bind runs in either case.
    View root = inflater.inflate(R.layout.dialog_extensive_subtitle_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The generic return type lets each call site receive its declared type without writing a cast.
   * The real type is checked at the assignment in bind, so a view with the right id but the wrong
   * class throws ClassCastException there. A missing id throws NullPointerException with its
   * resource name.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  @NonNull
  public static DialogExtensiveSubtitleChangeBinding bind(@NonNull View rootView) {
    // Lookups run in field order and the first missing one stops the bind. For example, if
    // tv_chinese is absent, the four rows are found, tv_all and tv_english succeed, and the
    // exception names tv_chinese, while the image lookups never run.
    View rlAll = find(rootView, R.id.rl_all);
    View rlEnglish = find(rootView, R.id.rl_english);
    View rlChinese = find(rootView, R.id.rl_chinese);
    View rlHideAll = find(rootView, R.id.rl_hide_all);
    TextView tvAll = find(rootView, R.id.tv_all);
    TextView tvEnglish = find(rootView, R.id.tv_english);
    TextView tvChinese = find(rootView, R.id.tv_chinese);
    TextView tvHideAll = find(rootView, R.id.tv_hide_all);
    ImageView ivAll = find(rootView, R.id.iv_all);
    ImageView ivEnglish = find(rootView, R.id.iv_english);
    ImageView ivChinese = find(rootView, R.id.iv_chinese);
    ImageView ivHideAll = find(rootView, R.id.iv_hide_all);
    ImageView ivDialogOpenVip = find(rootView, R.id.iv_dialog_open_vip);
    return new DialogExtensiveSubtitleChangeBinding((LinearLayout) rootView, rlAll, rlEnglish, rlChinese, rlHideAll, tvAll, tvEnglish, tvChinese, tvHideAll, ivAll, ivEnglish, ivChinese, ivHideAll, ivDialogOpenVip);
  }
}
