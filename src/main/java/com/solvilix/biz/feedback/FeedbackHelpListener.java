/*
 * Extends the default web view listener with a feedback button in the host activity's action bar.
 * The constructor registers a lifecycle listener on the host. Menu creation inflates the feedback
 * menu. Selecting the feedback item opens a fixed feedback URL in a new web page handled by
 * DefaultWebViewListener, and other items fall back to the base handling.
 */
package com.solvilix.biz.feedback;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;

import webhost.WebViewHost;

/**
 * usage : webview 小助手的实现
 */
public class FeedbackHelpListener extends DefaultWebViewListener {

    protected FeedbackHelpListener(WebViewHost holder) {
        super(holder);

        holder.addLifecycleListener(new WebViewHost.SimpleLifecycleListener() {

            @Override
            public boolean onCreateOptionsMenu(Menu menu) {
                //加载Actionbar反馈按钮
                FeedbackHelpListener.this.mWebViewHost.getActivity().getMenuInflater().inflate(R.menu.biz_feedback_actionbar_feedback, menu);
                // Returning true lets the inflated menu be displayed.
                return true;
            }

            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                //点击小助手的反馈按钮，进入反馈页面
                if (item.getItemId() == R.id.feedback_action) {
                    Intent intent = new WebPageIntentBuilder(FeedbackHelpListener.this.mWebViewHost.getActivity())
                            .setUrl("https://feedback.example/feedback/mine")
                            .setHandler(DefaultWebViewListener.class)
                            .build();
                    FeedbackHelpListener.this.mWebViewHost.getActivity().startActivity(intent);
                    // The analytics tracking call runs after the click is handled, on both return
                    // paths.
                    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                    return true;
                }
                boolean result = super.onOptionsItemSelected(item);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return result;
            }
        });
    }
}
