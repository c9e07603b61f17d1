/*
 * Drives a vocabulary-training screen for one study plan, whose id arrives in the launching
 * Intent. Every onResume calls loadData, which fetches the user's current book and today's task in
 * parallel, then the learn status for that book, and delivers all three on the main thread. The
 * results are cached in fields and rendered into a word-book card, a change-book tip, a
 * recite-progress card (part 1), a quiz card (part 2) and a care tip. Click handlers read those
 * cached fields, so they act only once a load has succeeded. Clicking part 1 can show a dialog or
 * toast, or start reciting.
 */
package com.solvilix.biz.tp.words.cet.main

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import words.booktip.ChangeBookTip
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.bay.biz.words.speed.api.LearnApi
import com.solvilix.bay.biz.words.speed.book.api.MaterialBookApi
import com.solvilix.biz.base.ktx.format
import com.solvilix.biz.base.ktx.getColor
import com.solvilix.biz.base.ktx.getDrawable
import com.solvilix.biz.base.ktx.hide
import com.solvilix.biz.base.ktx.invisible
import com.solvilix.biz.base.ktx.loadImage
import com.solvilix.biz.base.ktx.onClick
import com.solvilix.biz.base.ktx.setBoldStyle
import com.solvilix.biz.base.ktx.setLabelStyle
import com.solvilix.biz.base.ktx.setNumberStyle
import com.solvilix.biz.base.ktx.show
import com.solvilix.biz.base.ktx.showOnce
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.biz.tp.words.cet.main.model.WordsRenderDataWrapper
import com.solvilix.biz.tp.words.common.api.cet.model.WordTodayTask
import com.solvilix.biz.tp.words.common.cview.DragLayout
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.tools.lottie.BayLottie
import com.trello.rxlifecycle.android.ActivityEvent
import dates.addDays
import dates.parseDate
import app.dialog.TaskSettingDialog
import app.dialog.WordFinishedDialog
import mapper.toBookTipModel
import mapper.toWordBookModel
import app.registry.ObjectRegistry
import res.R
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import services.BookService
import services.LearnService
import services.PlanRouter
import services.WordQuizRouter
import taskstate.isFinished
import taskstate.isInProgress
import taskstate.isNotStarted
import todaytask.TodayTaskService
import app.wordbook.view.WordBookViewHolder
import brinevia.BrineViaTracker
import daltavan.CacheKeys
import java.util.Date

class CetWordsActivity : BizActivity() {

    /**
     * Both services are resolved once from ObjectRegistry at construction time, so the registry
     * must already be set up before this activity is created.
     */
    private val learnService: LearnService =
        ObjectRegistry.current().get(LearnService::class.java)
    private val bookService = ObjectRegistry.current().get(BookService::class.java)

    /**
     * These three lateinit fields are assigned only in onSuccess, and always before reciteStatus.
     * A non-null reciteStatus therefore means they are already initialized.
     */
    private lateinit var mTodayWordTask: WordTodayTask
    private lateinit var mPlanId: String
    private lateinit var mMaterialBookData: MaterialBookApi.UserMaterialBookData
    /**
     * Cleared to null at the start of every load and set again on success. Click handlers treat
     * null as "no data yet" and do nothing.
     */
    private var reciteStatus: LearnApi.LearnStatusData? = null
    /**
     * Guards loadData against starting a second request while one is running, for example from a
     * quick onResume followed by a tap on the failure retry.
     */
    private var loading = false

    /**
     * Lazy because findViewById needs the content view. The first access happens in
     * setupComponents, after setContentView.
     */
    private val mComponentBookTip: ChangeBookTip by lazy {
        ChangeBookTip(this, findViewById<ViewGroup>(R.id.container_change_book_tip))
    }

    private val mComponentWordBook: WordBookViewHolder by lazy {
        WordBookViewHolder(this, findViewById<ViewGroup>(R.id.container_current_book))
    }

