/*
 * Holds the screen state for a paragraph speaking and dictation lesson as pairs of a private
 * MutableLiveData written here and a read-only LiveData exposed to observers. Network work goes
 * through callApi, which gets a lambda taking a code and message (here it toasts, logs or posts
 * null) and a body lambda that calls DetailRepository and posts the results. fetchDetail has to
 * deliver a paragraph before nextSentence can step through its sentences using the shared atomic
 * index. After construction every write uses postValue, so observers get values later on the main
 * thread, and reading value right after a post can still return the old value.
 */
package com.solvilix.speak.learning.paragraph.mvvm.vm

import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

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

class DetailViewModel : ViewModel() {

    private val repository = DetailRepository()
    /**
     * Index of the sentence nextSentence last handed out. -1 means none yet, so the first
     * increment gives 0. fetchDetail sets it back to -1 for each paragraph it loads.
     */
    private val sentenceIndex = AtomicInteger(-1)
    private val sentenceIndexRef: AtomicInteger
        get() = sentenceIndex

    private val paragraphLiveData = MutableLiveData<Paragraph?>()
    val paragraphData: LiveData<Paragraph?>
        get() = paragraphLiveData

    private val sentenceLiveData = MutableLiveData<Sentence?>()
    val sentenceData: LiveData<Sentence?>
        get() = sentenceLiveData

    private val nextParagraphIdLiveData = MutableLiveData<String?>()
    val nextParagraphId: LiveData<String?>
        get() = nextParagraphIdLiveData

    private val nextParagraphLiveData = MutableLiveData<Paragraph?>()
    val nextParagraph: LiveData<Paragraph?>
        get() = nextParagraphLiveData

    private val nextParagraphFlagLiveData = MutableLiveData<Boolean?>()
    val nextParagraphFlagData: LiveData<Boolean?>
        get() = nextParagraphFlagLiveData

    private val firstChooseLevelLiveData = MutableLiveData<Int?>()
    val firstChooseLevelData: LiveData<Int?>
        get() = firstChooseLevelLiveData

    private val secondChooseLevelLiveData = MutableLiveData<Int?>()
    val secondChooseLevelData: LiveData<Int?>
        get() = secondChooseLevelLiveData

    private val resetLiveData = MutableLiveData<Any?>()
    val resetData: LiveData<Any?>
        get() = resetLiveData

    private val listenFlagLiveData = MutableLiveData<Boolean?>()
    val listenFlagData: LiveData<Boolean?>
        get() = listenFlagLiveData

    private val partListenFlagLiveData = MutableLiveData<Boolean?>()
    val partListenFlagData: LiveData<Boolean?>
        get() = partListenFlagLiveData

    private val knowFlagLiveData = MutableLiveData<Boolean?>()
    val knowFlagData: LiveData<Boolean?>
        get() = knowFlagLiveData

    private val learnStatusLiveData = MutableLiveData<LearnStatus?>()
    val learnStatusData: LiveData<LearnStatus?>
        get() = learnStatusLiveData

    private val collectedLiveData = MutableLiveData<Boolean?>()
    val collectedData: LiveData<Boolean?>
        get() = collectedLiveData

    private val attemptCountLiveData = MutableLiveData<Int?>()
    val attemptCountData: LiveData<Int?>
        get() = attemptCountLiveData

    /**
     * Set with setValue while the object is built, so observers and reads of value see level 0
     * before any setChooseLevel call.
     */
    private val levelLiveData = MutableLiveData<Int?>().apply { setValue(0) }
    val levelData: LiveData<Int?>
        get() = levelLiveData

    private val durationLiveData = MutableLiveData<Long?>()
    val durationData: LiveData<Long?>
        get() = durationLiveData

    private val dictationLiveData = MutableLiveData<Pair<String, Boolean>?>()
    val dictationData: LiveData<Pair<String, Boolean>?>
        get() = dictationLiveData

    private val praiseWords = listOf(
        "great！", "Awesome！", "Good job！", "Amazing！", "Nice job！",
        "Wonderful！", "Excellent！", "Terrific！", "Wow！", "Well done！"
    )

    /**
     * Math.random is in [0, 1), so the scaled index stays within 0..9. For example, 0.37 * 10 =
     * 3.7 truncates to 3, which picks "Amazing！".
     */
    private fun randomPraise() = praiseWords[(Math.random() * praiseWords.size).toInt()]

    // event
    private val enabledLiveData = MutableLiveData<Boolean?>()
    val enabledData: LiveData<Boolean?>
        get() = enabledLiveData

    fun resetAttemptCount() = attemptCountLiveData.postValue(0)

    fun clearResetLiveData() = resetLiveData.postValue(null)

    fun setDuration(d: Long) = durationLiveData.postValue(d)

