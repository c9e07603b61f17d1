/*
 * Shows a pronunciation evaluation as a floating dialog: an overall score and two progress bars, a
 * horizontal list of evaluated words, and for the selected word its phonemes, dictionary
 * pronunciation and per-phoneme learning content with a video. onAttributeChanged stores the data
 * and calls renderTop, which selects the first word; selectWord leads to renderWord, which either
 * fetches the word's detail or renders the cached one, and renderDetail then selects a phoneme and
 * renders it through selectPhoneme and renderPhonemeDetail. Fetched details are cached on the
 * renderer data objects, so selecting an item again renders without a request. One
 * SubscriptionList holds the in-flight request, and each new fetch cancels the previous one. Two
 * media players are created per attribute change and released on dismiss.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.biz.ws.window.WindowAttribute
import com.solvilix.speak.common.MediaPlayerFactory
import com.solvilix.speak.common.api.KtListenApi
import com.solvilix.speak.common.api.service.KtListenApiService
import com.solvilix.speak.databinding.DialogPronunciationCorrectionActionBarBinding
import com.solvilix.speak.databinding.DialogPronunciationCorrectionBinding
import com.solvilix.speak.learning.extensive.review.fragment.speak.model.PronunciationCorrectionData
import com.solvilix.speak.learning.extensive.review.fragment.speak.model.PronunciationCorrectionWord
import com.solvilix.speak.learning.extensive.review.fragment.speak.renderer.PronunciationCorrectionPhonemeRenderer
import com.solvilix.speak.learning.extensive.review.fragment.speak.renderer.PronunciationCorrectionWordRenderer
import com.solvilix.speak.misc.image.ImageLoader
import com.solvilix.speak.misc.ws.dialog.SubscriptionDialogBase
import com.solvilix.speak.misc.ws.model.VocabWrapper
import com.solvilix.tools.media.MediaPlayer
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.ItemAdapter

import rx.android.schedulers.AndroidSchedulers

import rx.Observable
import rx.Subscriber
import rx.internal.util.SubscriptionList
import rx.schedulers.Schedulers

import converter.VocabularyConverter

import wordapi.VocabularyService

import evaluation.EvaluationConfig

import audio.AudioRequest
import playback.MediaSourceListener

import tracking.EventTracker

/**
 * onAnimationEnd is invoked after the last section finishes fading in during animateIn, following
 * any per-call end action.
 */
