/*
 * Inflates the paragraph finish layout, which has a ScrollView root, and finds its eleven views
 * once in the constructor so callers can use them as fields. Each field holds exactly what
 * findViewById returned for its id. inflate uses no parent and never attaches, so the caller must
 * add getRoot() to a window or container.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.paragraph.widget.LearnProgressView;

/**
 * Binds the paragraph finish screen: back bar, finished count and its progress, the tip, the next
 * paragraph (cover, title, length) with its button, and the home button.
 */
public final class ActivityParagraphLearnFinishBinding implements ViewBinding {
  @NonNull private final ScrollView rootView;
  /**
   * Typed as a TextView, so callers set text and clicks on it rather than tool bar menus.
   */
  @NonNull public final TextView toolbar;
  @NonNull public final TextView tvLearnTimes;
  @NonNull public final LearnProgressView learnProgressView;
  @NonNull public final TextView tvLearnTipContent;
  @NonNull public final TextView tvNext;
  @NonNull public final LinearLayout nextContainer;
  @NonNull public final ImageView ivNextParagraphCover;
  @NonNull public final TextView tvNextParagraphTitle;
  @NonNull public final TextView tvNextParagraphInfo;
  @NonNull public final Button nextParagraphBtn;
  @NonNull public final Button finishBtn;

  /**
   * Private; reached only through inflate, which supplies the inflated root.
   */
  private ActivityParagraphLearnFinishBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    tvLearnTimes = rootView.findViewById(R.id.tv_learn_times);
    learnProgressView = rootView.findViewById(R.id.learn_progress_view);
    tvLearnTipContent = rootView.findViewById(R.id.tv_learn_tip_content);
    tvNext = rootView.findViewById(R.id.tv_next);
    nextContainer = rootView.findViewById(R.id.next_container);
    ivNextParagraphCover = rootView.findViewById(R.id.iv_next_paragraph_cover);
    tvNextParagraphTitle = rootView.findViewById(R.id.tv_next_paragraph_title);
    tvNextParagraphInfo = rootView.findViewById(R.id.tv_next_paragraph_info);
    nextParagraphBtn = rootView.findViewById(R.id.next_paragraph_btn);
    finishBtn = rootView.findViewById(R.id.finish_btn);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParagraphLearnFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout's root must be a ScrollView or this cast throws.
    return new ActivityParagraphLearnFinishBinding(
        (ScrollView) inflater.inflate(R.layout.activity_paragraph_learn_finish, null, false));
  }
}
