/*
 * Chains a second request onto the init Cookie: it wraps the cookie's chatUuid in a body, passes
 * it to initRequest, and maps the resulting Prompt into a PersonalizedScenariosInit.
 */
package com.talvobex.speaking.biz2.moses.ps.api

import android.content.Context
import rx.Observable

class PersonalizedScenariosApiServiceInitLambda(
    private val requests: PersonalizedScenariosRequests,
    private val context: Context,
    private val id: String,
    private val scene: String
) : Function1<PersonalizedScenariosApi.Cookie, Observable<PersonalizedScenariosApi.PersonalizedScenariosInit>> {

    override fun invoke(cookie: PersonalizedScenariosApi.Cookie): Observable<PersonalizedScenariosApi.PersonalizedScenariosInit> {
        // A one-entry HashMap, the type initRequest requires; a chatUuid of 42 gives
        // {chat_uuid=42}.
        val body = hashMapOf("chat_uuid" to cookie.chatUuid)
        return PersonalizedScenariosRequests.initRequest(requests, context, id, scene, body).map(PersonalizedScenariosApiServiceInitLambdaPrompt(cookie, scene))
    }
}
