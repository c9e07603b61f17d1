/*
 * Maps each emitted Prompt to a PersonalizedScenariosInit, pairing it with the Cookie and scene
 * captured at construction so that later code receives all three together.
 */
package com.talvobex.speaking.biz2.moses.ps.api

class PersonalizedScenariosApiServiceInitLambdaPrompt(
    private val cookie: PersonalizedScenariosApi.Cookie, private val scene: String
) : Function1<PersonalizedScenariosApi.Prompt, PersonalizedScenariosApi.PersonalizedScenariosInit> {

    override fun invoke(prompt: PersonalizedScenariosApi.Prompt): PersonalizedScenariosApi.PersonalizedScenariosInit {
        // The scene is stored as s, and the same cookie is reused for every prompt.
        return PersonalizedScenariosApi.PersonalizedScenariosInit(
            cookie = cookie,
            prompt = prompt,
            s = scene
        )
    }
}
