/*
 * Shows a paged list of broadcasts for one plan and opens the right screen when a row is tapped.
 * onCreate reads the plan id, builds the list component and wires its callbacks; onResume reloads
 * page one each time the screen becomes visible. broadcastItems is shared by the initial load,
 * paging and row clicks, so a clicked row index resolves to its raw BroadcastItem. A row under
 * review opens its recordings; any other row first loads chat credentials, staff and sensitive
 * words, then opens the detail screen.
 */
package com.solvilix.biz.broadcast.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import android.widget.LinearLayout
import com.solvilix.bay.lib.router.ServiceRouter
import com.solvilix.biz.base.ktx.bindUntilDestroy
import com.solvilix.biz.base.ktx.millisBetween
import com.solvilix.biz.base.ktx.subscribeSafely
import com.solvilix.biz.broadcast.R
import com.solvilix.biz.broadcast.common.api.BroadcastApiService
import com.solvilix.biz.broadcast.common.api.model.BroadcastIMWrapper
import com.solvilix.biz.broadcast.common.api.model.BroadcastItem
import com.solvilix.biz.broadcast.common.api.model.BroadcastWrapper
import com.solvilix.biz.broadcast.common.api.model.SensitiveWords
import com.solvilix.biz.broadcast.detail.BroadcastDetailActivity
import com.solvilix.biz.broadcast.home.mapper.StatusMapper
import com.solvilix.biz.broadcast.home.components.BroadcastListComponent
import com.solvilix.biz.broadcast.home.components.BroadcastStatus
import com.solvilix.biz.broadcast.home.components.VModelBroadcastWrapper
import com.solvilix.biz.broadcast.sdk.im.session.IMSessionHelper
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.biz.common.error.ErrorReporter
import com.solvilix.biz.course.sdk.CourseActivityRouter
import com.solvilix.biz.course.sdk.model.VModelGuidanceCourse
import com.solvilix.biz.exam.plan.router.EvaluationActivityRouter
import rx.Observable

class BroadcastHomeActivity: BizActivity() {

    /**
     * createIntent is the expected way in, because onCreate force-unwraps KEY_PLAN_ID and throws
     * if the extra is absent.
     */
    companion object Launcher {

        const val KEY_PLAN_ID = "key_plan_id"

        fun createIntent(context: Context, planId: String): Intent {
            return Intent(context, BroadcastHomeActivity::class.java)
                    .apply {
                        putExtra(KEY_PLAN_ID, planId)
                    }
        }
    }

    /**
     * Kept in the same order as the rendered rows so a clicked position can index it directly; it
     * is cleared before page one is loaded.
     */
    private val broadcastItems = mutableListOf<BroadcastItem>()

    /**
     * Filled from the launch intent and sent to the user-signature request and the detail screen.
     */
    private var planId = ""

    // Fallback list used when the sensitive words request fails
    private val sensitiveWords: List<String> = listOf("考虫", "有道", "流利说", "百词斩", "淘宝", "垃圾", "辣鸡", "烂", "忽悠", "傻逼", "直播烂", "直播垃圾", "直播辣鸡", "直播傻逼", "差劲")

    /**
     * Assigned in initLiveListView, which must run before initEvent configures its callbacks.
     */
    private lateinit var mCmpLiveList: BroadcastListComponent

