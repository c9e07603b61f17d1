/*
 * Wraps a Retrofit service on the v3 client. fetchMemoryContent returns the service's Observable
 * as it is, so the body is read straight into MemoryContent.
 */
package memory

import android.content.Context
import com.solvilix.base.http.SBClient
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * The memory aid of a passage's content, as MemoryDialog asks for it (the v3 host; answers not
 * wrapped). The path and query names are assumed: no file names them. One instance, made with the
 * first caller's context.
 */
class MemoryApi private constructor(private val api: Service) {

    /** A memory aid: its text. */
    class MemoryContent(val direction: String = "")

    interface Service {
        @GET("/memory/contents")
        fun fetchMemoryContent(@Query("para_id") paraId: String, @Query("object_type") objectType: String): Observable<MemoryContent>
    }

    companion object {
        @Volatile
        private var instance: MemoryApi? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check under the lock stops two threads from each building one.
         */
        @JvmStatic
        fun getInstance(context: Context): MemoryApi = instance ?: synchronized(this) {
            instance ?: MemoryApi(SBClient.getInstanceV3(context).client.create(Service::class.java)).also { instance = it }
        }
    }

    fun fetchMemoryContent(paraId: String, objectType: String): Observable<MemoryContent> =
        api.fetchMemoryContent(paraId, objectType)
}
