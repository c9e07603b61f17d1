/*
 * Lists learning-history entries as tappable cards and sends each tap to the screen that fits the
 * entry. The adapter creates one holder per card. Each bind fills the cover, title, finished mark
 * and a type tag, then resets the click listener so it captures that entry. Taps on type 1 entries
 * open a screen at once. Other types first fetch the user's bundle from the network, then choose
 * between the progress screen and a trial page.
 */
package courseui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.base.android.BaseActivity
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.LearnHistory
import com.solvilix.speak.common.model.UserBundle
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.databinding.ItemLearnHistoryChildBinding
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity
import com.solvilix.speak.learning.grammy.activity.GrammyExperienceActivity
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity
import com.solvilix.speak.misc.image.ImageLoader
import adapter.AdapterEvents
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import tracking.EventTracker

class LearnHistoryAdapter(context: Context) :
    AdapterEvents<LearnHistoryAdapter.HistoryViewHolder, AdapterEvents.AdapterListener, LearnHistoryAdapter.History>(context) {

    /**
     * Shared by all holders; each bind starts loading the entry's cover into that holder's icon
     * view.
     */
    private val imageLoader: ImageLoader = ImageLoader(context)

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        // A null item leaves the holder untouched, so it keeps whatever it showed before.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater?,
        parent: ViewGroup,
        viewType: Int
    ): HistoryViewHolder {
        // The !! makes a null inflater throw here.
        val binding = ItemLearnHistoryChildBinding.inflate(layoutInflater!!, parent, false)
        return HistoryViewHolder(binding)
    }

    /**
     * Row model for one card; the holder reads all its display and routing fields from history.
     */
    data class History(
        private val profile: UserProfile,
        val history: LearnHistory
    )

    inner class HistoryViewHolder(private val binding: ItemLearnHistoryChildBinding) :
        AdapterEvents.BaseViewHolder<AdapterEvents.AdapterListener>(binding.root) {

        private var currentItem: History? = null

        fun bind(history: History) {
            currentItem = history
            // A null cover URL starts no load and leaves the icon view as it is.
            history.history.shownCoverUrl?.let {
                imageLoader.load(it).into(binding.ivIcon)
            }
            binding.tvTitle.text = history.history.title
            binding.tvTagFinished.isVisible = history.history.hasFinished
            // Tags show only for type 1 entries that are oral or listen. Oral is checked first, so
            // an entry with both flags gets the oral label. Every other entry hides both tag
            // views.
            if (history.history.type == 1 && (history.history.isOral || history.history.isListen)) {
                if (history.history.isOral) {
                    binding.tvTagAlbum.text = "口语跟练"
                    binding.tvTagVip.text = "口语跟练"
                } else if (history.history.isListen) {
                    binding.tvTagAlbum.text = "精听训练"
                    binding.tvTagVip.text = "精听训练"
                }
                // Both tags carry the same label, so memberOnly only picks which view shows it:
                // the VIP tag for member-only entries, the album tag otherwise.
                if (history.history.memberOnly) {
                    binding.tvTagAlbum.isVisible = false
                    binding.tvTagVip.isVisible = true
                } else {
                    binding.tvTagAlbum.isVisible = true
                    binding.tvTagVip.isVisible = false
                }
            } else {
                binding.tvTagAlbum.isVisible = false
                binding.tvTagVip.isVisible = false
            }

            // Reassigned on every bind, so a recycled view opens the entry bound now, not an
            // earlier one.
            binding.root.setOnClickListener {
                onItemClick(history)
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        }

        /**
         * Tracks the tap, then routes by type. Type 1 trending entries open the review screen;
         * other type 1 entries open the course screen by parentId and id; all other types go
         * through the bundle fetch. The adapter's context must be a BaseActivity, or the casts
         * below throw ClassCastException.
         */
        private fun onItemClick(history: History) {
            EventTracker.getInstance().track("Speak_Study_History").send()
            if (history.history.type == 1) {
                if (history.history.isTrending) {
                    // The lesson is built from the entry id alone and marked for single play and
                    // today's album before the option is built from it.
                    val option =
                        ExtensiveReviewActivity.buildOption(Lesson(history.history.id).apply {
                            isSinglePlay = true
                            isTodayAlbum = true
                        })
                    option.adviseMode = -1
                    context.startActivity(
                        ExtensiveReviewActivity.newIntentWithOption(
                            context,
                            option
                        )
                    )
                } else {
                    context.startActivity(
                        ExtensiveCourseActivity.createIntentWithLesson(
                            context, history.history.parentId, history.history.id
                        )
                    )
                }
            } else {
                (this@LearnHistoryAdapter.context as BaseActivity).showProgressDialog()
                // Load the user's bundle for the course, then open its progress or its trial page
                ListenService.getInstance(this@LearnHistoryAdapter.context).fetchUserBundle(history.history.parentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SBRespHandler<UserBundle>() {
                        // Runs on the main thread because of observeOn, so it can close the dialog
                        // and start activities directly.
                        override fun onSuccess(bunble: UserBundle) {
                            (this@LearnHistoryAdapter.context as BaseActivity).dismissProgressDialog()
                            // An available bundle opens progress dispatch with parentId, 1,
                            // "intensive" and the entry id. Otherwise the trial page opens with
                            // the bundle's own id rather than the entry's.
                            if (bunble.available) {
                                context.startActivity(
                                    ProgressDispatchActivity.buildIntent(
                                        context,
                                        history.history.parentId,
                                        1,
                                        "intensive",
                                        history.history.id
                                    )
                                )
                            } else {
                                this@LearnHistoryAdapter.context.startActivity(
                                    GrammyExperienceActivity.createIntentByCourseId(
                                        this@LearnHistoryAdapter.context,
                                        bunble.id
                                    )
                                )
                            }
                        }

                        // The dialog is closed on failure as well, so neither outcome leaves it
                        // showing.
                        override fun onFailure(error: RespException) {
                            (this@LearnHistoryAdapter.context as BaseActivity).dismissProgressDialog()
                            // The error message is shown as a toast only when the activity's
                            // common handling returns false.
                            if (!(this@LearnHistoryAdapter.context as BaseActivity).handleCommonException(error)) {
                                (this@LearnHistoryAdapter.context as BaseActivity).showToast(error.message)
                            }
                        }
                    })
            }
        }
    }
}
