/*
 * Renders one list row that holds either a three-column grid of album plans or, when there are
 * none, an empty-state panel with a pick button. Bind hands the plans to an AlbumPlanAdapter and
 * routes its clicks, the edit toggle and the pick button to the shared CourseListListener. Edit
 * state lives in the bound AlbumListData. Toggling only asks the listener, and a later rebind with
 * payloads refreshes the button and the adapter's selection mode without rebuilding the grid.
 */
package courseui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.arialyy.aria.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.speak.databinding.ItemAlbumListBinding
import adapter.DelegateManager
import adapter.ListItem

class AlbumListHolder(private val binding: ItemAlbumListBinding) :
  DelegateManager<AlbumListHolder.AlbumListData, CourseListAdapter.CourseListListener>(binding.root) {
  /**
   * View type 12, which CourseListAdapter matches when it creates this holder; edit says whether
   * the grid is in selection mode.
   */
  data class AlbumListData(val albumList: List<AlbumPlanAdapter.AlbumPlan>?, var edit: Boolean) : ListItem(12)

  /**
   * One adapter per holder, reused across binds; a rebind with payloads changes only its selection
   * mode.
   */
  private val adapter = AlbumPlanAdapter(context)

  /**
   * Reports whether the adapter is in selection mode, not how many items are selected.
   */
  val isAllSelected: Boolean
    get() = adapter.isSelectionMode()

  val selectionMap: Map<Int, String>
    get() = adapter.getSelectedIds()

  override fun bind(data: AlbumListData) {
    val albumList = data.albumList
    // A null list and an empty list both take the empty-state branch.
    if (!albumList.isNullOrEmpty()) {
      binding.containerEmpty.root.visibility = View.GONE
      binding.recyclerView.visibility = View.VISIBLE
      binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
      adapter.setListener(object : AlbumPlanAdapter.AlbumPlanListener {
        override fun onPlanButtonClick(pos: Int) {
          val datas = adapter.items
          if (pos >= 0 && pos < datas.size) {
            listener?.onCourseClick(datas[pos].userCourse)
          }
        }

        // A plain item tap is forwarded as onCourseLongClick, with the same bounds check as the
        // plan button.
        override fun onItemClick(pos: Int) {
          val datas = adapter.items
          if (pos >= 0 && pos < datas.size) {
            listener?.onCourseLongClick(datas[pos].userCourse)
          }
        }

        override fun onSelectionChanged(pos: Int) {
          listener?.onItemDrag(pos)
        }
      })
      binding.recyclerView.adapter = adapter
      adapter.items = data.albumList
      if (data.edit) {
        binding.edit.setText(R.string.common_text_cancel)
        binding.edit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
      } else {
        binding.edit.setText(com.solvilix.speak.R.string.common_edit_text_style_1)
        binding.edit.setCompoundDrawablesWithIntrinsicBounds(com.solvilix.speak.R.drawable.icon_plan_edit, 0, 0, 0)
      }
      adapter.setSelectionMode(data.edit)
      // The click reports the inverse of the bound edit flag; the label changes only when the
      // caller binds new data.
      binding.edit.setOnClickListener {
        listener?.onEditChanged(!data.edit)
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
    } else {
      // 显示空页面
      binding.containerEmpty.root.visibility = View.VISIBLE
      binding.recyclerView.visibility = View.GONE
      binding.containerEmpty.pick.visibility = View.VISIBLE
      binding.containerEmpty.pick.setOnClickListener {
        listener?.onPickClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
    }
  }

  override fun bindWithPayloads(data: AlbumListData, payloads: List<Any>?) {
    if (payloads == null || payloads.isEmpty()) {
      bind(data)
    } else {
      if (data.edit) {
        binding.edit.setText(R.string.common_text_cancel)
        binding.edit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
      } else {
        binding.edit.setText(com.solvilix.speak.R.string.common_edit_text_style_1)
        binding.edit.setCompoundDrawablesWithIntrinsicBounds(com.solvilix.speak.R.drawable.icon_plan_edit, 0, 0, 0)
      }
      adapter.setSelectionMode(data.edit)
    }
  }
}
