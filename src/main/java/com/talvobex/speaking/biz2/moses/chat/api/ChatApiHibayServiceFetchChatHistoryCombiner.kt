/*
 * Merges the history's meta and one page of messages into a single ChatHistory that keeps only the
 * page's objects. As a function object, it can be passed wherever a two-argument function of these
 * types is expected.
 */
package com.talvobex.speaking.biz2.moses.chat.api

import com.talvobex.speaking.base.model.Page

internal object ChatApiHibayServiceFetchChatHistoryCombiner :
    (ChatHibayApi.ChatHistoryMeta?, Page<ChatHibayApi.ChatHistoryMessage>) -> ChatHibayApi.ChatHistory {
    override fun invoke(
        meta: ChatHibayApi.ChatHistoryMeta?,
        page: Page<ChatHibayApi.ChatHistoryMessage>,
    ): ChatHibayApi.ChatHistory {
        // A null meta throws NullPointerException here rather than yielding a history without
        // meta.
        return ChatHibayApi.ChatHistory(meta!!, page.objects)
    }
}
