/*
 * Measures one web view page load as a performance transaction tagged with the engine class,
 * network type and signal strength. The host calls startInit/startPreload and their finish methods
 * itself. The listener returned by getListener drives the rest. A page start records the URL,
 * closes preload and opens the load span. Each resource becomes a child span of the load span. An
 * error stores its code, and page finish closes the load span and the whole transaction.
 */
package com.solvilix.biz.web

import android.content.Context
import app.trace.PerformanceTransaction
import app.webview.core.WebView2
import com.solvilix.lib.runtime.service.network.NetWorkMonitor
import webhost.WebViewClientCallbacks
import webhost.WebViewFactory

class WebViewTracer constructor(private val context: Context) {
  /**
   * Tags are set once, when the tracer is built, so they reflect the network state at creation
   * time, not at page load.
   */
  private val trace: PerformanceTransaction =
      PerformanceTransaction("webview_trace", "webview").apply {
        setTag("webview_type", WebViewFactory.getInstance().getWebViewEngine().javaClass.name)
        val networkStatus = NetWorkMonitor.getInstance().networkStatus
        setTag("network_type", networkStatus?.type)
        setTag(
            "network_strength",
            networkStatus?.strength?.toString())
      }
  private val listener: WebViewClientCallbacks = object : WebViewClientCallbacks {

    override fun shouldOverrideUrlLoading(url: String?): Boolean {
      return false
    }

    override fun onPageStarted(url: String?) {
      recordUrl(url)
      finishPreload()
      startLoad()
    }

    override fun onReceivedError(
        view: WebView2?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
      setStatusCode(errorCode)
    }

    override fun onPageFinished(url: String?) {
      finishLoad()
    }

    override fun onLoadResource(view: WebView2?, url: String?) {
      traceResource(url)
    }
  }

  /**
   * These stay null until the matching start call, and every finish or child-span call goes
   * through ?. so calls out of order are skipped.
   */
  private var initSpan: PerformanceTransaction.PerformanceSpan? = null
  private var preloadSpan: PerformanceTransaction.PerformanceSpan? = null
  private var loadSpan: PerformanceTransaction.PerformanceSpan? = null

  /**
   * Stays 0 unless onReceivedError reports a code, so a successful load is tagged "0".
   */
  private var statusCode = 0

  private fun addExtras() {
    WebViewFactory.getInstance().getExtras(this.context)?.forEach {
      trace.setTag(it.key, it.value)
    }
  }

  fun finishInit() {
    initSpan?.finish()
  }

  /**
   * Tags and extras are added before trace.finish() so they are part of the finished transaction.
   */
  fun finishLoad() {
    loadSpan?.finish()
    trace.setTag("webview_status", statusCode.toString())
    addExtras()
    trace.finish()
  }

  fun finishPreload() {
    preloadSpan?.finish()
  }

  fun getListener(): WebViewClientCallbacks {
    return listener
  }

  fun setStatusCode(statusCode: Int) {
    this.statusCode = statusCode
  }

  fun traceResource(url: String?) {
    // Before startLoad has run, loadSpan is null and resources are not recorded.
    loadSpan?.startSpan("[webview_load_resource]$url")?.finish()
  }

  fun recordUrl(url: String?) {
    val keyUrl =
        url?.split("?")
            ?.get(0)
            ?: "EMPTY_URL"
    trace.setTag("webview_url", keyUrl)
  }

  fun startInit() {
    this.initSpan = trace.startSpan("webview_init")
  }

  fun startLoad() {
    loadSpan = trace.startSpan("webview_load")
  }

  fun startPreload() {
    this.preloadSpan = trace.startSpan("webview_preload")
  }
}
