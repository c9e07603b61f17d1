/*
 * Keeps one shared repository, built on first use from the V3 HTTP client, that exposes the
 * sensitive-word fetch as an Rx observable.
 */
package app.broadcast2

import android.content.Context
import com.solvilix.base.http.SBClient
import com.solvilix.tp.broadcast.common.api.BroadcastApi
import com.solvilix.tp.broadcast.common.api.model.SensitiveWords
import response.ResponseHelper
import rx.Observable

class SensitiveWordsRepository private constructor(
    private val api: BroadcastApi
) : ResponseHelper() {

    /**
     * Returns the API's observable unchanged; this class caches no result.
     */
    fun fetchSensitiveWords(): Observable<SensitiveWords> {
        return api.fetchSensitiveWords()
    }

    companion object {
        private var instance: SensitiveWordsRepository? = null

        @Synchronized
        fun get(context: Context): SensitiveWordsRepository {
            // Later calls reuse this first instance whatever context they pass.
            instance = instance ?: SensitiveWordsRepository(
                api = SBClient.getInstanceV3(context).client
                    .create(BroadcastApi::class.java)
            )
            return instance as SensitiveWordsRepository
        }
    }

}
