/*
 * Runs a two-stage blank-screen check on a WebView and reports one combined BlankCheckResult
 * through a callback. A coordinator runs a first BlankChecker check, and a page that is not blank
 * is reported at once. A blank page instead starts a first screenshot, a network detection on the
 * IO dispatcher, and a second check posted 5000 ms later on the main looper. The network run and
 * the second check each count down a shared two-count latch; the first of them to finish launches
 * a single wait for both, capped at 30000 ms. Started screenshot uploads are then awaited up to
 * 15000 ms each, and the result is built and delivered on the main dispatcher.
 */
package com.solvilix.core.apm.webview.blankchecker

import abtest.ABTestHelper
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import com.solvilix.core.apm.network.detect.NetworkDetector
import com.solvilix.core.apm.network.detect.eventlistener.DetectEventListener
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.webview.core.WebView2

/**
 * 增强的白屏检测工具类
 * 
 * 完整流程：
 * 1. 第一次白屏检测 -> 如果白屏 -> 截图1 + 开始网络检测
 * 2. 等待5s -> 第二次白屏检测 -> 截图2
 * 3. 所有操作完成后统一返回结果
 */
object EnhancedBlankChecker {

    /**
     * 增强的白屏检测入口
     * 
     * @param webView 要检测的WebView
     * @param tag 检测标签
     * @param pageTag 页面标签  
     * @param scene 场景标签
     * @param callback 检测结果回调
     */
    @MainThread
    fun check(webView: WebView2, tag: String?, pageTag: String?, scene: String?, callback: BlankCheckCallback) {
        if (BlankChecker.debugLogging) {
            Logger.debug("EnhancedBlankChecker", "开始增强白屏检测: ${webView.getUrl()}")
        }
        
        // Start of the total duration logged at delivery; it is taken before the coordinator is
        // built, so it spans the whole run including every wait.
        val startTime = SystemClock.uptimeMillis()
        // A null URL becomes an empty string here, and this value is what the result carries, not
        // a later URL of the WebView.
        val url = webView.getUrl() ?: ""
        // A new coordinator is created per call, so each check keeps its own flags, latches and
        // results.
        val coordinator = CheckCoordinator(webView, url, tag, pageTag, scene, callback, startTime)
        coordinator.start()
    }
    
    /**
     * 判断是否应该上传截图
     * 根据 ABTest 配置：分组为 upload 时上传，否则不上传
     * 
     * @param context Context 上下文
     * @return 是否应该上传截图
     */
    fun isUploadEnabled(context: Context): Boolean {
        val abGroup = ABTestHelper.getGroup(context, "itygi", "not_upload")
        // Only a group equal to exactly upload enables uploads; the not_upload fallback passed
        // above, any other group, and a null group all give false.
        val shouldUpload = TextUtils.equals("upload", abGroup)
        
        Logger.debug("EnhancedBlankChecker", "白屏截图上传 ABTest 分组: $abGroup, 是否上传: $shouldUpload")
        return shouldUpload
    }
    
    /**
     * 白屏检测回调接口
     */
    interface BlankCheckCallback {
        /**
         * Invoked through notifyResult, which runs only inside a main-dispatcher block and is
         * guarded by resultDelivered, so it fires at most once per check.
         */
        fun onResult(result: BlankCheckResult)
    }
    
