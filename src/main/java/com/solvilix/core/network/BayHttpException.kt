/*
 * Turns a failed Retrofit response into an HttpException that, when built, parses the error body
 * as JSON into an ErrorBody and picks a readable message from it.
 */
package com.solvilix.core.network

import com.google.gson.Gson
import com.solvilix.base.http.Model
import com.solvilix.base.http.resp.v3.ErrorBody
import retrofit2.HttpException
import retrofit2.Response

@Suppress("JoinDeclarationAndAssignment")
class BayHttpException(response: Response<*>) : HttpException(response) {
    val errorBody: ErrorBody?
    val errorMessage: String?

    init {
        // 尝试将错误响应体解析为 ErrorBody，失败时为 null
        errorBody = runCatching {
            val content = response()?.errorBody()?.bytes()?.toString(Charsets.UTF_8)
            gson.fromJson(content, ErrorBody::class.java)
        }.getOrNull()
        // If the server message is blank or missing, the HTTP status message is used instead.
        errorMessage = errorBody?.message?.takeIf { it.isNotBlank() } ?: message()
    }

    companion object {
        private val gson: Gson = Model.gson()
    }
}
