/*
 * Wraps a speak-item listener so that most user actions clear a renderer queue before being
 * forwarded unchanged to the wrapped listener.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import com.solvilix.lib.texas.renderer.selection.Selection
import com.solvilix.speak.learning.extensive.review.fragment.speak.renderer.SpeakItemRendererV2
import queue.RendererQueue

/**
 * Every callback is forwarded to proxy with the same arguments. Seven of them call queue.clear()
 * first: select, phoneme, record, play, stop record, text selection and user record.
 */
class SpeakItemRendererQueueProxy(
    _queue: RendererQueue,
    _proxy: SpeakItemRendererV2.SpeakItemListener
) : SpeakItemRendererV2.SpeakItemListener {
    private val queue = _queue
    private val proxy = _proxy

    override fun onSelect(data: SpeakItemRendererV2.SpeakItemData) {
        queue.clear()
        proxy.onSelect(data)
    }

    /**
     * Translation forwards without clearing the queue.
     */
    override fun onTranslate(data: SpeakItemRendererV2.SpeakItemData) {
        proxy.onTranslate(data)
    }

    override fun onPhonemeClick(data: SpeakItemRendererV2.SpeakItemData) {
        queue.clear()
        proxy.onPhonemeClick(data)
    }

    override fun onRecordClick(data: SpeakItemRendererV2.SpeakItemData) {
        queue.clear()
        proxy.onRecordClick(data)
    }

    override fun onPlayClick(data: SpeakItemRendererV2.SpeakItemData) {
        queue.clear()
        proxy.onPlayClick(data)
    }

    override fun onStopRecordClick(data: SpeakItemRendererV2.SpeakItemData) {
        queue.clear()
        proxy.onStopRecordClick(data)
    }

    override fun onTextSelected(
        word: String,
        data: SpeakItemRendererV2.SpeakItemData,
        selection: Selection?
    ) {
        queue.clear()
        proxy.onTextSelected(word, data, selection)
    }

    override fun onUserRecordClick(
        data: SpeakItemRendererV2.SpeakItemData,
        audioPath: String?,
        recognizeContent: String?
    ) {
        queue.clear()
        proxy.onUserRecordClick(data, audioPath, recognizeContent)
    }

    /**
     * Hiding content and liking also forward without clearing the queue.
     */
    override fun onHideContentClick(data: SpeakItemRendererV2.SpeakItemData) {
        proxy.onHideContentClick(data)
    }

    override fun onLikeClick(data: SpeakItemRendererV2.SpeakItemData) {
        proxy.onLikeClick(data)
    }
}
