/*
 * Fills in the purchase screen for the "affixes" applet with its cover, its intro and record
 * fragments, its names and the work done after a purchase.
 */
package com.solvilix.biz.market.applet;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.misc.event.AppletPurchasedEvent;
import com.solvilix.biz.res.R;

public class PurchaseAffixesActivity extends BaseAppletPurchaseActivity {

	@Override
	protected Drawable getCoverDrawable() {
		return getResources().getDrawable(R.drawable.biz_market_applet_icon_affixes_book);
	}

	@Override
	protected void onPurchased(int days, boolean due) {
		AppletPurchaseHelper.setAffixesStatus(this, days);
		if (due) {
			EventBusHelper.post(new AppletPurchasedEvent(3, 5));
		}
	}

	@Override
	protected IntroFragment createIntroFragment() {
		return new AffixesIntroFragment();
	}

	@Override
	protected RecordFragment createRecordFragment() {
		return new AffixesRecordFragment();
	}

	/**
	 * Always passes false for due, so intents built here never carry the notify flag.
	 */
	public static Intent createIntent(Context context, boolean showPurchaseDialog) {
		return createLaunchIntent(context, PurchaseAffixesActivity.class, false, showPurchaseDialog);
	}

	@Override
	protected String getDueAppletName() {
		return "affixes.due";
	}

	@Override
	protected String getAppletName() {
		return "affixes";
	}

	@Override
	protected String getDialogTitle() {
		return "购买派生联想";
	}
}
