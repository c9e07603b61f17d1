/*
 * Shows one experience course bundle. onCreate reads the course id from the intent and fetches the
 * bundle. Only when that fetch succeeds does bindBundle fill the header, load a banner and the
 * topics, and set up two tabs: a topic list and a detail intro. The ViewPager and the custom
 * TabLayout keep each other's position in sync. Most view fields stay null until bindBundle runs,
 * and onResume re-fetches the bundle to refresh the buy and join state. Every request subscribes
 * on the io scheduler, delivers on the main thread and is dropped at DESTROY.
 */
package com.solvilix.speak.learning.grammy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.KtListenApiService;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.AdvBanner;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.UserBundle;
import com.solvilix.speak.common.model.UserSlimTopic;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.misc.image.ImageLoader;
import com.solvilix.ui.cview.tablayout.TabLayout;
import com.solvilix.ui.cview.tablayout.TabSelectionHelper;
import com.solvilix.ui.cview.tablayout.TextTabAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;

import grammy.GrammyIntroFragment;
import grammy.GrammyTopicListFragment;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import app.listen.tracking.ListenTracker;
import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>简介：体验课页面，展示课程列表与详情介绍</p>
 */
public class GrammyExperienceActivity extends ListenActivity implements View.OnClickListener {

    /**
     * Intent key for a parcelable UserBundle. Only createIntent sets it, so it may be absent.
     */
    private static final String EXTRA_USER_BUNDLE = "extra_user_bundle";

    /**
     * Intent key for the course id. Both factories set it, and onCreate finishes the activity when
     * it is missing.
     */
    private static final String EXTRA_COURSE_ID = "extra_course_id";

    /**
     * Current bundle, replaced by each non-null result of loadBundle or refreshBundle. Click
     * handlers and the banner fallback URL read it.
     */
    private UserBundle bundle;

    /**
     * Set to the topic fragment in showTopics. It is null until topics load, so experience clicks
     * before that do nothing.
     */
    private ExperienceClickListener listener;

    private ViewPager viewPager;

    private TabLayout tabLayout;

    private TextTabAdapter lessonAdapter;

    private TabPagerAdapter pagerAdapter;

    private IndicatorWrapper indicatorWrapper;

    /**
     * Clicks on this view open bannerUrl. containerBuy is shown only when the bundle is not
     * available.
     */
    private View buyButton;
    private View containerBuy;

    /**
     * Its selected state mirrors whether the bundle is in the user's plan.
     */
    private TextView joinButton;
    /**
     * Set by loadAdvBanner to either the banner's redirect URL or a fallback landing URL. It stays
     * null until that request finishes.
     */
    private String bannerUrl;

    private ImageView bannerImage;
    private ViewGroup defaultBanner;
    private ImageLoader imageLoader;

    /**
     * Builds an {@link Intent} for starting this activity.
     *
     * @param context the given {@link Context}.
     * @return the resulting {@link Intent}.
     */
    public static Intent createIntent(Context context, UserBundle bundle) {
        // Stores both the bundle and its id, so onCreate finds the id whichever factory was used.
        // bundle must be non-null because bundle.id is read here.
        Intent intent = new Intent(context, GrammyExperienceActivity.class);
        intent.putExtra(EXTRA_USER_BUNDLE, bundle);
        intent.putExtra(EXTRA_COURSE_ID, bundle.id);
        return intent;
    }

    /**
     * Builds an {@link Intent} for starting this activity.
     *
     * @param context  the given {@link Context}.
     * @param courseId : the given course id.
     * @return the resulting {@link Intent}.
     */
    public static Intent createIntentByCourseId(Context context, String courseId) {
        // Only the id is stored. The bundle field stays null until loadBundle returns, so the
        // first onResume skips refreshBundle.
        Intent intent = new Intent(context, GrammyExperienceActivity.class);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        return intent;
    }

