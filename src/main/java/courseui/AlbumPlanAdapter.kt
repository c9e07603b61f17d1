/*
 * Lists album courses as cards with a cover, subscriber count, progress, a type tag and a
 * set-as-plan button, and supports a multi-select mode. The adapter owns the selection state in
 * isSelectionMode and selectedIds. Each AlbumPlanViewHolder is an inner class, so it reads and
 * writes that state directly. A tap on a card either toggles its selection or reports onItemClick,
 * depending on the mode. A tap on the button reports onPlanButtonClick only outside selection
 * mode, and only for a course that is not updating, not completed and not already planned.
 */
package courseui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.solvilix.speak.R
import com.solvilix.speak.common.model.UserCourse
import com.solvilix.speak.misc.image.ImageLoader
import util.SubscriberFormatter
import adapter.AdapterEvents

class AlbumPlanAdapter(context: Context) :
    AdapterEvents<AlbumPlanAdapter.AlbumPlanViewHolder, AlbumPlanAdapter.AlbumPlanListener, AlbumPlanAdapter.AlbumPlan>(
        context
    ) {

    /**
     * One row: the course whose fields drive every view, plus a title that is shown as given.
     */
    data class AlbumPlan (val userCourse: UserCourse, val title: CharSequence)

    interface AlbumPlanListener : AdapterEvents.AdapterListener {
        override fun onItemClick(position: Int)

        fun onPlanButtonClick(position: Int)

        /**
         * Receives the number of selected rows after each toggle, for example 2 after rows 0 and 3
         * are picked.
         */
        fun onSelectionChanged(selectedSize: Int)
    }

    private val imageLoader = ImageLoader(context)
    private var isSelectionMode: Boolean = false
    // adapter position -> id of the selected course
    private val selectedIds = LinkedHashMap<Int, String>()

    /**
     * Leaving selection mode drops every stored choice, while entering it keeps whatever
     * selectedIds already holds. notifyDataSetChanged then rebinds all rows, so each checkbox's
     * visibility and mark match the new mode.
     */
    fun setSelectionMode(isSelectionMode: Boolean) {
        if (!isSelectionMode) {
            selectedIds.clear()
        }
        this.isSelectionMode = isSelectionMode
        notifyDataSetChanged()
    }

    fun isSelectionMode() = isSelectionMode

    /**
     * Returns the map itself, not a copy, so edits by a caller change which rows are marked on the
     * next bind. Iteration follows the order in which rows were tapped.
     */
    fun getSelectedIds() = selectedIds

    /**
     * A row whose item is null is not bound.
     */
    override fun onBindViewHolder(holder: AlbumPlanViewHolder, position: Int) {
        val albumPlan = getItem(position)
        albumPlan?.apply {
            holder.bind(this)
        }
    }

    /**
     * The inflater must be non-null. Passing false leaves attaching the view to the list rather
     * than to parent.
     */
    override fun createViewHolder(inflater: LayoutInflater?, parent: ViewGroup, viewType: Int): AlbumPlanViewHolder {
        val itemView = inflater!!.inflate(R.layout.item_plan_album_horizon_child, parent, false)
        return AlbumPlanViewHolder(itemView)
    }

    inner class AlbumPlanViewHolder(itemView: View) : AdapterEvents.BaseViewHolder<AlbumPlanListener>(itemView), View.OnClickListener {

        private val coverImage: ImageView = itemView.findViewById(R.id.cover)!!
        private val subscriptionText: TextView = itemView.findViewById(R.id.subscription)!!
        private val albumTag: TextView = itemView.findViewById(R.id.tag_album)!!
        private val vipTag: TextView = itemView.findViewById(R.id.tag_vip)!!
        private val titleText: TextView = itemView.findViewById(R.id.title)!!
        private val descText: TextView = itemView.findViewById(R.id.desc)!!
        private val checkBox: ImageView = itemView.findViewById(R.id.check)!!
        private val setButton: TextView = itemView.findViewById(R.id.set)!!
        private val albumTagText: TextView = itemView.findViewById(R.id.tv_tag_album)!!
        private val vipTagText: TextView = itemView.findViewById(R.id.tv_tag_vip)!!
        private var albumPlan: AlbumPlan? = null

        /**
         * The whole card and the set button both route here, and the identity of the clicked view
         * picks the branch.
         */
        override fun onClick(v: View?) {
            when {
                v == itemView -> {
                    if (isSelectionMode) {
                        albumPlan?.run {
                            // A return inside these inline lambdas leaves onClick itself.
                            val userCourse = userCourse ?: return
                            if (checkBox.visibility == View.VISIBLE) {
                                // Keys are adapter positions. Tapping row 3 once stores 3 with the
                                // course id and marks the box; tapping it again removes the key
                                // and clears the mark.
                                if (selectedIds.containsKey(adapterPosition)) {
                                    selectedIds.remove(adapterPosition)
                                    checkBox.isSelected = false
                                } else {
                                    selectedIds[adapterPosition] = userCourse.id
                                    checkBox.isSelected = true
                                }
                                listener?.onSelectionChanged(selectedIds.size)
                            }
                        }
                    } else {
                        listener?.onItemClick(adapterPosition)
                    }
                }

                v == setButton -> {
                    albumPlan?.apply {
                        userCourse?.apply {
                            // A course that is still updating gets a centred short toast, in
                            // either mode, and the click ends here.
                            if (isUpdating()) {
                                Toast.makeText(setButton.context, "该专辑还在更新中，暂不支持设为计划", Toast.LENGTH_SHORT)
                                    .apply {
                                        setGravity(Gravity.CENTER, 0, 0)
                                        show()
                                    }
                                return
                            }
                        }
                    }
                    // In selection mode the button does nothing more. Otherwise the callback fires
                    // only for a course that is neither in a customized plan nor completed, which
                    // matches the muted button states set in bind.
                    if (!isSelectionMode) {
                        val userCourse = albumPlan?.userCourse!!
                        if (!userCourse.inCustomizedPlan && !userCourse.isCompleted()) {
                            listener?.onPlanButtonClick(adapterPosition)
                        }
                    }
                }
            }
        }

        /**
         * Every view that depends on the item is set in both arms of each branch, so nothing from
         * an earlier bind of this holder shows through. The click listeners are attached again on
         * each bind.
         */
        fun bind(albumPlan: AlbumPlan) {
            this.albumPlan = albumPlan
            itemView.setOnClickListener(this)
            setButton.setOnClickListener(this)
            albumPlan.apply {
                itemView.visibility = View.VISIBLE
                imageLoader.load(userCourse.coverUrl).into(coverImage)
                subscriptionText.text = SubscriberFormatter.format(userCourse.subscriberCount)
                titleText.text = title
                descText.text =
                    getContext().getString(
                        R.string.learning_extensive_mine_course_progress,
                        userCourse.finishedCount,
                        userCourse.publishedLessonCount
                    )

                // Oral and listening courses use the text tags, and oral wins when both flags are
                // set. memberOnly picks which text tag shows, while both non-text tags stay
                // hidden.
                if (userCourse.isOral || userCourse.isListen) {
                    vipTag.setVisibility(View.GONE)
                    albumTag.setVisibility(View.GONE)
                    when {
                        userCourse.isOral -> {
                            vipTagText.text = "口语跟练"
                            albumTagText.text = "口语跟练"
                        }
                        userCourse.isListen -> {
                            vipTagText.text = "精听训练"
                            albumTagText.text = "精听训练"
                        }
                    }
                    if (userCourse.memberOnly) {
                        albumTagText.setVisibility(View.GONE)
                        vipTagText.setVisibility(View.VISIBLE)
                    } else {
                        vipTagText.setVisibility(View.GONE)
                        albumTagText.setVisibility(View.VISIBLE)
                    }
                } else {
                    // Other courses use the non-text tags instead, again chosen by memberOnly.
                    albumTagText.visibility = View.GONE
                    vipTagText.visibility = View.GONE
                    if (userCourse.memberOnly) {
                        vipTag.visibility = View.VISIBLE
                        albumTag.visibility = View.GONE
                    } else {
                        albumTag.visibility = View.VISIBLE
                        vipTag.visibility = View.GONE
                    }
                }
            }

            // INVISIBLE rather than GONE keeps the checkbox's space, so the layout does not shift
            // between modes. In selection mode the mark is restored from selectedIds by position.
            if (!isSelectionMode) {
                checkBox.visibility = View.INVISIBLE
            } else {
                checkBox.visibility = View.VISIBLE
                checkBox.isSelected = selectedIds.containsKey(adapterPosition)
            }

            // The first matching state wins: updating, then completed, then already planned, then
            // plannable. A course that is both completed and planned therefore shows the finished
            // text. The updating state reuses the plannable text, but with a muted colour and the
            // block background.
            albumPlan.run {
                when {
                    userCourse.isUpdating() -> {
                        setButton.setText(R.string.home_plan_setting_plan)
                        setButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bcbebe_66bcbebe))
                        setButton.setBackgroundResource(R.drawable.bg_plan_horizon_btn_block)
                    }
                    userCourse.isCompleted() -> {
                        setButton.setText(R.string.home_plan_setting_plan_finished)
                        setButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999))
                        // A transparent colour clears the button background for finished and
                        // already-planned states.
                        setButton.setBackgroundColor(Color.TRANSPARENT)
                    }
                    userCourse.inCustomizedPlan -> {
                        setButton.setText(R.string.home_plan_setting_plan_success)
                        setButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999))
                        setButton.setBackgroundColor(Color.TRANSPARENT)
                    }
                    else -> {
                        setButton.setText(R.string.home_plan_setting_plan)
                        setButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_28bea0))
                        setButton.setBackgroundResource(R.drawable.bg_plan_horizon_btn)
                    }
                }
            }
        }
    }
}
