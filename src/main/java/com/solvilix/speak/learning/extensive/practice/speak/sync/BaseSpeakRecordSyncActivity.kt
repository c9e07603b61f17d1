/*
 * Keeps speaking-practice records in a per-user local Realm and uploads the ones not yet sent.
 * syncData reads unuploaded rows and keeps those whose audio file still exists in pendingRecords.
 * For each one it fetches an upload token, uploads the audio, then posts the progress with the
 * returned audio key. On success the row is marked uploaded. Success or failure removes the row
 * from pendingRecords, and once that map is empty the syncing flag clears so startSyncIfIdle can
 * start another run. Rows marked uploaded are deleted on the next onCreate.
 */
package com.solvilix.speak.learning.extensive.practice.speak.sync

import android.os.Bundle
import com.google.gson.Gson
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.common.UserUtils
import com.solvilix.biz.common.model.AliYunOSS
import com.solvilix.speak.common.model.MediaToken
import com.solvilix.biz.common.utils.AliYunClientUtil
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.model.ExtensiveSpeakTrainProgress
import java.io.File
import logging.Logger
import media.MediaTokenApi
import rx.Observable
import rx.schedulers.Schedulers
import schedulers.UiSchedulers

abstract class BaseSpeakRecordSyncActivity: ListenActivity() {
    /**
     * Records whose upload is in flight, keyed by recordId. syncData fills it and each finished
     * upload removes one entry, so an empty map marks the end of a sync run.
     */
    private val pendingRecords = mutableMapOf<String, SpeakRecord>()
    /**
     * Blocks a second, overlapping run. It is set only by startSyncIfIdle and cleared once
     * pendingRecords is empty.
     */
    private var syncing = false

    /**
     * 保存练习记录
     */
    fun saveRecord(record: SpeakRecord) {
        // Each call opens the user's Realm and closes it through use, so no instance is held
        // between calls.
        val userID = UserUtils.getUserId(applicationContext)
        SpeakRecordRealm.openRealm(userID).use {
            SpeakRecordRealm.saveRecord(it, record)
        }
    }

    /**
     * 清除已经上传过的记录
     */
    fun clearUploadedRecords() {
        val userID = UserUtils.getUserId(applicationContext)
        SpeakRecordRealm.openRealm(userID).use {
            SpeakRecordRealm.deleteUploadedRecords(it)
        }
    }

    /**
     * 同步上传数据
     */
    fun syncData() {
        val userID = UserUtils.getUserId(this)
        // The query, the filter and the subscribe call all run synchronously inside this use
        // block, so the live RealmResults are read before the Realm closes.
        SpeakRecordRealm.openRealm(userID).use { realm ->
            Observable.just(SpeakRecordRealm.queryUnuploaded(realm))
                .flatMap {
                    Observable.from(it)
                }
                .filter {
                    // Records with no path or a missing file are dropped here and never enter
                    // pendingRecords. If none qualify, syncing is reset once the list is walked.
                    if (it.filePath?.isNotEmpty() == true && File(it.filePath).exists()) {
                        pendingRecords[it.recordId] = it
                        true
                    } else {
                        false
                    }
                }
                .subscribe(object : SBRespHandler<SpeakRecord>(){
                    override fun onSuccess(t: SpeakRecord) {
                        // The record's fields are read here and passed as plain values, so the
                        // upload that later runs on the io scheduler never touches the Realm
                        // objects after their Realm has closed.
                        uploadAudioAndProgress(
                            filePath = t.filePath,
                            progress = t.sequence,
                            lessonId = t.lessonId,
                            recordId = t.recordId,
                            mode = t.mode,
                            score = t.score,
                            scoreDetail = t.scoreDetail
                        )
                    }
                })
            if (pendingRecords.isEmpty()) {
                syncing = false
            }

        }
    }

    fun logSyncError(msg: String) {
        Logger.log("speak_sync", msg)
    }

    /**
     * Use this rather than calling syncData directly: syncData never sets syncing, it only clears
     * it.
     */
    fun startSyncIfIdle() {
        if (!syncing) {
            syncing = true
            syncData()
        }
    }

    /**
     * 移除待上传队列中的一条记录
     *
     * @return 待上传队列是否为空
     */
    @Synchronized
    private fun removePendingRecord(key: String): Boolean {
        // The removal and the emptiness check happen under one lock, so the result reflects the
        // map right after this removal. Removing a key that is absent leaves the map unchanged.
        pendingRecords.remove(key)
        return pendingRecords.isEmpty()
    }

