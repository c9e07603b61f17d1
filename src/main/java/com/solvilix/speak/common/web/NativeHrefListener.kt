/*
 * Routes in-app links from a web page to native screens: checkNativeCall tells the host whether a
 * URL is handled here, and onUrlLoading opens the matching screen. Both test the same seven URL
 * forms in the same order, some by regex find and some by plain prefix, so a new form must be
 * added to both. Each launch uses the host's activity and returns true to consume the URL, while
 * anything unmatched falls through to the adapter.
 */
package com.solvilix.speak.common.web

import android.content.Intent
import android.net.Uri
import com.talvobex.speaking.biz.exam.topic.ExamTopicActivity
import com.talvobex.speaking.biz.partner.PartnerActivity
import com.solvilix.biz.web.handler.WebViewListenerAdapter
import com.solvilix.speak.home.main.activity.TodayHotspotActivity
import com.solvilix.speak.home.thiz.activity.HomeActivity
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity
import com.solvilix.speak.learning.extensive.section.ExtensiveCourseListActivity
import com.solvilix.speak.question.speak.QuestionValleRexActivity
import tracking.EventTracker
import webhost.WebViewHost
import java.util.regex.Pattern

class NativeHrefListener(private val host: WebViewHost) : WebViewListenerAdapter(host) {
  /**
   * Patterns without a leading ^ can match anywhere in the URL, and a trailing (.*) takes
   * everything to the end, later query parameters included.
   */
  companion object {
    // 跳转听力课程详情
    private const val URL_LISTEN_COURSE = "com.solvilix.speak:///course/detail\\?courseId=(.*)"
    private val PATTERN_LISTEN_COURSE = Pattern.compile(URL_LISTEN_COURSE)

    // 跳首页 tab
    private const val URL_HOME_TAB = "solvilix.native.app://speak/homepage\\?tab=(.*)"
    private val PATTERN_HOME_TAB = Pattern.compile(URL_HOME_TAB)

    // 跳精听专题列表页
    private const val URL_LISTEN_COURSE_LIST = "com.solvilix.speak:///course/list\\?categoryId=(.*)&categoryName=(.*)"
    private val PATTERN_LISTEN_COURSE_LIST = Pattern.compile(URL_LISTEN_COURSE_LIST)

    // 进入今日热点
    private const val URL_HOTSPOTS_LIST = "^com.solvilix.speak:///hotspots/list\$"
    private val PATTERN_HOTSPOTS_LIST = Pattern.compile(URL_HOTSPOTS_LIST)

    // 朗读，真题朗读
    private const val URL_QUESTION_SPEAK_FOLLOW = "^solvilix.native.app://postgraduate/follow_reading\\?question_id=(.*)"
    private val PATTERN_QUESTION_SPEAK_FOLLOW = Pattern.compile(URL_QUESTION_SPEAK_FOLLOW)

    // 主题考试
    private const val URL_TALVOBEX_QUESTION = "solvilix.native.app://speak/question/list"

    // 搭子页面
    private const val URL_TALVOBEX_PARTNER = "solvilix.native.app://speak/partner/update"
  }

  override fun checkNativeCall(url: String?): Boolean {
    if (url == null) return false
    if (PATTERN_LISTEN_COURSE.matcher(url).find()) {
      return true
    } else if (PATTERN_HOME_TAB.matcher(url).find()) {
      return true
    } else if (PATTERN_LISTEN_COURSE_LIST.matcher(url).find()) {
      return true
    } else if (PATTERN_HOTSPOTS_LIST.matcher(url).find()) {
      return true
    } else if (url.startsWith(URL_TALVOBEX_QUESTION)) {
      return true;
    } else if (url.startsWith(URL_TALVOBEX_PARTNER)) {
      return true;
    } else if (PATTERN_QUESTION_SPEAK_FOLLOW.matcher(url).find()) {
      return true
    }

    return false
  }
  
  override fun onUrlLoading(url: String?): Boolean {
    if (url == null) {
      return super.onUrlLoading(url)
    }
    // Example: course/detail?courseId=12&from=home gives the course id "12&from=home".
    val matcher = PATTERN_LISTEN_COURSE.matcher(url)
    if (matcher.find()) {
      val courseId = matcher.group(1)
      host.activity.startActivity(ExtensiveCourseActivity.createIntent(host.activity, courseId))
      return true
    }
    
    val matcherTab = PATTERN_HOME_TAB.matcher(url)
    if (matcherTab.find()) {
      // The group always exists once find succeeds, so the fallback covers non-numeric text: tab=2
      // selects tab 2, and tab=abc selects tab 0.
      val tab = matcherTab.group(1)?.toIntOrNull() ?: 0
      val intent: Intent = HomeActivity.createSelectTabIntent(host.activity, tab)
      host.activity.startActivity(intent)
      return true
    }
    
    val courseList = PATTERN_LISTEN_COURSE_LIST.matcher(url)
    if (courseList.find()) {
      // Group 1 backtracks to the last &categoryName=, so categoryId=5&categoryName=Art yields "5"
      // and "Art".
      val categoryId = courseList.group(1)
      val categoryName = courseList.group(2)
      host.activity.startActivity(ExtensiveCourseListActivity.newIntent(host.activity, categoryId, categoryName))
      return true
    }
    
    val hotspotList = PATTERN_HOTSPOTS_LIST.matcher(url)
    // Anchored at both ends, so only the exact hotspot URL matches, with no query string.
    if (hotspotList.find()) {
      host.activity.startActivity(TodayHotspotActivity.createIntent(host.activity))
      return true
    }

    if (url.startsWith(URL_TALVOBEX_QUESTION)) {
      val uri = Uri.parse(url)
      // Both name and topic_id must be present; !! throws a NullPointerException when either is
      // missing, before any tracking or navigation.
      val questionName = uri.getQueryParameter("name")!!
      val topicId = uri.getQueryParameter("topic_id")!!
      // The click is tracked with the topic name before the topic screen opens.
      EventTracker.getInstance().event("Listen_Pulsar_TopicClick")
        .param("topic_name", questionName)
        .commit()

      host.activity.startActivity(ExamTopicActivity.createIntent(host.activity, topicId, questionName))
      return true
    }

    if (url.startsWith(URL_TALVOBEX_PARTNER)) {
      host.activity.startActivity(PartnerActivity.createIntent(host.activity))
      return true
    }

    val followReading = PATTERN_QUESTION_SPEAK_FOLLOW.matcher(url)
    if (followReading.find()) {
      val questionId = followReading.group(1)
      host.activity.startActivity(QuestionValleRexActivity.createIntent(host.activity, questionId))
      return true
    }
    // Null or unmatched URLs get the adapter's default handling.
    return super.onUrlLoading(url)
  }
}
