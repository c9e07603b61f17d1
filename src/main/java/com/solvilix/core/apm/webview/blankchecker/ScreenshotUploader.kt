/*
 * Uploads a local screenshot to Aliyun OSS and passes the resulting URL or error to a
 * caller-supplied callback. uploadScreenshot validates the file and requests a media token of type
 * "mobile_log_image". It then uses flatMap to hand the token to uploadToAliyun, which uploads the
 * file and reads the URL out of the server callback JSON. Subscription happens on the io scheduler
 * and results arrive on the main thread, after which the local file is deleted.
 */
package com.solvilix.core.apm.webview.blankchecker

import android.content.Context
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.solvilix.biz.common.model.AliYunOSS
import com.solvilix.speak.common.model.MediaToken
import com.solvilix.biz.common.utils.AliYunClientUtil
import java.io.File
import logging.Logger
import media.MediaTokenApi
import rx.Observable
import rx.schedulers.Schedulers
import schedulers.UiSchedulers

/**
 * 截图上传工具类
 * 负责将本地截图文件上传并转换为 OSS URL
 */
object ScreenshotUploader {

    /**
     * For uploads this is called on the main thread, but a failed file check calls onError on the
     * caller's own thread.
     */
    interface UploadCallback {
        fun onSuccess(url: String)
        fun onError(e: Throwable)
    }

    /**
     * 上传截图文件并通过回调返回 OSS URL
     * @param context 上下文
     * @param imageFile 本地截图文件
     * @param callback 上传回调
     * @param tag 日志前缀
     */
    fun uploadScreenshot(context: Context, imageFile: File, callback: UploadCallback, tag: String) {
        val startTime = System.currentTimeMillis()
        
        // A missing or zero-length file fails before any token is fetched, and in this case the
        // file is not deleted.
        if (!imageFile.exists() || imageFile.length() <= 0) {
            callback.onError(IllegalArgumentException("Screenshot file is invalid or empty"))
            return
        }

        try {
            var extension = imageFile.extension
            // A name with no extension, such as "shot", is sent to the token request as "jpg".
            if (extension.isEmpty()) {
                extension = "jpg"
            }
            
            MediaTokenApi.getInstance(context).fetchToken("mobile_log_image", extension)
                .flatMap { token -> uploadToAliyun(context, imageFile, token) }
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe({ url ->
                    val duration = System.currentTimeMillis() - startTime
                    Logger.debug("ScreenshotUploader", "$tag" + "截图处理总耗时: ${duration}ms, 大小: ${imageFile.length()/1024}KB")
                    callback.onSuccess(url)
                    // The file is deleted only after the callback returns, so the callback can
                    // still read it.
                    deleteScreenshotFile(imageFile)
                }, { e ->
                    val duration = System.currentTimeMillis() - startTime
                    Logger.error("ScreenshotUploader", "$tag" + "截图处理失败, 总耗时: ${duration}ms", e)
                    callback.onError(e)
                    deleteScreenshotFile(imageFile)
                })
        } catch (e: Exception) {
            // Only exceptions raised while building or subscribing to the chain land here;
            // failures inside the chain go to the error lambda.
            Logger.error("ScreenshotUploader", "Upload screenshot exception", e)
            callback.onError(e)
            deleteScreenshotFile(imageFile)
        }
    }

    /**
     * 上传文件到阿里云并解析结果
     */
    private fun uploadToAliyun(context: Context, imageFile: File, token: MediaToken): Observable<String> {
        try {
            // This upload runs synchronously inside flatMap, on whichever thread emits the token.
            val result: PutObjectResult = AliYunClientUtil.uploadFile(context, token, imageFile.absolutePath)
            val returnBody = result.getServerCallbackReturnBody()
            val ossResult = Gson().fromJson(returnBody, AliYunOSS::class.java)
            val url = ossResult.data?.url
            
            // Missing data or an empty url becomes an error instead of an empty-string success.
            if (!url.isNullOrEmpty()) {
                return Observable.just(url)
            } else {
                return Observable.error(Exception("Upload URL is null"))
            }
        } catch (e: Exception) {
             Logger.error("ScreenshotUploader", "Upload screenshot failed", e)
             return Observable.error(e)
        }
    }

    private fun deleteScreenshotFile(imageFile: File) {
        // Delete failures are only logged, so cleanup never changes what the callback was told.
        try {
            if (imageFile.exists()) {
                imageFile.delete()
            }
        } catch (e: Exception) {
            Logger.error("ScreenshotUploader", "Delete screenshot file failed", e)
        }
    }
}
