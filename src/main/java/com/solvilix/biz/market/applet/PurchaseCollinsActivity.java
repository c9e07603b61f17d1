/*
 * Fills in the purchase screen for the "collins" applet with its cover, its intro and record
 * fragments, its names and the work done after a purchase.
 */
package com.solvilix.biz.market.applet;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.misc.event.AppletPurchasedEvent;
import com.solvilix.biz.res.R;

public class PurchaseCollinsActivity extends BaseAppletPurchaseActivity {

	@Override
	protected Drawable getCoverDrawable() {
		return getResources().getDrawable(R.drawable.biz_market_applet_icon_collins_book);
	}

	@Override
	protected void onPurchased(int days, boolean due) {
		AppletPurchaseHelper.setCollinsStatus(this, days);
		if (due) {
			EventBusHelper.post(new AppletPurchasedEvent(1, 5));
		}
	}

	@Override
	protected IntroFragment createIntroFragment() {
		return new CollinsIntroFragment();
	}

	@Override
	protected RecordFragment createRecordFragment() {
		return new CollinsRecordFragment();
	}

	/**
	 * Always passes false for due, so intents built here never carry the notify flag.
	 */
	public static Intent createIntent(Context context, boolean showPurchaseDialog) {
		return createLaunchIntent(context, PurchaseCollinsActivity.class, false, showPurchaseDialog);
	}

	@Override
	protected String getDueAppletName() {
		return "collins.due";
	}

	@Override
	protected String getAppletName() {
		return "collins";
	}

	@Override
	protected String getDialogTitle() {
		return "购买柯林斯高阶学习词典";
	}

}