    fun setCollected(b: Boolean) = collectedLiveData.postValue(b)

    fun setPartListenFlag(b: Boolean) = partListenFlagLiveData.postValue(b)

    fun setKnowFlag(b: Boolean) = knowFlagLiveData.postValue(b)

    fun setListenFlag(b: Boolean) = listenFlagLiveData.postValue(b)

    fun setChooseLevel(i: Int) = levelLiveData.postValue(i)

    /**
     * True posts a random praise paired with true. False posts empty text paired with false, so
     * observers can use the Boolean to tell the two apart.
     */
    fun setDictation(b: Boolean) = if (b) dictationLiveData.postValue(Pair(randomPraise(), true)) else dictationLiveData.postValue(Pair("", false))

    fun setLearnStatus(status: LearnStatus) = learnStatusLiveData.postValue(status)

    fun setEnabled(b: Boolean) = enabledLiveData.postValue(b)

    // action
    fun incrementAttemptCount() = attemptCountLiveData.postValue((attemptCountLiveData.value ?: 0) + 1)

    /**
     * The failure lambda only posts a null paragraph and toasts the raw code and message. The
     * index, sentence and reset values are left untouched in that case.
     */
    fun fetchDetail(id: String) {
        callApi({ code, msg ->
            Toast.makeText(AppContext.getContext(), "$code,$msg", Toast.LENGTH_SHORT).show()
            paragraphLiveData.postValue(null)
        }) {
            // Clears the index, the current sentence and the reset signal before the new paragraph
            // is posted, so observers do not keep state from the previous paragraph.
            sentenceIndexRef.set(-1)
            sentenceLiveData.postValue(null)
            resetLiveData.postValue(null)
            paragraphLiveData.postValue(repository.getParagraph(id))
        }
    }

