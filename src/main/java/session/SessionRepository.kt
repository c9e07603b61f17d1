/*
 * Keeps one process-wide SessionRepository whose fetchSession suspends and forwards to a
 * SessionApi. That api is created from the SBClient V3 client. obtain builds the repository lazily
 * with double-checked locking. setInstance can replace it at any time, and later obtain calls
 * return the replacement.
 */
package session

import android.content.Context
import com.solvilix.base.http.SBClient
import com.solvilix.core.debug.api.Session
import com.solvilix.core.debug.api.SessionApi

/**
 * Session 数据仓库
 */
class SessionRepository private constructor(
    private val api: SessionApi,
) {
    suspend fun fetchSession(): Session {
        return api.fetchSession()
    }

    companion object {
        /**
         * Volatile makes a repository set on one thread visible to threads that read it outside
         * the lock in obtain.
         */
        @Volatile
        private var instance: SessionRepository? = null

        fun getInstance(): SessionRepository? = instance

        fun setInstance(instance: SessionRepository) {
            this.instance = instance
        }

        fun obtain(context: Context): SessionRepository {
            val instance1 = getInstance()
            if (instance1 != null) return instance1

            synchronized(this) {
                // Checking again under the lock means two threads that both passed the first check
                // build only one repository.
                val instance2 = getInstance()
                if (instance2 != null) return instance2

                val instance3 = SessionRepository(
                    api = SBClient.getInstanceV3(context).client.create(SessionApi::class.java),
                )
                setInstance(instance3)
                return instance3
            }
        }
    }
}
