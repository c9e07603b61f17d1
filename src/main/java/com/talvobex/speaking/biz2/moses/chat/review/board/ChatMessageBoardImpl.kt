/*
 * Drives a chat review screen whose messages live in one RecyclerView adapter. renderBoot fetches
 * the profile, the optional scene quota, the user detail and the UGC permission in parallel, then
 * builds the session through the configuration; most other methods need that session. A user turn
 * moves through a LoadingToken: createLoadingToken adds a placeholder, updateToken builds the
 * recorded message, and updateTranslation or renderCnContent swaps it in. sendUserAnswer then
 * syncs the answer and starts a grammar check and a reply request, and a successful reply advances
 * progress, may consume quota and refreshes tasks. Every request joins one SubscriptionList, which
 * renderBoot recreates and release unsubscribes.
 */
package com.talvobex.speaking.biz2.moses.chat.review.board

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.event.AudioEvents
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApiService
import com.talvobex.speaking.biz.exam.api.ExamApi
import com.talvobex.speaking.biz.exam.api.ExamRepository
import com.talvobex.speaking.biz2.moses.chat.api.ChatApiHibayService
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewSession
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewTracker
import com.talvobex.speaking.biz2.moses.chat.review.board.ReviewBoardTypes.LoadingToken
import com.talvobex.speaking.biz2.moses.chat.review.board.ReviewBoardTypes.ReviewBoardConfiguration
import com.talvobex.speaking.biz2.moses.cview.MosesProgressBar
import com.talvobex.speaking.biz2.moses.msg.FavoritesMessageMeta
import com.talvobex.speaking.biz2.moses.msg.LhsLoadingRenderer.LoadingState
import com.talvobex.speaking.biz2.moses.msg.LhsMessageRenderer.MessageData
import com.talvobex.speaking.biz2.moses.msg.RhsMessageRenderer.MessageContent
import com.talvobex.speaking.biz2.moses.msg.RhsTextMessageRenderer.TextMessage
import com.talvobex.speaking.biz2.moses.msg.TaskFinishedAndReportRenderer.TaskFinishedData
import com.talvobex.speaking.biz2.moses.runtime.ReviewModeHost
import com.talvobex.speaking.utils.StringResUtils
import com.talvobex.speaking.utils.ValueHolder
import com.solvilix.base.http.ktx.subscribeKt
import com.solvilix.base.http.resp.v3.RespException
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import audio.AudioRequest
import app.registry.ObjectRegistry
import app.res2.ResourceIds as DrawableIds
import app.res2.StringIds
import app.res2.ViewIds
import rx.Observable
import rx.Subscription
import rx.internal.util.SubscriptionList
import rx.schedulers.Schedulers
import app.res.ResourceIds
import user.api.UserApi

/**
 * isReplay makes boot skip the scene quota fetch, the same as for a VIP profile; the RecyclerView
 * and progress bar are looked up in the host activity at construction.
 */
