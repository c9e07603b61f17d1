/*
 * Binds the grammy topic detail page, where every view is required. The inflate overloads lead to
 * bind, which just runs the constructor, and the constructor resolves each field through find. The
 * caller therefore gets either a complete binding or a NullPointerException naming the first
 * missing id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.grammy.view.BreathView;

/**
 * Binding for the fragment_grammy_topic_detail layout; every listed view is required, so bind
 * throws if any one is absent.
 */
public final class FragmentGrammyTopicDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final View articlePractice;
  @NonNull
  public final TextView articlePracticeTitle;
  @NonNull
  public final View comment;
  @NonNull
  public final TextView day;
  @NonNull
  public final ImageView head;
  @NonNull
  public final IndicatorWrapper indicatorContainer;
  @NonNull
  public final ImageView lock;
  @NonNull
  public final View micBar;
  @NonNull
  public final TextView micTitle;
  @NonNull
  public final View process;
  @NonNull
  public final BreathView processBreathView;
  @NonNull
  public final ImageView processStatus;
  @NonNull
  public final TextView title;
  @NonNull
  public final View train;
  @NonNull
  public final BreathView trainBreathView;
  @NonNull
  public final ImageView trainStatus;
  @NonNull
  public final TextView tvOwner;
  @NonNull
  public final TextView tvTip;

  /**
   * Fields are assigned in declaration order, so the first absent id in that order is the one
   * reported. For example, if mic_title is absent, the fields from articlePractice to micBar are
   * set, then the constructor throws and no binding object reaches the caller.
   */
  private FragmentGrammyTopicDetailBinding(@NonNull View rootView) {
    this.rootView = rootView;
    articlePractice = find(rootView, R.id.article_practice);
    articlePracticeTitle = find(rootView, R.id.article_practice_title);
    comment = find(rootView, R.id.comment);
    day = find(rootView, R.id.day);
    head = find(rootView, R.id.head);
    indicatorContainer = find(rootView, R.id.indicator_container);
    lock = find(rootView, R.id.lock);
    micBar = find(rootView, R.id.mic_bar);
    micTitle = find(rootView, R.id.mic_title);
    process = find(rootView, R.id.process);
    processBreathView = find(rootView, R.id.process_breath_view);
    processStatus = find(rootView, R.id.process_status);
    title = find(rootView, R.id.title);
    train = find(rootView, R.id.train);
    trainBreathView = find(rootView, R.id.train_breath_view);
    trainStatus = find(rootView, R.id.train_status);
    tvOwner = find(rootView, R.id.tv_owner);
    tvTip = find(rootView, R.id.tv_tip);
  }

  /**
   * findChildViewById looks only at the root's descendants, so the id test runs first: when the
   * root's own id matches, the root itself becomes that field's view. The cast to T is unchecked,
   * so a view of the wrong class shows up as ClassCastException at the field assignment in the
   * constructor.
   */
  private static <T extends View> T find(View root, int id) {
    // the layout's root (indicator_container) is bound too, as view binding binds a root with an id
    T view = root.getId() == id ? (T) root : ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGrammyTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is always given to the inflater so that the root's LayoutParams come from it. The
   * view is added to the parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentGrammyTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_grammy_topic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGrammyTopicDetailBinding bind(@NonNull View rootView) {
    return new FragmentGrammyTopicDetailBinding(rootView);
  }
}
