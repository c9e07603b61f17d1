/*
 * Closes the phone-binding web page once navigation reaches the site root. A URL whose path is
 * exactly "/" finishes the host activity and reports the load as handled; any other URL falls back
 * to the default handling.
 */
package com.solvilix.biz.account.user.bayuser.login;

import android.net.Uri;

import com.solvilix.biz.web.handler.DefaultWebViewListener;

import webhost.WebViewHost;

/**
 * 登陆后设置手机号过程中的 {@link DefaultWebViewListener}
 * 当页面跳转到路径 / 后，关闭该 h5 页面
 */
public class BayLoginBindPhoneWebListener extends DefaultWebViewListener {

    private WebViewHost host;

    protected BayLoginBindPhoneWebListener(WebViewHost c) {
        super(c);
        this.host = c;
    }

    @Override
    public boolean onUrlLoading(String url) {
        if ("/".equals(Uri.parse(url).getPath())) {
            // close when uri is /
            host.getActivity().finish();
            return true;
        }
        return super.onUrlLoading(url);
    }

}
