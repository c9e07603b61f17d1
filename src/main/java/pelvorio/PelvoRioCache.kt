/*
 * Holds one shared TpPelvoRioApi service, created from the SBClient V3 client. The two methods
 * pass their arguments straight to that service and return its Observables unchanged. getOrCreate
 * builds the holder on the first call. Every later call returns the same holder and does not use
 * its context.
 */
package pelvorio

import android.content.Context
import com.solvilix.base.http.SBClient
import com.solvilix.biz.base.tpfoundation.api.TpPelvoRioApi
import com.solvilix.biz.base.tpfoundation.api.model.VideoAnswer
import com.solvilix.biz.base.tpfoundation.api.model.VideoKeyPoints
import rx.Observable
import service.BaseApiService

class PelvoRioCache private constructor(private val api: TpPelvoRioApi) : BaseApiService() {
    companion object {
        private var instance: PelvoRioCache? = null

        @Synchronized
        fun getOrCreate(context: Context): PelvoRioCache {
            var cache = instance
            if (cache == null) {
                // The context is used only here, when no holder exists yet.
                val api = SBClient.getInstanceV3(context).client.create(
                    TpPelvoRioApi::class.java
                )
                cache = PelvoRioCache(api)
            }
            instance = cache
            return instance as PelvoRioCache
        }
    }

    fun getVideoKeyPoints(videoId: String): Observable<VideoKeyPoints> {
        return api.fetchVideoKeyPoints(videoId)
    }

    fun uploadVideoAnswer(answer: VideoAnswer): Observable<Unit> {
        return api.uploadVideoAnswer(answer)
    }
}
