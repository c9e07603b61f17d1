/*
 * Shows the lessons of one course that have finished downloading, so they can be opened and
 * deleted, including while the device is offline. onCreate reads the course id, builds the views
 * and registers a connectivity callback; that callback toggles OfflineSystem and hides the
 * subscribe button while there is no network. loadCourse fetches the course, then its lesson tags
 * and lucky users in parallel, and folds them into a CourseBundle that bindCourse renders. Lessons
 * come from the local download store through queryLessons, either unfiltered or per selected tag
 * tab. Per-user lesson state is then fetched from the server and merged into the list adapter.
 */
package com.solvilix.speak.learning.extensive.download.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.api.service.OfflineExtensiveApiService;
import com.solvilix.speak.common.api.service.OfflineListenV3ApiService;
import com.solvilix.speak.common.model.LessonTag;
import com.solvilix.speak.common.model.LuckyUserInfo;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.SlimUserLesson;
import com.solvilix.speak.common.model.UserCourseSlim;
import com.solvilix.speak.learning.extensive.course.CourseHeaderView;
import com.solvilix.speak.learning.extensive.download.LessonDbModel;
import com.solvilix.speak.learning.extensive.download.LessonDownloadManager;
import com.solvilix.speak.learning.extensive.download.utils.OfflineSystem;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.model.ReviewOption;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.solvilix.speak.misc.image.ImageLoader;
import com.solvilix.ui.cview.tablayout.SpacingDecoration;
import com.solvilix.ui.cview.tablayout.TabLayout;
import com.solvilix.ui.cview.tablayout.TextTabAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import adapter.CachedLessonAdapter;
import tracking.EventBuilder;
import tracking.EventTracker;
import rx.functions.Func1;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import logging.Logger;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import app.listen.tracking.ListenTracker;
import network.NetworkUtils;
import util.SubscriberFormatter;

/**
 * Implements the click listener so the join button can register the activity itself; onClick acts
 * only on that button.
 */
public class ListenCourseCachedActivity extends ListenActivity implements View.OnClickListener {

    /**
     * Switches between loading, content and failure states; its failure retry reloads the course.
     */
    private IndicatorWrapper indicatorWrapper;
    private CourseHeaderView courseHeader;

    private TextView peopleNumView;
    /**
     * Filled in layout order with exactly three avatar views by initViews; bindLuckyUsers never
     * fills more slots than this list holds.
     */
    private final List<ImageView> avatarViews = new ArrayList<>();
    private ImageLoader imageLoader;
    private View joinContainer;
    private TextView joinButton;

    private View divider;
    private TabLayout tabLayout;
    private TextTabAdapter tabAdapter;

    private CachedLessonAdapter lessonAdapter;

    /**
     * Read from the intent first, then replaced by the loaded course's id in bindCourse; lesson
     * queries and deletes use the current value.
     */
    private String courseId;
    private UserCourseSlim course;
    /**
     * Null until loadCourse succeeds; item clicks and toggleSubscription return early while it is
     * null.
     */
    private CourseBundle bundle;
    /**
     * Created only once the course id is known valid, so it stays null on the early-finish path
     * and onDestroy checks it.
     */
    private LessonDownloadManager downloadManager;
    /**
     * Built in registerNetworkCallback but handed to the system only on API 24 and above, matching
     * the check in onDestroy.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Holds the most recently shown delete confirmation so onDestroy can dismiss it.
     */
    private AlertDialog deleteDialog;

    /**
     * The extra key here must match the one onCreate reads, or the activity finishes immediately.
     */
    public static Intent newIntent(Context context, String courseId) {
        Intent i = new Intent(context, ListenCourseCachedActivity.class);
        i.putExtra("extra_course_id", courseId);
        return i;
    }

