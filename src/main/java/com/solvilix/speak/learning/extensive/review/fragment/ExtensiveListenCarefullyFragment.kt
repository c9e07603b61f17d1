/*
 * Runs the intensive-listening training panel of a lesson review screen: it shows lesson
 * statistics, a challenge summary and a banner, lets the user pick a practice mode, and offers
 * start buttons that differ for VIP and non-VIP users before opening ListenPracticeActivity. All
 * data comes from the activity-scoped ExtensiveReviewViewModel through LiveData observers
 * registered in onViewCreated. User actions go back to the view model as progress-clearing or
 * setting-upload requests, and their results, arriving on cleanProgress and uploadedSetting,
 * trigger the launch. The fields setting, initMode, startPosition and shouldRestart carry the
 * chosen mode and start point across that asynchronous round trip. A one-time cellular-data prompt
 * and a restart confirmation dialog can stand in front of the start.
 */
package com.solvilix.speak.learning.extensive.review.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.solvilix.base.http.SBRespHandler
import com.solvilix.biz.common.BizActivity
import com.solvilix.speak.R
import com.solvilix.speak.common.SpeakFragment
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.AdvBanner
import com.solvilix.speak.common.model.ButtonBean
import com.solvilix.speak.common.model.ExtensiveTrainProgress
import com.solvilix.speak.common.model.ListenStatistics
import com.solvilix.speak.common.model.LuckyUserInfo
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.model.UserSetting
import com.solvilix.speak.common.model.UserSummary
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.databinding.FragmentExtensiveListenCarefullyBinding
import com.solvilix.speak.databinding.LayoutListenPracticeExpStartBinding
import com.solvilix.speak.databinding.LayoutListenPracticeMemberStartBinding
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.practice.Mode
import com.solvilix.speak.learning.extensive.practice.Rate
import com.solvilix.speak.learning.extensive.practice.Setting
import com.solvilix.speak.learning.extensive.practice.activity.ListenPracticeActivity
import com.solvilix.speak.learning.extensive.practice.widget.PracticeSummaryHolder
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity
import com.solvilix.speak.learning.extensive.review.viewmodel.ExtensiveReviewViewModel
import com.solvilix.speak.misc.cview.EasyDialog
import com.solvilix.speak.misc.image.ImageLoader
import com.trello.rxlifecycle.android.FragmentEvent
import event.bus.BusUtils
import app.common.BizCommonBase
import settings.LegacySettingMapper as SettingConverter
import app.listening.ListenPrefs
import app.listen.tracking.ListenTracker
import listen.CellularDataRemindDialog
import network.NetworkUtils
import rx.Observable
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import kotlin.math.roundToInt

/** 精听回顾页内 精听训练模块 */
class ExtensiveListenCarefullyFragment : SpeakFragment() {
    /**
     * Non-null view of _binding; reading it before onCreateView assigns _binding throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Created on first use, which happens only when the challenge data arrives; the cast fails
     * with ClassCastException if the host activity is not a BizActivity.
     */
    private val challengeWidget by lazy { PracticeSummaryHolder(requireActivity() as BizActivity) }
    /**
     * Built once, on the first showRestartDialog call, which already checks that setting and
     * initMode are loaded, since the confirm handler reads both.
     */
    private val restartDialog: EasyDialog by lazy {
        EasyDialog.Builder(requireActivity())
                .setLayout(R.layout.dialog_extensive_practice_restart)
                .setWidth(resources.getDimension(R.dimen.width140))
                .setHeight(resources.getDimension(R.dimen.height95))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .build()
                .also { dialog ->
                    dialog.setOnClickListener(R.id.confirm) {
                        dialog.dismiss()
                        // Same mode as the server copy: only the progress needs clearing, and the
                        // cleanProgress result then launches practice from position 0. Otherwise
                        // the new mode is uploaded first with restart set, and
                        // SettingResumeObserver clears progress after the upload.
                        if (initMode.mode == setting.mode.mode) {
                            viewModel.lesson.value?.also { lesson ->
                                lesson.id?.also { loadLessonById(it) }
                            }
                        } else {
                            switchModeFrom(setting.mode, setting.rate, 0, true)
                        }
                    }
                    dialog.setOnClickListener(R.id.cancel) { restartDialog.dismiss() }
                }
    }
    private val imageLoader: ImageLoader by lazy {
        ImageLoader(requireContext())
    }
    private val viewModel: ExtensiveReviewViewModel by activityViewModels()

