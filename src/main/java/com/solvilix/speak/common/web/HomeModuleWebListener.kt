/*
 * Routes URL loads from a hosted web page to native screens. checkNativeCall decides which URLs
 * are claimed. onUrlLoading tests the same prefixes, reads the query parameters and starts the
 * matching activity through host.activity. Web URLs outside the native scheme open in a new web
 * page screen, while a null URL and any unmatched native URL go to the adapter's base
 * implementation. Every route shares the one WebViewHost, and the membership area route also needs
 * that activity to be a ListenActivity, because it runs a network fetch with a progress dialog
 * before it navigates.
 */
package com.solvilix.speak.common.web

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.biz.web.handler.WebViewListenerAdapter
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.MemberAlbumPages
import com.solvilix.speak.home.main.activity.MembershipIntensiveActivity
import com.solvilix.speak.home.main.activity.TodayHotspotActivity
import com.solvilix.speak.home.main.membership.view.activity.MembershipOnlyActivity
import com.solvilix.speak.home.main.membership.view.adapter.CategoryTabData
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity
import com.solvilix.speak.learning.extensive.dictation.DailyDictationActivity
import com.solvilix.speak.learning.extensive.dictation.pdf.PdfPreviewActivity
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity
import com.solvilix.speak.learning.grammy.activity.GrammyExperienceActivity
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity
import com.solvilix.speak.learning.paragraph.v2.ParagraphLearnV2Activity
import com.solvilix.speak.learning.paragraph.v2.ParagraphListActivity
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import webhost.WebViewHost

/**
 * 用于指定首页H5，可以使用指定的 scheme
 *
 */
class HomeModuleWebListener(private val host: WebViewHost) : WebViewListenerAdapter(host) {

    /**
     * Each constant is matched with startsWith, so a URL routes when it begins with the constant,
     * and it may carry a query string after it. No constant is a prefix of another, so the order
     * of the when branches does not change which route matches.
     */
    companion object {
        // 精听课程列表
        private const val URL_LISTEN_CLASSICAL_COURSES = "solvilix.native.app://speak/classicalcourse"

        // 全部精听
        private const val URL_LISTEN_ALL_CLASSICAL_COURSES = "solvilix.native.app://speak/allclassicalcourses"

        // 每日精听
        private const val URL_LISTEN_DAILY_DICTATION = "solvilix.native.app://speak/daily/dictation"

        // 每日精听pdf下载
        private const val URL_LISTEN_DAILY_DICTATION_PDF_DOWNLOAD =
            "solvilix.native.app://speak/pdf/download"

        // 精听课程单课播放页
        private const val URL_LISTEN_EXTENSIVE = "solvilix.native.app://speak/lessdetail"

        // 课程详情页
        private const val URL_COURSE_SINGLE = "solvilix.native.app://speak/albumdetail"

        // 热点列表
        private const val URL_HOTSPOTS_LIST = "solvilix.native.app://speak/hotspots"

        // 说练课程列表锚点位置
        private const val URL_SPEAKING_TRAINING = "solvilix.native.app://speak/speaking/training"

        // 会员专区列表
        private const val URL_MEMBERSHIP_AREA = "solvilix.native.app://speak/membershiparea"

        // 段落模仿
        private const val URL_LISTEN_PARAGRAPH_LIST = "solvilix.native.app://speak/paragraph/list"

        // 段落模仿 start学习
        private const val URL_LISTEN_PARAGRAPH_DETAIL_START =
            "solvilix.native.app://speak/paragraph/detail"
    }

    /**
     * Claims every URL this listener routes below, and also every URL outside the
     * solvilix.native.app scheme, so those reach onUrlLoading here. Any other native scheme URL is
     * left unclaimed. A null URL is never claimed.
     */
    override fun checkNativeCall(url: String?): Boolean {
        return url?.let {
            when {
                url.startsWith(URL_LISTEN_DAILY_DICTATION_PDF_DOWNLOAD) -> true
                url.startsWith(URL_LISTEN_DAILY_DICTATION) -> true
                isAllClassicalCourses(url) -> true
                isListenClassicalCourses(url) -> true
                isListenExtensive(url) -> true
                isCourseSingle(url) -> true
                isHotspotsList(url) -> true
                isMembershipArea(url) -> true
                isSpeakingTraining(url) -> true
                isListenParagraphList(url) -> true
                isListenParagraphDetailStart(url) -> true
                // Only the text up to the colon is tested, so any URL that starts with
                // solvilix.native.app: counts as native here, with or without the slashes.
                !url.startsWith("solvilix.native.app:") -> true
                else -> false
            }
        } ?: false
    }

