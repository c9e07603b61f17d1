/*
 * Creates the view holders for a course list. Type 12 yields one album grid holder that is kept
 * and reused, and type 10 yields a new learn-history holder each time. The kept album holder also
 * backs the selection getters, which stay null until it exists.
 */
package courseui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.solvilix.speak.common.model.UserCourse
import com.solvilix.speak.databinding.ItemAlbumListBinding
import com.solvilix.speak.databinding.ItemLearnHistoryBinding
import adapter.AdapterEvents.AdapterListener
import adapter.BaseAdapter
import adapter.DelegateManager
import adapter.ListItem

class CourseListAdapter(
  context: Context
) : BaseAdapter<CourseListAdapter.CourseListListener>(context) {

  /**
   * Callbacks shared by the rows; AlbumListHolder maps its grid clicks, edit toggle and pick
   * button onto these.
   */
  interface CourseListListener : AdapterListener {
    fun onCourseClick(course: UserCourse)
    fun onCourseLongClick(course: UserCourse)
    fun onItemDrag(pos: Int)
    fun onEditChanged(edit: Boolean)
    fun onPickClick()
  }

  private var albumHolder: AlbumListHolder? = null

  val isAllSelected: Boolean?
    get() = albumHolder?.isAllSelected

  val selectionMap: Map<Int, String>?
    get() = albumHolder?.selectionMap

  override fun createViewHolder(
    inflater: LayoutInflater?,
    parent: ViewGroup,
    i: Int
  ): DelegateManager<out ListItem?, out CourseListListener?> {
    return when (i) {
      12 -> {
        // Only the first request for type 12 inflates a layout; later requests get the same holder
        // back.
        if (albumHolder == null) {
          val binding: ItemAlbumListBinding = ItemAlbumListBinding.inflate(inflater!!, parent, false)
          albumHolder = AlbumListHolder(binding)
        }
        albumHolder!!
      }
      10 -> {
        val binding: ItemLearnHistoryBinding = ItemLearnHistoryBinding.inflate(inflater!!, parent, false)
        LearnHistoryHolder(binding)
      }
      else -> throw IllegalArgumentException("Unsupported type $i")
    }
  }
}
