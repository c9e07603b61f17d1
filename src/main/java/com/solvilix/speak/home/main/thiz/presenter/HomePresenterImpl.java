/*
 * Drives the home screen by composing album, course and membership child presenters, a web page
 * view and a bound learning service. onAttach builds the children, whose views start hidden inside
 * the home view, and attach then adds the web page view and starts loading sections. Section
 * loading merges speak items, profile and member data, VIP reminder, summary and plan URL config
 * into one HomeData; its courses list drives tab switching and intent-driven section jumps. Pop-ad
 * loading picks one of two ads and posts a display callback for it through the model. On
 * connection the learning core is wrapped, and a listener stub relays playback, countdown and
 * progress callbacks to the views and the event bus until onDetach tears everything down.
 */
package com.solvilix.speak.home.main.thiz.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.utils.NightModeUtils;
import com.solvilix.biz.web.container.BayWebViewContainer;
import com.solvilix.speak.common.model.ContentPopAd;
import com.solvilix.speak.common.model.HomeMemberLittleTiBigBean;
import com.solvilix.speak.common.model.HomeWebTab;
import com.solvilix.speak.common.model.ListenPopAd;
import com.solvilix.speak.common.model.ListenUrlConfig;
import com.solvilix.speak.common.model.SectionIdProvider;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.model.UserSummary;
import com.solvilix.speak.common.model.VipRemindResp;
import com.solvilix.speak.home.main.album.model.AlbumModelImpl;
import com.solvilix.speak.home.main.album.presenter.AlbumPresenter;
import com.solvilix.speak.home.main.album.presenter.AlbumPresenterImpl;
import com.solvilix.speak.home.main.album.view.AlbumView;
import com.solvilix.speak.home.main.album.view.AlbumViewImpl;
import com.solvilix.speak.home.main.membership.model.MembershipModelImpl;
import com.solvilix.speak.home.main.membership.presenter.MembershipCallback;
import com.solvilix.speak.home.main.membership.presenter.MembershipPresenterImpl;
import com.solvilix.speak.home.main.membership.view.MembershipView;
import com.solvilix.speak.home.main.membership.view.MembershipViewForWebImpl;
import com.solvilix.speak.home.main.section.model.SectionModelImpl;
import com.solvilix.speak.home.main.section.view.SectionViewImpl;
import com.solvilix.speak.home.main.thiz.view.HomeView;
import com.solvilix.speak.home.thiz.event.ForceStopEvent;
import com.solvilix.speak.home.thiz.event.NavigationSwitchEvent;
import com.solvilix.speak.home.thiz.event.SwitchPageEvent;
import com.solvilix.speak.learning.extensive.core.ExtensiveCore;
import com.solvilix.speak.learning.extensive.core.ExtensiveCoreWrapper;
import com.solvilix.speak.learning.extensive.core.ExtensiveListenerStub;
import com.solvilix.speak.learning.extensive.event.ExtensiveLearnStatusEvent;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.model.Section;
import com.solvilix.speak.learning.extensive.review.activity.LessonSelectionStore;

import app.listen.tracking.ListenTracker;
import app.listening.ReAnswerFlags;
import event.bus.BusUtils;
import homeweb.HomeWebPageView;
import mvp.base.BasePresenter;
import prefs.PlanUrlStore;
import presenter.CoursePresenter;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;
import section.SectionView;
import state.counter.TimestampCounter;
import task.WebContainerListener;
import callback.HomeTabCallback;
import logging.Logger;

import rx.functions.Func2;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

import speak.home.HomeDataModel;

public class HomePresenterImpl extends BasePresenter<HomeDataModel, HomeView> implements HomePresenter {

    private static final String TAG = "ExtensiveHomePresenter";
    private AlbumPresenter albumPresenter;
    private CoursePresenter coursePresenter;
    private MembershipPresenterImpl membershipPresenter;
    private AlbumView albumView;
    private HomeView view;
    private SectionView sectionView;
    private MembershipView membershipView;
    /**
     * Tabs from the last successful loadSections. It stays null until then, and switchTab,
     * selectSection and handleIntent all return early while it is null.
     */
    private List<SectionIdProvider> sections;

