/*
 * Shows the course's units in a list. onCreate attaches an adapter that lives as long as the
 * activity and starts one request for the units. The response arrives on the main thread and
 * replaces the adapter's whole list. Each row shows a title, a description, an icon and a
 * finished-of-total chapter count. A failed request only shows a warning toast and leaves the list
 * as it was.
 */
package com.talvobex.speaking.biz.selvodex.unit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilix.base.http.ktx.bindLifecycleKt
import com.solvilix.biz.common.BizActivity
import com.solvilix.speak.R
import com.talvobex.speaking.base.model.Page
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.SelvoDexUnit
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApiService
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * All units of the AI speaking course, each with how many of its chapters the user has finished.
 */
class SelvoDexUnitActivity : BizActivity() {

    /**
     * Created with the activity, so it already exists when onCreate attaches it and when any
     * response arrives.
     */
    private val unitAdapter = UnitAdapter()

    companion object {
        /** Java callers reach [createIntent] through this field. */
        @JvmField
        val launcher = this

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, SelvoDexUnitActivity::class.java)
        }
    }

    override fun findToolbarById(): Toolbar {
        // The !! makes a layout without the toolbar id fail at once instead of handing null to the
        // base class.
        return findViewById<Toolbar>(R.id.toolbar)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selvo_dex_unit)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = unitAdapter
        // Called after the adapter is attached, so a response always has a list to fill.
        loadUnits()
    }

    private fun loadUnits() {
        SelvoDexApiService.getOrCreate(this).getUnits()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycleKt(this)
            .subscribe(object : Subscriber<Page<SelvoDexUnit>>() {
                override fun onNext(page: Page<SelvoDexUnit>?) {
                    // A null page, or one without objects, empties the list rather than keeping
                    // old rows.
                    unitAdapter.setItems(page?.objects ?: emptyList())
                }

                override fun onError(e: Throwable?) {
                    // Shows the error's own message when it has one, otherwise the localized
                    // fallback text.
                    showWarningToast(e?.message ?: getString(R.string.selvo_dex_unit_load_failed))
                }

                override fun onCompleted() {
                }
            })
    }

    private inner class UnitAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<SelvoDexUnit> = emptyList()

        /**
         * Replaces the whole list and redraws every row; no per-item change is computed.
         */
        fun setItems(list: List<SelvoDexUnit>) {
            items = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_selvo_dex_unit, parent, false)
            // An anonymous holder is enough because binding looks up the views on itemView each
            // time.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val unit = items[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.title)!!.text = unit.title
            view.findViewById<TextView>(R.id.desc)!!.text = unit.description
            // A unit with null chapters shows 0 of 0. For example, three chapters with two
            // finished pass 2 and 3 to the progress string.
            val chapters = unit.chapters ?: emptyList()
            view.findViewById<TextView>(R.id.count)!!.text = getString(
                R.string.selvo_dex_unit_progress, chapters.count { it.isFinished }, chapters.size
            )
            // Loading into the recycled ImageView replaces any earlier request on it, so a reused
            // row does not end up showing the previous unit's icon.
            Glide.with(view).load(unit.iconUrl).into(view.findViewById<ImageView>(R.id.icon)!!)
        }
    }
}
