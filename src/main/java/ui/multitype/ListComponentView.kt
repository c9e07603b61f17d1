/*
 * Shows a List<T> in a RecyclerView inflated from a layout resource, with rows drawn by
 * ItemViewBinders registered on a MultiTypeAdapter. The class keeps its own mutable items list,
 * edits it in place and then hands it to the adapter with a matching notify call. onAttached must
 * run before registerBinder or any item update, because it creates the adapter those calls use.
 */
package ui.multitype

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import app.resid.LayoutIds
import app.resid.ViewIds
import com.solvilix.biz.base.ktx.inflate
import ui.view.BaseViewHolder

class ListComponentView<T>(context: Context, parent: ViewGroup, keepAlive: Boolean) :
    BaseViewHolder<List<T>>(
        context, parent,
        rootView = inflate(parent, LayoutIds.biz_tp_words_component_recyclerview),
        keepAlive = keepAlive
    ) {
    /**
     * Created in onAttached; using it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mListAdapter: MultiTypeAdapter
    /**
     * Backing list given to the adapter through setItems; every edit to it is followed by a notify
     * call so the rows match.
     */
    private val items = mutableListOf<T>()

    // Read on every scroll event; never assigned in this class.
    private val scrollCallback: ScrollCallback? = null

    override fun onAttached() {
        mListAdapter = MultiTypeAdapter()
        rootView.findViewById<RecyclerView>(ViewIds.component_recycler_view).apply {
            this.adapter = this@ListComponentView.mListAdapter
        }
        rootView.findViewById<RecyclerView>(ViewIds.component_recycler_view)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    scrollCallback
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollCallback
                }

            })
    }

    fun <E> registerBinder(clazz: Class<E>, binder: ItemViewBinder<E, *>) {
        mListAdapter.register(clazz, binder)
    }

    /**
     * Accepts positions 0 through items.size inclusive, so position == size appends, and any other
     * position is ignored. Example: with 3 items, inserting two at 3 puts them at 3 and 4 and
     * notifies range (3, 2).
     */
    fun insertItems(position: Int, partDataList: List<T>) {
        if (position >= 0 && position <= items.size) {
            items.addAll(position, partDataList)
            mListAdapter.setItems(items)
            mListAdapter.notifyItemRangeInserted(position, partDataList.size)
        }
    }

    /**
     * Only existing positions 0 until size are replaced; any other position is ignored.
     */
    fun replaceItem(position: Int, replacement: T) {
        if (position >= 0 && position < items.size) {
            items[position] = replacement
            mListAdapter.setItems(items)
            mListAdapter.notifyItemChanged(position)
        }
    }

    fun configureLayoutManager(layoutManager: LinearLayoutManager) {
        layoutManager.isSmoothScrollbarEnabled = true
        layoutManager.isAutoMeasureEnabled = true
        rootView.findViewById<RecyclerView>(ViewIds.component_recycler_view).apply {
            this.layoutManager = layoutManager
            this.setHasFixedSize(true)
        }
    }

    /**
     * Replaces the whole content and redraws every row with notifyDataSetChanged, unlike the
     * ranged notifies above.
     */
    override fun updateItems(viewModel: List<T>) {
        items.clear()
        items.addAll(viewModel)
        mListAdapter.setItems(items)
        mListAdapter.notifyDataSetChanged()
    }

    inner class ScrollCallback

}