class ChatMessageBoardImpl(
    private val host: ReviewBoardHost,
    private val ns: String,
    private val configuration: ReviewBoardConfiguration,
    private val isReplay: Boolean
) : ReviewBoardTypes {
    private val adapter: ItemAdapter = ItemAdapter(host.context)
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(host.context)
    /**
     * Set only when configuration.renderBoot succeeds in doRenderBoot; reading it earlier throws,
     * which is why refreshVipStatus checks isInitialized first.
     */
    private lateinit var mRuntime: ChatReviewSession
    /**
     * The !! makes construction fail at once if the activity has no message container.
     */
    private val recyclerView: RecyclerView = host.activity.findViewById(ViewIds.msg_container)!!
    /**
     * Null until the first renderBoot, so addSubscription throws before boot while the other
     * callers return quietly.
     */
    private var subscriptions: SubscriptionList? = null
    private val progressBar: MosesProgressBar? = host.activity.findViewById(ViewIds.process)
    /**
     * Number of successful replies since the last boot; renderBoot resets it and isTaskFinished
     * compares it with the configured turn count.
     */
    private var progress = 0
    /**
     * Holds the most recent token from createLoadingToken; onReplied shows the finished state only
     * for a reply to this token.
     */
    private var loadingToken: LoadingToken? = null

    /**
     * The adapter and layout manager are attached once; later boots replace the items, not the
     * adapter.
     */
    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /**
     * Submits the current task for this chat, then flatMaps into a fresh fetch of the scene task
     * list, ignoring the submit response; with no current task or before boot it does nothing.
     */
    private fun refreshTasks() {
        val task = mRuntime.userSceneTasks.currentTask ?: return
        val c = host.context
        val subscription = subscriptions ?: return
        subscription.add(
            ChatApiHibayService.getInstance(c).let {
                it.submitTask(task.id, ChatHibayApi.SubmitTaskBody(mRuntime.chatInitResp.chatUuid))
                    .flatMap { response ->
                        ChatApiHibayService.getInstance(c)
                            .getUserSceneTasks(mRuntime.chatInitResp.scene.id)
                    }.subscribeKt(c, onNext = {
                        mRuntime.userSceneTasks = it
                        host.dismissLoading()
                        if (it.allFinished) {
                            // Reached when the refreshed list reports every task done, after the
                            // loading dialog is dismissed.
                            host.onAllTasksFinished()
                        }
                    }, onError = { })
            }
        )
    }

    /**
     * The retry callback of the loading item calls back in here with the same token, record and
     * body, so a retry resends an identical message.
     */
    private fun sendUserAnswer(
        token: LoadingToken,
        loading: LoadingState,
        record: MessageContent,
        body: ChatHibayApi.SyncMessage
    ) {
        // State 1 is set before each attempt and state 2 after an unhandled failure, and each
        // change is pushed to the list with refreshItem.
        loading.setState(1)
        adapter.refreshItem(loading)
        addSubscription(ChatApiHibayService.getInstance(mRuntime.host.context)
            .syncMessage(body)
            .subscribeKt(mRuntime.host.context, onNext = { sync ->
                val j = adapter.indexOfItem(loading)
                if (j >= 0) {
                    // send event
                    AudioEvents.sendAudioEvent(
                        host.context.applicationContext,
                        token.result!!.audioFile,
                        token.result!!.audioType,
                        token.result!!.durationSec,
                        sync.id
                    )
                    // Empty holder stored in the record meta now and filled by grammarCheck when
                    // its result arrives.
                    val grammarCheckVH = ValueHolder<ChatHibayApi.GrammarCheckResp>()
                    // This branch runs only while the loading item is still listed, so a result
                    // that arrives after a reboot has cleared the list is dropped.
                    adapter.removeItem(loading)
                    // The server id from the sync response is written into the record meta so
                    // later actions can refer to the stored message.
                    record.meta!!.chatMessageId = sync.id
                    record.meta!!.grammarCheck = grammarCheckVH
                    // The grammar check and the reply request start back to back and run in
                    // parallel, each with its own loading item appended at the end.
                    grammarCheck(grammarCheckVH, record, sync)
                    requestReply(token)
                }
            }, onError = {
                if (!handleError(loading, it)) {
                    // Reached only when handleError did not replace or remove the loading item,
                    // leaving it in state 2 for a tap to retry.
                    loading.setState(2)
                    adapter.refreshItem(loading)
                }
            }))
    }

    /**
     * The reply body is built once here, so retries from the loading item reuse it unchanged.
     */
    private fun requestReply(token: LoadingToken) {
        val body = configuration.createReplyBody(mRuntime, token)
        val loading = LoadingState { requestReply(token, it, body) }
        adapter.addItem(loading)
        requestReply(token, loading, body)
    }

    private fun requestReply(
        token: LoadingToken,
        loading: LoadingState,
        body: ChatHibayApi.GetReplyBody
    ) {
        loading.setState(1)
        adapter.refreshItem(loading)
        addSubscription(
            ChatApiHibayService.getInstance(mRuntime.host.context)
                .getReply(mRuntime, body, "com.talvobex.speaking." + ns + ".reply")
                .subscribeKt(mRuntime.host.context, onNext = { res ->
                    if (res.status == "success") {
                        onReplied(token, loading, res)
                    } else {
                        val i = adapter.indexOfItem(loading)
                        if (i >= 0) {
                            val message = MessageData(
                                mRuntime,
                                res.content,
                                res.media!!,
                                res.duration
                            ).setFavorite(
                                FavoritesMessageMeta(res.audio!!, res.audioType!!, res.msg!!.id)
                            ).play().resetToTextState()
                            adapter.insertItem(i, message)
                            scrollToBottom()

                            // send event
                            AudioEvents.sendAudioEvent(
                                host.context.applicationContext,
                                res.audio!!,
                                res.audioType!!,
                                res.duration / 1000,
                                res.msg!!.id
                            )
                        }
                    }
                }, onError = {
                    if (!handleError(loading, it)) {
                        loading.setState(2)
                        adapter.refreshItem(loading)
                    }
                }))
    }

    /**
     * Order matters: the configuration hook runs first, then progress rises, the report card may
     * appear, the loading item goes, quota is spent and tasks refresh.
     */
    private fun onReplied(
        token: LoadingToken,
        loading: LoadingState,
        res: ChatHibayApi.GetReplyResp
    ) {
        configuration.onReplied?.invoke(mRuntime, res)
        // Pre-increment, so the first successful reply shows a progress of 1.
        progressBar?.setProgress(++progress)
        if (isTaskFinished()) {
            // The report card is added once per list; for example, with a turn count of 3, replies
            // 3, 4 and onward all pass isTaskFinished but only the first adds the card.
            if (!adapter.containsItemType(TaskFinishedData::class.java)) {
                val data = TaskFinishedData(
                    mRuntime, configuration.processChatTurnCount(mRuntime)
                )
                ChatReviewTracker.trackReportMessageView(
                    mRuntime.userProfile.isVip,
                    mRuntime.chatInitResp.scene
                )
                adapter.addItem(data)
            }
        }
        adapter.removeItem(loading)
        // A reply to an older token, where the user has already started a newer turn, does not
        // show the finished state.
        if (loadingToken == token) {
            host.showTaskFinished()
        }
        // Only non-VIP users spend quota, one unit per successful reply.
        if (!mRuntime.userProfile.isVip) {
            consumeSceneQuota()
        }
        refreshTasks()
    }

    /**
     * The grammar body pairs the session id with the synced message uuid; retries from the loading
     * item reuse the same body.
     */
    private fun grammarCheck(
        asyncValue: ValueHolder<ChatHibayApi.GrammarCheckResp>,
        record: MessageContent,
        body: ChatHibayApi.SyncMessage
    ) {
        val grammarBody = ChatHibayApi.GrammarCheckBody(mRuntime.sessionId, body.messageUuid)
        val loading = LoadingState {
            grammarCheck(asyncValue, it, record, grammarBody)
        }
        adapter.addItem(loading)
        grammarCheck(asyncValue, loading, record, grammarBody)
    }

    private fun grammarCheck(
        asyncValue: ValueHolder<ChatHibayApi.GrammarCheckResp>,
        loading: LoadingState,
        record: MessageContent,
        grammarBody: ChatHibayApi.GrammarCheckBody
    ) {
        loading.setState(1)
        adapter.refreshItem(loading)
        addSubscription(ChatApiHibayService.getInstance(mRuntime.host.context)
            .grammarCheck(mRuntime, grammarBody)
            .subscribeKt(mRuntime.host.context, onNext = { result ->
                val i = adapter.indexOfItem(loading)
                if (i >= 0) {
                    // The result is inserted at the loading item's index and the loading item is
                    // removed afterwards, so the result takes its place.
                    GrammarRenderer.render(mRuntime, i, record, result, adapter)
                    asyncValue.value = result
                    adapter.removeItem(loading)
                }
            }, onError = {
                loading.setState(2)
                adapter.refreshItem(loading)
            }))
    }

    /**
     * True once progress reaches the configured turn count; for example, a count of 5 with
     * progress 5 returns true, and with progress 4 returns false.
     */
    fun isTaskFinished(): Boolean {
        return progress >= configuration.processChatTurnCount(mRuntime)
    }

    /**
     * Refetches the profile and, only when it is now VIP, stores it and clears sceneQuota, so
     * consumeSceneQuota returns early from then on; a non-VIP result changes nothing.
     */
    override fun refreshVipStatus() {
        if (!this::mRuntime.isInitialized) return
        mRuntime.host.showProgressDialog()
        val c = host.context
        val subscription = subscriptions ?: return
        subscription.add(
            ExamRepository.getInstance(c)
                .fetchUserProfile()
                .subscribeKt(c, onNext = {
                    mRuntime.host.dismissProgressDialog()
                    if (it.isVip) {
                        mRuntime.userProfile = it
                        mRuntime.sceneQuota = null
                    }
                }, onError = {
                    mRuntime.host.dismissProgressDialog()
                })
        )
    }

    /**
     * Subclasses overriding this must call it so that pending requests are unsubscribed.
     */
    @CallSuper
    override fun release() {
        subscriptions?.unsubscribe()
    }

    /**
     * Removes the token's loading item and its message, if any.
     */
    fun cancelToken(token: LoadingToken) {
        adapter.removeItem(token.loading)
        token.msg?.let { adapter.removeItem(it) }
    }

    /**
     * Collects the three parallel boot results so that zip can hand them to doRenderBoot as one
     * value.
     */
    private data class BootInfo(
        val profile: ExamApi.UserProfile,
        val quota: ChatHibayApi.SceneQuota?,
        val userDetail: UserDetail,
        val permission: SelvoDexApi.UserUgcPermission
    )

    /**
     * Resets progress, unsubscribes every earlier request and shows a single retry item before
     * loading starts again.
     */
    override fun renderBoot(isPurchase: Boolean) {
        progress = 0
        val c = host.context
        subscriptions?.unsubscribe()
        subscriptions = SubscriptionList()
        /**
         * Tapping retry runs the whole boot again with the same isPurchase flag.
         */
        val refresh = LoadingState { renderBoot(isPurchase) }
        adapter.setItems(mutableListOf<adapter.ListItem>(refresh))
        val userApi = ObjectRegistry.getInstance().get(UserApi::class.java)
        val profile = ExamRepository.getInstance(c).fetchUserProfile()
        /**
         * VIP or replay sessions skip the quota request and carry a null quota; the cast gives
         * both branches the same nullable Pair type.
         */
        val quota = profile.flatMap { p ->
            if (p.isVip || isReplay) {
                Observable.just(Pair(p, null as ChatHibayApi.SceneQuota?))
            } else {
                ChatApiHibayService.getInstance(c).fetchSceneQuota()
                    .map { q -> Pair(p, q) as Pair<ExamApi.UserProfile, ChatHibayApi.SceneQuota?> }
            }
        }.subscribeOn(Schedulers.io())
        /**
         * The detail and permission requests run on the io scheduler alongside the profile chain,
         * and zip waits for all three, so any single error fails the whole boot.
         */
        val detail = userApi.getUserDetail(c).subscribeOn(Schedulers.io())
        val permission = SelvoDexApiService.getOrCreate(c)
            .getUgcPermission("listen_pulsar").subscribeOn(Schedulers.io())
        val subscription = subscriptions ?: return
        /**
         * The lambda destructures the profile and quota Pair in place.
         */
        subscription.add(Observable.zip(quota, detail, permission) { (p, q), d, perm ->
            BootInfo(p, q, d, perm)
        }.subscribeKt(c, onNext = {
            doRenderBoot(
                isPurchase,
                it.profile,
                it.quota,
                it.userDetail,
                it.permission
            )
        }, onError = {
            val message = it?.message
            val realMessage = if (TextUtils.isEmpty(message)) {
                StringResUtils.getString(StringIds.unkown_network_error_2)
            } else {
                message
            }
            Toast.makeText(c, realMessage, Toast.LENGTH_SHORT).show()
        }))
    }

    /**
     * Builds the session from the boot results, shows the welcome content and checks quota;
     * isPurchase suppresses the purchase prompt right after a purchase.
     */
    private fun doRenderBoot(
        isPurchase: Boolean,
        profile: ExamApi.UserProfile,
        quota: ChatHibayApi.SceneQuota?,
        userDetail: UserDetail,
        permission: SelvoDexApi.UserUgcPermission
    ) {
        val c = host.context
        addSubscription(
            configuration.renderBoot(host, profile, quota, userDetail, permission)
                .subscribeKt(c, onNext = { runtime ->
                    mRuntime = runtime
                    configuration.renderWelcome(runtime, adapter, this) {
                        host.setRuntime(runtime)
                        host.showWelcome()
                        val toolbar = host.activity.findViewById<View>(ViewIds.container_toolbar)!!
                        // doOnPreDraw waits until the toolbar has been measured, so its height is
                        // real when used as the top padding.
                        toolbar.doOnPreDraw {
                            // With no tasks the list is padded by the toolbar height alone;
                            // otherwise it uses the fixed height100 dimension.
                            val padding = if (runtime.userSceneTasks.objects.isEmpty()) {
                                toolbar.height
                            } else {
                                c.resources.getDimension(ResourceIds.height100).toInt()
                            }
                            recyclerView.setPadding(recyclerView.paddingLeft,
                                padding,
                                recyclerView.paddingRight,
                                recyclerView.paddingBottom)
                        }
                        if (runtime.userSceneTasks.allFinished) {
                            host.onAllTasksFinished()
                        }
                    }
                    progressBar?.setProgress(progress)
                    if (!runtime.userProfile.isVip) {
                        // A non-VIP user with a known quota of zero or less is sent to purchase at
                        // boot, unless this boot follows a purchase.
                        if (runtime.sceneQuota != null &&
                            runtime.sceneQuota!!.remaining <= 0 &&
                            !isPurchase
                        ) {
                            host.onPurchaseRequested(ReviewModeHost.PurchaseReason.CHAT_DURATION)
                        }
                    }
                }, onError = {
                    if (it is RespException && it.httpCode == 428) {
                        // quota expired
                        if (!isPurchase) {
                            host.onPurchaseRequested(ReviewModeHost.PurchaseReason.CHAT_DURATION)
                        }
                    } else {
                        val message = it?.message
                        val realMessage = if (TextUtils.isEmpty(message)) {
                            StringResUtils.getString(StringIds.unkown_network_error_2)
                        } else {
                            message
                        }
                        Toast.makeText(c, realMessage, Toast.LENGTH_SHORT).show()
                    }
                })
        )
    }

    /**
     * The quota is lowered locally before the server call, so the prompt appears at once; for
     * example, remaining 1 becomes 0 and purchase is requested, and the server reply then replaces
     * the local quota.
     */
    private fun consumeSceneQuota() {
        val c = host.context
        val q = mRuntime.sceneQuota ?: return
        val body = ChatHibayApi.ConsumeSceneQuotaBody(1, q.quotaDate)
        q.remaining -= 1
        if (q.remaining <= 0) {
            host.onPurchaseRequested(ReviewModeHost.PurchaseReason.CHAT_DURATION)
        }
        val subscription = subscriptions ?: return
        subscription.add(
            ChatApiHibayService.getInstance(c)
                .consumeSceneQuota(body)
                .subscribeKt(c, onNext = {
                    mRuntime.sceneQuota = it
                }, onError = {
                })
        )
    }

    /**
     * Swaps the token placeholder for the record, now holding the Chinese text with its audio and
     * meta cleared, then inserts a translation message just below it; nothing happens if the
     * placeholder is gone.
     */
    override fun renderCnContent(token: LoadingToken, cn: String, en: String) {
        val j = adapter.indexOfItem(token.loading)
        if (j < 0) return
        adapter.removeItem(token.loading)
        // place new record
        val record = token.msg ?: return
        record.text = cn
        record.audio = null
        record.meta = null
        adapter.insertItem(j, record)

        // render teach me
        val teachMe = "Translated as below: $en"
        val teachMeData = MessageData(mRuntime, teachMe)
        // Speech for the English text is made only when the media is first needed, and not at
        // insert time.
        teachMeData.setLazyMedia {
            teachMeData.runtime.ttsEngine.speakOnPage(teachMeData.runtime.host,
                "speak.chat",
                en,
                onSuccess = { _, filePath, duration, _ ->
                    if (adapter.indexOfItem(teachMeData) >= 0) {
                        teachMeData.audio = AudioRequest.AudioRequestBuilder()
                            .path(filePath)
                            .build()
                        teachMeData.duration = duration
                        teachMeData.invalidate()
                        teachMeData.runtime.player.play("chat_cn",
                            teachMeData.audio,
                            teachMeData.runtime.config.audioSpeed)
                    }
                },
                onError = {
                    teachMeData.playState = 0
                    teachMeData.invalidate()
                })
        }
        adapter.insertItem(j + 1, teachMeData)
    }

    /**
     * Maps an error to a toast: non-response errors, 400 and an empty server message all show the
     * generic text, while 428 opens purchase.
     */
    override fun showError(it: Throwable) {
        if (it !is RespException) {
            host.showToast(StringResUtils.getString(StringIds.unkown_issue_2))
            return
        }
        if (it.httpCode == 428) {
            host.onPurchaseRequested(ReviewModeHost.PurchaseReason.CHAT_DURATION)
            return
        }
        if (it.httpCode == 400) {
            host.showToast(StringResUtils.getString(StringIds.unkown_issue_2))
            return
        }
        val errorMessage = it.errorBody?.message
        if (TextUtils.isEmpty(errorMessage)) {
            host.showToast(StringResUtils.getString(StringIds.unkown_issue_2))
            return
        }
        host.showToast(errorMessage!!)
    }

    /**
     * Returns true when the error was fully handled here; callers then skip setting the loading
     * item to state 2.
     */
    override fun handleError(loading: LoadingState, e: Throwable?): Boolean {
        if (e is RespException) {
            if (e.httpCode == 428) {
                adapter.removeItem(loading)
                host.onPurchaseRequested(ReviewModeHost.PurchaseReason.CHAT_DURATION)
                return true
            } else if (e.httpCode == 400) {
                // Do not handle this error
                return false
            } else {
                val message = e.errorBody?.message
                if (TextUtils.isEmpty(message)) return false
                // The index is read before removal so the server message can take the loading
                // item's exact place; if removal fails, nothing is inserted.
                val j = adapter.indexOfItem(loading)
                if (!adapter.removeItem(loading)) return false
                adapter.insertItem(j, MessageData(mRuntime, message!!))
                return true
            }
        } else {
            return false
        }
    }

    override fun addItem(msg: AdapterItem) {
        adapter.addItem(msg)
    }

    /**
     * Builds the recorded-audio message for the token.
     */
    fun updateToken(token: LoadingToken) {
        // Only when the placeholder is still listed; token.result must already hold the recording
        // or the !! throws.
        val j1 = adapter.indexOfItem(token.loading)
        if (j1 >= 0) {
            val result = token.result!!
            val audio = AudioRequest.AudioRequestBuilder()
                .path(result.audioFile)
                .build()
            val record = MessageContent(mRuntime, "", audio, result.durationSec)
            val meta = FavoritesMessageMeta(result.audioFile, result.audioType, "aaaaa")
            token.msg = record.withMeta(meta)
        }
    }

    /**
     * Appends the placeholder, scrolls to it and records the token as the latest, which onReplied
     * checks.
     */
    fun createLoadingToken(): LoadingToken {
        val token = LoadingToken()
        adapter.addItem(token.loading)
        scrollToBottom()
        loadingToken = token
        return token
    }

    /**
     * request teach me content
     */
    override fun requestTeachMe() {
        val teachMeContent = configuration.createTeachMeBody(mRuntime)
        // The cookie joins the session id and the current progress, so each turn gets a different
        // value; for example, session "s1" at progress 2 gives "s12".
        teachMeContent.cookie = mRuntime.sessionId + progress
        host.requestTeachMe(teachMeContent, ns)
    }

    /**
     * Puts the record with its final text where the placeholder was, then appends a loading item
     * and sends the answer; nothing happens without the placeholder or token.msg.
     */
    fun updateTranslation(token: LoadingToken, text: String) {
        val j = adapter.indexOfItem(token.loading)
        if (j < 0) return
        adapter.removeItem(token.loading)

        // place new record
        val record = token.msg ?: return
        record.text = text
        adapter.insertItem(j, record)

        // let's send result to the server
        val body = configuration.createRenderUserAnswerBody(mRuntime, token, text)
        val loading = LoadingState { sendUserAnswer(token, it, record, body) }
        adapter.addItem(loading)
        sendUserAnswer(token, loading, record, body)
    }

    override fun addSubscription(subscription: Subscription) {
        // The !! throws if renderBoot has not created the list yet.
        subscriptions!!.add(subscription)
    }

    /**
     * scroll to last position of recycler view.
     */
    override fun scrollToBottom() {
        scrollTo(adapter.itemCount - 1)
    }

    override fun scrollTo(position: Int) {
        // The bounds check makes an empty list, where scrollToBottom passes -1, a no-op.
        if (position >= 0 && position < adapter.itemCount) {
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    /**
     * Companion object, so grammar results can be rendered into any adapter without an instance,
     * with or without a session.
     */
    companion object GrammarRenderer {
        fun render(
            runtime: ChatReviewSession?,
            i: Int,
            record: MessageContent,
            result: ChatHibayApi.GrammarCheckResp,
            adapter: ItemAdapter
        ) {
            // The tracker runs only when a session is given; a clean check inserts just the title
            // on a green background.
            if (result.hasGrammarError) {
                runtime?.let {
                    ChatReviewTracker.trackReviseCardView(
                        it.chatInitResp.scene,
                        it.userSceneTasks.currentTask
                    )
                }
                renderGrammarError(i, record, result, adapter)
            } else {
                adapter.insertItem(
                    i,
                    TextMessage(result.title).setBackgroundRes(DrawableIds.bg_shape_chat_text_bg_green)
                )
            }
        }

        /**
         * Inserts the corrected text at index i and rewrites the user's record through
         * getGrammarDeleted.
         */
        private fun renderGrammarError(
            i: Int,
            record: MessageContent,
            result: ChatHibayApi.GrammarCheckResp,
            adapter: ItemAdapter
        ) {
            val inserted = result.getGrammarInserted()
            // split the content around the corrected sentence
            val items = result.content.split(result.correctedSentence)
            val output = SpannableStringBuilder()
            if (items.isNotEmpty()) {
                for (i1 in 0 until items.size - 1) {
                    output.append(items[i1])
                    output.append(inserted)
                }
                output.append(items[items.size - 1])
            } else {
                output.append(result.content)
            }
            adapter.insertItem(i, TextMessage(output))
            // The record keeps its place in the list and is refreshed so it redraws with the
            // rewritten text.
            record.text = result.getGrammarDeleted(record.text)
            adapter.refreshItem(record)
        }
    }
}
