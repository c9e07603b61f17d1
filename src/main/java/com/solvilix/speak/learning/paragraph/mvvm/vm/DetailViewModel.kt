package com.solvilix.speak.learning.paragraph.mvvm.vm

import android.widget.Toast

import androidx.lifecycle.b1_2
import androidx.lifecycle.f0_2
import androidx.lifecycle.j0_2

import com.solvilix.base.android.AppContext
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.learning.paragraph.api.ParagraphApi
import com.solvilix.speak.learning.paragraph.api.ParagraphApi.DictationSummary
import com.solvilix.speak.learning.paragraph.api.ParagraphApi.Paragraph
import com.solvilix.speak.learning.paragraph.api.ParagraphApi.ParagraphBalance
import com.solvilix.speak.learning.paragraph.api.ParagraphApi.ParagraphSentencesItem
import com.solvilix.speak.learning.paragraph.api.ParagraphApi.Sentence
import com.solvilix.speak.learning.paragraph.api.launchSafely as callApi
import com.solvilix.speak.learning.paragraph.mvvm.data.DetailRepository

import java.util.concurrent.atomic.AtomicInteger

import kotlin.Pair

import logging.Logger

import progress.ProgressNotifier

import rx.schedulers.Schedulers

class DetailViewModel : b1_2() {

    private val repository = DetailRepository()
    /**
     * -1 means no sentence has been shown yet; nextSentence increments the index before reading
     * it.
     */
    private val sentenceIndex = AtomicInteger(-1)
    private val sentenceIndexRef: AtomicInteger
        get() = sentenceIndex

    private val paragraphLiveData = j0_2<Paragraph?>()
    val paragraphData: f0_2<Paragraph?>
        get() = paragraphLiveData

    private val sentenceLiveData = j0_2<Sentence?>()
    val sentenceData: f0_2<Sentence?>
        get() = sentenceLiveData

    private val nextParagraphIdLiveData = j0_2<String?>()
    val nextParagraphId: f0_2<String?>
        get() = nextParagraphIdLiveData

    private val nextParagraphLiveData = j0_2<Paragraph?>()
    val nextParagraph: f0_2<Paragraph?>
        get() = nextParagraphLiveData

    private val nextParagraphFlagLiveData = j0_2<Boolean?>()
    val nextParagraphFlagData: f0_2<Boolean?>
        get() = nextParagraphFlagLiveData

    private val firstChooseLevelLiveData = j0_2<Int?>()
    val firstChooseLevelData: f0_2<Int?>
        get() = firstChooseLevelLiveData

    private val secondChooseLevelLiveData = j0_2<Int?>()
    val secondChooseLevelData: f0_2<Int?>
        get() = secondChooseLevelLiveData

    private val resetLiveData = j0_2<Any?>()
    val resetData: f0_2<Any?>
        get() = resetLiveData

    private val listenFlagLiveData = j0_2<Boolean?>()
    val listenFlagData: f0_2<Boolean?>
        get() = listenFlagLiveData

    private val partListenFlagLiveData = j0_2<Boolean?>()
    val partListenFlagData: f0_2<Boolean?>
        get() = partListenFlagLiveData

    private val knowFlagLiveData = j0_2<Boolean?>()
    val knowFlagData: f0_2<Boolean?>
        get() = knowFlagLiveData

    private val learnStatusLiveData = j0_2<LearnStatus?>()
    val learnStatusData: f0_2<LearnStatus?>
        get() = learnStatusLiveData

    private val collectedLiveData = j0_2<Boolean?>()
    val collectedData: f0_2<Boolean?>
        get() = collectedLiveData

    private val attemptCountLiveData = j0_2<Int?>()
    val attemptCountData: f0_2<Int?>
        get() = attemptCountLiveData

    /**
     * The level starts at 0 so observers receive a value before any level is chosen.
     */
    private val levelLiveData = j0_2<Int?>().apply { o(0) }
    val levelData: f0_2<Int?>
        get() = levelLiveData

    private val durationLiveData = j0_2<Long?>()
    val durationData: f0_2<Long?>
        get() = durationLiveData

    private val dictationLiveData = j0_2<Pair<String, Boolean>?>()
    val dictationData: f0_2<Pair<String, Boolean>?>
        get() = dictationLiveData

    private val praiseWords = listOf(
        "great！", "Awesome！", "Good job！", "Amazing！", "Nice job！",
        "Wonderful！", "Excellent！", "Terrific！", "Wow！", "Well done！"
    )

    /**
     * Math.random() lies in [0, 1), so the index is always within 0..size-1; for example, 0.97 *
     * 10 truncates to 9.
     */
    private fun randomPraise() = praiseWords[(Math.random() * praiseWords.size).toInt()]