    /**
     * Filled by UserSettingObserver and then edited in place by the mode buttons; every reader
     * checks isInitialized or runs after that observer.
     */
    private lateinit var setting: Setting // user setting
    /**
     * Start index handed to ListenPracticeActivity; written before every path that ends in
     * launchPractice.
     */
    private var startPosition: Int = 0
    /**
     * Read by SettingResumeObserver once an upload finishes: true means clear progress (restart),
     * false means launch at startPosition.
     */
    private var shouldRestart = false
    /**
     * Mode as last delivered by the server setting; when it differs from setting.mode, the new
     * setting must be uploaded before practice starts.
     */
    private lateinit var initMode: Mode
    private var _binding: FragmentExtensiveListenCarefullyBinding? = null
    /**
     * Stays null until the VIP stub is inflated in renderStartButtons; renderMemberStart does
     * nothing while it is null.
     */
    private var memberStartBinding: LayoutListenPracticeMemberStartBinding? = null
    /**
     * Stays null until the non-VIP stub is inflated; bindExpStartButtons and renderBuyButton do
     * nothing while it is null.
     */
    private var expStartBinding: LayoutListenPracticeExpStartBinding? = null
    /**
     * Per-instance flag so the cellular-data prompt appears at most once for this fragment, in
     * addition to the persisted ListenPrefs check.
     */
    private var hasShownPrompt = false

