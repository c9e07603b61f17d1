/*
 * Queues per-activity startup checks and runs them once the home screen reports its creation. init
 * adds a network-usage check and a storage-stats task to a list, registers the blank-page web
 * listener, and subscribes to HomeCreateEvent. Each event runs every queued task in order, inside
 * that activity's lifecycle scope.
 */
package com.solvilix.core.apm

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.core.apm.network.NetworkUsageReporter
import com.solvilix.core.apm.webview.blankchecker.BlankCheckListener
import eventbus.EventBus
import eventbus.HomeCreateEvent
import init.api.Initializer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import storage.StorageStatsChecker

/**
 * Apm模块启动初始化类
 *
 * @param flavor 渠道
 * @param debuggable 是否debug
 */
class ApmModuleInitializer(
    private val flavor: String,
    private val debuggable: Boolean
) : Initializer {

    /**
     * Filled only in init, so each HomeCreateEvent runs the same tasks again.
     */
    private val activityTasks = mutableListOf<(Activity) -> Unit>()
    
    private fun executeTasks(activity: Activity) {
        (activity as? LifecycleOwner)?.lifecycleScope?.launch {
            activityTasks.forEach {
                it(activity)
                // Staggers the tasks, so the second one starts about 100 ms after the first.
                delay(100)
            }
        }
    }

    override fun init(context: Context) {
        super.init(context)
        activityTasks.add { NetworkUsageReporter.check(it) }
        activityTasks.add {
            // The last argument is true for the "qa" flavor or a debuggable build.
            StorageStatsChecker.startCollect(it, TextUtils.equals(flavor, "qa") || debuggable)
            StorageStatsChecker.resetMaxecFlag(it)
        }
        // Web pages that ask for it (bay_wvbc) get the blank-page check.
        DefaultWebViewListener.addGlobalWebViewListener(BlankCheckListener::class.java)
        // Bound to the process-wide lifecycle owner, not to any single activity.
        EventBus.observe(ProcessLifecycleOwner.get(), HomeCreateEvent::class.java) {
            executeTasks(it.activity)
        }
    }
}
