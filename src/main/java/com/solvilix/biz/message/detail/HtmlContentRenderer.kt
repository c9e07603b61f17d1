/*
 * Turns an HTML string into styled text for a TextView. Each call copies the input and runs four
 * steps on its own SpannableStringBuilder, in this order: ordered lists become numbered lines,
 * Html.fromHtml parses the result, trailing newlines are trimmed and runs of newlines are reduced,
 * then each URLSpan is swapped for a LinkSpan. The object holds only fixed regexes and keeps no
 * state between calls.
 */
package com.solvilix.biz.message.detail

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.utils.WebLinkHandler

/**
 * HTML 内容渲染工具类
 *
 * 职责：
 * - 将 HTML 字符串转换为 Android Spanned 对象
 * - 处理段落间空行折叠、超链接识别与跳转
 */
object HtmlContentRenderer {

    private val linkPattern =
        Regex("<a\\s[^>]*href\\s*=\\s*\"([^\"]*)\"[^>]*>(.*?)</a>", RegexOption.DOT_MATCHES_ALL)

    private val tagPattern = Regex("<[^>]*>")

    // 替换 URLSpan 的可点击 span，使用 WebLinkHandler 处理链接跳转
    class LinkSpan(
        private val activity: BizActivity,
        private val url: String
    ) :
        ClickableSpan() {
        // Opens the link through WebLinkHandler first, then reports the click on the tapped view
        // to the tracking helper.
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            WebLinkHandler.openLink(activity, url)
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        // Takes the color from the paint's linkColor, which the TextView's setLinkTextColor
        // supplies, and removes the underline.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }

    /**
     * 将 HTML 转为 Spanned
     *
     * 处理流程：
     * 1. 预处理有序列表：将 <ol> 手动转换为带数字的文本
     *    例如：<ol><li>A</li><li>B</li></ol> → "1. A<br>2. B<br>"
     * 2. Html.fromHtml：处理 <a> 标签、<br/> 等
     * 3. 去除末尾的换行
     * 4. 折叠连续双换行为单换行，避免多余空行
     * 5. 使用 LinkSpan 替换 URLSpan，拦截链接点击
     */
    fun render(activity: BizActivity, html: String): CharSequence {
        val processedHtml = preprocessOrderedLists(html)
        val spanned = Html.fromHtml(processedHtml)
        val builder = SpannableStringBuilder(spanned)
        trimTrailingNewlines(builder)
        collapseDoubleNewlines(builder)
        // Each replacement reuses the old span's start, end and flags, so the new span covers
        // exactly the same characters.
        val urlSpans = builder.getSpans(0, builder.length, android.text.style.URLSpan::class.java)
        if (!urlSpans.isNullOrEmpty()) {
            for (urlSpan in urlSpans) {
                val start = builder.getSpanStart(urlSpan)
                val end = builder.getSpanEnd(urlSpan)
                val flags = builder.getSpanFlags(urlSpan)
                val linkUrl = urlSpan.url
                builder.removeSpan(urlSpan)
                builder.setSpan(LinkSpan(activity, linkUrl), start, end, flags)
            }
        }
        return builder
    }

    /**
     * 预处理 <ol> 有序列表
     *
     * 将 <ol><li>A</li><li>B</li></ol> 转换为 "1. A<br>2. B<br>" 这样的文本。
     */
    private fun preprocessOrderedLists(html: String): String {
        val olPattern = Regex("<ol[^>]*>(.*?)</ol>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))
        // The lambda's result replaces the whole match, including the <ol> tags. The counter is
        // declared inside, so each list starts again at 1.
        return olPattern.replace(html) { olMatch ->
            var index = 1
            val olContent = olMatch.groupValues[1]
            // 提取所有 <li> 内容并添加数字
            val liPattern = Regex("<li[^>]*>(.*?)</li>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))
            // Example: "<ol><li><p>A</p></li><li>B</li></ol>" becomes "1. A<br>2. B<br>". Any text
            // between the <li> items is kept as it is.
            liPattern.replace(olContent) { liMatch ->
                val liContent = liMatch.groupValues[1]
                // 去除可能的 <p> 标签
                val cleanContent = liContent.replace(Regex("</?p[^>]*>", RegexOption.IGNORE_CASE), "").trim()
                "${index++}. $cleanContent<br>"
            }
        }
    }

    /**
     * Deletes the second newline of each adjacent pair without moving the index, so a run of any
     * length shrinks to one. For example, "a\n\n\nb" becomes "a\nb".
     */
    private fun collapseDoubleNewlines(builder: SpannableStringBuilder) {
        var i = 0
        // The length is read again on every pass because each delete shortens the builder.
        while (i < builder.length - 1) {
            if (builder[i] == '\n' && builder[i + 1] == '\n') {
                builder.delete(i + 1, i + 2)
            } else {
                i++
            }
        }
    }

    /**
     * Walks back from the end over newlines and then cuts them in one delete. For example,
     * "ab\n\n" stops at 2 and removes [2,4). Text made only of newlines becomes empty.
     */
    private fun trimTrailingNewlines(builder: SpannableStringBuilder) {
        var end = builder.length
        while (end > 0 && builder[end - 1] == '\n') {
            end--
        }
        if (end < builder.length) {
            builder.delete(end, builder.length)
        }
    }
}