    /**
     * Returns false early when the book still holds enough words. Example: reviewCount 20 plus
     * newCount 30 gives 50, which is at least a reciteVocabCount of 40, so the result is false.
     * With a reciteVocabCount of 60, it goes on to compare the computed finish date against the
     * exam date.
     */
    private fun isBehindExamSchedule(): Boolean {
        // 现有的剩余单词数量不够达到考前背完核心词汇要求
        val willReciteVocabCount = mMaterialBookData.reviewCount + mMaterialBookData.newCount
        if (willReciteVocabCount >= mTodayWordTask.reciteVocabCount) {
            return false
        }
        // The result is true only when the projected finish date falls strictly after the parsed
        // examDate. A finish date on the exam day itself counts as on schedule.
        val finishDate = calculateFinishDate()
        val examDate = parseDate(mTodayWordTask.examDate)
        return finishDate.after(examDate)
    }

    private fun fetchCurrentUserBook(): Observable<MaterialBookApi.UserMaterialBookData> {
        return bookService.getCurrentUserBook(this)
    }

    /**
     * The book and today's task are independent, so they are zipped and fetched in parallel. Learn
     * status needs the book's materialbookId, so it runs afterwards. An error from any of the
     * three requests ends the chain and reaches onFailure.
     */
    private fun fetchData(): Observable<WordsRenderDataWrapper> {
        val currentUserBookObs = fetchCurrentUserBook()
        val todayTaskObs = fetchTodayTask()
        return Observable.zip(
            currentUserBookObs, todayTaskObs
        ) { userBookData: MaterialBookApi.UserMaterialBookData, task: WordTodayTask ->
            userBookData to task
        }.flatMap {
            // The Pair from zip is split here. The book id is used for the status request, and the
            // other values are carried along into the wrapper.
            val (currentUserBookData, todayTask) = it
            fetchLearnStatus(currentUserBookData.materialbookId)
                .flatMap { learnStatus ->
                    Observable.just(
                        WordsRenderDataWrapper(
                            currentUserBookData = currentUserBookData,
                            reciteStatus = learnStatus,
                            todayTask = todayTask
                        )
                    )
                }
        }
    }

    private fun fetchLearnStatus(id: String): Observable<LearnApi.LearnStatusData> {
        return learnService.getLearnStatus(this, id)
    }

    private fun fetchTodayTask(): Observable<WordTodayTask> {
        return TodayTaskService.create(this).getTodayTask(mPlanId)
    }

    /**
     * Uses today's task date as the start. The book's total, finished and new counts are passed to
     * addDays to project when the book will be completed.
     */
    private fun calculateFinishDate(): Date {
        val startDate = parseDate(mTodayWordTask.date)
        return addDays(
            startDate,
            mMaterialBookData.totalCount,
            mMaterialBookData.finishedCount,
            mMaterialBookData.newCount
        )
    }

    private fun openSettings() {
        val intent = ObjectRegistry.current().get(BookService::class.java).settingsIntent(this)
        startActivity(intent)
    }

    private fun openWordQuiz() {
        val intent = ObjectRegistry.current().get(WordQuizRouter::class.java).createIntent(this)
        startActivity(intent)
    }

