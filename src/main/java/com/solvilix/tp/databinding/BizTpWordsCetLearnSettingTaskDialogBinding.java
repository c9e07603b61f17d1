/*
 * Binds a task dialog layout to typed fields: a FrameLayout root with a settings button, a head
 * icon, and title and content text views. inflate creates the tree and forwards the root to bind,
 * while bind alone suits a tree that already exists. Four lookups run in order. The first null
 * ends binding with an exception naming that id, and only a full set of found views yields an
 * instance.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class BizTpWordsCetLearnSettingTaskDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btGoSetting;

  @NonNull
  public final ImageView taskDialogIvHeadIcon;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private: bind is the only caller, and it calls only after every view has been found.
   */
  private BizTpWordsCetLearnSettingTaskDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button btGoSetting, @NonNull ImageView taskDialogIvHeadIcon,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btGoSetting = btGoSetting;
    this.taskDialogIvHeadIcon = taskDialogIvHeadIcon;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpWordsCetLearnSettingTaskDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpWordsCetLearnSettingTaskDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. The addView below attaches the root when requested and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.biz_tp_words_cet_learn_setting_task_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpWordsCetLearnSettingTaskDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Order decides which id is reported. If both tv_content and tv_title are absent, the break at
    // tv_content fires first and only its name appears in the message.
    missingId: {
      id = ViewIds.bt_go_setting;
      Button btGoSetting = ViewBindings.findChildViewById(rootView, id);
      if (btGoSetting == null) {
        break missingId;
      }

      id = ViewIds.task_dialog_iv_head_icon;
      ImageView taskDialogIvHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskDialogIvHeadIcon == null) {
        break missingId;
      }

      id = ViewIds.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast happens only after all four lookups succeed. A root that is not a FrameLayout
      // then throws ClassCastException instead of the missing-view exception.
      return new BizTpWordsCetLearnSettingTaskDialogBinding((FrameLayout) rootView, btGoSetting,
          taskDialogIvHeadIcon, tvContent, tvTitle);
    }
    // Converts the failing id to its resource name so the exception message identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
