/*
 * Shows one row per subscribed notification, each with its event name and a switch, and sends a
 * change to the server when the user flips a switch. Loading and each update show a progress
 * dialog and pass their result to a subscriber object. A NotificationTag on each switch carries
 * the notification name and an updating flag, which separates a switch change made by code from
 * one made by the user.
 */
package com.solvilix.speak.setting.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.biz.common.api.client.NotificationApi;
import com.solvilix.biz.common.model.SubscribeNotification;
import com.solvilix.speak.R;
import com.solvilix.biz.common.BizActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingActivity extends BizActivity implements CompoundButton.OnCheckedChangeListener{

  /**
   * Row i in notificationContainer belongs to element i of this list, and updateToggleState relies
   * on this.
   */
  List<SubscribeNotification> notifications = new ArrayList<SubscribeNotification>();
  private LinearLayout notificationContainer;
  private final String onValue = "on";
  private final String offValue = "off";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notification_setting);
    notificationContainer = (LinearLayout)findViewById(R.id.notification_setting_container);
    loadNotifications();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    if(compoundButton.getId() == R.id.notification_disable){
      String updateValue = checked ? offValue : onValue;
      if(compoundButton.getTag()instanceof NotificationTag){
        NotificationTag tag = (NotificationTag) compoundButton.getTag();
        // A change made by updateToggleState arrives with updating set, so it only clears the
        // flag, and the next change by the user sends an update again.
        if(tag.updating){
          compoundButton.setTag(new NotificationTag(tag.notificationName, false));
        }else{
          // Otherwise the user made the change, and it is sent to the server with the value chosen
          // above.
          updateNotification(tag.notificationName,updateValue);
        }
      }
    }
  }

  private void loadNotifications(){
    // The dialog is shown before the request, and the subscriber receives the loaded list.
    showProgressDialog();
    NotificationApi.getInstance(this).fetchSubscribeNotifications().b(d.h.e_2.d())
      .a(d.a.b.a_2.a())
      .b(new NotificationsSubscriber(this));
  }

  final void addSettingViews(){
    // Adds rows without clearing the container and reads notifications as it stands at call time;
    // a row's switch starts checked unless its notification is disabled.
    for (int i = 0; i < notifications.size(); i++){
      View itemView = getLayoutInflater().inflate(R.layout.item_setting_notification, null);
      TextView notification = (TextView)itemView.findViewById(R.id.notification);
      SwitchCompat toggleButton = (SwitchCompat)itemView.findViewById(R.id.notification_disable);
      notification.setText(notifications.get(i).eventName);
      toggleButton.setTag(new NotificationTag(notifications.get(i).notificationName, false));
      if(notifications.get(i).disabled)
        toggleButton.setChecked(false);
      else
        toggleButton.setChecked(true);
      // The listener is attached after setChecked, so building a row does not send an update.
      toggleButton.setOnCheckedChangeListener(this);
      notificationContainer.addView(itemView);
    }
  }

  private void updateNotification(String notificationName, String state){
    showProgressDialog();
    NotificationApi.getInstance(this).updateSubscribeNotification(notificationName, state)
      .b(d.h.e_2.d()).a(d.a.b.a_2.a())
      .b(new UpdateNotificationSubscriber(this, state, notificationName));
  }

  /**
   * Sets a row's switch to match state without sending a request: "on" checks it and any other
   * value unchecks it. The row is found by the notification's index in the list, and only the
   * first matching name is used.
   */
  final void updateToggleState(String notificationName, String state) {
    for(int i = 0; i < notifications.size(); i ++){
      if(notifications.get(i).notificationName.equals(notificationName)){
        SwitchCompat toggleButton = (SwitchCompat)notificationContainer.getChildAt(i).findViewById(R.id.notification_disable);
        if(toggleButton != null){
          // mark the tag so the resulting check change does not trigger another update
          toggleButton.setTag(new NotificationTag(notificationName, true));
          toggleButton.setChecked(state.equals(onValue));
        }
        break;
      }
    }
  }

  private class NotificationTag{
    public String notificationName;
    public boolean updating;

    public NotificationTag(String notificationName, boolean updating){
      this.notificationName = notificationName;
      this.updating = updating;
    }
  }
}
