/*
 * Background Android service that receives Aria download callbacks for every task, logs each
 * event, and keeps an isEncrypt flag stored as JSON in each entity's str field. Progress ticks
 * drive updateEncryptState, which runs FileCrypto.encrypt on the partly downloaded file once a
 * quarter of it has arrived. Completion and cancellation are sent to local receivers as
 * "DownloadAction" broadcasts, and the service stops itself once every task is complete. Callbacks
 * reach this instance only between the register call in onCreate and unRegister in onDestroy.
 */
package com.solvilix.biz.exam.plan.download

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager

import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadTask
import com.solvilix.base.http.Model
import com.solvilix.biz.base.download.model.DownloadExtendField
import com.solvilix.biz.base.ktx.FileCrypto
import com.solvilix.biz.misc.log.Logger

import java.io.File

class DownloadEncryptService : Service() {

    companion object {
        private const val TAG = "DownloadEncryptService_WelriZa"
    }

    override fun onCreate() {
        super.onCreate()
        Logger.log(TAG, "service create, register downloader in service")
        // Registering here is what routes the annotated callbacks below to this instance.
        Aria.download(this).register()
    }

    @Download.onTaskStart
    fun onTaskStart(task: DownloadTask) {
        val downloadExtendField =
            Model.fromJson(task.downloadEntity.str, DownloadExtendField::class.java)
        Logger.log(TAG, "task start in service: ${downloadExtendField.fileName}")
    }

    @Download.onTaskStop
    fun onTaskStop(task: DownloadTask) {
        val downloadExtendField =
            Model.fromJson(task.downloadEntity.str, DownloadExtendField::class.java)
        Logger.log(TAG, "task stop in service: ${downloadExtendField.fileName}")
    }

    @Download.onTaskCancel
    fun onTaskCancel(task: DownloadTask) {
        val downloadExtendField =
            Model.fromJson(task.downloadEntity.str, DownloadExtendField::class.java)
        Logger.log(TAG, "task cancel in service: ${downloadExtendField.fileName}")
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // Receivers tell cancellation from completion by key_download_completed being false here
        // and true in onTaskComplete.
        val downloadIntent = Intent("DownloadAction").apply {
            putExtra("key_download_completed", false)
            val extendField =
                Model.fromJson(task.downloadEntity.str, DownloadExtendField::class.java)
            putExtra("key_download_item_name", extendField.fileName)
        }
        localBroadcastManager.sendBroadcast(downloadIntent)
    }

    @Download.onTaskFail
    fun onTaskFail(task: DownloadTask) {
        val downloadExtendField =
            Model.fromJson(task.downloadEntity.str, DownloadExtendField::class.java)
        Logger.log(TAG, "task fail in service: ${downloadExtendField.fileName}")
        // A failed task is not left in a failed state but cancelled through Aria.
        Aria.download(this).load(task.downloadEntity).cancel()
    }

    @Download.onTaskRunning
    fun onTaskRunning(task: DownloadTask) {
        // Runs on every progress tick, so the encryption check below repeats until it succeeds.
        updateEncryptState(task.downloadEntity)
    }

    @Download.onTaskComplete
    fun onTaskComplete(task: DownloadTask) {
        val downloadExtendField =
            Model.fromJson(task.downloadEntity.str, DownloadExtendField::class.java)
        Logger.log(TAG, "task complete in service: ${downloadExtendField.fileName}")
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val downloadIntent = Intent("DownloadAction").apply {
            putExtra("key_download_completed", true)
            val extendField =
                Model.fromJson(task.downloadEntity.str, DownloadExtendField::class.java)
            putExtra("key_download_item_name", extendField.fileName)
        }
        localBroadcastManager.sendBroadcast(downloadIntent)
        stopIfAllComplete()
    }

    private fun stopIfAllComplete() {
        // Takes the same lock as the @Synchronized updateEncryptState.
        synchronized(this) {
            val downloadCompleteTaskList =
                Aria.download(this).totalTaskList.filter {
                    // Items that are not DownloadEntity still count toward the total but never as
                    // complete, so they keep the service running.
                    it is DownloadEntity && it.isComplete
                }
            // For example, 3 complete of 3 tasks stops the service, while 2 of 3 keeps it. An
            // empty list also stops it, since 0 >= 0.
            if (downloadCompleteTaskList.size >= Aria.download(this).totalTaskList.size) {
                stopSelf()
                Logger.log(TAG, "all task is finished , stopSelf service ")
            }
        }
    }

    @Synchronized
    private fun updateEncryptState(item: DownloadEntity?) {
        item ?: return
        val downloadExtendField = Model.fromJson(item.str, DownloadExtendField::class.java)
        // With fileSize 1000 the integer threshold is 250. Progress back under it, such as 100,
        // clears a true flag so that encryption is attempted again.
        if (item.currentProgress < item.fileSize / 4 && downloadExtendField.isEncrypt) {
            Logger.log(TAG, "reset encrypt flag  in service: ${downloadExtendField.fileName}")
            downloadExtendField.isEncrypt = false
            // The flag lasts only if the JSON is written back into str and the entity is saved.
            item.str = Model.toJson(downloadExtendField)
            item.update()
        }
        // Past the threshold an unflagged file is passed to FileCrypto.encrypt on each tick. Only
        // a true result sets the flag, which stops further attempts.
        if (item.currentProgress >= item.fileSize / 4 && !downloadExtendField.isEncrypt) {
            if (isFileEncrypted(item.downloadPath)) {
                Logger.log(TAG, "task encrypt success in service: ${downloadExtendField.fileName}")
                downloadExtendField.isEncrypt = true
                item.str = Model.toJson(downloadExtendField)
                item.update()
            }
        }
    }

    private fun isFileEncrypted(downloadPath: String?): Boolean {
        // A null path yields false, so the flag stays unset and the next tick tries again.
        downloadPath?.let {
            return FileCrypto.encrypt(File(it))
        } ?: return false
    }

    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
        Logger.log(TAG, "unregister downloader in service")
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means clients cannot bind to this service.
        return null
    }
}
