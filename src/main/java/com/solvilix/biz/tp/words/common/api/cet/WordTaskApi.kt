package com.solvilix.biz.tp.words.common.api.cet

import com.solvilix.biz.tp.words.common.api.cet.model.WordTodayTask
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query
import rx.Observable

/**
 * 备考 - 每日一词任务
 */
interface WordTaskApi {
  /**
   * 获取备考每日单词每日单词任务详情
   */
  @GET("preparation/daily_word/today_task")
  fun fetchWordTodayTask(@Query("plan_id") planId: String): Observable<WordTodayTask>

  /**
   * 更新备考每日单词每日单词任务
   */
  @PUT("preparation/daily_word/today_task")
  fun updateWordTodayTask(
      @Query("plan_id") planId: String,
      @Body body: Map<String, Int>,
  ): Observable<WordTodayTask>
}
