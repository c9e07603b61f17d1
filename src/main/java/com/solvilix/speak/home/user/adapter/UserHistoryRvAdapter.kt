/*
 * Turns a flat list of ViewModel rows into a history list in which each row's type picks one of
 * three layouts: a lesson card, a date header or an end marker. getItemViewType reads the row's
 * type, createItemViewHolder inflates the matching layout, and onBindViewHolder fills lesson and
 * date rows from the same items list. End rows get no data. A click on a lesson card turns that
 * row into a Lesson and passes it to the listener.
 */
package com.solvilix.speak.home.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvilix.base.android.EmptyStateRecyclerAdapter
import com.solvilix.speak.R
import com.solvilix.speak.databinding.ItemAlbumHistoryBinding
import com.solvilix.speak.databinding.ItemAlbumHistoryDateBinding
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.misc.image.ImageLoader
import io.realm.internal.Keep

class UserHistoryRvAdapter(context: Context) :
    EmptyStateRecyclerAdapter<UserHistoryRvAdapter.OnLessonClickListener, UserHistoryRvAdapter.ViewModel>(context) {
    private val imageLoader: ImageLoader by lazy { ImageLoader(context) }
    private val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_HISTORY -> LessonViewHolder(layoutInflater.inflate(R.layout.item_album_history, parent, false))
            TYPE_DATE -> DateViewHolder(layoutInflater.inflate(R.layout.item_album_history_date, parent, false))
            TYPE_END -> EndViewHolder(layoutInflater.inflate(R.layout.item_album_favorite_end, parent, false))
            else -> null!!
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // A lesson row whose lessonViewModel is null returns without binding and keeps whatever a
        // recycled holder last showed. End rows fall through with nothing to bind.
        when (holder) {
            is LessonViewHolder -> holder.bind(items[position].lessonViewModel ?: return, position)
            is DateViewHolder -> holder.bindDate(items[position].typeName, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return getItem(position).type
    }

    inner class LessonViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val binding = ItemAlbumHistoryBinding.bind(itemView)
        fun bind(data: LessonViewModel, position: Int) {
            imageLoader.load(data.shownCoverUrl).into(binding.ivCover) //封面
            binding.tvTitle.text = data.lessonTitle //标题
            binding.tvCourseTitle.text = data.courseTitle // 课程名

            binding.tvViewTime.text = data.viewedAt
            // Passing 0 for an unfinished lesson clears the mark, so a recycled holder does not
            // keep the mark of an earlier finished lesson.
            binding.tvViewTime.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (data.hasFinished) R.drawable.icon_album_favorite_finish_mark else 0,
                0
            )
            itemView.setOnClickListener {
                // The row is read again from items when the click happens, using the position
                // captured at bind time. It throws if Lesson.to returns null.
                listener.onLessonClick(Lesson.to(items[position].lessonViewModel)!!)
            }
        }
    }

    inner class DateViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val binding = ItemAlbumHistoryDateBinding.bind(itemView)
        fun bindDate(date: String, position: Int) {
            binding.tvDate.text = date
        }
    }

    inner class EndViewHolder(itemView: View?) : BaseViewHolder(itemView)

    /**
     * Only lessonId has no default, so every instance must supply it, even as null.
     */
    @Keep
    data class LessonViewModel(
        val courseTitle: String = "",
        val hasFinished: Boolean = false,
        val lessonTitle: String = "",
        val lessonId: String?,
        val shownCoverUrl: String = "",
        val viewedAt: String = ""
    )

    /**
     * The defaults make a lesson row. A date row needs type 2 and a typeName, and an end row needs
     * type 3.
     */
    data class ViewModel(
        val lessonViewModel: LessonViewModel? = null,
        val type: Int = TYPE_HISTORY,
        val typeName: String = "",
    )

    interface OnLessonClickListener : OnEmptyItemClickListener {
        fun onLessonClick(lesson: Lesson)
    }

    /**
     * These are private, so code outside this adapter must pass the raw values when it builds a
     * ViewModel.
     */
    companion object {
        private const val TYPE_HISTORY = 1
        private const val TYPE_DATE = 2
        private const val TYPE_END = 3
    }
}
