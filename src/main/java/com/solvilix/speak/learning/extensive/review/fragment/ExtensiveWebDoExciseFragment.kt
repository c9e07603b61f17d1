/*
 * Hosts a web exercise page in a WebView and links it to the audio playback service, so the page
 * and the player stay in step. In onViewCreated the WebView container is built and the lesson data
 * is observed, and a successful lesson load opens the lesson URL. When the page finishes loading,
 * the fragment binds to ExtensiveReviewService; on connection it wraps the binder, registers its
 * listener and pushes the current play state and seek position into the page. The page sends seek,
 * play and pause commands as custom-scheme URLs, which the WebView listener intercepts, while
 * playback callbacks go back to the page through window.onAudioPlayStatusChange. In onDestroy the
 * listener is removed and the service is unbound if it was bound.
 */
package com.solvilix.speak.learning.extensive.review.fragment

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import activity.ActivityWrapper
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.container.BayWebViewContainer
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.speak.common.SpeakFragment
import com.solvilix.speak.databinding.FragmentExtensiveWebDoExerciseBinding
import com.solvilix.speak.learning.extensive.core.ExtensiveCore
import com.solvilix.speak.learning.extensive.core.ExtensiveCoreWrapper
import com.solvilix.speak.learning.extensive.core.ExtensiveListenerStub
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity
import com.solvilix.speak.learning.extensive.review.viewmodel.ExtensiveReviewViewModel
import webhost.WebViewClientCallbacks
import webhost.WebViewHost
import logging.Logger

/** 学习 */
class ExtensiveWebDoExciseFragment : SpeakFragment() {

    /**
     * Set in onCreateView; being lateinit, any access before that throws.
     */
    private lateinit var _binding: FragmentExtensiveWebDoExerciseBinding

    private val reviewViewModel: ExtensiveReviewViewModel by activityViewModels()

    /**
     * Built in onViewCreated; every helper that sends JavaScript reads it, so none of them may run
     * before then.
     */
    private lateinit var _webViewContainer: BayWebViewContainer

    /**
     * Written from the service connection callbacks and read by the playback commands; it is null
     * until the service connects and again after a disconnect, and while null those commands do
     * nothing.
     */
    @Volatile
    private var coreWrapper: ExtensiveCoreWrapper? = null

    /**
     * onDestroy unbinds only when this is true.
     */
    private var coreBound = false

    /**
     * Callbacks for the binding that is started in onPageFinished.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            connectCore(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            clearCoreWrapper()
        }
    }

    /**
     * Registers listenerStub so that later playback events reach the page, then syncs the page at
     * once, since events from before registration were not seen. Remote errors are only logged.
     */
    @SuppressLint("DefaultLocale")
    private fun connectCore(service: IBinder) {
        coreBound = true
        val coveredCore = ExtensiveCore.Stub.asInterface(service)
        coreWrapper = object : ExtensiveCoreWrapper(coveredCore) {
            override fun onRemoteError(exception: RemoteException) {
                Logger.warn("remote error, ", exception.message)
            }
        }
        coreWrapper?.addListener(listenerStub)
        if (coreWrapper?.isPlaying == true) {
            sendPlayStatus()
        } else {
            sendPauseStatus()
        }
        // Missing values fall back to 0, and updateSeekBar rejects a zero duration.
        val position = coreWrapper?.position ?: 0L
        val duration = coreWrapper?.duration ?: 0L
        updateSeekBar(position, duration)
    }

    private fun clearCoreWrapper() {
        coreWrapper = null
    }

    /**
     * The && guard means nothing is called if the page has not defined the function.
     */
    private fun sendPauseStatus() {
        _webViewContainer.getWebView().evaluateJavascript("window.onAudioPlayStatusChange && window.onAudioPlayStatusChange(\"pause\")")
    }