    /**
     * Checks run in a fixed order, and the first match wins: an empty book shows a dialog;
     * finished reciting shows a toast whatever the task state; being behind the exam schedule
     * shows a dialog; anything else starts reciting.
     */
    private fun onPrimaryActionClick() {
        // A null status means no successful load yet, or a reload in progress, so the tap is
        // ignored.
        val currentReciteStatus = reciteStatus ?: return
        val validWordsCount = currentReciteStatus.aCount + currentReciteStatus.cCount
        // Example: aCount 0 and cCount 0 give 0 words to learn. The user is sent toward the
        // settings dialog instead of starting an empty session.
        if (validWordsCount <= 0) {
            showActionDialog(
                title = "亲爱的同学: ",
                subTitle = Html.fromHtml(
                    "恭喜你背完单词书啦！温故知新，<br>去设置页面，点击「重学」按钮，再背一遍吧"
                ),
                buttonText = "去设置单词数",
                drawable = getDrawable(
                    this,
                    R.drawable.biz_tp_words_icon_words_learn_finished
                )
            )
            return
        }
        // When reciting is finished but today's task is not yet started or still in progress, the
        // user is pointed to the quiz instead of reciting again.
        if (currentReciteStatus.isFinished) {
            if (isInProgress(mTodayWordTask)) {
                Toast.makeText(this, "单词已背完，去回顾测试一下吧～", Toast.LENGTH_SHORT).show()
                return
            }
            if (isNotStarted(mTodayWordTask)) {
                Toast.makeText(this, "单词已背完，去回顾测试一下吧～", Toast.LENGTH_SHORT).show()
                return
            }
        }
        // A finished recite with a finished task gets its own toast. Together with the block
        // above, any finished recite in one of those three task states returns before the schedule
        // check.
        if (currentReciteStatus.isFinished) {
            if (isFinished(mTodayWordTask)) {
                Toast.makeText(this, "今日单词任务已完成～", Toast.LENGTH_SHORT).show()
                return
            }
        }
        // Runs only after the finish checks. The dialog shows the task's reciteVocabCount as the
        // target word count.
        if (isBehindExamSchedule()) {
            val reciteVocabCount = mTodayWordTask.reciteVocabCount
            showActionDialog(
                title = "尊敬的care用户:",
                subTitle = Html.fromHtml(
                    "为保证在考前背完核心词汇，<br>需把单词量设置为<font color=\"#21ba9b\">$reciteVocabCount</font>个以上 ，<br>单词数小于<font color=\"#21ba9b\">${mTodayWordTask.reciteVocabCount}</font>将影响今日打卡哟~"
                ),
                buttonText = "去设置单词数",
                drawable = getDrawable(
                    this,
                    R.drawable.biz_tp_words_cet_learn_task
                )
            )
            return
        }
        // Reached only when there are words to learn, the recite is not finished in a handled task
        // state, and the schedule is not behind.
        learnService.startRecite(this, mMaterialBookData)
    }

    /**
     * The plan id and today's task date are passed as query parameters. This reads mTodayWordTask,
     * so it may only run after a successful load; the caller guarantees that through reciteStatus.
     */
    private fun openPlanWeb() {
        val url = "https://web.vocab.example/tp-camp/words/?plan_id=$mPlanId&today_date=${mTodayWordTask.date}"
        val intent = WebPageIntentBuilder(this)
            .url(url)
            .listener(DefaultWebViewListener::class.java)
            .build()
        // SINGLE_TOP reuses an existing web page instance if it is already at the top of the
        // stack, instead of stacking a duplicate on repeated taps.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    private fun openPlanSetting() {
        BrineViaTracker.trackWordGroupClick(mPlanId)
        val intent = ObjectRegistry.current().get(PlanRouter::class.java).createIntent(this)
        startActivity(intent)
    }

