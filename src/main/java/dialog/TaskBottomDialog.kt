/*
 * Lists a scene's tasks in a bottom sheet. Taps on rows go through the adapter's listener: an
 * unlocked task becomes selectedTask and turns on the submit button. Submit passes the selected
 * task to the callback set with setOnTaskSelected. The caller fills the rows with setTasks.
 */
package dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.res2.LayoutIds
import app.res2.ViewIds
import chat.task.SceneTaskAdapter
import com.solvilix.base.android.EmptyStateRecyclerAdapter
import com.talvobex.speaking.biz.home.api.HomeApi
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.databinding.DialogBottomTaskBinding
import com.talvobex.speaking.utils.applyDialogInsets
import ui.dialog.BottomDialog

/**
 * The chat's task panel: lists the scene's tasks (SceneTaskAdapter rows), lets the user pick one
 * that is not locked, and hands the picked task to the screen when the submit button is pressed.
 * Written from the chat review screen, its one user.
 */
class TaskBottomDialog(
    context: Context,
    scene: HomeApi.Scene,
) : BottomDialog(context, LayoutIds.dialog_bottom_task) {

    /**
     * Binds to the root that BottomDialog has already inflated; nothing new is inflated here.
     */
    private val binding = DialogBottomTaskBinding.bind(findViewById(ViewIds.cl_dialog_root)!!)
    private val adapter = SceneTaskAdapter(context)
    private var onTaskSelected: ((ChatHibayApi.UserSceneTask) -> Unit)? = null

    /** The task last picked in the list, the one a submit hands on. */
    var selectedTask: ChatHibayApi.UserSceneTask? = null
        private set

    init {
        binding.tvTaskTitle.text = scene.name
        binding.rvTasks.layoutManager = LinearLayoutManager(context)
        binding.rvTasks.adapter = adapter
        // A tap on a locked task changes nothing; the earlier choice and the button state stay as
        // they were.
        adapter.listener = EmptyStateRecyclerAdapter.OnEmptyItemClickListener { position ->
            val task = adapter.getItem(position)
            if (!task.isLocked) {
                selectedTask = task
                // Once turned on, the button stays enabled for the life of the dialog.
                binding.tvTaskSubmit.isEnabled = true
            }
        }
        // Starts disabled, so submit cannot fire before an unlocked task is picked.
        binding.tvTaskSubmit.isEnabled = false
        binding.tvTaskSubmit.setOnClickListener {
            // Submit does not close the sheet, and with no callback set nothing happens.
            selectedTask?.let { onTaskSelected?.invoke(it) }
        }
    }

    fun setOnTaskSelected(listener: (ChatHibayApi.UserSceneTask) -> Unit) {
        onTaskSelected = listener
    }

    fun setTasks(tasks: List<ChatHibayApi.UserSceneTask>) {
        // New items do not clear selectedTask.
        adapter.setItems(tasks)
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        applyDialogInsets(ViewIds.cl_dialog_root)
    }
}
