/*
 * Drives the chat-style message list of the exam review screen, one question at a time. renderBoot
 * builds a ReviewRuntime from six parallel requests, and the welcome step then shows the question.
 * Each recorded answer then goes through submit, score, an optional grammar check, a streamed
 * revise and speech synthesis, each behind a loading row whose retry callback re-runs that step.
 * Most steps read the lateinit runtime and add their request to subscriptions with !!, so a boot
 * must have delivered a runtime first; each boot unsubscribes the previous list. recordingData,
 * lastMessage and loadingData carry rows from the recorder callbacks (resume, showTimer,
 * showMessage or showHint) to the later steps, and renderWelcome resets them for each question.
 * The list can also be captured as a JPEG to share or to save to the gallery, and the companion
 * object hands private members to the step classes the board passes itself to.
 */
package com.talvobex.speaking.biz.exam.review.board

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import audio.AudioRequest
import com.solvilix.ui.cview.rv.ext.ItemAdapter as MessageAdapter
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem
import com.bumptech.glide.Glide
import com.talvobex.speaking.base.model.Page
import com.talvobex.speaking.base.model.ReviseFailedException
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApiService
import com.talvobex.speaking.biz.chat.api.ChatApiService
import com.talvobex.speaking.biz.exam.api.ExamApi
import com.talvobex.speaking.biz.exam.api.ExamRepository
import com.talvobex.speaking.biz.exam.review.ReviewRuntime
import com.talvobex.speaking.biz.partner.api.PartnersApiClient as PartnerApiClient
import com.talvobex.speaking.databinding.ActivityExamReviewBinding
import com.talvobex.speaking.utils.SnapshotUtils
import com.solvilix.base.http.ktx.subscribeKt
import com.solvilix.biz.common.UserUtils
import com.solvilix.biz.common.utils.SpanBuilder
import com.solvilix.biz.common.utils.StorageUtils
import com.solvilix.lib.runtime.ui.Renderable
import com.solvilix.ui.cview.rv.ext.AdapterItem as ListItem
import app.registry.ObjectRegistry
import review.ReviewView
import scoredialog.ScoreDialog
import prefs.PrefStore
import org.apache.commons.io.IOUtils
import tracking.EventTracker
import user.api.UserApi

import java.io.BufferedInputStream
import java.io.File
import kotlin.jvm.internal.Ref
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

import kotlin.math.min

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.internal.util.SubscriptionList
import rx.schedulers.Schedulers

/**
 * The board for the screen's current question; host supplies the context, dialogs and runtime
 * setup, and binding holds the RecyclerView, lock view and progress label the board writes to.
 */
class ReviewMessageBoardImpl(private val host: ReviewView, private val binding: ActivityExamReviewBinding, private val question: ExamApi.Question) : BoardView {
    /**
     * Assigned only in renderBoot's onNext, so any method that reads it before the first boot
     * delivers throws UninitializedPropertyAccessException.
     */
    private lateinit var runtime: ReviewRuntime

    private val adapter: MessageAdapter
    private val layoutManager: LinearLayoutManager

    /**
     * Null until the first renderBoot, which unsubscribes the old list and installs a new one;
     * request methods use it with !!, and release cancels everything added since the last boot.
     */
    private var subscriptions: SubscriptionList? = null
    /**
     * The user's answer row: built by showTimer but not added to the list, then inserted by
     * showMessage or appended by showHint, which also clears it.
     */
    private var recordingData: RhsMessageRenderer.RhsMessage? = null
    /**
     * The question's welcome row; reference answers and their loading row are inserted directly
     * after it.
     */
    private var lastMessage: MessageItem? = null
    /**
     * Loading row of the reference answers; while non-null, showReferenceAnswer does nothing, and
     * only renderWelcome sets it back to null.
     */
    private var loadingData: LhsLoadingRenderer.LhsLoadingData? = null
    private var pendingItem: ListItem? = null

    /**
     * One shared instance, so the removeItem calls in stopListening and showMessage find the same
     * row resume added; it is created on first use, which needs runtime to be set.
     */
    private val recordingLoadingData by lazy {
        RhsLoadingRenderer.RhsLoadingData(runtime)
    }

    private var bootListener: (() -> Unit)? = null

    /**
     * The screen sets the listener from setupRuntime, after each boot and each next question; the
     * question's welcome is rendered and the listener runs once it shows.
     */
    override fun setOnBootListener(onBootListener: () -> Unit) {
        bootListener = onBootListener
        renderWelcome(onBootListener)
    }

    /** Starts (or restarts) the question: the boot loads what the runtime needs. */
    override fun startListening() = renderBoot(null)

    /** Drops the user's pending message rows, as stopListening does. */
    override fun hideMessage() = stopListening()

