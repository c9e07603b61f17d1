/*
 * Routes custom-scheme links clicked inside a hosted web page to native screens of the learning
 * app. checkNativeCall tells the web layer whether a URL should be handled natively, and
 * onUrlLoading then tests the URL against a fixed chain of prefix checks, reading its query
 * parameters and starting the matching activity. Some routes do more work first: the membership
 * route fetches an album list, and the PDF export route downloads a file on an IO thread and then
 * opens it in a PDF viewer. Any URL no route claims goes to NativeUrlHandler, then to the
 * adapter's default handling.
 */
package com.solvilix.speak.common.web.x5

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast

import androidx.core.content.FileProvider

import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.biz.common.utils.StorageUtils
import com.solvilix.biz.web.handler.WebViewListenerAdapter
import com.solvilix.lib.runtime.ui.Renderable
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.MemberAlbumPages
import com.solvilix.speak.common.web.NativeUrlHandler
import com.solvilix.speak.home.main.activity.MembershipIntensiveActivity
import com.solvilix.speak.home.main.activity.TodayHotspotActivity
import com.solvilix.speak.home.main.membership.view.activity.MembershipOnlyActivity
import com.solvilix.speak.home.main.membership.view.adapter.CategoryTabData
import com.solvilix.speak.home.thiz.activity.HomeActivity
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity
import com.solvilix.speak.learning.extensive.dictation.DailyDictationActivity
import com.solvilix.speak.learning.extensive.dictation.pdf.PdfDownloadApiService
import com.solvilix.speak.learning.extensive.dictation.pdf.PdfPreviewActivity
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity
import com.solvilix.speak.learning.grammy.activity.GrammyExperienceActivity
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity
import com.solvilix.speak.learning.paragraph.v2.ParagraphLearnV2Activity
import com.solvilix.speak.learning.paragraph.v2.ParagraphListActivity

import java.io.File
import java.util.regex.Pattern

import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers

import rx.android.schedulers.AndroidSchedulers

import webhost.WebViewHost

/**
 * Every screen is started from host.getActivity(), so the host must have a live activity attached
 * whenever a link is handled. The membership route also casts that activity to ListenActivity, and
 * the fallback and PDF routes cast it to Renderable.
 */
class ListenCourseWebListener(private val host: WebViewHost) : WebViewListenerAdapter(host) {

    /**
     * Answers true for null-safe matches of every prefix that onUrlLoading handles, plus anything
     * NativeUrlHandler.isSupportedUrl accepts. The checks are tried top to bottom and the first
     * match returns.
     */
    override fun checkNativeCall(url: String?): Boolean {
        url?.let {
            when {
                it.startsWith(URL_LISTEN_DAILY_DICTATION_PDF_DOWNLOAD) || it.startsWith(URL_LISTEN_DAILY_DICTATION)-> {
                    return true
                }
                isAllClassicalCourses(it) -> {
                    return true
                }
                isListenClassicalCourses(it) -> {
                    return true
                }
                isListenExtensive(it) -> {
                    return true
                }
                isCourseSingle(it) -> {
                    return true
                }
                isHotspotsList(it) -> {
                    return true
                }
                isSpeakingTraining(it) || isMembershipArea(it) -> {
                    return true
                }
                it.startsWith(URL_EXPORT_PDF) -> {
                    return true
                }
                isListenParagraphList(it) -> {
                    return true
                }
                isListenParagraphDetailStart(it) -> {
                    return true
                }
                PATTERN_HOME_SECTION.matcher(it).find() -> {
                    return true
                }
                NativeUrlHandler.isSupportedUrl(it) -> {
                    return true
                }
                // Any other link on the app scheme is not a native call here. Every URL not on
                // that scheme, for example an ordinary https link, falls into the else branch and
                // also answers true.
                it.startsWith("solvilix.native.app:") -> {
                    return false
                }
                else -> return true
            }
        } ?: run {
            // A null URL is never treated as a native call.
            return false
        }
    }

