/*
 * Shows one extensive-listening course: a header, the subscriber count and avatars, a subscribe
 * button, a limited-free tip, an ad banner, optional tag tabs and a lesson list that pages in both
 * directions. onCreate reads the course id, lesson id and mode from the intent. loadCourse then
 * zips seven requests into a CourseData, fetches a first lesson list and picks a current lesson
 * according to the Mode. When that result arrives, the views are bound, the activity binds to
 * ExtensiveReviewService, and it may open the review screen through pendingAction. Forward pages
 * come from onRefresh and onLoadMore via nextPage; earlier pages are prepended by loadMore via
 * previousPage. After the service connects, CourseListenerStub callbacks mark lessons ended,
 * highlight the one playing, and switch tabs or reload when that lesson is not in the list.
 */
package com.solvilix.speak.learning.extensive.course;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.KtListenApi;
import com.solvilix.speak.common.api.service.KtListenApiService;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.api.service.OfflineExtensiveApiService;
import com.solvilix.speak.common.api.service.OfflineListenV3ApiService;
import com.solvilix.speak.common.model.AdvBanner;
import com.solvilix.speak.common.model.LessonTag;
import com.solvilix.speak.common.model.LuckyUserInfo;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.UserCourseSlim;
import com.solvilix.speak.common.model.UserLesson;
import com.solvilix.speak.common.model.UserLessonList;
import com.solvilix.speak.common.model.UserLessonSlim;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.learning.extensive.core.ExtensiveCore;
import com.solvilix.speak.learning.extensive.core.ExtensiveCoreWrapper;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.model.ReviewOption;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.solvilix.speak.misc.image.ImageLoader;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.ui.cview.tablayout.SpacingDecoration;
import com.solvilix.ui.cview.tablayout.TabLayout;
import com.solvilix.ui.cview.tablayout.TabSelectionHelper;
import com.trello.rxlifecycle.android.ActivityEvent;

import event.bus.BusUtils;

import app.listen.tracking.ListenTracker;

import mvp.ErrorToaster;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;

import com.solvilix.biz.common.utils.SpanBuilder;
import util.SubscriberFormatter;

import adapter.AdapterEvents;
import paging.ErrorInfo;
import paging.PageLoadListener;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;

import activities.ActivityTracker;
import prefs.PrefStore;

