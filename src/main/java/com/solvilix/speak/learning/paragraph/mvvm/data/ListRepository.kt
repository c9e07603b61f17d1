/*
 * Reads the list screen's data: paragraph pages filtered by learned status, and the trial balance
 * paired with the user's profile.
 */
package com.solvilix.speak.learning.paragraph.mvvm.data

import com.solvilix.base.android.AppContext
import com.solvilix.base.http.SBClient
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.learning.paragraph.api.ParagraphApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListRepository {
    private val api: ParagraphApi =
        SBClient.getInstanceV3(AppContext.getContext()).client.create(ParagraphApi::class.java)

    /**
     * @param status 0 unlearned, 1 learned
     */
    suspend fun getParagraphs(page: Int, status: Int): Page<ParagraphApi.ParagraphItem> =
        api.fetchParagraphs(page, status)

    /**
     * The trial balance with the user's profile, whose vip flag decides whether the balance applies.
     */
    suspend fun getParagraphBalance(): Pair<ParagraphApi.ParagraphBalance, UserProfile> {
        // The balance is fetched first and the profile only after it succeeds; a failure in either
        // call propagates to the caller.
        val balance = api.fetchParagraphBalance()
        val profile = withContext(Dispatchers.IO) {
            // first() blocks the IO thread for a single profile and throws if the observable ends
            // without one.
            ListenService.getInstance(AppContext.getContext()).fetchUserProfile().toBlocking().first()
        }
        return Pair(balance, profile)
    }
}
