/*
 * Given the activity and its root view, the constructor fills two view fields and wires four rows
 * to no-argument activity methods; unbind later clears the fields.
 */
package com.solvilix.speak.setting.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

/**
 * Binds the views and click handlers of AccountSettingActivity. findRequiredView throws if an id
 * is missing from the layout.
 */
public class AccountSettingActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the fields. It is never cleared, so a second unbind just nulls
   * the fields again.
   */
  private AccountSettingActivity target;

  public AccountSettingActivity_ViewBinding(final AccountSettingActivity target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.username, "field 'mTvCurrentUserName'");
    // castView throws if the view is not a TextView; the quoted name only labels that error.
    target.mTvCurrentUserName = Utils.castView(view, R.id.username, "field 'mTvCurrentUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_username_container, "field 'mUserNameContainer'");
    target.mUserNameContainer = Utils.castView(view, R.id.modify_username_container, "field 'mUserNameContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.modify_pwd, "method 'modifyPassword'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens only one screen.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.modifyPassword();
        }
      });
    // Each clickable row gets its own listener that calls one activity method, and the view
    // argument goes unused.
    view = Utils.findRequiredView(source, R.id.modify_email, "method 'modifyMail'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.modifyMail();
        }
      });
    // R.id.modify_username triggers modifyUserName, while R.id.modify_username_container above is
    // only held as a field.
    view = Utils.findRequiredView(source, R.id.modify_username, "method 'modifyUserName'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.modifyUserName();
        }
      });
    view = Utils.findRequiredView(source, R.id.modify_nickname, "method 'modifyNickName'");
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
  @Override public void unbind() {
    // The activity must not use these fields after unbind, since they are null from here on.
    target.mTvCurrentUserName = null;
    target.mUserNameContainer = null;
  }
}
