/*
 * Loads a lesson's listening practice and hosts one of three child practice screens (spell,
 * choice, scratch) inside a container, with a shared progress bar and a toolbar for switching
 * modes. When the view model publishes a lesson payload, fetchListenData fetches train progress,
 * the user setting and the course's lesson ids together, then applyUserData stores the result in
 * mUserData. applyUserData then rebuilds the child screen for the saved mode. Each child screen
 * reports back through the PracticeListener callbacks, which update mUserData's index and setting,
 * switch modes, and open the completion, exit and pop-ad dialogs. Most members read mUserData, so
 * they are only usable after the first load has completed.
 */
package com.solvilix.speak.learning.extensive.review.fragment.listen

import tracking.EventTracker
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.biz.common.BizActivity
import com.solvilix.speak.R
import com.solvilix.speak.common.Activatable
import com.solvilix.speak.common.FragmentState
import com.solvilix.speak.common.KeyDispatchable
import com.solvilix.speak.common.SpeakFragment
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.ExtensiveTrainProgress
import com.solvilix.speak.common.model.ListenPopAd
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.model.UserSetting
import com.solvilix.speak.common.model.UserSummary
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.databinding.FragmentListenPracticeBinding
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.practice.Mode
import com.solvilix.speak.learning.extensive.practice.Setting
import com.solvilix.speak.learning.extensive.practice.widget.PracticeProgressViewV2
import com.solvilix.speak.learning.extensive.review.viewmodel.ExtensiveReviewViewModel
import com.solvilix.speak.misc.cview.CommonDialog
import com.solvilix.speak.misc.image.ImageLoader
import com.trello.rxlifecycle.android.FragmentEvent
import settings.LegacySettingMapper
import listen2.ListenChoiceFragment
import listen2.ListenPracticeFragment
import listen2.ListenScratchFragment
import listen2.SpellPracticeFragment
import listen2.PracticeListener
import logging.Logger
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import summary.SummaryManager
import app.listen.tracking.ListenTracker

class ExtensiveListenFragment : SpeakFragment(), KeyDispatchable, Activatable, View.OnClickListener, PracticeListener {
    private val viewModel by activityViewModels<ExtensiveReviewViewModel>()

    private lateinit var mBinding: FragmentListenPracticeBinding

    private var imageLoader: ImageLoader? = null

    private var controlBar: PracticeProgressViewV2? = null

    //听力数据
    private lateinit var mUserData: ListenUserData

    private var practiceFragment: ListenPracticeFragment? = null

    private var completeDialog: ListenFinishDialog? = null

    private var popAdDialog: CommonDialog? = null

    private var pageTracker: SummaryManager.TraceLogger? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imageLoader = ImageLoader(this)

        // A profile change only matters once listen data exists. The data is refetched only when
        // VIP status flips, for example after a purchase, so the child screen is rebuilt with the
        // new vip flag.
        viewModel.userProfile.observe(this) { resource ->
            if (!::mUserData.isInitialized) {
                return@observe  //听力数据尚未加载
            }

            val userProfile = resource.data ?: return@observe

            if (mUserData.userProfile.isVip != userProfile.isVip) {
                fetchListenData(mUserData.lesson, userProfile)  //重新请求用户练习数据
            }
        }

        pageTracker = SummaryManager.newTicker(2, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentListenPracticeBinding.inflate(inflater, container, false)

        // Each mode button carries its Mode as its tag. onClick reads it back from the tag, and
        // switchMode compares against it to mark the selected button.
        val modeBinding = mBinding.containerToolbar.containerMode
        modeBinding.modeSpell.tag = Mode.SPELL
        modeBinding.modeChoice.tag = Mode.CHOICE
        modeBinding.modeScratch.tag = Mode.SCRATCH

        modeBinding.modeSpell.setOnClickListener(this)
        modeBinding.modeChoice.setOnClickListener(this)
        modeBinding.modeScratch.setOnClickListener(this)

        val activity = requireActivity() as BizActivity
        // The control bar owns no practice logic; its error-report and progress taps are forwarded
        // to whichever child screen is current, and do nothing before one exists.
        controlBar = PracticeProgressViewV2(activity, mBinding.root, object : PracticeProgressViewV2.ProgressActionListener {
            override fun onReportError() {
                practiceFragment?.showReportDialog()
            }

            override fun onProgressClick() {
                practiceFragment?.showFullText()
            }
        })

        // The payload may arrive before or after the view is created. This observer loads the
        // listen data for the payload there once the view starts, and again for each new one.
        viewModel.lessonData.observe(viewLifecycleOwner) { resource ->
            val payload = resource.data ?: return@observe
            fetchListenData(payload.lesson, payload.profile)
        }

        return mBinding.root
    }

