/*
 * Keeps the objects an exam review screen works with: the host view, user setting, current
 * question and its page, user detail, UGC permission and topic progress. It also holds engines
 * built once in init: a Glide request manager, a words audio player, and speech recognition and
 * synthesis engines that share one record directory provider taken from the host activity. reset
 * later swaps only the data fields, after dropping the recognition engine's and the board's
 * listeners, so the engines, presenter, part and chat cookie survive it. release frees the
 * engines, and the many short accessors at the end return these same fields.
 */
package com.talvobex.speaking.biz.exam.review

import android.content.Context
import android.text.TextUtils
import app.examrecord.ExamRecordDirProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.talvobex.speaking.base.model.Page
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi
import com.talvobex.speaking.biz.selvodex.speech.SpeechEngineImpl
import com.talvobex.speaking.biz.chat.api.ChatApi
import com.talvobex.speaking.biz.chat.api.ChatApiService
import com.talvobex.speaking.biz.exam.api.ExamApi
import com.talvobex.speaking.biz.exam.review.board.WordsAudioPlayer
import com.talvobex.speaking.biz.partner.api.PartnersApi
import com.talvobex.speaking.utils.isWithoutPhone
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail
import review.ReviewView
import rx.Observable

/**
 * 保存运行时必须有效对象，将系统原生类型作为参数，可以自由调用原生方法获取必须变量
 * 使用了一些kotlin关键字进行修饰防止直接修改内部对象
 */
