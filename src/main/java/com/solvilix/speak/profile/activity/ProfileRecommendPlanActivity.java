/*
 * Shows recommended study plans, with an optional banner and one of three layout groups picked by
 * an experiment. Plans and banner load independently at creation. Plans fill a list adapter, a
 * failed plan load can be retried from the failure view, and a failed banner is hidden. Clicks
 * route home, to a fixed plans page, to the banner target or to a plan's own link, each with an
 * analytics event. A scroll listener reports each list position's plan the first time it is fully
 * in view.
 */
package com.solvilix.speak.profile.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listen.tracking.ListenTracker;
import experiment.LayoutExperiment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.KtListenApiService;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.AdvBanner;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.StudyPlan;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.databinding.ActivityProfileRecommendPlanBinding;
import com.solvilix.speak.misc.image.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import adapter.AdapterEvents;
import courseui.StudyPlanAdapter;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ProfileRecommendPlanActivity extends ListenActivity implements View.OnClickListener {
    private StudyPlanAdapter planAdapter;
    private ActivityProfileRecommendPlanBinding binding;
    private ImageLoader imageLoader;
    /**
     * Null until the banner request succeeds, so a banner click before then shows an error toast.
     */
    private AdvBanner banner;
    /**
     * Positions already reported as exposed. The set is keyed by list position, not plan id, so
     * each position reports once for the life of the activity.
     */
    private Set<Integer> exposedPositions = new HashSet<>();

    private void loadStudyPlans() {
        ListenService.getInstance(this).fetchListenPlanRecommend(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<Page<StudyPlan>>() {
                    @Override
                    public void onSuccess(Page<StudyPlan> response) {
                        binding.indicatorWrapper.showContent();
                        // A null response and a page with null objects both hand null items to the
                        // adapter.
                        List<StudyPlan> plans = response == null ? null : response.objects;
                        planAdapter.setItems(plans);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        binding.indicatorWrapper.showFailure();
                        if (error != null) {
                            showToast(error.getMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        binding.indicatorWrapper.showLoading();
                    }
                });
    }

    private void loadBanner() {
        KtListenApiService.getInstance()
                .fetchBanner(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<AdvBanner>() {
                    @Override
                    public void onSuccess(AdvBanner response) {
                        // The banner is kept for the click handler, and the image loader is
                        // created on first use.
                        banner = response;
                        if (imageLoader == null) {
                            imageLoader = new ImageLoader(ProfileRecommendPlanActivity.this);
                        }
                        binding.ivBanner.setVisibility(View.VISIBLE);
                        imageLoader.load(response.getImageUrl()).into(binding.ivBanner);
                        ListenTracker.getSharedInstance().trackBannerShown(banner.getTitle());
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // onStart does nothing, so the banner keeps its layout visibility while
                        // loading and is hidden only on failure.
                        binding.ivBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    private void updateGroupVisibility() {
        // Checks A, B, then C and the first match wins, showing one group and hiding the other
        // two; if none matches, layout defaults stay.
        if (LayoutExperiment.INSTANCE.isVariantA(this)) {
            binding.groupA.setVisibility(View.VISIBLE);
            binding.goHomeMore.setVisibility(View.INVISIBLE);
            binding.groupC.setVisibility(View.INVISIBLE);
        } else if (LayoutExperiment.INSTANCE.isVariantB(this)) {
            binding.groupA.setVisibility(View.INVISIBLE);
            binding.goHomeMore.setVisibility(View.VISIBLE);
            binding.groupC.setVisibility(View.INVISIBLE);
        } else if (LayoutExperiment.INSTANCE.isVariantC(this)) {
            binding.groupA.setVisibility(View.INVISIBLE);
            binding.goHomeMore.setVisibility(View.INVISIBLE);
            binding.groupC.setVisibility(View.VISIBLE);
        }
    }

    //region Event Handler
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // All four home buttons go home and close the activity; only the close button sends a
        // different event.
        if (view == binding.close || view == binding.home || view == binding.goHome || view == binding.goHomeMore) {
            home();
            if (view == binding.close) {
                ListenTracker.getSharedInstance().trackCloseClicked();
            } else {
                ListenTracker.getSharedInstance().trackGoHomeClicked();
            }
            finish();
        } else if (view == binding.more || view == binding.morePlan) {
            NativeUrlRouter.route(this, "https://short.example/t/zxa");
            ListenTracker.getSharedInstance().trackMorePlanClicked();
        } else if (view == binding.ivBanner) {
            // The banner can be tapped before its data arrives, and that case shows a toast
            // instead of routing.
            if (banner != null) {
                NativeUrlRouter.route(this, banner.getRedirectUrl());
                ListenTracker.getSharedInstance().trackBannerClicked(banner.getTitle());
            } else {
                showToast(R.string.common_error_message);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProfileRecommendPlanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Variant visibility is set once, before listeners are attached and before any data loads.
        updateGroupVisibility();

        binding.close.setOnClickListener(this);
        binding.home.setOnClickListener(this);
        binding.more.setOnClickListener(this);
        binding.goHomeMore.setOnClickListener(this);
        binding.morePlan.setOnClickListener(this);
        binding.goHome.setOnClickListener(this);
        binding.ivBanner.setOnClickListener(this);

        planAdapter = new StudyPlanAdapter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Only the first item gets a top margin, while every item gets a bottom margin.
                // The list thus has one margin4 above the first item, between items and after the
                // last.
                if (params.getViewLayoutPosition() == 0) {
                    outRect.top = (int) getResources().getDimension(R.dimen.margin4);
                }
                outRect.bottom = (int) getResources().getDimension(R.dimen.margin4);
            }

            @Override
            public void getItemOffsets(@NonNull @NotNull Rect outRect, int itemPosition, @NonNull @NotNull RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
            }
        });
        planAdapter.setListener(new AdapterEvents.AdapterListener() {
            @Override
            public void onItemClick(int realPosition) {
                // The guards skip clicks on a null list, an out-of-range position or a null item
                // before the plan is tracked and routed.
                List<StudyPlan> plans = planAdapter.getItems();
                if (plans == null) {
                    return;
                }
                if (realPosition < 0 || realPosition >= plans.size()) {
                    return;
                }
                StudyPlan plan = plans.get(realPosition);
                if (plan == null) {
                    return;
                }
                ListenTracker.getSharedInstance()
                        .trackPlanClicked(plan.id, plan.title, plan.level, plan.subGoals.toString(), plan.duration, plan.type);
                NativeUrlRouter.route(ProfileRecommendPlanActivity.this, plan.redirectUrl);

            }
        });
        binding.recyclerView.setAdapter(planAdapter);

        // A retry repeats only the plans request; the banner is not reloaded.
        binding.indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadStudyPlans();
            }
        });

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView also calls onScrolled with zero deltas when a layout changes the
                // visible range, so plans on screen at first load are reported without any
                // scrolling.
                if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                    // The range starts at the first partly visible item but ends at the last
                    // completely visible one. An item counts as exposed only after its bottom edge
                    // has scrolled fully in. Both methods return -1 when there are no items, so
                    // the loop starts at 0 and then does not run.
                    int lastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    for (int i = Math.max(firstVisible, 0); i <= lastVisible; i++) {
                        // onScrolled fires many times during one fling, and this check keeps each
                        // position to a single exposure event.
                        if (exposedPositions.contains(i)) {
                            continue;
                        }
                        StudyPlan plan = planAdapter.getItem(i);
                        ListenTracker.getSharedInstance()
                                .trackPlanExposed(plan.id, plan.title, plan.level, plan.subGoals.toString(), plan.duration, plan.type);
                        exposedPositions.add(i);
                    }
                }
            }
        });

        // Banner and plans requests run at the same time, and the page-shown event is sent without
        // waiting for either.
        loadBanner();
        loadStudyPlans();
        ListenTracker.getSharedInstance().trackPageShown();
    }
}