import tracking.EventBuilder;
import tracking.EventTracker;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ExtensiveCourseActivity extends ListenActivity implements View.OnClickListener, PageLoadListener {
    private static final String TAG = "ExtensiveCourseLog";
    /**
     * Source label given to the review option in applyAdviseMode when no lesson id came with the
     * intent; SOURCE_HOME_RESUME is used when one did.
     */
    private static final String SOURCE_HOME_RECOMMENDED = "HomeRecommended";
    private static final String SOURCE_HOME_RESUME = "HomeResume";

    private static final String EXTRA_COURSE_ID = "extra_course_id";
    private static final String EXTRA_1STEP_MODE = "extra_1step_mode";
    private static final String EXTRA_LESSON_ID = "extra_lesson_id";
    private static final String EXTRA_MODE = "extra_mode";
    /**
     * Only a prefix: the current user id is appended in onClick and updateLimitedFreeTip, so
     * closing the tip is remembered separately for each user on the device.
     */
    private static final String KEY_LIMITED_FREE_TIME_TIP_CLOSED = "key_extensive_course_limited_free_time_tip_closed_";

    private ImageView adBanner;
    private IndicatorWrapper indicatorWrapper;
    /**
     * Created in initViews rather than found in the layout. It renders the course header, follows
     * the app bar offset, and receives this activity's results and new intents, so it must exist
     * before either callback can fire.
     */
    private CourseHeaderView presenter;
    private AppBarLayout appBarLayout;
    private TextView subscriptionView;
    /**
     * Filled in order with three image views in initViews; loadAvatars shows at most this many
     * lucky users, one per view.
     */
    private final List<ImageView> avatarViews = new ArrayList<>();
    private View joinContainer;
    private TextView joinButton;
    private View divider;
    private TabLayout tabLayout;
    private LoadingRecyclerView recyclerView;

    private LinearLayout limitedFreeTipLayout;
    private TextView limitedFreeTipText;
    private ImageView limitedFreeTipClose;

    private ImageLoader imageLoader;
    private CourseTabAdapter tagAdapter;
    private LessonAdapter lessonAdapter;

    /**
     * Set by buildCourseData when no review screen is active. onNext runs it once, after
     * bindCourseData, so resumeLastLesson sees the loaded courseData, and then clears it.
     */
    @Nullable
    private Runnable pendingAction;
    private ExtensiveCoreWrapper coreWrapper;
    private String courseId;
    private UserCourseSlim course;
    private CourseData courseData;
    /**
     * Tag filter read by requestPage and fetchTagsThenLesson at call time. buildCourseData sets it
     * to the first tag's id and selectTag replaces it; the empty string means no tag filter.
     */
    private String tagId = "";
    /**
     * Id of the lesson last opened from the list; a click on a different lesson first finishes
     * every open review screen.
     */
    private String lastLessonId;
    /**
     * Created first in onCreate so onDestroy can always release it; it is added to the core only
     * once the service connects.
     */
    private CourseListenerStub listenerStub;

    @Nullable
    private String lessonId;
    /**
     * Starts from EXTRA_1STEP_MODE (default 1). In AUTO_DETECT mode resumeLastLesson overwrites it
     * from the learn status, and LabelIndexPair bus events for this course also change it.
     * applyAdviseMode reads it each time a review is opened.
     */
    @Nullable
    private int studyMode = 1;
    /**
     * Becomes true only in onCoreConnected, so onDestroy unbinds only after a connection was made.
     */
    private boolean bound = false;
    /**
     * The first onResume follows onCreate, whose loadCourse already fetches the profile, so the
     * profile is refreshed only on later resumes.
     */
    private boolean firstResume = true;
    /**
     * While true, the next fetchPage sends the positioning flag once and then clears it.
     * onLessonRendered sets it again when the playing lesson is missing from the list.
     */
    private boolean needFirstLoad = true;
    /**
     * previousPage and nextPage bound the window of pages on screen. If a refresh returns page 3,
     * previousPage becomes 2 and nextPage 4. Scrolling to the top prepends page 2, then page 1;
     * after that previousPage is 0 and loadMore stops.
     */
    private int previousPage = -1;
    private int nextPage = 1;
    /**
     * loading keeps page requests from overlapping; noMore is set when a forward page comes back
     * with no lessons and is cleared by onRefresh.
     */
    private boolean loading = false;
    private boolean noMore = false;
    /**
     * Forwards binder callbacks for ExtensiveReviewService, bound in bindCourseData, to
     * onCoreConnected and onCoreDisconnected.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            d("on service connected");
            onCoreConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            d("on service disconnected");
            onCoreDisconnected();
        }
    };

    /**
     * AUTO_DETECT unless the intent carries ONE_STEP's value; chooseLessonSource and
     * resumeLastLesson branch on it.
     */
    private Mode mode = Mode.AUTO_DETECT;
    private final CourseSubscribeHelper subscribeHelper = new CourseSubscribeHelper();

    public static Intent createIntent(Context context, String courseId) {
        return createIntentWithLesson(context, courseId, null);
    }

    /**
     * AUTO_DETECT intent: a null lessonId leaves the choice of lesson to the server's learn status
     * in fetchLessonByStatus, and recordCourseView then counts the visit as coming from discovery.
     */
    public static Intent createIntentWithLesson(Context context, String courseId, @Nullable String lessonId) {
        Intent intent = new Intent(context, ExtensiveCourseActivity.class);
        intent.putExtra(ExtensiveCourseActivity.EXTRA_COURSE_ID, courseId);
        intent.putExtra(ExtensiveCourseActivity.EXTRA_MODE, Mode.AUTO_DETECT.value);
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        return intent;
    }

    /**
     * ONE_STEP intent: step is read back as studyMode. With step 4 and no lessonId, the lesson
     * comes from the list's latest index; otherwise it is lessonId or the first preview id.
     */
    public static Intent createOneStepIntent(Context context, String courseId, int step, @Nullable String lessonId) {
        Intent intent = new Intent(context, ExtensiveCourseActivity.class);
        intent.putExtra(ExtensiveCourseActivity.EXTRA_COURSE_ID, courseId);
        intent.putExtra(ExtensiveCourseActivity.EXTRA_1STEP_MODE, step);
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        intent.putExtra(ExtensiveCourseActivity.EXTRA_MODE, Mode.ONE_STEP.value);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extensive_course);

        // The stub exists before either early finish below, so onDestroy's release calls have
        // something to act on.
        listenerStub = new CourseListenerStub(this);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // Views are looked up before the course id is checked, because onDestroy and loadCourse
        // both rely on them (loadCourse calls indicatorWrapper.showLoading at once).
        initViews();
        courseId = intent.getStringExtra(EXTRA_COURSE_ID);
        if (TextUtils.isEmpty(courseId)) {
            finish();
            return;
        }
        lessonId = intent.getStringExtra(EXTRA_LESSON_ID);
        studyMode = intent.getIntExtra(EXTRA_1STEP_MODE, 1);
        mode = modeOf(intent.getIntExtra(EXTRA_MODE, Mode.AUTO_DETECT.value));

        // Registered before loading so subscription and study-mode events posted while the course
        // loads are still received; onDestroy unregisters.
        BusUtils.register(this);
        loadCourse(courseId);
        loadAdBanner(courseId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            refreshUserProfile();
        }
        firstResume = false;
    }

    @Override
    protected void onDestroy() {
        // Teardown order: release the header's share resources, release the stub, detach it from
        // the core while the wrapper still exists, then unbind only if a connection was made.
        if (presenter != null) {
            presenter.releaseShare();
        }
        if (listenerStub != null) {
            listenerStub.release();
        }
        if (coreWrapper != null && listenerStub != null) {
            coreWrapper.removeListener(listenerStub);
            listenerStub = null;
        }
        if (bound) {
            unbindService(serviceConnection);
        }
        BusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar_base);
    }

    protected void d(String msg) {
        Logger.d(TAG, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // presenter is created in initViews, which runs in onCreate before any result can arrive.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.handleNewIntent(intent);
    }

    /**
     * Wraps the raw binder so remote errors are logged instead of thrown. Adding listenerStub here
     * is what starts the render and completion callbacks that drive highlighting.
     */
    private void onCoreConnected(IBinder service) {
        bound = true;
        coreWrapper = new ExtensiveCoreWrapper(ExtensiveCore.Stub.asInterface(service)) {
            @Override
            protected void onRemoteError(RemoteException e) {
                logError("course remote error", e);
            }
        };
        coreWrapper.addListener(listenerStub);
    }

    private void onCoreDisconnected() {
        // With the wrapper gone, refreshLessonStates finds no current lesson and clears every
        // highlight on its next run.
        coreWrapper = null;
    }

    @SuppressLint("DefaultLocale")
    private void bindCourseData(CourseData data) {
        courseId = course.id;
        courseData = data;
        presenter.bindCourse(course);
        String desc = SubscriberFormatter.format(course.subscriberCount);
        subscriptionView.setText(getString(R.string.commend_people_num_desc_1, desc));
        loadAvatars();
        updateSubscribeButton();
        updateLimitedFreeTip();

        if (data.tags != null && data.tags.size() > 1) {
            List<CourseTabAdapter.CourseTab> tabs = new ArrayList<>();
            int selectTag = 0;
            // i is the position in data.tags, and null tags are skipped.
            for (int i = 0; data.tags != null && i < data.tags.size(); i++) {
                LessonTag tag = data.tags.get(i);
                if (tag == null) {
                    continue;
                }
                CourseTabAdapter.CourseTab tab = new CourseTabAdapter.CourseTab(tag.title, tag.id);
                tab.setColors(R.color.color_010101, R.color.color_28bea0);
                tab.setTextSizeBoth(13F);
                tab.setTypefaces(Typeface.DEFAULT, Typeface.DEFAULT_BOLD);
                // The tab whose id equals latestTagId from the first lesson list becomes selected:
                // tags [A, B, C] with latest B select position 1. With no match, the first tab
                // stays selected.
                if (TextUtils.equals(tab.getTag(), courseData.latestTagId)) {
                    selectTag = i;
                }
                tabs.add(tab);
            }
            tagAdapter.setItems(tabs);
            tabLayout.setCurrentItem(selectTag);
        } else {
            divider.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            selectTag("");
        }

        recordCourseView(course, data.profile);
        // BIND_AUTO_CREATE starts the service if needed; the connection result arrives later in
        // serviceConnection.
        bindService(ExtensiveReviewService.createIntent(this), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void recordCourseView(UserCourseSlim course, UserProfile profile) {
        // No lesson id in the intent is reported as a visit from discovery rather than a resume.
        boolean fromDiscover = TextUtils.isEmpty(lessonId);
        ListenTracker.getSharedInstance().trackCoursePageView(course, profile, fromDiscover);
    }

    /**
     * The offset is zero when expanded and negative while collapsing. With offset -120 and a total
     * range of 300, the header receives 120 of 300.
     */
    private void onAppBarOffsetChanged(AppBarLayout layout, int offset) {
        int total = layout.getTotalScrollRange();
        presenter.updateHeaderOffset(Math.abs(offset), total);
    }

    private void initViews() {
        adBanner = findViewById(R.id.ad_banner);
        indicatorWrapper = findViewById(R.id.indicator_wrapper);
        presenter = new CourseHeaderView(this);
        appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(this::onAppBarOffsetChanged);
        subscriptionView = findViewById(R.id.subscription);
        avatarViews.add((ImageView) findViewById(R.id.avatar_1));
        avatarViews.add((ImageView) findViewById(R.id.avatar_2));
        avatarViews.add((ImageView) findViewById(R.id.avatar_3));
        joinContainer = findViewById(R.id.join_container);
        joinButton = findViewById(R.id.join);
        divider = findViewById(R.id.divider);
        tabLayout = findViewById(R.id.tab_layout);
        recyclerView = findViewById(R.id.recycler_view);
        joinButton.setOnClickListener(this);
        imageLoader = new ImageLoader(this);

        limitedFreeTipLayout = findViewById(R.id.ll_limited_time_free_tip);
        limitedFreeTipText = findViewById(R.id.tv_limited_time_free_tip);
        limitedFreeTipClose = findViewById(R.id.iv_limited_time_free_tip_close);

        limitedFreeTipText.setOnClickListener(this);
        limitedFreeTipClose.setOnClickListener(this);

        tagAdapter = new CourseTabAdapter(this);
        // A tab change is handed to TabSelectionHelper.dispatchReselected. The reselect callback
        // is the path that maps the position to a tag and reloads the lesson list.
        tabLayout.addDeprecatedListener(new TabLayout.OnTabReselectListener() {
            @Override
            public void onTabChanged(TabLayout tabLayout, int i, boolean b) {
                TabSelectionHelper.dispatchReselected(this, tabLayout, i, b);
            }

            @Override
            public void onTabReselected(TabLayout tabLayout, int i) {
                onTagSelected(i);
            }
        });
        tabLayout.setAdapter(tagAdapter);
        tabLayout.addDecorationCallback(new SpacingDecoration((int) getResources().getDimension(R.dimen.margin17)));

        // Pull-to-refresh is off; page loads arrive through this activity's PageLoadListener
        // methods, registered below.
        recyclerView.setRefreshEnabled(false);
        lessonAdapter = new LessonAdapter(this);
        recyclerView.setAdapter(lessonAdapter);
        lessonAdapter.setListener(new AdapterEvents.AdapterListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks before the course has loaded, or at positions outside the adapter, are
                // ignored.
                if (position < 0 || position >= lessonAdapter.getItemCount() || courseData == null) {
                    return;
                }
                LessonAdapter.LessonItem item = lessonAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                if (!TextUtils.equals(item.lesson.id, lastLessonId)) {
                    // 切换到不同的课时, 先清理已打开的评测页
                    ReviewActivityStack.getInstance().finishAll();
                }
                openReview(item.lesson);
                lastLessonId = item.lesson.id;
            }
        });
        recyclerView.setListener(this);
        recyclerView.setLayoutManager(new CourseLayoutManager(this));
        // Scrolling up to the top of the list, which cannot scroll further up, asks for the
        // preceding page; loadNextPageIfNeeded does nothing once previousPage is below 1.
        recyclerView.getView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (!recyclerView.canScrollVertically(-1)) {
                    d("cannot scroll up vertically");
                    loadNextPageIfNeeded();
                }
            }
        });
        // Retrying after a failure reloads the whole course, not just the list.
        indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadCourse(courseId);
            }
        });
    }

    /**
     * Needs courseData to be loaded. Maps a tab position to the tag at the same index in
     * courseData.tags; out-of-range positions are ignored.
     */
    private void onTagSelected(int i) {
        List<LessonTag> tags = courseData.tags;
        if (i < 0 || i >= tags.size()) {
            return;
        }
        LessonTag tag = tags.get(i);
        String tagId = String.valueOf(tag.id);
        selectTag(tagId);
    }

    private Observable<CourseData> fetchLessonForData(CourseData dataSource, UserLessonList lessonList) {
        // latestTagId comes from the first lesson list; with no list it becomes empty, so no tab
        // matches and bindCourseData keeps position 0.
        dataSource.latestTagId = lessonList == null ? "" : lessonList.latestTagId;
        // The chosen lesson is written onto the same CourseData object, which is emitted again; a
        // null lesson leaves currentLesson null.
        return chooseLessonSource(dataSource.learnStatus, lessonList, dataSource.lessonIds)
                .map(new Func1<com.solvilix.speak.learning.extensive.model.Lesson, CourseData>() {
                    @Override
                    public CourseData call(Lesson lesson) {
                        dataSource.currentLesson = lesson;
                        return dataSource;
                    }
                });
    }

    private void resumeLastLesson() {
        if (courseData == null) {
            return;
        }
        // ONE_STEP keeps the studyMode from the intent; AUTO_DETECT adopts the learn status's
        // studyMode before opening, so applyAdviseMode uses the server's value.
        if (mode == Mode.ONE_STEP) {
            if (courseData.currentLesson != null) {
                openReview(courseData.currentLesson);
            }
            return;
        }

        if (courseData.learnStatus != null) {
            studyMode = courseData.learnStatus.studyMode;
        }
        if (courseData.currentLesson != null) {
            openReview(courseData.currentLesson);
        }
    }

    private void openReview(Lesson lesson) {
        // The advise mode and source are applied before the intent is built, so they are carried
        // in the option passed to the review screen.
        ReviewOption option = ExtensiveReviewActivity.buildOption(lesson);
        applyAdviseMode(option);
        Intent intent = ExtensiveReviewActivity.newIntentWithOption(this, option);
        startActivity(intent);
    }

    private Observable<UserLessonList> fetchLessonList(String courseId, String tagId) {
        // The first list is always page 1 with the positioning flag set; only its latestTagId and
        // latestLessonIndex are used, in fetchLessonForData and fetchLessonFromList.
        return ExtensiveService.getInstance(this)
                .getUserLessonList(courseId, tagId, true, 1, 20);
    }

    private void loadCourse(String courseId) {
        // zip waits for all seven requests and fails as a whole if any fails, which leads to
        // onError and the retry view. The combiner is buildCourseData, whose result then goes
        // through fetchTagsThenLesson before reaching the main thread. bindUntilEvent drops
        // results that arrive after onDestroy.
        indicatorWrapper.showLoading();
        Observable.zip(
                ExtensiveService.getInstance(this)
                        .getUserCourse(courseId)
                        .subscribeOn(Schedulers.io()),
                OfflineExtensiveApiService.Companion.getInstance()
                        .getLessonTags(courseId)
                        .subscribeOn(Schedulers.io()),
                ExtensiveService.getInstance(this)
                        .getCoursePreviewIds(courseId)
                        .subscribeOn(Schedulers.io()),
                OfflineListenV3ApiService.getInstance()
                        .fetchLuckUserList()
                        .subscribeOn(Schedulers.io()),
                ExtensiveService.getInstance(this)
                        .getCourseLearnStatus(courseId)
                        .subscribeOn(Schedulers.io()),
                ListenService.getInstance(this)
                        .fetchUserProfile()
                        .subscribeOn(Schedulers.io()),
                KtListenApiService.getInstance()
                        .fetchOralNotice(courseId)
                        .subscribeOn(Schedulers.io()),
                (course, tags, lessonIdList, luckyUsers, learnStatus, userProfile, oralNotice) ->
                        buildCourseData(course, tags, lessonIdList, luckyUsers, learnStatus, userProfile, oralNotice)
        ).flatMap(dataSource -> fetchTagsThenLesson(courseId, dataSource))
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.main())
        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new rx.Subscriber<CourseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Shows the failure view, whose retry listener calls loadCourse again.
                indicatorWrapper.showFailure();
                if (e != null) {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(CourseData data) {
                bindCourseData(data);
                indicatorWrapper.showContent();
                // The action is copied and cleared before it runs, so it runs at most once per
                // load even if it leads to another load.
                if (pendingAction != null) {
                    Runnable action = pendingAction;
                    pendingAction = null;
                    runOnUiThread(action);
                }
            }
        });
    }

    private Observable<Lesson> chooseLessonSource(
            ExtensiveApi.CourseLearnStatus learnStatus,
            UserLessonList lessonList,
            List<String> lessonIdList) {
        // AUTO_DETECT opens the intent's lesson or the learn status's lesson. ONE_STEP with
        // studyMode 4 and no lesson id uses the list's latest lesson; any other ONE_STEP case uses
        // the intent's lesson or the first preview id. A null emission means there is no current
        // lesson.
        if (mode == Mode.AUTO_DETECT) {
            return fetchLessonByStatus(learnStatus);
        }
        if (mode == Mode.ONE_STEP) {
            if (studyMode == 4 && TextUtils.isEmpty(lessonId)) {
                return fetchLessonFromList(lessonList, lessonIdList);
            }
            return fetchFirstLesson(lessonIdList);
        }
        return Observable.just(null);
    }

    /**
     * Runs as the zip combiner on a background scheduler. It writes course and tagId onto the
     * activity before fetchTagsThenLesson reads tagId, so the first list is filtered by the first
     * tag.
     */
    private CourseData buildCourseData(
            UserCourseSlim course,
            Page<LessonTag> tags,
            List<String> lessonId,
            Page<LuckyUserInfo> luckyUsers,
            ExtensiveApi.CourseLearnStatus learnStatus,
            UserProfile userProfile, KtListenApi.OralNotice oralNotice) {
        this.course = course;
        // First tag's id, or an empty string when the tag page or its objects are null or empty.
        this.tagId = tags != null && tags.objects != null && !tags.objects.isEmpty() ? tags.objects.get(0).id : "";
        CourseData data = new CourseData();
        data.lessonIds = lessonId;
        data.learnStatus = learnStatus;
        data.profile = userProfile;
        data.tags = tags == null ? null : tags.objects;
        data.luckyUsers = luckyUsers == null ? null : luckyUsers.objects;
        data.oralNotice = oralNotice;
        // The decision is made when the data arrives: if a review screen is already active,
        // nothing is opened automatically.
        if (!ActivityTracker.isActive(ExtensiveReviewActivity.class)) {
            // 评测页未打开时, 数据加载完成后打开当前的课
            this.pendingAction = () -> resumeLastLesson();
        }
        return data;
    }

    private void selectTag(String tagId) {
        // The filter is stored before reload, so every page requested afterwards uses the new tag.
        this.tagId = tagId;
        recyclerView.reload();
    }

    private void showEmptyState() {
    }

    @Override
    public void onReload(ErrorInfo errorInfo) {
        d("onReload");
        // A reload after an error is a full refresh from page 1.
        onRefresh(errorInfo);
    }

    @Override
    public void onRefresh(ErrorInfo errorInfo) {
        d("onRefresh");
        // noMore is cleared so a fresh list can page forward again.
        loading = true;
        noMore = false;
        errorInfo.start();
        // Page 1 is requested, but the counters come from data.page in the response. If the
        // positioning flag makes the response page 3, previousPage becomes 2 and nextPage 4.
        fetchPage(1).subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.main())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<LessonPage>() {
                    @Override
                    public void onSuccess(LessonPage data) {
                        previousPage = data.page - 1;
                        nextPage = data.page + 1;
                        noMore = isPageEmpty(data);
                        errorInfo.finish();
                        refreshPage(data);
                        if (noMore) {
                            errorInfo.noMore();
                            showEmptyState();
                        }
                        loading = false;
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // Errors that isDataError404 accepts end the list quietly; any other error
                        // marks the load as failed and is shown to the user.
                        if (isDataError404(error)) {
                            errorInfo.noMore();
                            showEmptyState();
                        } else {
                            errorInfo.fail();
                            ErrorToaster.showError(error);
                        }
                        loading = false;
                    }
                });
    }

    @Override
    public void onLoadMore(ErrorInfo errorInfo) {
        d("onLoadMore");
        // A request already in flight wins; loading itself is set in the subscriber's onStart.
        if (loading) {
            return;
        }
        if (noMore) {
            errorInfo.noMore();
            showEmptyState();
            return;
        }

        errorInfo.start();
        fetchPage(nextPage).subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.main())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<LessonPage>() {
                    @Override
                    public void onSuccess(LessonPage data) {
                        // nextPage is advanced locally instead of read from the response, so each
                        // successful call moves forward one page, e.g. from 4 to 5.
                        nextPage++;
                        noMore = isPageEmpty(data);
                        errorInfo.finish();
                        appendPage(data);
                        loading = false;
                    }

                    @Override
                    public void onFailure(RespException error) {
                        loading = false;
                        if (isDataError404(error)) {
                            errorInfo.noMore();
                            showEmptyState();
                        } else {
                            errorInfo.noMore();
                            errorInfo.fail();
                            ErrorToaster.showError(error);
                        }
                    }

                    @Override
                    public void onStart() {
                        loading = true;
                    }
                });
    }

    @Override
    public void statusBarModeChange() {
        getSoftBar().getStatusBar().attach(getToolbar());
    }

    /**
     * Result of one list request: lessonIndex is the position refreshPage scrolls to, and page is
     * the page number the response reports.
     */
    public static class LessonPage {
        public int lessonIndex;
        public int page;
        public List<LessonAdapter.LessonItem> lessons;

        public LessonPage(int lessonIndex, int page, List<LessonAdapter.LessonItem> lessons) {
            this.lessonIndex = lessonIndex;
            this.page = page;
            this.lessons = lessons;
        }
    }

    private void loadNextPageIfNeeded() {
        // Only pages before the loaded window are fetched here, and only while one remains
        // (previousPage at least 1); loadMore prepends them.
        if (previousPage < 1) {
            return;
        }
        loadMore();
    }

    /**
     * 根据指定的页码加载课的列表, 首次请求时带上定位参数
     */
    private Observable<LessonPage> fetchPage(int page) {
        // needFirstLoad is used up by the first call after it is set: that request carries the
        // positioning flag, and every later one sends false until onLessonRendered sets it again.
        boolean invalid = needFirstLoad;
        if (invalid) {
            needFirstLoad = false;
        }
        return requestPage(page, invalid);
    }

    private void scrollToPageStart(LessonPage page) {
        // Scrolls to the lesson index reported by a refreshed page.
        postScrollTo(page.lessonIndex);
    }

    private void loadMore() {
        if (loading) {
            return;
        }

        // Backward paging: with previousPage 2, page 2 is fetched and prepended and previousPage
        // becomes 1. On failure previousPage is unchanged, so the next scroll to the top retries
        // the same page.
        int index = previousPage;
        if (index < 1) {
            return;
        }
        fetchPage(index).subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.main())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<LessonPage>() {
                    @Override
                    public void onSuccess(LessonPage data) {
                        previousPage--;
                        prependPage(data);
                        loading = false;
                    }

                    @Override
                    public void onFailure(RespException error) {
                        loading = false;
                    }

                    @Override
                    public void onStart() {
                        loading = true;
                    }
                });
    }


    private Observable<LessonPage> requestPage(int pageIndex, boolean fetchFirst) {
        // course.id and tagId are read when the request is built, so a tag change between requests
        // affects only later pages.
        return ExtensiveService.getInstance(this)
                .getUserLessonList(course.id, tagId, fetchFirst, pageIndex, 20)
                .map(userLessonList -> toLessonPage(pageIndex, userLessonList));
    }

    private LessonPage toLessonPage(int pageIndex, UserLessonList list) {
        List<LessonAdapter.LessonItem> lessons = new ArrayList<>();
        // Each lesson is converted with the course's cover, title and member-only flag plus the
        // VIP state at conversion time, so the items reflect the profile known when the page
        // arrived.
        if (list != null && list.objects != null && !list.objects.isEmpty()) {
            for (UserLessonSlim lesson : list.objects) {
                LessonAdapter.LessonItem item = new LessonAdapter.LessonItem();
                item.lesson = Lesson.to(lesson, course.coverUrl, course.title, course.memberOnly, isVip());
                lessons.add(item);
            }
            return new LessonPage(list.latestLessonIndex, list.page, lessons);
        }
        // An empty or null list yields no items and index 0; the page number comes from the
        // response when there is one, otherwise from the request.
        return new LessonPage(0, list != null ? list.page : pageIndex, lessons);
    }

    private void refreshPage(@NonNull LessonPage lessonPage) {
        // The list is replaced, then scrolled to the reported lesson, then highlighting is
        // recomputed against the core's current lesson.
        lessonAdapter.setItems(lessonPage.lessons);
        scrollToPageStart(lessonPage);
        refreshLessonStates();
    }

    /**
     * 将新的课程数据追加到末尾
     */
    private void appendPage(LessonPage page) {
        lessonAdapter.addItems(page.lessons);
        refreshLessonStates();
    }

    /**
     * 将新的课程数据追加到开头
     */
    private void prependPage(LessonPage page) {
        // Inserting into the adapter's own list and notifying that range keeps existing rows in
        // place instead of rebinding everything; refreshLessonStates then corrects highlights.
        lessonAdapter.getItems().addAll(0, page.lessons);
        lessonAdapter.notifyItemRangeInserted(0, page.lessons.size());
        refreshLessonStates();
    }

    private void postScrollTo(int lessonIndex) {
        // Posted so the scroll runs after the adapter change has been laid out.
        recyclerView.getView().post(() -> scrollToPosition(lessonIndex));
    }

    private void scrollToPosition(int lessonIndex) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(lessonIndex);
        }

        // 底部留出半屏高度的内边距, 让靠后的条目也能滚动到位
        View view = recyclerView.getView();
        // Bottom padding of half the list height: a list 1600 px tall gets 800 px, so items near
        // the end can still reach the scroll target.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), recyclerView.getHeight() / 2);
    }

    private Observable<Lesson> fetchLessonByStatus(ExtensiveApi.CourseLearnStatus learnStatus) {
        // The intent's lesson id wins over the server's learn status; with neither, null is
        // emitted and no lesson opens automatically.
        String lessonId = this.lessonId;
        if (TextUtils.isEmpty(lessonId) && learnStatus != null) {
            lessonId = learnStatus.id;
        }
        if (TextUtils.isEmpty(lessonId)) {
            return Observable.just(null);
        }
        return ExtensiveService.getInstance(this)
                .getUserLesson(lessonId)
                .map(lesson -> toLessonWithCourseA(lesson));
    }

    private Observable<Lesson> fetchLessonFromList(UserLessonList lessonList, List<String> lessonIdList) {
        // Needs course set by buildCourseData for the mapping below. An index past the end is
        // clamped: latestLessonIndex 12 with 10 ids picks index 9.
        if (lessonList == null || lessonIdList.isEmpty()) {
            return Observable.just(null);
        }
        int lessonIndex = lessonList.latestLessonIndex;
        if (lessonIndex >= lessonIdList.size()) {
            lessonIndex = lessonIdList.size() - 1;
        }
        String lessonId = lessonIdList.get(lessonIndex);
        return ExtensiveService.getInstance(this)
                .getUserLesson(lessonId)
                .map(lesson -> toLessonWithCourseB(lesson));
    }

    private Observable<Lesson> fetchFirstLesson(List<String> lessonIds) {
        if (lessonIds.isEmpty()) {
            return Observable.just(null);
        }
        // The intent's lesson id wins; otherwise the first preview id is used. An empty preview
        // list emits null even when a lesson id was given.
        String lessonId = this.lessonId;
        if (TextUtils.isEmpty(lessonId)) {
            lessonId = lessonIds.get(0);
        }
        return ExtensiveService.getInstance(this)
                .getUserLesson(lessonId)
                .map(lesson -> toLessonWithCourse(lesson));
    }

    private Observable<CourseData> fetchTagsThenLesson(String courseId, CourseData dataSource) {
        // Reads the tagId field, which buildCourseData has just set in the same chain, rather than
        // a parameter.
        return fetchLessonList(courseId, tagId)
                .flatMap(userLessonList -> fetchLessonForData(dataSource, userLessonList));
    }

    private Lesson toLessonWithCourse(UserLesson lesson) {
        // Combines a full UserLesson with fields of the loaded course, so course must already be
        // set.
        return Lesson.to(lesson, course.coverUrl, course.title, course.memberOnly);
    }

    private boolean isPageEmpty(LessonPage pageList) {
        // Null pages, null lesson lists and empty lists all count as empty and set noMore.
        return pageList == null || pageList.lessons == null || pageList.lessons.isEmpty();
    }

    private Lesson toLessonWithCourseA(UserLesson lesson) {
        // Used by fetchLessonByStatus; builds the Lesson from the same course fields as
        // toLessonWithCourse.
        return Lesson.to(lesson, course.coverUrl, course.title, course.memberOnly);
    }

    private Lesson toLessonWithCourseB(UserLesson lesson) {
        // Used by fetchLessonFromList; builds the Lesson from the same course fields as
        // toLessonWithCourse.
        return Lesson.to(lesson, course.coverUrl, course.title, course.memberOnly);
    }

    /**
     * Receives the review core's callbacks once added in onCoreConnected and forwards each one to
     * the activity: a finished lesson is marked ended, playback highlights the lesson, and a
     * completed render clears the highlight.
     */
    private static class CourseListenerStub extends ExtensiveListenerStubAdapter {

        private final ExtensiveCourseActivity mReference;

        public CourseListenerStub(ExtensiveCourseActivity reference) {
            super("Course");
            mReference = reference;
        }

        @Override
        protected void renderLessonCompleted(Lesson lesson) {
            ExtensiveCourseActivity reference = mReference;
            if (reference == null) {
                return;
            }
            reference.d("lesson completed");
            reference.markLessonEnded(lesson);
        }

        @Override
        public void renderPlay(Lesson lesson) {
            ExtensiveCourseActivity reference = mReference;
            if (reference == null) {
                return;
            }
            reference.d("render play");
            reference.onLessonRendered(lesson, true);
        }

        @Override
        protected void renderCompleted(Lesson lesson) {
            ExtensiveCourseActivity reference = mReference;
            if (reference == null) {
                return;
            }
            reference.d("render complete");
            reference.onLessonRendered(lesson, false);
        }
    }

    /**
     * Lessons from another course are ignored. Only the first item with the same id is marked
     * ended, and only that row is redrawn.
     */
    private void markLessonEnded(Lesson completedLesson) {
        if (courseData == null) {
            return;
        }
        if (course == null) {
            return;
        }
        if (!TextUtils.equals(course.id, completedLesson.courseId)) {
            d("course change ignore");
            return;
        }

        List<LessonAdapter.LessonItem> lessonList = lessonAdapter.getItems();
        int itemCount = lessonList.size();
        for (int i = 0; i < itemCount; i++) {
            LessonAdapter.LessonItem item = lessonList.get(i);
            if (TextUtils.equals(completedLesson.id, item.lesson.id)) {
                item.lesson.ended = true;
                lessonAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    private void onLessonRendered(Lesson lesson, boolean playing) {
        // Callbacks for lessons of another course, or arriving before the course has loaded, are
        // ignored.
        boolean courseChanged = course == null || !TextUtils.equals(course.id, lesson.courseId);
        if (courseChanged) {
            d("course changed");
            return;
        }

        int currentTabPos = this.tabLayout.getCurrentItem();
        if (currentTabPos >= 0 && currentTabPos < tagAdapter.getItemCount()) {
            // If the lesson's tag differs from the current tab and some tab has that tag, only the
            // tab is switched here; highlighting waits for a later callback.
            boolean tagChanged = !TextUtils.equals(lesson.tag, tagAdapter.getItem(currentTabPos).getTag());
            if (tagChanged) {
                for (int i = 0; i < tagAdapter.getItemCount(); i++) {
                    if (TextUtils.equals(tagAdapter.getItem(i).getTag(), lesson.tag)) {
                        d("change tag");
                        this.tabLayout.setCurrentItem(i);
                        return;
                    }
                }
            }
        }

        List<LessonAdapter.LessonItem> lessonList = this.lessonAdapter.getItems();
        int scrollTarget = -1;
        for (int i = 0; i < lessonList.size(); i++) {
            LessonAdapter.LessonItem item = lessonList.get(i);
            boolean isRendering = TextUtils.equals(lesson.id, item.lesson.id);
            if (isRendering) {
                scrollTarget = i;
            }
            // Only a playing lesson stays highlighted; a completed render clears the highlight on
            // its row. Rows are redrawn only when their state changes.
            boolean highlighted = playing && isRendering;
            if (highlighted != item.highlighted) {
                item.highlighted = highlighted;
                lessonAdapter.notifyItemChanged(i);
            }
        }

        if (scrollTarget < 0) {
            // 当前列表中没有这节课, 重新加载课的列表
            needFirstLoad = true;

            if (this.tagAdapter.getItemCount() > 0) {
                tabLayout.setCurrentItem(currentTabPos);
            } else {
                selectTag("");
            }
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(scrollTarget);
        }
    }

    private void logError(String msg, Throwable throwable) {
        // Logs with the stack trace when a throwable is given, otherwise as a plain error.
        if (throwable != null) {
            Logger.exception(TAG, msg, throwable);
        } else {
            Logger.error(TAG, msg);
        }
    }

    /**
     * The int values travel in intent extras; modeOf maps them back and turns any unknown value
     * into AUTO_DETECT.
     */
    private enum Mode {
        AUTO_DETECT(0),
        ONE_STEP(1);

        private final int value;

        Mode(int value) {
            this.value = value;
        }
    }

    private static Mode modeOf(int value) {
        for (Mode mode : Mode.values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return Mode.AUTO_DETECT;
    }

    /**
     * Turns a banner request error into a null emission, so onNext hides the banner instead of the
     * stream failing.
     */
    private static AdvBanner toEmptyBanner(Throwable throwable) {
        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The join button subscribes or unsubscribes, the tip text routes to the notice's redirect
        // URL, and the close icon hides the tip and stores the per-user closed flag so
        // updateLimitedFreeTip keeps it hidden.
        if (joinButton == v) {
            onSubscribeClick();
        } else if (limitedFreeTipText == v) {
            NativeUrlRouter.route(this, courseData.oralNotice.getRedirectUrl());
        } else if (limitedFreeTipClose == v) {
            limitedFreeTipLayout.setVisibility(View.GONE);
            PrefStore.putBoolean(this, KEY_LIMITED_FREE_TIME_TIP_CLOSED + UserUtils.getUserId(this), true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Updates studyMode when another screen posts an event for this course, so the next openReview
     * uses that mode.
     */
    public void onEventMainThread(LabelIndexPair labelIndexPair) {
        if (TextUtils.equals(labelIndexPair.label, courseId)) {
            studyMode = labelIndexPair.index;
        }
    }

    public void onEventMainThread(KeyFlagPair pair) {
        // Applied only when the flag differs, so the event this activity posts from
        // toggleSubscribe does not update the button a second time.
        if (TextUtils.equals(pair.key, courseId) && course.hasSubscribed != pair.flag) {
            course.hasSubscribed = pair.flag;
            updateSubscribeButton();
        }
    }

    private void onSubscribeClick() {
        if (courseData == null) {
            return;
        }
        // The pre-subscribe event is tracked only when the course is not yet subscribed;
        // toggleSubscribe is the callback once the helper finishes.
        if (!course.hasSubscribed) {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = tracker.event("ExtListen_CollectCourseFront");
            builder.put("course_name", course.title);
            builder.put("from", "专辑详情页");
            builder.put("course_update_status", course.getUpdateStatusStr());
            builder.track();
        }

        subscribeHelper.subscribeCourse(this, course, courseData.profile, this::toggleSubscribe);
    }

    private void trackSubscribe(String courseName) {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = tracker.event("ExtListen_CollectCourseFront");
        builder.put("course_name", courseName)
                .put("course_update_status", course.getUpdateStatusStr());
        builder.track();
    }

    private Unit toggleSubscribe(UserCourseSlim response) {
        // The local flag is flipped rather than read from the response, then broadcast so other
        // screens showing this course can follow. The null return satisfies the Kotlin Unit
        // callback type.
        course.hasSubscribed = !course.hasSubscribed;
        updateSubscribeButton();
        BusUtils.post(new KeyFlagPair(course.id, course.hasSubscribed));
        if (course.hasSubscribed) {
            trackSubscribe(course.title);
        }
        return null;
    }

    private boolean isVip() {
        // False until the course data and profile are loaded.
        return courseData != null
                && courseData.profile != null
                && courseData.profile.isVip();
    }

    private void updateLimitedFreeTip() {
        // Hidden when there is no notice, the user is VIP, or this user closed it before.
        // Otherwise the text shows the notice's deadline date followed by a call to action in an
        // accent color.
        if (courseData.oralNotice == null
                || isVip()
                || PrefStore.getBoolean(this, KEY_LIMITED_FREE_TIME_TIP_CLOSED + UserUtils.getUserId(this), false)) {
            limitedFreeTipLayout.setVisibility(View.GONE);
        } else {
            limitedFreeTipLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableStringBuilder = new SpanBuilder("本专辑原文内容限时免费至"
                    + courseData.oralNotice.getDeadlineDate() + "\n畅学APP内全部内容 ")
                    .append("立即开通会员>")
                    .color(ContextCompat.getColor(this, R.color.color_c77500_ebd6b8))
                    .build();
            limitedFreeTipText.setText(spannableStringBuilder);
        }
    }

    private void updateSubscribeButton() {
        // Subscribed courses get a grey, icon-less button; unsubscribed ones get white text with a
        // leading subscribe icon.
        if (course.hasSubscribed) {
            joinContainer.setBackgroundResource(R.drawable.bg_extensive_course_subscribed_btn);
            joinButton.setTextColor(ContextCompat.getColor(this, R.color.color_8f8f8f));
            joinButton.setText(R.string.learning_extensive_course_subscribe_status);
            joinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            joinContainer.setBackgroundResource(R.drawable.bg_extensive_course_unsubscribe_btn);
            joinButton.setTextColor(Color.WHITE);
            joinButton.setText(R.string.learning_extensive_course_unsubscribe_status);
            joinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_extensive_course_subscribe, 0, 0, 0);
        }
    }

    private void loadAvatars() {
        List<LuckyUserInfo> luckyUsers = courseData.luckyUsers;
        if (luckyUsers == null || luckyUsers.isEmpty()) {
            return;
        }
        // The i-th lucky user goes into the i-th avatar view, up to three. Null entries are
        // skipped and leave that view unchanged.
        for (int i = 0; i < luckyUsers.size() && i < avatarViews.size(); i++) {
            LuckyUserInfo userInfo = luckyUsers.get(i);
            if (userInfo == null) {
                continue;
            }
            imageLoader.load(userInfo.avatarUrl).into(avatarViews.get(i));
        }
    }

    private void loadAdBanner(String id) {
        // Errors become null through toEmptyBanner, so a failed request hides the banner like an
        // empty result. Clicking a loaded banner opens its redirect URL in a web page.
        KtListenApiService.getInstance()
                .fetchBannerCourse(7, id)
                .onErrorReturn(ExtensiveCourseActivity::toEmptyBanner)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new rx.Subscriber<AdvBanner>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        adBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(AdvBanner banner) {
                        if (banner == null) {
                            adBanner.setVisibility(View.GONE);
                            return;
                        }
                        adBanner.setVisibility(View.VISIBLE);
                        imageLoader.load(banner.getImageUrl()).into(adBanner);
                        adBanner.setOnClickListener((View v) -> openBanner(banner, v));
                    }

                    @SensorsDataInstrumented
                    private void openBanner(AdvBanner banner, View v) {
                        startActivity(new WebPageIntentBuilder(ExtensiveCourseActivity.this)
                                .setUrl(banner.getRedirectUrl())
                                .setHandler(DefaultWebViewListener.class)
                                .build());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    private void refreshLessonStates() {
        Lesson currentLesson = null;
        // A lesson counts as current only while the core is connected and neither idle nor ended.
        // Otherwise every highlight is cleared, and only rows whose state changes are redrawn.
        if (coreWrapper != null && !coreWrapper.isIdling() && !coreWrapper.isEnded()) {
            currentLesson = coreWrapper.getLesson();
        }
        // 高亮正在播放的课
        List<LessonAdapter.LessonItem> lessonList = lessonAdapter.getItems();
        if (lessonList == null || lessonList.isEmpty()) {
            return;
        }

        for (int i = 0; i < lessonList.size(); i++) {
            LessonAdapter.LessonItem item = lessonList.get(i);
            boolean prevHighlighted = item.highlighted;
            boolean isCurrentLesson = currentLesson != null && TextUtils.equals(currentLesson.id, item.lesson.id);
            item.highlighted = isCurrentLesson;
            if (prevHighlighted != item.highlighted) {
                lessonAdapter.notifyItemChanged(i);
            }
        }
    }

    private void refreshUserProfile() {
        // Runs on each resume after the first, to pick up profile changes made elsewhere. When
        // courseData exists, it refreshes the tip; if the user is now VIP, it clears the first
        // lesson's free-trial badge and every limited-free badge in place.
        ListenService.getInstance(this)
                .fetchUserProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.main())
                .subscribe(SBRespController.create(this, new com.solvilix.base.http.resp.v3.sb.SBRespHandler<UserProfile>() {
                    @Override
                    public void onSuccess(UserProfile data) {
                        if (courseData == null) {
                            return;
                        }
                        courseData.profile = data;
                        updateLimitedFreeTip();
                        if (!isVip()) {
                            return;
                        }
                        List<LessonAdapter.LessonItem> lessonItems = lessonAdapter.getItems();
                        if (lessonItems == null || lessonItems.isEmpty()) {
                            return;
                        }
                        Lesson firstLesson = lessonItems.get(0).lesson;
                        if (firstLesson.isFreeTrial) {
                            firstLesson.isFreeTrial = false;
                            lessonAdapter.notifyItemChanged(0);
                        }
                        for (int i = 0; i < lessonItems.size(); i++) {
                            if (lessonItems.get(i).lesson.isLimitedFree) {
                                lessonItems.get(i).lesson.isLimitedFree = false;
                                lessonAdapter.notifyItemChanged(i);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (error != null) {
                            showToast(error.getMessage());
                        }
                    }
                }));
    }

    private void applyAdviseMode(ReviewOption option) {
        // studyMode is mapped to the review's advise mode: 4 becomes oral, 2 becomes listen, and 3
        // becomes exercise. Any other value leaves the option's advise mode unchanged.
        if (studyMode == 4) {
            option.setAdviseMode(Lesson.ADVISE_MODE_ORAL);
        } else if (studyMode == 2) {
            option.setAdviseMode(Lesson.ADVISE_MODE_LISTEN);
        } else if (studyMode == 3) {
            option.setAdviseMode(Lesson.ADVISE_MODE_EXERCISE);
        }
        // The source depends only on whether a lesson id came with the intent.
        option.setSource(TextUtils.isEmpty(lessonId) ? SOURCE_HOME_RECOMMENDED : SOURCE_HOME_RESUME);
    }

    /**
     * Filled by buildCourseData and fetchLessonForData during loadCourse, then kept as courseData.
     * profile is replaced by refreshUserProfile.
     */
    public static class CourseData {
        public List<LessonTag> tags;
        public String latestTagId;
        public List<LuckyUserInfo> luckyUsers;
        public List<String> lessonIds;
        public Lesson currentLesson;
        public ExtensiveApi.CourseLearnStatus learnStatus;
        public UserProfile profile;
        public KtListenApi.OralNotice oralNotice;
    }
}
