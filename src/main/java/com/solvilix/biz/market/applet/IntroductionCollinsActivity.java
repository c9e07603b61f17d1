/*
 * Fills in the introduction screen for the "collins" applet with five intro images, its book
 * cover, its purchase dialog title and the work done after a trial or purchase.
 */
package com.solvilix.biz.market.applet;

import android.graphics.drawable.Drawable;

import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.misc.event.AppletPurchasedEvent;
import com.solvilix.biz.res.R;

public class IntroductionCollinsActivity extends BaseAppletIntrodutionActivity {

	@Override
	protected int[] getImageIds() {
		return new int[]{
				R.drawable.biz_market_applet_img_collins_introduction_1,
				R.drawable.biz_market_applet_img_collins_introduction_2,
				R.drawable.biz_market_applet_img_collins_introduction_3,
				R.drawable.biz_market_applet_img_collins_introduction_4,
				R.drawable.biz_market_applet_img_collins_introduction_5
		};
	}

	@Override
	protected Drawable getCoverDrawable() {
		return getResources().getDrawable(R.drawable.biz_market_applet_icon_collins_book);
	}

	@Override
	protected void onPurchased(int days) {
		AppletPurchaseHelper.setCollinsStatus(this, days);
		EventBusHelper.post(new AppletPurchasedEvent(1, 5));
	}

	@Override
	protected String getAppletName() {
		// Used as the key for the price fetch, the trial purchase, the dialog and opening the
		// applet.
		return "collins";
	}

	@Override
	protected String getDialogTitle() {
		return "购买柯林斯高阶学习词典";
	}


}
