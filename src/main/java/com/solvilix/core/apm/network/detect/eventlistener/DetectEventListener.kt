/*
 * Times the phases of an OkHttp call (proxy selection, DNS, TCP connect, TLS and response headers)
 * by stamping wall-clock milliseconds into instance fields as each event callback fires. When the
 * call ends or fails, those fields are packed into a RequestInfo snapshot and handed to the
 * listener. Fields are never reset, so a phase that doesn't happen keeps 0, or the value from an
 * earlier call if the instance is reused.
 */
package com.solvilix.core.apm.network.detect.eventlistener

import androidx.annotation.Keep
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.Protocol

class DetectEventListener(private val onDetectEndListener: OnDetectEndListener) : EventListener() {

    /**
     * onRequestStart receives the request URL from callStart, and onRequestComplete receives the
     * snapshot from callEnd or callFailed.
     */
    interface OnDetectEndListener {
        fun onRequestStart(url: String)
        fun onRequestComplete(info: RequestInfo)
    }
    @Keep
    data class RequestInfo(
        val url: String,
        val callStartTime: Long,
        val callEndTime: Long,
        val dnsStartTime: Long,
        val dnsEndTime: Long,
        val connectStartTime: Long,
        val connectEndTime: Long,
        val dnsResults: List<String>,
        val selectedAddress: String,
        val secureConnectStartTime: Long,
        val secureConnectEndTime: Long,
        val responseHeadersStartTime: Long,
        val useProxy: Boolean,
        val proxyInfo: ProxyInfo?,
        val errorInfo: ErrorInfo?
    )

    @Keep
    data class ProxyInfo(val proxyType: String, val proxyAddress: String)

    @Keep
    data class ErrorInfo(val errorType: String, val errorMessage: String)

    /**
     * All times are epoch milliseconds, and phase durations come from subtracting them; for
     * example, dnsEndTime 1500 minus dnsStartTime 1420 gives 80 ms.
     */
    private var callStartTime: Long = 0
    private var callEndTime: Long = 0
    private var dnsStartTime: Long = 0
    private var dnsEndTime: Long = 0
    private var connectStartTime: Long = 0
    private var connectEndTime: Long = 0
    private var secureConnectStartTime: Long = 0
    private var secureConnectEndTime: Long = 0
    private var responseHeadersStartTime: Long = 0
    private var useProxy: Boolean = false
    private var proxyInfo: ProxyInfo? = null
    private var errorInfo: ErrorInfo? = null

    private var dnsResults: List<String> = emptyList()
    private var selectedAddress: String = ""
    private var url: String = ""

    override fun callStart(call: Call) {
        super.callStart(call)
        callStartTime = System.currentTimeMillis()
        url = call.request().url.toString()
        onDetectEndListener.onRequestStart(url)
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        callEndTime = System.currentTimeMillis()
        emitRequestInfo()
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        callEndTime = System.currentTimeMillis()
        // errorType is the exception's simple class name, such as SocketTimeoutException, and a
        // null message becomes an empty string.
        errorInfo = ErrorInfo(ioe::class.java.simpleName, ioe.message ?: "")
        emitRequestInfo()
    }

    override fun proxySelectEnd(call: Call, url: HttpUrl, proxies: List<Proxy>) {
        super.proxySelectEnd(call, url, proxies)
        // Only the first proxy is inspected, so [HTTP proxy, DIRECT] gives true, while an empty
        // list or a DIRECT first entry gives false.
        useProxy = proxies.isNotEmpty() && proxies[0].type() != Proxy.Type.DIRECT
        // proxyInfo is filled only when the proxy has an address, and it is not cleared when a
        // later selection is direct.
        if (useProxy && proxies[0].address() != null) {
            proxyInfo = ProxyInfo(proxies[0].type().name, proxies[0].address()!!.toString())
        }
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        responseHeadersStartTime = System.currentTimeMillis()
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        dnsStartTime = System.currentTimeMillis()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        dnsEndTime = System.currentTimeMillis()
        dnsResults = inetAddressList.map { it.hostAddress }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        connectStartTime = System.currentTimeMillis()
        // Each connect attempt overwrites this value, so after retries it holds the last address
        // tried.
        selectedAddress = inetSocketAddress.address.hostAddress
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        connectEndTime = System.currentTimeMillis()
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        // A failed attempt also stamps connectEndTime, so its duration is measured the same way as
        // a successful connect.
        connectEndTime = System.currentTimeMillis()
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        secureConnectStartTime = System.currentTimeMillis()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        secureConnectEndTime = System.currentTimeMillis()
    }

    /**
     * Copies the current field values into an immutable RequestInfo; the dnsResults list is passed
     * by reference.
     */
    private fun emitRequestInfo() {
        val info = RequestInfo(
            url,
            callStartTime,
            callEndTime,
            dnsStartTime,
            dnsEndTime,
            connectStartTime,
            connectEndTime,
            dnsResults,
            selectedAddress,
            secureConnectStartTime,
            secureConnectEndTime,
            responseHeadersStartTime,
            useProxy,
            proxyInfo,
            errorInfo
        )
        onDetectEndListener.onRequestComplete(info)
    }
}