    /**
     * Returns true once a route has consumed the URL, even when a missing parameter meant nothing
     * was opened. Only the extensive route returns false, and only when its "id" is empty. The
     * prefixes do not overlap, for example "allclassicalcourses" never starts with
     * "classicalcourse", so at most one route matches and the order of the blocks does not pick
     * between them.
     */
    override fun onUrlLoading(url: String?): Boolean {
        if (url == null) {
            return super.onUrlLoading(url)
        }
        // In each block wrapped in try, an exception skips its return true. Because no later
        // prefix matches the same URL, control then ends at NativeUrlHandler or
        // super.onUrlLoading.
        if (isAllClassicalCourses(url)) {
            try {
                val code = Uri.parse(url).getQueryParameter("code")
                if (code != null && code.isNotEmpty()) {
                    host.getActivity().startActivity(
                        MembershipIntensiveActivity.createIntent(host.getActivity(), code)
                    )
                }
                // A missing or empty "code" still counts as handled: no screen opens and the URL
                // is not passed on.
                return true
            } catch (e: Exception) {
                // fall through to the remaining handlers
            }
        }
        if (isListenClassicalCourses(url)) {
            try {
                val uri = Uri.parse(url)
                val id = uri.getQueryParameter("id")
                val available = uri.getQueryParameter("available")
                if (id != null && id.isNotEmpty()) {
                    // Only the exact string "false" picks the experience screen. A missing
                    // "available" or any other value opens the progress screen with the fixed
                    // arguments 1 and "intensive".
                    if ("false" == available) {
                        host.getActivity().startActivity(
                            GrammyExperienceActivity.createIntentByCourseId(
                                host.getActivity(),
                                id
                            )
                        )
                    } else {
                        host.getActivity().startActivity(
                            ProgressDispatchActivity.createIntent(
                                host.getActivity(),
                                id,
                                1,
                                "intensive"
                            )
                        )
                    }
                }
                return true
            } catch (e: Exception) {
                // fall through to the remaining handlers
            }
        }
        if (isListenExtensive(url)) {
            val uri = Uri.parse(url)
            val lessonId = uri.getQueryParameter("id")
            // Unlike the other routes, this one reports the link as unhandled when "id" is null or
            // empty.
            if (TextUtils.isEmpty(lessonId)) {
                return false
            }
            val position = uri.getQueryParameter("position")
            val recoType = uri.getQueryParameter("recoType")
            val recommendCourseId = uri.getQueryParameter("recommend_course_id")
            val from = uri.getQueryParameter("from")
            val lesson = Lesson.to(lessonId)
            // "from" sets two flags on the lesson: "trending" gives isSinglePlay=false and
            // isTodayAlbum=true, "knowledge" gives both false, and any other value, including
            // none, gives both true.
            if (from == "trending") {
                lesson.isSinglePlay = false
                lesson.isTodayAlbum = true
            } else if (from == "knowledge") {
                lesson.isSinglePlay = false
                lesson.isTodayAlbum = false
            } else {
                lesson.isSinglePlay = true
                lesson.isTodayAlbum = true
            }

            // "recoType" takes priority over "position". For example,
            // "...lessdetail?id=7&recoType=2&position=1" builds the cross-learn option with 2 and
            // ignores position.
            if (!TextUtils.isEmpty(recoType)) {
                val option = ExtensiveReviewActivity.buildCrossLearnOption(
                    lesson,
                    recoType!!.toInt()
                )
                option.recommendCourseId = recommendCourseId
                host.getActivity()
                    .startActivity(ExtensiveReviewActivity.newIntentWithOption(host.getActivity(), option))
            } else if (!TextUtils.isEmpty(position)) {
                // "1" builds the advise option and "0" the plain option. Any other non-empty
                // position starts nothing, yet the block still returns true.
                if (position == "1") {
                    val option = ExtensiveReviewActivity.buildAdviseOption(lesson)
                    option.recommendCourseId = recommendCourseId
                    host.getActivity().startActivity(
                        ExtensiveReviewActivity.newIntentWithOption(host.getActivity(), option)
                    )
                } else if (position == "0") {
                    val option = ExtensiveReviewActivity.buildOption(lesson)
                    option.recommendCourseId = recommendCourseId
                    host.getActivity().startActivity(
                        ExtensiveReviewActivity.newIntentWithOption(host.getActivity(), option)
                    )
                }
            } else {
                val option = ExtensiveReviewActivity.buildOption(lesson)
                option.recommendCourseId = recommendCourseId
                host.getActivity().startActivity(
                    ExtensiveReviewActivity.newIntentWithOption(host.getActivity(), option)
                )
            }
            return true
        }
        if (isCourseSingle(url)) {
            try {
                val uri = Uri.parse(url)
                val courseId = uri.getQueryParameter("courseID")
                if (courseId != null && courseId.isNotEmpty()) {
                    host.getActivity().startActivity(
                        ExtensiveCourseActivity.createIntent(host.getActivity(), courseId)
                    )
                }
                return true
            } catch (e: Exception) {
                // fall through to the remaining handlers
            }
        }
        if (isHotspotsList(url)) {
            host.getActivity().startActivity(
                TodayHotspotActivity.createIntent(host.getActivity())
            )
            return true
        }
        if (isSpeakingTraining(url)) {
            try {
                val uri = Uri.parse(url)
                val lessonId = uri.getQueryParameter("lessonID")
                if (lessonId != null && lessonId.isNotEmpty()) {
                    host.getActivity().startActivity(
                        ExtensiveReviewActivity.newIntentWithOption(
                            host.getActivity(),
                            ExtensiveReviewActivity.buildSinglePlayOption(
                                Lesson.to(
                                    lessonId
                                )
                            )
                        )
                    )
                }
                return true
            } catch (e: Exception) {
                // fall through to the remaining handlers
            }
        }
        if (isMembershipArea(url)) {
            try {
                val uri = Uri.parse(url)
                val albumId = uri.getQueryParameter("album_id")
                // The progress dialog is shown before the request and dismissed in both onSuccess
                // and onFailure, so each outcome closes it.
                if (albumId != null && albumId.isNotEmpty()) {
                    (host.getActivity() as ListenActivity).showProgressDialog()
                    ListenService.getInstance(host.getActivity()).fetchMemberAlbums()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SBRespController.create(host.getActivity(), object : SBRespHandler<MemberAlbumPages>() {
                            override fun onSuccess(t: MemberAlbumPages?) {
                                // This stays 0 when no album id matches, so the membership screen
                                // then opens on its first tab.
                                var originPosition = 0
                                val itemList = ArrayList<CategoryTabData>()

                                t?.let { page ->
                                    page.objects.forEachIndexed { index, courseDetail ->
                                        itemList.add(
                                            CategoryTabData().apply {
                                                title = courseDetail.title
                                                id = courseDetail.id
                                            }
                                        )
                                        // Records the index of the album named in the link. For
                                        // example, with page ids [a, b, c] and album_id=b,
                                        // originPosition becomes 1.
                                        if (courseDetail.id == albumId) {
                                            originPosition = index
                                        }
                                    }
                                }

                                // An empty or null page opens nothing, but the dialog below is
                                // still dismissed.
                                if (itemList.isNotEmpty()) {
                                    host.getActivity()
                                        .startActivity(
                                            MembershipOnlyActivity.newIntent(
                                                host.getActivity(),
                                                originPosition,
                                                itemList
                                            )
                                        )
                                }
                                (host.getActivity() as ListenActivity).dismissProgressDialog()
                            }

                            // super.onFailure runs first, keeping the base handler's failure
                            // handling before the dialog is closed.
                            override fun onFailure(t: Throwable?) {
                                super.onFailure(t)
                                (host.getActivity() as ListenActivity).dismissProgressDialog()
                            }
                        }))
                }
                return true
            } catch (e: Exception) {
                // fall through to the remaining handlers
            }
        }
        // A link without "id" opens nothing.
        if (url.startsWith(URL_LISTEN_DAILY_DICTATION)) {
            val uri = Uri.parse(url)
            val lessonId = uri.getQueryParameter("id") ?: return true
            val closeHistory = uri.getQueryParameter("close_history")
            val intent = DailyDictationActivity.newIntent(host.getActivity(), lessonId)
            // Only the exact value "true" adds CLEAR_TOP together with NEW_TASK. Any other value
            // starts the dictation screen with default flags.
            if (TextUtils.equals(closeHistory, "true")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            host.getActivity().startActivity(intent)
            return true
        }
        if (url.startsWith(URL_LISTEN_DAILY_DICTATION_PDF_DOWNLOAD)) {
            val uri = Uri.parse(url)
            // Both "url" and "title" are required. A link missing one opens nothing.
            val downloadUrl = uri.getQueryParameter("url") ?: return true
            val title = uri.getQueryParameter("title") ?: return true
            host.getActivity().startActivity(
                PdfPreviewActivity.createIntent(host.getActivity(), downloadUrl, title)
            )
            return true
        }
        if (url.startsWith(URL_EXPORT_PDF)) {
            val uri = Uri.parse(url)
            val downloadUrl = uri.getQueryParameter("url")
            handlePrintPdf(downloadUrl!!)
            return true
        }
        // PATTERN_HOME_SECTION is anchored at the start and needs at least one character after
        // "?". A bare ".../homepage/sections" therefore does not match here and falls through to
        // later checks.
        if (PATTERN_HOME_SECTION.matcher(url).find()) {
            val uri = Uri.parse(url)
            val sectionId = uri.getQueryParameter("sectionId")
            val categoryId = uri.getQueryParameter("categoryId")
            val intent = HomeActivity.createSectionIntent(
                host.getActivity(),
                sectionId!!,
                categoryId
            )
            host.getActivity().startActivity(intent)
            return true
        }
        if (isListenParagraphList(url)) {
            host.getActivity().startActivity(
                Intent(host.getActivity(), ParagraphListActivity::class.java)
            )
            return true
        }
        if (isListenParagraphDetailStart(url)) {
            // When "id" is absent, nothing is started but the link still counts as handled. The
            // lesson screen is always opened with 0 as its third argument.
            val lessonId = Uri.parse(url).getQueryParameter("id")
            lessonId?.let {
                host.getActivity().startActivity(
                    ParagraphLearnV2Activity.intentFactory.create(host.getActivity(), it, 0)
                )
            }
            return true
        }
        // Only URLs no route above claimed reach this point. NativeUrlHandler gets the first
        // chance, and super.onUrlLoading decides the result only when it declines.
        val activity: Renderable = host.getActivity() as Renderable
        if (NativeUrlHandler.handleNativeUrl(activity, url)) {
            return true
        }

        return super.onUrlLoading(url)
    }

