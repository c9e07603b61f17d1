/*
 * A base X5 WebView that applies the app's shared settings in every constructor: the app's user
 * agent, DOM storage, JavaScript, the app cache and the default cache mode. Subclasses such as the
 * progress-bar view get this setup before their own constructor bodies run.
 */
package com.solvilix.biz.common.cview.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.solvilix.base.http.SolvilixUserAgentBuilder;
import com.solvilix.biz.common.utils.DebugUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 将共有的webView的属性放到此处
 * 例如UA，cache设置等
 *
 */
public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
        configureSettings(context);
    }

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        configureSettings(context);
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        configureSettings(context);
    }

    private void configureSettings(Context context) {
        WebSettings settings = this.getSettings();
        settings.setUserAgentString(SolvilixUserAgentBuilder.ua(context));
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        // 缓存设置
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Remote content debugging is turned on only when the app runs in debug mode on KitKat or
        // newer; otherwise it is left unchanged.
        if (DebugUtils.isDebug(context) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(true);
        }
    }
}
