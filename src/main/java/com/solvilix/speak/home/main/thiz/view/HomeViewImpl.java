/*
 * Builds the home screen view from an inflated layout and fills a horizontal tab strip from a list
 * of sections and web tabs. It forwards taps, tab reselections, retry and playback-bar events to
 * the presenter listener returned by getEventListener(). Presenter calls come in through the
 * HomeView methods and update the playback bar, the reminder container's slide animation, the buy
 * button, the back-to-top control, a pop-up dialog and a binding to a review service. A check-in
 * guide overlay relies on shared fields (scrollOffset, pendingGuide, guideReady, anchorView,
 * scrollView, guideShown). A slide hint and the check-in tip record their display in
 * HomeGuidePrefs, and VipRemindHelper owns the reminder banner.
 */
package com.solvilix.speak.home.main.thiz.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.guideview.GuideBuilder;
import com.solvilix.speak.common.guideview.GuideItem;
import com.solvilix.speak.common.guideview.GuideView;
import com.solvilix.speak.common.model.HomeWebTab;
import com.solvilix.speak.common.model.SectionIdProvider;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.home.main.thiz.cview.ExtensivePlayBackView;
import com.solvilix.speak.home.main.thiz.cview.HomeTabAdapter;
import com.solvilix.speak.home.main.thiz.presenter.HomePresenterListener;
import com.solvilix.speak.home.styles.HomePageStyle;
import com.solvilix.speak.home.thiz.event.SyncEvent;
import com.solvilix.speak.learning.extensive.core.ExtensiveCore;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.model.Section;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.solvilix.speak.learning.extensive.section.ExtensiveCategoryActivity;
import com.solvilix.speak.misc.cview.BackToTopView;
import com.solvilix.speak.misc.cview.CommonDialog;
import com.solvilix.speak.misc.image.ImageLoader;
import com.solvilix.ui.cview.tablayout.TabLayout;
import com.solvilix.ui.cview.tablayout.TabSelectionHelper;

import events.BusEvent;
import event.bus.BusUtils;
import app.prefs2.HomeGuidePrefs;
import speak.home.HomeDataModel;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import privacy.PrivacyManager;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import app.listening.ListenSettings;
import app.listen.tracking.ListenTracker;

import java.util.ArrayList;
import java.util.List;

public class HomeViewImpl extends SBMvpView<HomePresenterListener> implements HomeView, View.OnClickListener {

    /**
     * Static, so one flag is shared by every instance and outlives any single view; showCourseList
     * sets it just before the pop-up dialog is built.
     */
    private static boolean adPopupShown = false;

    private final View rootView;
    private final IndicatorWrapper indicatorWrapper;
    private final TabLayout tabLayout;
    private final FrameLayout containerLayout;
    private final TextView buyVipView;
    private final View containerRemind;
    private final ExtensivePlayBackView playBackView;
    private final BackToTopView backToTopView;
    private final ImageView sectionsIcon;
    private final ImageView tabMoreDivider;
    private final VipRemindHelper vipRemindHelper;
    private final ObjectAnimator remindAnimator;
    private final HomeTabAdapter tabAdapter;

    private final ImageLoader imageLoader;

    /**
     * Direction last requested from remindAnimator by setRefreshing: true means the reminder
     * container was sent below the playback bar, false means back to zero offset.
     */
    private boolean remindVisible = false;
    /**
     * Stays -1 until the first reselection callback; setLoadingMore only lets the buy button
     * appear while this is 1.
     */
    private int currentTabIndex = -1;

    private final TabLayout.OnTabReselectListener tabListener;