    /**
     * Shows a progress dialog, then downloads the PDF off the main thread. PdfExportSubscriber
     * closes the dialog and either opens the file or shows the error.
     */
    private fun handlePrintPdf(downloadUrl: String) {
        val activity = mWebViewHost.getActivity() as Renderable
        activity.showProgressDialog()

        // The PDF is saved under the "extensive_export_pdf" public subdirectory.
        val dir = StorageUtils.getPublicSubDir(
            8,
            "extensive_export_pdf"
        )

        // The current time in milliseconds is added to the file name, so repeated exports write
        // new files instead of overwriting earlier ones. The download runs on Schedulers.io(), and
        // results are delivered on the main thread, where the dialog and toasts can be touched.
        val subscription = PdfDownloadApiService.getInstance().downloadToFile(
            downloadUrl,
            File(dir, "学习应用导出PDF_${System.currentTimeMillis()}.pdf")
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(PdfExportSubscriber(activity, this))

        // Registers the download subscription against the activity's DESTROY state through
        // bindState, tying it to that activity's lifecycle.
        activity.bindState(Renderable.State.DESTROY, SubscriptionStateAction(subscription))
    }

    /**
     * Opens a downloaded PDF in an external viewer. A missing file, or any exception while
     * building or starting the intent, ends in a short toast instead of a crash.
     */
    private fun openFile(file: File) {
        val activity = mWebViewHost.getActivity()
        try {
            if (file.exists()) {
                val intent = Intent().apply {
                    // The flags are assigned first and NEW_TASK is added after. Reversing the
                    // order would let the assignment wipe NEW_TASK.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    action = Intent.ACTION_VIEW
                    val uri = Uri.fromFile(file)
                    val type = "application/pdf"
                    // From API 24 (N) onward the file is shared through FileProvider with the
                    // authority "<packageName>.fileprovider", and the read-permission flag lets
                    // the viewer read it. On older versions a plain file URI is used.
                    setDataAndType(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
                            activity,
                            "${activity.packageName}.fileprovider",
                            file
                        ) else uri, type
                    )
                }
                activity.startActivity(intent)
            } else {
                // Reached when the downloaded path no longer points to an existing file.
                Toast.makeText(
                    activity, "文件不存在，请重新打开",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            // Covers failures such as no app being able to view a PDF, or FileProvider rejecting
            // the file path.
            Toast.makeText(
                activity, "打开文件失败，请重新打开",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * These two helpers take a nullable URL and answer false for null. The helpers below are only
     * called with non-null URLs.
     */
    private fun isListenParagraphList(url: String?) =
        url?.startsWith(URL_LISTEN_PARAGRAPH_LIST) ?: false

    private fun isListenParagraphDetailStart(url: String?) =
        url?.startsWith(URL_LISTEN_PARAGRAPH_DETAIL_START) ?: false

    private fun isMembershipArea(url: String) =
        url.startsWith(URL_MEMBERSHIP_AREA)

    private fun isSpeakingTraining(url: String) =
        url.startsWith(URL_SPEAKING_TRAINING)

    private fun isHotspotsList(url: String) =
        url.startsWith(URL_HOTSPOTS_LIST)

    private fun isCourseSingle(url: String) =
        url.startsWith(URL_COURSE_SINGLE)

    private fun isListenExtensive(url: String) =
        url.startsWith(URL_LISTEN_EXTENSIVE)

    private fun isListenClassicalCourses(url: String) =
        url.startsWith(URL_LISTEN_CLASSICAL_COURSES)

    private fun isAllClassicalCourses(url: String) = url.startsWith(URL_LISTEN_ALL_CLASSICAL_COURSES)

    /**
     * Subscribes to the download result: onNext receives the saved file's path as a string. Being
     * a nested class, it can call the outer listener's private openFile.
     */
    private class PdfExportSubscriber(
        private val renderable: Renderable,
        private val listener: ListenCourseWebListener
    ) : Subscriber<String>() {

        override fun onCompleted() {

        }

        // Closes the dialog before showing the error message, so a failed download never leaves
        // the progress dialog on screen.
        override fun onError(e: Throwable) {
            renderable.dismissProgressDialog()
            renderable.showToast(e.message)
        }

        // The dialog is dismissed before the viewer is launched.
        override fun onNext(t: String) {
            renderable.dismissProgressDialog()
            listener.openFile(File(t))
        }
    }

    /**
     * Wraps the download subscription in the Renderable.SubscriptionAction type that bindState
     * accepts.
     */
    private class SubscriptionStateAction(subscription: Subscription) :
        Renderable.SubscriptionAction(subscription)

    /**
     * Every constant except URL_HOME_SECTION is matched with startsWith, so query parameters can
     * follow each one directly.
     */
    companion object {
        private const val URL_EXPORT_PDF = "solvilix.native.app://speak/pdf/share"
        private const val URL_LISTEN_DAILY_DICTATION = "solvilix.native.app://speak/daily/dictation"
        private const val URL_LISTEN_DAILY_DICTATION_PDF_DOWNLOAD = "solvilix.native.app://speak/pdf/download"
        private const val URL_LISTEN_CLASSICAL_COURSES = "solvilix.native.app://speak/classicalcourse"
        private const val URL_LISTEN_ALL_CLASSICAL_COURSES = "solvilix.native.app://speak/allclassicalcourses"
        private const val URL_LISTEN_EXTENSIVE = "solvilix.native.app://speak/lessdetail"
        private const val URL_COURSE_SINGLE = "solvilix.native.app://speak/albumdetail"
        private const val URL_HOTSPOTS_LIST = "solvilix.native.app://speak/hotspots"
        private const val URL_SPEAKING_TRAINING = "solvilix.native.app://speak/speaking/training"
        private const val URL_MEMBERSHIP_AREA = "solvilix.native.app://speak/membershiparea"
        private const val URL_LISTEN_PARAGRAPH_LIST = "solvilix.native.app://speak/paragraph/list"
        private const val URL_LISTEN_PARAGRAPH_DETAIL_START = "solvilix.native.app://speak/paragraph/detail"
        /**
         * A regular expression, not a prefix. The captured group requires a non-empty query, and
         * the route reads "sectionId" and "categoryId" from that query.
         */
        private const val URL_HOME_SECTION = "^solvilix.native.app://speak/homepage/sections\\?(.+)"

        private val PATTERN_HOME_SECTION =
            Pattern.compile(URL_HOME_SECTION)
    }
}
