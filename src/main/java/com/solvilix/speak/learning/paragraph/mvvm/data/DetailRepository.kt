package com.solvilix.speak.learning.paragraph.mvvm.data

import com.solvilix.base.android.AppContext
import com.solvilix.base.http.SBClient
import com.solvilix.speak.learning.paragraph.api.ParagraphApi

class DetailRepository {
    private val api: ParagraphApi =
        SBClient.getInstanceV3(AppContext.getContext()).client.create(ParagraphApi::class.java)

    suspend fun getParagraph(id: String): ParagraphApi.Paragraph = api.fetchParagraph(id)

    suspend fun getDictationSummary(): ParagraphApi.DictationSummary = api.fetchDictationSummary()
}