    /**
     * 检测协调器，处理整个检测流程
     */
    private class CheckCoordinator(
        private val webView: WebView2,
        private val url: String,
        private val tag: String?,
        private val pageTag: String?,
        private val scene: String?,
        private val callback: BlankCheckCallback,
        private val startTime: Long
    ) {
        /**
         * Both stay false for a page that is first seen as not blank, because the second check is
         * then never scheduled.
         */
        private var firstBlank: Boolean = false
        private var secondBlank: Boolean = false
        /**
         * Filled from the network listener callbacks, with each add made under a lock on this
         * list; the result gets a copy made by toList.
         */
        private val networkResults: MutableList<BlankCheckResult.NetworkDetectResult> = mutableListOf()
        
        /**
         * Phase durations from SystemClock.uptimeMillis; any phase that does not run leaves its
         * value at 0 in the result.
         */
        private var firstCostMs: Long = 0
        private var networkCostMs: Long = 0
        private var secondCostMs: Long = 0
        
        /**
         * Bound to the main looper, so the delayed second check runs on the main thread.
         */
        private val handler = Handler(Looper.getMainLooper())
        /**
         * Counted down once by onNetworkDone and once by onSecondCheckDone; zero means both
         * branches started for a blank page have ended.
         */
        private val networkLatch = CountDownLatch(2) // 等待网络检测与二次检测完成
        /**
         * Set by the first call to returnFinalResult so that any later call returns without
         * delivering again.
         */
        private val resultDelivered = AtomicBoolean(false)
        
        /**
         * Lets only the first of the two completion paths launch the wait on networkLatch; the
         * other path just counts down.
         */
        private val checkStarted = AtomicBoolean(false)
        
        /**
         * Counted down when the upload succeeds or fails, when the capture fails or throws, or
         * when the A/B group skips the capture.
         */
        private val firstScreenshotLatch = CountDownLatch(1)
        private val secondScreenshotLatch = CountDownLatch(1)
        /**
         * Stay null unless the matching upload succeeds.
         */
        private var firstScreenshotUrl: String? = null
        private var secondScreenshotUrl: String? = null
        
        /**
         * Set only when a capture is actually attempted; returnFinalResult waits on a screenshot
         * latch only if its flag is true, so a skipped capture adds no delay.
         */
        private val firstScreenshotStarted = AtomicBoolean(false)
        private val secondScreenshotStarted = AtomicBoolean(false)
        
        // 超时时间
        private val timeoutMs = 15000L

        
        /**
         * 判断是否应该上传截图
         * 根据 ABTest 配置：分组为 upload 时上传，否则不上传
         * 
         * @param context Context 上下文
         * @return 是否应该上传截图
         */
        private fun shouldUploadScreenshot(context: Context): Boolean {
            // The A/B group is read again on every capture, once for each screenshot.
            return isUploadEnabled(context)
        }
        
        /**
         * 开始检测流程
         */
        @UiThread
        fun start() {
            // Start of the first check only; firstCostMs is measured from here, and a null tag is
            // sent to BlankChecker as healthy while the result keeps the original null tag.
            val firstStartTime = SystemClock.uptimeMillis()
            
            // 第一次白屏检测
            BlankChecker.check(webView, tag ?: "healthy") { blank ->
                onFirstCheckResult(firstStartTime, blank)
            }
        }
        
        /**
         * 第一次白屏检测结果回调
         */
        private fun onFirstCheckResult(startTime: Long, blank: Boolean) {
            // E.g. a first check started at uptime 1000 that reports at 1200 gives firstCostMs
            // 200.
            firstCostMs = SystemClock.uptimeMillis() - startTime
            firstBlank = blank
            
            if (BlankChecker.debugLogging) {
                Logger.debug("EnhancedBlankChecker", "首次白屏检测完成: isBlank=$blank, cost=${firstCostMs}ms")
            }
            
            // A page that is not blank goes straight to returnFinalResult; both screenshot flags
            // are still false, so nothing is awaited and costs other than the first stay 0.
            if (blank) {
                // 白屏：并行执行截图1和网络检测
                captureFirstScreenshot()
                // Network detection runs on the IO dispatcher while the second check waits on the
                // main looper, so the two branches proceed independently and may finish in either
                // order.
                startNetworkDetection()
                
                // 等待5秒后执行第二次检测
                scheduleSecondCheck()
            } else {
                // 页面正常：直接返回结果，不执行后续操作
                returnFinalResult()
            }
        }
        
        /**
         * 启动网络检测
         */
        private fun startNetworkDetection() {
            val networkStartTime = SystemClock.uptimeMillis()
            
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // 创建网络检测器
                    val networkDetector = NetworkDetector()
                    
                    // 创建事件监听器
                    val listener = object : DetectEventListener.OnDetectEndListener {
                        override fun onRequestStart(url: String) {
                            if (BlankChecker.debugLogging) {
                                Logger.debug("EnhancedBlankChecker", "开始网络检测: $url")
                            }
                        }
                        
                        override fun onRequestComplete(requestInfo: DetectEventListener.RequestInfo) {
                            // A request counts as successful exactly when it carries no errorInfo,
                            // and then its message field is null.
                            val success = requestInfo.errorInfo == null
                            // Uses the request's own call times, e.g. a start of 100 and an end of
                            // 340 give 240.
                            val costMs = requestInfo.callEndTime - requestInfo.callStartTime
                            val result = BlankCheckResult.NetworkDetectResult(
                                requestInfo.url,
                                success,
                                costMs,
                                requestInfo.errorInfo?.errorMessage
                            )
                            
                            synchronized(networkResults) {
                                networkResults.add(result)
                            }
                            
                            if (BlankChecker.debugLogging) {
                                Logger.debug("EnhancedBlankChecker", "网络检测完成: ${requestInfo.url}, success=$success, cost=${costMs}ms")
                            }
                        }
                    }
                    
                    // 执行网络检测
                    networkDetector.detect(listener)
                    
                    // Measured once detect has returned, from the moment just before the coroutine
                    // was launched.
                    networkCostMs = SystemClock.uptimeMillis() - networkStartTime
                    
                    if (BlankChecker.debugLogging) {
                        Logger.debug("EnhancedBlankChecker", "所有网络检测完成, 总耗时: ${networkCostMs}ms")
                    }
                    // Counts down networkLatch on the normal path; the catch branch below does the
                    // same, so a detector that throws still releases the wait.
                    onNetworkDone()
                    
                } catch (e: Exception) {
                    Logger.error("EnhancedBlankChecker", "网络检测异常", e)
                    networkCostMs = SystemClock.uptimeMillis() - networkStartTime
                    onNetworkDone()
                }
            }
        }
        
        /**
         * 安排5秒后的第二次白屏检测
         */
        private fun scheduleSecondCheck() {
            // Posted 5000 ms after the first result, on the main looper through the handler.
            handler.postDelayed({
                runSecondCheck()
            }, 5000L)
        }
        
        /**
         * 执行第二次白屏检测
         */
        private fun runSecondCheck() {
            // Start of the second check; secondCostMs is measured from here, not from the posting
            // of the delay.
            val secondStartTime = SystemClock.uptimeMillis()
            
            BlankChecker.check(webView, tag ?: "healthy") { blank ->
                onSecondCheckResult(secondStartTime, blank)
            }
        }
        
        /**
         * 第二次白屏检测结果回调
         */
        private fun onSecondCheckResult(startTime: Long, blank: Boolean) {
            secondCostMs = SystemClock.uptimeMillis() - startTime
            secondBlank = blank
            
            if (BlankChecker.debugLogging) {
                Logger.debug("EnhancedBlankChecker", "二次白屏检测完成: isBlank=$blank, cost=${secondCostMs}ms")
            }
            
            // 启动异步截图2（不阻塞UI线程）
            captureSecondScreenshot()
            
            // Must come after captureSecondScreenshot, which sets secondScreenshotStarted
            // synchronously; this countdown can release the wait, after which returnFinalResult
            // reads that flag to decide whether to wait for the second upload.
            onSecondCheckDone()
        }
        
        /**
         * 截取截图1
         */
        private fun captureFirstScreenshot() {
            // The capture and its upload end by counting down firstScreenshotLatch, except that
            // the success path delegates the countdown to the upload callbacks.
            try {
                // 获取WebView的context
                val context = webView.getView().context
                
                // 检查是否应该上传截图
                if (!shouldUploadScreenshot(context)) {
                    if (BlankChecker.debugLogging) {
                        Logger.debug("EnhancedBlankChecker", "根据 ABTest 配置，跳过首次白屏检测截图")
                    }
                    // A skipped capture still counts down, though returnFinalResult ignores this
                    // latch because the started flag stays false.
                    firstScreenshotLatch.countDown()
                    return
                }
                
                // Set before the capture call, so a final wait that starts later already sees it.
                firstScreenshotStarted.set(true)
                
                val startTime = System.currentTimeMillis()
                webView.saveScreenshot(1048576, object : WebView2.FileCallback {
                    override fun onSuccess(result: File) {
                        val costMs = System.currentTimeMillis() - startTime
                        if (BlankChecker.debugLogging) {
                            Logger.debug("EnhancedBlankChecker", "首次白屏检测截图成功: ${result.absolutePath}, 耗时: ${costMs}ms")
                        }
                        
                        // The latch is counted down only after the upload finishes, so waiting on
                        // it covers both capture and upload.
                        uploadFirstScreenshot(result)
                    }
                    
                    override fun onCancel() {
                        if (BlankChecker.debugLogging) {
                            Logger.debug("EnhancedBlankChecker", "首次白屏检测截图开始")
                        }
                    }
                    
                    override fun onError(e: Throwable) {
                        val costMs = System.currentTimeMillis() - startTime
                        Logger.error("EnhancedBlankChecker", "首次白屏检测截图失败, 耗时: ${costMs}ms", e)
                        firstScreenshotLatch.countDown()
                    }
                })
                
            } catch (e: Exception) {
                Logger.error("EnhancedBlankChecker", "首次白屏检测截图异常", e)
                // Any exception here, e.g. while reading the view's context, still releases the
                // latch so the final wait is not held to its timeout.
                firstScreenshotLatch.countDown()
            }
        }
        
        /**
         * 上传截图1
         */
        private fun uploadFirstScreenshot(screenshotFile: File) {
            try {
                val context = webView.getView().context
                // The tag passed here labels this upload separately from the second screenshot's.
                ScreenshotUploader.uploadScreenshot(context, screenshotFile, object : ScreenshotUploader.UploadCallback {
                    override fun onSuccess(downloadUrl: String) {
                        if (BlankChecker.debugLogging) {
                            Logger.debug("EnhancedBlankChecker", "首次白屏检测截图上传成功: $downloadUrl")
                        }
                        // Written before countDown so that a thread released by await on this
                        // latch sees the URL.
                        firstScreenshotUrl = downloadUrl
                        firstScreenshotLatch.countDown()
                    }

                    override fun onError(error: Throwable) {
                        Logger.error("EnhancedBlankChecker", "首次白屏检测截图上传失败", error)
                        firstScreenshotLatch.countDown()
                    }
                }, tag = "首次白屏检测")
                
            } catch (e: Exception) {
                // A throw from starting the upload also releases the latch, leaving
                // firstScreenshotUrl null.
                Logger.error("EnhancedBlankChecker", "首次白屏检测截图上传异常", e)
                firstScreenshotLatch.countDown()
            }
        }
        
        /**
         * 截取截图2
         */
        private fun captureSecondScreenshot() {
            // Mirrors the first capture but drives secondScreenshotLatch, secondScreenshotStarted
            // and secondScreenshotUrl.
            try {
                // 获取WebView的context
                val context = webView.getView().context
                
                // 检查是否应该上传截图
                if (!shouldUploadScreenshot(context)) {
                    if (BlankChecker.debugLogging) {
                        Logger.debug("EnhancedBlankChecker", "根据 ABTest 配置，跳过二次白屏检测截图")
                    }
                    secondScreenshotLatch.countDown()
                    return
                }
                
                // Set before the capture call, which is also before onSecondCheckDone runs, so the
                // final wait always sees it when a capture was attempted.
                secondScreenshotStarted.set(true)
                
                val startTime = System.currentTimeMillis()
                webView.saveScreenshot(1048576, object : WebView2.FileCallback {
                    override fun onSuccess(result: File) {
                        val costMs = System.currentTimeMillis() - startTime
                        if (BlankChecker.debugLogging) {
                            Logger.debug("EnhancedBlankChecker", "二次白屏检测截图成功: ${result.absolutePath}, 耗时: ${costMs}ms")
                        }
                        
                        // As with the first screenshot, the latch waits for the upload callbacks
                        // rather than for the capture alone.
                        uploadSecondScreenshot(result)
                    }
                    
                    override fun onCancel() {
                        if (BlankChecker.debugLogging) {
                            Logger.debug("EnhancedBlankChecker", "二次白屏检测截图开始")
                        }
                    }
                    
                    override fun onError(e: Throwable) {
                        val costMs = System.currentTimeMillis() - startTime
                        Logger.error("EnhancedBlankChecker", "二次白屏检测截图失败, 耗时: ${costMs}ms", e)
                        secondScreenshotLatch.countDown()
                    }
                })
                
            } catch (e: Exception) {
                Logger.error("EnhancedBlankChecker", "二次白屏检测截图异常", e)
                secondScreenshotLatch.countDown()
            }
        }
        
        /**
         * 上传截图2
         */
        private fun uploadSecondScreenshot(screenshotFile: File) {
            try {
                val context = webView.getView().context
                ScreenshotUploader.uploadScreenshot(context, screenshotFile, object : ScreenshotUploader.UploadCallback {
                    override fun onSuccess(downloadUrl: String) {
                        if (BlankChecker.debugLogging) {
                            Logger.debug("EnhancedBlankChecker", "二次白屏检测截图上传成功: $downloadUrl")
                        }
                        // Written before countDown so the final wait sees the URL once it is
                        // released.
                        secondScreenshotUrl = downloadUrl
                        secondScreenshotLatch.countDown()
                    }

                    override fun onError(error: Throwable) {
                        Logger.error("EnhancedBlankChecker", "二次白屏检测截图上传失败", error)
                        secondScreenshotLatch.countDown()
                    }
                }, tag = "二次白屏检测")
                
            } catch (e: Exception) {
                Logger.error("EnhancedBlankChecker", "二次白屏检测截图上传异常", e)
                secondScreenshotLatch.countDown()
            }
        }
        
        /**
         * 第二次白屏检测完成
         */
        private fun onSecondCheckDone() {
            // Shares networkLatch with the network branch; whichever of the two counts down first
            // also launches the wait in checkAllCompleted.
            networkLatch.countDown() // 复用这个计数器表示完成
            
            checkAllCompleted()
        }
        
        /**
         * 网络检测完成
         */
        private fun onNetworkDone() {
            // Called from the IO coroutine; the countdown works from any thread.
            networkLatch.countDown()
            checkAllCompleted()
        }
        
        /**
         * 检查所有操作是否完成
         */
        private fun checkAllCompleted() {
            // A second caller returns here after its countdown, which is what lets the
            // already-launched wait finish.
            if (!checkStarted.compareAndSet(false, true)) {
                return // 防止重复检查
            }
            
            // 使用协程等待网络检测与二次检测完成
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Waits up to 30000 ms; after a timeout or interrupt the result is still
                    // delivered with whatever the fields hold at that moment.
                    val completed = networkLatch.await(30000L, TimeUnit.MILLISECONDS)
                    if (!completed && BlankChecker.debugLogging) {
                        Logger.warn("EnhancedBlankChecker", "部分检测超时，使用当前结果")
                    }
                } catch (e: InterruptedException) {
                    Logger.error("EnhancedBlankChecker", "等待检测完成被中断", e)
                }
                
                // Switches to the main dispatcher before returnFinalResult, which is marked for
                // the main thread.
                withContext(Dispatchers.Main) {
                    returnFinalResult()
                }
            }
        }
        
        /**
         * 等待截图完成
         */
        @MainThread
        private fun returnFinalResult() {
            // Reached directly from the first check for a page that is not blank, or from
            // checkAllCompleted after both branches; only the first call gets past this flag.
            if (!resultDelivered.compareAndSet(false, true)) {
                return // 防止重复返回结果
            }
            
            // 启动协程等待截图完成
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // 等待第一次截图完成（如果已启动）
                    if (firstScreenshotStarted.get()) {
                        // Each screenshot wait is capped at timeoutMs, 15000, so with both
                        // screenshots started this step can add up to 30000 ms on top of the
                        // branch wait.
                        val firstCompleted = firstScreenshotLatch.await(timeoutMs, TimeUnit.MILLISECONDS)
                        if (!firstCompleted && BlankChecker.debugLogging) {
                            Logger.warn("EnhancedBlankChecker", "第一次截图上传超时")
                        }
                    }
                    
                    // 等待第二次截图完成（仅当本次检测白屏后才有第二次截图）
                    if (secondScreenshotStarted.get()) {
                        val secondCompleted = secondScreenshotLatch.await(timeoutMs, TimeUnit.MILLISECONDS)
                        if (!secondCompleted && BlankChecker.debugLogging) {
                            Logger.warn("EnhancedBlankChecker", "第二次截图上传超时")
                        }
                    }
                    
                } catch (e: InterruptedException) {
                    Logger.error("EnhancedBlankChecker", "等待截图上传被中断", e)
                } finally {
                    // 在主线程返回最终结果
                    withContext(Dispatchers.Main) {
                        // Placed in finally so the callback is still delivered after an interrupt.
                        notifyResult()
                    }
                }
            }
        }
        
        /**
         * 通知检测结果
         */
        @MainThread
        private fun notifyResult() {
        // E.g. a run that began at uptime 1000 and reaches here at 9000 logs 8000, covering all
        // branches and waits.
        val totalCostMs = SystemClock.uptimeMillis() - startTime
        
        // For a page that is not blank this holds secondBlank false, an empty network list, zero
        // network and second costs, and null screenshot URLs.
        val result = BlankCheckResult(
            firstBlank,
            secondBlank,
            networkResults.toList(),
            firstCostMs,
            networkCostMs,
            secondCostMs,
            url,
            tag,
            pageTag,
            scene,
            firstScreenshotUrl,
            secondScreenshotUrl
        )
        
        if (BlankChecker.debugLogging) {
            Logger.debug("EnhancedBlankChecker", "增强检测完成, 总耗时: ${totalCostMs}ms, 结果: $result")
        }
        
        // Called on the main thread after the result is logged; nothing in the coordinator runs
        // after this.
        callback.onResult(result)
        }
    }
}
