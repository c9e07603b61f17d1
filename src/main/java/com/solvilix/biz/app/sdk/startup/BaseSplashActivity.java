/*
 * Splash screen. It first checks device support and shows a dialog that closes the app on
 * unsupported devices. Otherwise it loads a daily quote, falling back from key offset 0 to offset
 * -1 and then to a built-in default, and shows it over a zooming background image. A countdown
 * then calls SplashNavigator.proceed, which runs the subclass's onSplashEnd. A logged-in user's
 * tap opens an ad URL or the quote page and sets quoteClicked, so the splash ends on the next
 * onResume instead of on the timer.
 */
package com.solvilix.biz.app.sdk.startup;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvilix.base.DeviceChecker;
import prefs.PrefStore;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.SplashNavigator;
import com.solvilix.biz.app.sdk.AppSdkResources.AppSdkIds;
import com.solvilix.biz.app.sdk.AppSdkResources.AppSdkLayouts;
import com.solvilix.biz.app.sdk.startup.track.SplashTracker;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.biz.common.utils.BizUtils;
import com.solvilix.biz.quote.bgservice.DailyQuoteData;
import com.solvilix.biz.quote.sdk.DailyQuoteService;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 安卓开屏
 *
 */

public abstract class BaseSplashActivity extends BizActivity {

    private ImageView splashBackground;
    private TextView quoteView;
    private RequestManager glideRequests;

    private SplashNavigator splashNavigator;

