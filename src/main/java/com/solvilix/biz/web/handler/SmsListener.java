/*
 * Turns the page's SMS request URIs into user API calls. checkNativeCall and onUrlLoading apply
 * the same test: scheme solvilix.native.app, host bayuser, and a path containing /sms/send.
 * onUrlLoading reads phone_number and sms_type and calls onSendSms. onSendSms picks fetchConfig or
 * fetchRecord by the type, shows a progress dialog during the request, and reports failures with a
 * toast.
 */
package com.solvilix.biz.web.handler;

import android.net.Uri;
import android.text.TextUtils;

import app.registry.ObjectRegistry;
import webhost.WebViewHost;
import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import mvp.ErrorToaster;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import user.api.UserApi;

/**
 * 自定义短信发送控制
 */
public class SmsListener extends WebViewListenerAdapter {

    /**
     * 短信API
     */
    private static final String SMS_URL_SCHEME = "solvilix.native.app";
    private static final String SMS_URL_HOST = "bayuser";
    /**
     * Compared with contains rather than equals, so paths such as /v1/sms/send or /sms/send/code
     * also match.
     */
    private static final String SMS_URL_PATH = "/sms/send";

    private WebViewHost mWebViewHost;

    protected SmsListener(WebViewHost host) {
        super(host);
        mWebViewHost = host;
    }

    @Override
    public boolean checkNativeCall(String url) {
        // A string with no scheme gives a null scheme, which TextUtils.equals treats as unequal,
        // so the check returns false.
        Uri uri = Uri.parse(url);
        if (TextUtils.equals(uri.getScheme(), SMS_URL_SCHEME) &&
            TextUtils.equals(uri.getHost(), SMS_URL_HOST) &&
            uri.getPath() != null && uri.getPath().contains(SMS_URL_PATH)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onUrlLoading(String url) {
        Uri uri = Uri.parse(url);
        if (TextUtils.equals(uri.getScheme(), SMS_URL_SCHEME) &&
            TextUtils.equals(uri.getHost(), SMS_URL_HOST) &&
            uri.getPath() != null && uri.getPath().contains(SMS_URL_PATH)) {
            String phoneNumber = uri.getQueryParameter("phone_number");
            String sType = uri.getQueryParameter("sms_type");
            // A missing or empty sms_type becomes -1, which picks fetchConfig below. A value that
            // is not a number sends nothing, but the URL is still consumed.
            int type;
            try {
                type = !TextUtils.isEmpty(sType) ? Integer.valueOf(sType) : -1;
            } catch (NumberFormatException e) {
                return true;
            }
            onSendSms(phoneNumber, type);
            return true;
        }
        // URIs that fail the test fall through to the base class's handling.
        return super.onUrlLoading(url);
    }

    private void onSendSms(String phoneNumber, int smsType) {
        // The host's Activity must be a BizActivity, or this cast throws ClassCastException.
        final BizActivity activity = (BizActivity)mWebViewHost.getActivity();
        activity.showProgressDialog();
        // Any negative type selects fetchConfig, whether it is -1 from a missing sms_type or a
        // parsed -5. Zero and above go to fetchRecord with that type.
        UserApi userApi = ObjectRegistry.getInstance().get(UserApi.class);
        (smsType < 0
            ? userApi.fetchConfig(activity, phoneNumber)
            : userApi.fetchRecord(activity, phoneNumber, smsType))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new SBRespHandler<JsonElement>() {
                @Override
                public void onSuccess(JsonElement data) {
                    // Success only closes the dialog; the response data is not read.
                    activity.dismissProgressDialog();
                }

                @Override
                public void onFailure(RespException error) {
                    activity.dismissProgressDialog();
                    // ErrorToaster gets the first try, and the raw message is toasted only when it
                    // reports the error as unhandled.
                    boolean isHandled = ErrorToaster.handleError(error);
                    if (!isHandled) {
                        activity.showToast(error.getMessage());
                    }
                }
            });
    }
}
