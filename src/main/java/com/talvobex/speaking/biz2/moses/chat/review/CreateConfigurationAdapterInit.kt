/*
 * Builds the opening list items for a chat review session, adds them to the adapter in one batch,
 * then signals completion. The scene prompt always comes first, as a left-hand message with its
 * audio, favorite metadata and translation id. After it comes either a single key-point card item
 * or one image item per scene description image.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import app.res2.ViewIds
import audio.AudioRequest
import com.talvobex.speaking.biz2.moses.chat.review.board.ImageRenderer
import com.talvobex.speaking.biz2.moses.chat.review.board.KeyPointCardRenderer
import com.talvobex.speaking.biz2.moses.chat.review.board.ReviewBoardTypes
import com.talvobex.speaking.biz2.moses.msg.LhsMessageRenderer
import com.talvobex.speaking.biz2.moses.msg.FavoritesMessageMeta as MessageParams
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import com.solvilix.ui.cview.rv.ext.AdapterItem as ListItem

internal object CreateConfigurationAdapterInit : (ChatReviewSession, ItemAdapter, ReviewBoardTypes, () -> Unit) -> Unit {
    override fun invoke(
        session: ChatReviewSession,
        adapter: ItemAdapter,
        board: ReviewBoardTypes,
        onDone: () -> Unit
    ) {
        val items = mutableListOf<ListItem>()
        // Add scene prompt
        val prompt = session.chatInitResp.scene.prompt
        val audioRequest = AudioRequest.Builder().url(session.chatInitResp.scene.garvoRaUrl).build()
        // The scene's duration value is scaled by 1000 into a Long before it becomes the message's
        // audio duration, so a value of 12 becomes 12000.
        val audioDuration = session.chatInitResp.scene.garvoRaDuration.toLong() * 1000
        val messageData = LhsMessageRenderer.MessageData(session, prompt, audioRequest, audioDuration)
        val src = session.chatInitResp.scene.garvoRaUrl
        val xid = session.chatInitResp.chatMessageId
        val mp = MessageParams(src, null, xid)
        items.add(messageData.setFavorite(mp).setTranslationId(ViewIds.chat_guide_translate_v2))

        // Add key-point cards or scene images
        val keyPoints = session.keyPointCards
        // Key-point cards take precedence, and scene images are added only when the cards are null
        // or have no objects, so the two never appear together.
        if (keyPoints != null && keyPoints.objects.isNotEmpty()) {
            items.add(KeyPointCardRenderer.KeyPointCardData(session, keyPoints))
        } else if (session.chatInitResp.scene.descriptionImageUrls.isNotEmpty()) {
            session.chatInitResp.scene.descriptionImageUrls.forEach { imageUrl ->
                items.add(ImageRenderer.ImageData(session, imageUrl))
            }
        }

        adapter.addItems(items)
        // onDone is called only after addItems has returned.
        onDone()
    }
}