    /**
     * Returns without effect until a paragraph value is readable, which is only after
     * fetchDetail's post has reached the main thread. With 3 sentences, calls yield indices 0, 1
     * and 2, then 3 posts null. Later calls keep incrementing and keep posting null.
     */
    fun nextSentence() {
        val paragraph = paragraphLiveData.value ?: return
        val nextIndex = sentenceIndexRef.incrementAndGet()
        sentenceLiveData.postValue(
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
        // Nothing is uploaded when the repository returns no observable.
        val fileKeyObservable = repository.uploadAudio(path) ?: return
        fileKeyObservable.map {
            // A null or empty key is thrown as an exception. This sends it to the error consumer,
            // which only logs, so no sentence result is posted.
            if (it == null || it.isEmpty()) throw Exception("audioKey is null or empty")
            ParagraphApi.ParagraphSentencesBody(score, scoreDetail, sequence, it, evalResult)
        }?.subscribeOn(Schedulers.io())?.subscribe({
            // No observeOn is applied, so this callback runs on whichever thread the upstream
            // emits on.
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
            // Runs after the repository post returns, so progress listeners are notified only
            // after the result has been sent.
            ProgressNotifier.getInstance().notifyProgressChanged()
        }
    }

    fun getParagraphSentences(id: String) {
        callApi({ code, msg ->
            Logger.error("get paragraph sentences failed", "code:$code, msg:$msg")
        }) {
            // Posts the objects list of the response, or null when the response is null.
            sentencesLiveData.postValue(repository.getParagraphSentences(id)?.objects)
        }
    }

    /**
     * Stage 2 of the choose level. A failure posts null, so observers can tell a failed fetch
     * apart from a fetched level.
     */
    fun fetchSecondChooseLevel(id: String) {
        callApi({ _, _ ->
            secondChooseLevelLiveData.postValue(null)
        }) {
            secondChooseLevelLiveData.postValue(repository.getChooseLevel(id, 2)?.level)
        }
    }

    /**
     * Same as fetchSecondChooseLevel but for stage 1, writing to the first level data.
     */
    fun fetchFirstChooseLevel(id: String) {
        callApi({ _, _ ->
            firstChooseLevelLiveData.postValue(null)
        }) {
            firstChooseLevelLiveData.postValue(repository.getChooseLevel(id, 1)?.level)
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
            // For stage 1 the chosen level is posted before the request is made. It stays posted
            // even if the request fails, because the failure lambda only toasts.
            if (stage == 1) firstChooseLevelLiveData.postValue(level)
            repository.postUserChooseLevel(id, level, stage).apply {
                // Only stage 2 publishes the repository result as the reset signal. Other stages
                // besides 1 and 2 only send the request.
                if (stage == 2) resetLiveData.postValue(this)
            }
        }
    }

    /**
     * Publishes only the next paragraph's id. Codes 400 and 404 get fixed toast texts, and every
     * failure also posts a null id.
     */
    fun getNextParagraph() {
        callApi({ code, msg ->
            when (code) {
                400 -> Toast.makeText(AppContext.getContext(), "试用次数已经用完", Toast.LENGTH_SHORT).show()
                404 -> Toast.makeText(AppContext.getContext(), "没有下一段了", Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(AppContext.getContext(), "errorCode:$code,$msg", Toast.LENGTH_SHORT).show()
            }
            nextParagraphIdLiveData.postValue(null)
        }) {
            nextParagraphIdLiveData.postValue(repository.getNextParagraphInfo()?.paragraphId)
        }
    }

    /**
     * Unlike getNextParagraph, this loads the whole next paragraph. A 400 response sets the flag
     * to true instead of showing a toast, and a successful load sets it to false.
     */
    fun getNextParagraphInfo() {
        callApi({ code, msg ->
            when (code) {
                400 -> nextParagraphFlagLiveData.postValue(true)
                404 -> Toast.makeText(AppContext.getContext(), "没有下一段了", Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(AppContext.getContext(), "errorCode:$code,$msg", Toast.LENGTH_SHORT).show()
            }
            nextParagraphLiveData.postValue(null)
        }) {
            val paragraphId = repository.getNextParagraphInfo()?.paragraphId
            // A missing id posts a null paragraph with no toast and leaves the flag as it was.
            if (paragraphId == null) {
                nextParagraphLiveData.postValue(null)
                return@callApi
            }
            nextParagraphFlagLiveData.postValue(false)
            nextParagraphLiveData.postValue(repository.getParagraph(paragraphId))
        }
    }

    fun postLessonCollected(lessonId: String) {
        callApi({ code, msg ->
            Logger.error("post lesson collected failed", "code:$code, msg:$msg")
        }) {
            repository.postLessonCollected(lessonId)
            // Posted only after the repository call returns. The toast then confirms the lesson
            // was collected.
            collectedStatusLiveData.postValue(true)
            Toast.makeText(AppContext.getContext(), "已收藏，可在【我的-收藏】中查看～", Toast.LENGTH_SHORT).show()
        }
    }

    fun deleteLessonCollected(lessonId: String) {
        callApi({ code, msg ->
            Logger.error("delete lesson collected failed", "code:$code, msg:$msg")
        }) {
            repository.deleteLessonCollected(lessonId)
            collectedStatusLiveData.postValue(false)
        }
    }

    fun getLessonCollected(lessonId: String) {
        callApi({ code, msg ->
            Logger.error("get lesson collected failed", "code:$code, msg:$msg")
        }) {
            // When the response or its has_collected field is null, nothing is posted and the
            // previous status stays.
            collectedStatusLiveData.postValue(repository.getLessonCollected(lessonId)?.has_collected ?: return@callApi)
        }
    }

    fun getParagraphBalance() {
        callApi({ code, msg ->
            Toast.makeText(AppContext.getContext(), "$code,$msg", Toast.LENGTH_SHORT).show()
            // Failure clears any earlier balance, so observers receive null rather than stale
            // data.
            balanceLiveData.postValue(null)
        }) {
            // The posted value pairs the paragraph balance with the user profile.
            balanceLiveData.postValue(repository.getParagraphBalance())
        }
    }

    /**
     * Values are only posted through setLearnStatus, and this class enforces no order between
     * them.
     */
    enum class LearnStatus {
        INIT,
        LISTEN,
        PART_LISTEN,
        KNOW,
        UNKNOWN,
        FINISH
    }

    private val dictationSummaryLiveData = MutableLiveData<DictationSummary?>()
    val dictationSummaryData: LiveData<DictationSummary?>
        get() = dictationSummaryLiveData

    fun getDictationSummary() {
        callApi({ code, msg ->
            Toast.makeText(AppContext.getContext(), "$code,$msg", Toast.LENGTH_SHORT).show()
            dictationSummaryLiveData.postValue(null)
        }) {
            dictationSummaryLiveData.postValue(repository.getDictationSummary())
        }
    }

    /**
     * Declared below the methods that write to it. This works because all property initializers
     * run while the object is built, before any of these methods can be called.
     */
    private val sentencesLiveData = MutableLiveData<List<ParagraphSentencesItem>?>()
    val sentencesData: LiveData<List<ParagraphSentencesItem>?>
        get() = sentencesLiveData

    private val balanceLiveData = MutableLiveData<Pair<ParagraphBalance, UserProfile>?>()
    val balanceData: LiveData<Pair<ParagraphBalance, UserProfile>?>
        get() = balanceLiveData

    /**
     * Written by the collect, uncollect and lookup calls. It is separate from collectedLiveData,
     * which only setCollected writes.
     */
    private val collectedStatusLiveData = MutableLiveData<Boolean?>()
    val collectedStatusData: LiveData<Boolean?>
        get() = collectedStatusLiveData
}
