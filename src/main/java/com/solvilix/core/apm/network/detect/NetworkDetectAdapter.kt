/*
 * Shows one row per Item with its url and status text. Item changes status in place to running,
 * failed or a time, so after a change the owner must notify the adapter for the row to redraw.
 * setItems replaces the whole list and redraws all rows.
 */
package com.solvilix.core.apm.network.detect

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilix.biz.core.databinding.BizCoreNetworkDetectItemBinding
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** The host of a detect URL, the key of its row; text that is no URL stays as it is. */
internal fun String.toDomain(): String = toHttpUrlOrNull()?.host ?: this

/**
 * Rows of the network check, one per detect URL: its domain and the state of its request.
 */
internal class NetworkDetectAdapter : RecyclerView.Adapter<NetworkDetectAdapter.Holder>() {

    class Item(val url: String, var status: String) {
        fun markRunning() {
            status = "检测中"
        }

        fun setError(message: String) {
            // The message follows the fixed failure prefix as is, so an empty message leaves only
            // the prefix.
            status = "请求失败：$message"
        }

        fun setDuration(millis: Long) {
            // For example, 120 becomes "120ms".
            status = "${millis}ms"
        }
    }

    class Holder(val binding: BizCoreNetworkDetectItemBinding) : RecyclerView.ViewHolder(binding.root)

    val items: MutableList<Item> = mutableListOf()

    fun setItems(list: List<Item>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(BizCoreNetworkDetectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.networkDetectDomain.text = items[position].url
        holder.binding.networkDetectResult.text = items[position].status
    }

    override fun getItemCount() = items.size
}
