/*
 * Lazily creates one shared repository on the V3 HTTP client and passes BayUser requests through
 * as Rx observables.
 */
package app.broadcast2

import android.content.Context
import com.solvilix.base.http.SBClient
import com.solvilix.tp.broadcast.common.api.BayUserApi
import com.solvilix.tp.broadcast.common.api.model.BayUser
import response.ResponseHelper
import rx.Observable

class BayUserRepository private constructor(private val api: BayUserApi) : ResponseHelper() {

    fun fetchBayUser(): Observable<BayUser> {
        return api.fetchBayUser()
    }

    companion object {
        private var instance: BayUserRepository? = null

        @Synchronized
        fun get(context: Context): BayUserRepository {
            // Only the first call builds the API, so later contexts are ignored; the lock stops
            // concurrent first calls from creating two instances.
            instance = instance ?: BayUserRepository(
                SBClient.getInstanceV3(context).client.create(BayUserApi::class.java)
            )
            return instance as BayUserRepository
        }
    }
}
