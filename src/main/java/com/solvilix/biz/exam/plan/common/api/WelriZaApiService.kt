/*
 * Gives the exam plan's screens one shared entry to the WelriZaApi Retrofit interface. getInstance
 * builds it on first use from the v3 SBClient; each method forwards its arguments to the matching
 * WelriZaApi call and returns that observable unchanged, so no thread choice or error mapping
 * happens here and callers subscribe on the schedulers they need.
 */
package com.solvilix.biz.exam.plan.common.api

import android.content.Context
import com.solvilix.base.http.SBClient
import com.solvilix.biz.exam.plan.common.api.model.CampEntrance
import com.solvilix.biz.exam.plan.common.api.model.CampUserPlan
import com.solvilix.biz.exam.plan.common.api.model.LectureSheetWrapper
import com.solvilix.biz.exam.plan.common.api.model.ListenSection
import com.solvilix.biz.exam.plan.common.api.model.MediaCourse
import com.solvilix.biz.exam.plan.common.api.model.PaperListWrapper
import com.solvilix.biz.exam.plan.common.api.model.PaperSectionWrapper
import com.solvilix.biz.exam.plan.common.api.model.PaperSets
import com.solvilix.biz.exam.plan.common.api.model.VideoCourseListWrapper
import com.solvilix.biz.exam.plan.common.api.model.VideoMetaData
import com.google.gson.JsonElement
import com.solvilix.biz.exam.plan.common.helper.TraceLogMessage
import rx.Observable

/**
 * The exam plan's requests as its screens name them, on [WelriZaApi] (the v3 host, answers not
 * wrapped). One instance, made with the first caller's context.
 */
class WelriZaApiService private constructor(private val api: WelriZaApi) {

    companion object {
        @Volatile
        private var instance: WelriZaApiService? = null

        @JvmStatic
        fun getInstance(context: Context): WelriZaApiService = instance ?: synchronized(this) {
            instance ?: WelriZaApiService(SBClient.getInstanceV3(context).client.create(WelriZaApi::class.java)).also { instance = it }
        }
    }

    /**
     * Names here differ from the interface's, so trace a request by the WelriZaApi method it
     * forwards to.
     */
    fun paperSets(planId: String): Observable<PaperSets> = api.fetchCetPaperSets(planId)

    fun fetchPaperListWrapper(paperSetsId: String): Observable<PaperListWrapper> = api.fetchCetPaperListWrapper(paperSetsId)

    fun fetchPaperSectionWrapper(paperId: String): Observable<PaperSectionWrapper> = api.fetchPaperSectionWrapper(paperId)

    fun getListeningSection(sectionId: String): Observable<ListenSection> = api.fetchListeningSection(sectionId)

    fun fetchVideoCourses(level: Int): Observable<VideoCourseListWrapper> = api.fetchVideoCourses(level)

    fun fetchVideoDetail(id: String): Observable<VideoMetaData> = api.fetchVideoMetaData(id)

    fun fetchLectureSheets(planId: String): Observable<LectureSheetWrapper> = api.fetchLectureSheet(planId)

    fun fetchEntranceInfo(): Observable<CampEntrance> = api.fetchEntranceInfo()

    /**
     * The answer is raw JSON with no model; the camp log helper sends through this without reading
     * it.
     */
    fun uploadTraceLog(message: TraceLogMessage): Observable<JsonElement> = api.uploadTraceLog(message)

    fun fetchCampUserPlan(planId: String): Observable<CampUserPlan> = api.fetchCampUserPlan(planId)

    fun fetchMediaCourse(id: String): Observable<MediaCourse> = api.fetchMediaCourse(id)

    /**
     * The course video model passes a one-entry map here, for example process to 95 seconds.
     */
    fun updateCourseStatus(id: String, body: Map<String, Long>): Observable<JsonElement> = api.updateCourseStatus(id, body)
}
