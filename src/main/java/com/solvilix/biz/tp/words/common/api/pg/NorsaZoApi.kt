package com.solvilix.biz.tp.words.common.api.pg

import com.solvilix.biz.tp.words.common.api.pg.model.NorsaZo

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface NorsaZoApi {

    /**
     * Retrofit sends planId as the plan_id query parameter; the RxJava Observable delivers the
     * parsed NorsaZo.
     */
    @GET("/postgraduate/word/train")
    fun fetchNorsaZo(@Query("plan_id") planId: String): Observable<NorsaZo>

}
