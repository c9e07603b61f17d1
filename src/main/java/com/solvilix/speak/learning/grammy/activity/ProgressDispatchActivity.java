/*
 * Shows a two-page screen for one bundle of topics. loadData fetches the bundle and its topic page
 * in parallel and merges them into a DispatchData. showContent then picks a starting topic and
 * builds a TabPagerAdapter with a detail page and a full topic list. setupTabs runs only after the
 * adapter exists, because the tab navigator reads its count and titles. The join button is shown
 * only while the second tab is selected, and a tap on it adds the bundle to the user's plan.
 */
package com.solvilix.speak.learning.grammy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.UserBundle;
import com.solvilix.speak.common.model.UserSlimTopic;
import com.solvilix.ui.cview.tab.MagicIndicator;
import com.solvilix.ui.cview.tab.navigator.CommonNavigator;
import com.solvilix.ui.cview.tab.navigator.indicators.ScaleTransitionPagerTitleView;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.listen.tracking.ListenTracker;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import grammy.GrammyTopicDetailFragment;
import grammy.GrammyUserBundleTopicListFragment;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import tabbinding.TabBinder;
import pagerindicator.IndicatorView;
import screen.ScreenUtils;
import rx.Observable;
import rx.schedulers.Schedulers;
import navigator.NavigatorAdapter;
import navigator.TitleViewItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ProgressDispatchActivity extends ListenActivity implements View.OnClickListener {
    /**
     * Static and public, so it holds the title of the last bundle loaded by any instance.
     * showContent sets it before building the adapter, and TabPagerAdapter.getItem reads it when
     * it creates the detail fragment.
     */
    public static String bundleTitle;
    private String bundleId;
    /**
     * A value of 0 opens the first tab, and any other value opens the second.
     */
    private int tabPos;
    /**
     * Passed through unchanged to the topic list fragment. createIntent sets it to "-1".
     */
    private String allIndex;
    private IndicatorWrapper indicatorContainer;
    private MagicIndicator tabsContainer;
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    TextView joinButton;

    /**
     * Same as buildIntent, with allIndex fixed to "-1".
     */
    public static Intent createIntent(Context context, String bundleId, int tabPos, String fromPage){
        return buildIntent(context, bundleId, tabPos, fromPage, "-1");
    }

    /**
     * The extra keys must match the ones onCreate reads back.
     */
    public static Intent buildIntent(Context context, String bundleId, int tabPos, String fromPage, String allIndex) {
        Intent intent = new Intent(context, ProgressDispatchActivity.class);
        intent.putExtra("extra_bundle_id", bundleId);
        intent.putExtra("extra_tab_pos", tabPos);
        intent.putExtra("extra_from_page", fromPage);
        intent.putExtra("extra_all_index", allIndex);
        return intent;
    }



    /**
     * zip emits only after both requests succeed, and a failure in either one goes to onFailure.
     * Binding until DESTROY unsubscribes, so no callback touches the views after the activity is
     * gone. Each call starts new requests, which is how the failure indicator's retry works.
     */
    private void loadData() {
        Observable
                .zip(fetchUserBundle(bundleId), fetchTopicPage(bundleId), new Func2<UserBundle, Page<UserSlimTopic>, DispatchData>() {
                    @Override
                    public DispatchData call(UserBundle bundle, Page<UserSlimTopic> topicPage) {
                        DispatchData data = new DispatchData();
                        data.bundle = bundle;
                        // A null page gives null topics, which showContent treats as a failure.
                        data.topics = topicPage == null ? null : topicPage.objects;
                        return data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<DispatchData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<DispatchData>() {
                    @Override
                    public void onSuccess(DispatchData data) {
                        // Content is shown first, but showContent can switch the indicator back to
                        // failure if the data is incomplete.
                        indicatorContainer.showContent();
                        showContent(data);
                    }
                    @Override public void onFailure(RespException e) {
                        indicatorContainer.showFailure();
                        if (e != null) {
                            showToast(e.getMessage());
                        }
                    }
                    @Override public void onStart() {
                        indicatorContainer.showLoading();
                    }
                });

    }

    /**
     * Each source subscribes on the io scheduler, so under zip the two requests run at the same
     * time rather than one after the other.
     */
    private Observable<Page<UserSlimTopic>> fetchTopicPage(String bundleId) {
        return ListenService.getInstance(this)
                .fetchBundleTopics(bundleId)
                .subscribeOn(Schedulers.io());
    }

    private Observable<UserBundle> fetchUserBundle(String bundleId) {
        return ListenService.getInstance(this)
                .fetchUserBundle(bundleId)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The selected state also records whether the user has joined. onClick checks it before
     * sending another add request.
     */
    private void updateJoinState(boolean isAdd) {
        if (isAdd) {
            joinButton.setText(R.string.learning_extensive_course_subscribe_status);
            joinButton.setSelected(true);
        } else {
            joinButton.setText(R.string.learning_extensive_course_unsubscribe_status);
            joinButton.setSelected(false);
        }
    }

    private void showContent(DispatchData data) {
        final List<UserSlimTopic> topics = data.topics;
        UserBundle bundle = data.bundle;

        // Tracking fires whenever the bundle loaded, even if the topics then cause a failure
        // below.
        if (bundle != null) {
            ListenTracker.getSharedInstance().trackGrammyContentView(bundleId, bundle.title, bundle.getStatusBySource());
        }

        // With a missing bundle or no topics, no adapter or tabs are built, and the user can only
        // retry from the failure indicator.
        if (bundle == null || topics == null || topics.isEmpty()) {
            indicatorContainer.showFailure();
            return;
        }
        bundleTitle = bundle.title;
        updateJoinState(bundle.inPlan);

        // Picks the last unlocked topic, clamped to the list size. For example, unlockedCount 3
        // with 10 topics gives index 2, and unlockedCount 12 with 10 topics gives 9. An
        // unlockedCount of 0 gives index 0, the first topic.
        final int topicIndex = Math.max(0, Math.min(bundle.unlockedCount - 1, topics.size() - 1));
        UserSlimTopic initialTopic = topics.get(topicIndex);

        // Start at the first unlocked topic that is not finished, else at the last unlocked one
        int index = topicIndex;
        // Scans only the unlocked range, bounded by the list size, and skips null entries. For
        // example, with unlockedCount 3 where topics 0 and 1 are finished and topic 2 is not,
        // index becomes 2. If all three are finished, index stays at topicIndex, which is also 2.
        for (int i = 0; i < bundle.unlockedCount && i < topics.size(); ++i) {
            UserSlimTopic t = topics.get(i);
            if (t != null && !t.isTopicFinish()) {
                index = i;
                initialTopic = t;
                break;
            }
        }

        // The topics are copied into an ArrayList because the adapter and
        // GrammyUserBundleTopicListFragment take that concrete type.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), bundle, initialTopic, index, new ArrayList<>(topics), allIndex);
        // The adapter must be set before setupTabs, whose navigator takes its count and titles
        // from pagerAdapter.
        viewPager.setAdapter(pagerAdapter);

        setupTabs();
        if (tabPos == 0) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Builds one title view per adapter page and draws no indicator, since getIndicator returns
     * null. The selected title is drawn bold and the others normal. Tapping a title moves the
     * pager to that page.
     */
    private void setupTabs() {
        final Typeface typeface = TypefaceCache.getTypeface(this, "NotoSans-Medium.otf");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns zero pages until showContent has assigned the adapter.
                return pagerAdapter == null ? 0 : pagerAdapter.getCount();
            }

            @Override
            public IndicatorView getIndicator(Context context) {
                return null;
            }

            @Override
            public TitleViewItem getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context) {
                    @Override
                    public void onDeselected(int i, int i1) {
                        super.onDeselected(i, i1);
                        setTypeface(typeface, Typeface.NORMAL);
                    }

                    @Override
                    public void onSelected(int i, int i1) {
                        super.onSelected(i, i1);
                        setTypeface(typeface, Typeface.BOLD);
                        // Index 1 is the topic list page. The join button appears only there and
                        // is hidden on the detail page.
                        if(i == 1) {
                            joinButton.setVisibility(View.VISIBLE);
                        } else {
                            joinButton.setVisibility(View.GONE);
                        }
                    }
                };
                // pagerAdapter is non-null here, because setupTabs is called only from showContent
                // after the assignment.
                titleView.setText(pagerAdapter.getPageTitle(index));
                int horizontalPadding = ScreenUtils.dpToPx(context,5.0f);
                titleView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                titleView.setTextSize(24);
                titleView.setNormalColor(ContextCompat.getColor(ProgressDispatchActivity.this, R.color.color_cccccc));
                titleView.setSelectedColor(ContextCompat.getColor(ProgressDispatchActivity.this,R.color.color_222222));
                // An unselected title is drawn at 0.67 of its full size, which is about 16 of the
                // 24 units set above.
                titleView.setMinScale(0.67f);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });

        tabsContainer.setNavigator(commonNavigator);
        TabBinder.bind(tabsContainer, viewPager);
    }

    /**
     * The progress dialog opens on start and closes on either outcome. On success the button takes
     * the same joined state that updateJoinState(true) gives. On failure it stays unselected, so
     * another tap sends the request again.
     */
    private void addPlanBundle(final String bundleId) {
        ListenV3Api.AddPlanBundleReq addPlanBundleReq = new ListenV3Api.AddPlanBundleReq();
        addPlanBundleReq.bundleId = bundleId;
        ListenService.getInstance(this)
                .addUserPlanBundle(addPlanBundleReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override public void onSuccess(JsonElement status) {
                        dismissProgressDialog();
                        joinButton.setText(R.string.learning_extensive_course_subscribe_status);
                        joinButton.setSelected(true);
                    }
                    @Override public void onFailure(RespException e) {
                        dismissProgressDialog();
                        if (e != null) {
                            showToast(e.getMessage());
                        }
                    }
                    @Override public void onStart() {
                        showProgressDialog();
                    }
                });
    }

    /**
     * No extras are added, so onCreate reads a null bundle id and tab position 0 from an intent
     * built here.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ProgressDispatchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public void finish() {
        // Plays the top-to-bottom exit animation and no enter animation for the screen underneath.
        super.finish();
        overridePendingTransition(0, R.anim.activity_top_to_bottom_exit);
    }

    /**
     * A selected join button ignores taps, and no path here removes the bundle from the plan.
     */
    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.grammy_iv_close_page) {
            finish();
        } else if (id == R.id.join) {
            if (!joinButton.isSelected()) {
                addPlanBundle(bundleId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_dispatch);

        findViewById(R.id.grammy_iv_close_page).setOnClickListener(this);
        tabsContainer = findViewById(R.id.tabs_container);
        viewPager = findViewById(R.id.view_pager);
        indicatorContainer = findViewById(R.id.indicator_container);
        joinButton = findViewById(R.id.join);
        joinButton.setOnClickListener(this);

        Intent intent = getIntent();
        // Without an intent the activity finishes and returns before loadData, so no request is
        // made.
        if (intent != null) {
            bundleId = intent.getStringExtra("extra_bundle_id");
            tabPos = intent.getIntExtra("extra_tab_pos", 0);
            allIndex = intent.getStringExtra("extra_all_index");

            intent.getStringExtra("extra_from_page");

        } else {
            finish();
            return;
        }

        // The failure indicator's retry runs the whole load again.
        indicatorContainer.setOnHandleFailureListener(new FailureListener() {
            @Override public void onHandleFailure() {
                loadData();
            }
        });

        loadData();
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SOURCE{}

    /**
     * Carries the result of both requests from the zip function to the subscriber.
     */
    public static class DispatchData {
        public UserBundle bundle;
        public List<UserSlimTopic> topics;
    }

    /**
     * Always has two pages: page 0 is the detail of the chosen topic and page 1 is the topic list.
     * The fields are fixed when showContent creates the adapter.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private UserBundle bundle;
        private UserSlimTopic initialTopic;
        private ArrayList<UserSlimTopic> topics;
        /**
         * Indexed by page position. Its length matches the count of 2 that getCount returns.
         */
        private String[] titles = {"今日", "全部"};
        private int initialIndex;
        private String allIndex;

        TabPagerAdapter(FragmentManager fm, UserBundle bundle, UserSlimTopic initialTopic, int initialIndex, ArrayList<UserSlimTopic> topics, String allIndex) {
            super(fm);
            this.bundle = bundle;
            this.initialTopic = initialTopic;
            this.initialIndex = initialIndex;
            this.topics = topics;
            this.allIndex = allIndex;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            SpeakFragment fragment;
            switch (position) {
                case 0:
                    // Passes only the topic id together with the shared static title. A null
                    // initialTopic passes a null id.
                    fragment = GrammyTopicDetailFragment.newInstance(initialTopic == null ? null : initialTopic.id, bundleTitle, initialIndex, true);
                    break;
                case 1:
                    fragment = GrammyUserBundleTopicListFragment.newInstance(bundle, initialIndex, topics, allIndex);
                    break;
                default:
                    // Any position past 1 gets the same list fragment as position 1, although
                    // getCount never allows such a position.
                    fragment = GrammyUserBundleTopicListFragment.newInstance(bundle, initialIndex, topics, allIndex);
                    break;
            }


            return fragment;
        }

    }
}
