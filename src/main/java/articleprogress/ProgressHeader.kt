/*
 * Binds the marker row as a bare TextView with a fixed label, built from the binder's own context
 * rather than inflated into the parent.
 */
package articleprogress

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder

/**
 * The row that marks where the practice stands, shown right before the current sentence.
 */
class ProgressHeader(private val context: Context) : ItemViewBinder<ProgressHeader.Item, RecyclerView.ViewHolder>() {

    class Item

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = TextView(context)
        view.text = "当前进度"
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * Nothing is bound here because Item carries no data, so every header looks the same.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Item) {}
}
