/*
 * Declares what review code needs from its host: page, namespace, audio URL lookup and error
 * reporting.
 */
package com.talvobex.speaking.biz.exam.review

import lifecycle.ActivityHost
import rx.Observable

interface ReviewEnvironment {
    fun getActivityPage(): ActivityHost

    fun getNamespace(): String

    fun requestAudioUrl(namespace: String, fileKey: String): Observable<String>

    fun reportError(msg: String)
}
