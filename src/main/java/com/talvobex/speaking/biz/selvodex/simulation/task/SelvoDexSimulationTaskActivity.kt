/*
 * Shows one chapter's exercise tasks and starts the review practice from them. initData reads the
 * chapter id, registers for bus events and creates the media player, whose callbacks flip the
 * playing flag on point items. It then fetches the exercises, and each result rebuilds the task
 * list with a fresh adapter. A finished-exercise event removes the matching tasks, and a
 * chapter-id event for the same chapter fetches them again. The player is paused in onPause and
 * released in onDestroy, and a successful result from the review screen closes this screen as
 * well.
 */
package com.talvobex.speaking.biz.selvodex.simulation.task

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.speak.scene.ItemSelectListener
import com.talvobex.speaking.base.BaseViewBindActivity
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.ExerciseCombine
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApiService
import com.talvobex.speaking.biz.selvodex.congratulate.SelvoDexCongratulateActivity
import com.talvobex.speaking.biz.selvodex.simulation.review.SelvoDexSimulationReviewActivity
import com.talvobex.speaking.biz.selvodex.simulation.review.ChapterIdEvent
import com.talvobex.speaking.biz.selvodex.simulation.review.ExerciseTaskFinishedEvent
import com.talvobex.speaking.databinding.ActivitySelvoDexSimulationTaskBinding
import com.solvilix.base.http.ktx.bindLifecycleKt
import com.solvilix.tools.media.MediaPlayer
import event.bus.BusUtils
import com.solvilix.ui.cview.rv.ext.ItemAdapter as MsgAdapter
import rx.android.schedulers.AndroidSchedulers
import rx.Subscriber
import rx.schedulers.Schedulers
import tracking.EventTracker
import audio.AudioRequest