    /**
     * Wraps the connected learning core. It is null before the first connection and is cleared by
     * handleServiceDisconnected, so every playback action checks it first.
     */
    private ExtensiveCoreWrapper coreWrapper;
    private ExtensiveListenerStub listenerStub;
    /**
     * Becomes true in onServiceConnectedImpl. onDetach reads it to decide whether to refresh the
     * header.
     */
    private boolean serviceConnected = false;
    /**
     * A single instance is reused for every learning-status post: its fields are overwritten and
     * the same object is posted again each time.
     */
    private final ExtensiveLearnStatusEvent learnStatusEvent = new ExtensiveLearnStatusEvent();

    private Activity activity;
    private HomeWebPageView webPageView;
    /**
     * Last combined result of loadSections. switchTab only shows a native section once this is
     * set.
     */
    private HomeDataModel.HomeData homeData;

    @Override
    protected void onAttach() {
        this.view = getView(HomeView.class);
        this.view.setEventListener(new HomePresenterListener() {
            @Override
            public void onLoadSections() {
                loadSections();
            }

            @Override
            public void onServiceDisconnected() {
                handleServiceDisconnected();
            }

            @Override
            public void onTogglePlayback() {
                togglePlayback();
            }

            @Override
            public void onServiceConnected(ExtensiveCore core) {
                onServiceConnectedImpl(core);
            }

            @Override
            public void onForceStop() {
                handleForceStop();
            }

            @Override
            public void onRenderCurrent() {
                renderCurrentLesson();
            }

            @Override
            public void onReset() {
            }

            @Override
            public void onLoadPopAds() {
                loadPopAds();
            }

            @Override
            public void onNavigationClick(CharSequence text) {
                // A null label is passed on as null rather than converted to a string.
                ListenTracker.getSharedInstance().trackNavigationClick(text == null ? null : text.toString());
            }

            @Override
            public void onTabSelected(int position) {
                switchTab(position, null);
            }
        });

        // Each child presenter receives its model, view and host before its listener and init, in
        // the same order for all three.
        coursePresenter = new CoursePresenter();
        coursePresenter.attachModel(createModel(SectionModelImpl.class));
        sectionView = createView(SectionViewImpl.class);
        coursePresenter.attachView(sectionView);
        coursePresenter.attachHost(getHost());
        coursePresenter.setSectionListener(offset -> onScrollOffset(offset));
        coursePresenter.init();

        albumPresenter = new AlbumPresenterImpl();
        albumPresenter.attachModel(createModel(AlbumModelImpl.class));
        albumView = createView(AlbumViewImpl.class);
        albumPresenter.attachView(albumView);
        albumPresenter.attachHost(getHost());
        albumPresenter.setListener(new AlbumPresenter.ScrollListener() {
            @Override
            public void onScrolled(int dy) {
                handleScrollOffset(dy);
            }
        });
        albumPresenter.init();

        membershipPresenter = new MembershipPresenterImpl();
        membershipPresenter.attachModel(createModel(MembershipModelImpl.class));
        membershipView = createView(MembershipViewForWebImpl.class);
        membershipPresenter.attachView(membershipView);
        membershipPresenter.attachHost(getHost());
        // The membership tab position is passed through handleScrollOffset, so its threshold of 30
        // applies to it: positions 0 to 29 change nothing.
        membershipPresenter.setListener(new MembershipCallback() {
            @Override
            public void onTabSelected(int position) {
                handleScrollOffset(position);
            }

            @Override
            public void setRefreshing(boolean isRefreshing) {
                // The membership refresh state is mirrored to the home view's load-more indicator.
                view.setLoadingMore(isRefreshing);
            }
        });
        membershipPresenter.init();

        // All three child views start hidden; switchTab later shows the section view or hides them
        // all for a web tab. They are added in album, section, membership order.
        sectionView.setVisible(false);
        albumView.setVisible(false);
        membershipView.setVisible(false);
        view.addView(albumView.getView());
        view.addView(sectionView.getView());
        view.addView(membershipView.getView());

        // Created here, but only registered with the core once the service connects.
        listenerStub = new HomeListenerStub();
        view.showNetworkError();
        // Registration lets the onEventMainThread handlers receive bus events until onDetach
        // unregisters.
        BusUtils.register(this);
        view.dismissLoading();
    }

