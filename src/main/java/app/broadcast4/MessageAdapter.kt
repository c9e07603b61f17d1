package app.broadcast4

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilix.tp.base.ktx.dp
import com.solvilix.tp.base.ktx.loadImages
import com.solvilix.tp.broadcast.detail.components.chatroom.adapter.VModelMessage
import com.solvilix.tp.databinding.TpLayoutBroadcastItemMsgBinding

class MessageAdapter : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

    private val messages = ArrayList<VModelMessage>()

    /**
     * Full replacement, so every row is rebound.
     */
    fun replaceMessages(messageList: List<VModelMessage>) {
        messages.clear()
        messages.addAll(messageList)
        notifyDataSetChanged()
    }

    /**
     * New items go to the front and existing items shift down by messageList.size. For example,
     * prepending 3 moves old position 0 to 3, which is bound again to lose the first row's margin.
     */
    fun prependMessages(messageList: List<VModelMessage>) {
        messages.addAll(0, messageList)
        notifyItemRangeInserted(0, messageList.size)
        if (messages.size > messageList.size) {
            notifyItemChanged(messageList.size)
        }
    }

    /**
     * size is captured before adding, so the insert range starts at the old end. For example, 10
     * existing plus 5 new notifies positions 10 to 14.
     */
    fun appendMessages(messageList: List<VModelMessage>) {
        val size = messages.size
        messages.addAll(messageList)
        notifyItemRangeInserted(size, messageList.size)
    }

    override fun getItemCount(): Int = messages.size

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(messages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val binding = TpLayoutBroadcastItemMsgBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MessageViewHolder(binding)
    }

    inner class MessageViewHolder(
        private val binding: TpLayoutBroadcastItemMsgBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(vModelMessage: VModelMessage) {
            // Only the item at position 0 gets the 15 dp top margin; a recycled or shifted row gets
            // it taken off. The params are assigned back so the change is laid out.
            (binding.msgItemLayout.layoutParams as ViewGroup.MarginLayoutParams).also {
                it.topMargin = if (adapterPosition == 0) itemView.context.dp(15.0f) else 0
                binding.msgItemLayout.layoutParams = it
            }
            binding.msgItemIvAvatar.loadImages(url = vModelMessage.avatarUrl)
            binding.msgItemTvNickname.text = vModelMessage.nickNameLabel
            binding.msgItemTvSendTime.text = vModelMessage.timeLabel
            binding.msgItemTvContent.background = vModelMessage.bubbleBgDrawable
            binding.msgItemTvContent.text = vModelMessage.msgContent
        }
    }
}
