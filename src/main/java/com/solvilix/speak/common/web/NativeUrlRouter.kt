/*
 * Opens a native screen for a known app URL and otherwise shows the URL in a web page handled by
 * ListenWebViewListener. route tries its forms in a fixed order and stops at the first hit, so an
 * earlier form wins when two could match.
 */
package com.solvilix.speak.common.web

import android.content.Context
import android.net.Uri
import com.talvobex.speaking.biz.selvodex.unit.SelvoDexUnitActivity
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.speak.home.thiz.activity.HomeActivity
import com.solvilix.speak.home.thiz.event.SwitchPageEvent
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity
import com.solvilix.speak.learning.extensive.dictation.pdf.PdfPreviewActivity
import event.bus.BusUtils
import kotlin.jvm.JvmStatic
import java.util.regex.Pattern

object NativeUrlRouter {

  private val PATTERN_COURSE_DETAIL = Pattern.compile("com.solvilix.speak:///course/detail\\?courseId=(.*)")
  private val PATTERN_HOME_SECTION = Pattern.compile("com.solvilix.speak:///home/section\\?sectionId=(.*)")
  private val PATTERN_HOMEPAGE_SECTIONS = Pattern.compile("^solvilix.native.app://speak/homepage/sections\\?(.+)")


  @JvmStatic
  fun route(context: Context, url: String?) {
    // Null, empty or whitespace-only URLs are ignored rather than opened in the web page.
    if (url.isNullOrBlank()) {
      return
    }
    val coursePattern = PATTERN_COURSE_DETAIL.matcher(url)
    if (coursePattern.find()) {
      val courseId = coursePattern.group(1)
      context.startActivity(ExtensiveCourseActivity.createIntent(context, courseId))
      return
    }
    val sectionPattern = PATTERN_HOME_SECTION.matcher(url)
    if (sectionPattern.find()) {
      val sectionId = sectionPattern.group(1)
      // Opens the home screen on tab 0, then posts SwitchPageEvent(0, sectionId) on the event bus.
      context.startActivity(HomeActivity.createSelectTabIntent(context, 0))
      BusUtils.post(SwitchPageEvent(0, sectionId))
      return
    }

    val newSectionPattern = PATTERN_HOMEPAGE_SECTIONS.matcher(url)
    // The pattern only needs at least one character after ?, but the ids are read by name through
    // Uri, so their order in the query does not matter.
    if (newSectionPattern.find()) {
      val uri = Uri.parse(url)
      val sectionId = uri.getQueryParameter("sectionId")
      val categoryId = uri.getQueryParameter("categoryId")
      // sectionId is required and throws if absent; categoryId may be null.
      context.startActivity(HomeActivity.createSectionIntent(context, sectionId!!, categoryId))
      return
    }
    
    if (url.startsWith("solvilix.native.app://speak/pdf/download")) {
      val uri = Uri.parse(url)
      val downloadApi = uri.getQueryParameter("url")
      val title = uri.getQueryParameter("title")
      // Both url and title are required here.
      context.startActivity(PdfPreviewActivity.createIntent(context, downloadApi!!, title!!))
      return
    }

    if (url.startsWith("solvilix.native.app://speak/aispeaking/allunits")) {
      context.startActivity(SelvoDexUnitActivity.createIntent(context))
      return
    }
    
    // Any other non-blank URL, including an unrecognized native scheme, opens in the web page.
    openInWebView(context, url)
  }

  private fun openInWebView(context: Context, url: String) {
    context.startActivity(
      WebPageIntentBuilder(context)
        .setUrl(url)
        .setHandler(ListenWebViewListener::class.java)
        .build()
    )
  }
}
