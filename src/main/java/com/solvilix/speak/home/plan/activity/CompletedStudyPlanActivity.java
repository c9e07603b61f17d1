/*
 * Shows a paged list of the user's completed study plans and opens a plan's detail screen when a
 * card is tapped. A PagedLoader fetches each page on the IO scheduler and hands the plans to
 * buildPlanItems, which maps them to list items for the PlanViewHolderFactory adapter. When the
 * detail screen reports a deletion, the matching items are removed in place. A result carrying the
 * delete flag is then set, so this screen's caller also learns that a plan went away.
 */
package com.solvilix.speak.home.plan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.TodayAlbumTask;
import com.solvilix.speak.common.model.TodayIntensiveTask;
import com.solvilix.speak.common.model.UserStudyPlan;
import com.solvilix.speak.misc.cview.PagedLoader;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import courseui.PlanActionListener;
import courseui.PlanCompletedViewHolder;
import courseui.PlanViewHolderFactory;
import courseui.SinglePlanCompletedViewHolder;

import adapter.ListItem;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CompletedStudyPlanActivity extends ListenActivity {
    /**
     * Drives refresh and load-more for the recycler view; cancelled in onDestroy.
     */
    private PagedLoader<Page<UserStudyPlan>> pager;
    private PlanViewHolderFactory adapter;

    private static final String EXTRA_COMPLETE_PLAN_LIST = "extra_complete_plan_list";

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar);
    }

    /**
     * Returns an empty list for null or empty input, so the pager callbacks can always pass the
     * result straight to the adapter. Entries that are null or have no plan are skipped.
     * Customized plans get the single-plan item, all others the standard completed item. For
     * example, [custom, null, standard] yields two items.
     */
    private List<ListItem> buildPlanItems(List<UserStudyPlan> plans) {
        List<ListItem> listItems = new ArrayList<>();
        if (plans != null && !plans.isEmpty()) {
            for (UserStudyPlan userStudyPlan : plans) {
                if (userStudyPlan == null || userStudyPlan.plan == null) {
                    continue;
                }
                if (userStudyPlan.isCustomized) {
                    listItems.add(new SinglePlanCompletedViewHolder.SingleCompletedPlanItem(userStudyPlan));
                } else {
                    listItems.add(new PlanCompletedViewHolder.CompletedPlanItem(userStudyPlan));
                }
            }
        }
        return listItems;
    }

    /**
     * Packs the plan list into the intent as parcelables under EXTRA_COMPLETE_PLAN_LIST.
     */
    public static Intent newIntent(Context context, ArrayList<UserStudyPlan> planList) {
        Intent intent = new Intent(context, CompletedStudyPlanActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_COMPLETE_PLAN_LIST, planList);
        return intent;
    }

    /**
     * Each page request runs on the IO scheduler; the first two arguments are passed through
     * unchanged.
     */
    private Observable<Page<UserStudyPlan>> requestPage(int page) {
        return ListenService.getInstance(getActivity())
                .fetchUserStudyPlan(2, 10, page)
                .subscribeOn(Schedulers.io());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 256 is the request code both detail-opening listener callbacks use.
        if (requestCode == 256) {
            if (data == null) {
                return;
            }
            // The detail screen signals deletion through these two extras. The literal keys must
            // stay identical to its EXTRA_IS_DELETE and EXTRA_USER_PLAN_ID.
            boolean delete = data.getBooleanExtra("extra_is_delete", false);
            if (delete) {
                String planId = data.getStringExtra("extra_user_plan_id");
                List<ListItem> items = adapter.getItems();
                if (items == null || items.isEmpty()) {
                    return;
                }
                // Removing through the Iterator avoids ConcurrentModificationException. The loop
                // does not stop at the first hit, so every item of either kind whose plan id
                // matches is removed. TextUtils.equals makes a null planId match only items whose
                // id is also null.
                Iterator<ListItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    ListItem item = iterator.next();
                    if (item instanceof SinglePlanCompletedViewHolder.SingleCompletedPlanItem) {
                        SinglePlanCompletedViewHolder.SingleCompletedPlanItem temp = (SinglePlanCompletedViewHolder.SingleCompletedPlanItem) item;
                        if (TextUtils.equals(planId, temp.getUserStudyPlan().id)) {
                            iterator.remove();
                        }
                    } else if (item instanceof PlanCompletedViewHolder.CompletedPlanItem) {
                        PlanCompletedViewHolder.CompletedPlanItem temp = (PlanCompletedViewHolder.CompletedPlanItem) item;
                        if (TextUtils.equals(planId, temp.getUserStudyPlan().id)) {
                            iterator.remove();
                        }
                    }
                }
                // Removals were made on the list returned by getItems, so the adapter is told to
                // redraw the whole list afterward.
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("extra_is_delete", true);
                // Passes the deletion one level further up with result code 512 and the delete
                // flag, but without the plan id.
                setResult(512, intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_study_plan);
        LoadingRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The callbacks read the adapter field, which is assigned only below. This is fine only
        // because loading starts at the end of onCreate, after the adapter exists.
        pager = new PagedLoader<Page<UserStudyPlan>>() {
            @Override
            protected Observable<Page<UserStudyPlan>> fetchPage(int page) {
                return requestPage(page);
            }

            @Override
            protected void onMoreLoaded(Page<UserStudyPlan> data) {
                // Load-more appends to the list, while refresh below replaces all items.
                adapter.addData(buildPlanItems(data.objects));
            }

            @Override
            protected void onRefreshLoaded(Page<UserStudyPlan> data) {
                adapter.setItems(buildPlanItems(data.objects));
            }

            @Override
            protected boolean isEndPage(Page<UserStudyPlan> data) {
                // A null page or a page with no objects ends paging.
                return data == null || data.objects.isEmpty();
            }
        };
        adapter = new PlanViewHolderFactory(this);
        adapter.setListener(new PlanActionListener() {
            @Override
            public void openStudyPlanDetail(@NotNull UserStudyPlan task, int position) {
                // Both this and onStudyPlanClick use request code 256, which onActivityResult
                // checks for deletions.
                startActivityForResult(StudyPlanDetailActivity.newIntent(CompletedStudyPlanActivity.this, task), 256);
            }

            @Override
            public void onItemClick(int type) {

            }

            @Override
            public void showEmpty() {

            }

            @Override
            public void showMessage(@org.jetbrains.annotations.Nullable String objectId) {

            }

            @Override
            public void showTodayAlbum(@NotNull TodayAlbumTask task, int position) {

            }

            @Override
            public void showTodayIntensive(@NotNull TodayIntensiveTask task) {

            }

            @Override
            public void startStudyPlan(@NotNull UserStudyPlan task, int position) {

            }

            @Override
            public void showStudyPlans(@NotNull ArrayList<UserStudyPlan> list) {

            }

            @Override
            public void openRedirect(@NotNull String url) {
            }

            @Override
            public void onStudyPlanClick(@NotNull UserStudyPlan task, int position) {
                startActivityForResult(StudyPlanDetailActivity.newIntent(CompletedStudyPlanActivity.this, task), 256);
            }

            @Override
            public void onAlbumPlanClick(@NotNull UserStudyPlan task, int position) {
                // Album, intensive and card taps all take the same detail-opening path as
                // onStudyPlanClick.
                onStudyPlanClick(task, position);
            }

            @Override
            public void onIntensivePlanClick(@NotNull UserStudyPlan task, int position) {
                onStudyPlanClick(task, position);
            }

            @Override
            public void onCardClick(@NotNull UserStudyPlan task, int position) {
                onStudyPlanClick(task, position);
            }

            @Override
            public void onTaskClick(@NotNull TodayIntensiveTask task) {
            }

            @Override
            public void onDeleteClick(@NotNull UserStudyPlan task, int position) {
            }

            @Override
            public void onBuyClick(@org.jetbrains.annotations.Nullable String url) {
            }
        });
        // The pager is the recycler view's load listener, so scrolling and startLoading call into
        // its fetchPage.
        recyclerView.setListener(pager);
        recyclerView.setAdapter(adapter);
        // Loading must start last, after both the pager and the adapter are wired.
        recyclerView.startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending page request once the screen is gone.
        pager.cancel();
    }
}