    /**
     * Holds the three results combined by Observable.zip in renderChallenge.
     */
    private data class ChallengeData(
            val userSummary: UserSummary,
            val listenStatistics: ListenStatistics,
            val luckyUserPage: Page<LuckyUserInfo>
    )

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentExtensiveListenCarefullyBinding.inflate(inflater, container, false)
        /**
         * Reports the course id and title to ListenTracker once the view model resolves them;
         * nothing is tracked if no lesson is loaded yet.
         */
        viewModel.lesson.value?.also { lesson ->
            viewModel.fetchCourseTitle(lesson) { courseId, courseTitle ->
                ListenTracker.getInstance().trackNewListenTraining(courseId, courseTitle)
            }
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Re-fetches progress only when it already holds data, so coming back to this screen from
        // practice refreshes the start buttons through TrainProgressObserver.
        val trainProgress = viewModel.trainProgress.value
        if (trainProgress?.data != null) {
            viewModel.lesson.value?.also { lesson ->
                lesson.id?.also { viewModel.fetchUserTrainProgress(it) }
            }
        }
        // Same rule for the setting: a refresh resets both setting and initMode in
        // UserSettingObserver, dropping unsaved mode picks.
        val userSetting = viewModel.userSetting.value
        if (userSetting?.data != null) {
            viewModel.fetchUserTrainSetting()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        // Renders from whatever lesson is already cached; when it is still null,
        // ReviewDataObserver fills the same views later.
        renderStatistics(viewModel.lesson.value)
        viewModel.lesson.value?.also { lesson ->
            lesson.cnTitle?.also { binding.tvTitle.text = it }
        }
        // The course link stays hidden for trending lessons and lessons with a null or empty
        // courseId.
        viewModel.lesson.value?.also { lesson ->
            if (lesson.courseId.isNullOrEmpty() || lesson.isTrending) {
                binding.tvGotoCourse.visibility = View.GONE
            } else {
                binding.tvGotoCourse.visibility = View.VISIBLE
                binding.tvGotoCourse.setOnClickListener {
                    val i = ExtensiveCourseActivity.createIntent(
                            activity,
                            lesson.courseId
                    )
                    activity?.startActivity(i)
                }
            }
        }
        // One listener serves the three mode views; before the setting loads, a click only
        // refreshes the indicators and changes nothing.
        val clickListener = View.OnClickListener {
            when (it) {
                binding.modeScratch -> {
                    if (::setting.isInitialized) setting.mode = Mode.SCRATCH
                }
                binding.modeChoice -> {
                    if (::setting.isInitialized) setting.mode = Mode.CHOICE
                }
                binding.modeSpell -> {
                    if (::setting.isInitialized) setting.mode = Mode.SPELL
                }
            }
            updateModeSelection()
        }
        binding.modeScratch.setOnClickListener(clickListener)
        binding.modeChoice.setOnClickListener(clickListener)
        binding.modeSpell.setOnClickListener(clickListener)

        binding.ivBanner.setOnClickListener {
            // Routes to the banner currently held in the view model, so a click before the banner
            // loads does nothing.
            viewModel.banner.value?.data?.also { banner ->
                NativeUrlRouter.route(requireContext(), banner.redirectUrl)
            }
        }
    }

    /**
     * Clears all three indicators, then selects one; any mode other than CHOICE or SPELL lights
     * the scratch indicator, and with no setting loaded none is lit.
     */
    private fun updateModeSelection() {
        binding.ivListenPracticeChoose.isSelected = false
        binding.ivChoicePracticeChoose.isSelected = false
        binding.ivSpellPracticeChoose.isSelected = false
        if (::setting.isInitialized) {
            when (setting.mode) {
                Mode.CHOICE -> binding.ivChoicePracticeChoose.isSelected = true
                Mode.SPELL -> binding.ivSpellPracticeChoose.isSelected = true
                else -> binding.ivListenPracticeChoose.isSelected = true
            }
        }
    }

    /**
     * Bound to viewLifecycleOwner, so each observer detaches when the view is destroyed and
     * re-attaches with the next view.
     */
    private fun observeViewModel() {
        viewModel.lessonData.observe(viewLifecycleOwner, ReviewDataObserver(this))
        viewModel.userProfile.observe(viewLifecycleOwner, UserProfileObserver(this))
        viewModel.banner.observe(viewLifecycleOwner, AdvBannerObserver(this))
        viewModel.secondButton.observe(viewLifecycleOwner, ButtonBeanObserver(this))
        viewModel.trainProgress.observe(viewLifecycleOwner, TrainProgressObserver(this))
        viewModel.cleanProgress.observe(viewLifecycleOwner, PracticeStartObserver(this))
        viewModel.userSetting.observe(viewLifecycleOwner, UserSettingObserver(this))
        viewModel.uploadedSetting.observe(viewLifecycleOwner, SettingResumeObserver(this))
    }

    private inner class ReviewDataObserver(
            private val fragment: ExtensiveListenCarefullyFragment
    ) : com.solvilix.speak.common.SpeakFragment.ResultObserver<ExtensiveReviewActivity.ReviewPayload>() {
        /**
         * Handles the review payload: requests this panel's data, fetches the buy button only for
         * a profile that reports non-VIP (a null profile makes the comparison false, so no fetch),
         * and refreshes the challenge, statistics and title.
         */
        override fun onSuccess(t: ExtensiveReviewActivity.ReviewPayload?) {
            if (t == null) return
            val lessonId = t.lesson.id
            fragment.viewModel.fetchListenCarefullyData(
                    lessonId!!
            )
            if (t.profile?.isVip() == false) {
                fragment.viewModel.fetchListenCarefullyButton()
            }
            renderChallenge(t)
            renderStatistics(t.lesson)
            binding.tvTitle.text = t.lesson.cnTitle
            fragment.viewModel.fetchListenCarefullyData(t.lesson.id)
        }
    }

    private inner class UserProfileObserver(
            private val fragment: ExtensiveListenCarefullyFragment
    ) : com.solvilix.speak.common.SpeakFragment.ResultObserver<UserProfile>() {
        /**
         * Start buttons need both profile and progress; this observer renders only if progress is
         * already there, and TrainProgressObserver covers the opposite order, so whichever arrives
         * second draws them.
         */
        override fun onSuccess(t: UserProfile?) {
            if (t == null) return
            val isVip = t.isVip()
            val trainProgress = fragment.viewModel.trainProgress.value?.data
            if (trainProgress != null) {
                renderStartButtons(isVip, trainProgress.process, trainProgress.totalCount)
            }
        }
    }

    private inner class AdvBannerObserver(
            private val fragment: ExtensiveListenCarefullyFragment
    ) : com.solvilix.speak.common.SpeakFragment.ResultObserver<AdvBanner>() {
        /**
         * A failed banner request hides the banner slot instead of leaving an empty image.
         */
        override fun onError(e: Throwable) {
            fragment.binding.ivBanner.visibility = View.GONE
        }

        override fun onSuccess(t: AdvBanner?) {
            if (t == null) return

            fragment.binding.ivBanner.visibility = View.VISIBLE
            fragment.imageLoader.load(t.imageUrl)
                    .into(fragment.binding.ivBanner)
        }
    }

    private inner class ButtonBeanObserver(private val fragment: ExtensiveListenCarefullyFragment) :
            com.solvilix.speak.common.SpeakFragment.ResultObserver<ButtonBean>() {
        override fun onSuccess(t: ButtonBean?) {
            if (t == null) return
            fragment.renderBuyButton(t)
        }
    }

    private inner class TrainProgressObserver(
            private val fragment: ExtensiveListenCarefullyFragment
    ) : com.solvilix.speak.common.SpeakFragment.ResultObserver<ExtensiveTrainProgress>() {
        /**
         * Mirror of UserProfileObserver: renders only when the profile has already loaded.
         */
        override fun onSuccess(t: ExtensiveTrainProgress?) {
            if (t == null) return
            fragment.viewModel.userProfile.value?.data?.also {
                val isVip = it.isVip()
                renderStartButtons(isVip, t.process, t.totalCount)
            }
        }
    }

    private inner class PracticeStartObserver(
            private val fragment: ExtensiveListenCarefullyFragment
    ) : com.solvilix.speak.common.SpeakFragment.ResultObserver<ExtensiveTrainProgress>() {
        /**
         * Fires when clearing progress finishes; the payload is ignored and practice starts from
         * the startPosition set by loadLessonById.
         */
        override fun onSuccess(t: ExtensiveTrainProgress?) {
            fragment.launchPractice()
        }
    }

    private inner class UserSettingObserver(
            private val fragment: ExtensiveListenCarefullyFragment
    ) : com.solvilix.speak.common.SpeakFragment.ResultObserver<UserSetting>() {
        override fun onSuccess(t: UserSetting?) {
            // Converts the server setting to the practice Setting and snapshots its mode into
            // initMode, which later mode changes are compared against.
            val setting = SettingConverter.toSetting(fragment.requireContext(), t!!)
            fragment.setting = setting
            fragment.initMode = setting.mode
            updateModeSelection()
        }
    }

    private inner class SettingResumeObserver(
            private val fragment: ExtensiveListenCarefullyFragment
    ) : com.solvilix.speak.common.SpeakFragment.ResultObserver<UserSetting>() {
        /**
         * Result of uploadUserTrainSetting: a restart continues by clearing progress (launch
         * follows through PracticeStartObserver); otherwise practice starts now at the stored
         * startPosition.
         */
        override fun onSuccess(t: UserSetting?) {
            if (fragment.shouldRestart) {
                viewModel.lesson.value?.also { lesson ->
                    lesson.id?.also { loadLessonById(it) }
                }
            } else {
                fragment.launchPractice()
            }
        }
    }

    /**
     * Runs the three requests in parallel on the io scheduler; zip emits once all three have
     * answered, on the main thread, and the subscription is dropped when the view is destroyed.
     */
    fun renderChallenge(payload: ExtensiveReviewActivity.ReviewPayload?) {
        val serviceSummary = ExtensiveService.getInstance(requireContext())
                .userSummary.subscribeOn(Schedulers.io())
        val serviceStatistics = ListenService.getInstance(requireContext())
                .fetchListenStatistics().subscribeOn(Schedulers.io())
        val serviceLuckUser = ListenService.getInstance(requireContext())
                .fetchLuckUserList().subscribeOn(Schedulers.io())
        Observable.zip(
                serviceSummary,
                serviceStatistics,
                serviceLuckUser
        ) { summary, statistics, page -> ChallengeData(summary!!, statistics!!, page!!) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(object : SBRespHandler<ChallengeData>() {
                    override fun onSuccess(data: ChallengeData) {
                        challengeWidget.showContent(
                                true,
                                payload?.profile?.isVip() ?: false,
                                data.userSummary, data.listenStatistics, data.luckyUserPage.objects
                        )
                    }
                })
    }

    /**
     * Fills the statistics card; a null lesson leaves it unchanged.
     */
    private fun renderStatistics(lesson: Lesson?) {
        lesson ?: return
        binding.cardStatistics.apply {
            sentenceCount.text = lesson.sentencesCount.toString()
            wordCount.text = lesson.wordsCount.toString()
            // With no stored density, speed becomes words per minute: 300 words over 120 seconds
            // gives 300 / 2.0 = 150.
            if (lesson.wordsDensity == 0 && lesson.lengthSec > 0) {
                speed.text = (lesson.wordsCount / (lesson.lengthSec / 60f)).roundToInt().toString()
            } else {
                speed.text = lesson.wordsDensity.toString()
            }
            // Estimated minutes at 20 seconds per sentence: 10 sentences give 200 / 60 = 3.33,
            // shown as 3.
            time.text = (lesson.sentencesCount * 20f / 60).roundToInt().toString()
        }
    }

    /**
     * A stub still has a parent only before inflation, because inflating replaces it in the
     * hierarchy; the check makes each layout inflate and bind once across repeated calls.
     */
    fun renderStartButtons(isVip: Boolean, process: Int, totalCount: Int) {
        if (isVip) {
            if (binding.bottomButtonsContainer.stubStart.parent != null) {
                memberStartBinding = LayoutListenPracticeMemberStartBinding.bind(
                        binding.bottomButtonsContainer.stubStart.inflate()
                )
            }
            // After inflation, the stub's visibility calls apply to the inflated layout, so the
            // two variants swap when VIP status changes.
            binding.bottomButtonsContainer.stubExpStart.visibility = View.GONE
            binding.bottomButtonsContainer.stubStart.visibility = View.VISIBLE
            renderMemberStart(process, totalCount)
        } else {
            if (binding.bottomButtonsContainer.stubExpStart.parent != null) {
                expStartBinding = LayoutListenPracticeExpStartBinding.bind(
                        binding.bottomButtonsContainer.stubExpStart.inflate()
                )
            }
            binding.bottomButtonsContainer.stubExpStart.visibility = View.VISIBLE
            binding.bottomButtonsContainer.stubStart.visibility = View.GONE
            bindExpStartButtons()
            // Re-applies the cached buy button because ButtonBeanObserver may have fired before
            // this layout existed, when renderBuyButton had nothing to fill.
            val ldButton = viewModel.secondButton.value
            val bean = ldButton?.data
            renderBuyButton(bean)
        }
    }

    /**
     * Non-VIP layout: the trial text starts practice from position 0 without a restart, and the
     * buy button opens a membership page.
     */
    private fun bindExpStartButtons() {
        expStartBinding?.apply {
            tvExp.setOnClickListener {
                checkAndStart(false, 0)
            }

            buy.setOnClickListener {
                val lesson = viewModel.lesson.value
                // The title used in the default link is the course title, falls back to cnTitle
                // when that is empty, and is empty when no lesson is loaded.
                val title: String = if (lesson != null) {
                    if (TextUtils.isEmpty(lesson.courseTitle)) {
                        lesson.cnTitle
                    } else {
                        lesson.courseTitle
                    }
                } else {
                    ""
                }
                val ldButton = viewModel.secondButton.value
                val bean = ldButton?.data
                // The server-supplied redirect wins; the built-in link is used only when it is
                // null or empty.
                val btnUrl: String? = if (bean?.redirectUrl.isNullOrEmpty()) {
                    "https://web.vendor.example/grammy/landing/membership?" +
                            "utm_campaign=听力口语会员&utm_source=示例应用&" +
                            "utm_medium=App&utm_term=%s&utm_content=%s".format(
                                    "精听训练-入口", title
                            )
                } else {
                    bean?.redirectUrl
                }
                NativeUrlRouter.route(requireActivity(), btnUrl!!)
            }
        }
    }

    /**
     * Returns early when no bean is given or the non-VIP layout is not inflated yet;
     * renderStartButtons calls again once it is.
     */
    private fun renderBuyButton(bean: ButtonBean?) {
        val buttonBean = bean ?: return
        val startBinding = expStartBinding ?: return
        buttonBean.bubbleText.run {
            if (isNullOrEmpty()) {
                startBinding.tvBuyTip.visibility = View.GONE
            } else {
                startBinding.tvBuyTip.visibility = View.VISIBLE
                startBinding.tvBuyTip.text = buttonBean.bubbleText
            }
        }
        // Empty server texts fall back to string resources; when the fragment is detached, context
        // is null and the text is cleared.
        startBinding.tvButtonContent.text = buttonBean.text.takeIf {
            !it.isNullOrEmpty()
        } ?: context?.getString(R.string.listen_vip_buy_text_8)

        startBinding.tvButtonSubContent.text = buttonBean.description.takeIf {
            !it.isNullOrEmpty()
        } ?: context?.getText(R.string.learning_extensive_listen_carefully_openmember_tip)
    }

    private fun showRestartDialog() {
        // Nothing happens until both the setting and initMode are loaded, since the dialog's
        // confirm handler reads them.
        if (!::setting.isInitialized || !::initMode.isInitialized) return
        restartDialog.show()
    }

    /**
     * Chooses the member button from progress: 0 starts at 0; 0 < process < totalCount continues
     * at process (3 of 10 continues at 3) and shows a restart link; anything else, finished
     * included, restarts from 0. Listeners are replaced on each render.
     */
    private fun renderMemberStart(process: Int, totalCount: Int) {
        val childBinding = memberStartBinding ?: return
        when {
            // 开始
            process == 0 -> {
                childBinding.tvStart.setText(R.string.grammy_article_practice_start)
                childBinding.start.setOnClickListener {
                    checkAndStart(false, process)
                }
                childBinding.tvRestart.visibility = View.GONE
            }
            // 继续
            process < totalCount -> {
                childBinding.tvStart.setText(R.string.grammy_article_practice_continue)
                childBinding.start.setOnClickListener {
                    checkAndStart(false, process)
                }
                childBinding.tvRestart.visibility = View.VISIBLE
                childBinding.tvRestart.setOnClickListener {
                    checkAndStart(true, 0)
                }
            }
            // 重新练
            else -> {
                childBinding.tvStart.text = "再次练习"
                childBinding.start.setOnClickListener {
                    checkAndStart(true, 0)
                }
                childBinding.tvRestart.visibility = View.GONE
            }
        }
    }

    /**
     * Progress must be cleared before restarting; the clearing result reaches
     * PracticeStartObserver, which launches from the reset position 0.
     */
    private fun loadLessonById(lessonId: String) {
        startPosition = 0
        shouldRestart = true
        viewModel.cleanUserTrainProgress(lessonId)
    }

    /**
     * Shows the cellular-data prompt only on a mobile network, when neither this instance nor the
     * stored preference records that it was shown; the dialog's confirm resumes the same restart
     * or start branch.
     */
    private fun checkAndStart(isRestart: Boolean, startPosition: Int) {
        // 是否已经提示过
        if (!hasShownPrompt && !ListenPrefs.isCellularDataTipShown(requireContext())) {
            // 检查网络
            if (NetworkUtils.isMobileNetwork()) {
                // 提示用户注意流量消耗
                showPromptDialog(isRestart, startPosition)
                return
            }
        }
        if (isRestart) {
            showRestartDialog()
        } else {
            startPracticeAt(startPosition)
        }
    }

    /**
     * When the mode is unchanged, practice opens at once; otherwise the new setting is uploaded
     * and SettingResumeObserver launches after it, with shouldRestart false.
     */
    private fun startPracticeAt(position: Int) {
        if (!::setting.isInitialized || !::initMode.isInitialized) return
        if (initMode.mode == setting.mode.mode) {
            shouldRestart = false
            startPosition = position
            launchPractice()
        } else {
            switchModeFrom(setting.mode, setting.rate, position, false)
        }
    }

    /**
     * Remembers which branch and position the prompt interrupted; cancelling starts nothing, and
     * because hasShownPrompt is already set, the next tap skips the prompt.
     */
    private inner class DialogActionListener(
            private val restart: Boolean,
            private val fragment: ExtensiveListenCarefullyFragment,
            private val startPosition: Int
    ) : CellularDataRemindDialog.CellularDataListener {
        override fun onConfirm() {
            if (restart) {
                fragment.showRestartDialog()
            } else {
                fragment.startPracticeAt(startPosition)
            }
        }

        override fun onCancel() {
        }
    }

    private fun showPromptDialog(restart: Boolean, startPosition: Int) {
        val dialog = CellularDataRemindDialog()
        val listener = DialogActionListener(restart, this, startPosition)
        dialog.setListener(listener)
        dialog.show(childFragmentManager, null)
        // Marked after showing, so a dismissed dialog is not shown again by this instance.
        hasShownPrompt = true
    }

    private fun switchModeFrom(
            mode: Mode,
            rate: Rate,
            position: Int,
            restart: Boolean
    ) {
        // Stored before the upload because SettingResumeObserver reads both fields when the upload
        // result arrives.
        startPosition = position
        shouldRestart = restart
        viewModel.uploadUserTrainSetting(mode, rate)
    }

    fun launchPractice() {
        BusUtils.register(BizCommonBase())
        val profile = viewModel.userProfile.value?.data
        // Non-VIP is assumed while the profile has not loaded.
        val isVip = profile?.isVip() ?: false
        startActivity(
                ListenPracticeActivity.createIntent(
                        requireContext(), viewModel.lesson.value,
                        setting, startPosition, isVip
                )
        )
    }
}