    private fun sendPlayStatus() {
        _webViewContainer.getWebView().evaluateJavascript("window.onAudioPlayStatusChange && window.onAudioPlayStatusChange(\"play\")")
    }

    /**
     * One instance, so the object added in connectCore is the same one removed in onDestroy.
     */
    private val listenerStub: WebDoExerciseListenerStub = WebDoExerciseListenerStub()

    /**
     * Tied to the view lifecycle, so updates stop once the view is destroyed.
     */
    private fun observeLesson() {
        reviewViewModel.lessonData.observe(viewLifecycleOwner, LessonLoadObserver())
    }

    private fun pausePlayback() {
        coreWrapper?.pause()
    }

    /**
     * An ended or idle player is prepared with the current lesson first, so a "play" from the page
     * starts it again.
     */
    private fun resumePlayback() {
        val wrapper = coreWrapper
        if (wrapper != null) {
            if (wrapper.isEnded || wrapper.isIdling) {
                coreWrapper?.prepare(reviewViewModel.lesson.value)
            }
            coreWrapper?.resume()
        }
    }

    /**
     * Sends the position as a fraction of the duration, for example 30000 of 120000 ms gives 0.25.
     * A duration of zero or less is logged and skipped, which avoids dividing by zero.
     */
    private fun updateSeekBar(position: Long, duration: Long) {
        if (duration <= 0) {
            Logger.warn("ExtensiveWebDoExciseFragment", "renderSeekBarDuration: durationMs is zero or negative")
            return
        }
        val percentage = position.toFloat() / duration
        _webViewContainer.getWebView().evaluateJavascript("window.onAudioPlayStatusChange && window.onAudioPlayStatusChange(\"seek\",$percentage)")
    }

    /**
     * The reverse of updateSeekBar: 0.25 with a 120000 ms duration seeks to 30000 ms. Values
     * outside 0 to 1 are ignored.
     */
    private fun seekToPercentage(percentage: Float) {
        val wrapper = coreWrapper ?: return
        if (percentage < 0 || percentage > 1) {
            Logger.warn("ExtensiveWebDoExciseFragment", "seek percentage out of range: $percentage")
            return
        }
        wrapper.seek((wrapper.duration * percentage).toLong())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentExtensiveWebDoExerciseBinding.inflate(inflater, container, false)
        return _binding.root
    }