    // event
    private val enabledLiveData = j0_2<Boolean?>()
    val enabledData: f0_2<Boolean?>
        get() = enabledLiveData

    fun resetAttemptCount() = attemptCountLiveData.l(0)

    fun clearResetLiveData() = resetLiveData.l(null)

    fun setDuration(d: Long) = durationLiveData.l(d)

    fun setCollected(b: Boolean) = collectedLiveData.l(b)

    fun setPartListenFlag(b: Boolean) = partListenFlagLiveData.l(b)

    fun setKnowFlag(b: Boolean) = knowFlagLiveData.l(b)

    fun setListenFlag(b: Boolean) = listenFlagLiveData.l(b)

    fun setChooseLevel(i: Int) = levelLiveData.l(i)

    /**
     * A failed dictation publishes an empty message paired with false, so observers never receive
     * null from this call.
     */
    fun setDictation(b: Boolean) = if (b) dictationLiveData.l(Pair(randomPraise(), true)) else dictationLiveData.l(Pair("", false))

    fun setLearnStatus(status: LearnStatus) = learnStatusLiveData.l(status)

    fun setEnabled(b: Boolean) = enabledLiveData.l(b)

    // action
    fun incrementAttemptCount() = attemptCountLiveData.l((attemptCountLiveData.f() ?: 0) + 1)

    fun fetchDetail(id: String) {
        callApi({ code, msg ->
            Toast.makeText(AppContext.getContext(), "$code,$msg", Toast.LENGTH_SHORT).show()
            // On failure the paragraph is set to null so observers can leave the loading state.
            paragraphLiveData.l(null)
        }) {
            // The index and current sentence are cleared before the new paragraph is published, so
            // observers of the paragraph never see a sentence left over from the previous one.
            sentenceIndexRef.set(-1)
            sentenceLiveData.l(null)
            // The reset value is cleared as well, so a reset produced for an earlier paragraph is
            // not replayed to the new one.
            resetLiveData.l(null)
            paragraphLiveData.l(repository.getParagraph(id))
        }
    }

    fun nextSentence() {
        val paragraph = paragraphLiveData.f() ?: return
        // The index starts at -1, so the first call yields sentence 0; once it passes the last
        // sentence, observers receive null, and further calls keep returning null because the
        // index keeps growing.
        val nextIndex = sentenceIndexRef.incrementAndGet()
        sentenceLiveData.l(
            if (nextIndex >= paragraph.sentences.size) null
            else paragraph.sentences[nextIndex]
        )
    }

    fun uploadAudioFile(
            id: String,
            path: String,
            score: Int,
            scoreDetail: String,
            sequence: Int,
            evalResult: String?
    ) {
        // A null observable means no upload was started, so nothing is posted and no error
        // callback runs.
        val fileKeyObservable = repository.uploadAudio(path) ?: return
        fileKeyObservable.D {
            // An empty or null key throws here so the failure reaches the error branch below
            // instead of posting a body with no audio reference.
            if (it == null || it.isEmpty()) throw Exception("audioKey is null or empty")
            ParagraphApi.ParagraphSentencesBody(score, scoreDetail, sequence, it, evalResult)
        }?.c0(Schedulers.c())?.X({
            postParagraphSentences(id, it!!)
        }, {
            Logger.error("upload audio failed", it.message)
        })
    }

    private fun postParagraphSentences(id: String, body: ParagraphApi.ParagraphSentencesBody) {
        callApi({ code, msg ->
            Logger.error("post paragraph sentences failed", "code:$code, msg:$msg")
        }) {
            repository.postParagraphSentences(id, body)
            ProgressNotifier.getInstance().notifyProgressChanged()
        }
    }

    fun getParagraphSentences(id: String) {
        callApi({ code, msg ->
            Logger.error("get paragraph sentences failed", "code:$code, msg:$msg")
        }) {
            sentencesLiveData.l(repository.getParagraphSentences(id)?.objects)
        }
    }

    fun fetchSecondChooseLevel(id: String) {
        callApi({ _, _ ->
            secondChooseLevelLiveData.l(null)
        }) {
            secondChooseLevelLiveData.l(repository.getChooseLevel(id, 2)?.level)
        }
    }

    fun fetchFirstChooseLevel(id: String) {
        callApi({ _, _ ->
            firstChooseLevelLiveData.l(null)
        }) {
            firstChooseLevelLiveData.l(repository.getChooseLevel(id, 1)?.level)
        }
    }

    fun postUserChooseLevel(
            id: String,
            level: Int,
            stage: Int
    ) {
        callApi({ code, msg ->
            Toast.makeText(AppContext.getContext(), "$code,$msg", Toast.LENGTH_SHORT).show()
        }) {
            // Stage 1 publishes the chosen level before the request completes; stage 2 instead
            // publishes the server's response as the reset signal.
            if (stage == 1) firstChooseLevelLiveData.l(level)
            repository.postUserChooseLevel(id, level, stage).apply {
                if (stage == 2) resetLiveData.l(this)
            }
        }
    }