    @Override
    public void attach(Activity activity, WebContainerListener callback) {
        this.activity = activity;

        loadSections();

        webPageView = new HomeWebPageView(activity);
        webPageView.setTabFocus(false);
        this.view.addView(webPageView.getRootView());

        // The callback receives the container only after the page view's root has been added to
        // the home view.
        callback.onWebContainerAttached(getWebContainer());
        getModel().clearCache();
    }

    /**
     * Clears the model cache whenever navigation switches to the home tab, provided a model is
     * attached.
     */
    public void onEventMainThread(NavigationSwitchEvent event) {
        if (event.isHomeTab() && getModel() != null) {
            getModel().clearCache();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Combiner for loadSections. Each speak item is cast to SectionIdProvider, so an item of any
     * other type throws ClassCastException. Only the first HomeWebTab whose title equals the fixed
     * literal is kept, with its redirectUrl overwritten in place, so courses holds zero or one
     * entry. For example, with three items where the second matches, the result has one entry and
     * the third item is never examined.
     */
    private static HomeDataModel.HomeData buildHomeData(List listenSpeakItems, HomeDataModel.HomeData userData, VipRemindResp vipRemindResp, UserSummary userSummary, ListenUrlConfig listenUrlConfig, Object o) {
        HomeDataModel.HomeData homeData = new HomeDataModel.HomeData();
        homeData.courses = new ArrayList<>();
        for (int i = 0; i < listenSpeakItems.size(); i ++) {
            SectionIdProvider sectionIdProvider = (SectionIdProvider) listenSpeakItems.get(i);
            if (sectionIdProvider instanceof HomeWebTab) {
                HomeWebTab homeWebTab = (HomeWebTab) sectionIdProvider;
                if (TextUtils.equals(homeWebTab.title, "口语")) {
                    // 强制替换口语课程的地址
                    homeWebTab.redirectUrl = "https://web.speakapp.example/speak-next/app/tabs/speaking?section_id=bkpzex";
                    homeData.courses.add(homeWebTab);
                    break;
                }
            }
        }
        // Profile and member data come from fetchUserData. The VIP reminder and summary are copied
        // only when no member data was fetched, so a result that carries member data gets neither.
        homeData.homeMember = userData.homeMember;
        homeData.profile = userData.profile;
        if (userData.homeMember == null) {
            homeData.vipReminder = vipRemindResp;
            homeData.summary = userSummary;
        }
        // Plan URLs are persisted under fixed keys as a side effect for other readers. A null
        // config skips both writes.
        if (listenUrlConfig != null) {
            PlanUrlStore.put("url_all_plan_in_bundle", listenUrlConfig.allPlansUrlInBundle);
            PlanUrlStore.put("url_all_plan_in_course", listenUrlConfig.allPlansUrlInCourse);
        }
        return homeData;
    }

    private void onScrollOffset(int offset) {
        handleScrollOffset(offset);
    }

    @Override
    public BayWebViewContainer getWebContainer() {
        return webPageView.getWebContainer();
    }

    /**
     * Ignores events whose section id is null or empty, including the one handleIntent posts with
     * an empty id. Otherwise it selects the first tab with that id.
     */
    public void onEventMainThread(SwitchPageEvent event) {
        String sectionId = event.getSectionId();
        if (TextUtils.isEmpty(sectionId)) {
            return;
        }

        selectSection(sectionId);
    }

    public void onEventMainThread(ForceStopEvent event) {
        // Also reached through this presenter's own handleForceStop, which posts the event after
        // it has already hidden the banner.
        view.setBannerVisible(false);
    }

    @Override
    protected void onDetach() {
        albumPresenter.detach();
        coursePresenter.detach();
        membershipPresenter.detach();
        BusUtils.unregister(this);
        if (listenerStub != null) {
            listenerStub.release();
        }
        if (coreWrapper != null && listenerStub != null) {
            coreWrapper.removeListener(listenerStub);
        }

        if (view != null && serviceConnected) {
            view.updateHeader();
        }

        // Resets static state held by ReAnswerFlags when the home presenter goes away.
        ReAnswerFlags.reset();
        view = null;
        albumView = null;
        sectionView = null;
    }

    private void logError(String msg, Throwable e) {
        Logger.error(TAG, msg, e);
    }

    private void logInfo(String msg) {
        Logger.info(TAG, msg);
    }

    private void logDebug(String msg) {
        Logger.debug(TAG, msg);
    }

    private void logWarn(String msg) {
        Logger.warn(TAG, msg);
    }

    /**
     * Fetches both pop ads on io threads; combineLatest emits only after each source has emitted
     * once, and emits again if either one emits again. Returns early when no model is attached.
     */
    private void loadPopAds() {
        HomeDataModel model = getModel();
        if (model == null) {
            return;
        }
        addSubscription(
                Observable.combineLatest(
                        model.fetchListenPopAd().subscribeOn(Schedulers.io()),
                        model.fetchContentPopAd().subscribeOn(Schedulers.io()),
                        new Func2<ListenPopAd, ContentPopAd, HomeDataModel.ContentInfo>() {
                            @Override
                            public HomeDataModel.ContentInfo call(ListenPopAd listenPopAd, ContentPopAd contentPopAd) {
                                // With neither ad present the result is null, and onSuccess skips
                                // it.
                                if (listenPopAd == null && contentPopAd == null) {
                                    return null;
                                }
                                HomeDataModel.ContentInfo contentInfo = new HomeDataModel.ContentInfo();
                                // Ties go to the listen ad: a priority of 5 against a weight of 5
                                // fails the greater-than test and takes the else branch.
                                if (listenPopAd != null && contentPopAd != null) {
                                    // 两者都存在时，取weight/priority较高的
                                    if (contentPopAd.priority > listenPopAd.weight) {
                                        contentInfo.url = contentPopAd.id;
                                        contentInfo.title = contentPopAd.coverUrl;
                                        contentInfo.description = contentPopAd.redirectUrl;
                                        // duration marks the ad kind, 2 for a content ad and 1 for
                                        // a listen ad; handlePopAd reads it to choose which
                                        // callback to post.
                                        contentInfo.duration = 2;
                                    } else {
                                        contentInfo.url = listenPopAd.id;
                                        contentInfo.title = listenPopAd.imageUrl;
                                        contentInfo.description = listenPopAd.redirectUrl;
                                        contentInfo.duration = 1;
                                        // Only a listen ad fills buttonText and buttonUrl, so only
                                        // a listen ad is tracked in handlePopAd.
                                        contentInfo.buttonText = listenPopAd.title;
                                        contentInfo.buttonUrl = listenPopAd.userType;
                                    }
                                } else if (listenPopAd != null) {
                                    contentInfo.url = listenPopAd.id;
                                    contentInfo.title = listenPopAd.imageUrl;
                                    contentInfo.description = listenPopAd.redirectUrl;
                                    contentInfo.duration = 1;
                                    contentInfo.buttonText = listenPopAd.title;
                                    contentInfo.buttonUrl = listenPopAd.userType;
                                } else {
                                    contentInfo.url = contentPopAd.id;
                                    contentInfo.title = contentPopAd.coverUrl;
                                    contentInfo.description = contentPopAd.redirectUrl;
                                    contentInfo.duration = 2;
                                }
                                return contentInfo;
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SBRespHandler<HomeDataModel.ContentInfo>() {
                            @Override
                            public void onSuccess(final HomeDataModel.ContentInfo contentInfo) {
                                if (contentInfo != null) {
                                    view.showCourseList(contentInfo);
                                    handlePopAd(contentInfo);
                                }
                            }
                        })
        );
    }

    /**
     * Shows loading, then combines six sources. A result arrives only after every source has
     * emitted at least once, so hideLoading runs only on success. The sixth source is a single
     * null value and never holds back the combination.
     */
    private void loadSections() {
        view.showLoading();
        addSubscription(
                Observable.combineLatest(
                        getModel().fetchSpeakItems().subscribeOn(Schedulers.io()),
                        fetchUserData(),
                        getModel().fetchVipReminder().subscribeOn(Schedulers.io()),
                        getModel().fetchUserSummary().subscribeOn(Schedulers.io()),
                        getModel().fetchListenUrlConfig().subscribeOn(Schedulers.io()),
                        Observable.just(null),
                        (listenSpeakItems, userData, vipRemindResp, userSummary, listenUrlConfig, o) ->
                                buildHomeData(listenSpeakItems, userData, vipRemindResp, userSummary, listenUrlConfig, o))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SBRespHandler<HomeDataModel.HomeData>() {
                            @Override
                            public void onSuccess(HomeDataModel.HomeData o) {
                                // sections and homeData are stored even after detach; only the
                                // view work is skipped when view is null.
                                sections = o.courses;
                                homeData = o;
                                if (view != null) {
                                    view.setTabListener(o);
                                    albumPresenter.loadHomeWebUrl();
                                    view.hideLoading();
                                    // Any pending section jump in the launching intent is applied
                                    // once tabs exist. activity must already have been set by
                                    // attach.
                                    handleIntent(activity.getIntent());
                                }
                            }

                            @Override
                            public void onFailure(RespException exception) {
                                if (view != null) {
                                    // A failure leaves sections unchanged and asks the view to
                                    // offer a retry.
                                    view.onRetry();
                                }
                                logError("fetchSections  onFailure", exception);
                            }
                        })
        );
    }

    /**
     * Loads the profile, then fetches home member data into the same HomeData only when isWelroTra
     * is false and isVip is true. Any other profile yields a HomeData carrying the profile alone,
     * with homeMember null.
     */
    private Observable<HomeDataModel.HomeData> fetchUserData() {
        return getModel().fetchUserProfile()
                .flatMap(new Func1<UserProfile, Observable<HomeDataModel.HomeData>>() {
                    @Override
                    public Observable<HomeDataModel.HomeData> call(UserProfile userProfile) {
                        final HomeDataModel.HomeData data = new HomeDataModel.HomeData();
                        data.profile = userProfile;
                        if (!userProfile.isWelroTra() && userProfile.isVip()) {
                            return getModel().fetchHomeMember().map(new Func1<HomeMemberLittleTiBigBean, HomeDataModel.HomeData>() {
                                @Override
                                public HomeDataModel.HomeData call(HomeMemberLittleTiBigBean homeMember) {
                                    data.homeMember = homeMember;
                                    return data;
                                }
                            });
                        } else {
                            return Observable.just(data);
                        }
                    }
                });
    }

    /**
     * Tracks the popup when it carries button text, then posts a display callback for the ad id
     * held in contentInfo.url. duration selects the listen (1) or content (2) callback; any other
     * value posts nothing, and the empty handlers ignore responses.
     */
    private void handlePopAd(HomeDataModel.ContentInfo contentInfo) {
        if (contentInfo == null) {
            return;
        }
        HomeDataModel dataModel = getModel();
        if (dataModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(contentInfo.buttonText)) {
            ListenTracker.getSharedInstance().trackHomePopup(contentInfo.buttonText, contentInfo.buttonUrl);
        }
        if (contentInfo.duration == 1) {  // 听力广告
            addSubscription(dataModel.postListenPopAdCallback(contentInfo.url)
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SBRespHandler<JsonElement>() {

                    }));
        } else if (contentInfo.duration == 2) { // 内容广告
            addSubscription(dataModel.postContentPopAdCallback(contentInfo.url)
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SBRespHandler<JsonElement>() {

                    }));
        }
    }

    /**
     * Larger moves set refreshing by their direction: 45 gives true, -45 gives false, and 20 does
     * nothing.
     */
    private void handleScrollOffset(int offset) {
        if (view == null) {
            return;
        }
        // 滚动距离小于30时不处理
        if (Math.abs(offset) < 30) {
            return;
        }
        view.setRefreshing(offset > 0);
    }

    /**
     * Wraps the core so remote exceptions are only logged, registers listenerStub, resumes any
     * pending timed stop, syncs night mode, and shows the banner if a lesson is already playing.
     */
    private void onServiceConnectedImpl(ExtensiveCore core) {
        logInfo("service connected");
        serviceConnected = true;
        coreWrapper = new ExtensiveCoreWrapper(core) {
            @Override
            protected void onRemoteError(RemoteException e) {
                handleRemoteError(e);
            }
        };
        coreWrapper.addListener(listenerStub);
        // A non-zero count left by the stub's tick callbacks resumes the countdown. For example,
        // count 3 with timestamp 120000 calls startTimingOff(3, 120).
        if (TimestampCounter.getCount() != 0) {
            coreWrapper.startTimingOff(TimestampCounter.getCount(), TimestampCounter.getTimestamp() / 1000L);
        }
        coreWrapper.setNightMode(NightModeUtils.isNightModeActive());
        Lesson lesson = coreWrapper.getLesson();
        if (lesson != null && coreWrapper.isPlaying()) {
            renderPlaybackInfo(lesson);
        }
    }

    private void handleServiceDisconnected() {
        logInfo("service disconnected");
        // The wrapper is cleared only while the view is still present; once onDetach has nulled
        // the view, the reference is left as it is.
        if (coreWrapper != null && view != null) {
            coreWrapper = null;
            view.setBannerVisible(false);
        }
    }

    private void handleRemoteError(RemoteException e) {
        logError("remote error", e);
    }

    /**
     * Clears the stored current lesson id, pauses playback, hides the banner and broadcasts
     * ForceStopEvent. Does nothing without both a connected core and a live view.
     */
    private void handleForceStop() {
        if (coreWrapper == null || view == null) {
            return;
        }

        LessonSelectionStore.setCurrentLessonId(null);
        coreWrapper.pause();
        view.setBannerVisible(false);
        BusUtils.post(new ForceStopEvent());
    }

    /**
     * position must be a valid index into sections, otherwise get throws
     * IndexOutOfBoundsException. The host's HomeTabCallback is notified before either branch runs.
     * A web tab hides all three native views and loads its redirectUrl in the focused web page.
     * Any other item must be a Section, or the cast throws ClassCastException, and it is shown in
     * the section view with the optional category.
     */
    private void switchTab(int position, String category) {
        if (view == null || sections == null) {
            logInfo("on tab clicked: mExtensiveHomeView == null");
            return;
        }

        getCallback(HomeTabCallback.class).call(null);
        logInfo("on tab clicked: " + position);

        SectionIdProvider sectionIdProvider = sections.get(position);
        if (sectionIdProvider instanceof HomeWebTab) {
            HomeWebTab homeWebTab = (HomeWebTab) sectionIdProvider;
            view.setTabsEnabled(false);
            albumView.setVisible(false);
            membershipView.setVisible(false);
            sectionView.setVisible(false);
            view.setSwipeEnabled(false);
            view.setLoadingMore(false);
            webPageView.setTabFocus(true);

            webPageView.loadUrl(homeWebTab.redirectUrl);
        } else {
            view.setTabsEnabled(false);
            albumView.setVisible(false);
            membershipView.setVisible(false);
            view.setLoadingMore(false);
            sectionView.setVisible(true);
            view.setSwipeEnabled(false);
            webPageView.setTabFocus(false);
            // The section is shown only after loadSections has stored homeData.
            if (coursePresenter != null && homeData != null) {
                coursePresenter.showSection((Section) sectionIdProvider, category);
            }
        }
    }

    /**
     * Returns the index of the first tab with a matching section id after selecting it in the
     * view. Returns -1 when sections is null or nothing matches; a null id matches only a tab
     * whose own id is null.
     */
    private int selectSection(String sectionId) {
        if (sections == null) {
            return -1;
        }
        for (int i = 0; i < sections.size(); i++) {
            if (TextUtils.equals(sections.get(i).getSectionId(), sectionId)) {
                view.selectTab(i);
                return i;
            }
        }
        return -1;
    }

    // 处理 Intent 中指定的 section 跳转，处理后打上标记避免重复处理
    private void handleIntent(Intent intent) {
        // Runs from onNewIntent and after each successful loadSections; while sections is null it
        // does nothing.
        if (sections == null) {
            return;
        }
        // Acts only on the select-section command whose handled flag is not yet true. Because a
        // miss stores false, the same intent is tried again on the next call.
        if (intent != null && TextUtils.equals(intent.getStringExtra("cmd"), "select_section_id")
                && !intent.getBooleanExtra("cmd_select_section_id_handle", false)) {
            int index = selectSection(intent.getStringExtra("section_id"));
            // handled is false when no tab matches, so such a jump is not marked done and does not
            // post a SwitchPageEvent.
            boolean handled = index >= 0;
            String categoryId = intent.getStringExtra("category_id");
            // A category id switches straight to the matched tab with that category. Without one,
            // only the tab selection made by selectSection happens.
            if (!TextUtils.isEmpty(categoryId) && index >= 0) {
                switchTab(index, categoryId);
            }
            intent.putExtra("cmd_select_section_id_handle", handled);
            if (handled) {
                BusUtils.post(new SwitchPageEvent(0, ""));
            }
        }
    }

    private void togglePlayback() {
        // Does nothing until the service has connected.
        if (coreWrapper == null) {
            return;
        }
        coreWrapper.toggle();
    }

    private void renderCurrentLesson() {
        if (coreWrapper == null || view == null) {
            return;
        }
        Lesson lesson = coreWrapper.getLesson();
        view.addLesson(lesson);
    }

    /**
     * Called on connection when a lesson is already playing and on each play callback. It removes
     * that lesson from the view's list, clears the list and shows the banner.
     */
    private void renderPlaybackInfo(Lesson lesson) {
        logDebug("render playback info: " + lesson.id);
        if (view == null) {
            logWarn("render playback info, view is null. ignore");
            return;
        }
        view.removeLesson(lesson);
        view.clearLessons();
        view.setBannerVisible(true);
    }

    /**
     * Shows the message as a toast and hides the banner; once view is null the error is only
     * logged.
     */
    private void handlePlaybackError(int code, String msg) {
        logWarn("playback error, code: " + code + " msg: " + msg);
        if (view == null) {
            return;
        }
        view.showToast(msg);
        view.setBannerVisible(false);
    }

    /**
     * Receives callbacks from the learning core once onServiceConnectedImpl registers it.
     * Countdown callbacks keep the static TimestampCounter current so a later connection can
     * resume a timed stop; every view update is guarded against a detached view.
     */
    private class HomeListenerStub extends ExtensiveListenerStub {
        public HomeListenerStub() {
            super("Home");
        }

        @Override
        protected void renderCompleted(Lesson lesson) {
            if (view != null) {
                view.hideEmptyView();
            }
        }

        @Override
        public void renderCountDownFinish() {
            // Both countdown finish and shut-down reset the shared counter.
            TimestampCounter.reset();
        }

        @Override
        public void renderCountDownTick(int count, long timestamp) {
            TimestampCounter.setCount(count);
            TimestampCounter.setTimestamp(timestamp);
        }

        @Override
        public void renderError(int code, String msg) {
            handlePlaybackError(code, msg);
        }

        @Override
        public void renderLearningStatusChanged(long duration, long taskDuration) {
            logInfo("learning status changed");
            // Posts the reused event, then forwards the same durations to the album presenter and
            // to the view.
            if (learnStatusEvent != null) {
                learnStatusEvent.durationSec = duration;
                learnStatusEvent.taskDurationSec = taskDuration;
                BusUtils.post(learnStatusEvent);
            }
            if (albumPresenter != null) {
                albumPresenter.onProgressChanged(duration, taskDuration);
            }
            if (view != null) {
                view.showStudyTime(duration, taskDuration);
            }
        }

        @Override
        protected void renderLessonCompleted(Lesson lesson) {
            if (albumView != null) {
                albumView.showLesson(lesson);
            }
        }

        @Override
        public void renderPause() {
            if (view != null) {
                view.hideEmptyView();
            }
        }

        @Override
        public void renderPlay(Lesson lesson) {
            renderPlaybackInfo(lesson);
        }

        @Override
        public void renderBuffering(boolean isBuffering) {

        }

        @Override
        public void renderSeek(long position, long duration) {
            if (view != null) {
                view.showProgress(position, duration);
            }
        }

        @Override
        public void renderShutDownCountDown() {
            TimestampCounter.reset();
        }

    }
}
