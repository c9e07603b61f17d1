/*
 * Shows one announcement message. The intent carries the message id, onCreate binds the views and
 * starts a fetch, and the result fills the title, the formatted time and the HTML body. The fetch
 * runs on the io scheduler and its callbacks run on the main thread, moving the indicator between
 * loading, content and failure. Retrying from the failure view repeats the same fetch. Links in
 * the body are swapped for spans that open through WebLinkHandler and draw without an underline.
 */
package com.solvilix.biz.message.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.WebLinkHandler;
import com.solvilix.biz.message.common.api.model.AnnounceUserMessage;
import com.solvilix.biz.op.R;
import com.solvilix.lib.anr.mt.MethodTrace;

import com.solvilix.biz.message.common.utils.MessageTimeUtil;
import messageapi.MessageApi;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public class MessageDetailActivity extends BizActivity {

    /**
     * Shared by newIntent, which writes the id, and loadMessage, which reads it back.
     */
    private static final String INTENT_KEY_MESSAGE_ID = "INTENT_KEY_MESSAGE_ID";

    private IndicatorWrapper indicatorLayout;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    public MessageDetailActivity() {
        MethodTrace.enter(14919);
        MethodTrace.exit(14919);
    }

    /**
     * Callers start this activity with the returned intent; the id is stored unchanged, null
     * included.
     */
    public static Intent newIntent(Context context, String messageId) {
        MethodTrace.enter(14924);
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(INTENT_KEY_MESSAGE_ID, messageId);
        MethodTrace.exit(14924);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(14920);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_message_activity_message_detail);
        indicatorLayout = (IndicatorWrapper) findViewById(R.id.indicator_message_detail);
        // Hidden only until loadMessage runs a few lines below and switches it to the loading
        // state.
        indicatorLayout.hideIndicator();
        titleView = findViewById(R.id.tv_message_detail_title);
        timeView = findViewById(R.id.tv_message_detail_time);
        contentView = findViewById(R.id.tv_message_detail_content);
        // Retry reads the id from the same intent again, so each attempt fetches the same message.
        indicatorLayout.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            {
                MethodTrace.enter(14910);
                MethodTrace.exit(14910);
            }

            @Override
            public void onHandleFailure() {
                MethodTrace.enter(14911);
                loadMessage();
                MethodTrace.exit(14911);
            }
        });
        loadMessage();
        MethodTrace.exit(14920);
    }

    private void loadMessage() {
        MethodTrace.enter(14921);
        Intent intent = getIntent();
        // With no intent, nothing is fetched and the indicator stays hidden.
        if (null == intent) {
            MethodTrace.exit(14921);
            return;
        }
        // getStringExtra gives null when the extra is absent, and that null is passed to
        // fetchMessage as is.
        String id = intent.getStringExtra(INTENT_KEY_MESSAGE_ID);
        indicatorLayout.showLoading();
        MessageApi.getInstance(this)
                .fetchMessage(id)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.main())
                .subscribe(new SBRespHandler<AnnounceUserMessage>() {

                    {
                        MethodTrace.enter(14912);
                        MethodTrace.exit(14912);
                    }

                    @Override
                    public void onSuccess(AnnounceUserMessage us) {
                        MethodTrace.enter(14915);
                        onMessageLoaded(us);
                        MethodTrace.exit(14915);
                    }

                    // Called only from onSuccess: it shows the content before binding, so the
                    // views are filled while they are visible.
                    public void onMessageLoaded(AnnounceUserMessage result) {
                        MethodTrace.enter(14913);
                        indicatorLayout.showContent();
                        bindMessage(result);
                        MethodTrace.exit(14913);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        MethodTrace.enter(14914);
                        indicatorLayout.showFailure();
                        // The failure view is shown first. The toast appears only when
                        // handleCommonException returns false for this error.
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                        MethodTrace.exit(14914);
                    }
                });
        MethodTrace.exit(14921);
    }

    private void bindMessage(AnnounceUserMessage message) {
        MethodTrace.enter(14922);
        titleView.setText(message.title);
        // The raw created-at string is formatted by MessageTimeUtil before it is shown.
        timeView.setText(MessageTimeUtil.INSTANCE.formatMessageTime(message.messageCreatedAt));
        setHtmlContent(contentView, message.contentHtml);
        MethodTrace.exit(14922);
    }

    private void setHtmlContent(TextView tv, String htmlContent) {
        MethodTrace.enter(14923);
        tv.setText(Html.fromHtml(htmlContent));
        //设置文本超链接可点击
        tv.setMovementMethod(new LinkMovementMethod());
        tv.setLinkTextColor(ContextCompat.getColor(this,R.color.biz_message_28bea0_165e50));

        //去掉下划线
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // A body with no links keeps the text as set above.
            if (urls == null || urls.length <= 0) {
                MethodTrace.exit(14923);
                return;
            }
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // The builder copies every span of the source, the original URLSpans included.
            // Clearing them leaves only the replacements, and it also drops any other styling
            // spans that fromHtml produced.
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                CustomUrlSpan myURLSpan = new CustomUrlSpan(url.getURL());
                // Each replacement keeps the exact start and end of the link it replaces. For
                // example, a link over characters 5 to 12 gets a CustomUrlSpan over 5 to 12.
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv.setText(style);
        }
        MethodTrace.exit(14923);
    }

    /**
     * Inner class, so onClick can pass the enclosing activity to WebLinkHandler.
     */
    private class CustomUrlSpan extends URLSpan {

        CustomUrlSpan(String url) {
            super(url);
            MethodTrace.enter(14916);
            MethodTrace.exit(14916);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            MethodTrace.enter(14918);
            // The click is handed to WebLinkHandler instead of URLSpan's default handling, and is
            // reported to the analytics helper afterwards.
            WebLinkHandler.openLink(MessageDetailActivity.this, getURL());
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            MethodTrace.exit(14918);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            MethodTrace.enter(14917);
            // Only the colour is set, so the underline that the base span would add is left off.
            // linkColor is the value given to setLinkTextColor.
            ds.setColor(ds.linkColor);
            MethodTrace.exit(14917);
        }
    }
}