    @Override
    protected void log(String message) {
        Logger.d("ExtensiveCourseLog", message);
    }

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar_base);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Identity comparison; any other view using this listener is only tracked, not handled.
        if (joinButton == v) {
            toggleSubscription();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_course_cached);
        Intent intent = getIntent();
        if (intent == null) {
            this.finish();
            return;
        }
        // Views and the network callback are set up before the id check, so even a finish on an
        // empty id leaves a registered callback for onDestroy to remove.
        this.initViews();
        this.registerNetworkCallback();
        this.courseId = intent.getStringExtra("extra_course_id");
        if (TextUtils.isEmpty(this.courseId)) {
            this.finish();
            return;
        }
        // Only reached with a non-empty id; loadCourse then drives everything else asynchronously.
        this.downloadManager = new LessonDownloadManager();
        this.loadCourse(this.courseId);
    }

    @Override
    protected void onDestroy() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // The callback is only registered on API 24 and above
        if (networkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        // Releases the header's share resources before the activity goes away.
        if (this.courseHeader != null) {
            this.courseHeader.releaseShare();
        }
        if (this.downloadManager != null) {
            this.downloadManager.close();
        }
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Offline mode is cleared only when the screen is leaving for good, not when it is merely
        // paused, for example by opening a lesson review on top.
        if(isFinishing()){
            OfflineSystem.INSTANCE.setEnabled(false);
        }
    }

    @Override
    public void statusBarModeChange() {
        getSoftBar().getStatusBar().applyMode(this.getToolbar());
    }

    private void initViews() {
        indicatorWrapper = findViewById(R.id.indicator_wrapper);
        courseHeader = new CourseHeaderView(this);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // verticalOffset is zero when expanded and grows negative as the bar collapses, so its
        // absolute value is the collapsed distance; for example -120 with a total range of 300
        // means 120 of 300.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                courseHeader.updateHeaderOffset(Math.abs(verticalOffset), appBarLayout.getTotalScrollRange());
            }
        });

        this.peopleNumView = findViewById(R.id.subscription);
        this.avatarViews.add((ImageView) findViewById(R.id.avatar_1));
        this.avatarViews.add((ImageView) findViewById(R.id.avatar_2));
        this.avatarViews.add((ImageView) findViewById(R.id.avatar_3));
        this.imageLoader = new ImageLoader(this);
        this.joinContainer = findViewById(R.id.join_container);
        this.joinButton = findViewById(R.id.join);
        this.joinButton.setOnClickListener(this);

        this.divider = findViewById(R.id.divider);
        this.tabLayout = findViewById(R.id.tab_layout);
        this.tabAdapter = new TextTabAdapter(this);
        // The dimension is converted to whole pixels for the spacing between tabs.
        this.tabLayout.addDecorationCallback(new SpacingDecoration((int) getResources().getDimension(R.dimen.margin17)));
        this.tabLayout.setAdapter(this.tabAdapter);
        // The tab callback only maps a position to a tag load through selectTag.
        this.tabLayout.addDeprecatedListener(new TabLayout.OnTabReselectListener() {
            @Override
            public void onTabReselected(TabLayout tabLayout, int pos) {
                selectTag(pos);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; bindCachedLessons supplies the query results later.
        recyclerView.setAdapter(this.lessonAdapter = new CachedLessonAdapter(this, null, true));
        this.lessonAdapter.setItemListener(new CachedLessonAdapter.Listener() {
            @Override
            public void onItemClick(int position) {
                // Ignores positions that no longer fall inside the adapter.
                if (position >= 0 && position < lessonAdapter.getItemCount()) {
                    CourseBundle cb = bundle;
                    if (cb == null) {
                        return;
                    }

                    LessonDbModel item = lessonAdapter.getItem(position);
                    // The stored lesson is converted into a review option marked with source
                    // "CACHE" before the review screen is opened.
                    ReviewOption reviewOption = new ReviewOption(Lesson.to(item));
                    reviewOption.setSource("CACHE");
                    startActivity(ExtensiveReviewActivity.newIntentWithOption(ListenCourseCachedActivity.this, reviewOption));
                }
            }

            @Override
            public void onDeleteClick(String lessonName, String lessonId) {
                // Deletion always goes through a confirmation dialog first.
                showDeleteDialog(lessonName, lessonId);
            }
        });

        indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadCourse(courseId);
            }
        });
    }

    private void registerNetworkCallback() {
        // Sets the starting state when launched without a connection; when connected, nothing
        // changes until a callback fires.
        if (!NetworkUtils.isConnected(this)) {
            OfflineSystem.INSTANCE.setEnabled(true);
            joinContainer.setVisibility(View.GONE);
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        this.networkCallback = new ConnectivityManager.NetworkCallback() {

            // These helpers are posted with runOnUiThread because connectivity callbacks are not
            // delivered on the main thread.
            private void hideContainer() {
                joinContainer.setVisibility(View.GONE);
            }

            private void showContainer() {
                joinContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAvailable(@NonNull Network network) {
                // A usable default network turns offline mode off and shows the subscribe button
                // again.
                OfflineSystem.INSTANCE.setEnabled(false);
                runOnUiThread(this::showContainer);
            }

            @Override
            public void onLost(@NonNull Network network) {
                // Losing the default network turns offline mode on and hides the subscribe button.
                OfflineSystem.INSTANCE.setEnabled(true);
                runOnUiThread(this::hideContainer);
            }
        };

        // The default-network callback exists only from API 24; on older versions only the initial
        // connectivity check applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }
    }

    @SuppressLint("DefaultLocale")
    private void bindCourse(final CourseBundle bundle) {
        // Stores the bundle and course for the click, subscribe and tag handlers, and adopts the
        // server's course id.
        this.bundle = bundle;
        this.course = bundle.course;
        this.courseId = this.course.id;

        this.courseHeader.bindCourse(this.course);

        // The formatted subscriber count is inserted into a localized sentence.
        String subscriberText = SubscriberFormatter.format(this.course.subscriberCount);
        this.peopleNumView.setText(getString(R.string.commend_people_num_desc_1, subscriberText));

        this.bindLuckyUsers();

        this.updateSubscribeButton();

        // With no tags or a single tag the tab row is hidden, and an empty tag makes queryLessons
        // load every completed lesson of the course; for example tags [A] shows no tabs and all
        // lessons.
        if (bundle.tags == null || bundle.tags.size() <= 1) {
            this.divider.setVisibility(View.GONE);
            this.tabLayout.setVisibility(View.GONE);
            this.loadLessons("");

        } else {
            // In this branch lessons are loaded only through the tab callback calling selectTag,
            // not directly from here.
            List<TextTabAdapter.TextTabItem> tabItems = new ArrayList<>();
            int selectedTagIndex = 0;
            for (int i = 0; bundle.tags != null && i < bundle.tags.size(); ++i) {
                LessonTag tag = bundle.tags.get(i);
                // Null tags get no tab item.
                if (tag != null) {
                    TextTabAdapter.TextTabItem tabItem = new TextTabAdapter.TextTabItem(tag.title);
                    tabItem.setColorRes(R.color.color_010101, R.color.color_28bea0);
                    tabItem.setTextSize(13);
                    tabItem.setTypefaces(Typeface.DEFAULT, Typeface.DEFAULT_BOLD);
                    // Preselects the tab whose title equals the first completed tag from the
                    // download store; for tags [Daily, News] with selectedTag "News" the index
                    // becomes 1, and with no match it stays 0.
                    if (TextUtils.equals(tabItem.getTitle(), this.bundle.selectedTag)) {
                        selectedTagIndex = i;
                    }
                    tabItems.add(tabItem);
                }
            }
            this.tabAdapter.setItems(tabItems);
            this.tabLayout.setCurrentItem(selectedTagIndex);

            // The page-view event is sent only when the tag tabs are shown.
            this.trackCourseView(this.course);
        }
    }

    /**
     * Uses the tab title itself as the tag filter; out-of-range positions are ignored.
     */
    private void selectTag(int position) {
        List<TextTabAdapter.TextTabItem> tabItems = ListenCourseCachedActivity.this.tabAdapter.getItems();
        if (position >= 0 && position < tabItems.size()) {
            ListenCourseCachedActivity.this.loadLessons(String.valueOf(tabItems.get(position).getTitle()));
        }
    }

    private void loadLessons(String tag) {
        ListenCourseCachedActivity.this.queryLessons(this.courseId, tag);
    }

    /**
     * Sends a delete when already subscribed and a create otherwise; the local flag flips only
     * after the server succeeds, and the collect event is tracked only when the result is
     * subscribed.
     */
    private void toggleSubscription() {
        if (this.bundle == null) {
            return;
        }
        this.showProgressDialog();
        Observable<Void> observable = this.course.hasSubscribed ?
                ExtensiveService.getInstance(this).deleteUserCourse(this.course.id) :
                ExtensiveService.getInstance(this).createUserCourse(this.course.id);

        // Runs on the IO scheduler, delivers on the main thread, and stops delivering once the
        // activity is destroyed.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(this, new SBRespHandler<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        dismissProgressDialog();
                        course.hasSubscribed = !course.hasSubscribed;
                        updateSubscribeButton();
                        if (course.hasSubscribed) {
                            trackCollectCourse(course.title);
                        }
                    }

                    @Override
                    public void onFailure(Throwable failure) {
                        dismissProgressDialog();
                        // A failure shows its message as a toast after the progress dialog closes.
                        if (failure != null) {
                            showToast(failure.getMessage());
                        }
                    }
                }));
    }


    /**
     * Requires course to be set; called from bindCourse and after each successful toggle.
     * Subscribed shows grey text with no icon, unsubscribed shows white text with a leading
     * subscribe icon.
     */
    private void updateSubscribeButton() {
        if (this.course.hasSubscribed) {
            this.joinContainer.setBackgroundResource(R.drawable.bg_extensive_course_subscribed_btn);
            this.joinButton.setTextColor(ContextCompat.getColor(this, R.color.color_8f8f8f));
            this.joinButton.setText(R.string.learning_extensive_course_subscribe_status);
            this.joinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            this.joinContainer.setBackgroundResource(R.drawable.bg_extensive_course_unsubscribe_btn);
            this.joinButton.setTextColor(Color.WHITE);
            this.joinButton.setText(R.string.learning_extensive_course_unsubscribe_status);
            this.joinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_extensive_course_subscribe, 0, 0, 0);
        }
    }


    /**
     * Loads avatars in order into at most three slots; with five users only the first three
     * appear, with two the third slot keeps whatever it showed. A null user leaves its slot
     * unchanged.
     */
    private void bindLuckyUsers() {
        List<LuckyUserInfo> users = this.bundle.luckyUsers;
        if (users == null || users.isEmpty()) {
            return;
        }

        for (int i = 0; i < users.size() && i < this.avatarViews.size(); ++i) {
            LuckyUserInfo user = users.get(i);
            if (user != null) {
                this.imageLoader.load(user.avatarUrl).into(avatarViews.get(i));
            }
        }
    }

    /**
     * Hands the live results to the adapter, then joins their ids with commas for the server
     * request; ids a, b and c become "a,b,c", and empty results send "".
     */
    private void bindCachedLessons(RealmResults<LessonDbModel> lessons) {
        lessonAdapter.setData(lessons);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lessons.size(); i++) {
            LessonDbModel item = lessons.get(i);
            if (i == lessons.size() - 1) {
                sb.append(item.id);
            } else {
                sb.append(item.id).append(",");
            }
        }
        loadSubscribedLessons(sb.toString());
    }

    private void loadSubscribedLessons(String lessonIds) {
        ExtensiveService.getInstance(this).getUserLessons(lessonIds)
                .map(new Func1<Page<SlimUserLesson>, HashMap<String, SlimUserLesson>>() {
                    @Override
                    public HashMap<String, SlimUserLesson> call(Page<SlimUserLesson> lessons) {
                        if (lessons == null || lessons.objects == null) {
                            return new HashMap<>();
                        }
                        HashMap<String, SlimUserLesson> map = new HashMap<>(lessons.objects.size());
                        for (SlimUserLesson lesson : lessons.objects) {
                            map.put(lesson.id, lesson);
                        }
                        return map;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(this, new SBRespHandler<HashMap<String, SlimUserLesson>>() {
                    @Override
                    public void onSuccess(HashMap<String, SlimUserLesson> map) {
                        lessonAdapter.setUserLessons(map);
                    }

                    // Failures are ignored, so the list still shows local lessons without per-user
                    // state.
                    @Override
                    public void onFailure(Throwable failure) {

                    }
                }));
    }

    /**
     * An empty tag queries all completed lessons of the course; any other value also filters by
     * that tag.
     */
    private void queryLessons(String courseId, String lessonTag) {
        final RealmResults<LessonDbModel> results;
        if (TextUtils.isEmpty(lessonTag)) {
            results = downloadManager.queryCompletedByCourse(courseId);
        } else {
            results = downloadManager.queryCompletedByCourseAndTag(courseId, lessonTag);
        }

        // Bind the results once, on their first change
        results.addChangeListener(new RealmChangeListener<RealmResults<LessonDbModel>>() {
            @Override
            public void onChange(@NotNull RealmResults<LessonDbModel> lessonDbModels) {
                // Removing the listener first means later changes to these results do not rebind
                // the list or repeat the server request.
                results.removeChangeListener(this);
                bindCachedLessons(results);
            }
        });
    }


    /**
     * Shows the loading state, fetches the course, then zips the tag and lucky-user requests; each
     * of those falls back to null on error so the zip still emits and the screen can render
     * without them. A null course becomes an error and ends in the failure state.
     */
    private void loadCourse(final String courseId) {
        indicatorWrapper.showLoading();

        Observable<UserCourseSlim> courseObservable = OfflineExtensiveApiService.getInstance().getUserCourse(courseId);
        courseObservable
                .flatMap(new Func1<UserCourseSlim, Observable<CourseBundle>>() {

                    @Override
                    public Observable<CourseBundle> call(UserCourseSlim course) {
                        if (course == null) {
                            // The error carries an empty message, so the failure toast has no
                            // text.
                            return Observable.error(new Throwable(""));
                        }
                        return Observable.zip(
                                OfflineExtensiveApiService.Companion.getInstance().getLessonTags(course.id)
                                        .subscribeOn(Schedulers.io())
                                        .onErrorResumeNext((throwable) -> emptyTagsOnError(throwable)),
                                fetchLuckyUsers()
                                        .subscribeOn(Schedulers.io())
                                        .onErrorResumeNext((throwable) -> emptyLuckyUsersOnError(throwable)),

                                (tags, luckUsers) -> {
                                    return buildBundle(course, tags, luckUsers);
                                }
                        );
                    }

                    // Runs on the zip's background thread; null pages become null lists in the
                    // bundle.
                    private CourseBundle buildBundle(UserCourseSlim course,
                                                     Page<LessonTag> tags,
                                                     Page<LuckyUserInfo> luckyUsers) {

                        CourseBundle bundle = new CourseBundle();
                        bundle.course = course;
                        bundle.tags = tags == null ? null : tags.objects;

                        // A short-lived manager is opened and closed within this call rather than
                        // using the activity's downloadManager, and it looks up the activity's
                        // courseId field rather than course.id.
                        LessonDownloadManager dm = new LessonDownloadManager();
                        String selectedTag = dm.getFirstCompletedTag(ListenCourseCachedActivity.this.courseId);
                        bundle.selectedTag = selectedTag;
                        dm.close();

                        bundle.luckyUsers = luckyUsers != null ? luckyUsers.objects : null;
                        return bundle;
                    }

                    // Replaces a failed tag request with a null page so the zip still completes.
                    private Observable<Page<LessonTag>> emptyTagsOnError(Throwable throwable) {
                        return Observable.just(null);
                    }

                    // Replaces a failed lucky-user request with a null page, leaving the avatars
                    // unset.
                    private Observable<Page<LuckyUserInfo>> emptyLuckyUsersOnError(Throwable throwable) {
                        return Observable.just(null);
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(this, new SBRespHandler<CourseBundle>() {
                    @Override
                    public void onSuccess(CourseBundle bundle) {
                        // The bundle is bound before the content state is shown.
                        bindCourse(bundle);
                        indicatorWrapper.showContent();
                    }

                    @Override
                    public void onFailure(Throwable failure) {
                        // The failure state offers the retry wired in initViews.
                        indicatorWrapper.showFailure();
                        if (failure != null) {
                            showToast(failure.getMessage());
                        }
                    }
                }));
    }

    private Observable<Page<LuckyUserInfo>> fetchLuckyUsers() {
        return OfflineListenV3ApiService.getInstance().fetchLuckUserList();
    }

    /**
     * The confirm button deletes the lesson and the cancel button only dismisses; the dialog is
     * kept in deleteDialog for onDestroy.
     */
    private void showDeleteDialog(String lessonName, String lessonId) {
        deleteDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.listen_local_cached_delete_dialog_message))
                .setPositiveButton(R.string.listen_local_cached_delete_dialog_positive,
                        (dialog, which) -> deleteCachedLesson(lessonName, lessonId, dialog, which))
                .setNegativeButton(R.string.listen_local_cached_delete_dialog_negative,
                        (dialog, which) -> cancelDelete(dialog, which))
                .create();
        deleteDialog.show();
    }

    @SensorsDataInstrumented
    private void deleteCachedLesson(String lessonName, String lessonId, DialogInterface dialogInterface, int which) {
        // Removes the download by the activity's current course id and the given lesson id, then
        // closes the dialog and records the click.
        downloadManager.deleteLesson(courseId, lessonId);
        dialogInterface.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface,which);
    }

    @SensorsDataInstrumented
    private static void cancelDelete(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
    }

    /**
     * Reports the course's id, title and type flags, with a fixed false in the fifth argument.
     */
    private void trackCourseView(UserCourseSlim course) {
        ListenTracker.getSharedInstance()
                .trackCoursePageViewSimple(
                        course.id,
                        course.title,
                        course.memberOnly,
                        course.isOral,
                        false,
                        course.isListen);
    }

    /**
     * Sends the collect event carrying only the course name.
     */
    private void trackCollectCourse(String courseName) {
        EventBuilder eb = EventTracker.getInstance().newEvent("ExtListen_CollectCourseFront");
        eb.put("course_name", courseName);
        eb.send();
    }

    /**
     * Carries what loadCourse gathered for bindCourse: tags and lucky users are null when their
     * requests failed, and selectedTag comes from the local store and may match no tab.
     */
    public static class CourseBundle {
        public UserCourseSlim course;
        public List<LessonTag> tags;
        public String selectedTag;
        public List<LuckyUserInfo> luckyUsers;
    }
}
