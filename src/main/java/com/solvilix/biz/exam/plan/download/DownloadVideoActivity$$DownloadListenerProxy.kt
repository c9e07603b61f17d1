/*
 * Routes each Aria scheduler callback for a download task to the matching handler method on a
 * DownloadVideoActivity. setListener must run first to bind the activity, because every callback
 * uses it. Each callback looks up its own event name in keyMapping. If a key set exists, only
 * tasks whose key is in that set are forwarded; if none exists, every task is forwarded.
 */
package com.solvilix.biz.exam.plan.download

import com.arialyy.aria.core.download.DownloadTask
import com.arialyy.aria.core.inf.AbsNormalEntity
import com.arialyy.aria.core.scheduler.AbsSchedulerListener

// Forwards Aria download events to DownloadVideoActivity
class `DownloadVideoActivity$$DownloadListenerProxy` : AbsSchedulerListener<DownloadTask, AbsNormalEntity>() {
	/**
	 * Bound by setListener. Any callback that arrives before that throws, because this lateinit
	 * property is still uninitialized.
	 */
	private lateinit var obj : DownloadVideoActivity
	/**
	 * Maps an event name to the task keys allowed for it. It starts empty and nothing in this
	 * class adds entries, so every lookup returns null and each callback forwards all tasks.
	 */
	private var keyMapping: kotlin.collections.Map<kotlin.String, kotlin.collections.Set<kotlin.String>> = hashMapOf()
    /**
     * 预处理
     * @param task 任务实体
    */
    override fun onPre(task: DownloadTask) {
    
       // Example: with an entry "onPre" -> {"a"}, a task with key "b" is dropped and one with key
       // "a" reaches handlePre; with no entry, both tasks pass.
       var tempKey = keyMapping!!["onPre"]
       if (tempKey != null) {
           if (tempKey.contains(task.getKey())) {
               obj.handlePre(task)
           }
       } else {
           obj.handlePre(task)
       }
       
    }

    /**
     * 任务开始
     * @param task 任务实体
     */
    override fun onTaskStart(task: DownloadTask) {
    
       var tempKey = keyMapping!!["onTaskStart"]
       if (tempKey != null) {
           if (tempKey.contains(task.getKey())) {
               obj.handleTaskStart(task)
           }
       } else {
           obj.handleTaskStart(task)
       }
       
    }

    /**
     * 任务恢复
     * @param task 任务实体
    */
    override fun onTaskResume(task: DownloadTask) {
    
       var tempKey = keyMapping!!["onTaskResume"]
       if (tempKey != null) {
           if (tempKey.contains(task.getKey())) {
               obj.handleTaskResume(task)
           }
       } else {
           obj.handleTaskResume(task)
       }
       
    }

    /**
     * 任务执行中
     * @param task 任务实体
     */
    override fun onTaskRunning(task: DownloadTask) {
    
       var tempKey = keyMapping!!["onTaskRunning"]
       if (tempKey != null) {
           if (tempKey.contains(task.getKey())) {
               obj.handleTaskRunning(task)
           }
       } else {
           obj.handleTaskRunning(task)
       }
       
    }

    /**
     * 任务停止
     * @param task 任务实体
     */
    override fun onTaskStop(task: DownloadTask) {
    
       var tempKey = keyMapping!!["onTaskStop"]
       if (tempKey != null) {
           if (tempKey.contains(task.getKey())) {
               obj.handleTaskStop(task)
           }
       } else {
           obj.handleTaskStop(task)
       }
       
    }

    /**
     * 任务失败
     * @param task 任务实体
     */
    override fun onTaskFail(task: DownloadTask) {
    
       var tempKey = keyMapping!!["onTaskFail"]
       if (tempKey != null) {
           if (tempKey.contains(task.getKey())) {
               obj.handleTaskFail(task)
           }
       } else {
           obj.handleTaskFail(task)
       }
       
    }

    /**
     * 任务完成
     * @param task 任务实体
    */
    override fun onTaskComplete(task: DownloadTask) {
    
       var tempKey = keyMapping!!["onTaskComplete"]
       if (tempKey != null) {
           if (tempKey.contains(task.getKey())) {
               obj.handleTaskComplete(task)
           }
       } else {
           obj.handleTaskComplete(task)
       }
       
    }

    /**
     * Uses the same filter-then-forward steps as the other callbacks, keyed by "onTaskCancel".
     */
    override fun onTaskCancel(task: DownloadTask) {
    
       var tempKey = keyMapping!!["onTaskCancel"]
       if (tempKey != null) {
           if (tempKey.contains(task.getKey())) {
               obj.handleTaskCancel(task)
           }
       } else {
           obj.handleTaskCancel(task)
       }
       
    }

    override fun setListener(listener: Any?) {
        // The cast throws if the listener is null or not a DownloadVideoActivity, so only that
        // activity can be bound to this proxy.
        obj = listener as DownloadVideoActivity
    }
}
