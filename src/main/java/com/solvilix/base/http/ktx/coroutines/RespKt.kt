/*
 * Collects a Flow so that results and errors go through the SB response handler chain. The core
 * bayCollect sends each emitted value to handleSuccess and uses catch to sort upstream errors into
 * 401, 427 or general failure. Before that, HTTP errors become RespException carrying the status,
 * the message and the parsed error body. The two lambda overloads only adapt callbacks into an
 * SBRespHandler, one with a context to initialize it and one without.
 */
package com.solvilix.base.http.ktx.coroutines

import android.content.Context
import com.solvilix.base.http.Model
import com.solvilix.base.http.resp.v3.ErrorBody
import com.solvilix.base.http.resp.v3.RespException
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.base.http.resp.v3.sb.SBRespLinkHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import retrofit2.HttpException

suspend fun <T> Flow<T>.bayCollect(
  context: Context? = null,
  resp: SBRespHandler<T>
) {
  // Without a context the handler is never initialized here, which is always the case for the
  // reified overload.
  if (context != null) {
    resp.init(context)
  }
  SBRespLinkHandler().let { linkHandler ->
    val handlerList = listOf(resp)
    this
      .catch {
        when (getType(it)) {
          TYPE_UNSUPPORTED -> {
            // For example, an HttpException with code 500 becomes a RespException with httpCode
            // 500, while a non-HTTP error is passed on unchanged.
            linkHandler.handleFailure(getHandledException(it), handlerList)
          }
          TYPE_401 -> {
            // The cast holds because getType returns TYPE_401 or TYPE_427 only for an
            // HttpException, which getHandledException always converts.
            linkHandler.handle401(getHandledException(it) as RespException, handlerList)
          }
          TYPE_427 -> {
            linkHandler.handle427(getHandledException(it) as RespException, handlerList)
          }
        }
      }
      .collect {
        linkHandler.handleSuccess(it, listOf(resp))
      }
  }
}

private fun getHandledException(e: Throwable): Throwable {
  if (e is HttpException) {
    var respException = RespException().apply {
      httpCode = e.code()
      httpMessage = e.message()
    }
    try {
      // The body bytes are decoded as UTF-8 before JSON parsing, and a missing body reaches
      // fromJson as null.
      val body = e.response()?.errorBody()?.bytes()?.let { String(it, Charsets.UTF_8) }
      val errorResp = Model.fromJson(body, ErrorBody::class.java)
      respException.errorBody = errorResp
    } catch (e2: Exception) {
      // an unreadable error body leaves the exception without one
    }
    return respException
  }
  return e
}

private fun getType(e: Throwable): Int {
  if (e is HttpException) {
    if (e.code() == 401) {
      return TYPE_401
    } else if (e.code() == 427) {
      return TYPE_427
    }
  }
  return TYPE_UNSUPPORTED
}

suspend fun <T> Flow<T>.bayCollect(
  context: Context,
  success: ((T) -> Unit)? = null,
  failure: ((Throwable?) -> Unit)? = null,
  on401: ((RespException?) -> Boolean)? = null,
  on427: ((RespException?) -> Boolean)? = null,
) {
  bayCollect(
    context,
    object : SBRespHandler<T>() {
      override fun onSuccess(t: T) {
        success?.invoke(t)
      }

      override fun onFailure(e: Throwable?) {
        failure?.invoke(e)
      }

      override fun on401(e: RespException?): Boolean {
        // A null lambda yields false here, not the handler's default as in the Rx subscribeKt.
        return on401?.invoke(e) == true
      }

      override fun on427(e: RespException?): Boolean {
        return on427?.invoke(e) == true
      }
    }
  )
}

suspend inline fun <reified T> Flow<T>.bayCollect(
  noinline success: (T) -> Unit = {},
  noinline failure: (Throwable?) -> Unit = {},
  noinline on401: (RespException?) -> Boolean = { false },
  noinline on427: (RespException?) -> Boolean = { false },
) {
  bayCollect(
    null,
    object : SBRespHandler<T>() {
      override fun onSuccess(t: T) {
        success.invoke(t)
      }

      override fun onFailure(e: Throwable?) {
        failure.invoke(e)
      }

      override fun on401(e: RespException?): Boolean {
        return on401.invoke(e)
      }

      override fun on427(e: RespException?): Boolean {
        return on427.invoke(e)
      }
    }
  )
}

private const val TYPE_UNSUPPORTED = 2

private const val TYPE_401 = 3

private const val TYPE_427 = 4
