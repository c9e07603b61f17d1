/*
 * Caches API data as JSON files in the current user's storage directory, reads them back through
 * an RxJava Observable, uploads today's stored offline study time, and deletes cache subfolders
 * that no downloaded course or lesson uses. saveAsync puts a key and data pair on a queue, and
 * flushPendingWrites drains that queue under a non-blocking lock. Each write goes to a temporary
 * file and is then renamed to the name readFromCache looks for. Cache keys have the form
 * "folder/name": the folder becomes a subdirectory and the name becomes the file stem.
 */
package com.solvilix.speak.learning.extensive.download.utils

import android.accounts.NetworkErrorException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilix.base.android.AppContext
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.biz.common.UserUtils
import com.solvilix.biz.common.utils.StorageUtils
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.learning.extensive.download.LessonDownloadManager
import logging.Logger
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantLock

object OfflineSystem {
    /**
     * Holds key and data pairs waiting to be written, filled by any caller of saveAsync and
     * drained by whichever thread holds writeLock.
     */
    private val pendingWrites: ConcurrentLinkedQueue<Pair<String, Any>> = ConcurrentLinkedQueue()
    /**
     * Lets only one thread write at a time; other threads skip the write instead of waiting.
     */
    private val writeLock = ReentrantLock()
    var enabled = false


    private fun <T> saveToCache(cacheKey: String, data: T) {
        val gson = Gson()
        // A key with no "/" makes this destructuring throw, and any segments after the second are
        // ignored; for example "abc/list" writes abc/list_1.json.
        val (userId, timeStamp) = cacheKey.split("/")
        // This base directory must match the one built in readFromCache,
        // uploadOfflineLearningDuration and clearExpiredCache, or the files are never found.
        val destDir = File(StorageUtils.getUserDir(UserUtils.getUserId(AppContext.getContext()), 8, "ApiServiceData"))
        val userDir = File(destDir, userId)
        if (!userDir.exists()) {
            userDir.mkdirs()
        }

        // 写入到一个临时文件
        val tempFile = File(userDir, "${timeStamp}.writing".toString())
        val jsonToWrite = gson.toJson(data)
        writeToFile(tempFile, jsonToWrite)

        // 将这个文件rename为最终的文件
        val finalFile = File(userDir, "${timeStamp}_1.json".toString())
        // Readers only open the _1.json name, so they never parse a half-written .writing file.
        tempFile.renameTo(finalFile)
    }

    /**
     * FileWriter replaces any existing content; an IOException is logged and swallowed, so callers
     * cannot tell whether the write succeeded.
     */
    private  fun writeToFile(file: File, data: String) {
        try {
            FileWriter(file).use { writer ->
                writer.write(data)
                Logger.debug("CacheUtils", "Data saved to cache: ${file.absolutePath}")
            }
        } catch (e: IOException) {
            Logger.error("CacheUtils", "Failed to save data to cache", e)
        }
    }

    private  fun flushPendingWrites() {
        // tryLock returns at once; a thread that misses the lock leaves its entry queued for the
        // lock holder to pick up in the check after unlocking.
        if (writeLock.tryLock()) {
            try {
                // Each locked pass writes only one entry; the remaining entries are handled by the
                // recursive call below, one level per entry.
                val pendingData = pendingWrites.poll()
                if (pendingData != null) {
                    saveToCache(pendingData.first, pendingData.second)
                }
            } finally {
                writeLock.unlock()
                // 在退出锁保护的区域后，检查队列是否还有数据需要处理
                if (pendingWrites.isNotEmpty()) {
                    flushPendingWrites()
                }
            }
        }
    }

    /**
     * The write runs on the calling thread whenever the lock is free.
     */
    fun <T : Any> saveAsync(cacheKey: String, data: T) {
        pendingWrites.add(Pair(cacheKey, data))
        flushPendingWrites()
    }

    /**
     * retry(4L) resubscribes after up to four errors, so the request is tried at most five times;
     * the callback runs on an io thread.
     */
    private fun uploadUserUsedTime(usedTime: Long,callback: (Boolean) -> Unit = {}) {
            val request = ExtensiveApi.UsedTimeReq(usedTime, 1)
            ExtensiveService.getInstance(AppContext.getContext())
                .uploadUsedTime(request)
                .retry(4L)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(SBRespController.create(
                    AppContext.getContext(),
                    object : SBRespHandler<Any>() {
                        override fun onFailure(e: Throwable?) {
                            super.onFailure(e)
                            Logger.warn("CacheUtils", "uploadUserUsedTime failed")
                            callback(false)
                        }
                        override fun onSuccess(data: Any) {
                            Logger.info("CacheUtils", "uploadUserUsedTime success")
                            callback(true)
                        }
                    }
                ))
    }

