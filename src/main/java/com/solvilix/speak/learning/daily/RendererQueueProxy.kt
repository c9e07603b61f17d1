/*
 * Decorates a DailySpeakItemListener so that user actions on an item first stop the RendererQueue.
 * After stopping, each call is forwarded unchanged to the wrapped listener. onHideContentClick and
 * onTranslationClick are forwarded without stopping the queue, so toggling hidden content or
 * translation does not interrupt queued playback.
 */
package com.solvilix.speak.learning.daily

import com.solvilix.lib.texas.renderer.selection.Selection
import com.solvilix.speak.learning.daily.renderer.DailySpeakItemRenderer.DailySpeakItemData
import com.solvilix.speak.learning.daily.renderer.DailySpeakItemRenderer.DailySpeakItemListener
import queue.RendererQueue

class RendererQueueProxy(
    private val _queue: RendererQueue,
    private val _proxy: DailySpeakItemListener
) : DailySpeakItemListener {

    override fun onItemClick(data: DailySpeakItemData) {
        // Stopping before forwarding means the wrapped listener acts on a queue that has already
        // stopped.
        _queue.stop()
        _proxy.onItemClick(data)
    }

    override fun onWordSelected(word: String, data: DailySpeakItemData, selection: Selection?) {
        _queue.stop()
        _proxy.onWordSelected(word, data, selection)
    }

    override fun onPhonemeClick(data: DailySpeakItemData) {
        _queue.stop()
        _proxy.onPhonemeClick(data)
    }

    override fun onRecordClick(data: DailySpeakItemData) {
        _queue.stop()
        _proxy.onRecordClick(data)
    }

    override fun onUserRecordClick(
        data: DailySpeakItemData,
        recordEngine: String?,
        recordUrl: String?
    ) {
        _queue.stop()
        _proxy.onUserRecordClick(data, recordEngine, recordUrl)
    }

    /**
     * No stop here: hiding content should leave the queue running.
     */
    override fun onHideContentClick(data: DailySpeakItemData) {
        _proxy.onHideContentClick(data)
    }

    override fun onStopClick(data: DailySpeakItemData) {
        _queue.stop()
        _proxy.onStopClick(data)
    }

    override fun onPlayClick(data: DailySpeakItemData) {
        _queue.stop()
        _proxy.onPlayClick(data)
    }

    /**
     * No stop here, so showing a translation leaves the queue running.
     */
    override fun onTranslationClick(data: DailySpeakItemData) {
        _proxy.onTranslationClick(data)
    }

}
