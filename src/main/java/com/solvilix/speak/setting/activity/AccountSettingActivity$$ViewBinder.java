package com.solvilix.speak.setting.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvilix.speak.R;

/**
 * Binds the views and click handlers of AccountSettingActivity. findRequiredView throws if an id
 * is missing from the layout.
 */
public class AccountSettingActivity$$ViewBinder<T extends AccountSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'mTvCurrentUserName'");
    target.mTvCurrentUserName = finder.castView(view, R.id.username, "field 'mTvCurrentUserName'");
    view = finder.findRequiredView(source, R.id.modify_username_container, "field 'mUserNameContainer'");
    target.mUserNameContainer = finder.castView(view, R.id.modify_username_container, "field 'mUserNameContainer'");
    view = finder.findRequiredView(source, R.id.modify_pwd, "method 'modifyPassword'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens only one screen.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.modifyPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.modify_email, "method 'modifyMail'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.modifyMail();
        }
      });
    view = finder.findRequiredView(source, R.id.modify_username, "method 'modifyUserName'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.modifyUserName();
        }
      });
    view = finder.findRequiredView(source, R.id.modify_nickname, "method 'modifyNickName'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.modifyNickName();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views until the views themselves
   * are released.
   */
  @Override public void unbind(T target) {
    target.mTvCurrentUserName = null;
    target.mUserNameContainer = null;
  }
}