    /**
     * Releases the listener, detaches it from the service, and unbinds only if a connection was
     * made.
     */
    override fun onDestroy() {
        listenerStub.release()
        coreWrapper?.removeListener(listenerStub)
        if (coreBound) {
            context?.unbindService(serviceConnection)
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activityWrapper = ActivityWrapper(requireActivity())
        val listener = WebDoExerciseWebViewListener(activityWrapper)
        val webView = _binding.webView
        _webViewContainer = BayWebViewContainer.Builder(
            activityWrapper, listener, webView
        ).setShowToolbar(false).setJsBridgeEnabled(true).setShowProgress(false).build()
        // Holds back the service binding until the page has loaded; returning false lets the
        // WebView load each URL itself.
        _webViewContainer.getWebView()
            .setWebViewClient(object : WebViewClientCallbacks {
                // 页面加载完成后再绑定音频服务
                override fun onPageFinished(url: String?) {
                    super.onPageFinished(url)
                    context?.bindService(
                        ExtensiveReviewService.createIntent(activity),
                        serviceConnection,
                        Context.BIND_AUTO_CREATE
                    )
                }

                override fun shouldOverrideUrlLoading(url: String?): Boolean {
                    return false
                }
            })
        // Hands the hosting activity's intent to the container.
        _webViewContainer.dispatchIntent(activity?.intent, null)
        // Comes after the container is built, because the success handler loads the URL into it.
        observeLesson()
    }

    private inner class WebDoExerciseWebViewListener(host: WebViewHost) :
        DefaultWebViewListener(host) {

        override fun onBeforeOpenNewActivity(web: WebPageIntentBuilder) {
            super.onBeforeOpenNewActivity(web)
            web.setHandler(DefaultWebViewListener::class.java)
        }

        /**
         * Marks the lesson-action scheme as a native call, so it reaches onUrlLoading and is not
         * loaded as a page.
         */
        override fun checkNativeCall(url: String?): Boolean {
            if (url != null && url.startsWith("studyapp.native.app://speak/lesson_detail/action")) {
                return true
            }
            return super.checkNativeCall(url)
        }

        /**
         * For example, an action URL with type=seek&percentage=0.5 seeks to the halfway point. A
         * missing or unparsable percentage becomes 0f, the start. Unknown or absent types are
         * ignored, but the URL is still consumed by returning true.
         */
        override fun onUrlLoading(url: String?): Boolean {
            if (url != null && url.startsWith("studyapp.native.app://speak/lesson_detail/action")) {
                val uri = Uri.parse(url)
                val type = uri.getQueryParameter("type")
                if (type != null) {
                    when (type) {
                        "seek" -> {
                            val percentage =
                                uri.getQueryParameter("percentage")?.toFloatOrNull() ?: 0f
                            seekToPercentage(percentage)
                        }

                        "play" -> resumePlayback()
                        "pause" -> pausePlayback()
                    }
                }
                return true
            }
            return super.onUrlLoading(url)
        }
    }

    /**
     * Loads the lesson page each time lesson data arrives successfully; a null payload is ignored.
     */
    private inner class LessonLoadObserver :
        ResultObserver<ExtensiveReviewActivity.ReviewPayload>() {
        override fun onSuccess(value: ExtensiveReviewActivity.ReviewPayload?) {
            val payload = value ?: return
            val lesson = payload.lesson
            val webView = _webViewContainer.getWebView()
            val url = createLessonUri(lesson.id)
            webView.loadUrl(url.toString())
        }
    }

    /**
     * Forwards to the page only what it shows, namely play or pause status and seek position.
     * Playback completion is reported as a pause, while buffering, errors, lesson completion and
     * learning status are dropped.
     */
    private inner class WebDoExerciseListenerStub :
        ExtensiveListenerStub("exercise") {

        override fun renderPlay(lesson: Lesson?) {
            sendPlayStatus()
        }

        override fun renderBuffering(isBuffering: Boolean) {}

        override fun renderSeek(position: Long, durationMs: Long) {
            updateSeekBar(position, durationMs)
        }

        override fun renderPause() {
            sendPauseStatus()
        }

        override fun renderCompleted(lesson: Lesson?) {
            sendPauseStatus()
        }

        override fun renderError(code: Int, message: String?) {}

        override fun renderLessonCompleted(lesson: Lesson?) {}

        override fun renderLearningStatusChanged(position: Long, duration: Long) {}

        /**
         * Uses the service's duration to turn a cue position into the page's fraction; skipped
         * while not connected.
         */
        override fun seekToCue(position: Long) {
            val wrapper = coreWrapper ?: return
            updateSeekBar(position, wrapper.duration)
        }
    }

    /**
     * Adds the lesson id and a night-mode flag as the strings "true" or "false", so the page can
     * match the app's theme.
     */
    private fun createLessonUri(lessonId: String): Uri {
        return Uri.Builder()
            .scheme("https")
            .authority("web.studyapp.example")
            .appendPath("speak-next")
            .appendPath("app")
            .appendPath("ielts")
            .appendPath("practice")
            .appendQueryParameter("lesson_id", lessonId)
            .appendQueryParameter(
                "is_night_mode",
                if (NightModeUtils.isNightModeActive()) "true" else "false"
            )
            .build()
    }

    companion object {

        /**
         * Takes no arguments, so the new fragment gets its lesson from the shared activity view
         * model.
         */
        fun createFragment(): ExtensiveWebDoExciseFragment {
            return ExtensiveWebDoExciseFragment()
        }
    }
}
