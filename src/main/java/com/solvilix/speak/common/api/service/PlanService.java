/*
 * Wraps the PlanApi client in one lazily created shared service for study plans, main goals and
 * plan levels. Most methods forward to the api unchanged. customizeUserPlan rewrites an HTTP 400
 * into an error carrying a user-facing message, and fetchGoalPlans and fetchLevelPlans each add a
 * fixed third argument. fetchPlans and fetchUserPlan unwrap the Page response into a list or a
 * single plan.
 */
package com.solvilix.speak.common.api.service;

import android.content.Context;

import com.google.gson.JsonElement;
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

import rx.functions.Func1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;

import response.ResponseHelper;

public class PlanService extends ResponseHelper {

    private static PlanService instance;

    private final PlanApi api;

    private PlanService(PlanApi api) {
        this.api = api;
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one service; the Context
     * matters only on the first call.
     */
    public static synchronized PlanService getInstance(Context context) {
        if (instance == null) {
            instance = new PlanService(SBClient.getInstanceV3(context).getClient().create(PlanApi.class));
        }
        return instance;
    }

    public Observable<UserPlan> createUserPlan(String planId) {
        // The body holds the single key plan_id mapped to planId.
        Map<String, String> body = new HashMap<>();
        body.put("plan_id", planId);
        return api.createUserPlan(body);
    }

    public Observable<UserStudyPlan> customizeUserPlan(PlanApi.CustomizePlanReq planReq) {
        return api.customizeUserPlan(planReq).onErrorResumeNext(new Func1<Throwable, Observable<? extends UserStudyPlan>>() {
            @Override
            public Observable<? extends UserStudyPlan> call(Throwable e) {
                if (!(e instanceof HttpException)) {
                    return Observable.error(e);
                }
                // Only a 400 is rewritten, into a plain Throwable whose message says at most 6
                // plans can be joined at once and that one can be removed under 今日计划 before
                // adding; callers then get only that text, not the HttpException or its status.
                // Other codes and non-HTTP errors pass through unchanged.
                if (((HttpException) e).code() == 400) {
                    return Observable.error(new Throwable("最多同时加入 6 个计划哦，\n可在「今日计划」中移除再添加~"));
                }
                return Observable.error(e);
            }
        });
    }

    public Observable<Page<StudyPlan>> fetchGoalPlans(int index, int size, String mainGoalId) {
        // Passes the fixed value 1 as the third api argument; fetchLevelPlans puts 2 in that slot.
        return api.fetchGoalPlans(index, size, 1, mainGoalId);
    }

    public Observable<Page<PlanLevel>> fetchPlanLevels(int mainGoalId) {
        return api.fetchPlanLevels(mainGoalId);
    }

    public Observable<Page<StudyPlan>> fetchLevelPlans(int index, int size, String planLevelId) {
        return api.fetchLevelPlans(index, size, 2, planLevelId);
    }

    public Observable<Page<MainGoal>> fetchMainGoals() {
        return api.fetchMainGoals();
    }

    public Observable<HomeModelPage<JsonElement>> fetchPlanSettings(int requestId) {
        return api.fetchPlanSettings(requestId);
    }

    public Observable<List<Plan>> fetchPlans() {
        return api.fetchPlans().map(new Func1<Page<Plan>, List<Plan>>() {
            @Override
            public List<Plan> call(Page<Plan> planPage) {
                // Returns the page's objects list as is; any other field of the Page is dropped.
                return planPage.objects;
            }
        });
    }


    public Observable<UserPlan> fetchUserPlan() {
        // Requests with the fixed arguments 1 and 1, then emits only the first plan of the
        // returned page, or a single null when the objects list is null or empty.
        return api.fetchUserPlan(1, 1).map(new Func1<Page<UserPlan>, UserPlan>() {
            @Override
            public UserPlan call(Page<UserPlan> page) {
                List<UserPlan> userPlans = page.objects;
                if (userPlans != null && !userPlans.isEmpty()) {
                    return page.objects.get(0);
                }
                return null;
            }
        });
    }

}
