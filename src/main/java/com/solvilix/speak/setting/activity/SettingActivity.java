/*
 * Builds the main settings screen as an ordered list of SettingItem objects whose views are added
 * to one container in list order. The items build their own views; the activity only gives a few
 * of them a top margin that starts a new group. It keeps the list and the update card so that
 * onDestroy can cancel the card's subscription and drop the items. A build-time row is appended
 * only for staff users when the build time string is not empty.
 */
package com.solvilix.speak.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ap.BookSelectionItem;
import ap.DeploymentItem;
import ap.MoreSettingItem;
import ap.TimedStopItem;
import ap.UpdateCard;
import ap.VoiceNotificationItem;

import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import rx.Subscription;
import u8.ListenSettingItem;
import settings.SettingItem;
import w8.CleanupItem;
import w8.PlaybackTicker;
import w8.RecordSettingItem;
import w8.Subscriptions;
import w8.SubtitleFactory;
import w8.WifiOnlyItem;
import settings.TextSettingItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SettingActivity extends ListenActivity {

    /**
     * Kept as a field so onDestroy can clear it.
     */
    private List<SettingItem> settingItems;
    /**
     * Held separately because its Rx subscription is cancelled in onDestroy.
     */
    private UpdateCard updateCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ViewGroup settingsContainer = (ViewGroup) findViewById(R.id.id_layout_settings_container);

        // One dimension, converted to pixels, serves as the gap before every group.
        int margin8 = getResources().getDimensionPixelSize(R.dimen.margin8);

        // List order is display order, because the final loop adds the views in exactly this
        // sequence.
        settingItems = new ArrayList<>();

        TextSettingItem voiceNotification = new VoiceNotificationItem(this);
        // Width fills the container and height wraps the row; the top margin marks this row as the
        // start of a group.
        LinearLayout.LayoutParams voiceNotificationParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        voiceNotificationParams.topMargin = margin8;
        voiceNotification.getView().setLayoutParams(voiceNotificationParams);
        settingItems.add(voiceNotification);

        settingItems.add(new BookSelectionItem(this));

        TextSettingItem subtitleSetting = new SubtitleFactory(this);
        // Same parameters as above, giving the subtitle row the same gap from the row before it.
        LinearLayout.LayoutParams subtitleSettingParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleSettingParams.topMargin = margin8;
        subtitleSetting.getView().setLayoutParams(subtitleSettingParams);
        settingItems.add(subtitleSetting);

        settingItems.add(new DeploymentItem(this));

        settingItems.add(new ListenSettingItem(this));

        settingItems.add(new TimedStopItem(this));

        settingItems.add(new Subscriptions(this, true));

        settingItems.add(new RecordSettingItem(this));

        settingItems.add(new PlaybackTicker(this));

        settingItems.add(new CleanupItem(this));

        settingItems.add(new WifiOnlyItem(this));

        settingItems.add(new MoreSettingItem(this));
        // Created after the other items so that it appears last, apart from the optional
        // build-time row.
        updateCard = new UpdateCard(this);

        LinearLayout.LayoutParams updateCardParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateCardParams.topMargin = margin8;
        updateCard.getView().setLayoutParams(updateCardParams);
        settingItems.add(updateCard);

        User user = UserUtils.getUser(this);
        // A null user counts as non-staff; otherwise the user's isStaff flag decides.
        boolean isStaffUser = !(user == null || !user.isStaff);
        final String buildTime = "";
        if (isStaffUser && !TextUtils.isEmpty(buildTime)) {
            TextSettingItem buildTimeSetting = new TextSettingItem(this);
            // The string is parsed by Date's string constructor and shown as year-month-day
            // hour:minute:second in the US locale.
            String content = String.format("构建时间 %s", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(buildTime)));
            buildTimeSetting.setData(new TextSettingItem.Data(content));
            settingItems.add(buildTimeSetting);
        }


        for (SettingItem item : settingItems) {
            // Null entries are skipped instead of being passed to addView.
            if (item != null) {
                settingsContainer.addView(item.getView());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the update card's subscription only if it exists and is still subscribed.
        Subscription subscription = updateCard.getSubscription();
        if (subscription != null
                && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Drops the activity's references to the items after the subscription has been handled.
        settingItems.clear();
    }
}
