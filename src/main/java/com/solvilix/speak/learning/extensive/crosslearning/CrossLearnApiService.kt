/*
 * Exposes cross-learning requests through a lazily built, synchronized singleton. Each method
 * forwards its arguments straight to the matching CrossLearnApi call, so the returned types are
 * CrossLearnApi's own.
 */
package com.solvilix.speak.learning.extensive.crosslearning

import com.solvilix.base.android.AppContext
import com.solvilix.base.http.SBClient
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import rx.Observable

class CrossLearnApiService private constructor() {

    /**
     * Created once, with the singleton, from SBClient's V3 client and the application context.
     */
    private val api = SBClient.getInstanceV3(AppContext.getContext()).client.create(CrossLearnApi::class.java)

    fun getCrossLearningStatus() = api.fetchCrossLearningStatus()

    fun getAppletPrices(appletId: String) = api.getAppletPrices(appletId)

    fun getCrossLearnRecommendTypes() = api.getCrossLearnRecommendTypes()

    /**
     * A null vocabularyId skips the request and yields an observable that emits one null item, so
     * subscribers must accept null SynonymData.
     */
    fun getSynonyms(vocabularyId: String?): Observable<CrossLearnApi.SynonymData> = vocabularyId?.let { api.getSynonyms(it) }
        ?: Observable.just(null)

    fun getUserCrossLearningLesson(
        lessonId: String,
        wordCount: Int
    ) = api.getUserCrossLearningLesson(lessonId, wordCount)

    fun getVocabSenses(ids: String) = api.getVocabSensesFromDefaultDict(ids)

    fun requestAppletOrder(appletOrder: CrossLearnApi.AppletOrder) =
        api.requestAppletOrders(appletOrder)

    companion object {
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CrossLearnApiService()
        }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
