/*
 * Shows one listening section chosen from a list passed in the launch intent, loads it through the
 * API service, and renders it into an audio holder and a bottom component. The bottom component's
 * callbacks drive switching to another section, which pauses the current audio, loads the new
 * section and starts its playback, and opening a web page for the section's texts. Lifecycle hooks
 * keep playback in step: it is resumed on every start, stopped on the stop that follows a web-page
 * launch, and stopped on destroy.
 */
package com.solvilix.biz.exam.plan.paper.listen.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.solvilix.biz.base.ktx.bindUntilDestroy as bindActivity
import com.solvilix.biz.base.ktx.subscribeSafely
import com.solvilix.biz.base.media.audio.manager.AudioManager
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.error.ErrorReporter
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.common.api.WelriZaApiService
import com.solvilix.biz.exam.plan.common.api.model.ListenSection
import com.solvilix.biz.exam.plan.common.api.model.toAudioModel
import com.solvilix.biz.exam.plan.paper.listen.detail.mapper.toAudioData
import com.solvilix.biz.exam.plan.paper.listen.detail.mapper.toBottomData
import com.solvilix.biz.exam.plan.paper.listen.detail.components.audio.AudioDataHolder
import com.solvilix.biz.exam.plan.paper.listen.detail.components.bottom.BottomComponent
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener
import kotlinx.android.synthetic.main.biz_exam_plan_activity_listen_detail.*
import java.util.Locale

class ListenDetailActivity : BizActivity() {
    override fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar_white)!!
    }

    companion object IntentBuilder {
        /**
         * @param sectionIds: 听力内容sectionId
         * @param titleList: 定义的部分名称列表
         * @param position: section在section_list当中的位置，从0开始算起
         */
        fun createIntent(context: Context, sectionIds: List<String>, titleList: List<String>, position: Int): Intent {
            // The two lists must already be ArrayList instances at runtime, because the cast
            // throws otherwise. The position must index both lists, since onCreate reads the title
            // and the id at that same index.
            return Intent(context, ListenDetailActivity::class.java).apply {
                putStringArrayListExtra("key_section_ids", sectionIds as ArrayList<String>)
                putStringArrayListExtra("key_title_list", titleList as ArrayList<String>)
                putExtra("key_section_position", position)
            }
        }
    }

    /**
     * Set only by the web click and cleared in the next onStop, so only the stop caused by leaving
     * for the web page stops the audio.
     */
    private var resumeOnStart = false
    private var currentSectionId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_exam_plan_activity_listen_detail)
        intent?.run {
            // A missing position falls back to 0. Both lists are required here, so a launch
            // without them fails immediately.
            val position = getIntExtra("key_section_position", 0)
            val titleList = getStringArrayListExtra("key_title_list")!!
            val sectionIds = getStringArrayListExtra("key_section_ids")!!
            title = titleList[position]
            currentSectionId = sectionIds[position]
            // Components must be set up before the fetch and before onStart, because renderSection
            // and onStart use the lateinit holders.
            setupComponents(position, titleList, sectionIds)
            setupRetryListener()
            fetchListeningSectionData(currentSectionId)
        }
    }

    private fun fetchListeningSectionData(sectionId: String) {
        // On failure the wrapper shows its failure state, and the retry listener then reloads
        // currentSectionId.
        indicator_wrapper.showIndicator()
        loadSectionObservable(sectionId)
                .bindActivity(this)
                .subscribeSafely(successListener = { listenSection ->
                    indicator_wrapper.hideIndicator()
                    renderSection(listenSection)
                }, failureListener = { error ->
                    indicator_wrapper.showFailureIndicator()
                    ErrorReporter.report(error)
                })
    }

    private fun fetchNextListeningSection(sectionId: String) {
        showProgressDialog()
        // Unlike the first load, this path uses a progress dialog and starts playback as soon as
        // the section arrives.
        loadSectionObservable(sectionId)
                .map { listenSection ->
                    try {
                        // Any exception from starting playback is swallowed, so the section still
                        // reaches renderSection.
                        AudioManager.play(
                                this,
                                listOf(toAudioModel(listenSection) to listenSection.audioUrls),
                                "ListenDetailActivity",
                                "exam_plan"
                        )
                    } catch (e: Exception) {
                    }
                    listenSection
                }
                .bindActivity(this)
                .subscribeSafely(
                        successListener = { listenSection ->
                            dismissProgressDialog()
                            renderSection(listenSection)
                        },
                        failureListener = { error ->
                            dismissProgressDialog()
                            ErrorReporter.report(error)
                        })
    }

    /**
     * Shared by the first load and section switches, so both get the same request and response
     * type.
     */
    private fun loadSectionObservable(sectionId: String) =
            WelriZaApiService.getInstance(this).getListeningSection(sectionId)

    /* 区域更新 */
    private fun renderSection(section: ListenSection) {
        // Each component maps the same section to its own data through the mapper extensions.
        mCmpAudioPlayer.update(section.toAudioData())
        mCmpBottom.update(section.toBottomData())
    }

    /* 网络重连 */
    private fun setupRetryListener() {
        indicator_wrapper.setOnHandleFailureListener(object : FailureListener {
            // Retries reload currentSectionId, which onCreate sets and this file never changes.
            override fun onHandleFailure() = fetchListeningSectionData(currentSectionId)
        })
    }

    /* 组件初始化 */
    private fun setupComponents(position: Int, titleList: ArrayList<String>, sectionIds: ArrayList<String>) {
        mCmpAudioPlayer = AudioDataHolder(this, detail_audio_view_root)
        mCmpBottom = BottomComponent(this, detail_bottom_view_root, position, sectionIds, titleList) {

            // The title is updated and the old audio paused before the request, so the old section
            // stops even if loading fails.
            onSectionSelected { sectionId, titleLabel ->
                title = titleLabel
                mCmpAudioPlayer.pause()
                fetchNextListeningSection(sectionId)
            }
            onWebClick { originalTextIds ->
                resumeOnStart = true
                val url = String.format(Locale.US, "https://web.example/tp-camp/exam-assistant/section-page?text_ids=%s", originalTextIds)
                startActivity(WebPageIntentBuilder(this@ListenDetailActivity)
                        .setUrl(url)
                        .setHandler(DefaultWebViewListener::class.java)
                        .build())
            }
        }
    }

    /* 生命周期 */
    override fun onStart() {
        super.onStart()
        // Runs on every start, including the return from the web page after the stop in onStop.
        mCmpAudioPlayer.resume()
    }

    override fun onStop() {
        super.onStop()
        if (resumeOnStart) {
            mCmpAudioPlayer.stop()
            resumeOnStart = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mCmpAudioPlayer.stop()
    }

    /* 组件 */
    private lateinit var mCmpAudioPlayer: AudioDataHolder
    /**
     * Both holders are assigned only in setupComponents; any access before it throws.
     */
    private lateinit var mCmpBottom: BottomComponent
}