    /**
     * Once true, the countdown no longer proceeds, and onResume proceeds instead, so returning
     * from the page opened by a tap leaves the splash.
     */
    private boolean quoteClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glideRequests = Glide.with(this);
        setContentView(AppSdkLayouts.biz_app_sdk_activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Returns before the views, quote loading and navigator are set up, so none of the splash
        // flow runs, and the dialog finishes the activity.
        if (isUnavailable()) {
            showUnsupportedDialog();
            return;
        }

        splashBackground = (ImageView) findViewById(AppSdkIds.splash_quote_bg);
        quoteView = (TextView) findViewById(AppSdkIds.splash_quote_content);
        quoteView.setTypeface(TypefaceCache.getTypeface(this, "OpenSans-Light.otf"));

        // The quote service is initialised before loadDailyQuote and startSplashCountdown query
        // it.
        ServiceRouter.getInstance().getService(DailyQuoteService.class).init(this);

        loadDailyQuote();
        initSplashData();
        splashNavigator = new SplashNavigator(this);
        splashNavigator.setListener(new SplashNavigator.Listener() {
            @Override
            public void onProceed() {
                BaseSplashActivity.this.onSplashEnd();
            }
        });
        // onCreate runs on the main thread, so runOnUiThread runs the countdown at once, after the
        // navigator listener is set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startSplashCountdown();
            }
        });
    }

    //不支持手机
    private void showUnsupportedDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("\n抱歉，该应用无法在你的手机使用！\n");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // A dismissal by any means also finishes the activity, so the user cannot stay on an
        // unsupported splash.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        alertDialog.show();
    }

    private void loadDailyQuote() {
        DailyQuoteService quoteService = ServiceRouter.getInstance().getService(DailyQuoteService.class);
        // concat subscribes to the offset -1 fetch only after the offset 0 fetch completes. filter
        // drops null or invalid quotes, and take(1) keeps the first valid one and unsubscribes
        // from the rest. If both fetches complete with no valid quote, neither callback runs.
        Observable
                .concat(
                        quoteService.fetchQuote(this, quoteService.getQuoteKey(0)),
                        quoteService.fetchQuote(this, quoteService.getQuoteKey(-1))
                )
                .filter(new Func1<DailyQuoteData, Boolean>() {
                    @Override
                    public Boolean call(DailyQuoteData data) {
                        return data != null && data.isValid();
                    }
                })
                .take(1)
                .compose(this.<DailyQuoteData>bindUntilEvent(ActivityEvent.DESTROY) )
                .subscribe(new Action1<DailyQuoteData>() {
                    @Override
                    public void call(DailyQuoteData dailyQuoteData) {
                        showQuote(dailyQuoteData);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error from a fetch before a valid quote arrives shows the built-in
                        // default.
                        showQuote(DailyQuoteData.getDefaultDailyQuote());
                    }
                });
    }

    private void showQuote(final DailyQuoteData data) {
        quoteView.setText(data.getContent());
        splashBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQuoteClicked(data);
                // onQuoteClicked runs on every tap. For a logged-out user nothing opens and
                // quoteClicked stays false, so the timer still ends the splash.
                if (!UserUtils.isLoggedIn(BaseSplashActivity.this)) return;
                if (!TextUtils.isEmpty(data.getAdUrl())) {
                    BizUtils.openUrl(BaseSplashActivity.this, data.getAdUrl());
                    SplashTracker.trackAd(BaseSplashActivity.this, getPageName(), data.getId(), "click");
                } else {
                    DailyQuoteService quoteService = ServiceRouter.getInstance().getService(DailyQuoteService.class);
                    startActivity(quoteService.createQuoteIntent(BaseSplashActivity.this));
                    SplashTracker.trackQuote(BaseSplashActivity.this, getPageName(), data.getId(), "click");
                }
                // Set after the page is started, so the onResume that follows the user's return
                // proceeds.
                quoteClicked = true;
            }
        });

        //宽高比不小于0.5时设置CenterCrop
        int screenHeight, screenWidth;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // Worked examples: 1080x1920 gives 0.5625, so the image uses CENTER_CROP; 720x1600 gives
        // 0.45, so the layout's scale type is kept. A zero height gives 0.
        double ration = screenHeight != 0 ? screenWidth * 1d / screenHeight : 0;
        if (ration >= 0.5) {
            splashBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        //加载图片
        GlideImageLoader.with(glideRequests)
                .load(data.getImageUri())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(splashBackground)
                .start();

        // The view event is classed as ad or quote by the same rule as the tap handler, a
        // non-empty ad URL.
        if (!TextUtils.isEmpty(data.getAdUrl())) {
            SplashTracker.trackAd(this, getPageName(), data.getId(), "view");
        } else {
            SplashTracker.trackQuote(this, getPageName(), data.getId(), "view");
        }
    }

    /**
     * Back finishes the splash without proceeding, so onSplashEnd is not called.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (quoteClicked) {
            splashNavigator.proceed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 返回应用是否不可用
     * @return 是否不可用
     */
    protected boolean isUnavailable() {
        return !DeviceChecker.isSupported();
    }

    protected boolean isActionBarEnabled() {
        return false;
    }

    private void startSplashCountdown() {
        //不可用不显示
        if (isUnavailable()) {
            return;
        }
        // 0 disables the splash, a negative value means 3 seconds on a day's first display, and a
        // positive value is seconds.
        int quoteDuration = ServiceRouter.getInstance().getService(DailyQuoteService.class).getSplashDuration();
        // Skips both the animation and the timer.
        if (quoteDuration == 0) {//为0时禁用开屏
            splashNavigator.proceed();
            return;
        }
        // Only the day of year is stored. For example, with quoteDuration 5, the first launch of a
        // day waits 5 s and stores the day, and later launches that day wait 2 s. A last display
        // on the same day of year in an earlier year counts as today.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int lastDate = PrefStore.getInt(this, "last_display_date", 0);
        int duration = 2;
        if (lastDate != today) {
            duration = quoteDuration < 0 ? 3 : quoteDuration;
            PrefStore.putInt(this, "last_display_date", today);
        }

        int startDelay = lastDate != today ? 1500 : 500;//如果是当天首次展示开屏，则延时1.5秒展示动画
        // Linear zoom from scale 1 to 1.1 over 1.5 s, with the scale reset to 1 before it starts.
        ValueAnimator va = ValueAnimator.ofFloat(1, 1.1f).setDuration(1500);
        splashBackground.setScaleX(1);
        splashBackground.setScaleY(1);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                splashBackground.setScaleX(scale);
                splashBackground.setScaleY(scale);
            }
        });
        va.setStartDelay(startDelay);
        va.start();
        //设置倒计时
        Observable.timer(duration, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The timer emits on the main thread. It skips proceeding if the activity
                        // is finishing or a tap has already handed proceeding to onResume.
                        if (!isFinishing() && !quoteClicked) {
                            splashNavigator.proceed();
                        }
                    }
                });
    }

    /**
     * Called in onCreate after quote loading starts and before the navigator exists.
     */
    public abstract void initSplashData();

    /**
     * Invoked through the navigator listener each time proceed reaches it.
     */
    public abstract void onSplashEnd();

    /**
     * Hook run on every background tap before the login check; does nothing by default.
     */
    protected void onQuoteClicked(DailyQuoteData data) {
    }

    public abstract String getPageName();
}
