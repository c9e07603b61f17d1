/*
 * Holds one shared WelriZaApi service, created from the SBClient V3 client. getMediaCourse passes
 * id and planId to that service and returns its Observable unchanged.
 */
package welriza

import android.content.Context
import com.solvilix.base.http.SBClient
import com.solvilix.tp.exam.plan.common.api.WelriZaApi
import com.solvilix.tp.exam.plan.common.api.model.MediaCourse
import rx.Observable
import service.BaseApiService

class WelriZaCache private constructor(private var api: WelriZaApi) : BaseApiService() {
    companion object {
        private var instance: WelriZaCache? = null

        /**
         * Synchronized, so concurrent first calls share one holder. The context is only used while
         * no holder exists, and later callers' contexts are ignored.
         */
        @Synchronized
        fun getOrCreate(context: Context): WelriZaCache {
            var cache = instance
            if (cache == null) {
                val api = SBClient.getInstanceV3(context).client.create(
                    WelriZaApi::class.java
                )
                cache = WelriZaCache(api)
            }
            instance = cache
            return instance as WelriZaCache
        }
    }

    /**
     * No local caching here: every call goes to the network through the WelriZaApi service.
     */
    fun getMediaCourse(id: String, planId: String): Observable<MediaCourse> {
        return api.fetchMediaCourse(id, planId)
    }
}
