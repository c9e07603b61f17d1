/*
 * Shows the purchase screen for an applet. It has a cover, a buy button, a status line and a
 * two-tab ViewPager holding an intro page and a purchase-record page. Subclasses supply the names,
 * the cover and both fragments. The record fragment reports lifetime, days left and status through
 * a listener, and buildStatusText renders these as a coloured status line. After a successful
 * PurchaseDialog purchase, the activity checks whether the stored status changed, calls
 * onPurchased(2, due), hides the status line and refreshes the record tab. Extras written by
 * createLaunchIntent can open the dialog at once and post an AppletNotifyEvent.
 */
package com.solvilix.biz.market.applet;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.misc.cview.slidingtab.SlidingTabLayout;
import com.solvilix.biz.misc.event.AppletNotifyEvent;
import com.solvilix.biz.res.R;

public abstract class BaseAppletPurchaseActivity extends BizActivity {

	/**
	 * Assigned when the adapter builds the records page and null until then, which is why purchase
	 * success checks it before refreshing.
	 */
	private RecordFragment recordFragment;
	private TextView lifetimeText;

	protected abstract void onPurchased(int days, boolean due);

	protected abstract String getDueAppletName();

	protected abstract String getAppletName();

	protected abstract String getDialogTitle();

	protected abstract Drawable getCoverDrawable();

	protected abstract IntroFragment createIntroFragment();

	protected abstract RecordFragment createRecordFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_market_applet_activity_applet_purchase);
		PurchasePagerAdapter adapter = new PurchasePagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.applet_purchase_container);
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(adapter);
		// Starts on the records tab, index 1, so the adapter creates the RecordFragment and hooks
		// up its status listener straight away.
		pager.setCurrentItem(1);
		SlidingTabLayout slidingTab = (SlidingTabLayout) findViewById(R.id.applet_purchase_sliding_tabs);
		slidingTab.setCustomTabView(R.layout.biz_market_applet_layout_item_tab, R.id.tab_label);
		slidingTab.setViewPager(pager);
		View tryView = findViewById(R.id.btn_try_applet);
		View buyView = findViewById(R.id.btn_buy_applet);
		lifetimeText = (TextView) findViewById(R.id.applet_lifetime);
		buyView.setVisibility(View.VISIBLE);
		tryView.setVisibility(View.GONE);
		// INVISIBLE keeps the line's space in the layout until the record fragment reports a
		// status.
		lifetimeText.setVisibility(View.INVISIBLE);
		ImageView cover = (ImageView) findViewById(R.id.applet_cover);
		cover.setImageDrawable(getCoverDrawable());
		buyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPurchaseDialog();
			}
		});
		// Both extras default to false, so a plain intent opens the screen without the dialog and
		// without posting an event.
		if (getIntent().getBooleanExtra("show_purchase_dialog", false)) {
			showPurchaseDialog();
		}
		if (getIntent().getBooleanExtra("notify", false)) {
			EventBusHelper.post(new AppletNotifyEvent(getDueAppletName()));
		}
	}

	private void showPurchaseDialog() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		PurchaseDialog purchaseDialog = PurchaseDialog.newInstance(getAppletName(), getDialogTitle());
		purchaseDialog.setListener(new PurchaseDialog.PurchaseDialogListener() {
			@Override
			public void onPurchaseSuccess() {
				// The status is read before onPurchased runs, because the subclass implementations
				// of onPurchased store a new status through AppletPurchaseHelper.
				boolean isDue = AppletPurchaseHelper.isStatusChanged(
						AppletPurchaseHelper.getStatus(
								BaseAppletPurchaseActivity.this, getAppletName()),
						2);
				onPurchased(2, isDue);
				// Hidden until the refreshed record fragment reports again through onStatusLoaded.
				lifetimeText.setVisibility(View.INVISIBLE);
				if (recordFragment != null) {
					recordFragment.refresh();
				}
			}
		});
		purchaseDialog.show(ft, "dialog");
	}

	/**
	 * Status 3 and 4 give a red three-character label, 1 gives a green four-character label and 2
	 * gives a days-left line; any other status returns an empty builder. For daysLeft 15, "剩余 15"
	 * has length 5, so the green, 1.3x size spans cover indices 3 to 5 and only the number is
	 * styled.
	 */
	private SpannableStringBuilder buildStatusText(String lifetime, int daysLeft, int status) {
		int greenColor = getResources().getColor(R.color.biz_market_applet_color_298_green_186_green);
		int redColor = getResources().getColor(R.color.biz_market_applet_color_922_red_933_red);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (status == 3) {
			builder.append("已停用");
			builder.setSpan(new ForegroundColorSpan(redColor), builder.length() - 3, builder.length(), Spannable
					.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (status == 4) {
			builder.append("已过期");
			builder.setSpan(new ForegroundColorSpan(redColor), builder.length() - 3, builder.length(), Spannable
					.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (status == 2) {
			String days = daysLeft + "";
			builder.append("剩余 " + days);
			builder.setSpan(new ForegroundColorSpan(greenColor), builder.length() - days.length(),
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new RelativeSizeSpan(1.3f), builder.length() - days.length(),
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Appended after the spans are set; with EXCLUSIVE_EXCLUSIVE the appended text does
			// not inherit them, so " 天" stays plain.
			builder.append(" 天");
		} else if (status == 1) {
			builder.append("正在试用");
			builder.setSpan(new ForegroundColorSpan(greenColor), builder.length() - 4, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	private class PurchasePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Indexed by page position, so the array must keep as many entries as getCount returns.
		 */
		private String[] tabTitles = {"简介", "购买记录"};

		public PurchasePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Only positions 0 and 1 create a fragment; getCount keeps the pager within those two.
			Fragment fragment = null;
			switch (position) {
				case 0:
					fragment = createIntroFragment();
					break;
				case 1:
					fragment = createRecordFragment();
					RecordFragment recordFragment = (RecordFragment) fragment;
					recordFragment.setRecordListener(new RecordFragment.RecordListener() {
						@Override
						public void onStatusLoaded(String lifetime, int daysLeft, int status) {
							lifetimeText.setText(buildStatusText(lifetime, daysLeft, status));
							lifetimeText.setVisibility(View.VISIBLE);
						}
					});
					// Keeps a reference to the outer activity's record page, so the purchase
					// callback can refresh it.
					BaseAppletPurchaseActivity.this.recordFragment = recordFragment;
					break;
			}
			return fragment;
		}


		@Override
		public int getCount() {
			return 2;
		}
	}

	/**
	 * due is written to "notify" and showPurchaseDialog to "show_purchase_dialog", the two extras
	 * that onCreate reads.
	 */
	public static Intent createLaunchIntent(Context context, Class activityClass, boolean due, boolean
			showPurchaseDialog) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtra("notify", due);
		intent.putExtra("show_purchase_dialog", showPurchaseDialog);
		return intent;
	}

}
