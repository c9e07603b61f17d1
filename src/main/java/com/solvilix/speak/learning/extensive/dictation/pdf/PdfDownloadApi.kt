/*
 * Declares one Retrofit GET that takes the full URL per call and emits the raw response body.
 */
package com.solvilix.speak.learning.extensive.dictation.pdf

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url
import rx.Observable

interface PdfDownloadApi {
    @GET
    fun downloadPdf(@Url url: String): Observable<ResponseBody>
}
