package com.solvilix.speak.common.api.service;

import android.content.Context;

import com.google.renamedgson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.speak.common.api.PlanApi;
import com.solvilix.speak.common.model.HomeModelPage;
import com.solvilix.speak.common.model.MainGoal;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.Plan;
import com.solvilix.speak.common.model.PlanLevel;
import com.solvilix.speak.common.model.StudyPlan;
import com.solvilix.speak.common.model.UserPlan;
import com.solvilix.speak.common.model.UserStudyPlan;

import functions.RxFunc1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;

import rx.c_2;

import base.BaseApiService;

/**
 * Plan API wrapper: a lazy singleton whose methods mostly pass straight through to PlanApi.
 */
public class PlanService extends BaseApiService {

    private static PlanService instance;

    private final PlanApi api;

    private PlanService(PlanApi api) {
        this.api = api;
    }

    /**
     * The whole method is synchronized, so every call takes the class lock, even after the
     * instance exists.
     */
    public static synchronized PlanService getInstance(Context context) {
        if (instance == null) {
            instance = new PlanService(SBClient.getInstanceV3(context).getClient().create(PlanApi.class));
        }
        return instance;
    }

    public c_2<UserPlan> createUserPlan(String planId) {
        Map<String, String> body = new HashMap<>();
        body.put("plan_id", planId);
        return api.createUserPlan(body);
    }

    public c_2<UserStudyPlan> customizeUserPlan(PlanApi.CustomizePlanReq planReq) {
        return api.customizeUserPlan(planReq).L(new RxFunc1<Throwable, c_2<? extends UserStudyPlan>>() {
            @Override
            public c_2<? extends UserStudyPlan> call(Throwable e) {
                // Non-HTTP errors are rethrown unchanged.
                if (!(e instanceof HttpException)) {
                    return c_2.q(e);
                }
                // Any HTTP 400 is shown as the "at most 6 plans at once" message, whatever the
                // server actually returned in the body; the original HttpException is dropped.
                if (((HttpException) e).code() == 400) {
                    return c_2.q(new Throwable("最多同时加入 6 个计划哦，\n可在「今日计划」中移除再添加~"));
                }
                return c_2.q(e);
            }
        });
    }

    public c_2<Page<StudyPlan>> fetchGoalPlans(int index, int size, String mainGoalId) {
        // The constant 1 passed here versus 2 in fetchLevelPlans tells the api which of the two
        // listings is being requested.
        return api.fetchGoalPlans(index, size, 1, mainGoalId);
    }

    public c_2<Page<PlanLevel>> fetchPlanLevels(int mainGoalId) {
        return api.fetchPlanLevels(mainGoalId);
    }

    public c_2<Page<StudyPlan>> fetchLevelPlans(int index, int size, String planLevelId) {
        return api.fetchLevelPlans(index, size, 2, planLevelId);
    }

    public c_2<Page<MainGoal>> fetchMainGoals() {
        return api.fetchMainGoals();
    }

    public c_2<HomeModelPage<JsonElement>> fetchPlanSettings(int requestId) {
        return api.fetchPlanSettings(requestId);
    }

    public c_2<List<Plan>> fetchPlans() {
        return api.fetchPlans().D(new RxFunc1<Page<Plan>, List<Plan>>() {
            @Override
            public List<Plan> call(Page<Plan> planPage) {
                return planPage.objects;
            }
        });
    }


    public c_2<UserPlan> fetchUserPlan() {
        // Asks the api with arguments (1, 1) and keeps only the first entry.
        return api.fetchUserPlan(1, 1).D(new RxFunc1<Page<UserPlan>, UserPlan>() {
            @Override
            public UserPlan call(Page<UserPlan> page) {
                List<UserPlan> userPlans = page.objects;
                // An empty or null list results in a null item being emitted, not an error.
                if (userPlans != null && !userPlans.isEmpty()) {
                    return page.objects.get(0);
                }
                return null;
            }
        });
    }

}
