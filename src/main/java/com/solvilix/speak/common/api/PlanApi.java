/*
 * Declares Retrofit endpoints for listening plans: plan settings, goals and levels, plan listings,
 * and creating or customizing a user's plan, each returning an rx Observable of the parsed reply.
 * fetchMainGoals and fetchPlanLevels supply the ids that fetchGoalPlans and fetchLevelPlans then
 * filter by, both against the same /listenplan/plans path.
 */
package com.solvilix.speak.common.api;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.solvilix.speak.common.model.HomeModelPage;
import com.solvilix.speak.common.model.MainGoal;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.Plan;
import com.solvilix.speak.common.model.PlanLevel;
import com.solvilix.speak.common.model.StudyPlan;
import com.solvilix.speak.common.model.UserPlan;
import com.solvilix.speak.common.model.UserStudyPlan;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 听力计划相关api
 */
public interface PlanApi {

    /**
     * 专区播放页面获取学习计划相关信息
     */
    @GET("/listenplan/settings/content")
    Observable<HomeModelPage<JsonElement>> fetchPlanSettings(@Query("position") int num);

    /**
     * Lists plans from /listening/plans, a separate resource from the /listenplan/plans lookups
     * below.
     */
    @GET("/listening/plans")
    Observable<Page<Plan>> fetchPlans();

    /**
     * 创建听力计划
     */
    @POST("/listening/user_plans")
    Observable<UserPlan> createUserPlan(@Body Map<String, String> resource);

    /**
     * Paged by page and ipp; returns the plans created through createUserPlan under the same
     * /listening/user_plans path.
     */
    @GET("/listening/user_plans")
    Observable<Page<UserPlan>> fetchUserPlan(@Query("page") int page, @Query("ipp") int pageSize);

    /**
     * 获取创建计划时选择的学习目标
     */
    @GET("/listenplan/goals")
    Observable<Page<MainGoal>> fetchMainGoals();

    /**
     * 获取创建计划时选择的学习难度
     */
    @GET("/listenplan/levels")
    Observable<Page<PlanLevel>> fetchPlanLevels(@Query("type") int type);

    /**
     * 根据学习目标获取相关计划
     */
    @GET("/listenplan/plans")
    Observable<Page<StudyPlan>> fetchGoalPlans(@Query("ipp") int ipp, @Query("page") int page, @Query("type") int type, @Query("main_goal_id") String mainGoalId);

    /**
     * 根据难度获取相关计划
     */
    @GET("/listenplan/plans")
    Observable<Page<StudyPlan>> fetchLevelPlans(@Query("ipp") int ipp, @Query("page") int page, @Query("type") int type, @Query("level_id") String levelId);

    /**
     * 自定义创建学习计划
     */
    @POST("/listenplan/user/plans/customized")
    Observable<UserStudyPlan> customizeUserPlan(@Body CustomizePlanReq body);

    /**
     * Body for customizeUserPlan: resourceType is RES_TYPE_ALBUM (1) or RES_TYPE_INTENSIVE (2),
     * and resourceId names the resource of that type.
     */
    @Keep
    class CustomizePlanReq {
        public static final int RES_TYPE_ALBUM = 1;
        public static final int RES_TYPE_INTENSIVE = 2;
        public int resourceType;
        public String resourceId;
    }


}
