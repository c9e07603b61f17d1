/*
 * Shows the introduction screen for a paid applet: a scrolling page with a cover, a column of
 * intro images and try and buy buttons. The buttons are repeated in a floating top bar that fades
 * in once the cover scrolls out of view. Subclasses supply the images, the cover, the applet name,
 * the dialog title and what to store on purchase. Buying opens a PurchaseDialog. Trying fetches
 * the applet's prices and purchases the first trial price. Both success paths call onPurchased (2
 * after a purchase, 1 after a trial), then open the applet and finish this screen.
 */
package com.solvilix.biz.market.applet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.SolvilixScrollView;
import com.solvilix.biz.market.applet.http.AppletApi;
import com.solvilix.biz.market.applet.sdk.AppletPrice;
import com.solvilix.biz.res.R;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

public abstract class BaseAppletIntrodutionActivity extends BizActivity implements View.OnClickListener {

	private LinearLayout floatContainer;
	private ImageView coverImage;
	private RequestManager glideManager;

	protected abstract int[] getImageIds();

	protected abstract Drawable getCoverDrawable();

	protected abstract void onPurchased(int days);

	protected abstract String getAppletName();

	protected abstract String getDialogTitle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_market_applet_activity_applet_introduction);
		glideManager = Glide.with(this);
		SolvilixScrollView scrollView = (SolvilixScrollView) findViewById(R.id.applet_introduction_scroll);
		floatContainer = (LinearLayout) findViewById(R.id.applet_top_container_float);
		// Hidden and fully transparent at start, so the scroll listener can fade the bar in from
		// zero.
		floatContainer.setVisibility(View.GONE);
		floatContainer.setAlpha(0);
		coverImage = (ImageView) findViewById(R.id.applet_cover);
		ImageView floatCover = (ImageView) findViewById(R.id.img_float_book_cover);
		View tryBtn = findViewById(R.id.btn_try_applet);
		View buyBtn = findViewById(R.id.btn_buy_applet);
		View tryFloatBtn = findViewById(R.id.btn_try_applet_float);
		View buyFloatBtn = findViewById(R.id.btn_buy_applet_float);
		tryBtn.setOnClickListener(this);
		buyBtn.setOnClickListener(this);
		tryFloatBtn.setOnClickListener(this);
		buyFloatBtn.setOnClickListener(this);
		scrollView.setOnScrollChangedListener(new SolvilixScrollView.OnScrollChangedListener() {

			// Records that alpha has already reached 1, so scrolling further past the fade range
			// does not call setAlpha on every scroll event.
			boolean alphaFull = false;

			// 滚动超过封面后逐渐显示顶部悬浮栏
			@Override
			public void onScrollChanged3(View view, int l, int t, int oldl, int oldt) {
				if (t >= coverImage.getBottom()) {
					floatContainer.setVisibility(View.VISIBLE);
					// The fade spans 500 px below the cover's bottom. With the cover bottom at 600
					// and t at 850, scale is 250 / 500 = 0.5; beyond t = 1100, scale exceeds 1 and
					// alpha is held at 1.
					float scale = (t - coverImage.getBottom()) / 500f ;
					if (scale <= 1) {
						floatContainer.setAlpha(scale);
						alphaFull = false;
					} else {
						if (!alphaFull) {
							floatContainer.setAlpha(1);
							alphaFull = true;
						}
					}
				} else if (floatContainer.getVisibility() != View.GONE) {
					// Reached only when the bar is not already GONE, so scrolling above the cover
					// resets it once instead of on every event.
					floatContainer.setVisibility(View.GONE);
					floatContainer.setAlpha(0);
				}
			}
		});
		LinearLayout introductionContainer = (LinearLayout) findViewById(R.id.container_introduction);
		int images[] = getImageIds();
		for (int imageId : images) {
			ImageView introImage = new ImageView(getApplicationContext());
			introImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// glideManager comes from Glide.with(this), so these loads are tied to this activity's
			// lifecycle.
			glideManager.load(imageId).into(introImage);
			introductionContainer.addView(introImage);
		}
		Drawable cover = getCoverDrawable();
		coverImage.setImageDrawable(cover);
		floatCover.setImageDrawable(cover);
	}

	@Override
	public void onClick(View v) {
		// The main and floating copies of each button share one action.
		int id = v.getId();
		if (id == R.id.btn_try_applet || id == R.id.btn_try_applet_float) {
			startTryApplet();
		} else if (id == R.id.btn_buy_applet || id == R.id.btn_buy_applet_float) {
			showPurchaseDialog();
		}
	}

	private void showPurchaseDialog() {
		// Any earlier fragment tagged "dialog" is removed in the same transaction, so only one
		// purchase dialog is shown. The back-stack entry lets Back close the dialog.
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
				// A completed purchase passes 2, while the trial path passes 1.
				onPurchased(2);
				finishWithResult();
			}
		});
		purchaseDialog.show(ft, "dialog");
	}

	private void startTryApplet() {
		// The progress dialog stays up across both requests, the price fetch and the trial
		// purchase, and handleTrialStarted dismisses it.
		showProgressDialog();
		AppletApi.getInstance(this).fetchPrices(getAppletName())
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new SBRespHandler<List<AppletPrice>>() {
					@Override
					public void onSuccess(List<AppletPrice> prices) {
						handlePrices(prices);
					}

					public void handlePrices(List<AppletPrice> prices) {
						// Only the first price with isTrial set is used. An empty list, or one
						// with no trial price, starts nothing further.
						for (AppletPrice price : prices) {
							if (price.isTrial) {
								startTrial(price.id);
								break;
							}
						}
					}

					@Override
					public void onFailure(RespException e) {
						// handleCommonException gets the first chance at the error; the message is
						// shown as a toast only when it returns false.
						if (!handleCommonException(e)) {
							showToast(e.getMessage());
						}
					}
				});
	}

	private void startTrial(long priceId) {
		AppletApi.getInstance(this).purchase(getAppletName(), priceId)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new SBRespHandler<JsonElement>() {
					@Override
					public void onSuccess(JsonElement purchase) {
						handleTrialStarted(purchase);
					}

					public void handleTrialStarted(JsonElement purchase) {
						dismissProgressDialog();
						showToast("试用成功");
						onPurchased(1);
						finishWithResult();
					}

					@Override
					public void onFailure(RespException e) {
						if (!handleCommonException(e)) {
							showToast(e.getMessage());
						}
					}
				});
	}

	private void finishWithResult() {
		// The applet is opened by name before this screen finishes, so the user lands in the
		// applet and not back on the caller.
		AppletNavigator.openApplet(this, getAppletName());
		finish();
	}

}