class ReviewRuntime(
    private val host: ReviewView,
    //用户基本信息和部分配置
    setting: PartnersApi.UserSetting,
    signatures: String,
    //当前服务下发的题目
    question: ExamApi.Question,
    //当前服务返回的题目列表，包括了上面的题目
    page: Page<ExamApi.Question>,
    //用户的数字模式等配置
    userDetail: UserDetail,
    //用户所有权限
    permission: SelvoDexApi.UserUgcPermission,
    topicProgress: ExamApi.TopicProgress,
) : ReviewEnvironment {

    var ugcPermission: SelvoDexApi.UserUgcPermission = permission
        private set

    var topicProgress: ExamApi.TopicProgress = topicProgress
        private set

    @Volatile
    private var signature: String = ""

    /**
     * Created once per runtime; reset does not replace it.
     */
    val state = ReviewPresenter()

    val reviewBoard: WordsAudioPlayer

    var userSetting: PartnersApi.UserSetting
        private set

    val requestManager: RequestManager

    var currentQuestion: ExamApi.Question
        private set

    val sttEngine: SttEngine

    val ttsEngine: TtsEngine

    var questionPage: Page<ExamApi.Question>

    var userDetail: UserDetail
        private set

    var part: ExamApi.Part? = null

    var chatCookie: ExamApi.ChatCookie? = null

    /**
     * Set through attachSpeechEngine and released, when present, by release.
     */
    var audioPlayer: SpeechEngineImpl? = null

    override fun getNamespace(): String
        { return signature }


    init {
        val activity = host.activity
        reviewBoard = WordsAudioPlayer(host)
        userSetting = setting
        requestManager = Glide.with(activity)
        reportError(signatures)
        currentQuestion = question
        //录音识别和语音合成共用同一个目录提供者
        val dirProvider = ExamRecordDirProvider(activity!!)
        sttEngine = SttEngine(activity, dirProvider)
        val config = setting.partner.msTtsConfig
        ttsEngine = TtsEngine(config, dirProvider)
        questionPage = page
        this.userDetail = userDetail
        // When true, SttEngine.start skips recording and only notifies onDirectStart.
        sttEngine.startImmediately = userDetail.isWithoutPhone
    }

    override fun reportError(value: String) {
        signature = value
    }

    //获取当前的host实例，可以多次重复调用
    override fun getActivityPage(): ReviewView = host

    /**
     * Sends content and target to the chat translate call with the fixed tag "ielts" and this
     * runtime passed along, and emits only the content field of the reply; chatCookie must be set
     * first, since chatUuid dereferences it.
     */
    override fun requestAudioUrl(content: String, target: String): Observable<String> {
        val body = ChatApi.TranslateBody(chatUuid, content, target, "ielts")
        return ChatApiService.getInstance(getActivityPage().context)
            .translate(this, body)
            .map { it.content }
    }

    /**
     * Throws NullPointerException while chatCookie is null.
     */
    val chatUuid : Long
        get() { return chatCookie!!.chatUuid }

    /**
     * Compares the id of the page's last item with the current question: with ids a, b, c and
     * current b it returns true, with current c it returns false; an empty page throws on index
     * -1.
     */
    fun hasNextQuestion(): Boolean {
        //题目列表中最后一个不是现在的题目就说明现在的第一次提问不是最后一题目
        return !TextUtils.equals(questionPage.objects[questionPage.objects.size - 1].id, currentQuestion.id)
    }

    fun canLoadMore(): Boolean {
        // True only when the current question is last and the page holds at least ipp items,
        // e.g. 10 items with ipp 10.
        return (!hasNextQuestion()) && questionPage.objects.size >= questionPage.ipp
    }

    fun onPause() {
        reviewBoard.stop("ExamReviewActivity.onPause")
    }

    /**
     * SttEngine.release also cancels any pending recording and drops its listeners before its
     * client is freed.
     */
    fun release() {
        ttsEngine.release()
        sttEngine.release()
        reviewBoard.release()
        audioPlayer?.release()
    }

    //重新构建一致性的考试环境
    fun reset(
        setting: PartnersApi.UserSetting,
        signatures: String,
        question: ExamApi.Question,
        page: Page<ExamApi.Question>,
        userDetail: UserDetail,
        permission: SelvoDexApi.UserUgcPermission,
        topicProgress: ExamApi.TopicProgress
    ) {
        // Listeners are cleared first; otherwise those registered for the previous setup would
        // keep receiving recognition and board callbacks.
        sttEngine.clearListeners()
        reviewBoard.clearListeners()

        this.userSetting = setting
        reportError(signatures)

        this.currentQuestion = question
        this.questionPage = page
        this.userDetail = userDetail
        this.ugcPermission = permission

        this.topicProgress = topicProgress
    }

    // The names the exam review screen (ExamReviewActivity), its board and its rows read these by.
    fun stt(): SttEngine = sttEngine
    fun wordsPlayer(): WordsAudioPlayer = reviewBoard
    /**
     * Returns the words board, not the audioPlayer field; speechEngine is the accessor for that
     * field.
     */
    fun audioPlayer(): WordsAudioPlayer = reviewBoard
    fun speechEngine(): SpeechEngineImpl? = audioPlayer
    fun attachSpeechEngine(engine: SpeechEngineImpl) { audioPlayer = engine }
    fun reviewPresenter(): ReviewPresenter = state
    fun account(): SelvoDexApi.UserUgcPermission = ugcPermission
    fun hasNext(): Boolean = hasNextQuestion()
    fun currentQuestion(): ExamApi.Question = currentQuestion
    fun getReviewItem(): ExamApi.Question = currentQuestion
    val question: ExamApi.Question get() = currentQuestion
    var questions: Page<ExamApi.Question>
        get() = questionPage
        set(value) { questionPage = value }
    val progress: ExamApi.TopicProgress get() = topicProgress
    fun user(): UserDetail = userDetail
    val user: UserDetail get() = userDetail
    fun pause() = onPause()
    val view: ReviewView get() = host
    fun host(): ReviewView = host
    fun renderable(): ReviewView = host
    val context: Context get() = host.context
    fun context(): Context = host.context
    fun config(): PartnersApi.UserSetting = userSetting
    fun chatCookie(): ExamApi.ChatCookie? = chatCookie
    fun getGlideCookie(): RequestManager = requestManager
    /**
     * Same as reset.
     */
    fun update(setting: PartnersApi.UserSetting, signatures: String, question: ExamApi.Question, page: Page<ExamApi.Question>,
               userDetail: UserDetail, permission: SelvoDexApi.UserUgcPermission, topicProgress: ExamApi.TopicProgress) =
        reset(setting, signatures, question, page, userDetail, permission, topicProgress)
}
