/*
 * Uploads a local file to OSS and returns the part of the stored file's URL that starts at a given
 * code. getInstance creates one instance on the first call, saving the application context and
 * building the OssApi client, but getUrlSuffix uses neither.
 */
package com.talvobex.speaking.biz.selvodex.api

import android.content.Context
import com.google.gson.Gson
import com.talvobex.speaking.utils.HttpUtils
import com.solvilix.biz.common.model.AliYunOSS
import com.solvilix.speak.common.model.MediaToken
import com.solvilix.biz.common.utils.AliYunClientUtil

/**
 * A wrapper of OSS upload.
 * */

class OssUploader private constructor(private val api: OssApi) {

    companion object {
        @Volatile
        private var instance: OssUploader? = null
        private lateinit var appContext: Context

        @Synchronized
        fun getInstance(context: Context): OssUploader {
            if (instance == null) {
                appContext = context.applicationContext

                val api = HttpUtils.createApi(context, OssApi::class.java)
                instance = OssUploader(api)
            }
            return instance!!
        }
    }

    fun getUrlSuffix(context: Context, mediaToken: MediaToken, path: String, code: String): String {
        // The server callback body from the upload is parsed as AliYunOSS JSON, and its data.url
        // is the stored file's URL.
        val jsonString: String = AliYunClientUtil.uploadFile(context, mediaToken, path)
                .serverCallbackReturnBody
        val aliYunOSS = Gson().fromJson(jsonString, AliYunOSS::class.java)
        val urlPath = aliYunOSS.data.url
        // The suffix starts at the first match of code; for example, URL /m/abc/1.mp3 with code
        // abc gives abc/1.mp3.
        val index = urlPath.indexOf(code)
        return urlPath.substring(index)
    }
}