class PronunciationCorrectionDialog(
    activity: Activity,
    private val onAnimationEnd: (() -> Unit)?
) : SubscriptionDialogBase<PronunciationCorrectionData>(activity) {

    private lateinit var _imageLoader: ImageLoader
    /**
     * Bound to the middle section's videoView in initPlayers; plays the phoneme's learning video.
     */
    private lateinit var _videoPlayer: MediaPlayer
    /**
     * Plays the dictionary pronunciation of the selected word.
     */
    private lateinit var _audioPlayer: MediaPlayer

    private lateinit var _data: PronunciationCorrectionData

    private lateinit var _binding: DialogPronunciationCorrectionBinding
    /**
     * Replaced rather than reused after each unsubscribe, because an RxJava 1 SubscriptionList
     * that has been unsubscribed immediately unsubscribes anything added to it later.
     */
    private var subscriptions = SubscriptionList()

    override fun onCreateExpandedView(inflater: LayoutInflater?, container: ViewGroup?): View {
        // The non-null assertion means a null inflater throws here.
        val binding = DialogPronunciationCorrectionBinding.inflate(inflater!!, container, false)
        _binding = binding
        return binding.root
    }

    override fun onCreateCollapsedView(inflater: LayoutInflater?, container: ViewGroup?): View {
        val binding = DialogPronunciationCorrectionActionBarBinding.inflate(
            inflater!!,
            container,
            false
        )
        // Tapping the collapsed bar dismisses the dialog, which leads to onDismiss.
        binding.root.setOnClickListener {
            applyAttribute(WindowAttribute.DISMISS)
        }
        return binding.root
    }

    /**
     * The players are lateinit, so this assumes onAttributeChanged has already run. Subscriptions
     * are cancelled before the players are released, so no pending result renders into a released
     * player.
     */
    override fun onDismiss() {
        super.onDismiss()
        subscriptions.unsubscribe()
        _videoPlayer.release()
        _audioPlayer.release()
    }

    override fun onAttributeChanged(
        windowAttribute: WindowAttribute,
        data: PronunciationCorrectionData
    ) {
        _data = data

        _imageLoader = ImageLoader(context)

        renderTop()

        // Runs after renderTop. The first word's detail is fetched asynchronously and delivered on
        // the main thread after this method returns, and by then the players that renderDetail
        // uses exist.
        initPlayers()

        EventTracker.getInstance().event("Listen_OralTraining_PronCorrection_PopupPV")
            .put("is_vip", data.isVip)
            .put("is_DailyOral", data.isOral)
            .track()
    }

    /**
     * Requires data.detail to be set and at least one phoneme item to be marked selected;
     * fetchDetail's onNext provides both before it calls here. The adapter items are cast to
     * phoneme data without a check.
     */
    private fun renderDetail(data: PronunciationCorrectionWordRenderer.Data, animate: Boolean) {
        val items = data.detail!!.adapter.items as List<PronunciationCorrectionPhonemeRenderer.Data>
        val detail = data.detail!!

        _binding.containerMiddle.rvPhoneticSymbols.setAdapter(detail.adapter)

        val selected = items.find { it.selected }!!
        // Always passes true, so renderPhonemeDetail only loads and rewinds the video here; video
        // playback is started later, from stopAudio's completion callback or by a click.
        selectPhoneme(selected, true)

        val vocab = detail.vocab
        if (vocab != null) {
            _binding.containerMiddle.llPron.visibility = View.VISIBLE

            _binding.containerMiddle.tvPronunciation.text = vocab.pronunciations

            // Only the first audio URL is used, and an empty list throws.
            playAudio(vocab.audioUrls[0])

            // When animating, the pronunciation starts only after the whole fade sequence ends;
            // otherwise it starts at once. stopAudio without arguments also restarts the video
            // when the audio completes, so the order is word audio first, then video.
            if (animate) {
                animateIn(onAnimationEnd = {
                    stopAudio()
                })
            } else {
                stopAudio()
            }
        } else {
            // With no vocabulary entry, the pronunciation row is hidden and no audio plays; the
            // fade still runs, ending only with the constructor's callback.
            _binding.containerMiddle.llPron.visibility = View.GONE

            if (animate) {
                animateIn()
            }
        }
    }

    /**
     * The click listeners are installed again for every rendered word. Tapping the pronunciation
     * row replays the audio without the video follow-up, and tapping the video restarts it from
     * the beginning.
     */
    private fun renderWord(item: PronunciationCorrectionWordRenderer.Data, animate: Boolean) {
        _binding.containerMiddle.tvWord.text = item.word.word

        _binding.containerMiddle.llPron.setOnClickListener {
            stopAudio(true)
        }

        _binding.containerMiddle.videoView.setOnClickListener {
            stopVideo()
        }

        _binding.containerMiddle.rvPhoneticSymbols.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // A word's detail is fetched once and then cached on the word's data by fetchDetail, so
        // selecting it again renders synchronously.
        if (item.detail == null) {
            fetchDetail(item, animate)
        } else {
            renderDetail(item, animate)
        }
    }

    private fun renderPhonemeDetail(
        detail: KtListenApi.PhonemeLearningData,
        animate: Boolean
    ) {
        // Numbers each line from one, e.g. ["lips", "teeth"] becomes "1. lips\n2. teeth\n".
        var text = ""
        detail.detailContents.forEachIndexed { index, s ->
            text += "${index + 1}. $s\n"
        }

        _binding.containerBottom.tvPlaceContent.text = text

        // Only the first image URL is used; an empty list throws.
        _imageLoader.load(detail.detailImageUrls[0])
            .into(_binding.containerBottom.ivPlaceImage)

        // The tip text gets a night-mode dependent base color, and every occurrence of the
        // phoneme's content string is highlighted.
        _binding.containerBottom.tvTipContentV2.text =
            detail.tipContent
                .buildHighlightedText(listOf(detail.content), if (NightModeUtils.isNightModeActive()) 0xffc9c9c9.toInt() else 0xff666666.toInt())

        // TextUtils.isEmpty also treats null as empty. The separator line becomes INVISIBLE rather
        // than GONE, so it still takes up layout space.
        if (TextUtils.isEmpty(detail.noteContent)) {
            _binding.containerBottom.tvNoteContentTitleV2.visibility = View.GONE
            _binding.containerBottom.ivNoteLogoV2.visibility = View.GONE
            _binding.containerBottom.tvNoteContent.visibility = View.GONE
            _binding.containerBottom.tipContentLineV2.visibility = View.INVISIBLE
        } else {
            _binding.containerBottom.tvNoteContentTitleV2.visibility = View.VISIBLE
            _binding.containerBottom.ivNoteLogoV2.visibility = View.VISIBLE
            _binding.containerBottom.tvNoteContent.visibility = View.VISIBLE
            _binding.containerBottom.tipContentLineV2.visibility = View.VISIBLE
            _binding.containerBottom.tvNoteContent.text = detail.noteContent.buildHighlightedText(
                listOf(detail.content),
                if (NightModeUtils.isNightModeActive()) 0xffc9c9c9.toInt() else 0xff666666.toInt()
            )
        }

        // Loads and rewinds the first video. When not animating, stopVideo then resumes it
        // immediately.
        playVideo(detail.videoUrls[0])

        if (!animate) {
            stopVideo()
        }
    }

    private fun renderTop() {
        _binding.containerTop.tvScore.text = _data.score.toString()

        // Fluency is scaled to the progress range, e.g. 0.85 becomes 85, while accuracy is taken
        // as is and truncated, e.g. 85.7 becomes 85.
        _binding.containerTop.pvPronFluency.progress = (_data.pronFluency * 100).toInt()

        _binding.containerTop.pvPronAccuracy.progress = _data.pronAccuracy.toInt()

        _binding.containerTop.rvWords.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        val adapter = ItemAdapter(context)

        _binding.containerTop.rvWords.setAdapter(adapter)

        adapter.setItems(
            _data.words.map {
                // Each word item carries a click callback that routes back into selectWord.
                PronunciationCorrectionWordRenderer.Data(it) { word ->
                    selectWord(word)
                }
            }
        )

        val items = adapter.items

        val first = items.firstOrNull()
        if (first is PronunciationCorrectionWordRenderer.Data) {
            // The first word is the only selection made with animate set to true, so the staged
            // fade-in runs only on the initial render.
            selectWord(first, true)
        }
    }

    /**
     * All three sections start transparent. The fade is posted so it runs after the pending
     * layout. It then runs top, middle and bottom in sequence: 500 ms delay plus three 800 ms
     * fades, about 2.9 s in total. The parameter shadows the constructor's callback, which is
     * reached through this@.
     */
    private fun animateIn(onAnimationEnd: (() -> Unit)? = null) {
        _binding.containerTop.root.alpha = 0f
        _binding.containerMiddle.root.alpha = 0f
        _binding.containerBottom.root.alpha = 0f

        _binding.root.post {
            _binding.containerTop.root.animate()
                .alpha(1f)
                .setDuration(800)
                .setStartDelay(500)
                .withEndAction {
                    _binding.containerMiddle.root.animate()
                        .alpha(1f)
                        .setDuration(800)
                        .withEndAction {
                            _binding.containerBottom.root.animate()
                                .alpha(1f)
                                .setDuration(800)
                                .withEndAction {
                                    onAnimationEnd?.invoke()
                                    this@PronunciationCorrectionDialog.onAnimationEnd?.invoke()
                                }
                        }
                }
        }
    }

    /**
     * Colors the whole string with the base color, then marks every occurrence of each infix with
     * a fixed highlight color. The default base color applies only where no color is passed, as in
     * selectPhoneme's label.
     */
    private fun String.buildHighlightedText(
        infixes: List<String>,
        color: Int = if (NightModeUtils.isNightModeActive()) 0xf5f5f5f5.toInt() else 0xff666666.toInt()
    ): SpannableString {
        val spannableString = SpannableString(this)

        fun applyHighlightSpan(infix: String, color: Int) {
            var start = 0
            while (true) {
                val index = this.indexOf(infix, start)
                if (index == -1) {
                    break
                }

                spannableString.setSpan(
                    ForegroundColorSpan(color),
                    index,
                    index + infix.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Searching resumes after the match, so matches never overlap. "aaa" with the
                // infix "aa" yields only the range 0 to 2.
                start = index + infix.length
            }
        }

        spannableString.setSpan(
            ForegroundColorSpan(color),
            0,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        infixes.forEach { applyHighlightSpan(it, 0xfffd903d.toInt()) }

        return spannableString
    }

    private fun fetchDetail(data: PronunciationCorrectionWordRenderer.Data, animate: Boolean) {
        val word = data.word

        // Cancels any in-flight word or phoneme request, so a result for an earlier selection
        // cannot render over this one.
        subscriptions.unsubscribe()
        subscriptions = SubscriptionList()
        subscriptions.add(
            Observable.zip(
                VocabularyService.getInstance(context).lookup(word.word)
                    .map { vocab ->
                        VocabWrapper(context, VocabularyConverter.convert(vocab), false)
                    }
                    .onErrorResumeNext {
                        // A failed dictionary lookup becomes a null vocabulary, so the zip still
                        // emits and only the pronunciation row is hidden. Errors from the phoneme
                        // side still reach onError.
                        Observable.just<VocabWrapper?>(null)
                    }
                    .subscribeOn(Schedulers.io()),
                fetchPhonemes(word)
            ) { vocab, adapter ->
                PronunciationCorrectionWordRenderer.DetailData(adapter, vocab)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<PronunciationCorrectionWordRenderer.DetailData>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        // Failures show a toast and are logged. Nothing is rendered and
                        // data.detail stays null, so selecting the word again retries the fetch.
                        val message = e.message ?: "Unknown error"
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        Log.e("PronunciationCorrection", "fetchDetail error: $message")
                    }

                    override fun onNext(detail: PronunciationCorrectionWordRenderer.DetailData) {
                        data.detail = detail

                        // Preselect the first phoneme that needs improvement, else the first one
                        val items = detail.adapter.items
                        // Non-phoneme items are skipped by the safe cast. If no phoneme is low,
                        // the first item is used, which throws if the list is empty.
                        val firstLowPhoneme =
                            items.find { (it as? PronunciationCorrectionPhonemeRenderer.Data)?.low == true }
                                    as? PronunciationCorrectionPhonemeRenderer.Data
                                ?: items[0] as PronunciationCorrectionPhonemeRenderer.Data

                        firstLowPhoneme.selected = true

                        renderDetail(data, animate)
                    }
                })
        )
    }

    /**
     * Builds an adapter of phoneme items in the word's order; concatMap preserves that order even
     * though one element comes from the network. Only the first phoneme's learning data is fetched
     * here, and the others get null detail, which selectPhoneme fetches when they are chosen. A
     * phoneme counts as low when its score is at or below EvaluationConfig.current(). Reading
     * phonemes[0] throws on a word without phonemes.
     */
    private fun fetchPhonemes(word: PronunciationCorrectionWord): Observable<ItemAdapter> {
        val adapter = ItemAdapter(context)
        val first = word.phonemes[0]
        return Observable.from(word.phonemes)
            .concatMap { phoneme ->
                // Only the first phoneme's learning data is loaded up front
                if (first != phoneme) {
                    Observable.just(
                        PronunciationCorrectionPhonemeRenderer.Data(
                            phoneme.id,
                            phoneme.phoneme,
                            phoneme.bayPhoneme,
                            phoneme,
                            null,
                            phoneme.score <= EvaluationConfig.current()
                        ) {
                            selectPhoneme(it)
                        }
                    )
                } else {
                    KtListenApiService.instance.fetchPhonemeLearningData(phoneme.id)
                        .map { detail ->
                            PronunciationCorrectionPhonemeRenderer.Data(
                                phoneme.id,
                                phoneme.phoneme,
                                phoneme.bayPhoneme,
                                phoneme,
                                detail,
                                phoneme.score <= EvaluationConfig.current()
                            ) {
                                selectPhoneme(it)
                            }
                        }
                }
            }
            .toList()
            .map { phonemes ->
                adapter.setItems(phonemes as List<AdapterItem>)
                // The list emits once, after every phoneme item has been created, so the adapter
                // is filled in a single setItems call.
                adapter
            }
    }

    /**
     * Marks exactly the matching item as selected and refreshes only the rows whose state changed.
     * It then renders the cached learning data, or fetches it, cancelling any other in-flight
     * request, and caches the result on the item.
     */
    fun selectPhoneme(data: PronunciationCorrectionPhonemeRenderer.Data, animate: Boolean = false) {
        val adapter = _binding.containerMiddle.rvPhoneticSymbols.adapter as ItemAdapter
        val items = adapter.items as List<PronunciationCorrectionPhonemeRenderer.Data>

        items.forEachIndexed { index, entry ->
            val selected = data == entry
            if (entry.selected != selected) {
                entry.selected = selected
                adapter.refreshItemAt(index)
            }
        }

        data.detail?.let {
            renderPhonemeDetail(it, animate)
        } ?: let {
            subscriptions.unsubscribe()
            subscriptions = SubscriptionList()
            subscriptions.add(
                KtListenApiService.instance.fetchPhonemeLearningData(data.ref.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<KtListenApi.PhonemeLearningData>() {
                        // On failure only a toast and a log entry are produced; the detail stays
                        // null, so the next selection fetches again.
                        override fun onError(e: Throwable) {
                            val message = e.message ?: "Unknown error"
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                            Log.e("PronunciationCorrection", "fetchPhonemeLearningData error: $message")
                        }

                        override fun onNext(detail: KtListenApi.PhonemeLearningData) {
                            data.detail = detail
                            renderPhonemeDetail(detail, animate)
                        }

                        override fun onCompleted() {
                        }
                    })
            )
        }

        // For a low phoneme, the label is built from the unit title and the phoneme followed by a
        // fixed suffix, with the phoneme highlighted; otherwise the label is cleared.
        if (data.low) {
            _binding.containerMiddle.tvNeedImprovement.text =
                "${data.ref.unitTitle} ${data.ref.bayPhoneme} 有待加强".buildHighlightedText(
                    listOf(data.ref.bayPhoneme)
                )
        } else {
            _binding.containerMiddle.tvNeedImprovement.text = ""
        }

        // Also fires for the automatic selection made by renderDetail, not only for user clicks.
        EventTracker.getInstance().event("Listen_OralTraining_PronCorrection_Click")
            .put("btn_name", "音标点击")
            .track()
    }

    private fun selectWord(data: PronunciationCorrectionWordRenderer.Data, animate: Boolean = false) {
        // Re-selecting the current word returns early, so it does not re-render or replay media.
        if (data.selected) {
            return
        }

        val adapter = _binding.containerTop.rvWords.adapter as ItemAdapter
        val items = adapter.items

        items.forEachIndexed { index, entry ->
            if (entry is PronunciationCorrectionWordRenderer.Data) {
                val selected = data == entry
                if (entry.selected != selected) {
                    entry.selected = selected
                    adapter.refreshItemAt(index)
                }
            }
        }

        renderWord(data, animate)

        // Also fires for the initial selection made by renderTop.
        EventTracker.getInstance().event("Listen_OralTraining_PronCorrection_Click")
            .put("btn_name", "单词点击")
            .track()
    }

    /**
     * New players are created on every attribute change; onDismiss releases the latest pair.
     */
    private fun initPlayers() {
        _videoPlayer = MediaPlayerFactory.createMediaPlayer(context)
        _videoPlayer.setVideoView(_binding.containerMiddle.videoView)

        _audioPlayer = MediaPlayerFactory.createMediaPlayer(context)
    }

    private fun buildMediaItem(url: String): AudioRequest {
        return AudioRequest.AudioRequestBuilder()
            .url(url)
            .build()
    }

    /**
     * Loads and rewinds only; playback starts when stopAudio resumes the player.
     */
    private fun playAudio(url: String) {
        _audioPlayer.load(buildMediaItem(url))
        _audioPlayer.seek(0)
    }

    private fun playVideo(url: String) {
        _videoPlayer.load(buildMediaItem(url))
        _videoPlayer.seek(0)
    }

    /**
     * Despite the name, this pauses the video, rewinds the audio and resumes it. With animate set
     * to true a null callback is passed; otherwise the listener rewinds and resumes the video when
     * the audio completes.
     */
    private fun stopAudio(animate: Boolean = false) {
        if (_videoPlayer.isPlaying) {
            _videoPlayer.pause()
        }

        _audioPlayer.seek(0)
        _audioPlayer.resume()

        if (animate) {
            _audioPlayer.addCallback(null)
        } else {
            _audioPlayer.addCallback(object : MediaSourceListener {
                override fun onComplete(request: AudioRequest?) {
                    stopVideo()
                }

                override fun onPlay(request: AudioRequest?) {}
                override fun onPause(request: AudioRequest?) {}
                override fun onError(error: Throwable?) {}
                override fun onSeek(position: Long, duration: Long) {}
            })
        }
    }

    /**
     * Pauses if needed, then rewinds the video and resumes it from the start.
     */
    private fun stopVideo() {
        if (_videoPlayer.isPlaying) {
            _videoPlayer.pause()
        }

        _videoPlayer.seek(0)
        _videoPlayer.resume()
    }
}