    /**
     * pendingGuide is set by scrollToTab and cleared by showEmptyView; guideReady decides whether
     * scrollToTab schedules the guide at once; guideShown turns true once the overlay reports it
     * is shown, and from then on both scheduleGuide and showGuideOverlay stop short.
     */
    private boolean pendingGuide = false;
    private boolean guideReady = false;
    private GuideView guide = null;
    private boolean guideShown = false;
    /**
     * Last tab index passed to scrollToTab; scheduleGuide uses it to lengthen the wait before the
     * guide appears.
     */
    private int scrollOffset = 0;
    /**
     * Both start null, and scheduleGuide returns early while the target or scrollView is null.
     */
    private View anchorView = null;
    private NestedScrollView scrollView = null;
    private NestedScrollView.OnScrollChangeListener scrollListener;

    /**
     * Remembers which tab markers the user has already seen, keyed by a section's uniqueMarkerKey.
     */
    private final ListenSettings markerStore;
    private final Typeface regularFont;
    private final Typeface boldFont;

    public HomeViewImpl(Activity act) {
        super(act);
        // Inflated with no parent, so the returned root is the layout itself and every
        // findViewById below must search from it.
        rootView = LayoutInflater.from(act).inflate(R.layout.layout_home, null);

        indicatorWrapper = rootView.findViewById(R.id.indicator_wrapper);
        // Tapping retry on the failure indicator asks the presenter to load the sections again.
        indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                if (getEventListener() != null) {
                    getEventListener().onLoadSections();
                }
            }
        });

        // Kept in a field so onScrollChange can clear it and detach after the first time the
        // scroll view reaches the top.
        scrollListener = this::onScrollChange;

        tabLayout = rootView.findViewById(R.id.tab_layout);
        tabAdapter = new HomeTabAdapter(act);
        tabLayout.setAdapter(tabAdapter);

        // onTabChanged hands every tab change to TabSelectionHelper.dispatchReselected together
        // with this listener; onTabReselected then applies the selection.
        tabListener = new TabLayout.OnTabReselectListener() {
            @Override
            public void onTabReselected(TabLayout tabLayout, int position) {
                // Stored so setLoadingMore knows which tab is active.
                currentTabIndex = position;
                HomeTabAdapter.TabItem tabItem = tabAdapter.getItem(position);

                if (getEventListener() != null) {
                    getEventListener().onTabSelected(position);
                    getEventListener().onNavigationClick(tabItem.getTitle2());
                }
                tabAdapter.getItems().get(position).select();
                // A description is set in setTabs only for a section whose marker is unread;
                // recording it here means the next setTabs call leaves that tab without its marker
                // image.
                if (!TextUtils.isEmpty(tabItem.getDescription())) {
                    markerStore.setHomeTabRead(tabItem.getDescription());
                }

                // Redraws the strip so the selected state and the removed marker show.
                tabAdapter.notifyDataChanged();

                // The slide hint is only offered once the user moves away from the first tab.
                if (position != 0) {
                    showSlideGuide();
                }
            }

            @Override
            public void onTabChanged(TabLayout tabLayout, int position, boolean scrolling) {
                TabSelectionHelper.dispatchReselected(this, tabLayout, position, scrolling);
            }
        };
        tabLayout.addDeprecatedListener(tabListener);

        // scrolled records whether any horizontal movement happened since the strip was last idle.
        tabLayout.addScrollListener(new TabLayout.OnTabScrollListener() {

            private boolean scrolled = false;

            @Override
            public void onScrolled2(TabLayout tabLayout, RecyclerView recyclerView, int dx, int dy) {
                // Movement with dx of 0 is vertical only and does not count as a slide.
                if (dx != 0) {
                    scrolled = true;
                }
            }

            @Override
            public void onScrollStateChanged2(TabLayout tabLayout, RecyclerView recyclerView, int newState) {
                // A real drag that came to rest counts as the user having found the slide
                // gesture, so the hint is never shown again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                    HomeGuidePrefs.markHomeTabSlideGuideShown(getActivity2());
                    ListenTracker.getSharedInstance().trackNavigationScroll();
                    // Reset so a later idle state with no new movement is not reported again.
                    scrolled = false;
                }
            }
        });

        // Keeps up to 6 tab views cached off screen; nested scrolling is off so the strip does not
        // pass its scrolls to the parent, and fixed size tells the RecyclerView its own size does
        // not depend on adapter contents.
        tabLayout.setItemViewCacheSize(6);
        tabLayout.setNestedScrollingEnabled(false);
        tabLayout.setHasFixedSize(true);

        containerLayout = rootView.findViewById(R.id.container_layout);
        buyVipView = rootView.findViewById(R.id.buy_vip);
        containerRemind = rootView.findViewById(R.id.container_remind);
        playBackView = rootView.findViewById(R.id.extensive_playback);
        backToTopView = rootView.findViewById(R.id.back_to_top);
        sectionsIcon = rootView.findViewById(R.id.iv_sections);
        tabMoreDivider = rootView.findViewById(R.id.tab_more_divider);

        View remindView = rootView.findViewById(R.id.vip_reminder);
        vipRemindHelper = new VipRemindHelper(getActivity2(), remindView);
        // Both end values start at 0; setRefreshing replaces them with the current and target
        // offsets before each start.
        remindAnimator = ObjectAnimator.ofFloat(containerRemind, View.TRANSLATION_Y, 0, 0);

        buyVipView.setOnClickListener(this);
        sectionsIcon.setOnClickListener(this);

        // Play, close and body taps on the playback bar map to toggle, forced stop and showing the
        // current lesson in the presenter.
        playBackView.setOnPlayClickListener(new ExtensivePlayBackView.OnPlayClickListener() {
            @Override
            public void onPlaybackClick() {
                if (getEventListener() != null) {
                    getEventListener().onTogglePlayback();
                }
            }

            @Override
            public void onCloseClick() {
                if (getEventListener() != null) {
                    getEventListener().onForceStop();
                }
            }

            @Override
            public void onViewClick() {
                if (getEventListener() != null) {
                    getEventListener().onRenderCurrent();
                }
            }
        });

        imageLoader = new ImageLoader(act);
        markerStore = new ListenSettings(getActivity2());
        // Both fonts are loaded once here and reused for every text tab built in setTabs.
        regularFont = TypefaceCache.getTypeface(getActivity2(), "NotoSans-Regular.otf");
        boldFont = TypefaceCache.getTypeface(getActivity2(), "NotoSans-Bold.otf");
    }

    @Override
    protected IndicatorWrapper findStateView() {
        return indicatorWrapper;
    }

    @Override
    public void setTabListener(HomeDataModel.HomeData data) {
        // A null course list shows the failure indicator and returns before the tabs or the
        // reminder are touched; any list, even an empty one, replaces the tabs and then shows the
        // reminder if its data allows.
        List<SectionIdProvider> tabs = data.courses;
        if (tabs == null) {
            indicatorWrapper.showFailureIndicator();
            return;
        }
        setTabs(tabs);
        vipRemindHelper.bind(data.vipReminder, data.summary, data.profile);
        vipRemindHelper.setVisible(true);
    }

    @Override
    public void showStudyTime(long totalSeconds, long currentTimestamp) {

    }

    @Override
    public void applyPageStyle(HomePageStyle pageStyle) {
        tabAdapter.setTabStyle(pageStyle);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and here
        // the exception reaches the caller.
        sectionsIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(pageStyle.tabMoreIconTintColor)));
        tabMoreDivider.setImageTintList(ColorStateList.valueOf(Color.parseColor(pageStyle.tabDividerColor)));
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        // Passing true makes the helper check its bound data again rather than simply showing the
        // banner.
        vipRemindHelper.setVisible(enabled);
    }

    private void showGuide() {
        showGuideOverlay(anchorView);
    }

    /**
     * Listens while showGuideWhenIdle scrolls the page back to the top.
     */
    private void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // once scrolled back to the top, show the guide and stop listening
        if (scrollY == 0) {
            // Waits 100 ms after reaching the top before showing the overlay; posting on
            // anchorView requires it to be non-null.
            anchorView.postDelayed(this::showGuide, 100);
            scrollListener = null;
            // Detaching here means later returns to the top do not show the guide again.
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        }
    }

    /**
     * At the top already, the overlay is shown at once; otherwise the page scrolls smoothly to the
     * top and onScrollChange shows it on arrival.
     */
    private void showGuideWhenIdle(View target) {
        if (scrollView.getScrollY() == 0) {
            showGuideOverlay(target);
        } else {
            scrollView.setOnScrollChangeListener(scrollListener);
            scrollView.smoothScrollTo(0, 0);
        }
    }

    private void scheduleGuide(View target) {
        if (target == null || scrollView == null || guideShown) {
            return;
        }
        // Cleared so further scrollToTab calls do not schedule the guide again until guideReady is
        // set once more.
        guideReady = false;

        // The delay grows with the tab offset from 2 onward: offset 0 or 1 gives 200 ms, offset 3
        // gives 200 + 100 × 3 = 500 ms.
        int delay = 200;
        if (scrollOffset >= 2) {
            delay += (100 * scrollOffset);
        }

        scrollView.postDelayed(() -> showGuideWhenIdle(target), delay);
    }

    /**
     * Dims the page at alpha 0x7F, about half of 255, around the target, and the overlay closes
     * only through the tip's own buttons, because auto-dismiss and cancel are both off.
     */
    private void showGuideOverlay(View target) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(target);
        builder.setAlpha(0x7F);
        builder.setAutoDismiss(false);
        builder.setCancellable(false);
        builder.setFullHighlight(true);
        builder.addGuideItem(new AutoCheckInTip(-13, -18));
        builder.setOnShownListener(new GuideBuilder.OnShownListener() {
            @Override
            public void onShown() {
                guideShown = true;
            }

            @Override
            public void onDismiss() {

            }
        });
        // The first built overlay is kept and reused; builders made on later calls are discarded
        // unless guide is still null.
        if (guide == null) {
            guide = builder.build();
        }
        if (guide != null && !guideShown) {
            guide.show(getActivity2());
        }
    }

    private void showSlideGuide() {
        // The pref is set either when this animation ends or when the user drags the strip, so the
        // hint is shown at most until one of those happens.
        if (HomeGuidePrefs.isHomeTabSlideGuideShown(getActivity2())) {
            return;
        }
        LottieAnimationView animationView = rootView.findViewById(R.id.lav_slide_guide);
        animationView.setVisibility(View.VISIBLE);
        // A repeat count of 1 plays the animation twice in total before it ends.
        animationView.setRepeatCount(1);
        animationView.playAnimation();

        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation ends, the view is hidden and the pref is set so the hint is
                // not shown again.
                animationView.setVisibility(View.GONE);
                HomeGuidePrefs.markHomeTabSlideGuideShown(getActivity2());
            }
        });
    }

    private void autoCheckIn() {
        // While no check-in setting is held, no request is sent.
        if (checkInSetting == null) {
            return;
        }
        // Changes the held setting object before it is sent.
        checkInSetting.autoCheckin = true;
        // The update runs on an IO thread and its result arrives on the main thread; on success a
        // SyncEvent is posted on the bus so subscribers can refresh, and a failure is dropped.
        ExtensiveService.getInstance(getActivity2())
                .updateCheckInSetting(checkInSetting)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<ExtensiveApi.CheckInSetting>() {
                    @Override
                    public void onSuccess(ExtensiveApi.CheckInSetting resp) {
                        BusUtils.post(new SyncEvent());
                    }

                    @Override
                    public void onFailure(RespException error) {

                    }
                });
    }

    /**
     * The setting that autoCheckIn sends; null means there is nothing to update.
     */
    private ExtensiveApi.CheckInSetting checkInSetting = null;

    @Override
    public void selectTab(int index) {
        // An index at or beyond the tab count is ignored.
        if (tabLayout != null && tabAdapter != null && index < tabAdapter.getItemCount()) {
            tabLayout.setCurrentItem(index);
        }
    }

    /**
     * Tip shown inside the guide overlay, with a 48 margin, priority 4 and the offsets given by
     * showGuideOverlay; its close button and its hot area both dismiss the overlay and record the
     * tip as shown, and only the hot area turns auto check-in on.
     */
    private class AutoCheckInTip implements GuideItem {

        private int offsetX;
        private int offsetY;

        public AutoCheckInTip(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        @Override
        public int getOffsetX() {
            return offsetX;
        }

        @Override
        public int getOffsetY() {
            return offsetY;
        }

        @Override
        public int getMargin() {
            return 48;
        }

        @Override
        public int getPriority() {
            return 4;
        }

        @Override
        public View createView(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.layout_auto_check_in_tip, null);
            view.findViewById(R.id.iv_tip_close).setOnClickListener(this::onCloseClick);
            view.findViewById(R.id.hot_area).setOnClickListener(this::onHotAreaClick);
            return view;
        }

        @SensorsDataInstrumented
        private void onCloseClick(View view) {

            // Dismissing first and then marking the pref keeps the tip from coming back on a later
            // visit.
            guide.dismiss();
            HomeGuidePrefs.markCheckInTipShown(getActivity2());

            Toast toast = Toast.makeText(getActivity2(), "后续可至【我的-设置】中配置～", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Reports the click to the analytics SDK after the tip's own handling.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @SensorsDataInstrumented
        private void onHotAreaClick(View view) {
            guide.dismiss();
            HomeGuidePrefs.markCheckInTipShown(getActivity2());

            Toast toast = Toast.makeText(getActivity2(), "已开启自动打卡功能\n后续可至【我的-设置】中配置～", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // The toast is shown before the request is sent, so it appears whether or not the
            // update succeeds.
            autoCheckIn();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    @Override
    public void scrollToTab(int tabIndex) {
        // The guide is only scheduled straight away when guideReady is already true; otherwise the
        // offset and the pending flag are just stored.
        scrollOffset = tabIndex;
        pendingGuide = true;
        if (guideReady) {
            scheduleGuide(anchorView);
        }
    }

    @Override
    public void dismissLoading() {
        // Of the privacy dialog outcomes, only a skipped dialog goes on to ask the presenter to
        // load the pop-up ads; shown, agree and disagree do nothing here.
        PrivacyManager.showPrivacyUpdate(getActivity2(), new PrivacyManager.PrivacyCallback() {
            @Override
            public void onShown() {

            }

            @Override
            public void onAgree() {

            }

            @Override
            public void onDisagree() {

            }

            @Override
            public void onSkipped() {
                if (getEventListener() != null) {
                    getEventListener().onLoadPopAds();
                }
            }
        });
    }

    @Override
    public void showEmptyView() {
        // Cancels any guide requested through scrollToTab.
        pendingGuide = false;
    }

    @Override
    public void hideEmptyView() {
        // Puts the playback bar into its not-playing state.
        playBackView.setPlaying(false);
    }

    @Override
    public void showCourseList(final HomeDataModel.ContentInfo info) {
        // A missing info or an empty title means no dialog; the title is loaded as the poster
        // image, and the description is the link opened when the poster is tapped.
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.title)) {
            return;
        }

        adPopupShown = true;

        CommonDialog mPopupDialog = new CommonDialog.Builder()
                .setLayout(R.layout.dialog_home_pop_ad)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewBinder(new CommonDialog.ViewBinder() {
                    @Override
                    public void bind(View view, CommonDialog dialog) {
                        ImageView posterView = view.findViewById(R.id.iv_poster);
                        imageLoader.load(info.title)
                                .into(posterView);
                    }
                })
                .setButton(R.id.iv_poster, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick(View view, CommonDialog dialog) {
                        // Opens the link, tells the presenter to reset, then closes the dialog.
                        openWebUrl(info.description);
                        if (getEventListener() != null) {
                            getEventListener().onReset();
                        }
                        dialog.dismiss();
                    }
                })
                .setButton(R.id.iv_close, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick(View view, CommonDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        // The host activity must be a ListenActivity; any other activity makes this cast throw
        // ClassCastException.
        mPopupDialog.show(((ListenActivity) getActivity2()).getSupportFragmentManager(), null);
    }

    @Override
    public void addLesson(Lesson lesson) {
        Activity activity = getActivity2();
        // Opens the review screen for the given lesson.
        activity.startActivity(ExtensiveReviewActivity.newIntent(activity, lesson));
    }

    @Override
    public void addView(View view) {
        containerLayout.addView(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void removeLesson(Lesson lesson) {
        // Shows the given lesson in the playback bar.
        playBackView.bindLesson(lesson);
    }

    @Override
    public void showProgress(long progress, long total) {
        playBackView.setProgress(progress, total);
    }

    @Override
    public void clearLessons() {
        // Puts the playback bar into its playing state.
        playBackView.setPlaying(true);
    }

    @Override
    public void setBannerVisible(boolean visible) {
        if (visible) {
            playBackView.setVisibility(View.VISIBLE);
        } else {
            playBackView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // The reminder only moves while the playback bar is visible. Example: a bar 120 px high
        // and a margin5 of 10 px give a target of 130 px when refresh is true, and 0 when false.
        if (playBackView.getVisibility() != View.VISIBLE) {
            return;
        }
        int translation = (int) containerRemind.getTranslationY();
        int target = 0;
        if (refresh) {
            target = (int) (playBackView.getHeight() + getActivity2().getResources().getDimension(
                    R.dimen.margin5));
        }
        // Nothing to animate when the container already sits at the target.
        if (target == translation) {
            return;
        }
        // A repeated call in the same direction while the animation runs is ignored; a call in the
        // other direction restarts it from the current offset, so it reverses smoothly.
        if (remindVisible == refresh && remindAnimator.isRunning()) {
            return;
        }
        remindVisible = refresh;
        remindAnimator.setFloatValues(translation, target);
        remindAnimator.start();
    }

    @Override
    public void setLoadingMore(boolean remindVisible) {
        // The buy button can only appear on tab index 1, where the parameter decides; on every
        // other tab it stays hidden.
        if (currentTabIndex == 1) {
            buyVipView.setVisibility(remindVisible ? View.VISIBLE : View.GONE);
        } else {
            buyVipView.setVisibility(View.GONE);
        }
    }


    @Override
    public void setTabsEnabled(boolean enabled) {
        // Disabling both stops the control from acting and hides it; enabling lets the control's
        // own show() bring it back.
        backToTopView.setEnable(enabled);
        if (enabled) {
            backToTopView.show();
        } else {
            backToTopView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetworkError() {
        final Context context = getActivity2();
        // Binds the review service and creates it if needed; updateHeader unbinds it and
        // unregisters from the bus, so the two must be called in pairs, since unbinding a
        // connection that is not bound throws IllegalArgumentException.
        context.bindService(ExtensiveReviewService.createIntent(context), serviceConnection,
                Context.BIND_AUTO_CREATE);

        BusUtils.register(this);
    }

    @Nullable
    @Override
    public HomeTabAdapter.TabItem getTabAdapter() {
        if (tabAdapter == null) {
            return null;
        }
        // Gives null when no tab is current, for example with an index of -1 or after an empty tab
        // list.
        int itemIndex = tabLayout.getCurrentItem();
        if (itemIndex < 0 || itemIndex >= tabAdapter.getItemCount()) {
            return null;
        }

        return tabAdapter.getItem(itemIndex);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(final View v) {
        // Buy taps open a web page through openWebUrl, and the sections icon opens the category
        // screen.
        switch (v.getId()) {
            case R.id.buy_vip:
                openWebUrl("https://links.example/t/HL");
                break;
            case R.id.iv_sections:
                getActivity2().startActivity(ExtensiveCategoryActivity.newIntent(getActivity2()));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Turns the service's binder into an ExtensiveCore interface through its Stub and passes it to
     * the presenter; a disconnect is reported to the presenter as well.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (getEventListener() != null) {
                getEventListener().onServiceConnected(ExtensiveCore.Stub.asInterface(service));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (getEventListener() != null) {
                getEventListener().onServiceDisconnected();
            }
        }
    };

    @Override
    public void updateHeader() {
        BusUtils.unregister(this);
        getActivity2().unbindService(serviceConnection);
    }

    public void onEventMainThread(BusEvent event) {
        BusUtils.removeStickyEvent(event);
        throw null;
    }

    public void openWebUrl(String url) {
        // Every link from this view, such as the pop-up poster and the buy button, goes through
        // NativeUrlRouter.
        NativeUrlRouter.route(getActivity2(), url);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Turns each provider into a tab item; a Section becomes a text tab with an optional marker, a
     * HomeWebTab becomes an image or text tab, and any other type throws IllegalArgumentException
     * before the adapter is touched, because the items are applied only after the loop.
     */
    public void setTabs(List<SectionIdProvider> tabs) {

        List<HomeTabAdapter.TabItem> items = new ArrayList<>();
        for (SectionIdProvider item : tabs) {
            if (item instanceof Section) {
                Section section = (Section) item;
                HomeTabAdapter.TabItem tabItem = new HomeTabAdapter.TabItem(section.title);
                tabItem.setTypefaces(regularFont, boldFont);

                // The key is kept as the item's description so onTabReselected can mark the marker
                // read.
                if (!TextUtils.isEmpty(section.uniqueMarkerKey)) {
                    if (!markerStore.isHomeTabRead(section.uniqueMarkerKey)) {
                        tabItem.setImageUrl(section.markerUrl);
                        tabItem.setDescription(section.uniqueMarkerKey);
                    }
                }

                tabItem.setIconRes(R.drawable.bg_extensive_home_section_indicator_normal_mode);
                items.add(tabItem);
            } else if (item instanceof HomeWebTab) {
                HomeWebTab tab = (HomeWebTab) item;
                // The word is the tab's main label, and the title is stored as a separate field.
                HomeTabAdapter.TabItem tabItem = new HomeTabAdapter.TabItem(tab.word);
                tabItem.setTitle(tab.title);
                if (tab.useImage) {
                    tabItem.setImageUrls(tab.imageUrl, tab.clickedImageUrl);
                    // A width of 0 or less keeps the icon's default width.
                    if (tab.imageWidth > 0) {
                        tabItem.setIconWidth(tab.imageWidth);
                    }
                    tabItem.setIconRes(R.drawable.bg_extensive_home_section_indicator_membership_mode);
                    if (!TextUtils.isEmpty(tab.clickedUnderlineColor)) {
                        // An unparseable color is swallowed and the tab keeps its default tint.
                        try {
                            tabItem.setTintColor(Color.parseColor(tab.clickedUnderlineColor));
                        } catch (Throwable ignore) {
                        }
                    }
                } else {
                    tabItem.setTypefaces(regularFont, boldFont);
                    tabItem.setIconRes(R.drawable.bg_extensive_home_section_indicator_normal_mode);
                    if (!TextUtils.isEmpty(tab.clickedUnderlineColor)) {
                        try {
                            tabItem.setTintColor(Color.parseColor(tab.clickedUnderlineColor));
                        } catch (Throwable ignore) {
                        }
                    }
                }
                items.add(tabItem);
            } else {
                throw new IllegalArgumentException("unknown tab type");
            }
        }
        tabAdapter.setItems(items);
        tabLayout.setCurrentItem(0);
        // With 0 or 1 tab the strip is hidden, yet the first item is still selected.
        if (tabs.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

}
