/*
 * Runs a network check against a fixed list of URLs and shows per-domain progress in a list.
 * Tapping start resets the list to waiting items, bumps a run counter and launches
 * NetworkDetector. Its start and completion callbacks are posted to the UI thread, matched to list
 * items by domain, and dropped if a newer run has begun. Completions collect in results, and once
 * their count equals the URL count the run is serialized with the current network status to pretty
 * JSON and the copy button appears. If any request failed, the feedback button also appears and an
 * error event carrying that JSON is sent.
 */
package com.solvilix.core.apm.network.detect

import tracking.AnalyticsEvent
import tracking.EventTracker
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.res.LayoutIds
import com.google.gson.GsonBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.common.BizActivity
import com.solvilix.core.apm.network.detect.eventlistener.DetectEventListener
import com.solvilix.core.apm.network.detect.eventlistener.DetectEventListener.RequestInfo
import com.solvilix.lib.runtime.service.network.NetWorkMonitor
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger

internal class NetworkDetectActivity : BizActivity() {
    @Keep
    data class DetectResult(
            val domainResults: List<RequestInfo>,
            val networkInfo: NetWorkMonitor.NetworkStatus
    )

    /**
     * Pretty-printed JSON of the last finished run; it keeps the previous run's value until
     * finishDetect replaces it, while resetResults hides the copy button in between.
     */
    private var resultJson: String = ""

    /**
     * Completed requests of the current run only, in completion order; cleared on every reset and
     * read by hasError, the feedback summary and finishDetect.
     */
    private val results: MutableList<RequestInfo> = mutableListOf()

    /**
     * Incremented by each startDetect; callbacks capture the value at launch and ignore themselves
     * when it no longer matches, e.g. after a second tap, run 1's late results are no-ops because
     * runId is 2.
     */
    private var runId = 0

    private fun copyText(text: String, toast: String = "复制成功") {
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
            ClipData.newPlainText("detect_result", text)
        )
        Toast.makeText(this@NetworkDetectActivity, toast, Toast.LENGTH_SHORT).show()
    }

    /**
     * Hides both result buttons and shows one waiting item per detect URL, keyed by its domain so
     * later callbacks can find it; the adapter must already be attached, which initView does
     * first.
     */
    private fun resetResults() {
        results.clear()
        findViewById<TextView>(ViewIds.btn_copy_result)!!.visibility = View.INVISIBLE
        findViewById<TextView>(ViewIds.btn_txc)!!.visibility = View.INVISIBLE
        (findViewById<RecyclerView>(ViewIds.detect_recycler_view)!!.adapter as NetworkDetectAdapter).setItems(
            NetworkDetector.urls().map { NetworkDetectAdapter.Item(it.toDomain(), "等待检测") }
        )
    }

    private fun initView() {
        val detectRecyclerView = findViewById<RecyclerView>(ViewIds.detect_recycler_view)!!
        detectRecyclerView.adapter = NetworkDetectAdapter()
        detectRecyclerView.layoutManager = LinearLayoutManager(this)

        resetResults()

        findViewById<Button>(ViewIds.btn_start_detect)!!.setOnClickListener {
            startDetect()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<Button>(ViewIds.btn_txc)!!.setOnClickListener {
            // One line per completed result, either a failure note or end minus start time, e.g.
            // callStartTime 1000 and callEndTime 1250 give the domain followed by " : 250".
            val message = results.joinToString("\n") {
                if (it.errorInfo != null) {
                    "${it.url.toDomain()} : 请求失败"
                } else {
                    "${it.url.toDomain()} : ${it.callEndTime - it.callStartTime}"
                }
            }
            copyText(message, "复制成功，可直接粘贴到反馈页面")
            // The summary is on the clipboard before the feedback page opens, so it can be pasted
            // there.
            startActivity(Intent(this, TxcWebPageActivity::class.java))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<Button>(ViewIds.btn_copy_result)!!.setOnClickListener {
            copyText(resultJson)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * True as soon as any result of the run carries errorInfo; false for an empty list.
     */
    private fun hasError(): Boolean {
        results.forEach {
            if (it.errorInfo != null) {
                return true
            }
        }
        return false
    }

    private fun finishDetect() {
        val gson = GsonBuilder().setPrettyPrinting().create()
        // Same list object as results, but it is serialized right away, so a later reset does not
        // change resultJson.
        val domainResults = results
        val status = NetWorkMonitor.getInstance().networkStatus
        val detectResult = DetectResult(domainResults, status)
        resultJson = gson.toJson(detectResult)

        findViewById<TextView>(ViewIds.btn_copy_result)!!.visibility = View.VISIBLE
        // A fully successful run only exposes the copy button; the feedback button and the error
        // event need at least one failed request.
        if (hasError()) {
            findViewById<TextView>(ViewIds.btn_txc)!!.visibility = View.VISIBLE
            AnalyticsEvent.of(EventTracker::class.java).event("arch-network_detect_error")
                .put("detectResults", resultJson).send()
        }

        Logger.d("NETWORK_DETECT", resultJson)
    }

    private fun startDetect() {
        resetResults()
        // Captured per launch so each callback can tell whether it belongs to the latest run.
        val run = ++runId
        MainScope().launch {
            // Updates the matching list item as each request starts and finishes
            NetworkDetector().detect(object : DetectEventListener.OnDetectEndListener {
                override fun onRequestStart(url: String) {
                    runOnUiThread {
                        if (run != runId) return@runOnUiThread
                        val adapter = findViewById<RecyclerView>(ViewIds.detect_recycler_view)!!.adapter as NetworkDetectAdapter
                        val domain = url.toDomain()
                        // First item whose domain matches; two URLs sharing a domain would both
                        // update that one item, and an unmatched domain is skipped.
                        val item = adapter.items.firstOrNull { it.url == domain }
                        item?.markRunning()
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun onRequestComplete(info: RequestInfo) {
                    // Appended on the UI thread, in posting order, so the size check sees every
                    // earlier result of this run and none from an older run.
                    runOnUiThread {
                        if (run != runId) return@runOnUiThread
                        results.add(info)
                        val adapter = findViewById<RecyclerView>(ViewIds.detect_recycler_view)!!.adapter as NetworkDetectAdapter
                        val domain = info.url.toDomain()
                        val item = adapter.items.firstOrNull { it.url == domain }
                        if (item != null) {
                            // A failure shows its error message; otherwise the item gets the
                            // duration as end minus start time.
                            info.errorInfo?.let {
                                item.setError(it.errorMessage)
                            } ?: run {
                                item.setDuration(info.callEndTime - info.callStartTime)
                            }
                            adapter.notifyDataSetChanged()
                        }
                        // Finishes only when one completion per URL has arrived; if a request
                        // never reports completion, the run never finishes and the copy button
                        // stays hidden.
                        if (results.size == NetworkDetector.urls().size) {
                            finishDetect()
                        }
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before initView, which looks up its views with non-null
        // assertions.
        setContentView(LayoutIds.biz_core_activity_network_detect)

        initView()
    }
}