    companion object {
        // The board's question and screen, read by the boot step RenderBootRuntime.
        fun currentQuestion(impl: ReviewMessageBoardImpl): ExamApi.Question = impl.question
        fun reviewView(impl: ReviewMessageBoardImpl): ReviewView = impl.host
        // What the board's step classes (the *OnError/*OnSuccess handlers, observers and listeners beside
        // it) reach the board by.
        fun messageList(impl: ReviewMessageBoardImpl): MessageAdapter = impl.adapter
        fun binding(impl: ReviewMessageBoardImpl): ActivityExamReviewBinding = impl.binding
        // Throws if no boot has delivered a runtime yet, because the field is lateinit.
        fun runtime(impl: ReviewMessageBoardImpl): ReviewRuntime = impl.runtime
        fun saveImage(impl: ReviewMessageBoardImpl, context: Context, path: String): Boolean = impl.saveImageToGallery(context, path)
        fun applyScore(impl: ReviewMessageBoardImpl, msg: RhsMessageRenderer.RhsMessage, cookie: ExamApi.AnswerCookie, score: ExamApi.Score) = impl.handleAnswer(msg, cookie, score)
        fun pasteText(impl: ReviewMessageBoardImpl, text: String) = impl.copyText(text)
        fun speakText(impl: ReviewMessageBoardImpl, text: String, request: AudioRequest) = impl.showResultAudio(text, request)
        // On an empty list this passes -1, which scrollTo ignores.
        fun scrollToBottom(impl: ReviewMessageBoardImpl) = impl.scrollTo(impl.adapter.itemCount - 1)
        // An answer's revise is done: the screen goes on to its end stage at the revised rows, as
        // renderReviseFailed has it do for a failed revise.
        fun notifyRevised(impl: ReviewMessageBoardImpl, position: Int) {
            impl.host.hideLoading()
            impl.scrollTo(position)
        }
    }

    /**
     * The adapter and layout manager are bound to the RecyclerView once; scrollTo relies on this
     * same layoutManager instance.
     */
    init {
        adapter = MessageAdapter(host.context)
        layoutManager = LinearLayoutManager(host.context)
        binding.msgContainer.layoutManager = layoutManager
        binding.msgContainer.adapter = adapter
    }

    /**
     * Appends a logo row and shows the lock view, then after one second hands the list view to
     * SnapshotUtils; ReviewSnapshotListener receives the board, the logo row and the callback, and
     * the callback gets the bitmap or null.
     */
    private fun takeSnapshot(callback: ((Bitmap?) -> Unit)) {
        val logoData = LogoRenderer.LogoData()
        adapter.addItem(logoData)
        // The logo is added at the end of the list and the lock view is shown. The delay gives the
        // list time to lay out before it is captured; the logo and the lock go afterwards.
        binding.lock.visibility = View.VISIBLE
        binding.recContainer.postDelayed({
            val msgContainer = binding.msgContainer
            SnapshotUtils.snapshot(msgContainer, ReviewSnapshotListener(this, logoData, callback))
        }, 1000)
    }

