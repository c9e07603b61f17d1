/*
 * Binds header rows in a MultiType list. Each DownloadHeadItem shows its title in a single
 * TextView. The binder holds no state: onCreateViewHolder inflates the header layout without
 * attaching it to the parent, which RecyclerView does itself, and onBindViewHolder only copies the
 * title.
 */
package download

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilix.tp.databinding.TpLayoutItemDownloadHeadBinding
import com.drakeet.multitype.ItemViewBinder
import model.DownloadHeadItem

class DownloadHeadAdapter : ItemViewBinder<DownloadHeadItem, DownloadHeadAdapter.DownloadHeadViewHolder>() {

    override fun onBindViewHolder(holder: DownloadHeadViewHolder, item: DownloadHeadItem) {
        holder.titleView.text = item.title
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DownloadHeadViewHolder {
        return DownloadHeadViewHolder(TpLayoutItemDownloadHeadBinding.inflate(inflater, parent, false))
    }

    class DownloadHeadViewHolder(
        private val binding: TpLayoutItemDownloadHeadBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        val titleView: TextView = binding.itemDownloadTvTitle
    }
}
