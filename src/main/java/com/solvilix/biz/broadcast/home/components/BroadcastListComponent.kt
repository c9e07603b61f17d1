/*
 * render fills the list with the first page and cancels any loading page. Scrolling to the last
 * row calls loadNextPage, which requests the following page on the io scheduler and appends it on
 * the main thread. loading allows one request at a time, and total stops requests once every item
 * is loaded. The handlers come from configure and must be set before the first scroll.
 */
package com.solvilix.biz.broadcast.home.components

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvilix.biz.broadcast.R
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The live courses, a page at a time (the next page asked for at the list's end): each row its
 * title, time and status; a row opens its course, its evaluate button the evaluation.
 */
class BroadcastListComponent(private val activity: Activity, parent: LinearLayout) {

    /**
     * Defaults do nothing; pageRequest defaults to an empty Observable.
     */
    class Config {
        internal var itemClick: (Int) -> Unit = {}
        internal var pageRequest: (Int) -> Observable<VModelBroadcastWrapper> = { Observable.empty() }
        internal var evaluate: (String) -> Unit = {}

        fun onItemClick(block: (Int) -> Unit) { itemClick = block }
        fun onPageRequest(block: (Int) -> Observable<VModelBroadcastWrapper>) { pageRequest = block }
        fun onEvaluate(block: (String) -> Unit) { evaluate = block }
    }

    private val config = Config()
    private val items = mutableListOf<VModelBroadcastItem>()
    /**
     * The server's total count; pages stop once items reach it.
     */
    private var total = 0
    /**
     * Number of the last loaded page, starting at 1 after render.
     */
    private var page = 1
    /**
     * Non-null while a page request is in flight.
     */
    private var loading: Subscription? = null
    private val list = RecyclerView(activity)

    init {
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = Adapter()
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // With 10 items, the last visible index 9 triggers a load. On an empty list both
                // sides are -1, and the total check in loadNextPage then stops it.
                if (last >= items.size - 1) loadNextPage()
            }
        })
        parent.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun configure(block: Config.() -> Unit) = config.block()

    /** The first page. */
    fun render(model: VModelBroadcastWrapper) {
        // Cancels the in-flight page so an older result cannot append to the fresh list.
        loading?.unsubscribe()
        loading = null
        items.clear()
        items.addAll(model.broadcastItemList)
        total = model.total
        page = 1
        list.adapter?.notifyDataSetChanged()
    }

    private fun loadNextPage() {
        // Example: total 25 with 20 items loaded and page 2 requests page 3. With 25 loaded,
        // nothing is requested.
        if (loading != null || items.size >= total) return
        // page advances only on success. On an error loading is cleared and page stays, so the
        // next scroll asks for the same page again.
        loading = config.pageRequest(page + 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                page++
                loading = null
                items.addAll(model.broadcastItemList)
                total = model.total
                list.adapter?.notifyDataSetChanged()
            }, { loading = null })
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.biz_broadcast_item_broadcast, parent, false)) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.broadcast_item_title)!!.text = item.title
            view.findViewById<TextView>(R.id.broadcast_item_time)!!.text = item.timeLabel
            view.findViewById<TextView>(R.id.broadcast_item_status)!!.text = statusLabel(item.liveStatus)
            // Reads the position at click time, so the index stays right after inserts; itemClick
            // receives the index into items.
            view.setOnClickListener { config.itemClick(holder.adapterPosition) }
            val evaluate = view.findViewById<View>(R.id.broadcast_item_evaluate)!!
            evaluate.visibility = if (item.evaluationVisible) View.VISIBLE else View.GONE
            // Each bind captures the url of the item bound at that moment.
            evaluate.setOnClickListener { config.evaluate(item.evaluationUrl) }
        }
    }

    /**
     * An expression when over the enum must be exhaustive, so a new BroadcastStatus value needs a
     * label here before this compiles.
     */
    private fun statusLabel(status: BroadcastStatus) = when (status) {
        BroadcastStatus.WAITING -> "待播出"
        BroadcastStatus.INCOMING -> "即将直播"
        BroadcastStatus.STREAMING -> "直播中"
        BroadcastStatus.REVIEWING -> "看回放"
        BroadcastStatus.UPLOADING -> "回放上传中"
        BroadcastStatus.OFFLINE -> "已下线"
    }
}
