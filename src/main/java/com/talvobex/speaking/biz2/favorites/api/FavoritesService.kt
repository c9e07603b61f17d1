/*
 * Provides one lazily created, process-wide wrapper over FavoritesApi whose add and delete calls
 * hand back the API's Observables unchanged.
 */
package com.talvobex.speaking.biz2.favorites.api

import android.content.Context
import com.talvobex.speaking.utils.HttpUtils

class FavoritesService private constructor(private val api: FavoritesApi) {

    companion object {

        @Volatile
        private var instance: FavoritesService? = null

        private lateinit var appContext: Context

        /**
         * Synchronized so that concurrent first calls build only one instance; on later calls the
         * context argument is ignored.
         */
        @Synchronized
        fun getInstance(context: Context): FavoritesService {
            if (instance == null) {
                appContext = context.applicationContext
                val api = HttpUtils.createApi(context, FavoritesApi::class.java)
                instance = FavoritesService(api)
            }
            // This cannot be null here, because the branch above assigned it under the same lock.
            return instance!!
        }
    }


    fun addFavoritesMessage(message: FavoritesApi.FavoritesMessageRequest) = api.addFavoritesMessage(message)

    fun deleteFavoritesMessage(messageId: String) = api.deleteFavoritesMessage(messageId)

}
