/*
 * Shows a VIP reminder banner from the reminder, summary and profile stored by bind(); nothing is
 * shown until setVisible(true) checks them. setVisible(false) hides the banner. A tap on the
 * banner opens a web page and records the remaining VIP days, and the close button dismisses it
 * for as long as this helper exists.
 */
package com.solvilix.speak.home.main.thiz.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.listen.tracking.ListenTracker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.model.UserSummary;
import com.solvilix.speak.common.model.VipRemindResp;
import com.solvilix.speak.common.web.NativeUrlRouter;

public class VipRemindHelper implements View.OnClickListener {

    private final Context context;
    private final View remindView;
    private final TextView titleView;

    /**
     * Once set by the close button it is never cleared, so refreshRemind keeps the banner hidden
     * from then on.
     */
    private boolean dismissed = false;

    private VipRemindResp vipRemind;
    private UserSummary userSummary;
    private UserProfile userProfile;

    public VipRemindHelper(Context context, View view) {
        this.context = context;
        remindView = view;
        remindView.setOnClickListener(this);

        titleView = remindView.findViewById(R.id.remind_title);
        remindView.findViewById(R.id.remind_close).setOnClickListener(this);
    }

    /**
     * Without a reminder or a summary, or after the user has dismissed it, the banner is hidden;
     * otherwise a page view is tracked with the remaining days and the title is shown.
     */
    private void refreshRemind() {
        if (vipRemind == null || userSummary == null) {
            remindView.setVisibility(View.GONE);
            return;
        }
        if (dismissed) {
            remindView.setVisibility(View.GONE);
            return;
        }
        ListenTracker.getSharedInstance().trackExpiringReminderPv(userProfile.getVipRemainDays());

        // Html.fromHtml turns the title's HTML markup into styled text.
        titleView.setText(Html.fromHtml(vipRemind.title));
        remindView.setVisibility(View.VISIBLE);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            refreshRemind();
        } else {
            remindView.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the data; call setVisible(true) afterwards to show it.
     */
    public void bind(VipRemindResp vipRemindResp, UserSummary userSummarySource, UserProfile userProfileSource) {
        this.vipRemind = vipRemindResp;
        this.userSummary = userSummarySource;
        this.userProfile = userProfileSource;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The banner body and its close button share this listener, and each tap goes to analytics
        // after it is handled.
        switch (v.getId()) {
            case R.id.vip_reminder:
                NativeUrlRouter.route(context, "https://links.example/t/fsa");
                ListenTracker.getSharedInstance().trackExpiringReminderClick(userProfile.getVipRemainDays());
                break;
            case R.id.remind_close:
                dismissed = true;
                remindView.setVisibility(View.GONE);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
