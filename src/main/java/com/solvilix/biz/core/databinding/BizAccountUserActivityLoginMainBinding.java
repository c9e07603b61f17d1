/*
 * Holds typed references to seventeen views of a layout whose root is a FrameLayout, so screen
 * code can reach them without repeating ID lookups. The one-argument inflate delegates to the
 * three-argument one. That overload inflates the tree and hands it to bind, which finds each view
 * by ID in a fixed order and only then calls the private constructor. A binding object therefore
 * exists only when all seventeen views are present. Each field stays final and non-null for the
 * object's lifetime.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.tools.media.widget.video.VideoView;
import com.solvilix.ui.cview.max.contentwidth.MaxContentWidthLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class BizAccountUserActivityLoginMainBinding implements ViewBinding {
  /**
   * This is the view passed to bind, not a child found by ID. getRoot returns it typed as
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImage;

  /**
   * The field is typed as the project's VideoView class, so the lookup in bind must find a view of
   * that class under bgVideo.
   */
  @NonNull
  public final VideoView bgVideo;

  /**
   * The field is declared as plain View, so any view class carrying this ID is accepted.
   */
  @NonNull
  public final View bgVideoOverlay;

  @NonNull
  public final ImageView btnOtherLogin;

  @NonNull
  public final ImageView btnQqLogin;

  @NonNull
  public final ImageView cbProtocol;

  @NonNull
  public final RelativeLayout layoutWechatContainer;

  @NonNull
  public final MaxContentWidthLinearLayout loginContainer;

  @NonNull
  public final LinearLayout qqLoginChannelContainer;

  @NonNull
  public final TextView qqLoginLastLoginLabel;

  @NonNull
  public final RelativeLayout quickLogin;

  @NonNull
  public final LinearLayout quickLoginLabel;

  @NonNull
  public final TextView quickLoginLastLoginLabel;

  @NonNull
  public final FrameLayout sloganContainer;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final LinearLayout wxLoginLabel;

  @NonNull
  public final TextView wxLoginLastLoginLabel;

  /**
   * Only bind calls this private constructor, and only after every argument has been found, so
   * none of the seventeen fields can be null.
   */
  private BizAccountUserActivityLoginMainBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView bgImage, @NonNull VideoView bgVideo, @NonNull View bgVideoOverlay,
      @NonNull ImageView btnOtherLogin, @NonNull ImageView btnQqLogin, @NonNull ImageView cbProtocol,
      @NonNull RelativeLayout layoutWechatContainer,
      @NonNull MaxContentWidthLinearLayout loginContainer,
      @NonNull LinearLayout qqLoginChannelContainer, @NonNull TextView qqLoginLastLoginLabel,
      @NonNull RelativeLayout quickLogin, @NonNull LinearLayout quickLoginLabel,
      @NonNull TextView quickLoginLastLoginLabel, @NonNull FrameLayout sloganContainer,
      @NonNull TextView tvProtocol, @NonNull LinearLayout wxLoginLabel,
      @NonNull TextView wxLoginLastLoginLabel) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.bgVideo = bgVideo;
    this.bgVideoOverlay = bgVideoOverlay;
    this.btnOtherLogin = btnOtherLogin;
    this.btnQqLogin = btnQqLogin;
    this.cbProtocol = cbProtocol;
    this.layoutWechatContainer = layoutWechatContainer;
    this.loginContainer = loginContainer;
    this.qqLoginChannelContainer = qqLoginChannelContainer;
    this.qqLoginLastLoginLabel = qqLoginLastLoginLabel;
    this.quickLogin = quickLogin;
    this.quickLoginLabel = quickLoginLabel;
    this.quickLoginLastLoginLabel = quickLoginLastLoginLabel;
    this.sloganContainer = sloganContainer;
    this.tvProtocol = tvProtocol;
    this.wxLoginLabel = wxLoginLabel;
    this.wxLoginLastLoginLabel = wxLoginLastLoginLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizAccountUserActivityLoginMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizAccountUserActivityLoginMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when a parent is given, so the parent only supplies
    // layout parameters. Attachment is decided by the flag below.
    View root = inflater.inflate(LayoutIds.biz_account_user_activity_login_main, parent, false);
    if (attachToParent) {
      // This step needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizAccountUserActivityLoginMainBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // A failed lookup breaks to the code after this block with id left at the missing view's ID.
    // For example, if bgImage through cbProtocol are all found but layout_wechat_container is not,
    // id holds ViewIds.layout_wechat_container at the break. The ten later lookups are skipped and
    // the message names that entry.
    missingId: {
      id = ViewIds.bgImage;
      // findChildViewById searches the descendants of rootView but not rootView itself. If
      // rootView is not a ViewGroup it returns null, which here leads straight to the throw naming
      // bgImage.
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = ViewIds.bgVideo;
      // findChildViewById casts its result without a check. A view of another class under this ID
      // fails with ClassCastException at this assignment, instead of reaching the missing-view
      // throw.
      VideoView bgVideo = ViewBindings.findChildViewById(rootView, id);
      if (bgVideo == null) {
        break missingId;
      }

      id = ViewIds.bgVideoOverlay;
      View bgVideoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bgVideoOverlay == null) {
        break missingId;
      }

      id = ViewIds.btn_other_login;
      ImageView btnOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherLogin == null) {
        break missingId;
      }

      id = ViewIds.btn_qq_login;
      ImageView btnQqLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnQqLogin == null) {
        break missingId;
      }

      id = ViewIds.cb_protocol;
      ImageView cbProtocol = ViewBindings.findChildViewById(rootView, id);
      if (cbProtocol == null) {
        break missingId;
      }

      id = ViewIds.layout_wechat_container;
      RelativeLayout layoutWechatContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutWechatContainer == null) {
        break missingId;
      }

      id = ViewIds.login_container;
      MaxContentWidthLinearLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = ViewIds.qq_login_channel_container;
      LinearLayout qqLoginChannelContainer = ViewBindings.findChildViewById(rootView, id);
      if (qqLoginChannelContainer == null) {
        break missingId;
      }

      id = ViewIds.qq_login_last_login_label;
      TextView qqLoginLastLoginLabel = ViewBindings.findChildViewById(rootView, id);
      if (qqLoginLastLoginLabel == null) {
        break missingId;
      }

      id = ViewIds.quick_login;
      RelativeLayout quickLogin = ViewBindings.findChildViewById(rootView, id);
      if (quickLogin == null) {
        break missingId;
      }

      id = ViewIds.quick_login_label;
      LinearLayout quickLoginLabel = ViewBindings.findChildViewById(rootView, id);
      if (quickLoginLabel == null) {
        break missingId;
      }

      id = ViewIds.quick_login_last_login_label;
      TextView quickLoginLastLoginLabel = ViewBindings.findChildViewById(rootView, id);
      if (quickLoginLastLoginLabel == null) {
        break missingId;
      }

      id = ViewIds.slogan_container;
      FrameLayout sloganContainer = ViewBindings.findChildViewById(rootView, id);
      if (sloganContainer == null) {
        break missingId;
      }

      id = ViewIds.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = ViewIds.wx_login_label;
      LinearLayout wxLoginLabel = ViewBindings.findChildViewById(rootView, id);
      if (wxLoginLabel == null) {
        break missingId;
      }

      id = ViewIds.wx_login_last_login_label;
      TextView wxLoginLastLoginLabel = ViewBindings.findChildViewById(rootView, id);
      if (wxLoginLastLoginLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root class fails here
      // with ClassCastException.
      return new BizAccountUserActivityLoginMainBinding((FrameLayout) rootView, bgImage, bgVideo,
          bgVideoOverlay, btnOtherLogin, btnQqLogin, cbProtocol, layoutWechatContainer, loginContainer,
          qqLoginChannelContainer, qqLoginLastLoginLabel, quickLogin, quickLoginLabel,
          quickLoginLastLoginLabel, sloganContainer, tvProtocol, wxLoginLabel, wxLoginLastLoginLabel);
    }
    // getResourceName turns the numeric ID into a name of the form package:type/entry, so the
    // message shows a readable ID instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so a caller that wants to handle a
    // layout lacking one of these views must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
