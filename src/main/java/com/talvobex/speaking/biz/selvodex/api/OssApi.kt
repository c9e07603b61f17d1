/*
 * Declares two GET requests to media/token that take an article code and an optional media type.
 * One returns a blocking Call and the other an Observable, and both wrap the token in Data;
 * OssToken and CredentialsModel are the Gson shapes of that token.
 */
package com.talvobex.speaking.biz.selvodex.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface OssApi {

    @GET("media/token")
    fun fetchTokenSync(@Query("code") articleId:String, @Query("media_type") mediaType: String?): Call<Data<OssToken>>

    @GET("media/token")
    fun fetchToken(@Query("code") articleId:String, @Query("media_type") mediaType: String?): Observable<Data<OssToken>>


    @Keep
    class OssToken(@SerializedName("Credentials") var credentials: CredentialsModel,
                   val bucketName: String,
                   val endpoint: String,
                   val key: String,
                   val sdkType: Int,
                   val sizeLimit: Int)

    @Keep
    class CredentialsModel(@SerializedName("AccessKeyId") val accessKeyId: String,
                           @SerializedName("Expiration") val expiration: String,
                           @SerializedName("SecretAccessKey") val secretAccessKey: String,
                           @SerializedName("SessionToken") val sessionToken: String)
}
