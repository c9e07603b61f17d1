/*
 * Hands out one lazily built NorsaZoRepository per process, whose single call forwards a plan id
 * to the NorsaZoApi service and returns its Observable.
 */
package app.norsazo

import android.content.Context
import com.solvilix.base.http.SBClient
import com.solvilix.biz.tp.words.common.api.pg.NorsaZoApi
import com.solvilix.biz.tp.words.common.api.pg.model.NorsaZo
import response.ResponseHelper
import rx.Observable

class NorsaZoRepository private constructor(private val api: NorsaZoApi) :
    ResponseHelper() {

    fun fetchNorsaZo(planId: String): Observable<NorsaZo> = api.fetchNorsaZo(planId)

    companion object Factory {

        private var instance: NorsaZoRepository? = null

        // Synchronized so that concurrent first calls build the API only once; the context is used
        // only on that first call.
        @Synchronized
        fun getInstance(context: Context): NorsaZoRepository {
            return instance ?: run {
                val api = SBClient.getInstanceV3(context)
                    .client
                    .create(NorsaZoApi::class.java)
                NorsaZoRepository(api).apply { instance = this }
            }
        }
    }
}
