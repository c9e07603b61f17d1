/*
 * Lets the user choose when ExtensiveReviewService should stop on a timer, either from preset rows
 * or with a custom time picker. A tap stores the chosen row index in the shared TimestampCounter
 * and sends the duration in seconds to the service. The activity also binds to the service so that
 * countDownListener receives countdown ticks and refreshes the tip text and the highlighted row.
 * init renders the stored state right away, before any tick arrives, so reopening the screen shows
 * the active choice. The binding made in onCreate is undone in onDestroy.
 */
package com.solvilix.speak.learning.extensive.review.activity

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.speak.lesson.TimingOffAdapter

import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.learning.extensive.core.ExtensiveCore
import com.solvilix.speak.learning.extensive.core.ExtensiveCoreWrapper
import com.solvilix.speak.learning.extensive.core.ExtensiveListenerStub
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.dialog.TimePickerDialog

import com.solvilix.base.android.BaseRecyclerAdapter

import state.counter.TimestampCounter

import logging.Logger

class ExtensiveTimingOffActivity : ListenActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, ExtensiveTimingOffActivity::class.java)
        }
    }

    /**
     * Set when the service connects and cleared when it disconnects. Updates reach this screen
     * through the countDownListener registered on it.
     */
    private var coreWrapper: ExtensiveCoreWrapper? = null

    private lateinit var mTvTip: TextView
    private lateinit var mAdapter: TimingOffAdapter

    private val countDownListener = object : ExtensiveListenerStub("ExtensiveTimingOffActivity") {
        override fun renderCountDownTick(count: Int, leftTime: Long) {
            // TimestampCounter.getCount() holds the selected option's index, so each tick re-syncs the
            // highlighted row with the shared state.
            mTvTip.text = getString(R.string.time_off_count_down_tip, formatDuration(leftTime))
            mAdapter.setSelectedIndex(TimestampCounter.getCount())
        }

        override fun renderCountDownFinish() {
            mTvTip.text = getString(R.string.time_off_tip)
            mAdapter.setSelectedIndex(TimestampCounter.getCount())
        }

        override fun renderShutDownCountDown() {
            mTvTip.text = getString(R.string.time_off_tip)
            mAdapter.setSelectedIndex(TimestampCounter.getCount())
        }

        // The remaining playback callbacks are not needed on this screen and do nothing.
        override fun renderBuffering(buffering: Boolean) {}

        override fun renderCompleted(lesson: Lesson?) {}

        override fun renderError(code: Int, message: String?) {}

        override fun renderLearningStatusChanged(position: Long, duration: Long) {}

        override fun renderLessonCompleted(lesson: Lesson?) {}

        override fun renderPause() {}

        override fun renderPlay(lesson: Lesson?) {}

        override fun renderSeek(position: Long, duration: Long) {}
    }

    override fun findToolbarById(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            logDebug("service connected")
            handleCoreConnected(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            logDebug("service disconnected")
            onCoreDisconnected()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timing_off)

        // BIND_AUTO_CREATE creates the service if it is not already running. The connection result
        // arrives through serviceConnection.
        val intent = ExtensiveReviewService.createIntent(activity)
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)

        mTvTip = findViewById<TextView>(R.id.tip)!!
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!

        val dialog = TimePickerDialog()
        mAdapter = TimingOffAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter

        dialog.setOnTimePickedListener(object : TimePickerDialog.OnTimePickedListener {
            override fun onTimePicked(hour: Int, minute: Int) {
                // Picking 0:00 is ignored: the selection stays as it was and nothing is sent to
                // the service.
                if (hour > 0 || minute > 0) {
                    // A custom time is recorded as the last row; that row's own minute value is
                    // never used.
                    val lastIndex = mAdapter.itemCount - 1
                    TimestampCounter.setCount(lastIndex)
                    mAdapter.setSelectedIndex(lastIndex)
                    scheduleShutdown(hour, minute)
                }
            }
        })

        mAdapter.setListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(index: Int) {
                // Row 0 cancels the timer. The last row only opens the picker, and the selection
                // changes once a time is picked. Any other row schedules its own minute count; for
                // example, the 30 row sends 1800 seconds.
                val items = mAdapter.items
                if (index in items.indices) {
                    if (index == items.lastIndex) {
                        dialog.show(supportFragmentManager, null)
                    } else if (index == 0) {
                        TimestampCounter.setCount(index)
                        mAdapter.setSelectedIndex(index)
                        stopReviewService()
                    } else {
                        TimestampCounter.setCount(index)
                        mAdapter.setSelectedIndex(index)
                        val item = items[index]
                        scheduleShutdown(0, item.minutes)
                    }
                }
            }
        })

        init()
    }

    private fun stopReviewService() {
        ExtensiveReviewService.requestCancelTimingOff(this)
    }

    @SuppressLint("DefaultLocale")
    private fun handleCoreConnected(binder: IBinder) {
        // The binder becomes an ExtensiveCore proxy, and remote failures inside the wrapper are
        // only logged.
        val core = ExtensiveCore.Stub.asInterface(binder)
        val wrapper = object : ExtensiveCoreWrapper(core) {
            override fun onRemoteError(exception: RemoteException) {
                Logger.error("ExtensiveTimingOffActivity", "remote error, ", exception)
            }
        }
        coreWrapper = wrapper
        wrapper.addListener(countDownListener)
    }

    private fun onCoreDisconnected() {
        coreWrapper = null
    }

    private fun scheduleShutdown(hour: Int, minute: Int) {
        // This is the row index the caller has just stored, passed to the service along with the
        // duration.
        val currentTime = TimestampCounter.getCount()
        // Duration in seconds: hour 1 and minute 30 give (60 + 30) * 60 = 5400.
        val timestamp = (hour * 60L + minute) * 60
        ExtensiveReviewService.requestTimingOff(this, currentTime, timestamp)
    }

    override fun onDestroy() {
        countDownListener.release()
        // Matches the bindService call made in onCreate.
        unbindService(serviceConnection)
        super.onDestroy()
    }

    /**
     * Treats the duration as milliseconds: 3,725,000 becomes 3725 s, which is 1 h, 2 min, 5 s.
     * Hours are not wrapped at 24.
     */
    private fun formatDuration(duration: Long): String {
        val duration1 = duration / 1000
        val hours = duration1 / 3600
        val minutes = (duration1 % 3600) / 60
        val second = duration1 % 60
        return getString(R.string.hms_format_style_1, hours, minutes, second)
    }

    /**
     * Row order matters. The click handler treats index 0 as off and the last index as custom, and
     * TimestampCounter stores indexes into this list, so reordering rows changes what a stored
     * count means.
     */
    private fun init() {
        val list = mutableListOf<TimingOffAdapter.Item>()
        list += TimingOffAdapter.Item("不开启", 0)
        list += TimingOffAdapter.Item("10分钟后", 10)
        list += TimingOffAdapter.Item("20分钟后", 20)
        list += TimingOffAdapter.Item("30分钟后", 30)
        list += TimingOffAdapter.Item("60分钟后", 60)
        list += TimingOffAdapter.Item("90分钟后", 90)
        list += TimingOffAdapter.Item("自定义", 0)
        mAdapter.setItems(list)

        mAdapter.setSelectedIndex(TimestampCounter.getCount())

        // A nonzero stored index means a timer was chosen earlier. The stored timestamp is then
        // formatted the same way as a tick's leftTime, without waiting for the first tick.
        if (TimestampCounter.getCount() != 0) {
            mTvTip.text = getString(R.string.time_off_count_down_tip, formatDuration(TimestampCounter.getTimestamp()))
        }
    }
}