    /**
     * The tip is shown only when the book in use differs from the task's correctMbookId. The
     * spacer line and the tip container are toggled in opposite directions so only one of them
     * takes up space.
     */
    private fun updateBookTip(data: WordsRenderDataWrapper) {
        if (data.currentUserBookData.materialbookId
            != data.todayTask.correctMbookId
        ) {
            findViewById<View>(R.id.v_empty_line).visibility = View.GONE
            findViewById<FrameLayout>(R.id.container_change_book_tip).visibility = View.VISIBLE
            mComponentBookTip.showChangeBookTip(data.toBookTipModel())
        } else {
            findViewById<View>(R.id.v_empty_line).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.container_change_book_tip).visibility = View.GONE
        }
    }

    /**
     * Shows the loading indicator and clears reciteStatus before subscribing, so stale data cannot
     * drive clicks while the new request runs.
     */
    private fun loadData() {
        if (loading) {
            return
        }
        findViewById<IndicatorWrapper>(R.id.indicator_wrapper).showLoading()
        clearReciteStatus()
        loading = true
        // Network work is subscribed on the io scheduler and results are observed on the main
        // thread, where all view updates in the handler happen.
        fetchData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : SBRespHandler<WordsRenderDataWrapper>() {
                override fun onSuccess(data: WordsRenderDataWrapper) {
                    findViewById<IndicatorWrapper>(R.id.indicator_wrapper).showContent()
                    loading = false
                    dismissProgressDialog()
                    // The fields are updated before rendering, so click handlers and dialogs
                    // opened during rendering see the fresh data.
                    mTodayWordTask = data.todayTask
                    reciteStatus = data.reciteStatus
                    mMaterialBookData = data.currentUserBookData
                    // 当前单词书
                    renderWordBook(data)
                    // 非当前单词书提示
                    updateBookTip(data)
                    // 背词进度
                    renderProgress(data.reciteStatus)
                    // care用户提醒
                    renderCareTip(data)
                }

                // On failure, reciteStatus stays null, so taps on part 1 stay inert. The
                // indicator's failure view offers a retry that calls loadData again; this only
                // works because loading is reset here.
                override fun onFailure(e: RespException) {
                    super.onFailure(e)
                    loading = false
                    showToast(e.message)
                    findViewById<IndicatorWrapper>(R.id.indicator_wrapper).showFailure()
                }
            })
    }

    /**
     * Wires click handlers and text styles once per activity creation. Content that depends on
     * data is filled later by the render methods.
     */
    private fun initView() {
        setTitle("词汇训练")
        findViewById<LinearLayout>(R.id.container_part_1).setOnClickListener { onPrimaryActionClick() }
        // Part 2 opens the plan web page only after reciting is finished. A null or unfinished
        // status makes the tap do nothing.
        findViewById<View>(R.id.container_part_2).onClick {
            if (reciteStatus?.isFinished == true) {
                openPlanWeb()
            }
        }
        findViewById<ImageView>(R.id.vocab_test_iv_vocabulary_note_book).setOnClickListener { openPlanSetting() }
        // The retry action from the failure state simply reruns the whole load.
        findViewById<IndicatorWrapper>(R.id.indicator_wrapper).setOnHandleFailureListener {
            loadData()
        }
        findViewById<TextView>(R.id.tv_recite).setBoldStyle()
        findViewById<TextView>(R.id.tv_quiz).setBoldStyle()
        findViewById<TextView>(R.id.tv_today_task).setBoldStyle()

        findViewById<TextView>(R.id.tv_part_1).setLabelStyle()
        findViewById<TextView>(R.id.tv_part_2).setLabelStyle()

        findViewById<TextView>(R.id.tv_finished_count).setNumberStyle()
        findViewById<TextView>(R.id.tv_total_count).setNumberStyle()
        findViewById<TextView>(R.id.tv_go_quiz).setNumberStyle()
        findViewById<TextView>(R.id.tv_care_tip).setNumberStyle()

        // The notebook icon is registered as the draggable child of the DragLayout. The same view
        // also opens plan settings on click.
        val dragLayout = findViewById<DragLayout>(R.id.vocab_test_drag_layout)
        dragLayout.setDragView(findViewById<View>(R.id.vocab_test_iv_vocabulary_note_book))
    }

    /**
     * Shrinks the view to 0.32 before starting a looping Lottie animation at 1.5x speed. This
     * scale must be undone by resetIconScale before a static drawable is shown in the same view.
     */
    private fun playProgressIcon(imageView: ImageView) {
        imageView.scaleX = 0.32f
        imageView.scaleY = 0.32f
        BayLottie.Builder(imageView)
            .setAssetsPath("biz_exam_plan/lottie/words/progress_icon.json")
            .setLoop(true)
            .setSpeed(1.5f)
            .build()
            .start()
    }

    /**
     * Needed because each icon view is reused across reloads. Without it, a static icon shown
     * after the animation would stay at 0.32 scale.
     */
    private fun resetIconScale(imageView: ImageView) {
        imageView.scaleX = 1f
        imageView.scaleY = 1f
    }

    /**
     * Fills the part 1 counters and switches the card between its finished and unfinished looks.
     */
    private fun renderProgress(data: LearnApi.LearnStatusData) {
        // 背词进度
        findViewById<TextView>(R.id.tv_finished_count).text = (data.aFinishedCount + data.cFinishedCount).toString()
        findViewById<TextView>(R.id.tv_total_count).text = "/${data.aCount + data.cCount}"
        // The finished dialog is requested on every successful load where reciting is finished. It
        // is keyed per plan and date, so showOnce gets the same key for repeated reloads on one
        // day.
        if (data.isFinished) {
            showReciteFinishedDialog()
            showPart1FinishedIcon()
            stylePart1Finished()
        } else {
            playPart1Icon()
            stylePart1Unfinished()
        }
    }

    private fun renderWordBook(data: WordsRenderDataWrapper) {
        mComponentWordBook.bind(data.toWordBookModel())
    }

    /**
     * Shows the care tip only when a tip exists and its show flag equals 1; otherwise the
     * container is hidden. It then sets the part 2 quiz card from the recite and task states.
     */
    private fun renderCareTip(data: WordsRenderDataWrapper) {
        data.todayTask.tip?.let {
            if (it.show == 1) {
                findViewById<View>(R.id.container_care_tip).show()
                findViewById<ImageView>(R.id.image_care_tip).loadImage(url = it.iconUrl)
                findViewById<TextView>(R.id.tv_care_tip).text = it.content
            } else {
                findViewById<View>(R.id.container_care_tip).hide()
            }
        } ?: findViewById<View>(R.id.container_care_tip).hide()
        // The part 2 states are checked in order: unfinished recite locks the card; a finished
        // recite with the task not started shows the go state; with the task finished it shows the
        // finished state; with the task in progress it shows the failed state.
        if (!data.reciteStatus.isFinished) {
            showPart2LockIcon()
            stylePart2Locked()
            findViewById<TextView>(R.id.tv_finished_label).visibility = View.GONE
            findViewById<View>(R.id.icon_finished_dot).invisible()
            return
        }
        // From here on reciteStatus is known to be finished, so the repeated isFinished test in
        // each condition is always true.
        if (data.reciteStatus.isFinished && isNotStarted(data.todayTask)) {
            playPart2Icon()
            stylePart2Go()
            findViewById<TextView>(R.id.tv_finished_label).visibility = View.GONE
            findViewById<View>(R.id.icon_finished_dot).invisible()
            return
        }
        if (data.reciteStatus.isFinished && isFinished(data.todayTask)) {
            showPart2FinishedIcon()
            stylePart2Finished()
            findViewById<TextView>(R.id.tv_finished_label).visibility = View.VISIBLE
            findViewById<View>(R.id.icon_finished_dot).show()
            return
        }
        // If the task matches none of the three states, no branch runs and part 2 keeps whatever
        // look the previous load gave it.
        if (data.reciteStatus.isFinished && isInProgress(data.todayTask)) {
            playPart2Icon()
            stylePart2Failed()
            findViewById<TextView>(R.id.tv_finished_label).visibility = View.GONE
            findViewById<View>(R.id.icon_finished_dot).invisible()
        }
    }

    private fun stylePart1Finished() {
        findViewById<LinearLayout>(R.id.container_part_1).background = getDrawable(
            this,
            R.drawable.biz_tp_words_bg_gradient_green_4
        )
        val whiteColor = getColor(this, R.color.biz_tp_words_color_ffffff)
        findViewById<TextView>(R.id.tv_recite).setTextColor(whiteColor)
        findViewById<TextView>(R.id.tv_part_1).setTextColor(whiteColor)
        findViewById<TextView>(R.id.tv_finished_count).setTextColor(whiteColor)
        findViewById<TextView>(R.id.tv_total_count).setTextColor(whiteColor)
    }

    private fun stylePart1Unfinished() {
        findViewById<LinearLayout>(R.id.container_part_1).background = getDrawable(
            this,
            R.drawable.biz_tp_words_bg_card
        )
        val title1Color = getColor(this, R.color.color_base_text1)
        val subTitleColor = getColor(
            this,
            R.color.biz_tp_words_color_21ba9b
        )
        findViewById<TextView>(R.id.tv_recite).setTextColor(title1Color)
        findViewById<TextView>(R.id.tv_part_1).setTextColor(subTitleColor)

        findViewById<TextView>(R.id.tv_finished_count).setTextColor(subTitleColor)
        findViewById<TextView>(R.id.tv_total_count).setTextColor(title1Color)
    }

    private fun showPart1FinishedIcon() {
        resetIconScale(findViewById<ImageView>(R.id.iv_part_1_icon))
        findViewById<ImageView>(R.id.iv_part_1_icon).setImageDrawable(
            getDrawable(
                this,
                R.drawable.biz_tp_words_icon_cet_words_finished
            )
        )
    }

    private fun playPart1Icon() {
        playProgressIcon(findViewById<ImageView>(R.id.iv_part_1_icon))
    }

    private fun stylePart2Finished() {
        findViewById<LinearLayout>(R.id.container_part_2).background = getDrawable(
            this,
            R.drawable.biz_tp_words_bg_gradient_green_4
        )
        // The finished state clears the action label that the go and failed states set, so no
        // stale label remains after a reload.
        findViewById<TextView>(R.id.tv_go_quiz).text = ""

        val whiteColor = getColor(this, R.color.biz_tp_words_color_ffffff)
        findViewById<TextView>(R.id.tv_part_2).setTextColor(whiteColor)
        findViewById<TextView>(R.id.tv_quiz).setTextColor(whiteColor)
    }

    private fun stylePart2Failed() {
        findViewById<LinearLayout>(R.id.container_part_2).background = getDrawable(
            this,
            R.drawable.biz_tp_words_bg_card
        )
        // The failed state reuses the plain card background and marks only the action label in the
        // failure color.
        findViewById<TextView>(R.id.tv_go_quiz).text = "挑战失败"
        val failedColor = getColor(this, R.color.biz_tp_words_color_fb6878)
        findViewById<TextView>(R.id.tv_go_quiz).setTextColor(failedColor)
        val greenColor = getColor(this, R.color.biz_tp_words_color_21ba9b)
        findViewById<TextView>(R.id.tv_part_2).setTextColor(greenColor)
        val titleColor = getColor(this, R.color.color_base_text1)
        findViewById<TextView>(R.id.tv_quiz).setTextColor(titleColor)
    }

    private fun stylePart2Go() {
        findViewById<LinearLayout>(R.id.container_part_2).background = getDrawable(
            this,
            R.drawable.biz_tp_words_bg_card
        )
        findViewById<TextView>(R.id.tv_go_quiz).text = "去挑战"
        val subTitleColor = getColor(
            this,
            R.color.biz_tp_words_color_21ba9b
        )
        findViewById<TextView>(R.id.tv_go_quiz).setTextColor(subTitleColor)
        findViewById<TextView>(R.id.tv_part_2).setTextColor(subTitleColor)
        val titleColor = getColor(this, R.color.color_base_text1)
        findViewById<TextView>(R.id.tv_quiz).setTextColor(titleColor)
    }

    private fun stylePart2Locked() {
        findViewById<LinearLayout>(R.id.container_part_2).background = getDrawable(
            this,
            R.drawable.biz_tp_words_bg_card
        )
        findViewById<TextView>(R.id.tv_go_quiz).text = ""
        val lockTextColor = getColor(this, R.color.color_base_text5)
        findViewById<TextView>(R.id.tv_part_2).setTextColor(lockTextColor)
        findViewById<TextView>(R.id.tv_quiz).setTextColor(lockTextColor)
    }

    private fun showPart2LockIcon() {
        resetIconScale(findViewById<ImageView>(R.id.iv_part_2_icon))
        findViewById<ImageView>(R.id.iv_part_2_icon).setImageDrawable(
            getDrawable(
                this,
                R.drawable.biz_tp_words_part_lock
            )
        )
    }

    private fun showPart2FinishedIcon() {
        resetIconScale(findViewById<ImageView>(R.id.iv_part_2_icon))
        findViewById<ImageView>(R.id.iv_part_2_icon).setImageDrawable(
            getDrawable(
                this,
                R.drawable.biz_tp_words_icon_cet_words_finished
            )
        )
    }

    private fun playPart2Icon() {
        playProgressIcon(findViewById<ImageView>(R.id.iv_part_2_icon))
    }

    /**
     * Separated out so loadData can null the status before each request, which disables the click
     * handlers that depend on it.
     */
    private fun clearReciteStatus() {
        reciteStatus = null
    }

    /**
     * The first access here creates both lazy components. Their listeners send the book tip action
     * to settings and the word-list click to the quiz.
     */
    private fun setupComponents() {
        mComponentBookTip.setListener {
            this.setAction {
                openSettings()
            }
        }

        mComponentWordBook.setListener {
            this.setOnWordsListClick {
                openWordQuiz()
            }
        }
    }

    /**
     * Shared by the empty-book and behind-schedule cases in onPrimaryActionClick. Confirming opens
     * settings, while pressing back closes this whole activity.
     */
    private fun showActionDialog(title: String, subTitle: Spanned, buttonText: String, drawable: Drawable) {
        // Declared as a nullable var before construction so the listener's onConfirm can refer to
        // the dialog and dismiss it.
        var taskSettingDialog: TaskSettingDialog? = null
        taskSettingDialog = TaskSettingDialog(this, title,
            subTitle,
            buttonText, drawable,
            object : TaskSettingDialog.TaskDialogListener {
                override fun onConfirm() {
                    openSettings()
                    taskSettingDialog?.dismiss()
                }

                // Back on this dialog finishes the activity rather than only closing the dialog.
                override fun onBackPressed() {
                    finish()
                }
            })
        taskSettingDialog.show()
    }

    /**
     * The key combines mPlanId with today's formatted date and a fixed suffix, so each plan gets a
     * new key every day.
     */
    private fun showReciteFinishedDialog() {
        val key = CacheKeys.buildKey(
            this,
            "${mPlanId}_${Date().format()}_word_finished"
        )
        showOnce(this, key) {
            WordFinishedDialog(this@CetWordsActivity).show()
        }
    }

    /**
     * setContentView must come before initView and setupComponents, because both look up views and
     * the lazy components call findViewById.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_tp_words_cet_words_activity)
        // A missing extra leaves mPlanId empty instead of uninitialized, so later reads of the
        // lateinit field do not throw.
        mPlanId = intent.getStringExtra("key_data_plan_id") ?: ""
        initView()
        setupComponents()
    }

    /**
     * Reloading on every resume refreshes progress after the user comes back from reciting, the
     * quiz, settings or the web page. The loading flag prevents overlapping requests.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    companion object {
        /**
         * The extra key must match the one read in onCreate. Callers should launch the screen
         * through this method so the plan id is always supplied.
         */
        fun createIntent(context: Context, planId: String): Intent {
            return Intent(context, CetWordsActivity::class.java).apply {
                putExtra("key_data_plan_id", planId)
            }
        }
    }
}
