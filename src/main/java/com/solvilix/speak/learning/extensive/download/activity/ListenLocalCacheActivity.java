/*
 * Shows the user's locally cached courses, a count of downloads still running and, for
 * non-members, a banner about cached content. observeResults sets up three Realm queries on
 * LessonDownloadManager: the course list feeds CachedCourseAdapter once, unfinished lessons drive
 * the downloading count, and completed lessons set courseCount. updateRemindView combines
 * courseCount with the vip flag fetched on every resume, so it runs from both the profile callback
 * and the completed-lessons listener. Clicks open the downloading screen, a course's cached
 * lessons or a membership page, and onDestroy detaches the lesson listeners and closes the
 * repository.
 */
package com.solvilix.speak.learning.extensive.download.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.learning.extensive.download.CourseDbModel;
import com.solvilix.speak.learning.extensive.download.LessonDbModel;
import com.solvilix.speak.learning.extensive.download.LessonDownloadManager;
import com.trello.rxlifecycle.android.ActivityEvent;

import adapters.CachedCourseAdapter;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import app.adapter.BaseRealmAdapter;

import tracking.EventTracker;

public class ListenLocalCacheActivity extends ListenActivity implements View.OnClickListener {

    private View downloadingContainer;
    private TextView downloadingCountView;
    private TextView emptyView;
    private View remindContainer;
    private TextView cachedCountView;
    private TextView buyAgainView;
    private TextView progressView;
    private View buyContainer;
    private CachedCourseAdapter adapter;
    private LessonDownloadManager repository;
    /**
     * These results are held as fields so onDestroy can remove their listeners; courseListResults
     * detaches its own listener after its first change.
     */
    private RealmResults<LessonDbModel> downloadingResults;
    private RealmResults<LessonDbModel> courseResults;
    private RealmResults<CourseDbModel> courseListResults;
    /**
     * vip starts true, so the banner stays hidden until a successful profile fetch reports a
     * non-member; a failed fetch keeps the previous value.
     */
    private boolean vip = true;
    /**
     * Size of the completed-lessons result, updated by its listener and filled into the banner
     * strings.
     */
    private int courseCount = 0;

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar_base);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ListenLocalCacheActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_cache_list);
        downloadingContainer = findViewById(R.id.container_downloading);
        downloadingContainer.setOnClickListener(this);
        downloadingCountView = findViewById(R.id.tv_downloading_count);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final int itemPadding = (int) getResources().getDimension(R.dimen.margin10);
        // The top of row 0 and the bottom of every row get the same itemPadding, so the gap
        // between rows equals the gap at each end of the list.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = itemPadding;
                }
                outRect.bottom = itemPadding;
            }
        });
        // The repository is created before the adapter because the adapter is given it at
        // construction.
        repository = new LessonDownloadManager();
        adapter = new CachedCourseAdapter(this, null, true, repository);
        adapter.setDataChangedListener(new BaseRealmAdapter.DataChangeListener() {
            @Override
            public void onDataChanged() {
                updateEmptyState();
            }
        });
        adapter.setItemListener(new BaseRealmAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The data is null before the first load, and a position outside 0..size-1 is
                // ignored rather than used as an index.
                List<CourseDbModel> results = adapter.getData();
                if (results == null) {
                    return;
                }
                if (position < 0 || position >= results.size()) {
                    return;
                }
                CourseDbModel model = results.get(position);
                if (model == null) {
                    return;
                }
                // Opens the cached lessons of the clicked course, identified by its courseId.
                startActivity(ListenCourseCachedActivity.newIntent(ListenLocalCacheActivity.this, model.courseId));
            }
        });
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.tv_empty);

        remindContainer = findViewById(R.id.container_remind);
        cachedCountView = findViewById(R.id.tv_local_cached_count);
        buyAgainView = findViewById(R.id.tv_buy_again);
        progressView = findViewById(R.id.tv_cached_progress);
        buyContainer = findViewById(R.id.container_buy);
        buyContainer.setOnClickListener(this);
        observeResults();
        // One analytics page-view event is sent each time this screen is created.
        trackDownloadPageView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is fetched again on every resume, so a membership change is picked up when
        // the user comes back to this screen.
        loadVipStatus();
    }

    @Override
    protected void onDestroy() {
        // Listeners are detached from the two lesson results before the repository is closed.
        if (downloadingResults != null) {
            downloadingResults.removeAllChangeListeners();
        }
        if (courseResults != null) {
            courseResults.removeAllChangeListeners();
        }
        if (repository != null) {
            repository.close();
        }
        super.onDestroy();
    }

    private void loadVipStatus() {
        ListenService.getInstance(this).fetchUserProfile().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(this, new SBRespHandler<UserProfile>() {
                    @Override
                    public void onSuccess(UserProfile data) {
                        vip = data != null && data.isVip();
                        updateRemindView();
                    }
                }));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v == downloadingContainer) {
            startActivity(ListenDownloadingActivity.createIntent(this));
        } else if (v == buyContainer) {
            // The membership page is opened through the app's URL router; the query string carries
            // fixed tracking parameters.
            NativeUrlRouter.route(this, "https://web.vendor.example/app/landing/membership?utm_source=listen_app&utm_medium=App&utm_term=%E4%BC%9A%E5%91%98%E5%8A%9F%E8%83%BD-%E6%97%A0%E9%99%90%E7%BC%93%E5%AD%98&utm_content=%E5%90%AC%E5%8A%9B%E5%8F%A3%E8%AF%AD%E4%BC%9A%E5%91%98&utm_campaign=%E5%90%AC%E5%8A%9B%E5%8F%A3%E8%AF%AD%E4%BC%9A%E5%91%98&_channel_track_key=CHANNEL_TRACK_KEY");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void trackDownloadPageView() {
        EventTracker.getInstance().newEvent("Speak_Mine_Download").send();
    }

    private void observeResults() {
        courseListResults = repository.queryCoursesWithCompleted();
        courseListResults.addChangeListener(new RealmChangeListener<RealmResults<CourseDbModel>>() {
            @Override
            public void onChange(@NotNull RealmResults<CourseDbModel> element) {
                // Detaching first means only the initial results are pushed into the adapter;
                // later changes reach the empty view through the adapter's data-changed callback.
                element.removeChangeListener(this);
                adapter.setData(element);
                updateEmptyState();
            }
        });
        downloadingResults = repository.queryUnfinished();
        downloadingResults.addChangeListener(new RealmChangeListener<RealmResults<LessonDbModel>>() {
            @Override
            public void onChange(@NotNull RealmResults<LessonDbModel> element) {
                // This listener stays attached until onDestroy, so the count follows every change
                // in the unfinished set.
                updateDownloadingCount(element.size());
            }
        });

        courseResults = repository.queryCompleted();
        courseResults.addChangeListener(new RealmChangeListener<RealmResults<LessonDbModel>>() {
            @Override
            public void onChange(@NotNull RealmResults<LessonDbModel> element) {
                // The size of the completed-lessons result becomes courseCount, which then
                // refreshes the banner.
                courseCount = element.size();
                updateRemindView();
            }
        });
    }

    private void updateDownloadingCount(int count) {
        // A count of zero hides the whole downloading row instead of showing 0.
        if (count > 0) {
            downloadingCountView.setText(String.valueOf(count));
            downloadingContainer.setVisibility(View.VISIBLE);
        } else {
            downloadingContainer.setVisibility(View.GONE);
        }
    }

    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Members never see the banner. Non-members see it with courseCount filled into both the
     * progress and count strings. Above 20 the button shows the renew text, so a count of 21 gives
     * the renew text and 20 gives the buy text.
     */
    public void updateRemindView() {
        if (vip) {
            remindContainer.setVisibility(View.GONE);
        } else {
            remindContainer.setVisibility(View.VISIBLE);
            progressView.setText(getString(R.string.listen_local_cached_progress_count, courseCount));
            cachedCountView.setText(getString(R.string.listen_local_cached_course_count, courseCount));
            if (courseCount > 20) {
                buyAgainView.setText(R.string.listen_vip_renew_text_1);
            } else {
                buyAgainView.setText(R.string.listen_vip_buy_text_8);
            }
        }
    }
}
