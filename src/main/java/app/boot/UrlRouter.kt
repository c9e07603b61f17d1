/*
 * Decides whether an in-app link should open a native screen, and opens that screen. shouldHandle
 * is a pure predicate; route launches the screen and returns true once it has consumed the link.
 * Both accept the quit URL, the two CET prefixes, the two video_course paths and postgraduate
 * links that carry the flag. Only route also handles unflagged postgraduate live-room and replay
 * links. No state is kept.
 */
package app.boot

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.tp.base.ktx.launch
import com.solvilix.tp.broadcast.detail.BroadcastDetailActivity
import com.solvilix.tp.broadcast.detail.BroadcastReplayActivity
import com.solvilix.tp.entrance.TpWebViewListener
import com.solvilix.tp.exam.plan.course.CETVideoActivity
import com.solvilix.tp.exam.plan.download.DownloadVideoActivity
import com.solvilix.tp.post.graduate.common.CommonVideoActivity
import com.solvilix.tp.post.graduate.download.CommonDownloadActivity
import resources.LayoutIds

object UrlRouter {
    fun shouldHandle(context: Context?, url: String?): Boolean {
        if (url == null) return false
        return url == "example.native.app://webview/quit"
                || url.startsWith("example.native.app://tp/cet/video")
                || url.startsWith("example.native.app://tp/cet/cache")
                || (url.startsWith("https://web.app.example/postgraduate/") && Uri.parse(
            url
        ).getBooleanQueryParameter("bay_goto_pgwv", false))
                || Uri.parse(url).path == "/tp/video_course/cache"
                || Uri.parse(url).path == "/tp/video_course"
    }

    /**
     * Path tests run before prefix tests, so after the quit URL the two video_course paths take
     * precedence; a false result means nothing was handled.
     */
    fun route(context: Context, url: String): Boolean {
        val uri = Uri.parse(url)
        val path = uri.path
        if ("example.native.app://webview/quit" == url) {
            // A non-Activity context closes nothing, but the link still counts as handled.
            if (context is Activity) {
                context.finish()
            }
            return true
        } else if ("/tp/video_course/cache" == path) {
            // 课程视频缓存
            val code = try {
                // A missing code gives 0 via ?:, and a non-numeric one such as code=abc is caught
                // and also gives 0.
                Uri.parse(url).getQueryParameter("code")?.toInt() ?: 0
            } catch (e: NumberFormatException) {
                0
            }
            CommonDownloadActivity.createIntent(context, code = code).launch(context)
            return true
        } else if ("/tp/video_course" == path) {
            // 课程视频
            val videoId = Uri.parse(url).getQueryParameter("video_id") ?: ""
            val videoUrl = Uri.parse(url).getQueryParameter("url") ?: ""
            // The link is consumed even when both values are blank and no player opens.
            if (videoId.isNotBlank() || videoUrl.isNotBlank()) {
                CommonVideoActivity.createIntent(context, videoId, videoUrl).launch(context)
            }
            return true
        } else if (url.startsWith("example.native.app://tp/cet/video")) { // CET 视频
            val planId = uri.getQueryParameter("plan_id").orEmpty()
            val trackArguments = uri.getQueryParameter("track_arguments").orEmpty()
            // A non-blank video_id wins over url, and the unused slot gets an empty string.
            val videoId = uri.getQueryParameter("video_id")
                ?.takeIf { it.isNotBlank() }
            if (videoId != null) {
                CETVideoActivity.createIntent(
                    context,
                    planId,
                    videoId,
                    "",
                    trackArguments
                ).launch(context)
                return true
            }
            // If url is blank too, control reaches the final return false, so
            // ?plan_id=7&video_id=&url= is left unhandled.
            val videoUrl = uri.getQueryParameter("url")?.takeIf { it.isNotBlank() }
            if (videoUrl != null) {
                CETVideoActivity.createIntent(
                    context,
                    planId,
                    "",
                    videoUrl,
                    trackArguments
                ).launch(context)
                return true
            }
        } else if (url.startsWith("example.native.app://tp/cet/cache")) { // CET 缓存
            DownloadVideoActivity.createIntent(context, "").launch(context)
            return true
        } else if (url.startsWith("https://web.app.example/postgraduate/")) {
            // Uri's boolean parser treats any value other than false or 0 as true.
            if (uri?.getBooleanQueryParameter("bay_goto_pgwv", false) == true) {
                // The reopened URL has the literal text bay_goto_pgwv=true changed to false, so it
                // no longer passes shouldHandle if it is checked again.
                context.startActivity(
                    WebPageIntentBuilder(context)
                        .setLayout(LayoutIds.tp_activity_web)
                        .setHandler(TpWebViewListener::class.java)
                        .setUrl(url.replace("bay_goto_pgwv=true", "bay_goto_pgwv=false"))
                        .build()
                )
                return true
            } else {
                // webPath keeps the query, e.g. camp/user/live-courses/live-room?plan_id=3, so the
                // startsWith tests below ignore it.
                val webPath = url.substring("https://web.app.example/postgraduate/".length)
                if (webPath.startsWith("camp/user/live-courses/live-room")) { //直播
                    val planId = uri.getQueryParameter("plan_id") ?: ""
                    val broadcastData =
                        uri?.getQueryParameter("data")?.takeIf { it.isNotBlank() } //直播数据
                    // Missing or blank data opens nothing, yet true is still returned; the replay
                    // branch below follows the same rule.
                    if (broadcastData != null) {
                        context.startActivity(
                            BroadcastDetailActivity.createIntent(
                                context,
                                planId,
                                broadcastData
                            )
                        )
                    }
                    return true
                } else if (webPath.startsWith("camp/user/live-courses/record-live")) { //直播回放
                    val planId = uri.getQueryParameter("plan_id") ?: ""
                    val broadcastData =
                        uri?.getQueryParameter("data")?.takeIf { it.isNotBlank() } //直播数据
                    if (broadcastData != null) {
                        context.startActivity(
                            BroadcastReplayActivity.createIntent(
                                context,
                                planId,
                                broadcastData
                            )
                        )
                    }
                    return true
                }
            }
        }
        // Reached by CET video links that have no usable id or url, and by other unflagged
        // postgraduate paths.
        return false
    }
}
