/*
 * Shows a postgraduate word-plan screen. On every resume it loads the user's current material
 * book, then that book's learn status, and combines them with the plan's NorsaZo data into a
 * WordDataWrapper. That wrapper feeds the change-book tip, the word-book view holder, the task
 * view holder and an optional daily tip dialog. Clicks on these views open the learn screen, a web
 * test page, the word book or the word list. The trackedEvents bit mask makes sure each tracking
 * event is sent at most once per activity instance.
 */
package com.solvilix.biz.tp.words.pg.main

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.text.inSpans
import words.booktip.ChangeBookTip
import com.solvilix.bay.biz.words.speed.api.LearnApi
import com.solvilix.bay.biz.words.speed.book.api.MaterialBookApi
import com.solvilix.biz.base.ktx.bindUntilDestroy
import com.solvilix.biz.base.ktx.formatDate
import com.solvilix.biz.base.ktx.getColor
import com.solvilix.biz.base.ktx.getStringPref
import com.solvilix.biz.base.ktx.putStringPref
import com.solvilix.biz.base.ktx.subscribeSafely
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.UserUtils
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.biz.tp.words.pg.main.transform.WordDataWrapper
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import mapper.WordDataMapper
import app.registry.ObjectRegistry
import router.WordBookRouter
import router.WordListRouter
import router.WordRouter
import rx.Observable
import dialog2.TipDialog
import app.norsazo.NorsaZoRepository
import tracking.EventTracker
import app.wordbook.view.WordBookViewHolder
import postgraduate.words.task.PostGraduateWordsTaskViewHolder
import java.util.Date
import java.util.Locale

class PostGraduateWordsActivity : BizActivity() {

    /**
     * Both routers are fetched from ObjectRegistry when the activity object is constructed, before
     * onCreate runs.
     */
    private val wordRepository = ObjectRegistry.getInstance().getObject(WordRouter::class.java)
    private val bookRepository = ObjectRegistry.getInstance().getObject(WordBookRouter::class.java)
    /**
     * The dialog is created on first use. showSetTaskCountTip and ResetBookTipConfirm both refer
     * to this single instance.
     */
    private val tipDialog by lazy { TipDialog(this) }

    /**
     * The view lookup runs on first access, so this and the other view-holder properties must not
     * be read before setContentView in onCreate.
     */
    private val bookTipComponent by lazy {
        ChangeBookTip(this, findViewById(R.id.pg_words_view_change_book_tip))
    }

    private val wordBookComponent by lazy {
        WordBookViewHolder(this, findViewById(R.id.pg_words_view_current_book))
    }

    private val wordTaskComponent by lazy {
        PostGraduateWordsTaskViewHolder(this, findViewById(R.id.pg_words_view_word_task))
    }

    /**
     * This is assigned only in fetchData's onNext, and the task click handlers read it. Reading it
     * before the first successful fetch throws UninitializedPropertyAccessException.
     */
    private lateinit var mUserMaterialBookData: MaterialBookApi.UserMaterialBookData

