/*
 * Plain WebView subclass with the two constructors needed to create it in code and to inflate it
 * from XML, which uses the AttributeSet one.
 */
package com.solvilix.biz.common.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The system web view the account pages lay out; its screen sets its client and settings.
 */
public class CommonWebView extends WebView {

    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