class SelvoDexSimulationTaskActivity :
    BaseViewBindActivity<ActivitySelvoDexSimulationTaskBinding>() {

    /**
     * Holds the last fetched exercise set and is assigned only on a successful load.
     */
    private var combine: ExerciseCombine? = null
    /**
     * Created in initData before any load starts, and released in onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null

    companion object {
        private const val KEY_CHAPTER_ID = "chapter_id"
        /**
         * The returned intent carries the chapter id that initData requires; without that id the
         * screen loads nothing.
         */
        fun createIntent(context: Context, chapterId: String): Intent {
            val i = Intent(context, SelvoDexSimulationTaskActivity::class.java)
            i.putExtra(KEY_CHAPTER_ID, chapterId)
            return i
        }

        @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
        private fun onExitClicked(activity: SelvoDexSimulationTaskActivity, chapterId: String, view: View?) {
            activity.startActivity(SelvoDexCongratulateActivity.createIntent(activity, chapterId))
            EventTracker.getInstance().event("Listen_AIOralCourse_TaskList")
                .param("icon_name", "下次再练")
                .track()
            activity.finish()
            com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
        private fun onStartClicked(activity: SelvoDexSimulationTaskActivity, chapterId: String, view: View?) {
            // Request code 111 is the code onActivityResult checks before closing this screen
            // after the review.
            activity.startActivityForResult(
                SelvoDexSimulationReviewActivity.createIntent(activity, chapterId),
                111
            )
            EventTracker.getInstance().event("Listen_AIOralCourse_TaskList")
                .param("icon_name", "开始练习")
                .track()
            com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun loadExercises(chapterId: String) {
        // The loading indicator is hidden in both onNext and onError; onCompleted leaves it alone.
        showLoading()
        // The request runs on the IO scheduler, results arrive on the main thread, and the
        // subscription is bound to this activity's lifecycle.
        SelvoDexApiService.getOrCreate(this)
            .getChapterExercises(chapterId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycleKt(this)
            .subscribe(object : Subscriber<ExerciseCombine>() {

                override fun onError(e: Throwable?) {
                    hideLoading()
                    // Falls back to a fixed text when the error or its message is null.
                    showToast(e?.message ?: "unknown error")
                }

                override fun onCompleted() {

                }

                override fun onNext(t: ExerciseCombine) {
                    hideLoading()
                    // Stored before rendering, so the field matches what the list shows.
                    combine = t
                    renderTasks(chapterId, t)
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun renderTasks(chapterId: String, combine: ExerciseCombine) {
        val adapter = MsgAdapter(this)
        val recyclerViewPool = RecyclerView.RecycledViewPool()
        // Non-null here because initData assigns the player before it calls loadExercises, and
        // onNext is the only caller of this method.
        val player = mediaPlayer!!
        // The tip embeds maxPracticeCount, the number of sentences within which the user is asked
        // to finish the tasks.
        binding.tip.text = "请在${combine.maxPracticeCount}句话内完成以下任务"
        // Labels count from one, so index 0 is shown as task 1; every task shares the same view
        // pool and the single player.
        combine.exercises.forEachIndexed { index, exercise ->
            adapter.addItem(
                SimulationTaskRenderer.Task(
                    "任务${index + 1}",
                    this,
                    exercise,
                    recyclerViewPool, player
                )
            )
        }
        binding.rv.layoutManager = LinearLayoutManager(this)
        // With no item animator, removals and the rebinds triggered by invalidate appear
        // immediately without animation.
        binding.rv.itemAnimator = null
        binding.rv.adapter = adapter
        binding.exit.setOnClickListener { onExitClicked(this, chapterId, it) }
        binding.start.setOnClickListener { onStartClicked(this, chapterId, it) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without a chapter id the method returns before registering on the bus, creating the
        // player or loading anything.
        val chapterId = intent.getStringExtra(KEY_CHAPTER_ID) ?: return
        BusUtils.register(this)
        val player = MediaPlayer(this)
        mediaPlayer = player
        // The player passes the request it is playing, and the request's tag, set by PointItem,
        // leads back to the row to update.
        player.addCallback(object : ItemSelectListener() {
            override fun unhighlight(item: AudioRequest?) {
                super.unhighlight(item)
                // Clearing playing before invalidate lets the next bind show the static icon
                // again.
                val pointItem = item?.tag as SimulationTaskPointRenderer.PointItem?
                pointItem?.playing = false
                pointItem?.invalidate()
            }

            override fun highlight(item: AudioRequest) {
                super.highlight(item)
                // Setting playing before invalidate lets the next bind start the wave animation.
                val pointItem = item.tag as SimulationTaskPointRenderer.PointItem?
                pointItem?.playing = true
                pointItem?.invalidate()
            }
        })
        loadExercises(chapterId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the review screen started with 111 closes this screen; any
        // other result leaves the task list open.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onDestroy() {
        BusUtils.unregister(this)
        mediaPlayer?.release()
        super.onDestroy()
    }

    /**
     * Walks the adapter from last to first, so a removal never shifts an index still to be
     * visited. For example, with 3 tasks whose first and third ids are in the event, index 2 is
     * removed first, then index 0, and the middle task stays.
     */
    fun onEventMainThread(event: ExerciseTaskFinishedEvent) {
        val adapter = binding.rv.adapter as MsgAdapter
        val itemCount = adapter.itemCount
        for (i in itemCount - 1 downTo 0) {
            val task = adapter.getItem(i) as SimulationTaskRenderer.Task
            val exercise = task.exercise
            if (event.ids.contains(exercise.id)) {
                // Marks the exercise object itself as finished before its task row is removed.
                exercise.isFinished = true
                adapter.removeItem(task)
            }
        }
    }

    override fun onPause() {
        // Pauses playback when the screen leaves the foreground.
        mediaPlayer?.pause()
        super.onPause()
    }

    fun onEventMainThread(event: ChapterIdEvent) {
        // TextUtils.equals treats two nulls as equal and otherwise compares the contents, so only
        // events for this screen's chapter trigger a reload.
        if (TextUtils.equals(event.chapterId, intent.getStringExtra(KEY_CHAPTER_ID))) {
            loadExercises(event.chapterId)
        }
    }

}
