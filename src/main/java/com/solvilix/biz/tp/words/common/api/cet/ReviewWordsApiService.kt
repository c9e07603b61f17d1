/*
 * Wraps a Retrofit-created ReviewWordsApi in one shared instance; fetchReviewWords passes only the
 * page, so the interface default of 10 items per page applies.
 */
package com.solvilix.biz.tp.words.common.api.cet

import android.content.Context
import com.solvilix.base.http.SBClient
import com.solvilix.biz.tp.words.common.api.cet.model.ReviewWordWrapper
import response.ResponseHelper
import rx.Observable

class ReviewWordsApiService private constructor(private val api: ReviewWordsApi) :
    ResponseHelper() {
  fun fetchReviewWords(page: Int): Observable<ReviewWordWrapper> =
    api.fetchReviewWords(page)

  companion object {
    // Synchronized so concurrent first calls create only one instance; later calls ignore their
    // context.
    @Synchronized
    fun getInstance(context: Context): ReviewWordsApiService {
      if (instance == null) {
        var api = SBClient.getInstanceV3(context)
          .client
          .create(ReviewWordsApi::class.java)
        instance = ReviewWordsApiService(api)
      }
      return instance as ReviewWordsApiService
    }

    private var instance: ReviewWordsApiService? = null
  }
}