    fun getNextParagraph() {
        callApi({ code, msg ->
            when (code) {
                400 -> Toast.makeText(AppContext.getContext(), "试用次数已经用完", Toast.LENGTH_SHORT).show()
                404 -> Toast.makeText(AppContext.getContext(), "没有下一段了", Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(AppContext.getContext(), "errorCode:$code,$msg", Toast.LENGTH_SHORT).show()
            }
            nextParagraphIdLiveData.l(null)
        }) {
            nextParagraphIdLiveData.l(repository.getNextParagraphInfo()?.paragraphId)
        }
    }

    fun getNextParagraphInfo() {
        callApi({ code, msg ->
            when (code) {
                // In this call a 400 raises the flag rather than showing a toast, unlike
                // getNextParagraph, which shows a message for the same code.
                400 -> nextParagraphFlagLiveData.l(true)
                404 -> Toast.makeText(AppContext.getContext(), "没有下一段了", Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(AppContext.getContext(), "errorCode:$code,$msg", Toast.LENGTH_SHORT).show()
            }
            nextParagraphLiveData.l(null)
        }) {
            // A missing id publishes null without touching the flag, so the flag keeps whatever
            // value it had before.
            val paragraphId = repository.getNextParagraphInfo()?.paragraphId
            if (paragraphId == null) {
                nextParagraphLiveData.l(null)
                return@callApi
            }
            // The flag is cleared before the next paragraph is fetched, so observers of both
            // values see the flag as false by the time a paragraph arrives.
            nextParagraphFlagLiveData.l(false)
            nextParagraphLiveData.l(repository.getParagraph(paragraphId))
        }
    }

    fun postLessonCollected(lessonId: String) {
        callApi({ code, msg ->
            Logger.error("post lesson collected failed", "code:$code, msg:$msg")
        }) {
            repository.postLessonCollected(lessonId)
            // The collected state is set only after the request returns without error; on failure
            // the previous value stays.
            collectedStatusLiveData.l(true)
            Toast.makeText(AppContext.getContext(), "已收藏，可在【我的-收藏】中查看～", Toast.LENGTH_SHORT).show()
        }
    }

    fun deleteLessonCollected(lessonId: String) {
        callApi({ code, msg ->
            Logger.error("delete lesson collected failed", "code:$code, msg:$msg")
        }) {
            repository.deleteLessonCollected(lessonId)
            collectedStatusLiveData.l(false)
        }
    }

    fun getLessonCollected(lessonId: String) {
        callApi({ code, msg ->
            Logger.error("get lesson collected failed", "code:$code, msg:$msg")
        }) {
            // When the response or its field is null, nothing is published and the last known
            // state is kept.
            collectedStatusLiveData.l(repository.getLessonCollected(lessonId)?.has_collected ?: return@callApi)
        }
    }

    fun getParagraphBalance() {
        callApi({ code, msg ->
            Toast.makeText(AppContext.getContext(), "$code,$msg", Toast.LENGTH_SHORT).show()
            balanceLiveData.l(null)
        }) {
            balanceLiveData.l(repository.getParagraphBalance())
        }
    }

    enum class LearnStatus {
        INIT,
        LISTEN,
        PART_LISTEN,
        KNOW,
        UNKNOWN,
        FINISH
    }

    private val dictationSummaryLiveData = j0_2<DictationSummary?>()
    val dictationSummaryData: f0_2<DictationSummary?>
        get() = dictationSummaryLiveData

    fun getDictationSummary() {
        callApi({ code, msg ->
            Toast.makeText(AppContext.getContext(), "$code,$msg", Toast.LENGTH_SHORT).show()
            dictationSummaryLiveData.l(null)
        }) {
            dictationSummaryLiveData.l(repository.getDictationSummary())
        }
    }

    /**
     * These properties are declared after the init-time properties above, but they are only read
     * inside request callbacks, which run after construction has finished.
     */
    private val sentencesLiveData = j0_2<List<ParagraphSentencesItem>?>()
    val sentencesData: f0_2<List<ParagraphSentencesItem>?>
        get() = sentencesLiveData

    private val balanceLiveData = j0_2<Pair<ParagraphBalance, UserProfile>?>()
    val balanceData: f0_2<Pair<ParagraphBalance, UserProfile>?>
        get() = balanceLiveData

    private val collectedStatusLiveData = j0_2<Boolean?>()
    val collectedStatusData: f0_2<Boolean?>
        get() = collectedStatusLiveData
}
