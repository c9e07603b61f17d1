package com.solvilix.biz.tp.words.common.api.cet

import com.solvilix.biz.tp.words.common.api.cet.model.ReviewWordWrapper
import com.solvilix.biz.tp.words.common.api.cet.model.WordBrief
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * 备考 - 每日一词词汇APIService
 */
interface ReviewWordsApi {
  /**
   * 今日词汇
   */
  @GET("preparation/daily_word/today_glossary")
  fun fetchReviewWords(
      @Query("page") page: Int,
      @Query("ipp") ipp: Int = 10,
  ): Observable<ReviewWordWrapper>

  /**
   * 获得词汇词汇摘要信息
   */
  @GET("preparation/daily_word/today_glossary/brief")
  fun fetchWordsBrief(): Observable<WordBrief>
}
