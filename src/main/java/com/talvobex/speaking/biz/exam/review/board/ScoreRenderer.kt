/*
 * Shows the score card in the exam review list as one of three panels: a loading animation, a
 * retry button, or the overall band with its three sub-bands. ScoreData holds the state and the
 * Listener, and its mark and set methods change only that state. The panels update only when the
 * item is bound again. bindItem picks the panel from the state, and taps on retry or detail go to
 * the item's listener; a detail tap also sends a tracking event first.
 */
package com.talvobex.speaking.biz.exam.review.board

import android.view.View
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.talvobex.speaking.biz.exam.api.ExamApi
import com.talvobex.speaking.databinding.ItemExamReviewScoreBinding
import com.solvilix.ui.cview.rv.ext.ItemRenderer as BaseRenderer
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem
import tracking.EventTracker

class ScoreRenderer(binding: ItemExamReviewScoreBinding) :
    BaseRenderer<ItemExamReviewScoreBinding, ScoreRenderer.ScoreData>(binding),
    View.OnClickListener {

    interface Listener {
        fun onRetry(data: ScoreData?)
        fun onDetail(data: ScoreData?)
    }

    /**
     * The item starts in the loading state, and setScore switches it to the score state even when
     * it is given null.
     */
    @BindRenderer(ScoreRenderer::class)
    class ScoreData(val listener: Listener) : MessageItem() {
        var score: ExamApi.Score? = null
            private set
        var state = STATE_LOADING
            private set

        fun markRetry() {
            state = STATE_RETRY
        }

        fun markLoading() {
            state = STATE_LOADING
        }

        fun setScore(score: ExamApi.Score?) {
            this.score = score
            state = STATE_SCORE
        }
    }

    private var data: ScoreData? = null

    /**
     * Each show method attaches the click listener only to the button its panel displays, so retry
     * and detail are each wired only while they are visible.
     */
    private fun showRetry() {
        binding.containerLoading.visibility = View.GONE
        binding.containerScore.visibility = View.GONE
        binding.retry.visibility = View.VISIBLE
        binding.retry.setOnClickListener(this)
        binding.loading.cancelAnimation()
    }

    private fun showLoading() {
        binding.containerLoading.visibility = View.VISIBLE
        binding.containerScore.visibility = View.GONE
        binding.retry.visibility = View.GONE
        binding.loading.setImageAssetsFolder("assets/talvobex_speak/")
        binding.loading.setAnimation("talvobex_speak/lhs_loading.json")
        binding.loading.playAnimation()
    }

    /**
     * This needs a non-null score, because every band is read through !!. Bands are printed with
     * one decimal, so 6.5 shows as "6.5" and 7 as "7.0".
     */
    private fun showScore() {
        binding.containerLoading.visibility = View.GONE
        binding.containerScore.visibility = View.VISIBLE
        binding.retry.visibility = View.GONE
        binding.loading.cancelAnimation()
        binding.overallScore.text = String.format("%.1f", data!!.score!!.overallBand)
        binding.fluency.text = String.format("%.1f", data!!.score!!.details.fluencyAndCoherence.band)
        binding.grammar.text = String.format("%.1f", data!!.score!!.details.grammaticalRangeAndAccuracy.band)
        binding.vocabulary.text = String.format("%.1f", data!!.score!!.details.lexicalResource.band)
        binding.detail.setOnClickListener(this)
    }

    override fun bindItem(data: ScoreData) {
        this@ScoreRenderer.data = data
        if (data.state == STATE_LOADING) {
            showLoading()
        } else if (data.state == STATE_RETRY) {
            showRetry()
        } else if (data.state == STATE_SCORE) {
            showScore()
        } else {
            // Only the three constants are ever assigned to state, so this branch is not reached.
            throw IllegalStateException("unknown state")
        }
    }

    /**
     * The two buttons are told apart by view identity, and the tracking event fires before the
     * listener call.
     */
    override fun onClick(v: View) {
        data ?: return
        if (v === binding.retry) {
            data!!.listener.onRetry(data)
        } else if (v === binding.detail) {
            EventTracker.getInstance().event("Listen_Pulsar_IELTSMoreScoreDetailClick").track()
            data!!.listener.onDetail(data)
        }
    }

    /**
     * This stops the loading animation when the row leaves the window.
     */
    override fun onDetached() {
        binding.loading.cancelAnimation()
    }

    companion object {
        // 加载状态
        private const val STATE_LOADING = 1

        // 评分成功状态
        private const val STATE_SCORE = 2

        // 重试状态
        private const val STATE_RETRY = 3
    }
}