    /**
     * Emits exactly one value and then completes, or signals an error. A missing directory, a
     * missing file or a null parse all arrive as NetworkErrorException, so a cache miss looks like
     * a network failure.
     */
    private fun <T> readFromCache(cacheKey: String,objectType: Type,subscriber: Subscriber<in T>) {
        subscriber.onStart()
        try {
            val (userId, timeStamp) = cacheKey.split("/")
            val destDir = File(StorageUtils.getUserDir(UserUtils.getUserId(AppContext.getContext()), 8, "ApiServiceData"))
            val userDir = File(destDir,userId)

            if (!userDir.exists()) {
                Logger.warn("CacheUtils","Cache directory does not exist")
                throw NetworkErrorException()
            }
            val file = File(userDir,"${timeStamp}_1.json".toString())
            if (!file.exists()) {
                Logger.warn("CacheUtils","Cache file does not exist")
                throw NetworkErrorException()
            }
            val gson = Gson()
            FileReader(file).use { reader ->

                val cachedData = gson.fromJson<T>(reader, objectType)
                if (cachedData != null) { // 检查数据是否为空
                    subscriber.onNext(cachedData)
                    subscriber.onCompleted()
                } else {
                    throw NetworkErrorException()
                }
            }
        } catch (e: Throwable) {
            subscriber.onError(e)
        }
    }
    /**
     * No scheduler is applied here, so the file is read on the thread that subscribes.
     */
    fun <T> observeCache(cacheKey: String,objectType: Type): Observable<T> {
        return rx.Observable.create<T> { subscriber -> readFromCache(cacheKey,objectType,subscriber) }
    }


    //用户已用学习时长上传服务器并清理已用户离线时长
    fun uploadOfflineLearningDuration() {
        val destDir = File(StorageUtils.getUserDir(UserUtils.getUserId(AppContext.getContext()), 8, "ApiServiceData"))
        // This file sits directly in the base directory, not in a key folder, and holds a JSON
        // object that maps day strings to durations.
        val cacheFile = File(destDir,"offlineLearningDuration_1.json".toString())
        if (!cacheFile.exists()) {
            Logger.warn("CacheUtils","Cache file does not exist")
            return
        }
        val gson = Gson()
        var offlineDurations: MutableMap<String, Long>
        try {
            FileReader(cacheFile).use { reader ->

                val typeToken = object : TypeToken<Map<String, Long>>() {}.type
                // 如果为空，则初始化为一个新的空map
                offlineDurations = gson.fromJson(reader, typeToken) ?: mutableMapOf()
            }
        } catch (e: IOException) {
                Logger.error("CacheUtils", "Failed to read data from cache", e)
            return
        }
        // 获取今天的日期（以"yyyy-MM-dd"格式）
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // 获取今天的用时
        val todayTime = offlineDurations[currentDate]
        if (todayTime != null) {
            uploadUserUsedTime(todayTime) { isSuccess ->
                if (isSuccess) {
                    // Runs only after a successful upload and rewrites the whole map without
                    // today's key; a failed upload leaves the file as it was, so a later call
                    // tries again.
                    offlineDurations.remove(currentDate)
                    val offlineTimesToWrite = gson.toJson(offlineDurations)
                    writeToFile(cacheFile, offlineTimesToWrite)
                }
            }
        }
    }


    //清理无用离线文件
    fun clearExpiredCache() {
       val userId = UserUtils.getUserId(AppContext.getContext())
       val destDir = File(StorageUtils.getUserDir(userId, 8, "ApiServiceData"))
       val dm = LessonDownloadManager()
       // listFiles gives null when the directory is missing, and then nothing happens. Plain files
       // such as offlineLearningDuration_1.json are never removed.
       destDir.listFiles()?.forEach { file: File ->
          if (file.isDirectory ){
              // A folder is deleted only when its name is not "commonKey" and no downloaded course
              // or lesson matches its name.
              if (file.name != "commonKey" &&
                  dm.countByCourse(file.name) == 0 &&
                  dm.countByLessonId(file.name) == 0){
                  file.deleteRecursively()
              }
          }
       }
    }
}
