/*
 * Shows a bottom-sheet dialog of cross-learning words for the recommend type in CrossLearnData
 * whose value equals recommendTypeValue. The constructor looks up that type, and initViews either
 * dismisses at once when none matched or groups vocabs by priority source and inflates one of
 * three stub layouts. The choice depends on inUseMode and state.status. The in-use panel shows up
 * to three source icons and loads vocab senses ten at a time through CrossLearnApiService into
 * WordsAdapter. show() reveals two host ShadowViews and dismissal hides them again; in-use clicks
 * dismiss, post MediaPlayEvent and, for status 3, place a trial order.
 */
package com.solvilix.speak.learning.extensive.review.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.gson.JsonElement
import com.solvilix.base.http.SBRespHandler
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.speak.R
import com.solvilix.speak.databinding.DialogCrossLearningContentBinding
import com.solvilix.speak.databinding.LayoutCrossLearningExpireBinding
import com.solvilix.speak.databinding.LayoutCrossLearningInUseBinding
import com.solvilix.speak.databinding.LayoutCrossLearningNeedBuyBinding
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApiService
import com.solvilix.speak.learning.extensive.crosslearning.MediaPlayEvent
import com.solvilix.speak.learning.extensive.model.CrossLearnData
import com.solvilix.speak.learning.grammy.view.ShadowView
import com.solvilix.speak.misc.cview.BaseBottomDialog
import com.solvilix.speak.misc.cview.PagedLoader
import event.bus.BusUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.listen.tracking.ListenTracker
import words.WordsAdapter

/**
 * The two ShadowViews belong to the host screen; this dialog only changes their visibility and
 * intercept flag, and sets the content shadow's click listener.
 */