    /**
     * Zip waits for all three requests and emits once with their combined result. progress.process
     * becomes the starting sentence index, and the lesson id list is later used to locate this
     * lesson among the course's lessons. If setting or lessonIds is null, the !! throws inside the
     * zip function, and RxJava routes that to onError, so the user sees a toast instead of a
     * crash. The subscription is dropped when the view is destroyed, so applyUserData never runs
     * against a dead view.
     */
    private fun fetchListenData(lesson: Lesson, profile: UserProfile) {
        val context: Context = requireContext()
        Observable.zip(
            ExtensiveService.getInstance(context)
                .getExtensiveTrainProgress(lesson.id)
                .subscribeOn(Schedulers.io()),
            ExtensiveService.getInstance(context)
                .getUserTrainSetting()
                .subscribeOn(Schedulers.io()),
            ExtensiveService.getInstance(requireContext()).getCoursePreviewIds(lesson.courseId)
                .subscribeOn(Schedulers.io())
        ) { progress: ExtensiveTrainProgress, setting: UserSetting?, lessonIds: List<String>? ->
            ListenUserData(lesson, progress.process, LegacySettingMapper.toSetting(context, setting!!), profile, lessonIds!!)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<ListenUserData>(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : Subscriber<ListenUserData>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                    showToast(e?.message ?: "未知错误")
                }

                override fun onNext(t: ListenUserData) {
                    applyUserData(t)
                }
            })
    }

    /**
     * Only key-up events are forwarded, and only to a child screen that implements
     * KeyDispatchable; every other event reports unhandled.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            (practiceFragment as? KeyDispatchable)?.let {
                return it.dispatchKeyEvent(event)
            }
        }
        return false
    }

    /**
     * Returns false only when the child screen is on its last sentence. Otherwise it returns true,
     * either because the child consumed the back press or after asking for the exit dialog.
     */
    override val isActive: Boolean get() {
        practiceFragment?.let {
            if (it.isAtLastSentence) return false
            kotlin.run {
                if (it.onBackPressed()) return true
            }
        }

        checkExitDialog()  //练习退出弹窗
        return true
    }

    override fun onClick(v: View) {
        when (v) {
            mBinding.containerToolbar.containerMode.modeSpell,
            mBinding.containerToolbar.containerMode.modeChoice,
            mBinding.containerToolbar.containerMode.modeScratch -> {
                // The tag was set in onCreateView, so the cast always matches for these three
                // buttons.
                val mode = v.tag as Mode
                practiceFragment?.changeMode(mode)
            }
        }
    }

    override fun onPause() {
        (practiceFragment as? SpellPracticeFragment)?.let {
            it.hideKeyboard()
        }

        logMessage("onPause")
        pageTracker?.stop("ListenPracticeActivity onPause");

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, before the page timer restarts, so each return to this screen
        // makes that request again.
        ExtensiveReviewService.requestPause(requireContext())
        logMessage("onResume")
        pageTracker?.start("ListenPracticeActivity onResume");

        (practiceFragment as? SpellPracticeFragment)?.let {
            it.showKeyboard()
        }
    }

    override fun onDestroy() {
        // Both dialogs can outlive a pause, so they are dismissed here to avoid showing over a
        // destroyed fragment.
        dismissPopAd()
        completeDialog?.dismiss()
        super.onDestroy()
    }

    private fun applyUserData(data: ListenUserData) {
        // A restart or reload replaces the data, so any completion dialog left from the previous
        // pass is closed first.
        completeDialog?.dismiss()

        mUserData = data
        switchMode(data.setting.mode)
        // The stored index is 0-based and the bar is 1-based: index 0 of a 12-sentence lesson
        // shows as 1/12.
        controlBar!!.updateProgress(data.index + 1, data.lesson.sentencesCount)
    }

    private fun switchMode(mode: Mode) {
        childFragmentManager.beginTransaction().let { transaction ->
            val fragment = createPracticeFragment(mode)
            practiceFragment = fragment
            transaction.replace(R.id.fragment_container, fragment)
            transaction.commit()

            val modeTag = mBinding.containerToolbar.containerMode.root as ViewGroup
            // Every toolbar child is visited, so the previously selected mode button is unselected
            // in the same pass.
            repeat(modeTag.childCount) { index ->
                with(modeTag.getChildAt(index)) {
                    isSelected = this.tag == mode
                }
            }
        }
    }

    override fun applySetting(setting: Setting) {
        // Keeping the child's setting here means a mode switch or restart builds the next screen
        // with it.
        mUserData.setting = setting
    }

    private fun buildPracticeFragment(mode: Mode): ListenPracticeFragment {
        val lesson = mUserData.lesson
        val index = mUserData.index
        val setting = mUserData.setting
        val vip = mUserData.userProfile.isVip

        // Any mode other than CHOICE or SCRATCH, SPELL included, falls back to the spell screen.
        return when (mode) {
            Mode.CHOICE -> ListenChoiceFragment.newInstance(lesson, index, setting, vip, R.layout.fragment_listen_choice_practice_v2)
            Mode.SCRATCH -> ListenScratchFragment.newInstance(lesson, index, setting, vip, R.layout.fragment_listen_scratch_practice_v2)
            else -> SpellPracticeFragment.newInstance(lesson, index, setting, vip, R.layout.fragment_listen_spell_practice_v2)
        }
    }

    override fun setMode(mode: Mode) {
        switchMode(mode)
    }

    private fun createPracticeFragment(mode: Mode): ListenPracticeFragment {
        val fragment = buildPracticeFragment(mode)
        // The child gets this fragment as its listener, which is how the PracticeListener
        // callbacks below are reached.
        fragment.setPracticeView(this)

        return fragment
    }

    override fun setPlaying(playing: Boolean) {
        // The flag is passed through as isAutoPlay, which only decides whether the finish event is
        // logged.
        mUserData.lesson.hasListened = true
        showPracticeComplete(playing)
    }

    override fun setAutoPlay(autoPlay: Boolean) {
        dismissPopAd()
    }

    /**
     * The end of practice triggers the pop-ad fetch rather than the completion dialog.
     */
    override fun onFinish() {
        fetchLessonIntro()
    }

    override fun updateProgress(
        index: Int,
        total: Int
    ) {
        // The child reports a 1-based position; storing it 0-based keeps applyUserData's index + 1
        // correct. For example, 3 of 10 stores index 2 and the bar shows 3/10.
        mUserData.index = index - 1
        controlBar!!.updateProgress(index, total)
    }

    /**
     * Shared, mutable practice state: index and setting change as the user practises and are
     * reused whenever the child screen is rebuilt.
     */
    class ListenUserData(
        val lesson: Lesson,
        var index: Int,
        var setting: Setting,
        val userProfile: UserProfile,
        val lessons: List<String>,
    )

    private fun checkExitDialog() {
        /**
         * Only a VIP with loaded data gets the summary request, whose sentence count goes into the
         * dialog text. A null summary or a failed request falls back to the generic text, as does
         * every other case.
         */
        if (::mUserData.isInitialized && mUserData.userProfile.isVip) {
            ExtensiveService.getInstance(requireContext())
                .userSummary
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(SBRespController.create(requireContext(), object : com.solvilix.base.http.resp.v3.sb.SBRespHandler<UserSummary>() {
                    override fun onSuccess(data: UserSummary?) {
                        if (data == null) {
                            onFailure(null)
                        } else {
                            showExitDialog(
                                getString(
                                    R.string.learning_extensive_practice_exit_desc,
                                    data.listenSentenceCount
                                )
                            )
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        showExitDialog(getString(R.string.grammy_article_practice_dialog_exit_desc))
                    }
                }))
        } else {
            showExitDialog(getString(R.string.grammy_article_practice_dialog_exit_desc))
        }
    }

    private fun showExitDialog(content: String) {
        // The dialog cannot be cancelled, so the user must choose: the positive button closes it,
        // and the negative one finishes the whole activity.
        val customDialog = CommonDialog.Builder()
            .setLayout(R.layout.dialog_extensive_practice_exit)
            .setWidth(resources.getDimension(R.dimen.width135).toInt())
            .setCancelable(false)
            .setViewBinder(CommonDialog.ViewBinder { view: View, dialog: CommonDialog ->
                (view.findViewById<View>(R.id.desc) as TextView).text = content
            })
            .setButton(R.id.positive, CommonDialog.ButtonListener { view: View?, dialog: CommonDialog -> dialog.dismissAllowingStateLoss() })
            .setButton(R.id.negative, CommonDialog.ButtonListener { view: View?, dialog: CommonDialog -> this.finishActivity() })
            .build()

        // Showing is deferred until the fragment is resumed, so a request made while paused does
        // not touch the fragment manager in a saved state.
        doWhenResumed(FragmentState.RESUME) { customDialog.show(childFragmentManager, null) }
    }

    private fun finishActivity() {
        requireActivity().finish()
    }

    private fun showPracticeComplete(isAutoPlay: Boolean) {
        val lesson = mUserData.lesson
        val lessons = mUserData.lessons

        // The lesson must appear in the course's id list. If it does not, nothing is shown and no
        // finish event is sent.
        val index = lessons.indexOf(lesson.id)
        if (index < 0) {
            Logger.warn("calculateScore", "lesson not found")
            return
        }

        // Stops a second callback from stacking a duplicate dialog.
        if (completeDialog?.isShowing == true) return

        // True for single-play lessons or the last lesson in the list. With 5 lessons, position 4
        // gives 4 + 1 >= 5, so no next-lesson listener is passed; position 2 gives false and the
        // listener is passed.
        val hasNextLesson = lesson.isSinglePlay || index + 1 >= lessons.size
        val listener: () -> Unit = {
            ListenTracker.getInstance().trackListenTrainingClick("下一篇")
            ExtensiveReviewService.requestNext(requireContext())
        }
        val listener2: () -> Unit = {
            ListenTracker.getInstance().trackListenTrainingClick("重新开始")
            restartLesson(mUserData.lesson.id)
        }

        completeDialog = ListenFinishDialog(requireContext(), listener2, if (hasNextLesson) null else listener)
            .also { dialog ->
                doWhenResumed(FragmentState.RESUME) { dialog.show() }
            }

        if (!isAutoPlay) {
            logListenFinish()
        }
    }

    /**
     * 结束页埋点
     */
    private fun logListenFinish() {
        // The event carries only the lesson id.
        val event = EventTracker.getInstance().event("ListenVip_ListenTrainingFinnish")
        event.put("lesson_id", mUserData.lesson.id)
        event.send()
    }

    /**
     * 重新开始
     */
    private fun restartLesson(lessonId: String) {
        // Progress is uploaded as mode 0 and process 0 before anything changes locally.
        val process = ExtensiveApi.ProcessQuery().apply {
            mode = 0
            process = 0
        }

        (requireActivity() as BizActivity).showProgressDialog(false)
        ExtensiveService.getInstance(requireContext())
            .uploadTrainProgress(lessonId, process)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : SBRespHandler<ExtensiveTrainProgress?>() {
                // Only after the upload succeeds does the index reset to 0. Reapplying the same
                // data object then closes the completion dialog and rebuilds the child screen at
                // the first sentence. On failure, the local state is left unchanged.
                override fun onSuccess(data: ExtensiveTrainProgress?) {
                    dismissProgress()
                    applyUserData(mUserData.apply {
                        index = 0
                    })
                }

                override fun onFailure(e: RespException) {
                    dismissProgress()
                }
            })
    }

    private fun fetchLessonIntro() {
        // The resumed state is captured once, so the progress indicator is dismissed only when
        // this call showed it, even if the fragment pauses or resumes before the response.
        val isResumed = isResumed
        if (isResumed) showProgress()
        ListenService.getInstance(requireContext())
            .fetchListenPopAd(3, mUserData.lesson.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : SBRespHandler<ListenPopAd?>() {
                override fun onStart() {}
                override fun onSuccess(data: ListenPopAd?) {
                    if (isResumed) dismissProgress()
                    // The ad dialog waits for resume, like the other dialogs here.
                    doWhenResumed(FragmentState.RESUME) { showPopAd(data) }
                }

                override fun onFailure(e: RespException) {
                    if (isResumed) dismissProgress()
                    e.message?.let {
                        showToast(it)
                    }
                }
            })
    }

    private fun showPopAd(ad: ListenPopAd?) {
        // A null response means there is no ad to show.
        if (ad == null) return
        popAdDialog = CommonDialog.Builder()
            .setLayout(R.layout.dialog_home_pop_ad)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            .setViewBinder(CommonDialog.ViewBinder { view: View, dialog: CommonDialog ->
                imageLoader!!.load(ad.imageUrl).into(view.findViewById<View>(R.id.iv_poster) as ImageView)
            })
            .setButton(R.id.iv_poster, CommonDialog.ButtonListener { view: View, dialog: CommonDialog ->
                NativeUrlRouter.route(requireContext(), ad.redirectUrl)
                dialog.dismiss()
            })
            .setButton(R.id.iv_close, CommonDialog.ButtonListener { view: View, dialog: CommonDialog ->
                dialog.dismiss()
            })
            .build()
        popAdDialog?.show(childFragmentManager, null)
    }

    private fun dismissPopAd() {
        popAdDialog?.let {
            // Only a visible dialog is dismissed and cleared; a built but hidden one keeps its
            // reference.
            if (it.isVisible) {
                it.dismiss()
                popAdDialog = null
            }
        }
    }
}