    private fun fetchAudioKey(path: String, recordId: String): Observable<String> {
        // Requests a token for soup_pub_audio with type aac and uploads the file at path with it.
        // An upload that yields no key emits null instead of an error.
        val aliyunAPI = MediaTokenApi.getInstance(this).fetchToken(
            "soup_pub_audio",
            "aac"
        )
        return aliyunAPI.flatMap {
            val key = uploadAudioToAliYun(it, path)
            if (key.isNullOrEmpty()) {
                Observable.just<String?>(null)
            } else {
                Observable.just(key)
            }
        }
    }

    /**
     * 上传音频和练习进度，上传成功时将对应的练习记录标记为已上传
     */
    private fun uploadAudioAndProgress(
        filePath: String,
        progress: Int,
        lessonId: String,
        recordId: String,
        mode: Int,
        score: Int,
        scoreDetail: String
    ) {
        // A null or blank key is turned into an error, so progress is posted only after the audio
        // reached storage.
        fetchAudioKey(filePath, recordId).flatMap {
            if (it.isNullOrBlank()) {
                Observable.error<ExtensiveSpeakTrainProgress>(IllegalStateException("audio upload failed"))
            } else {
                uploadSpeakTrainProgress2(it, progress, lessonId, mode, score, scoreDetail)
            }
        }.subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread()).subscribe(object : SBRespHandler<ExtensiveSpeakTrainProgress>() {
            // Marks the row uploaded in a freshly opened Realm. The row stays on disk until
            // clearUploadedRecords runs in a later onCreate.
            override fun onSuccess(extensiveSpeakTrainProgress: ExtensiveSpeakTrainProgress?) {
                val userID = UserUtils.getUserId(applicationContext)
                SpeakRecordRealm.openRealm(userID).use { realm ->
                    SpeakRecordRealm.markUploaded(realm, recordId)
                }
                // 当全部待上传的数据都已上传完毕时标记同步完成
                if (removePendingRecord(recordId)) {
                    syncing = false
                }
            }

            override fun onFailure(e: RespException?) {
                logSyncError("uploadAudioAndProgress failed:${e?.message}")
                // 如果上传失败需要将该条记录移除，防止队列不为空，后续无法继续同步数据
                if (removePendingRecord(recordId)) {
                    syncing = false
                }
                super.onFailure(e)
            }
        })
    }

    /**
     * key is the local file path given to the uploader. The result is the stored object key parsed
     * from the server's callback body.
     */
    private fun uploadAudioToAliYun(token: MediaToken, key: String): String? {
        try {
            val aliyunUploader = AliYunClientUtil.uploadFile(this, token, key)
            val result = Gson().fromJson(aliyunUploader.serverCallbackReturnBody, AliYunOSS::class.java)
            val data = result.data
            if (data != null) {
                val url: String = data.url
                val keyPre = "soup_pub_audio"
                // The stored key is the url tail starting at soup_pub_audio: a url ending in
                // /soup_pub_audio/a1.aac gives soup_pub_audio/a1.aac. If the prefix is absent,
                // indexOf returns -1, substring throws, and the catch below returns null.
                val keyStart = url.indexOf(keyPre)
                return url.substring(keyStart)
            }
        } catch (e: Exception) {
            logSyncError("uploadAudioToAliYun failed:${e.message}")
        }
        // Reached when data is null or any step throws. fetchAudioKey turns this null into a null
        // emission.
        return null
    }

    /**
     * 上传口语练习进度
     */
    private fun uploadSpeakTrainProgress2(
        userAudioKey: String,
        process: Int,
        lessonID: String,
        mode: Int,
        score: Int,
        scoreDetail: String
    ): Observable<ExtensiveSpeakTrainProgress> {
        // lessonID goes to the service as its own argument rather than inside the progress object.
        val progress = ExtensiveSpeakTrainProgress()
        progress.process = process
        progress.mode = mode
        progress.score = score
        progress.scoreDetail = scoreDetail
        progress.userAudioKey = userAudioKey
        return ExtensiveService.getInstance(this).uploadSpeakTrainProgress(lessonID, progress)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 清除已上传的记录
        clearUploadedRecords()
    }

    companion object
}
