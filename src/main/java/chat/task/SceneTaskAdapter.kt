/*
 * Shows a list of scene tasks, inflating one ItemTaskBinding row per item and filling it from a
 * UserSceneTask. Row taps are forwarded to the base adapter's listener with the bound position.
 */
package chat.task

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi.UserSceneTask
import com.talvobex.speaking.databinding.ItemTaskBinding
import com.solvilix.base.android.EmptyStateRecyclerAdapter
import com.solvilix.base.android.EmptyStateRecyclerAdapter.OnEmptyItemClickListener

internal class SceneTaskAdapter(context: Context) :
    EmptyStateRecyclerAdapter<OnEmptyItemClickListener, UserSceneTask>(context) {

    override fun createItemViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        return TaskViewHolder(
            ItemTaskBinding.inflate(LayoutInflater.from(context), group, false)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders of any other type are left untouched by this method.
        if (holder is TaskViewHolder) {
            holder.bind(getItem(position))
            holder.itemView.setOnClickListener {
                // Does nothing while no listener is set.
                listener?.onItemClick(position)
            }
        }
    }

    inner class TaskViewHolder(private val binding: ItemTaskBinding) : BaseViewHolder(binding.root) {
        fun bind(data: UserSceneTask) {
            // The lock icon and the finish label toggle independently, so both can show at once.
            binding.ivTaskLock.isVisible = data.isLocked
            binding.tvTaskFinish.isVisible = data.isFinished
            binding.tvTaskContent.text = data.sceneTask.name
            // The level is appended as-is, so level 3 shows "Lv.3".
            binding.tvTaskLevel.text = "Lv." + data.sceneTask.level
        }
    }
}
