/*
 * Shows and edits a user's message notification settings: a list of per-column switches plus an
 * optional WeChat reminder section with an on/off switch and a daily time row. onCreate reads the
 * intent flag, builds views and the view model, starts collecting the view model's state and only
 * then asks it to load. Every state emission redraws the loading view, shows and clears any error,
 * rebuilds the column list when it changed and syncs the reminder switch and time. User actions go
 * back to the view model, which emits a new state that flows through the same path.
 */
package com.solvilix.biz.message.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import app.telravex.R
import app.notification.NotificationUserMessageSetting

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.base.http.SBClient
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.utils.WebLinkHandler
import com.solvilix.biz.message.common.api.MessageApi
import com.solvilix.biz.message.common.api.MessageRepository

import kotlinx.coroutines.launch

class MessageSettingsActivity : BizActivity() {
    private lateinit var viewModel: MessageSettingsViewModel

    /**
     * Read from the intent in onCreate before initViews and initViewModel, which both depend on
     * it, so it must be set first.
     */
    private var showWechatReminder: Boolean = true

    private lateinit var llSettingsList: LinearLayout
    private lateinit var layoutWechatSection: View
    private lateinit var switchWechat: SwitchCompat
    private lateinit var layoutTimeRow: View
    private lateinit var tvReminderTime: TextView
    private lateinit var viewLoading: View
    /**
     * Last list drawn by updateSettings, used to skip rebuilding the rows when an emission carries
     * an equal list.
     */
    private var settings: List<NotificationUserMessageSetting>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_message_activity_message_settings)
        // Missing intent or extra both fall back to showing the reminder section.
        showWechatReminder = intent?.getBooleanExtra(EXTRA_SHOW_WECHAT_REMINDER, true) ?: true
        setupActionBar()
        initViews()
        initViewModel()
        observeUiState()
        // Called after observeUiState so the collector is already running when loading starts.
        viewModel.loadSettings()
    }

    private fun initViews() {
        llSettingsList = findViewById(R.id.ll_message_settings_list)!!
        layoutWechatSection = findViewById(R.id.layout_wechat_section)!!
        switchWechat = findViewById(R.id.switch_wechat_reminder)!!
        layoutTimeRow = findViewById(R.id.layout_time_row)!!
        tvReminderTime = findViewById(R.id.tv_reminder_time)!!
        viewLoading = findViewById(R.id.view_loading)!!
        // When hidden, observeUiState also skips all reminder updates, so the section stays
        // untouched.
        layoutWechatSection.visibility = if (showWechatReminder) View.VISIBLE else View.GONE

        switchWechat.setOnCheckedChangeListener { btn, checked ->
            setWechatReminder(checked)
            SensorsDataAutoTrackHelper.trackViewOnClick(btn)
        }

        layoutTimeRow.setOnClickListener {
            showTimePicker()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun setupActionBar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "消息设置"
        }
    }

    private fun initViewModel() {
        val api = SBClient.getInstanceV3(this)
            .client
            .create(MessageApi::class.java)
        val repository = MessageRepository(api)
        viewModel = ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The factory ignores modelClass and always builds this view model, passing
                    // the repository and the reminder flag.
                    return MessageSettingsViewModel(repository, showWechatReminder) as T
                }
            }
        ).get(MessageSettingsViewModel::class.java)
    }

    private fun observeUiState() {
        lifecycleScope.launch {
            viewModel.state.collect { state ->
                viewLoading.visibility = if (state.isLoading) View.VISIBLE else View.GONE

                // The toast is shown once and clearError is called, so a later emission carrying
                // the same state does not repeat it.
                if (state.error != null) {
                    showToast(state.error)
                    viewModel.clearError()
                }

                updateSettings(state.settings)

                // The same detach, set and reattach pattern as in setWechatReminder keeps a
                // programmatic isChecked from calling setWechatReminder again.
                if (showWechatReminder) {
                    val reminder = state.wechatReminder

                    // Detach the listener so setting the state does not count as a user toggle
                    switchWechat.setOnCheckedChangeListener(null)
                    switchWechat.isChecked = reminder?.isEnable == true
                    switchWechat.setOnCheckedChangeListener { btn, checked ->
                        setWechatReminder(checked)
                        SensorsDataAutoTrackHelper.trackViewOnClick(btn)
                    }

                    val isEnabled = reminder?.isEnable == true
                    // The time row is shown only while the reminder is enabled, and its text is
                    // refreshed only then.
                    layoutTimeRow.visibility = if (isEnabled) View.VISIBLE else View.GONE
                    if (reminder?.isEnable == true) {
                        tvReminderTime.text = formatTime(reminder.timePoint)
                    }
                }
            }
        }
    }

    private fun updateSettings(newSettings: List<NotificationUserMessageSetting>) {
        // Uses list equality, so an emission that changes only loading or the reminder does not
        // rebuild the rows or reset the switches.
        if (newSettings == settings) {
            return
        }
        settings = newSettings
        llSettingsList.removeAllViews()

        val inflater = LayoutInflater.from(this)
        newSettings.forEach { setting ->
            val itemView = inflater.inflate(R.layout.biz_message_item_setting, llSettingsList, false)
            val titleText = itemView.findViewById<TextView>(R.id.tv_setting_title)!!
            val switchView = itemView.findViewById<SwitchCompat>(R.id.switch_setting)!!

            titleText.text = setting.columnTitle
            switchView.setOnCheckedChangeListener(null)
            // A switch is on when the column is not blocked.
            switchView.isChecked = !setting.isBlocked
            switchView.setOnCheckedChangeListener { button, _ ->
                viewModel.toggleColumnBlock(setting)
                SensorsDataAutoTrackHelper.trackViewOnClick(button)
            }

            llSettingsList.addView(itemView)
        }
    }

    private fun setWechatReminder(enabled: Boolean) {
        val state = viewModel.state.value
        when (enabled) {
            true -> {
                // Enabling with no reminder record cannot proceed, so the switch is forced back
                // off before the help page opens.
                if (state.wechatReminder == null) {
                    // No reminder bound yet: revert the switch and open the help page
                    switchWechat.setOnCheckedChangeListener(null)
                    switchWechat.isChecked = false
                    switchWechat.setOnCheckedChangeListener { btn, checked ->
                        setWechatReminder(checked)
                        SensorsDataAutoTrackHelper.trackViewOnClick(btn)
                    }
                    WebLinkHandler.openLink(this, "https://help.example/opp/checkin/wechat/reminder-help")
                } else {
                    val time = state.wechatReminder.timePoint
                    // A timePoint of zero or below falls back to 480, so a stored 0 enables the
                    // reminder at 08:00.
                    val safeTime = if (time > 0) time else DEFAULT_REMINDER_TIME
                    viewModel.enableWechatReminder(safeTime)
                }
            }
            // Turning off does not check for a reminder record.
            false -> viewModel.toggleWechatReminder(false)
        }
    }

    private fun showTimePicker() {
        // timePoint counts minutes of the day; for example 510 gives hour 8 and, since 510 % 60 is
        // 30, minuteIndex 1.
        val timePoint = viewModel.state.value.wechatReminder?.timePoint ?: DEFAULT_REMINDER_TIME
        val hour = timePoint / 60
        // Any nonzero minute maps to index 1, matching formatTime, which shows every nonzero
        // minute as half past.
        val minuteIndex = if (timePoint % 60 == 0) 0 else 1

        val sheet = TimePickerDialogFragment.newInstance(
            hour = hour,
            minute = minuteIndex
        ) { selectedHour, selectedMinuteIndex ->
            viewModel.updateReminderTime(selectedHour * 60 + selectedMinuteIndex)
        }
        sheet.show(supportFragmentManager, "TimePickerBottomSheet")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow acts like back and is tracked before returning true, so the default
            // handler is skipped.
            android.R.id.home -> {
                onBackPressed()
                SensorsDataAutoTrackHelper.trackMenuItem(this, item)
                return true
            }
        }
        val result = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return result
    }

    companion object {
        private const val EXTRA_SHOW_WECHAT_REMINDER = "showWechatReminder"

        // Default reminder time in minutes of the day (08:00)
        private const val DEFAULT_REMINDER_TIME = 8 * 60

        /**
         * The flag defaults to true, matching the fallback in onCreate.
         */
        fun createIntent(context: Context, showWechatReminder: Boolean = true): Intent {
            return Intent(context, MessageSettingsActivity::class.java).apply {
                putExtra(EXTRA_SHOW_WECHAT_REMINDER, showWechatReminder)
            }
        }

        /**
         * Splits minutes of the day into hour and minute; 480 gives "8:00" and 510 gives "8:30"
         * after the fixed prefix. The hour is not zero-padded, and any nonzero minute prints as
         * 30.
         */
        fun formatTime(minutes: Int): String {
            val hour = minutes / 60
            val minute = minutes % 60
            return "每天${hour}:${if (minute == 0) "00" else "30"}"
        }
    }
}