    /**
     * 加入学习计划
     */
    private void joinPlan(String id) {
        // Adds the bundle to the user's plan. onStart shows a progress dialog, and both outcomes
        // dismiss it.
        ListenV3Api.AddPlanBundleReq req = new ListenV3Api.AddPlanBundleReq();
        req.bundleId = id;

        ListenService.getInstance(this)
            .addUserPlanBundle(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new SBRespHandler<JsonElement>() {
                @Override
                public void onSuccess(JsonElement data) {
                    dismissProgressDialog();
                    // Marking the button selected makes later join clicks show a tip instead of
                    // resending the request.
                    joinButton.setSelected(true);
                }

                @Override
                public void onFailure(RespException error) {
                    dismissProgressDialog();
                    // A failure without an exception dismisses the dialog silently.
                    if (error != null) {
                        showToast(error.getMessage());
                    }
                }

                @Override
                public void onStart() {
                    showProgressDialog();
                }
            });
    }

    /**
     * 加载广告图并设置广告图点击
     */
    private void loadAdvBanner(String id) {
        // On success the default banner is swapped for the loaded image and its redirect URL is
        // kept for the buy button.
        KtListenApiService.getInstance()
            .fetchBannerBundle(6, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(SBRespController.create(this, new com.solvilix.base.http.resp.v3.sb.SBRespHandler<AdvBanner>() {
                @Override
                public void onSuccess(AdvBanner banner) {
                    defaultBanner.setVisibility(View.GONE);
                    bannerImage.setVisibility(View.VISIBLE);
                    // 广告 url
                    bannerUrl = banner.getRedirectUrl();
                    imageLoader
                        .load(banner.getImageUrl())
                        .into(bannerImage);
                    // A loaded banner also removes the buy button's background.
                    buyButton.setBackground(null);
                }

                @Override
                public void onFailure(Throwable error) {
                    // On failure the default banner stays visible and bannerUrl is built from the
                    // bundle field's id and title, not from the id argument.
                    defaultBanner.setVisibility(View.VISIBLE);
                    bannerImage.setVisibility(View.GONE);
                    // 广告 url
                    bannerUrl = String.format(
                        "https://web.learning.example/grammy/landing/union-sale?id=%s&utm_campaign=听力口语会员&utm_source=示例口语&utm_medium=App&utm_term=%s&utm_content=%s", bundle.id, "精品课原生页面", bundle.title);
                }
            }));

    }

    private void loadTopics(String id) {
        // The indicator shows loading on start, content on success and a failure view on error.
        // The retry listener set in bindBundle calls this method again.
        ListenService.getInstance(this)
            .fetchBundleTopics(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new SBRespHandler<Page<UserSlimTopic>>() {
                @Override
                public void onSuccess(Page<UserSlimTopic> page) {
                    indicatorWrapper.showContent();
                    showTopics(page);
                }

                @Override
                public void onFailure(RespException error) {
                    indicatorWrapper.showFailure();
                }

                @Override
                public void onStart() {
                    indicatorWrapper.showLoading();
                }
            });
    }

    /**
     * Only success is handled. A null bundle is ignored, leaving the screen unbound.
     */
    private void loadBundle(String id) {
        ListenService.getInstance(this)
            .fetchUserBundle(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new SBRespHandler<UserBundle>() {
                @Override
                public void onSuccess(UserBundle userBundle) {
                    if (userBundle != null) {
                        bundle = userBundle;
                        // This is the single entry into bindBundle, so views are found and
                        // listeners attached only after the first successful fetch.
                        bindBundle(bundle);
                    }
                }
            });
    }

    private void showTopics(Page<UserSlimTopic> page) {
        // A null page, null list or empty list is shown as a failure, with the same retry path as
        // a network error.
        if (page != null && page.objects != null && !page.objects.isEmpty()) {
            List<UserSlimTopic> topics = page.objects;
            // The topic fragment gets the bundle's metadata and a copy of the fetched topics. The
            // intro fragment gets a copy of the landing page images.
            GrammyTopicListFragment topicFragment = GrammyTopicListFragment.newInstance(bundle.title, bundle.id,
                    bundle.landingPageUrl, bundle.topicCount, new ArrayList<>(topics));
            GrammyIntroFragment introFragment = GrammyIntroFragment.newInstance(new ArrayList<>(bundle.landingPageImages));
            // The assignment shows the topic fragment implements ExperienceClickListener, so it
            // becomes the target of experience clicks.
            listener = topicFragment;
            // The order of addFragment fixes the tab order: position 0 is the topic list and
            // position 1 is the intro. The titles list grows in step.
            pagerAdapter.addFragment(topicFragment, "课程列表");
            pagerAdapter.addFragment(introFragment, "详情介绍");
            //设置Tab名称
            List<TextTabAdapter.TextTabItem> tabItems = new ArrayList<>();
            // One tab item is built per pager title, so tab positions match pager positions one to
            // one.
            for (String title : pagerAdapter.getTitles()) {
                TextTabAdapter.TextTabItem tabItem = new TextTabAdapter.TextTabItem(title);
                tabItem.setColorRes(R.color.color_999999, R.color.color_222222);
                tabItem.setTextSizes(16.0f, 16.0f);
                tabItems.add(tabItem);
            }
            lessonAdapter.setItems(tabItems);
            // 控制缓存的数量
            tabLayout.setItemViewCacheSize(2);
            // 禁用嵌套滚动
            tabLayout.setNestedScrollingEnabled(false);
            tabLayout.setHasFixedSize(true);
            // TabLayout设置Adapter
            tabLayout.setAdapter(lessonAdapter);
            // 设置TabLayout第一个item默认选中
            tabLayout.setCurrentItem(0);
            // The pager adapter is attached only after both fragments were added, so the pager
            // sees a count of two from the start.
            viewPager.setAdapter(pagerAdapter);
        } else {
            indicatorWrapper.showFailure();
        }
    }

    /**
     * The join button's selection follows inPlan even while it is hidden.
     */
    private void updateBuyState(UserBundle bundle) {
        joinButton.setSelected(bundle.inPlan);
        if (bundle.available) {
            // INVISIBLE rather than GONE keeps each view's layout space, so swapping buy and join
            // does not shift the layout.
            containerBuy.setVisibility(View.INVISIBLE);
            joinButton.setVisibility(View.VISIBLE);
        } else {
            containerBuy.setVisibility(View.VISIBLE);
            joinButton.setVisibility(View.INVISIBLE);
        }
    }

    private void openUrl(String url) {
        NativeUrlRouter.route(this, url);
    }

    private void bindBundle(UserBundle bundle) {
        // Most fields are assigned here rather than in onCreate, because this runs only once
        // bundle data is available.
        bannerImage = findViewById(R.id.iv_banner);
        defaultBanner = findViewById(R.id.ll_default_banner);
        TextView titleBar = findViewById(R.id.toolbar_title);
        titleBar.setText(bundle.title);
        ImageView cover = findViewById(R.id.cover);
        new ImageLoader(this).load(bundle.cover).into(cover);
        TextView title = findViewById(R.id.title);
        title.setText(bundle.title);
        TextView desc = findViewById(R.id.desc);
        desc.setText(bundle.description);
        TextView tag = findViewById(R.id.summary);
        tag.setText(bundle.level);
        TextView count = findViewById(R.id.count);
        count.setText(getString(R.string.grammy_experience_tag_lesson_count, bundle.topicCount));
        View container = findViewById(R.id.container);
        Toolbar toolbar = findViewById(R.id.toolbar);
        buyButton = findViewById(R.id.buy);
        buyButton.setOnClickListener(this);
        findViewById(R.id.experience).setOnClickListener(this);
        containerBuy = findViewById(R.id.container_buy);
        joinButton = findViewById(R.id.join);
        joinButton.setOnClickListener(this);
        // Assigned before loadAdvBanner is called, since that request's success callback loads
        // into bannerImage through this loader.
        imageLoader = new ImageLoader(this);

        updateBuyState(bundle);
        loadAdvBanner(bundle.id);

        viewPager = findViewById(R.id.view_pager);
        // Keeps the tabs following swipes. The tab listener below sends taps back to the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both adapters are created empty before loadTopics runs, because showTopics fills them
        // when topics arrive.
        lessonAdapter = new TextTabAdapter(this);
        pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager());
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addDeprecatedListener(new TabLayout.OnTabReselectListener() {
            @Override
            public void onTabChanged(TabLayout layout, int tabPosition, boolean tabSelected) {
                // Tab changes are passed to TabSelectionHelper, which can report a reselect back
                // to this listener.
                TabSelectionHelper.dispatchReselected(this, layout, tabPosition, tabSelected);
            }

            @Override
            public void onTabReselected(TabLayout layout, int position) {
                viewPager.setCurrentItem(position);
            }
        });
        AppBarLayout barLayout = findViewById(R.id.app_bar_layout);
        barLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Alpha and toolbar style follow how far the app bar has collapsed. For example,
                // with maxScroll 200 and i -170, percentage is 0.85 and the container alpha is
                // 0.15. Since 170 > 160, the grey back icon and the title are shown. Below 80%
                // collapse, the white icon is used and the title is hidden.
                int maxScroll = appBarLayout.getTotalScrollRange();
                float percentage = Math.abs(i) / (float) maxScroll;
                boolean handleAlpha = Math.abs(i) > 0.8f * maxScroll;
                container.setAlpha(1 - percentage);
                toolbar.setNavigationIcon(handleAlpha ?
                        R.drawable.icon_extensive_back_grey : R.drawable.icon_extensive_back_white);
                titleBar.setVisibility(handleAlpha ? View.VISIBLE : View.INVISIBLE);
            }
        });

        indicatorWrapper = findViewById(R.id.indicator_wrapper);
        // The failure view's retry action reloads topics for the current bundle.
        indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadTopics(bundle.id);
            }
        });
        loadTopics(bundle.id);
        // Records a bundle impression each time the bundle is bound.
        ListenTracker.getSharedInstance().trackBundleShow(bundle.id, bundle.title);
    }

    private void refreshBundle(String id) {
        // Same fetch as loadBundle, but it only refreshes the buy and join state rather than
        // rebinding the screen.
        ListenService.getInstance(this)
            .fetchUserBundle(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new SBRespHandler<UserBundle>() {
                @Override
                public void onSuccess(UserBundle data) {
                    if (data != null) {
                        bundle = data;
                        // joinButton is null when onResume fires before bindBundle has run, for
                        // example while the first loadBundle is still pending.
                        if (joinButton != null) {
                            updateBuyState(bundle);
                        }
                    }
                }
            });
    }

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buy) {
            // Tracks the buy click, then routes to whichever URL loadAdvBanner last stored.
            ListenTracker.getSharedInstance().trackBuyClick(bundle.id, bundle.title);
            openUrl(bannerUrl);

        } else if (id == R.id.experience) {
            ListenTracker.getSharedInstance().trackExperienceClick(bundle.id, bundle.title);
            // Does nothing until showTopics has set the topic fragment as the listener.
            if (listener != null) {
                listener.onExperienceClick();
            }

        } else if (id == R.id.join) {
            // Once joined, whether from the server state or a successful joinPlan, the click only
            // shows a centered tip.
            if (joinButton.isSelected()) {
                ToastUtil.show(this, R.string.grammy_experience_joined_tip, Gravity.CENTER);
            } else {
                joinPlan(bundle.id);
            }

        }
        // Every click is reported to the analytics helper after the branch, whichever view was
        // clicked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammy_experience);
        // The bundle from the extras may be null. It is used only by onResume until loadBundle
        // replaces it.
        bundle = getIntent().getParcelableExtra(EXTRA_USER_BUNDLE);
        String id = getIntent().getStringExtra(EXTRA_COURSE_ID);
        // Without a course id nothing can be fetched, so the activity closes at once.
        if (id == null) {
            finish();
            return;
        }
        loadBundle(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-fetches the bundle so buy and join state reflect changes made elsewhere,
        // such as a purchase in the routed page.
        if (bundle != null) {
            refreshBundle(bundle.id);
        }
    }

    @Override
    public void statusBarModeChange() {
        // Attaches the toolbar to the soft bar helper and sets the bar color to transparent.
        getSoftBar()
            .attachToolbar(this.findToolbarById())
            .setColor(Color.TRANSPARENT)
            .apply();
    }

    /**
     * Holds fragments and their tab titles in two parallel lists. Adding only through addFragment
     * keeps index i of each list paired.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();

        private final List<String> titles = new ArrayList<>();

        /**
         * Constructor
         *
         * @param fm {@link FragmentManager}.
         */
        public TabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, 1);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // position must be below getCount, or the list lookup throws.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * Returns the live list, which showTopics iterates to build the tab items.
         */
        public List<String> getTitles() {
            return titles;
        }
    }

    /**
     * Receives experience button clicks. The topic fragment is the implementation wired in
     * showTopics.
     */
    public interface ExperienceClickListener {

        void onExperienceClick();

    }
}
