/*
 * Controls a three-page home screen: page 0 is driven by a home presenter, page 1 by a plan
 * presenter, and page 2 by a mine content controller built from several sections. onAttach builds
 * all of these and must run before onCreated, which gives the home presenter a registrar that
 * appends each web container it attaches to webContainers. Most host callbacks are then relayed to
 * every container in that list. The page style is picked from the host's page config by current
 * page and home tab title, and a course-update badge for page 1 is fetched and cleared once that
 * page is seen.
 */
package home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.cellular.MobileNetworkOptUtil;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.biz.app.sdk.home.user.content.GridMineContent;
import com.solvilix.biz.app.sdk.home.user.content.MoreSettingsMenu;
import com.solvilix.biz.app.sdk.home.user.content.ProfileContent;
import com.solvilix.biz.app.sdk.home.user.privacy.PrivacySettingsActivity;
import com.solvilix.biz.market.applet.sdk.UserAppletList;
import com.solvilix.biz.web.container.BayWebViewContainer;
import com.solvilix.speak.common.MediaPlayerFactory;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.KtListenApi;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.KtListenApiService;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.feedback.FeedbackIntents;
import com.solvilix.speak.home.main.thiz.model.HomeModelImpl;
import com.solvilix.speak.home.main.thiz.presenter.HomePresenter;
import com.solvilix.speak.home.main.thiz.presenter.HomePresenterImpl;
import com.solvilix.speak.home.main.thiz.view.HomeView;
import com.solvilix.speak.home.main.thiz.view.HomeViewImpl;
import com.solvilix.speak.home.plan.model.PlanModelImpl;
import com.solvilix.speak.home.plan.presenter.PlanPresenter;
import com.solvilix.speak.home.plan.presenter.PlanPresenterImpl;
import com.solvilix.speak.home.plan.view.PlanViewImpl;
import com.solvilix.speak.home.styles.HomePageStyle;
import com.solvilix.speak.home.thiz.event.SwitchPageEvent;
import com.solvilix.speak.setting.activity.SettingActivity;
import com.solvilix.ui.cview.tablayout.TabAdapter;