    override fun getToolbar(): Toolbar {
        return this.findViewById(R.id.toolbar_white)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_broadcast_activity_broadcast_home)
        title = "直播LIVE"
        intent?.let {
            planId = it.getStringExtra(KEY_PLAN_ID)!!
            IMSessionHelper.init(this)
            initLiveListView()
            initEvent()
        }
    }

    /**
     * Reloads on every return to the foreground, so the list and statuses are current after coming
     * back from detail or video screens.
     */
    override fun onResume() {
        super.onResume()
        fetchCampLiveListData()
    }

    private fun fetchCampLiveListData() {
        findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!.showLoading()
        // Cleared before the request so a reload never appends to rows from the previous load.
        broadcastItems.clear()
        fetchBroadcastPage(1).bindUntilDestroy(this).subscribeSafely({ liveListWrapper ->
            findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!.showContent()
            broadcastItems.addAll(liveListWrapper.objects)
            renderLiveList(liveListWrapper)
        }, { e ->
            findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!.showError()
            ErrorReporter.report(e)
        })
    }

    private fun fetchBroadcastPage(page: Int): Observable<BroadcastWrapper> {
        return BroadcastApiService.getService(this).getBroadcastPage(page)
    }

    private fun initEvent() {
        findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!.setOnHandleFailureListener {
            fetchCampLiveListData()
        }

        mCmpLiveList.configure {
            onItemClick {
                // Positions outside the cached items are ignored instead of throwing.
                if (it in broadcastItems.indices) {
                    broadcastItems[it].apply {
                        // Inside apply, `it` is still the clicked index, so it is what
                        // fetchIMUserSigData receives.
                        if (StatusMapper.fromApi(status) == BroadcastStatus.REVIEWING) {
                            openRecordedVideos(this)
                        } else {
                            fetchIMUserSigData(it)
                        }
                    }
                }
            }

            // Each page is appended to broadcastItems in request order, and page one resets it
            // first, so row positions keep matching the cached items.
            onPageRequest { page ->
                fetchBroadcastPage(page).flatMap { broadcastWrapper ->
                    if (page == 1) {
                        broadcastItems.clear()
                    }
                    broadcastItems.addAll(broadcastWrapper.objects)
                    val items = StatusMapper.toItems(broadcastWrapper)
                    val total = broadcastWrapper.total
                    Observable.just(VModelBroadcastWrapper(items, total))
                }
            }

            // A blank evaluation URL is ignored and opens nothing.
            onEvaluate { evaluationUrl ->
                if(evaluationUrl.isNotBlank()) {
                    val intent = ServiceRouter.getInstance()
                            .getRouter(EvaluationActivityRouter::class.java)
                            .newIntent(this@BroadcastHomeActivity, evaluationUrl)
                    startActivity(intent)
                }
            }
        }
    }

    private fun initLiveListView() {
        val frameLayout = findViewById<LinearLayout>(R.id.live_list_view_root)!!
        mCmpLiveList = BroadcastListComponent(this,frameLayout)
    }

    private fun openRecordedVideos(broadcastItem: BroadcastItem) {
        val courseItem = VModelGuidanceCourse().apply {
            title = "查看录播"
            videoUrls = broadcastItem.recordedVideoUrls.toTypedArray()
            coverUrls = broadcastItem.coverImageUrls.toTypedArray()
            introTitle = broadcastItem.title
            introInfo = broadcastItem.description
            videoScale = 1.6
        }
        startActivity(ServiceRouter.getInstance()
                .getRouter(CourseActivityRouter::class.java)
                .newIntent(this, courseItem))
    }

    /**
     * zip waits for all four sources and combines their first values. A failed sensitive-words
     * request falls back to the local list. A failure from the user-signature or staff request
     * skips the zip and goes to the error handler, which also dismisses the progress dialog.
     */
    private fun fetchIMUserSigData(index: Int) {
        showProgressDialog()
        val broadcastItem = broadcastItems[index]
        val getIMUserSigObservable = BroadcastApiService.getService(this).getIMUserSig(planId)
        val getIMStaffsObservable = BroadcastApiService.getService(this).getIMStaffs(broadcastItem.id)

        Observable.zip(getIMUserSigObservable, getIMStaffsObservable,
                BroadcastApiService.getService(this).getSensitiveWords().onErrorResumeNext {
                    Observable.just(SensitiveWords(sensitiveWords))
                },
                Observable.just(broadcastItem),
                { userSig, staffWrapper, sensitiveWords, broadcastItem ->
                    Observable.just(BroadcastIMWrapper(userSig, staffWrapper, broadcastItem,sensitiveWords))
                }).flatMap { it }.bindUntilDestroy(this).subscribeSafely({ wrapper ->
                    dismissProgressDialog()
                    // When millisBetween reports zero or less up to startDatetime, the status is
                    // changed to STREAMING before the detail screen opens. This change is made on
                    // the shared item object.
                    val millisUntil = millisBetween(to = wrapper.broadcastItem.startDatetime)
                    if (millisUntil <= 0) {
                        wrapper.broadcastItem.status = StatusMapper.toApi(BroadcastStatus.STREAMING)
                    }
                    startActivity(BroadcastDetailActivity.newIntent(this, planId, wrapper.broadcastItem.title,wrapper))
                }, { e ->
                    dismissProgressDialog()
                    ErrorReporter.report(e)
                })
    }

    /**
     * Used only for the first load; later pages reach the component through onPageRequest.
     */
    private fun renderLiveList(wrapper: BroadcastWrapper) {
        val items = StatusMapper.toItems(wrapper)
        val vModel = VModelBroadcastWrapper(items, wrapper.total)
        mCmpLiveList.render(vModel)
    }
}