    /**
     * Returns true when a route handled the URL, even when a missing parameter meant no screen was
     * started. It returns false on its own only in the lesson branch, when id is empty. A null URL
     * and unmatched native URLs defer to the base adapter.
     */
    override fun onUrlLoading(url: String?): Boolean {
        return url?.let {
            when {
                isAllClassicalCourses(url) -> {
                    // The try covers parsing and starting the activity, so any exception thrown
                    // there falls back to the base handling instead of propagating. The other
                    // guarded branches below work the same way.
                    try {
                        val uri = Uri.parse(url)
                        // An empty value, as in ?code=, becomes null, so no screen opens, yet the
                        // branch still returns true.
                        val dictInfo =
                            uri.getQueryParameter("code")?.let {
                                if (it.isNotEmpty()) {
                                    it
                                } else {
                                    null
                                }
                            }

                        dictInfo?.let {
                            host.activity.startActivity(
                                MembershipIntensiveActivity.createIntent(host.activity, dictInfo)
                            )
                        }

                        return true
                    } catch (ex: Exception) {
                        return super.onUrlLoading(url)
                    }
                }

                isListenClassicalCourses(url) -> {
                    try {
                        val uri = Uri.parse(url)
                        val courseId =
                            uri.getQueryParameter("id")?.let {
                                if (it.isNotEmpty()) {
                                    it
                                } else {
                                    null
                                }
                            }
                        // Only the exact string false sends the course to
                        // GrammyExperienceActivity. A missing available parameter or any other
                        // value, such as true or FALSE, goes to ProgressDispatchActivity.
                        val available =
                            uri.getQueryParameter("available")
                        courseId?.let {
                            if ("false" == available) {
                                host.activity.startActivity(
                                    GrammyExperienceActivity.createIntentByCourseId(
                                        host.activity,
                                        courseId
                                    )
                                )
                            } else {
                                host.activity.startActivity(
                                    ProgressDispatchActivity.createIntent(
                                        host.activity,
                                        it,
                                        1,
                                        "intensive"
                                    )
                                )
                            }
                        }
                        return true
                    } catch (ex: Exception) {
                        return super.onUrlLoading(url)
                    }
                }

                isListenExtensive(url) -> {
                    val uri = Uri.parse(url)
                    val lessonId = uri.getQueryParameter("id")
                    // This branch has no try block, and it returns false for an absent or empty id
                    // instead of deferring to the base adapter.
                    if (TextUtils.isEmpty(lessonId)) return false
                    val position = uri.getQueryParameter("position")
                    val recoType =
                        uri.getQueryParameter("recoType")
                    var recommendCourseId =
                        uri.getQueryParameter("recommend_course_id")
                    // A non-empty recoType takes precedence over position. For
                    // ?id=12&recoType=2&position=1, the cross-learn option is built and position
                    // is ignored.
                    if (!TextUtils.isEmpty(recoType)) {
                        val lesson = Lesson.to(lessonId)
                        lesson.isSinglePlay = true
                        lesson.isTodayAlbum = true
                        // recoType must be a decimal integer string for toInt to parse it.
                        val crossLearnOption = ExtensiveReviewActivity.buildCrossLearnOption(
                            lesson,
                            recoType?.toInt() ?: 0
                        )
                        // recommend_course_id is forwarded as read, so it is null when the
                        // parameter is absent.
                        crossLearnOption.setRecommendCourseId(recommendCourseId)
                        host.activity.startActivity(
                            ExtensiveReviewActivity.newIntentWithOption(
                                host.activity,
                                crossLearnOption
                            )
                        )
                    } else if (!TextUtils.isEmpty(position)) {
                        // A position of 1 uses buildAdviseOption and 0 uses buildOption. Any other
                        // non-empty value, such as 2, starts nothing but still returns true.
                        if ("1" == position) {
                            val lesson = Lesson.to(lessonId)
                            lesson.isSinglePlay = true
                            lesson.isTodayAlbum = true
                            val option = ExtensiveReviewActivity.buildAdviseOption(lesson)

                            option.recommendCourseId = recommendCourseId
                            host.activity.startActivity(
                                ExtensiveReviewActivity.newIntentWithOption(
                                    host.activity,
                                    option
                                )
                            )
                        } else if ("0" == position) {
                            val lesson = Lesson.to(lessonId)
                            lesson.isSinglePlay = true
                            lesson.isTodayAlbum = true
                            val option = ExtensiveReviewActivity.buildOption(lesson)
                            option.recommendCourseId = recommendCourseId
                            host.activity.startActivity(
                                ExtensiveReviewActivity.newIntentWithOption(
                                    host.activity,
                                    option
                                )
                            )
                        }
                    } else {
                        // With neither recoType nor position, the lesson opens the same way as
                        // with position 0.
                        val lesson = Lesson.to(lessonId)
                        lesson.isSinglePlay = true
                        lesson.isTodayAlbum = true
                        val option = ExtensiveReviewActivity.buildOption(lesson)
                        option.recommendCourseId = recommendCourseId
                        host.activity.startActivity(
                            ExtensiveReviewActivity.newIntentWithOption(
                                host.activity,
                                option
                            )
                        )
                    }
                    return true
                }

                isCourseSingle(url) -> {
                    try {
                        val uri = Uri.parse(url)
                        // Query parameter names are case-sensitive, so only courseID is read here;
                        // courseid would count as absent.
                        val courseId =
                            uri.getQueryParameter("courseID")
                                ?.let {
                                    if (it.isNotEmpty()) {
                                        it
                                    } else {
                                        null
                                    }
                                }

                        courseId?.let {
                            host.activity.startActivity(
                                ExtensiveCourseActivity.createIntent(host.activity, courseId)
                            )
                        }
                        return true
                    } catch (ex: Exception) {
                        return super.onUrlLoading(url)
                    }
                }

                isHotspotsList(url) -> {
                    // Any query on the hotspots URL is ignored.
                    host.activity.startActivity(TodayHotspotActivity.createIntent(host.activity))
                    return true
                }

                isSpeakingTraining(url) -> {
                    try {
                        val uri = Uri.parse(url)
                        // Reads lessonID with exactly that capitalization. The lesson opens
                        // through buildSinglePlayOption without any recommended course id, unlike
                        // the lessdetail route.
                        val lessonId =
                            uri.getQueryParameter("lessonID")
                                ?.let {
                                    if (it.isNotEmpty()) {
                                        it
                                    } else {
                                        null
                                    }
                                }
                        lessonId?.let {
                            host.activity.startActivity(
                                ExtensiveReviewActivity.newIntentWithOption(
                                    host.activity, ExtensiveReviewActivity.buildSinglePlayOption(
                                        Lesson.to(lessonId)
                                    )
                                )
                            )
                        }
                        return true
                    } catch (ex: Exception) {
                        return super.onUrlLoading(url)
                    }
                }

                isMembershipArea(url) -> {
                    try {
                        val uri = Uri.parse(url)
                        val albumId =
                            uri.getQueryParameter("album_id")?.let {
                                if (it.isNotEmpty()) {
                                    it
                                } else {
                                    null
                                }
                            }
                        // host.activity must be a ListenActivity, because it is cast in order to
                        // show and later dismiss the progress dialog. A cast that fails at this
                        // point throws inside the try, so the URL goes to the base handler.
                        albumId?.let {
                            (host.activity as ListenActivity).showProgressDialog()
                            // The album list is fetched on the io scheduler and delivered on the
                            // main thread, because the callbacks start an activity and touch the
                            // dialog. The branch returns true at once, before the result arrives,
                            // and the catch below cannot see errors raised later inside the
                            // callbacks.
                            ListenService.getInstance(host.activity)
                                .fetchMemberAlbums()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    SBRespController.create(host.activity,
                                        object : SBRespHandler<MemberAlbumPages>() {
                                            override fun onSuccess(data: MemberAlbumPages?) {
                                                // activeId stays 0 when no album matches album_id,
                                                // which selects the first tab. For example, albums
                                                // with ids 7 and 9 and album_id=9 give two tabs with
                                                // activeId 1.
                                                var activeId = 0
                                                val list = ArrayList<CategoryTabData>()
                                                data?.let {
                                                    for ((index, album) in data.objects
                                                        .withIndex()) {
                                                        val data = CategoryTabData()
                                                        data.title = album.title
                                                        data.id = album.id
                                                        list.add(data)
                                                        if (albumId == album.id) {
                                                            activeId = index;
                                                        }
                                                    }
                                                }
                                                // An empty or null result starts nothing, but the
                                                // dialog is still dismissed below.
                                                if (list.isNotEmpty()) {
                                                    host.activity.startActivity(
                                                        MembershipOnlyActivity.newIntent(
                                                            host.activity,
                                                            activeId,
                                                            list
                                                        )
                                                    )
                                                }

                                                (host.activity as ListenActivity).dismissProgressDialog()
                                            }

                                            // The dialog is dismissed here as well, so it closes
                                            // whether the fetch succeeds or fails.
                                            override fun onFailure(e: Throwable?) {
                                                super.onFailure(e)
                                                (host.activity as ListenActivity).dismissProgressDialog()
                                            }
                                        })
                                )
                        }
                        return true
                    } catch (ex: Exception) {
                        return super.onUrlLoading(url)
                    }
                }

                url.startsWith(URL_LISTEN_DAILY_DICTATION) -> {
                    // An empty id is not filtered out here: ?id= passes an empty string to
                    // DailyDictationActivity, and only a missing id skips the start.
                    Uri.parse(url).getQueryParameter("id")?.let {
                        host.activity.startActivity(
                            DailyDictationActivity.newIntent(host.activity, it)
                        )
                    }
                    return true
                }

                url.startsWith(URL_LISTEN_DAILY_DICTATION_PDF_DOWNLOAD) -> {
                    val uri = Uri.parse(url)
                    // This local url shadows the method parameter, so from here on url is the PDF
                    // address taken from the query. Both url and title are required; if either is
                    // missing, the URL is still reported as handled and nothing opens.
                    val url = uri.getQueryParameter("url") ?: return true
                    val title = uri.getQueryParameter("title") ?: return true

                    host.activity.startActivity(
                        PdfPreviewActivity.createIntent(host.activity, url, title)
                    )
                    return true
                }

                isListenParagraphList(url) -> {
                    // No query parameters are read for the paragraph list.
                    Intent(host.activity, ParagraphListActivity::class.java).apply {
                        host.activity.startActivity(this)
                    }
                    return true
                }

                isListenParagraphDetailStart(url) -> {
                    // As with daily dictation, an empty id is passed on, and only a missing id
                    // opens nothing.
                    Uri.parse(url).getQueryParameter("id")?.let {
                        host.activity.startActivity(
                            ParagraphLearnV2Activity.intentFactory
                                .newIntent(host.activity, it, 0)
                        )
                    }
                    return true
                }

                // Reached for non-native URLs that checkNativeCall claims. Each one opens a new
                // web page activity whose handler is DefaultWebViewListener.
                !url.startsWith("solvilix.native.app:") -> {
                    host.activity.startActivity(
                        WebPageIntentBuilder(host.activity)
                            .setHandler(DefaultWebViewListener::class.java)
                            .setUrl(url)
                            .build()
                    )
                    return true
                }

                else -> {
                    // Native scheme URLs that match no prefix are left to the base adapter.
                    return super.onUrlLoading(url)
                }
            }
        } ?: super.onUrlLoading(url)
    }

    /**
     * This is a plain prefix test, so extra path segments or a query still match. These helpers
     * are shared by checkNativeCall and onUrlLoading, so both agree on which URLs are claimed.
     */
    private fun isAllClassicalCourses(url: String): Boolean {
        return url.startsWith(URL_LISTEN_ALL_CLASSICAL_COURSES)
    }

    private fun isListenClassicalCourses(url: String): Boolean {
        return url.startsWith(URL_LISTEN_CLASSICAL_COURSES)
    }

    private fun isListenExtensive(url: String): Boolean {
        return url.startsWith(URL_LISTEN_EXTENSIVE)
    }

    private fun isCourseSingle(url: String): Boolean {
        return url.startsWith(URL_COURSE_SINGLE)
    }

    private fun isHotspotsList(url: String): Boolean {
        return url.startsWith(URL_HOTSPOTS_LIST)
    }

    private fun isSpeakingTraining(url: String): Boolean {
        return url.startsWith(URL_SPEAKING_TRAINING)
    }

    private fun isMembershipArea(url: String): Boolean {
        return url.startsWith(URL_MEMBERSHIP_AREA)
    }

    private fun isListenParagraphList(url: String): Boolean {
        return url.startsWith(URL_LISTEN_PARAGRAPH_LIST)
    }

    private fun isListenParagraphDetailStart(url: String): Boolean {
        return url.startsWith(URL_LISTEN_PARAGRAPH_DETAIL_START)
    }
}
