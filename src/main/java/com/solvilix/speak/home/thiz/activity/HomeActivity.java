/*
 * Hosts the home screen: it inflates the layout, paints it from a HomePageStyle, and wires a
 * HomeFragment presenter to a RouteViewImpl view, a HomeModelImpl model and a bridge node.
 * Lifecycle callbacks, activity results, permission results, new intents and saved state are all
 * forwarded to that presenter. Startup work is queued in a DelayTaskQueue, and network requests
 * run on the io scheduler with their results delivered on the main thread. Launch intents may
 * carry a "cmd" extra; select_tab_pos is handled here, and the whole intent is also passed to the
 * presenter. A back press the presenter does not take needs a second press within two seconds to
 * finish the activity.
 */
package com.solvilix.speak.home.thiz.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.http.ErrorToastHandler;
import app.http.WgResponseAdapter;
import app.startup.hotlog.HotStartupLogger;
import logging.LogUploader;

import com.google.gson.JsonElement;
import com.solvilix.api.notification.NotificationApiV3;
import com.solvilix.api.notification.NotificationRepository;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.biz.app.sdk.recommend.PersonalSettingApi;
import com.solvilix.biz.app.sdk.recommend.PersonalSettingRepository;
import com.solvilix.biz.common.utils.NightModeUtils;
import com.solvilix.core.apm.SentryConfigManager;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.api.service.KtListenApiService;
import com.solvilix.speak.common.model.ListenConfig;
import com.solvilix.speak.databinding.ActivityHomeBinding;
import com.solvilix.speak.home.styles.HomePageStyle;
import com.solvilix.speak.home.thiz.event.SyncEvent;
import com.solvilix.speak.home.thiz.model.HomeModelImpl;
import com.solvilix.speak.home.thiz.view.RouteViewImpl;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;
import com.solvilix.speak.learning.extensive.core.UserLessonFinishedManager;
import com.solvilix.speak.learning.extensive.download.utils.OfflineSystem;
import com.solvilix.speak.widget.CheckInWidget2x2Provider;
import com.solvilix.speak.widget.utils.WidgetPinner;
import com.trello.rxlifecycle.android.ActivityEvent;

import eventbus.HomeCreateEvent;
import eventbus.HomeDestroyEvent;
import eventbus.EventBus;
import eventbus.HomePauseEvent;
import eventbus.HomeResumeEvent;

import event.bus.BusUtils;

import home.HomeCallbacks;
import home.HomeFragment;

import home.presenter.HomePresenter;

import cookies.ColorStateUtils;

import rx.schedulers.Schedulers;

import speak.ListenConfigHolder;

import task.DelayTaskQueue;

import rx.android.schedulers.AndroidSchedulers;

import route.RouteView;

import navigation.NavigationBridge;

public class HomeActivity extends ListenActivity {

    /**
     * Static, so the timestamp is shared by every instance and survives activity recreation within
     * the process. It starts at 0, so the first press never counts as a double press.
     */
    private static long lastBackPressTime; // 上一次执行返回的时间

    /**
     * Assigned in onCreate and used without a null check by most lifecycle overrides, which
     * therefore rely on onCreate having run.
     */
    private HomeCallbacks routePresenter;
    private RouteView routeView;
    private DelayTaskQueue taskQueue;
    private ActivityHomeBinding binding;
    private int unreadCount = 0;
    private boolean resumed = false;

    private NavigationBridge navigationBridge;

