/*
 * Renders one user-side chat row in the exam review list: an avatar, a recorded-audio button with
 * its duration, selectable text, and a grammar badge that can expand a correction. The RhsMessage
 * item holds all per-row state, so a recycled renderer redraws entirely from it in bindItem. That
 * state is the content, visibility, grammar result, expanded flag, playback state and cached
 * advice. bindItem registers the renderer with the runtime's shared audio player, whose callbacks
 * change playbackState and redraw the voice icon, and onDetached unregisters it. Tapping the row
 * starts playback, tapping the badge toggles the advice, and selected words go to the runtime's
 * renderable.
 */
package com.talvobex.speaking.biz.exam.review.board

import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import audio.AudioRequest
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.talvobex.speaking.base.view.WordSelectionView
import com.talvobex.speaking.biz.exam.api.ExamApi
import com.talvobex.speaking.biz.exam.review.ReviewRuntime
import com.talvobex.speaking.databinding.ItemExamReviewRhsMessageBinding
import com.talvobex.speaking.utils.AppContext
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.ui.cview.rv.ext.ItemRenderer as BaseRenderer
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem
import app.res2.ResourceIds
import app.res.ResourceIds as DimenIds

class RhsMessageRenderer(binding: ItemExamReviewRhsMessageBinding) :
    BaseRenderer<ItemExamReviewRhsMessageBinding, RhsMessageRenderer.RhsMessage>(binding),
    View.OnClickListener,
    WordsAudioPlayer.PlayerListener,
    WordSelectionView.WordSelectionListener {

    /**
     * This adapter item outlives any renderer that binds it, so state kept here survives view
     * recycling. A null grammarResult means the check is still running, INVALID (the default)
     * means no badge is shown, and any other value is a finished result.
     */
    @BindRenderer(RhsMessageRenderer::class)
    class RhsMessage(
        val runtime: ReviewRuntime,
        audioUrl: String?,
        val durationMillis: Long,
        content: String?,
        var grammarResult: ExamApi.GrammarCheckResult? = ExamApi.GrammarCheckResult.INVALID,
        var adviceExpanded: Boolean = false
    ) : MessageItem() {

        /**
         * Content and visibility can only be changed through the setters below, which return the
         * item so calls can be chained; the row shows the changes on its next bind.
         */
        var content: String? = content
            private set

        var visible : Boolean = true
            private set
        fun setVisible(value: Boolean): RhsMessage {
            this.visible = value
            return this
        }

        fun setContent(text: String): RhsMessage {
            content = text
            return this
        }

        /**
         * The seconds are truncated and then one is added, so 2500 ms gives 2 + 1 = "3\"" and 0 ms
         * gives "1\"".
         */
        val durationText = "${durationMillis / 1000 + 1}\""

        /**
         * This request is built once per item, and the player callbacks and onClick compare
         * against this exact instance by identity.
         */
        val audioItem = AudioRequest.AudioRequestBuilder().url(audioUrl).build()
        // 1：播放中，0：未播放
        var playbackState = 0
        /**
         * This caches the result of buildAdvice, so the spannable is built only once per item, on
         * the first bind that has a finished result.
         */
        var advice: CharSequence? = null

        /**
         * The full text is split on the corrected sentence, and grammarInserted is placed in each
         * gap. For example, content "a X b X c" with corrected sentence "X" gives the segments ["a
         * ", " b ", " c"] and a count of 2, so the result is "a " + inserted + " b " + inserted +
         * " c".
         */
        fun buildAdvice(grammarResult: ExamApi.GrammarCheckResult): CharSequence {
            val segments = grammarResult.content.split(grammarResult.correctedSentence)
            if(segments.isNotEmpty()){
                val spanned = grammarResult.grammarInserted
                return SpannableStringBuilder().apply {
                    val count = segments.size - 1
                    for(i in 0 until count){
                        this.append(segments[i])
                        this.append(spanned)
                    }
                    this.append(segments[segments.size - 1])
                }
            }else{
                return grammarResult.content
            }
        }
    }

    private var data: RhsMessage? = null
    /**
     * Both animated drawables belong to this renderer instance, not to the item, so they are
     * stopped on the bind paths that do not use them and on detach.
     */
    private val loadingDrawable = ContextCompat.getDrawable(binding.root.context, ResourceIds.anim_grammar_loading) as Animatable
    private val waveDrawable = ContextCompat.getDrawable(binding.root.context, ResourceIds.anim_ai_speak_wave_green) as AnimationDrawable

    init {
        // This gives the loading spinner square bounds the size of the width8 dimension.
        val iconSize = AppContext.getDimenPixelSize(DimenIds.width8)
        (loadingDrawable as Drawable).setBounds(0,0, iconSize, iconSize)
    }

    /**
     * There are three cases. Null shows "分析中" with the spinning loader. INVALID hides the badge
     * but keeps its space (INVISIBLE) and hides the advice. A finished result shows either the
     * correct badge or the correction toggle. Each branch resets the click listener, visibility
     * and icons it relies on, because the views may still hold the previous item's state.
     */
    private fun renderGrammarState(data: RhsMessage){
        if(data.grammarResult == null){
            binding.grammarState.text = "分析中"
            binding.grammarState.setOnClickListener(null)
            binding.grammarState.visibility = View.VISIBLE
            binding.advice.visibility = View.GONE
            binding.adviceLine.visibility = View.GONE
            binding.grammarState.setCompoundDrawablesWithIntrinsicBounds(loadingDrawable as Drawable, null,null,null)
            loadingDrawable.start()
        }else{
            loadingDrawable.stop()
            if(data.grammarResult == ExamApi.GrammarCheckResult.INVALID) {
                binding.grammarState.visibility = View.INVISIBLE
                binding.advice.visibility = View.GONE
                binding.adviceLine.visibility = View.GONE
                binding.grammarState.setOnClickListener(null)
            }else{
                val validGrammarResult = data.grammarResult!!
                binding.grammarState.visibility = View.VISIBLE
                if(data.advice == null){
                    data.advice = data.buildAdvice(validGrammarResult)
                }
                binding.advice.text = data.advice
                // With no grammar error, the advice text is set but stays hidden, and the badge
                // cannot be clicked.
                if(!validGrammarResult.hasGrammarError){
                    // 没有语法错误分支
                    binding.grammarState.text = "语法正确"
                    binding.grammarState.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(getContext(), ResourceIds.icon_ai_speak_grammar_right)
                        , null,null,null)
                    binding.advice.visibility = View.GONE
                    binding.adviceLine.visibility = View.GONE
                    binding.grammarState.setOnClickListener(null)
                }else{
                    // 有语法错误分支
                    binding.grammarState.text = "语法纠错"
                    // The listener captures this item, so each tap flips the item's adviceExpanded
                    // flag and the choice persists across rebinds.
                    binding.grammarState.setOnClickListener { view ->
                        data.adviceExpanded = !data.adviceExpanded
                        renderAdvice(data)
                    }
                    renderAdvice(data)
                }
            }
        }
    }

    /**
     * A playbackState of 1 shows the animated wave; any other value stops the wave and shows the
     * static icon.
     */
    private fun renderPlaybackState(data: RhsMessage){
        if(data.audioItem == null){
            binding.ivVoice.visibility = View.INVISIBLE
            binding.tvVoiceDuration.visibility = View.INVISIBLE
        }else{
            binding.ivVoice.visibility = View.VISIBLE
            binding.tvVoiceDuration.visibility = View.VISIBLE
            if(data.playbackState != 1){
                Log.d("RhsMsgRenderer", "renderPlaybackState: stop: ${data.content}")
                waveDrawable.stop()
                binding.ivVoice.setImageResource(ResourceIds.icon_ai_speak_sentence_speech_green_wave_2)
            }else{
                Log.d("RhsMsgRenderer", "renderPlaybackState: start: ${data.content}")
                binding.ivVoice.setImageDrawable(waveDrawable)
                waveDrawable.start()
            }
        }
    }

    /**
     * This replaces all compound drawables, so the left icon is cleared and the right end shows
     * the up or down arrow that matches the expanded flag.
     */
    private fun renderAdvice(data: RhsMessage){
        if (data.adviceExpanded) {
            binding.advice.visibility = View.VISIBLE
            binding.adviceLine.visibility = View.VISIBLE
            binding.grammarState.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(getContext(), ResourceIds.icon_ai_speak_arrow_up), null)
        } else {
            binding.advice.visibility = View.GONE
            binding.adviceLine.visibility = View.GONE
            binding.grammarState.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(getContext(), ResourceIds.icon_ai_speak_arrow_down), null)
        }
    }

    override fun bindItem(data: RhsMessage) {
        this@RhsMessageRenderer.data = data
        GlideImageLoader.with(data.runtime.context()).load(data.runtime.user().avatarUrl)
            .into(binding.ivHead)
            .start()
        binding.messageContainer.setOnClickListener(this)
        binding.tvVoiceDuration.setText(data.durationText)

        // The renderer registers on every bind and onDetached removes it, so player events reach
        // this row only while it is attached.
        data.runtime.audioPlayer().addListener(this)

        binding.content.setContent(data.content)
        binding.content.setOnWordSelectedListener(this)

        binding.messageContainer.visibility = if(data.visible) View.VISIBLE else View.GONE

        renderGrammarState(data)
        renderPlaybackState(data)
    }

    /**
     * The identity check ignores events for other rows' audio, since every bound row listens to
     * the same player.
     */
    override fun onLoading(item: AudioRequest) {
        if(item !== data!!.audioItem){ return  }
        data!!.playbackState = 0
        renderPlaybackState(data!!)
    }

    override fun onPlaying(item: AudioRequest) {
        if(item !== data!!.audioItem){ return }
        data!!.playbackState = 1
        renderPlaybackState(data!!)
    }

    /**
     * There is no item check here, so any idle event resets this row to not playing.
     */
    override fun onIdle(item: AudioRequest?) {
        data!!.playbackState = 0
        renderPlaybackState(data!!)
    }

    override fun onWordSelected(view: WordSelectionView, word: String) {
        data?.runtime?.renderable()?.showWord(view, word)
    }

    /**
     * This only asks the player to play; the icon changes when the player later calls onPlaying.
     */
    override fun onClick(v: View) {
        data ?: return
        val runtime = data!!.runtime ?: return
        runtime.audioPlayer().play("rhs_msg", data!!.audioItem, 1f)
    }

    /**
     * The animations are stopped before the null check, so they stop even if no item was ever
     * bound.
     */
    override fun onDetached() {
        waveDrawable.stop()
        loadingDrawable.stop()
        data ?: return
        data?.runtime?.audioPlayer()?.removeListener(this)
    }
}
