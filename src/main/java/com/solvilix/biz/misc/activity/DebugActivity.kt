/*
 * Builds a debug screen from setting groups for log upload, WebView debugging, session details and
 * HiVoice testing, added to one container in that fixed order during onCreate, followed by any
 * views from an optional provider. The provider sits in the companion object, so it is shared by
 * every instance and has to be set before the activity is created. The session group only creates
 * two labels. onResume fills them each time the screen comes back, loading the session off the
 * main thread.
 */
package com.solvilix.biz.misc.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.WebViewDebugPrefs
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.biz.web.handler.audio.unisound.HiVoiceDebugActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.trello.rxlifecycle.android.ActivityEvent
import debug.ExtraViewProvider
import logging.LogUploader
import com.solvilix.speak.R
import rx.Subscriber
import rx.schedulers.Schedulers
import session.SessionRepository
import settings.ClickableSettingItem
import settings.ClickableSettingItemBuilder
import settings.SettingGroup
import settings.ToggleSettingItemBuilder
import schedulers.UiSchedulers
import tracking.EventTracker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 调试页面
 */
class DebugActivity: BizActivity() {

    /**
     * Assigned by createSessionDebug inside onCreate and written in onResume, so onResume depends
     * on onCreate having built the session group first.
     */
    private lateinit var sessionStatusLabel: ClickableSettingItem
    private lateinit var sessionExpLabel: ClickableSettingItem

    private lateinit var container: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_activity_debug)
        // The non-null assertion throws at startup if the layout has no view with this id.
        container = findViewById(R.id.debug_container)!!
        container.addView(createLogDebug())
        container.addView(createWebViewDebug())
        container.addView(createSessionDebug())
        container.addView(createHiVoiceDebug())
        // Provider views come after the four built-in groups; a null provider or a null list from
        // it adds nothing.
        extraViewProvider?.createViews(container)?.forEach {
            container.addView(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // The coroutine is tied to the activity lifecycle, so it is cancelled on destroy, and it
        // runs on every resume, refreshing the labels after returning from another screen.
        lifecycleScope.launch {
            try {
                // Only the fetch runs on the IO dispatcher; the rest of the block resumes on the
                // main thread, which the view updates need.
                val session = withContext(Dispatchers.IO) {
                    SessionRepository.obtain(this@DebugActivity).fetchSession()
                }
                // Only statuses 0 and 1 have descriptions; any other value, e.g. 5, is shown as
                // the number followed by the unknown-status text.
                sessionStatusLabel.infoView.text = when (session.status) {
                    0 -> "0: 正常状态"
                    1 -> "1: 已经被登出，即将失效"
                    else -> "${session.status}: 未知状态"
                }

                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
                sdf.timeZone = TimeZone.getDefault()
                // exp is read as seconds and converted to milliseconds; converting to Long before
                // multiplying keeps, e.g., 2,000,000,000 × 1000 from overflowing Int. The Z
                // pattern appends the zone offset, such as +0800.
                sessionExpLabel.infoView.text = sdf.format(Date(session.exp.toLong() * 1000))
            } catch (e: Throwable) {
                // Any failure is logged and shown as a toast, and both labels keep their previous
                // text.
                e.printStackTrace()
                showToast(e.message)
            }
        }
    }

    private fun createHiVoiceDebug(): View {
        val item = ClickableSettingItemBuilder(this)
                .setLabel("HiVoice 评测调试")
                .setOnClickListener {
                    HiVoiceDebugActivity.launch(this)
                }
                .build()
        return SettingGroup(this, "HiVoice", item).view
    }

    private fun createLogDebug(): View {
        val item1 = ClickableSettingItemBuilder(this)
                .setLabel("立刻上传神策、Kibbeat 日志")
                .setOnClickListener {
                    // Pushes events already queued by both trackers instead of waiting for their
                    // own upload schedule.
                    SensorsDataAPI.sharedInstance().flush()
                    EventTracker.flush()
                }
                .build()
        val item2 = ClickableSettingItemBuilder(this)
            .setLabel("上传本地日志")
            .setOnClickListener {
                showToast("开始上传本地日志")
                // The upload runs off the main thread and its results are delivered on the main
                // thread, because the callbacks show toasts and dialogs; none comes after destroy.
                LogUploader.send(this).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(object : Subscriber<String>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        // The error message is appended to a fixed prefix, so a null message shows
                        // up as the text null.
                        val message = "日志上传失败: ${e.message}"
                        showToast(message)
                    }

                    override fun onNext(url: String?) {
                        // Each emitted link opens a dialog whose button copies that link to the
                        // clipboard.
                        AlertDialog.Builder(this@DebugActivity)
                            .setTitle("日志上传成功")
                            .setMessage("下载链接: $url")
                            .setPositiveButton("复制链接") { _, _ ->
                                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip = ClipData.newPlainText("log_url", url)
                                clipboard.setPrimaryClip(clip)
                                showToast("链接已复制到剪贴板")
                            }
                            .show()
                    }
                })
            }
            .build()
        return SettingGroup(this, "日志", item1, item2).view
    }

    private fun createSessionDebug(): View {
        // These items have no click listener; they only display the values that onResume writes
        // into their info views.
        sessionStatusLabel = ClickableSettingItemBuilder(this)
                .setLabel("Session 状态")
                .build()
        sessionExpLabel = ClickableSettingItemBuilder(this)
                .setLabel("Session 过期时间")
                .build()
        return SettingGroup(this, "Session", sessionStatusLabel, sessionExpLabel).view
    }

    private fun createWebViewDebug(): View {
        val item1 = ToggleSettingItemBuilder(this)
                .setLabel("WebView 开启调试模式")
                .setChecked(WebViewDebugPrefs.isWebDebugEnabled(this))
                .setOnCheckedChangeListener { isChecked ->
                    WebViewDebugPrefs.setWebDebugEnabled(this, isChecked!!)
                }
                .build()
        val item2 = ClickableSettingItemBuilder(this)
                .setLabel("前端调试页面")
                .setOnClickListener {
                    // Opens the fixed page in the app's web page screen, handled by
                    // DefaultWebViewListener.
                    val intent = WebPageIntentBuilder(this)
                        .setUrl("https://www.app.example/web/zero/urls")
                        .setHandler(DefaultWebViewListener::class.java)
                        .build()
                    startActivity(Intent(intent))
                }
                .build()
        val item3 = ClickableSettingItemBuilder(this)
            .setLabel("Bay Native Bridge 文档")
            .setOnClickListener {
                val intent = WebPageIntentBuilder(this)
                    .setUrl("https://docs.app.example/bay-native-bridge-doc")
                    .setHandler(DefaultWebViewListener::class.java)
                    .build()
                startActivity(Intent(intent))
            }
            .build()
        return SettingGroup(this, "WebView", item1, item2, item3).view
    }

    companion object {

        /**
         * Because it lives in the companion, the provider outlives individual activities; passing
         * null to the setter removes it.
         */
        private var extraViewProvider: ExtraViewProvider? = null

        /**
         * 添加更多的页面元素
         */
        @JvmStatic
        fun setExtraViewProvider(provider: ExtraViewProvider?) {
            // Only instances created after this call see the new provider, since it is read once
            // in onCreate.
            extraViewProvider = provider
        }
    }
}