    /**
     * Runs on every onStart. bindUntilEvent(DESTROY) drops the response if the activity is
     * destroyed first. Only onSuccess is overridden, so failures get whatever handling
     * SBRespHandler provides.
     */
    private void fetchUnreadMessages() {
        NotificationRepository.getInstance(this)
                .fetchUnreadMessageInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<NotificationApiV3.UnreadMessagesInfo>() {
                    @Override
                    public void onSuccess(NotificationApiV3.UnreadMessagesInfo data) {
                        // The count is stored in a field and pushed to both the view and the
                        // presenter.
                        unreadCount = data.total;
                        routeView.setUnreadCount(unreadCount);
                        routePresenter.onUnreadCountChanged(data.total);
                    }
                });
    }

    /**
     * The cmd set here is handled by handleIntentCommand, which selects tab tabIndex.
     */
    public static Intent createSelectTabIntent(Context context, int tabIndex) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("cmd", "select_tab_pos");
        intent.putExtra("key_selected_tab_pos", tabIndex);

        return intent;
    }

    /**
     * handleIntentCommand ignores this cmd; its extras reach the presenter through dispatchIntent
     * or onNewIntent, both of which receive the whole intent. categoryId may be null.
     */
    public static Intent createSectionIntent(@NonNull Context context,
                                             @NonNull String sectionId,
                                             @Nullable String categoryId) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("cmd", "select_section_id");
        intent.putExtra("section_id", sectionId);
        intent.putExtra("category_id", categoryId);

        return intent;
    }

    /**
     * Sets no cmd, so handleIntentCommand returns early and only the presenter receives this flag.
     */
    public static Intent createSkipRecommendIntent(Context context, boolean enable) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("key_is_skip_profile_recommend_plan", enable);

        return intent;
    }

    /**
     * Errors are swallowed, leaving the page as it was; the null check covers a result that
     * arrives while routePresenter is unset.
     */
    private void fetchHomePageConfig() {
        ExtensiveService.getInstance(this)
                .getHomePageConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new rx.Observer<ExtensiveApi.HomePageConfig>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ignored.
                    }

                    @Override
                    public void onNext(ExtensiveApi.HomePageConfig homePageConfig) {
                        if (routePresenter != null) {
                            routePresenter.applyPageConfig(homePageConfig);
                        }
                    }
                });
    }

    /**
     * A second press inside the window stops ExtensiveReviewService before finishing; otherwise a
     * toast asks for another press.
     */
    private void exitApp() {
        if (isDoubleBackPress()) {
            ExtensiveReviewService.requestStop(this);
            finish();
        } else {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tasks are added in this order, and runNext is called once, after every entry is added, to
     * start the queue; onDestroy releases the queue.
     */
    private void initTasks() {
        taskQueue = new DelayTaskQueue();
        taskQueue.add("高优先级任务", () -> checkRecommendPlan());
        taskQueue.add("课程页发现页加载", () -> loadCoursePage());
        taskQueue.add("AbTest分群获取", () -> fetchAbTestGroup());
        taskQueue.add("sentry config", () -> initSentry());
        taskQueue.add("上传离线学习时长", HomeActivity::uploadOfflineDuration);
        taskQueue.add("上传用户已经学完的课程", () -> uploadFinishedLessons());
        taskQueue.add("log upload check", () -> checkLogUpload());
        taskQueue.add("upload checkin widget status", () -> uploadCheckInWidgetStatus());
        taskQueue.runNext();
    }

    private void checkRecommendSetting() {
        PersonalSettingRepository.getInstance(this)
                .fetchSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SBRespController.create(this,
                        new com.solvilix.base.http.resp.v3.sb.SBRespHandler<PersonalSettingApi.PersonalSetting>() {
                    @Override
                    public void onSuccess(PersonalSettingApi.PersonalSetting data) {
                        // A null response and a false flag both store recommendOption as false;
                        // this new ListenConfig sets no other field.
                        ListenConfig listenConfig = new ListenConfig();
                        listenConfig.recommendOption = (data != null && data.recommendOption);
                        ListenConfigHolder.save(HomeActivity.this, listenConfig);
                    }
                }));
    }

    private void checkRecommendPlan() {
        checkRecommendSetting();
    }

    private void loadCoursePage() {
        if (routePresenter != null) {
            routePresenter.onFocus();
        }
    }

    private void fetchAbTestGroup() {
        if (routePresenter != null) {
            routePresenter.initServices();
        }
    }

    private void initSentry() {
        SentryConfigManager.getInstance().refreshFromServer(this);
    }

    /**
     * Uses only the OfflineSystem singleton, so it is static and queued as a method reference; the
     * expired cache is cleared before durations are uploaded.
     */
    private static void uploadOfflineDuration() {
        OfflineSystem.INSTANCE.clearExpiredCache();
        OfflineSystem.INSTANCE.uploadOfflineLearningDuration();
    }

    private void uploadFinishedLessons() {
        UserLessonFinishedManager.INSTANCE.postPendingLessons(this);
    }

    private void checkLogUpload() {
        LogUploader.uploadLogs(this);
        HotStartupLogger.updateAbTest(this);
    }

    private void uploadCheckInWidgetStatus() {
        updateCheckInWidget();
    }

    /**
     * Pads the bottom of the navigation bar by the system-bar inset and zeroes its other padding.
     * setPadding is skipped when the bottom value already matches, and the insets are returned
     * unconsumed.
     */
    private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets systemInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        View navibarRoot = binding.containerNaviBar.getRoot();
        if (navibarRoot.getPaddingBottom() != systemInset.bottom) {
            navibarRoot.setPadding(0, 0, 0, systemInset.bottom);
        }
        return windowInsets;
    }

    private void updateCheckInWidget() {
        ComponentName componentName = new ComponentName(this, CheckInWidget2x2Provider.class);
        // The status sent is 1 when at least one CheckInWidget2x2Provider instance is pinned and 2
        // when there is none.
        boolean exists = WidgetPinner.INSTANCE.hasWidgetInstances(this, componentName);

        KtListenApiService
                .Companion
                .getInstance()
                .postCheckInStatus(exists ? 1 : 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WgResponseAdapter.create(this, new ErrorToastHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        super.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Throwable err) {
                        super.onFailure(err);
                    }
                }));
    }

    /**
     * The icon and the label each get their own ColorStateList built from the same normal and
     * selected colours; Color.parseColor throws IllegalArgumentException for a string it cannot
     * parse.
     */
    private void tintNavItem(HomePageStyle style, ImageView icon, TextView label) {
        icon.setImageTintList(
                ColorStateUtils.create(
                        Color.parseColor(style.bottomMenuNormalColor),
                        Color.parseColor(style.bottomMenuSelectedColor)
                )
        );
        label.setTextColor(
                ColorStateUtils.create(
                        Color.parseColor(style.bottomMenuNormalColor),
                        Color.parseColor(style.bottomMenuSelectedColor)
                )
        );
    }

    /**
     * Only select_tab_pos is acted on here. A null intent or an empty cmd is ignored, and a
     * missing tab extra selects tab 0.
     */
    private void handleIntentCommand(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra("cmd");
        if (TextUtils.isEmpty(command)) {
            return;
        }
        if (TextUtils.equals(command, "select_tab_pos")) {
            int pos = intent.getIntExtra("key_selected_tab_pos", 0);
            routeView.selectTab(pos);
        }
    }

    /**
     * The stored time is updated on every call. Presses at 10000 ms and 11500 ms count as a double
     * press (1500 < 2000); at 10000 and 12500 they do not, and the second press becomes the new
     * baseline. Because the method is public, any caller also resets the timer.
     */
    public boolean isDoubleBackPress() {
        long newTime = System.currentTimeMillis();
        long duration = newTime - lastBackPressTime;
        lastBackPressTime = newTime;

        return duration < 2000;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        routePresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super is not called because the base implementation would finish the activity. A true result
     * from canGoBack means the presenter has taken the press.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (routePresenter.canGoBack()) {
            return;
        }
        exitApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before onEventMainThread, which writes into its views.
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarStyle(NightModeUtils.isNightModeActive(), false);
        onEventMainThread(HomePageStyle.getDefault());

        View realContent = findViewById(R.id.real_content);
        ViewCompat.setOnApplyWindowInsetsListener(realContent, this::applyWindowInsets);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Registered here and unregistered in onDestroy.
        BusUtils.register(this);

        // The view, model and host must be attached before init and onCreated run.
        newRoute(new HomePresenter(this));
        routePresenter = new HomeFragment(this);
        RouteViewImpl routeViewImpl = new RouteViewImpl(this);
        routeView = routeViewImpl;
        routePresenter.attachView(routeViewImpl);
        routePresenter.attachModel(new HomeModelImpl());
        routePresenter.attachHost(createBridgeNode());
        routePresenter.init();
        routePresenter.onCreated();
        // Restores the tab that onSaveInstanceState saved under "position"; without saved state,
        // tab 0 is selected.
        if (savedInstanceState != null) {
            int pos = savedInstanceState.getInt("position");
            routeView.selectTab(pos);
        } else {
            routeView.selectTab(0);
        }


        navigationBridge = new NavigationBridge(this);
        navigationBridge.attach(this, false);

        // Runs after the initial tab is chosen, so a select_tab_pos command overrides the restored
        // or default tab.
        routePresenter.dispatchIntent(getIntent(), savedInstanceState);
        handleIntentCommand(getIntent());
        initTasks();
        EventBus.post(new HomeCreateEvent(this));

        fetchHomePageConfig();
    }

    @Override
    protected void onDestroy() {
        // The queue is released and cleared before the presenter is detached, because queued tasks
        // call into routePresenter.
        if (taskQueue != null) {
            taskQueue.release();
            taskQueue = null;
        }
        BusUtils.unregister(this);
        routePresenter.releaseContainers();
        routePresenter.detach();
        EventBus.post(new HomeDestroyEvent(this));

        // super.onDestroy runs last, after teardown and after HomeDestroyEvent is posted.
        super.onDestroy();
    }

    /**
     * Left empty so the base class's handling does not run; the status bar is set from
     * HomePageStyle in onEventMainThread.
     */
    @Override
    public void statusBarModeChange() {
    }

    /**
     * Applies a style to the root, the divider, the navigation bar and its three items; every
     * colour field read here must be set, because each one goes through Color.parseColor. The
     * dot's ring uses the bar background colour and its fill uses the bubble colour.
     */
    public void onEventMainThread(HomePageStyle pageStyle) {
        setLightStatusBar(pageStyle.statusBarDark);
        binding.root.setBackgroundColor(Color.parseColor(pageStyle.backgroundColor));

        binding.line.setBackgroundColor(Color.parseColor(pageStyle.bottomDividerColor));
        int bgColor = Color.parseColor(pageStyle.bottomBackgroundColor);
        binding.containerNaviBar.getRoot().setBackgroundColor(bgColor);
        binding.containerNaviBar.dot.setStrokeColor(bgColor);
        int bubbleColor = Color.parseColor(pageStyle.bottomBubbleBackgroundColor);
        binding.containerNaviBar.dot.setDotColor(bubbleColor);

        tintNavItem(pageStyle, binding.containerNaviBar.ivHome, binding.containerNaviBar.tvHome);
        tintNavItem(pageStyle, binding.containerNaviBar.ivPlan, binding.containerNaviBar.tvPlan);
        tintNavItem(pageStyle, binding.containerNaviBar.ivMine, binding.containerNaviBar.tvMine);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The command is handled before the presenter sees the new intent.
        handleIntentCommand(intent);
        routePresenter.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // The presenter is notified and HomePauseEvent is posted before super.onPause.
        resumed = false;
        routePresenter.onPause();
        EventBus.post(new HomePauseEvent(this));
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        routePresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        routePresenter.onRestoreState(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A SyncEvent is posted on every resume, before the presenter's onResume.
        BusUtils.post(new SyncEvent());
        routePresenter.onResume();
        EventBus.post(new HomeResumeEvent(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so it is stored with the rest of the state; onCreate reads it back,
        // not onRestoreInstanceState.
        outState.putInt("position", routeView.getCurrentTab());
        super.onSaveInstanceState(outState);
        routePresenter.onSaveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applets are refreshed before the presenter's onStart, and the unread count is fetched
        // again each time the activity starts.
        routePresenter.refreshApplets();
        routePresenter.onStart();
        fetchUnreadMessages();
    }

    @Override
    protected void onStop() {
        super.onStop();
        routePresenter.onStop();
    }
}