class CrossLearnDialog(
    private val mContext: Context,
    private val inUseMode: Boolean = false,
    private val mContentShadowView: ShadowView,
    private val mToolbarShadowView: ShadowView,
    private val crossLearnData: CrossLearnData,
    private val recommendTypeValue: Int,
) : BaseBottomDialog() {

    private lateinit var mBinding: DialogCrossLearningContentBinding

    private lateinit var mStubInUseBinding: LayoutCrossLearningInUseBinding
    private lateinit var mStubExpireBinding: LayoutCrossLearningExpireBinding
    private lateinit var mStubNeedBuyBinding: LayoutCrossLearningNeedBuyBinding

    private lateinit var mRequestManager: RequestManager

    private val mCrossLearningWordsAdapter by lazy { WordsAdapter(mContext) }

    /**
     * Page number from the previous requestPage call. The next call takes its slice from this
     * stored value before overwriting it: stored 0 and a call with 1 loads indexes 0 to 9 and
     * stores 1, then a call with 2 loads indexes 10 to 19.
     */
    private var page = 0

    private var recommendType : CrossLearnApi.CrossLearningRecommendType? = null

    /**
     * LinkedHashSet keeps first-insertion order, so the index slices taken by requestPage stay the
     * same from one call to the next.
     */
    private val vocabs = LinkedHashSet<CrossLearnApi.CrossLearningVocab>()

    private val sourceIds = LinkedHashSet<Int>()

    /**
     * Maps each priority source key to the ids of vocabs that list that source; a vocab with
     * several matching sources appears under each key.
     */
    private val sourceToVocabIds = LinkedHashMap<Int, MutableSet<String>>()

    /**
     * Runs during construction, so recommendType is already set, or still null, when initViews
     * checks it.
     */
    init {
        findRecommendType()
    }

    private fun hideShadows(dialogInterface: DialogInterface) {
        mContentShadowView.visibility = View.GONE
        mToolbarShadowView.visibility = View.GONE
    }

    private fun buildVocabSources() {
        // The non-null assertion relies on initViews calling this only after recommendType was
        // found.
        val prioritySources = recommendType!!.prioritySources


        vocabs.clear()
        prioritySources.forEach {
            val sourceKey = it.toInt()
            // Each priority source gets a fresh set. With priority sources "1","2" and a vocab
            // whose sources are [1,2], the vocab enters vocabs once and its id is stored under
            // both keys.
            sourceToVocabIds[sourceKey] = LinkedHashSet()
            crossLearnData.sentences.forEach { sentence ->
                sentence.vocabs.forEach { vocab ->
                    sourceIds.add(sourceKey)
                    if (vocab.sources.contains(sourceKey)) {
                        vocabs.add(vocab)
                        sourceToVocabIds[sourceKey]?.add(vocab.vocabId)
                    }
                }
            }
        }
    }

    override fun initViews(view: View) {
        // Glide.with(this) ties the icon loads to this dialog fragment's lifecycle.
        mRequestManager = Glide.with(this)

        mBinding = DialogCrossLearningContentBinding.bind(view)

        setOnDismissListener { hideShadows(it) }

        // No recommend type matched recommendTypeValue, so there is nothing to show and the dialog
        // closes straight away.
        if (recommendType == null) {
            dismiss()
        } else {
            buildVocabSources()
            inflateContent()
        }
    }

    override fun getStyleRes(): Int = R.style.Animation_Design_BottomSheetDialog

    override fun getGravity(): Int = Gravity.BOTTOM
    /**
     * Returning true for the back key consumes it, for both down and up events, so back presses do
     * not close the dialog.
     */
    override fun createKeyListener() = DialogInterface.OnKeyListener { dialog, keyCode, event ->
        isBackKey(dialog, keyCode, event)
    }

    override fun getLayoutRes() = R.layout.dialog_cross_learning_content
    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT
    override fun isCancelOnTouchOutside(): Boolean = false

    /**
     * FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind it,
     * which is how the content shadow's click listener can receive taps. The flags field is
     * assigned, not combined with earlier flags.
     */
    override fun onStart() {
        super.onStart()
        val window = dialogWindow
        val lp = window.attributes
        try {
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        } catch (e: Exception) {
            e.printStackTrace()
        }
        window.attributes = lp
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        mContentShadowView.visibility = View.VISIBLE
        mToolbarShadowView.visibility = View.VISIBLE
        mToolbarShadowView.setIsIntercept(true)

        // In-use mode always shows the in-use panel (see inflateStub), so the content shadow lets
        // touches through in that case too.
        if (inUseMode) {
            mContentShadowView.setIsIntercept(false)
        } else {
            // The statuses that show the in-use panel let touches through the content shadow
            crossLearnData.state.let {
                if (it.status == 2 || it.status == 3
                    || it.status == 5
                )
                    mContentShadowView.setIsIntercept(false)
                else
                    mContentShadowView.setIsIntercept(true)
            }
        }
    }

    private fun isBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    /**
     * Keeps the last entry whose recommendType equals the value and leaves recommendType null if
     * no entry matches.
     */
    private fun findRecommendType() {
        crossLearnData.recommendTypes.objects.forEach {

            if (it.recommendType == this.recommendTypeValue) {
                recommendType = it
            }
        }
    }

    /**
     * Statuses other than 2, 3, 4, 5 and 6 outside in-use mode inflate no stub, leaving the stub
     * bindings uninitialised. Each binding is bound to the dialog root after inflation, so its
     * views are looked up there.
     */
    private fun inflateStub() {
        if (inUseMode) {
            mBinding.stubCrossLearningInUse.inflate()
            mStubInUseBinding = LayoutCrossLearningInUseBinding.bind(mBinding.root)
            setupInUseView()
        } else {
            when (crossLearnData.state.status) {
                2, 3, 5 -> {
                    mBinding.stubCrossLearningInUse.inflate()
                    mStubInUseBinding = LayoutCrossLearningInUseBinding.bind(mBinding.root)
                    setupInUseView()
                }
                4 -> {
                    mBinding.stubCrossLearningExpire.inflate()
                    mStubExpireBinding = LayoutCrossLearningExpireBinding.bind(mBinding.root)
                    bindExpireButton()
                }
                6 -> {
                    mBinding.stubCrossLearningNeedBuy.inflate()
                    mStubNeedBuyBinding = LayoutCrossLearningNeedBuyBinding.bind(mBinding.root)
                    bindNeedBuy()
                }
            }
        }
    }

    private fun setupInUseView() {
        loadIcons()
        val recyclerView = mStubInUseBinding.recyclerView
        recyclerView.setRefreshEnabled(false)
        recyclerView.adapter = mCrossLearningWordsAdapter

        // Dismisses first, then for status 3 starts the trial order, posts MediaPlayEvent and
        // records the tracking click.
        mStubInUseBinding.tvKnow.setOnClickListener { view ->
            dismiss()

            crossLearnData.state.let {
                if (it.status == 3) {
                    trialCrossLearn()
                }
            }
            BusUtils.post(
                MediaPlayEvent()
            )
            ListenTracker.getInstance().trackCrossLearningClick(
                "我知道了"
            )
        }
        // Same as the tvKnow handler but with no tracking call; this fires on taps on the content
        // shadow behind the dialog.
        mContentShadowView.setOnClickListener { view ->
            dismiss()
            crossLearnData.state.let {
                if (it.status == 3) {
                    trialCrossLearn()
                }
            }
            BusUtils.post(
                MediaPlayEvent()
            )
        }
        recyclerView.setListener(object : PagedLoader<List<WordsAdapter.WordItem>>() {

            override fun isEndPage(data: List<WordsAdapter.WordItem>?): Boolean {
                // A page with fewer than 10 items ends paging; 10 matches the slice size used in
                // requestPage, and null also counts as the end.
                return data == null || data.size < 10
            }

            override fun fetchPage(page: Int) = requestPage(page)

            override fun onRefreshLoaded(data: List<WordsAdapter.WordItem>) {
                applyWords(data)
            }

            override fun onMoreLoaded(data: List<WordsAdapter.WordItem>) {
                mCrossLearningWordsAdapter.items.addAll(data)
                mCrossLearningWordsAdapter.notifyDataSetChanged()
            }
        })
        // Shows the total number of collected vocabs, not the number loaded so far.
        mStubInUseBinding.tvWordCount.setText(vocabs.size.toString())
        // Triggers the first fetchPage call, whose result goes to applyWords.
        recyclerView.refresh()
    }

    /**
     * Collects the icon URLs of popupSources whose source equals a key holding at least one vocab
     * id not already seen under an earlier key. With 1→{a} and 2→{a}, only source 1's icon is
     * added, because a is consumed under key 1.
     */
    private fun loadIcons() {
        val iconUrls = LinkedHashSet<String>()
        val consumeIds = arrayListOf<String>()

        sourceToVocabIds.keys.forEach { key ->
            sourceToVocabIds[key]?.forEach { vocabId ->

                if (!consumeIds.contains(vocabId)) {
                    recommendType!!.popupSources.forEach {
                        if (it.source == key) {
                            iconUrls.add(it.iconUrl)
                        }
                    }
                }
                consumeIds.add(vocabId)
            }
        }
        val listOfUrls = iconUrls.toList()


        // Icons fill the image views in source order; zero or more than three URLs load no images.
        when (iconUrls.size) {
            1 -> {
                GlideImageLoader.with(mRequestManager)
                    .into(mStubInUseBinding.ivTextStyle1)
                    .load(listOfUrls[0])
                    .start()

            }
            2 -> {
                GlideImageLoader.with(mRequestManager)
                    .into(mStubInUseBinding.ivTextStyle1)
                    .load(listOfUrls[0])
                    .start()

                GlideImageLoader.with(mRequestManager)
                    .into(mStubInUseBinding.ivTextStyle2)
                    .load(listOfUrls[1])
                    .start()
            }

            3 -> {
                GlideImageLoader.with(mRequestManager)
                    .into(mStubInUseBinding.ivTextStyle1)
                    .load(listOfUrls[0])
                    .start()

                GlideImageLoader.with(mRequestManager)
                    .into(mStubInUseBinding.ivTextStyle2)
                    .load(listOfUrls[1])
                    .start()

                GlideImageLoader.with(mRequestManager)
                    .into(mStubInUseBinding.ivTextStyle3)
                    .load(listOfUrls[2])
                    .start()
            }
        }
    }

    /**
     * Opens the membership web page with DefaultWebViewListener as handler and records the
     * tracking click; the dialog stays open.
     */
    private fun bindExpireButton() {
        mStubExpireBinding.tvBuyAgain.setOnClickListener { view ->
            val intent = WebPageIntentBuilder(mContext)
                .setUrl(
                    "https://web.learnhub.example/grammy/landing/membership?" +
                            "utm_source=%E5%90%AC%E5%8A%9BApp&utm_medium=%E5%90%AC%E5%8A%9BApp-%E8%AF%8D%E6%96%87%E4%B8%B2%E5%AD%A6&" +
                            "utm_term=%E5%90%AC%E5%8A%9BApp-%E8%AF%8D%E6%96%87%E4%B8%B2%E5%AD%A6&utm_content=%E5%90%AC%E5%8A%9BApp-%E8%AF%8D%E6%96%87%E4%B8%B2%E5%AD%A6-%E5%90%AC%E5%8F%A3%E4%BC%9A%E5%91%98&utm_campaign=%E5%90%AC%E5%8A%9BApp&_channel_track_key=x2nVMRKu"
                )
                .setHandler(com.solvilix.biz.web.handler.DefaultWebViewListener::class.java)
                .build()
            mContext.startActivity(intent)
            ListenTracker.getInstance()
                .trackCrossLearningClick("不想放弃再来")
        }
    }

    /**
     * Same web page and handler as the expire button, with a different tracking label.
     */
    private fun bindNeedBuy() {
        mStubNeedBuyBinding.tvBuy.setOnClickListener { view ->
            val intent = WebPageIntentBuilder(mContext)
                .setUrl(
                    "https://web.learnhub.example/grammy/landing/membership?" +
                            "utm_source=%E5%90%AC%E5%8A%9BApp&utm_medium=%E5%90%AC%E5%8A%9BApp-%E8%AF%8D%E6%96%87%E4%B8%B2%E5%AD%A6&" +
                            "utm_term=%E5%90%AC%E5%8A%9BApp-%E8%AF%8D%E6%96%87%E4%B8%B2%E5%AD%A6&utm_content=%E5%90%AC%E5%8A%9BApp-%E8%AF%8D%E6%96%87%E4%B8%B2%E5%AD%A6-%E5%90%AC%E5%8F%A3%E4%BC%9A%E5%91%98&" +
                            "utm_campaign=%E5%90%AC%E5%8A%9BApp&_channel_track_key=x2nVMRKu"
                )
                .setHandler(com.solvilix.biz.web.handler.DefaultWebViewListener::class.java)
                .build()
            mContext.startActivity(intent)
            ListenTracker.getInstance()
                .trackCrossLearningClick("前往购买")
        }
    }

    private fun inflateContent() {
        inflateStub()
    }

    /**
     * Returns the senses for one slice of ten vocabs from vocabs, taking the slice from the stored
     * page before storing the new one.
     */
    private fun requestPage(page: Int): Observable<List<WordsAdapter.WordItem>> {
        val list = ArrayList<WordsAdapter.WordItem>()

        val from = this.page * 10
        val to = from + 10
        this.page = page

        var vocabIds = ""


        // Builds a comma-joined id list for the slice, e.g. ids a and b give "a,b," before the
        // trailing comma is trimmed.
        vocabs.forEachIndexed { index, vh ->
            if (index in from until to) {
                if (index != vocabs.size) {
                    vocabIds += vh.vocabId + ","
                }
            }
        }

        // A slice past the end gives an empty list, which isEndPage treats as the last page.
        if (vocabIds.isEmpty()) {
            return Observable.just(list)
        }

        vocabIds = vocabIds.substring(0, vocabIds.length - 1)

        return CrossLearnApiService.getInstance()
            .getVocabSenses(vocabIds)
            .map { item ->
                item.objects.forEach { item ->
                    for (entry in sourceToVocabIds.entries) {
                        if (entry.value.contains(item.id)) {
                            list.add(
                                WordsAdapter.WordItem(
                                    item,
                                    entry.key
                                )
                            )
                            break
                        }
                    }
                }
                // The list is filled inside map and emitted as the page result.
                list
            }
    }

    // Places an order for the trial price, if one is offered
    private fun trialCrossLearn() {
        // Fetches prices and orders the first entry marked isTrial, using its price and id; the
        // request runs on the io scheduler and the result is delivered on the main thread.
        CrossLearnApiService.getInstance().getAppletPrices("hejss")
            .flatMap { price ->
                price.objects.forEach { obj ->
                    if (obj.isTrial) {
                        return@flatMap CrossLearnApiService.getInstance().requestAppletOrder(
                            CrossLearnApi.AppletOrder(
                                obj.price,
                                obj.id
                            )
                        )
                    }
                }
                // No trial price found: emits null instead of placing an order.
                Observable.just<JsonElement>(null)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TrialCrossLearnHandler())
    }

    /**
     * Replaces the adapter's items on refresh, while onMoreLoaded appends to them.
     */
    private fun applyWords(data: List<WordsAdapter.WordItem>) {
        mCrossLearningWordsAdapter.setItems(data)

    }


    /**
     * Relies entirely on SBRespHandler's inherited behaviour; nothing here reads the order
     * response.
     */
    class TrialCrossLearnHandler : SBRespHandler<Any?>() {}
}
