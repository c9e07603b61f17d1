package com.solvilix.api.distry.checkinplan;

import com.solvilix.api.distry.checkinplan.model.CampStatus;
import com.solvilix.base.http.SBResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/*
 * 打卡计划（一句话英语）
*/
public interface CheckinPlanApi {

    /**
     * 获得打卡计划（一句话英语）的任务开关状态
     *
     * @param article_id 文章 id，可能会根据文章 id 不同而有不一样的文案
     */
    @GET("distry/checkinplan/camp/assignment-status")
    Observable<SBResponse<CampStatus>> fetchCampStatus(@Query("article_id") long article_id);
}