    /**
     * Copies the file at path into the shared image collection through MediaStore and returns
     * true; it returns false when the file is missing, when insert gives no Uri or when no output
     * stream opens, and stream exceptions propagate after both streams are closed.
     */
    private fun saveImageToGallery(context: Context, path: String): Boolean {
        val file = File(path)
        if (!file.exists()) return false
        val timeInMills = System.currentTimeMillis()
        // A random UUID plus the millisecond time keeps two saves in the same millisecond from
        // getting the same name.
        val displayName = "examplespeak_${UUID.randomUUID()}_$timeInMills"
        // MediaStore date columns are in seconds, so 12_345_678 ms becomes 12_345.
        val dataTaken = timeInMills / 1000
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.ImageColumns.TITLE, displayName)
        contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, "示例应用截图")
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
        contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName)
        contentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, dataTaken)
        contentValues.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dataTaken)
        // On Android Q and later the row is inserted as pending under a DCIM subfolder, so other
        // apps do not see it until the copy is done and the flag is cleared below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 1)
            contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DCIM}/examplespeak")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: return false
        var outputStream: OutputStream? = null
        var inputStream: InputStream? = null
        try {
            inputStream = BufferedInputStream(FileInputStream(file))
            outputStream = resolver.openOutputStream(uri)
            if (outputStream == null) return false
            // Copies in 4096-byte chunks until read returns -1 at end of file, writing only the
            // readCount bytes each read filled.
            val buffer = ByteArray(4096)
            var readCount = inputStream.read(buffer)
            while (readCount != -1) {
                outputStream.write(buffer, 0, readCount)
                readCount = inputStream.read(buffer)
            }
            outputStream.flush()
        } finally {
            IOUtils.closeQuietly(outputStream)
            IOUtils.closeQuietly(inputStream)
        }
        // Clearing IS_PENDING publishes the finished image; only the flag is updated, so the
        // values are cleared first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.clear()
            contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)
            resolver.update(uri, contentValues, null, null)
        }
        return true
    }

    /**
     * A cold Observable: nothing is written until it is subscribed, then it writes the bitmap as a
     * JPEG at quality 100 into a per-user folder, emits the File once and completes; any throwable
     * goes to onError instead. Callers subscribe it on the io scheduler.
     */
    private fun compressSnapshot(context: Context, bitmap: Bitmap): Observable<File> {
        return Observable.create {
            it.onStart()
            try {
                val parent = StorageUtils.getSuSubDir(UserUtils.getUserId(context), 8, "exam_snapshot")
                val dir = File(parent)
                if (!dir.exists()) {
                    // A failed mkdirs is thrown here so it reaches the catch below and the
                    // subscriber's onError.
                    if (!dir.mkdirs()) throw RuntimeException("create dir failed")
                }
                // The name is stamped with the current millisecond time, so each snapshot gets a
                // new file.
                val file = File(dir, "exam_snapshot_${System.currentTimeMillis()}.jpeg")
                val stream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.flush()
                stream.close()
                it.onNext(file)
                it.onCompleted()
            } catch (e: Throwable) {
                it.onError(e)
            }
        }
    }

    /**
     * Ignores positions outside 0 until itemCount, so callers can pass an indexOfItem result of
     * -1, or itemCount - 1 on an empty list, without throwing; a valid position is scrolled to the
     * top of the view.
     */
    private fun scrollTo(position: Int) {
        val total = adapter.itemCount
        if (position < 0 || position >= total) return
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Needs loadingData set and in the list, as showReferenceAnswer does. On success the loading
     * row is removed and, if it was still present, a header row plus one message per answer is
     * inserted right after lastMessage; if it was already gone, the result is dropped. On error
     * the row goes to state 2, and its retry callback calls this method again. loadingData is not
     * cleared on success, so showReferenceAnswer keeps returning early until renderWelcome resets
     * it.
     */
    private fun renderStandardAnswers() {
        val lhs = loadingData!!
        // state 1: loading, state 2: failed
        lhs.stateCode = 1
        adapter.refreshItem(lhs)
        val exam = ExamRepository.getInstance(runtime.view.context)
        val observable = exam.fetchStandardAnswers(runtime.question.id)
        val context = runtime.view.context
        subscriptions!!.add(
                observable.subscribeKt(context, onNext = { page ->
                    val removed = adapter.removeItem(loadingData)
                    if (!removed) return@subscribeKt
                    val items = mutableListOf<MessageItem>()
                    items.add(LhsTextMessageRenderer.TextMessageData(runtime, "为你提供6.5分回答参考"))
                    for (answer in page.objects) {
                        // Only the first audio of each answer is used, for both playback and the
                        // duration shown.
                        val urlInfo = answer.audioUrls[0]
                        val url = urlInfo.audioUrl
                        val msg = answer.content
                        val request = AudioRequest.AudioRequestBuilder()
                                .url(url)
                                .build()
                        items.add(LhsMessageRenderer.MessageData(runtime, "ielts", msg, request, urlInfo.audioDuration,
                                StandardAnswerOnPaste(this),
                                StandardAnswerOnSpeak(this, urlInfo))
                                .withDisplayMode(false))
                    }
                    val position = adapter.indexOfItem(lastMessage!!) + 1
                    adapter.insertItems(position, items)
                }, onError = {
                    val lhs = loadingData!!
                    lhs.stateCode = 2
                    adapter.refreshItem(loadingData!!)
                }))
    }

    /**
     * The loading row's retry callback re-runs the private renderWelcome with the same row and the
     * same onNext.
     */
    override fun renderWelcome(onNext: () -> Unit) {
        val list = mutableListOf<ListItem>(LhsLoadingRenderer.LhsLoadingData(runtime, 1, false) {
            renderWelcome(it, onNext)
        })
        renderWelcome(list[0] as LhsLoadingRenderer.LhsLoadingData, onNext)
    }

    /**
     * Fetches the part and the question progress in parallel on io threads; the zip function
     * stores both in runtime, then initChat runs. On success the chat cookie is kept, the list is
     * replaced by the welcome message and, when the question has detail, a HoTodo row, the
     * per-question rows are reset, and only then is onNext called. Errors go to
     * RenderWelcomeOnError with the loading row.
     */
    private fun renderWelcome(lhs: LhsLoadingRenderer.LhsLoadingData, onNext: () -> Unit) {
        lhs.stateCode = 1
        adapter.refreshItem(lhs)
        val context = runtime.view.context
        val exam = ExamRepository.getInstance(context)
        val part = exam.fetchPart(runtime.question.partId)
                .subscribeOn(Schedulers.io())
        val progress = exam.fetchQuestionProgress(runtime.question.id)
                .subscribeOn(Schedulers.io())
        subscriptions!!.add(
                Observable.zip(part, progress, { p1, p2 ->
                    runtime.part = p1
                    // Only the first progress entry of the returned page is used.
                    runtime.question.progress = p2.objects[0]
                }).flatMap {
                    ExamRepository.getInstance(runtime.view.context).initChat(question.id)
                }.subscribeKt(context, onNext = {
                    runtime.chatCookie = it
                    val urlInfo = runtime.question.audioUrls[0]
                    val request = AudioRequest.AudioRequestBuilder()
                            .url(urlInfo.audioUrl)
                            .build()
                    val duration = urlInfo.audioDuration
                    val content = runtime.question.content!!
                    val autoRender = PrefStore.getBoolean(runtime.view.context, "talvobex.lelts.first_msg_en_auto_render", false)
                    val welcome = LhsMessageRenderer.MessageData(runtime, "ielts", content, request, duration)
                    welcome.withDisplayMode(!autoRender)
                    val item = mutableListOf<MessageItem>(welcome)
                    if (!TextUtils.isEmpty(runtime.question.detail)) {
                        item.add(HoTodoRenderer.HoTodoData(runtime))
                    }
                    runtime.view.showTitle(runtime.part!!.title)
                    lastMessage = item.first()
                    adapter.clearItems(); adapter.addItems(item)
                    loadingData = null
                    recordingData = null
                    pendingItem = null
                    onNext()
                }, onError = RenderWelcomeOnError(lhs, this)))
    }

    /**
     * Moves to the next question. The list is replaced by a loading row, and the current question
     * is searched in the loaded page. If a later question exists on that page, it is copied into
     * runtime.question and setupRuntime restarts the welcome; otherwise the next page is loaded.
     * For example, on a page of 20 with the current question at index 19, next is 20, so the loop
     * breaks and renderNext runs; if the question is not on the page at all, renderNext runs too.
     */
    override fun clearBoard() {
        val list = mutableListOf<ListItem>(LhsLoadingRenderer.LhsLoadingData(runtime, 1, true) {
            renderNext(it)
        })
        adapter.clearItems(); adapter.addItems(list)
        val size = runtime.questions.objects.size
        for (i in 0 until size) {
            if (runtime.questions.objects[i].id == runtime.question.id) {
                val next = i + 1
                if (next < runtime.questions.objects.size) {
                    runtime.question.copy(runtime.questions.objects[next])
                    host.setupRuntime(runtime)
                    return
                }
                break
            }
        }
        // the current page has no next question, so load the following page
        renderNext(list[0] as LhsLoadingRenderer.LhsLoadingData)
    }

    /**
     * Loads the page after the current one (20 per page) for the question's topic. The page
     * replaces runtime.questions even when it is empty, but only a non-empty page sets up its
     * first question; otherwise the loading row stays as it is. Errors go to RenderNextOnError
     * with the row.
     */
    private fun renderNext(lhs: LhsLoadingRenderer.LhsLoadingData) {
        lhs.stateCode = 1
        adapter.refreshItem(lhs)
        val exam = ExamRepository.getInstance(host.context)
        val observable = exam.fetchQuestions(runtime.question.topic!!.id, runtime.questions.page + 1, 20)
        val context = host.context
        subscriptions!!.add(
                observable.subscribeKt(context, onNext = { page ->
                    runtime.questions = page
                    if (page.objects.isNotEmpty()) {
                        runtime.question.copy(page.objects[0])
                        host.setupRuntime(runtime)
                    }
                }, onError = RenderNextOnError(lhs, this)))
    }

    private fun copyText(text: String) {
        val manager = runtime.view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
        Toast.makeText(runtime.view.context, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
    }

    private fun showResultAudio(text: String, request: AudioRequest) {
        runtime.view.showResult(text, request)
    }

    /**
     * Synthesizes msg with the given voice. On success, if the loading row has already been
     * removed, the audio is dropped; otherwise a SpeakCn row takes the loading row's position, the
     * loading row is removed and a send-message event is tracked with the answer's length in
     * seconds. Failures go to RenderCnContentOnError.
     */
    private fun renderCnContent(msg: String, loading: LhsLoadingRenderer.LhsLoadingData, answer: RhsMessageRenderer.RhsMessage) {
        val voice = "talvobex.speak.cn"
        runtime.ttsEngine.speak(runtime, voice, msg, onSuccess = { _, filePath, audioDuration, _ ->
            val position = adapter.indexOfItem(loading)
            if (position < 0) return@speak
            val speak = LhsSpeakCnRenderer.SpeakCnData(runtime, filePath, msg, audioDuration.toInt())
            val duration = answer.durationMillis / 1000 + (if (answer.durationMillis % 1000 > 0) 1 else 0)
            val subject = runtime.question.topic!!.titleCn
            val questionId = runtime.question.id
            val event = EventTracker.instance().event("Listen_Pulsar_SendMessage")
                    .put("length", duration)
                    .put("topic_name", subject)
                    .put("question_id", questionId)
            event.track()
            adapter.insertItem(position, speak)
            adapter.removeItem(loading)
            scrollTo(position)
        }, onFailure = RenderCnContentOnError(loading, this))
    }

    /**
     * Runs blocking requests on the subscribing thread, so callers subscribe it on io. Starting at
     * page, it reads pages of 20 until one contains the question and emits that page. A page
     * shorter than 20 without the question is taken as the last page and ends in an error. For
     * example, if pages 1 and 2 are full without the question and page 3 contains it, page 3 is
     * emitted. A null body or a network error is caught and passed to onError.
     */
    private fun fetchPages(page: Int, question: ExamApi.Question): Observable<Page<ExamApi.Question>> {
        return Observable.create { subscriber ->
            try {
                var page = page
                // fetch questions
                while (true) {
                    val exam = ExamRepository.getInstance(host.context)
                    val response = exam.fetchQuestionsSync(question.topic!!.id, page, 20).execute()
                    val data = response.body()!!
                    val current = data.objects
                            .find {
                                it.id == question.id
                            }
                    if (current != null) {
                        subscriber.onNext(data)
                        subscriber.onCompleted()
                        return@create
                    } else if (data.objects.size < 20) {
                        subscriber.onError(RuntimeException("fetch pages failed"))
                        return@create
                    } else {
                        // continue finding current question
                        page++
                    }
                }
            } catch (e: Throwable) {
                subscriber.onError(e)
            }
        }
    }

    /**
     * Inserts a loading row right after the welcome and starts the fetch; the row's retry callback
     * fetches again with the same loadingData.
     */
    override fun showReferenceAnswer() {
        if (loadingData != null) return
        val loadingData = LhsLoadingRenderer.LhsLoadingData(runtime, 1, false) {
            renderStandardAnswers()
        }
        this.loadingData = loadingData
        val top = lastMessage!!
        val position = adapter.indexOfItem(top)
        adapter.insertItem(position + 1, loadingData)
        renderStandardAnswers()
    }

    /**
     * Removes the recording loading row and, if one was built, the answer row; recordingData keeps
     * its value.
     */
    override fun stopListening() {
        adapter.removeItem(recordingLoadingData)
        val item = recordingData
        if (item != null) adapter.removeItem(item)
    }

    /**
     * Appends the shared recording loading row at the end and scrolls to it; showMessage later
     * swaps it for the answer row.
     */
    override fun resume() {
        adapter.addItem(recordingLoadingData)
        scrollTo(adapter.itemCount - 1)
    }

    /**
     * Builds the answer row without adding it to the list. For part type 1 it starts with no
     * grammar result and handleAnswer runs a grammar check; for other part types it starts as
     * INVALID.
     */
    override fun showTimer(filePath: String, duration: Long) {
        val grammar = if (runtime.question.partType == 1) null else ExamApi.GrammarCheckResult.INVALID
        recordingData = RhsMessageRenderer.RhsMessage(runtime, filePath, duration, null, grammar)
    }

    /**
     * Needs showTimer first, since recordingData is read with !!. The answer row, with the English
     * text, takes the recording loading row's position, a send-message event is tracked with the
     * rounded-up length in seconds, and the answer is submitted.
     */
    override fun showMessage(en: String, cn: String) {
        val duration = recordingData!!.durationMillis / 1000 + (if (recordingData!!.durationMillis % 1000 > 0) 1 else 0)
        runtime.view.recorder().play(runtime.view.context, "录音结束", recordingData!!.durationMillis)
        val subject = runtime.question.topic!!.titleCn
        val questionId = runtime.question.id
        val event = EventTracker.instance().event("Listen_Pulsar_SendMessage")
                .put("length", duration)
                .put("topic_name", subject)
                .put("question_id", questionId)
        event.track()
        val position = adapter.indexOfItem(recordingLoadingData)
        adapter.removeItem(recordingLoadingData)
        recordingData!!.setContent(en)
        adapter.insertItem(position, recordingData)
        fetchAnswerCookie(recordingData!!, en, cn)
    }

    /**
     * The loading row goes at the end of the list; its retry callback submits again with the same
     * row and texts.
     */
    private fun fetchAnswerCookie(msg: RhsMessageRenderer.RhsMessage, en: String, cn: String) {
        val lhs = LhsLoadingRenderer.LhsLoadingData(runtime, 1, true) {
            requestAnswerCookie(msg, it, en, cn)
        }
        adapter.addItem(lhs)
        requestAnswerCookie(msg, lhs, en, cn)
    }

    /**
     * Needs runtime.part and chatCookie from the welcome step. On success the score row is
     * inserted at the loading row's index, pushing the loading row down one place, and then the
     * loading row is removed, so the score ends up where the loading row was. Errors go to
     * FetchAnswerCookieOnError.
     */
    private fun requestAnswerCookie(msg: RhsMessageRenderer.RhsMessage, lhs: LhsLoadingRenderer.LhsLoadingData, en: String, cn: String) {
        lhs.stateCode = 1
        adapter.refreshItem(lhs)
        val context = runtime.view.context
        val exam = ExamRepository.getInstance(context)
        subscriptions!!.add(exam.submitAnswer(runtime.part!!.examId, runtime.question.id, runtime.chatCookie!!.chatUuid, msg.durationMillis, en, cn)
                .subscribeKt(context, onNext = {
                    val position = adapter.indexOfItem(lhs)
                    renderScore(msg, position, it!!)
                    adapter.removeItem(lhs)
                }, onError = FetchAnswerCookieOnError(lhs, this)))
    }

    /**
     * Here the answer row holds the cn text and is hidden, appended at the end, and recordingData
     * is cleared so a later stopListening does not remove it. renderCnContent is then given the en
     * text and this row to time the event.
     */
    override fun showHint(en: String, cn: String) {
        runtime.view.recorder().play(runtime.view.context, "录音结束", recordingData!!.durationMillis)
        val item = recordingData!!
        recordingData = null
        item.setContent(cn).setVisible(false)
        adapter.addItem(item)
        val lhs = LhsLoadingRenderer.LhsLoadingData(runtime, 1, true) {
            renderCnContent(en, it, item)
        }
        adapter.addItem(lhs)
        renderCnContent(en, lhs, item)
    }

    /**
     * Reached through the companion's applyScore. The grammar check runs only for part type 1, and
     * the revise runs for every answer.
     */
    private fun handleAnswer(msg: RhsMessageRenderer.RhsMessage, cookie: ExamApi.AnswerCookie, score: ExamApi.Score) {
        if (runtime.question.partType == 1) {
            grammarCheckLoading(msg, cookie)
        }
        requestRevise(cookie, score)
    }

    /**
     * The loading row is handed to grammarCheck and its handlers instead of being added to the
     * list here; its retry callback runs the check again with the same row.
     */
    private fun grammarCheckLoading(msg: RhsMessageRenderer.RhsMessage, cookie: ExamApi.AnswerCookie) {
        val lhs = LhsLoadingRenderer.LhsLoadingData(runtime, 1, true) {
            grammarCheck(msg, it, cookie)
        }
        grammarCheck(msg, lhs, cookie)
    }

    /**
     * Clearing the previous result and redrawing the answer row shows it without a result while
     * the check runs; GrammarCheckOnSuccess and GrammarCheckOnError receive the answer row and the
     * loading row.
     */
    private fun grammarCheck(msg: RhsMessageRenderer.RhsMessage, loading: LhsLoadingRenderer.LhsLoadingData, cookie: ExamApi.AnswerCookie) {
        msg.grammarResult = null
        msg.invalidate()
        subscriptions!!.add(ExamRepository.getInstance(runtime.view.context)
                .checkGrammar(runtime, cookie, runtime.chatCookie!!.chatUuid)
                .subscribeKt(runtime.view.context, onNext = GrammarCheckOnSuccess(msg, this, loading),
                        onError = GrammarCheckOnError(msg, loading, this)))
    }

    /**
     * Shows a progress dialog and captures the list; a null bitmap dismisses the dialog and shows
     * a toast. Otherwise the JPEG is written on an io thread and ShareFileObserver gets the file
     * on the main thread. This subscription is not added to subscriptions.
     */
    override fun renderShare() {
        host.showProgressDialog("请稍后...")
        takeSnapshot {
            if (it == null) {
                host.dismissProgressDialog()
                runtime.view.showToast("分享失败")
                return@takeSnapshot
            }
            val context = host.context
            compressSnapshot(context, it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ShareFileObserver(this))
        }
    }

    /**
     * Same capture as renderShare, but the file goes through RenderSaveFileMapper before
     * observeOn, so the mapping runs on the io thread and only SaveResultObserver runs on the main
     * thread.
     */
    override fun pause() {
        host.showProgressDialog("保存中...")
        takeSnapshot {
            if (it == null) {
                host.dismissProgressDialog()
                runtime.view.showToast("保存失败")
                return@takeSnapshot
            }
            val context = host.context
            compressSnapshot(context, it)
                    .map(RenderSaveFileMapper(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SaveResultObserver(this))
        }
    }

    /**
     * Cancels only the requests added since the last boot; the share and save flows are not in the
     * list.
     */
    override fun release() {
        subscriptions?.unsubscribe()
    }

    /**
     * Starts the boot over. It replaces the subscription list, fetches the user setting, then
     * shows a loading row and starts six requests in parallel. combineLatest waits until each has
     * emitted and passes the values to RenderBootRuntime, which builds the runtime; it emits again
     * whenever a source emits again. On success the runtime is stored, host.setupRuntime gets it
     * with onFinished, and the progress label shows the finished count, enlarged 1.2 times and
     * bold, then "/" and the total, so 3 of 10 reads 3/10. On error the Activity, if the context
     * is one, is finished.
     */
    override fun renderBoot(onFinished: (() -> Unit)?) {
        val context = host.context
        val runtime = host.getRuntime()
        subscriptions?.unsubscribe()
        val subscriptionList = SubscriptionList()
        subscriptions = subscriptionList
        PartnerApiClient.initialize(context!!)
        val flow = PartnerApiClient.fetchUserSetting()
                .flatMap { setting ->
                    binding.root.post {
                        val loading = LhsLoadingRenderer.LhsLoadingData(Glide.with(context), 1, true) {
                            renderBoot(onFinished)
                        }
                        loading.withBackgroundColorRes()
                        adapter.clearItems(); adapter.addItems(listOf(loading))
                    }
                    val userApi = ObjectRegistry.getInstance().get(UserApi::class.java)
                    val chat = ChatApiService.getOrCreate(context).emptySignatures()
                            .subscribeOn(Schedulers.io())
                    // With no runtime on the host yet, the question page is searched from page 1;
                    // otherwise the page already held by the runtime is reused.
                    val questions = if (runtime == null) {
                        fetchPages(1, question)
                                .subscribeOn(Schedulers.io())
                    } else {
                        Observable.just(runtime.questions)
                    }
                    val user = userApi.getUserDetail(context)
                            .subscribeOn(Schedulers.io())
                    val index = ExamRepository.getInstance(context)
                            .fetchQuestionWithProgress(question.id)
                            .subscribeOn(Schedulers.io())
                    val ugcPermission = SelvoDexApiService.getOrCreate(context)
                            .getUgcPermission("listen_pulsar")
                            .subscribeOn(Schedulers.io())
                    val quota = ExamRepository.getInstance(context)
                            .fetchTopicProgress(question.topic!!.id)
                            .subscribeOn(Schedulers.io())
                    val build = RenderBootRuntime(this, runtime, setting)
                    Observable.combineLatest(chat, questions, user, index, ugcPermission, quota) { signatures, questionPage, userDetail, questionProgress, permission, topicProgress ->
                        build(signatures, questionPage, userDetail, questionProgress, permission, topicProgress)
                    }
                }
        subscriptionList.add(flow.subscribeKt(context, onNext = {
            this@ReviewMessageBoardImpl.runtime = it!!
            host.setupRuntime(it, onFinished)
            binding.progress.text = SpanBuilder(it.progress.finishedCount.toString())
                    .relativeSize(1.2f)
                    .style(Typeface.BOLD)
                    .append("/")
                    .append(it.progress.total.toString())
                    .build()
        }, onError = {
            (context as? Activity)?.finish()
        }))
    }

    /**
     * Does nothing once the revise title row is gone. Otherwise it hides the screen's loading,
     * scrolls to the title, removes every partial revised message tagged with this answer's
     * cookie, and puts a retry row right after the title whose callback shows the loading again.
     */
    private fun renderReviseFailed(msg: LhsTextMessageRenderer.TextMessageData, cookie: ExamApi.AnswerCookie) {
        val position = adapter.indexOfItem(msg)
        if (position < 0) {
            return
        }
        host.hideLoading()
        scrollTo(position)
        val count = adapter.itemCount
        // Walking from the end keeps the indices not yet visited valid while items are removed.
        for (i in count - 1 downTo 0) {
            val item = adapter.getItem(i)
            if (item is LhsMessageRenderer.MessageData && item.tag == cookie) {
                adapter.removeItem(item)
            }
        }
        val retry = LhsReviseErrorRenderer.RetryData(runtime) {
            host.showLoading()
        }
        adapter.insertItem(adapter.indexOfItem(msg) + 1, retry)
    }

    /**
     * The target shown in the revise title: below 6.5 it is 6.5, otherwise half a band higher,
     * capped at 9. For example, 5.0 gives 6.5, 7.0 gives 7.5, and both 8.5 and 9.0 give 9.
     */
    private fun targetBand(level: Float): Float {
        if (level < 6.5f) {
            return 6.5f
        }
        val t = 0.5f
        return min(9f, level + t)
    }

    /**
     * Appends the revise loading row; its retry callback re-runs reviseLoading with the same row,
     * cookie and score.
     */
    private fun requestRevise(cookie: ExamApi.AnswerCookie, score: ExamApi.Score) {
        val lhs = LhsLoadingRenderer.LhsLoadingData(runtime, 1, true) {
            reviseLoading(it, cookie, score)
        }
        adapter.addItem(lhs)
        reviseLoading(lhs, cookie, score)
    }

    /**
     * The revise stream can emit several times. The first emission inserts the title and a busy
     * message above the loading row; later ones update that message, and status 2 starts speech
     * synthesis of the final text, handled by ReviewUploadListener and ReviewErrorListener. A
     * ReviseFailedException removes the loading row and shows the retry row; any other error sets
     * the loading row to state 2.
     */
    @SuppressLint("DefaultLocale")
    private fun reviseLoading(lhs: LhsLoadingRenderer.LhsLoadingData, cookie: ExamApi.AnswerCookie, score: ExamApi.Score) {
        lhs.stateCode = 1
        adapter.refreshItem(lhs)
        val level = score.overallBand
        // One decimal place, so 6 becomes "6.0" in the title; the title is a new object on each
        // call, so a retry builds its own rows.
        val scoreStr = String.format("%.1f", level)
        val content = "根据你的回答，为你润色Before$scoreStr\u27a1\ufe0f${targetBand(level)}"
        val title = LhsTextMessageRenderer.TextMessageData(runtime, content)
        var msgData: LhsMessageRenderer.MessageData? = null
        subscriptions!!.add(ExamRepository.getInstance(runtime.view.context)
                .reviseAnswer(runtime, cookie, runtime.chatCookie!!.chatUuid)
                .subscribeKt(runtime.view.context, onNext = {
                    if (adapter.indexOfItem(title) < 0) {
                        val lhsItem = mutableListOf<MessageItem>(title)
                        msgData = LhsMessageRenderer.MessageData(runtime, "ielts", it.content!!, null, 0, tag = cookie)
                                .withDisplayMode(false)
                        msgData!!.busy = true
                        lhsItem.add(msgData!!)
                        // The rows go at the loading row's index, above it; the loading row stays
                        // below them while the text keeps streaming.
                        val position = adapter.indexOfItem(lhs)
                        if (position >= 0) {
                            adapter.insertItems(position, lhsItem)
                        }
                    } else {
                        msgData!!.content = it.content
                        adapter.refreshItem(msgData!!)
                        if (it.status == 2) {
                            // The finished message is wrapped in an ObjectRef for
                            // ReviewUploadListener together with the loading row.
                            val revised = Ref.ObjectRef<LhsMessageRenderer.MessageData>().apply { element = msgData }
                            runtime.ttsEngine.speak(runtime, "talvobex.speak.en.answer", it.content,
                                    onSuccess = ReviewUploadListener(this, lhs, revised),
                                    onFailure = ReviewErrorListener(lhs, this))
                        }
                    }
                }, onError = {
                    if (it is ReviseFailedException) {
                        adapter.removeItem(lhs)
                        renderReviseFailed(title, cookie)
                    } else {
                        lhs.stateCode = 2
                        adapter.refreshItem(lhs)
                    }
                }))
    }

    /**
     * Inserts a score row at position and starts scoring. Its listener retries with the same row
     * and cookie, and its detail action opens ScoreDialog with the row's score.
     */
    private fun renderScore(answer: RhsMessageRenderer.RhsMessage, position: Int, c: ExamApi.AnswerCookie) {
        val score = ScoreRenderer.ScoreData(object : ScoreRenderer.Listener {
            override fun onRetry(data: ScoreRenderer.ScoreData?) {
                fetchScore(answer, data!!, c)
            }

            override fun onDetail(data: ScoreRenderer.ScoreData?) {
                val context = runtime.view.context
                val score = data!!.score
                val dialog = ScoreDialog(context, score)
                // Binds the dialog's dismissal to the screen's DESTROY state, so it does not stay
                // open after the screen is gone.
                runtime.view.bindState(Renderable.State.DESTROY) {
                    dialog.dismiss()
                }
                dialog.show()
            }
        })
        adapter.insertItem(position, score)
        fetchScore(answer, score, c)
    }

    /**
     * Puts the score row into its loading state before the request; RenderScoreOnSuccess receives
     * the row, the board, the answer row and the cookie, and RenderScoreOnError receives the row
     * and the board.
     */
    private fun fetchScore(answer: RhsMessageRenderer.RhsMessage, score: ScoreRenderer.ScoreData, c: ExamApi.AnswerCookie) {
        score.markLoading()
        adapter.refreshItem(score)
        val context = runtime.view.context
        val exam = ExamRepository.getInstance(context)
        subscriptions!!.add(exam.scoreAnswer(runtime, c, runtime.chatCookie!!.chatUuid)
                .subscribeKt(context, onNext = RenderScoreOnSuccess(score, this, answer, c),
                        onError = RenderScoreOnError(score, this)))
    }
}