    /**
     * Stays empty when the intent carries no plan id extra. That value is then passed as-is to the
     * NorsaZo fetch, the tracking events and the test page URL.
     */
    private var planId : String = ""
    /**
     * Holds a bit mask of the EVENT_FLAG_* constants for events already sent. It starts at 0 for
     * each new activity instance.
     */
    private var trackedEvents = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_tp_words_pg_words_activity)

        planId = intent.getStringExtra(KEY_DATA_PLAN_ID) ?: ""

        title = ""
        setupComponents()
        initEvents()
    }

    override fun findToolbarById(): Toolbar = findViewById(R.id.pg_words_toolbar)

    /**
     * Fetching on every resume refreshes the data after the user returns from the word book, learn
     * or test screens.
     */
    override fun onResume() {
        super.onResume()
        fetchData()
    }

    override fun statusBarModeChange() {
        softBar.setBackgroundColor(R.color.biz_tp_words_color_fffefb)
        softBar.enableLightStatusBar()
    }

    /**
     * Both the tip action and the cover click lead to the word book, and the words-list click
     * leads to the word list.
     */
    private fun setupComponents() {
        // setup change book tip
        bookTipComponent.configure {
            setAction { goToMyWordBook() }
        }

        // setup word book
        wordBookComponent.setListener {
            setOnWordsListClick {
                goToMyWordList()
            }
            setOnCoverClick {
                goToMyWordBook()
            }
        }
    }

    /**
     * Applies the same confirm and back actions that showSetTaskCountTip sets inline, as a
     * reusable function object.
     */
    private class ResetBookTipConfigurer(
            private val activity: PostGraduateWordsActivity
    ) : (TipDialog.Listener) -> Unit {
        override fun invoke(listener: TipDialog.Listener) {
            listener.setConfirmAction(ResetBookTipConfirm(activity))
            listener.setBackAction(ResetBookTipBack(activity))
        }
    }

    /**
     * Opens the word book first and then dismisses the shared tip dialog.
     */
    private class ResetBookTipConfirm(
            private val activity: PostGraduateWordsActivity
    ) : () -> Unit {
        override fun invoke() {
            activity.goToMyWordBook()
            activity.tipDialog.dismiss()
        }
    }

    /**
     * Backing out of the tip closes this whole screen, not just the dialog.
     */
    private class ResetBookTipBack(
            private val activity: PostGraduateWordsActivity
    ) : () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }

    private fun initEvents() {
        // The retry from the failure indicator simply reruns the full fetch.
        findViewById<IndicatorWrapper>(R.id.indicator_wrapper).setOnHandleFailureListener {
            fetchData()
        }
        wordTaskComponent.setListeners {
            setOnPart1Click {
                // Example: with trackedEvents = 0b100 (test already started), 0b100 and 0b1 is 0,
                // so the event fires and the mask becomes 0b101. A second click finds the bit set
                // and skips tracking, but still opens learning.
                if (trackedEvents and EVENT_FLAG_LEARN_START == 0) {
                    trackedEvents = trackedEvents or EVENT_FLAG_LEARN_START
                    EventTracker.getInstance().event("pg_word_learn_start")
                            .param("plan_id", planId)
                            .param("wordbook_id", mUserMaterialBookData.materialbookId)
                            .param("wordbook_title", mUserMaterialBookData.materialbook.name)
                            .param("quantity", mUserMaterialBookData.newCount).send()
                }
                // This looks up WordRouter again instead of reusing wordRepository. It passes the
                // book data from the most recent fetch.
                ObjectRegistry.getInstance().getObject(WordRouter::class.java)
                    .openLearn(this@PostGraduateWordsActivity, mUserMaterialBookData)
            }
            setOnPart2Click {
                if (trackedEvents and EVENT_FLAG_TEST_START == 0) {
                    trackedEvents = trackedEvents or EVENT_FLAG_TEST_START
                    EventTracker.getInstance().event("pg_word_test_start")
                            .param("plan_id", planId).send()
                }
                // The plan id is formatted into the query string with Locale.US, so the formatting
                // does not depend on the device locale.
                val intent = WebPageIntentBuilder(this@PostGraduateWordsActivity)
                    .setUrl(String.format(
                        Locale.US, "https://web.vocab.example/postgraduate/camp/words?plan_id=%s", planId))
                    .setHandler(DefaultWebViewListener::class.java).build()
                // With SINGLE_TOP, if the web page activity is already on top, it is reused
                // instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }
            setOnPart1Finished {
                if (trackedEvents and EVENT_FLAG_LEARN_FINISH == 0) {
                    trackedEvents = trackedEvents or EVENT_FLAG_LEARN_FINISH
                    EventTracker.getInstance().event("pg_word_learn_finished")
                            .param("plan_id", planId)
                            .param("wordbook_id", mUserMaterialBookData.materialbookId)
                            .param("wordbook_title", mUserMaterialBookData.materialbook.name)
                            .param("quantity", mUserMaterialBookData.newCount).send()
                }
            }
            setOnPart2Finished {
                if (trackedEvents and EVENT_FLAG_TEST_FINISH == 0) {
                    // Finishing the test also marks learning as finished: 0b1000 or 0b10 gives
                    // 0b1010. A later part-one finished callback then sends no learn-finished
                    // event.
                    trackedEvents = trackedEvents or EVENT_FLAG_TEST_FINISH or EVENT_FLAG_LEARN_FINISH
                    EventTracker.getInstance().event("pg_word_test_finished")
                            .param("plan_id", planId).send()
                }
            }
        }
    }

    /**
     * Shows loading, then zips one book-and-status pair with one NorsaZo result. An error from
     * either source shows the error view. bindUntilDestroy ties the subscription to this
     * activity's lifetime.
     */
    private fun fetchData() {
        findViewById<IndicatorWrapper>(R.id.indicator_wrapper).showLoading()
        Observable.zip(
            getBookWrapperObservable(),
            NorsaZoRepository.getInstance(this).fetchNorsaZo(planId)
        ) { wrapper, norsaZo ->
            WordDataWrapper(wrapper.first, wrapper.second, norsaZo)
        }.bindUntilDestroy(this).subscribeSafely(
            onNext = { data ->
                findViewById<IndicatorWrapper>(R.id.indicator_wrapper).showContent()
                mUserMaterialBookData = data.userMaterialBookData
                bindWordData(wrapper = data)
            },
            onError = {
                findViewById<IndicatorWrapper>(R.id.indicator_wrapper).showError()
            }
        )
    }

    /**
     * The tip visibility and both view holders are refreshed on every fetch, but the daily dialog
     * step is skipped once the user has learned today.
     */
    private fun bindWordData(wrapper: WordDataWrapper) {

        updateBookTip(wrapper)

        wordBookComponent.bind(WordDataMapper.toWordBookModel(wrapper))
        wordTaskComponent.bind(WordDataMapper.toWordsTaskModel(wrapper))

        val hasLearnedToday = WordDataMapper.hasLearnedToday(wrapper)

        // show word count dialog at most once per day
        if (hasLearnedToday) return

        showDailyTipIfNeeded(wrapper)
    }

    /**
     * The stored key is the prefix plus the user id, so each user on the device has a separate
     * date. The date is written right after the dialog is shown. A second resume on the same day
     * then finds it equal to today and shows nothing. isTipSuppressed from the mapper can block
     * the dialog regardless of the date.
     */
    private fun showDailyTipIfNeeded(wrapper: WordDataWrapper) {
        val userId = UserUtils.getUserId(this)
        val tipKey = "${KEY_SHOW_SET_TASK_TIP}$userId"
        val shown = WordDataMapper.isTipSuppressed(wrapper)

        if (!shown && getStringPref(this, tipKey) != Date().formatDate()) {
            showSetTaskCountTip(wrapper.norsaZo.requireNewCount)
            putStringPref(this, tipKey, Date().formatDate())
        }
    }

    private fun updateBookTip(wrapper: WordDataWrapper) {
        // When the current book id matches correctMbookId, the change-book tip is hidden and the
        // spacer line is shown. Otherwise the tip is shown with its model and the spacer is
        // hidden.
        if (wrapper.userMaterialBookData.materialbookId == wrapper.norsaZo.correctMbookId) {
            findViewById<FrameLayout>(R.id.pg_words_view_change_book_tip).visibility = View.GONE
            findViewById<View>(R.id.pg_words_view_empty_line).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.pg_words_view_change_book_tip).visibility = View.VISIBLE
            findViewById<View>(R.id.pg_words_view_empty_line).visibility = View.GONE
            bookTipComponent.showChangeBookTip(WordDataMapper.toBookTipModel(wrapper))
        }
    }

    /**
     * Learn status is requested only after a book arrives, using that book's id. Each status
     * emission is paired with the book that produced it.
     */
    private fun getBookWrapperObservable() : Observable<Pair<MaterialBookApi.UserMaterialBookData, LearnApi.LearnStatusData>> =
        bookRepository.observeUserMaterialBook(this@PostGraduateWordsActivity)
            .flatMap { book ->
                wordRepository.observeLearnStatus(this@PostGraduateWordsActivity, book.materialbookId)
                    .flatMap {
                        Observable.just(book to it)
                    }
            }

    private fun goToMyWordBook() {
        startActivity(ObjectRegistry.getInstance().getObject(WordBookRouter::class.java).buildWordBookIntent(this@PostGraduateWordsActivity))
    }

    private fun goToMyWordList() {
        startActivity(ObjectRegistry.getInstance().getObject(WordListRouter::class.java).buildWordListIntent(this@PostGraduateWordsActivity))
    }

    /**
     * Builds the text as three colored spans: grey lead text, the recommended count in the accent
     * color, and a grey ending. Confirming opens the word book and dismisses the dialog, while
     * going back finishes the activity.
     */
    private fun showSetTaskCountTip(count: Int) {
        val content = SpannableStringBuilder()
        content.inSpans(ForegroundColorSpan(getColor(this, R.color.color_666666))) {
            append("为了更好的学习效果，\n建议把每日新词数\n设置为")
        }
        content.inSpans(ForegroundColorSpan(getColor(this, R.color.biz_tp_words_color_00aeb3))) { append(count.toString()) }
        content.inSpans(ForegroundColorSpan(getColor(this, R.color.color_666666))) { append("哟\uFF5E") }
        tipDialog.setTip(SpannedString(content), "去设置单词数")
        tipDialog.setListenerBuilder {
            setConfirmAction {
                goToMyWordBook()
                tipDialog.dismiss()
            }
            setBackAction { finish() }
        }
        tipDialog.show()
    }

    companion object {
        /**
         * Prefix for the per-user preference key that stores the date the daily tip was last
         * shown.
         */
        const val KEY_SHOW_SET_TASK_TIP = "learn_count_show_date_"

        /**
         * Intent extra key read in onCreate for the plan id.
         */
        const val KEY_DATA_PLAN_ID = "key_data_plan_id"

        /**
         * Each flag uses a distinct bit, so flags combine with or and are tested with and.
         */
        private const val EVENT_FLAG_LEARN_START = 0b1

        private const val EVENT_FLAG_LEARN_FINISH = 0b10

        private const val EVENT_FLAG_TEST_START = 0b100

        private const val EVENT_FLAG_TEST_FINISH = 0b1000
    }

}
