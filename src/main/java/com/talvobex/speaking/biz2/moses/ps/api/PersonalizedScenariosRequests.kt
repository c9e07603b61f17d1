/*
 * Provides the static initRequest entry point that the init lambda calls with the scene id, scene
 * and chat_uuid body, typed to return an Observable of Prompt.
 */
package com.talvobex.speaking.biz2.moses.ps.api

import android.content.Context
import rx.Observable

class PersonalizedScenariosRequests {

    companion object {
        // Always fails with a NullPointerException.
        @JvmStatic
        fun initRequest(
            requests: PersonalizedScenariosRequests,
            context: Context,
            id: String,
            scene: String,
            bodyMap: HashMap<String, Long>
        ): Observable<PersonalizedScenariosApi.Prompt> {
            throw NullPointerException()
        }
    }
}
