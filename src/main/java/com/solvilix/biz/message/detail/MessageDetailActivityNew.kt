/*
 * Shows one system message. onCreate reads the title, HTML body and creation time from intent
 * extras, using an empty string for any that is missing. It fills three TextViews, and the body
 * goes through HtmlContentRenderer.render. createIntent writes the same private keys, so it is the
 * way to build a matching Intent.
 */
package com.solvilix.biz.message.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.telravex.BizColorRes
import app.telravex.LayoutIds
import app.telravex.ViewIds
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.message.common.utils.MessageTimeUtil

/**
 * 系统消息详情页 Activity（新版）
 *
 * - 使用 EXTRA_CONTENT_HTML 传递 HTML 正文
 * - 使用 HtmlContentRenderer 转换 HTML 为 Spanned 展示
 *
 * 入参通过 Intent Extra 传递：
 * - EXTRA_TITLE：消息标题
 * - EXTRA_CONTENT_HTML：HTML 正文
 * - EXTRA_MESSAGE_CREATED_AT：消息创建时间
 */
class MessageDetailActivityNew : BizActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.biz_message_activity_message_detail_new)

        val bTitle = intent?.getStringExtra(EXTRA_TITLE) ?: ""
        val bContent = intent?.getStringExtra(EXTRA_CONTENT_HTML) ?: ""
        val messageCreatedAt = intent?.getStringExtra(EXTRA_MESSAGE_CREATED_AT) ?: ""

        // The !! throws NullPointerException if the layout lacks one of these ids.
        val titleView = findViewById<TextView>(ViewIds.tv_message_detail_new_title)!!
        val timeView = findViewById<TextView>(ViewIds.tv_message_detail_new_time)!!
        val contentView = findViewById<TextView>(ViewIds.tv_message_detail_new_content)!!

        titleView.text = bTitle
        timeView.text = MessageTimeUtil.formatMessageTime(messageCreatedAt)
        // Passing this activity lets each LinkSpan open its link from this screen.
        contentView.text = HtmlContentRenderer.render(this, bContent)
        // Without a LinkMovementMethod, taps never reach the LinkSpan click handlers.
        contentView.movementMethod = LinkMovementMethod.getInstance()
        // LinkSpan.updateDrawState reads this color as the paint's linkColor when drawing. The
        // color is read at draw time, so setting it after the text still applies.
        contentView.setLinkTextColor(
            ContextCompat.getColor(
                this,
                BizColorRes.biz_message_28bea0_165e50
            )
        )
    }

    companion object {
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_CONTENT_HTML = "EXTRA_CONTENT_HTML"
        private const val EXTRA_MESSAGE_CREATED_AT = "EXTRA_MESSAGE_CREATED_AT"

        /**
         * Every argument is stored under its own extra key. onCreate reads them back with the same
         * constants.
         */
        fun createIntent(
            context: Context,
            title: String,
            contentHtml: String,
            messageCreatedAt: String
        ): Intent {
            return Intent(
                context,
                MessageDetailActivityNew::class.java
            ).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_CONTENT_HTML, contentHtml)
                putExtra(EXTRA_MESSAGE_CREATED_AT, messageCreatedAt)
            }
        }
    }
}
