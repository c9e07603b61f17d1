/*
 * Retrofit interface whose suspending GET call returns the session endpoint's body as a Session.
 */
package com.solvilix.core.debug.api

import retrofit2.http.GET

interface SessionApi {
    @GET("/bayuser/session")
    suspend fun fetchSession(): Session
}