import callback.HomeTabCallback;
import controller.BaseController;
import event.bus.BusUtils;
import zenvovan.OldFlagCleaner;
import zenvovan.ViplessonPopupPrefs;
import cell.CellActions;
import cell.CellListener;
import mine.MineContentController;
import app.mine.MineGridBuilder;
import app.mine.UserVipHolder;
import applet2.AppletModel;
import app.plan.view.PlanPageView;
import rx.Observer;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import route.RouteView;
import section.MineSection;
import service.ServiceInitializer;
import tab.HomeTabView;
import task.WebContainerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseController<AppletModel, HomeTabView> implements HomeCallbacks {

    /**
     * Containers reported through containerRegistrar, in attach order; lifecycle, intent,
     * permission and state callbacks are forwarded to each one, and onDetach empties the list.
     */
    private final List<BayWebViewContainer> webContainers = new ArrayList<>();
    private HomeView homeView;
    /**
     * Built lazily by getPageListeners; entry i belongs to page i.
     */
    private List<PageListener> pageListeners;
    /**
     * Built lazily by getPageViews and never rebuilt afterwards; entries are home, plan and mine,
     * in that order.
     */
    private List<View> pageViews;
    /**
     * Page last passed to onPageSelected; it starts at 0, which refreshHomePageStyle treats as the
     * home page.
     */
    private int currentPage;
    private final Activity activity;
    /**
     * Set by applyPageConfig; while it is null, refreshHomePageStyle returns without applying any
     * style.
     */
    private ExtensiveApi.HomePageConfig pageConfig;
    private HomeTabView tabView;
    private MineContentController mineContent;
    /**
     * Handed to the home presenter in onCreated; every container it reports is appended to
     * webContainers.
     */
    private final WebContainerListener containerRegistrar = webContainers::add;
    /**
     * Pending course-update state from the server; null when none has arrived or after
     * acknowledgeCourseUpdate has consumed it.
     */
    private ListenV3Api.CourseUpdateState courseUpdateState;
    /**
     * Style applied last; applyStyle compares against it by reference to skip repeated work.
     */
    private HomePageStyle homePageStyle;
    private HomePresenter homePresenter;
    private PlanPresenter planPresenter;
    private PlanPageView planView;
    public HomeFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static entry point so MineItemAdapter can reach the private startSettingsActivity.
     */
    public static void openSettings(HomeFragment fragment) {
        fragment.startSettingsActivity();
    }

    @Override
    protected void onAttach() {
        tabView = getView(HomeTabView.class);
        // Whenever the tab view invokes this callback, the page style is re-evaluated.
        setTabCallback(new HomeTabCallback() {
            @Override
            public Void call(Void aVoid) {
                refreshHomePageStyle();
                return null;
            }
        });

        initOptionalViews();

        // Supplies each page's view by position and reacts to page switches.
        tabView.setEventListener(new HomePageView() {
            @Override
            public View getPageView(int position) {
                return getPageViews().get(position);
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 1 consumes a pending course update, clearing the badge and
                // notifying the server.
                if(position == 1) {
                    acknowledgeCourseUpdate();
                }

                List<PageListener> listeners = getPageListeners();
                for(int i = 0; i < listeners.size(); i++) {
                    PageListener listener = listeners.get(i);
                    if(listener != null) {
                        if(i == position) {
                            listener.onPageHidden();
                        } else if(i == currentPage) {
                            listener.onPageShown();
                        }
                    }
                }

                // Must be updated before refreshHomePageStyle, which reads currentPage to choose
                // between a tab style and the default style.
                currentPage = position;

                refreshHomePageStyle();
            }
        });

        // Each presenter gets its model, view and host before init. homeView and planView have to
        // exist before getPageViews first runs, because that method caches whatever views are
        // present at that moment.
        homePresenter = new HomePresenterImpl();
        homePresenter.attachModel(createModel(HomeModelImpl.class));
        homeView = createView(HomeViewImpl.class);
        homePresenter.attachView(homeView);
        homePresenter.attachHost(getHost());
        homePresenter.init();

        planPresenter = new PlanPresenterImpl();
        planPresenter.attachModel(createModel(PlanModelImpl.class));
        planView = createView(PlanViewImpl.class);
        planPresenter.attachView(planView);
        planPresenter.attachHost(getHost());
        planPresenter.init();

        // Mine content is built after both presenters and before tabView.setup, so all three page
        // views exist by then.
        initMineContent();

        tabView.setup();

        homeView.scrollToTab(0);

        // Starts the badge request; its result arrives on the main thread.
        loadCourseUpdateState();

        // Registers for bus events such as SwitchPageEvent, which onEventMainThread handles;
        // onDetach unregisters.
        BusUtils.register(this);
    }

    private void initOptionalViews() {

    }

    private List<View> getPageViews() {
        if(pageViews != null) {
            return pageViews;
        }
        // After this first build the same list is returned, so a view that was null now stays null
        // in it.
        pageViews = new ArrayList<>();

        pageViews.add(homeView != null ? homeView.getView() : null);
        pageViews.add(planView != null ? planView.getView() : null);
        pageViews.add(mineContent != null ? mineContent.getView() : null);

        return pageViews;
    }

    /**
     * Listener order matches getPageViews: home, plan, mine.
     */
    private List<PageListener> getPageListeners() {
        if(pageListeners != null) {
            return pageListeners;
        }

        pageListeners = new ArrayList<>();
        pageListeners.add(new PageListener() {
            @Override
            public void onPageShown() {
                if (homeView != null) {
                    homeView.showEmptyView();
                }
            }

            @Override
            public void onPageHidden() {
                if (homeView != null) {
                    homeView.scrollToTab(currentPage);
                }
            }
        });

        // The plan page has no page-switch handling.
        pageListeners.add(new PageListener() {
            @Override
            public void onPageShown() {

            }

            @Override
            public void onPageHidden() {

            }
        });

        pageListeners.add(new PageListener() {
            @Override
            public void onPageShown() {
                if (mineContent != null) {
                    mineContent.onHidden();
                }
            }

            @Override
            public void onPageHidden() {
                if (mineContent != null) {
                    mineContent.onShown();
                }
            }
        });

        return pageListeners;
    }

    /**
     * Sections are added in this order: profile, VIP, common grid, mine grid, settings menu. The
     * settings listener is a MineItemAdapter, whose plain click opens the settings screen.
     */
    private void initMineContent() {
        MineContentController.Builder builder = new MineContentController.Builder(activity);

        mineContent = builder
                .setEnabled(true)
                .setSettingsListener(new MineItemAdapter(this))
                .addContent(buildProfileContent())
                .addContent(new UserVipHolder(activity))
                .addContent(buildMineCommonContent())
                .addContent(MineGridBuilder.createMineGrid(activity))
                .addContent(buildMineSettingsContent())
                .build();
    }

    private MineSection buildMineCommonContent() {
        // Fully qualified because the imported MineGridBuilder from app.mine is a different class.
        com.solvilix.biz.app.sdk.home.user.content.MineGridBuilder builder
                = new com.solvilix.biz.app.sdk.home.user.content.MineGridBuilder(activity);
        // Adds coupon, wallet, course and order cells, in that order.
        return builder.addCoupon()
                .addWallet()
                .addCourse()
                .addOrder()
                .build();
    }

    private MineSection buildMineSettingsContent() {
        return new MoreSettingsMenu(activity)
                .addFeedbackItem(new CellListener() {
                    // The feedback item first asks the server for a feedback page URL. If that
                    // fails, the feedback screen is opened without one, so a click always leads to
                    // some feedback screen.
                    @Override
                    public void onClick() {
                        // The request runs on the io scheduler, and its result is delivered on the
                        // main thread, where startActivity is called.
                        KtListenApiService.getInstance().fetchFeedBackUrl()
                                .subscribeOn(Schedulers.io())
                                .observeOn(UiSchedulers.mainThread())
                                .subscribe(new SBRespHandler<KtListenApi.FeedBackData>() {
                                    @Override
                                    public void onSuccess(KtListenApi.FeedBackData data) {
                                        activity.startActivity(FeedbackIntents.createFeedbackIntent(activity, data.getUrl()));
                                    }

                                    @Override
                                    public void onFailure(RespException e) {
                                        activity.startActivity(FeedbackIntents.createFeedbackIntent(activity));
                                    }
                                });
                    }

                    @Override
                    public void onCellClick(GridMineContent.Cell cell) {
                        // Cell clicks are handed to CellActions together with this listener.
                        CellActions.handle(this, cell);
                    }
                })
                .addPrivacyItem(new CellListener() {
                    @Override
                    public void onClick() {
                        activity.startActivity(PrivacySettingsActivity.newIntent(activity, false, null));
                    }

                    @Override
                    public void onCellClick(GridMineContent.Cell cell) {
                        CellActions.handle(this, cell);
                    }
                })
                .addCopyrightComplaintItem()
                .addRateItem()
                .build();
    }

    /**
     * Profile section in restricted mode; its listener loads the privilege state into the
     * ProfileContent it passes back.
     */
    private MineSection buildProfileContent() {
        return new ProfileContent.Builder(activity)
                .setRestricted(true)
                .setListener(HomeFragment.this::loadWelroTraPrivilege)
                .build();
    }

    /**
     * Per-page callbacks; getPageListeners creates one for each page.
     */
    private interface PageListener {

        void onPageShown();

        void onPageHidden();
    }

    /**
     * Fetches the course-update state once per attach; only onNext does any work.
     */
    private void loadCourseUpdateState() {
        addSubscription(ListenService.getInstance(activity).fetchCourseUpdateState()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Observer<ListenV3Api.CourseUpdateState>() {
                    @Override
                    public void onNext(ListenV3Api.CourseUpdateState state) {
                        courseUpdateState = state;
                        // After onDetach tabView is null; the state is still kept in
                        // courseUpdateState.
                        if (tabView == null) {
                            return;
                        }
                        // If page 1 is already showing, the update is consumed at once instead of
                        // badging the tab.
                        if (tabView.getCurrentTab() == 1) {
                            acknowledgeCourseUpdate();
                        } else {
                            tabView.setCourseUpdateState(state);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, so no badge is shown and courseUpdateState keeps its
                    // earlier value.
                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }


    private void startSettingsActivity() {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    /**
     * The response passes through SBRespController to WelroTraPrivilegeHandler, which sets the
     * content's effect from the outcome.
     */
    private void loadWelroTraPrivilege(final ProfileContent content) {
        addSubscription(getModel().fetchPrivilege(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(SBRespController.create(activity, new WelroTraPrivilegeHandler(HomeFragment.this, content))));
    }

    /**
     * Only reached from refreshHomePageStyle after its null check on pageConfig.
     */
    private void applyDefaultStyle() {
        applyStyle(pageConfig.defaultStyles.get());
    }

    private void applyStyle(HomePageStyle style) {
        // Same instance as last time: both the view update and the bus post are skipped.
        if (homePageStyle == style) {
            return;
        }

        homeView.applyPageStyle(style);
        // Posted on the bus so its subscribers can follow the current style.
        BusUtils.post(style);
        homePageStyle = style;
    }

    private void loadUserApplets() {
        // There is no observeOn here, so showApplets runs on the io scheduler's thread, not the
        // main thread.
        addSubscription(getModel().fetchUserApplets()
                .subscribeOn(Schedulers.io())
                .subscribe(new SBRespHandler<UserAppletList>() {
                    @Override
                    public void onSuccess(UserAppletList data) {
                        getModel().showApplets(data);
                    }
                }));
    }

    private void acknowledgeCourseUpdate() {
        if (courseUpdateState == null) {
            return;
        }
        // Cleared before the request, so later selections of page 1 do nothing until a new state
        // is loaded.
        courseUpdateState = null;
        if (tabView != null) {
            tabView.setCourseUpdateState(null);
        }

        // The server update's result and errors are ignored; the local badge is already gone
        // either way.
        addSubscription(ListenService.getInstance(activity).updateCourseUpdateState()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Observer<JsonElement>() {
                    @Override
                    public void onNext(JsonElement jsonElement) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    /**
     * On page 0 the style comes from the tags entry keyed by the home tab's title. Otherwise, or
     * when the tab, its title or its entry is missing, the config's default style is used. For
     * example, on page 0 with a tab titled A that has no tags entry, the default style is applied.
     * Nothing is applied until both pageConfig and homeView exist.
     */
    private void refreshHomePageStyle() {
        Log.d("HomePageStyle", "updateHomePageConfig");

        if (pageConfig == null) {
            Log.d("HomePageStyle", "HomePageConfig is null");
            return;
        }

        if (homeView == null) {
            Log.d("HomePageStyle", "HomeView is null");
            return;
        }

        if (currentPage != 0) {
            Log.d("HomePageStyle", "position is not home");
            applyDefaultStyle();
            return;
        }

        TabAdapter.TabItem tab = homeView.getTabAdapter();
        if (tab == null) {
            Log.d("HomePageStyle", "tab is null");
            applyDefaultStyle();
            return;
        }

        String title = tab.getTitle().toString();
        if (TextUtils.isEmpty(title)) {
            Log.d("HomePageStyle", "tab's title is empty");
            applyDefaultStyle();
            return;
        }

        // Lookup is by exact title text.
        ExtensiveApi.HomePageStyles styles = pageConfig.tags.get(title);
        if (styles == null) {
            Log.d("HomePageStyle", "tab's styles is null");
            applyDefaultStyle();
            return;
        }
        applyStyle(styles.get());
    }

    /**
     * Clearing the list does not release the containers, so releaseContainers has to run before
     * this; afterwards it has nothing to iterate.
     */
    @Override
    protected void onDetach() {
        webContainers.clear();
        // With tabView null, the badge callback and onUnreadCountChanged skip their view updates.
        tabView = null;
        homePresenter.detach();
        planPresenter.detach();
        if (mineContent != null) {
            mineContent.release();
            mineContent = null;
        }

        BusUtils.unregister(this);
    }

    /**
     * Requires onAttach first, since homePresenter is created there; from here on the registrar
     * fills webContainers.
     */
    @Override
    public void onCreated() {
        homePresenter.attach(this.activity, containerRegistrar);
        planPresenter.loadPlanData();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        for (BayWebViewContainer container : webContainers) {
            container.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
        for (BayWebViewContainer container : webContainers) {
            container.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        for (BayWebViewContainer container : webContainers) {
            container.onStart();
        }
    }


    @Override
    public void onStop() {
        for (BayWebViewContainer container : webContainers) {
            container.onStop();
        }
    }

    /**
     * Each setup call receives only the host activity and touches no field of this fragment.
     */
    @Override
    public void initServices() {
        ViplessonPopupPrefs.INSTANCE.resetPopup(activity);
        OldFlagCleaner.INSTANCE.clearOldFlag(activity);
        MediaPlayerFactory.setup(activity);
        MobileNetworkOptUtil.updateAb(activity);
        ServiceInitializer.INSTANCE.init(activity);
    }


    /**
     * The plan view is paused before the web containers.
     */
    @Override
    public void onPause() {
        if (planView != null) {
            planView.pause();
        }

        for (BayWebViewContainer container : webContainers) {
            container.onPause();
        }
    }


    /**
     * The style is re-evaluated right away with the new config.
     */
    @Override
    public void applyPageConfig(ExtensiveApi.HomePageConfig homePageConfig) {
        this.pageConfig = homePageConfig;
        refreshHomePageStyle();
    }

    /**
     * Only secondary containers count: the home presenter's own container is skipped, so its
     * history never makes this true. With no containers the result is false.
     */
    @Override
    public boolean canGoBack() {
        BayWebViewContainer mainContainer = homePresenter.getWebContainer();
        for (BayWebViewContainer container : webContainers) {
            if (container != mainContainer && container.canGoBack()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onFocus() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        for (BayWebViewContainer container : webContainers) {
            container.onNewIntent(intent);
        }

        // Containers receive the intent before the home presenter does.
        homePresenter.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BayWebViewContainer container : webContainers) {
            container.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onEventMainThread(SwitchPageEvent event) {
        // Switches tabs from a bus event.
        tabView.selectTab(event.getRoutePos());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BayWebViewContainer container : webContainers) {
            container.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Mine content is told it is shown on every resume, whichever page is current.
     */
    @Override
    public void onResume() {
        if (mineContent != null) {
            mineContent.onShown();
        }

        for (BayWebViewContainer container : webContainers) {
            container.onResume();
        }

        if(planView != null) {
            planView.resume();
        }
    }

    @Override
    public void dispatchIntent(Intent intent, Bundle outBundle) {
        for (BayWebViewContainer container : webContainers) {
            container.dispatchIntent(intent, outBundle);
        }
    }

    @Override
    public void refreshApplets() {
        loadUserApplets();
    }

    /**
     * Only forwards the position to mine content; the tab view's selected tab is not changed here.
     */
    @Override
    public void selectTab(int position) {
        if (mineContent != null) {
            mineContent.onTabSelected(position);
        }
    }

    @Override
    public void onUnreadCountChanged(int count) {
        // The tab view is the activity's route view, whose mine tab dot badges unread messages;
        // it is gone after detach.
        if (tabView instanceof RouteView) {
            ((RouteView) tabView).setUnreadCount(count);
        }
    }

    /**
     * Releases every container but leaves it in the list; onDetach clears the list.
     */
    @Override
    public void releaseContainers() {
        for (BayWebViewContainer webViewContainer : webContainers) {
            webViewContainer.release();
        }
    }

}
