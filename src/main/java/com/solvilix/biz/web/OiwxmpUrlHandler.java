/*
 * Handles links of the form in the class comment to open a WeChat mini program. handle parses
 * open_id, open_type, path and bind_wechat into fields, then jumps at once or, while bindWechat
 * holds, first fetches the user's details on an IO thread. It jumps only if a wechat social
 * account is linked; otherwise a dialog sends the user to set one up. The fields carry the parse
 * into the later, possibly asynchronous, jump.
 */
package com.solvilix.biz.web;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserSocial;
import com.solvilix.biz.sns.MiniProgramJumpHelper;
import com.solvilix.lib.runtime.ui.Renderable;

import java.net.URL;
import java.net.URLDecoder;

import app.registry.ObjectRegistry;
import mvp.ErrorToaster;
import schedulers.UiSchedulers;
import rx.schedulers.Schedulers;
import user.api.UserApi;
import dialog.DialogFactory;
import urlhandler.UrlHandler;

/**
 * 类似如下格式的 URL 来打开小程序
 * /web/oiwxmp?open_type=0&open_id=<open_id>&path=/pages/patterns/word
 *
 */
public class OiwxmpUrlHandler extends UrlHandler {
    /**
     * Set only when the link carries the key; parseParams leaves the previous values otherwise.
     */
    private int openType;
    private String openId;
    private String path;
    // 是否需要用户绑定了微信才可以跳转
    private boolean bindWechat = true;



    @Override
    public boolean canHandle(Renderable renderable, String url) {
        // A plain prefix match, so the scheme and host must match exactly.
        return url.startsWith("https://www.learnapp.example/web/oiwxmp");
    }

    @Override
    public boolean handle(Renderable renderable, String url) {
        if (url.startsWith("https://www.learnapp.example/web/oiwxmp")) {
            try {
                parseParams(url);
            } catch (Exception e) {
                renderable.showToast("跳转小程序的参数错误：" + url);
                return true;
            }
            if (bindWechat) {
                checkWechatBinding(renderable, url);
            } else {
                jumpToMiniProgram(renderable);
            }
            // Returned as handled even while the binding check is still pending.
            return true;
        }
        return false;
    }

    private void checkWechatBinding(final Renderable renderable, final String url) {
        // Dismissed in both the success and the failure callbacks.
        renderable.showProgressDialog();
        UserApi userApi = ObjectRegistry.getInstance().get(UserApi.class);
        renderable.bindState(Renderable.State.DESTROY, new Renderable.SubscriptionAction(
                userApi.getUserDetail(renderable.getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<UserDetail>() {
                    @Override
                    public void onSuccess(UserDetail userDetail) {
                        renderable.dismissProgressDialog();
                        boolean ok = false;
                        // Any social entry whose providerName is exactly "wechat" counts.
                        for (UserSocial s : userDetail.socials) {
                            if (TextUtils.equals(s.providerName, "wechat")) {
                                ok = true;
                            }
                        }
                        if (ok) {
                            jumpToMiniProgram(renderable);
                        } else {
                            showBindWechatDialog(renderable, url);
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        renderable.dismissProgressDialog();
                        // The raw error message is shown only when handleError returns false.
                        if (!ErrorToaster.handleError(error)) {
                            renderable.showToast(error.getMessage());
                        }
                    }
                })));
    }

    private void jumpToMiniProgram(Renderable renderable) {
        try {
            MiniProgramJumpHelper.jumpToMiniProgram(renderable.getContext(), openId, openType, path);
        } catch (MiniProgramJumpHelper.WXNotInstallException e) {
            renderable.showToast("请先安装微信");
        }
    }

    @Nullable
    private void parseParams(String url) throws Exception {
        // One handler serves every link: a link without bind_wechat needs the binding again.
        bindWechat = true;
        URL url1 = new URL(url);
        String query = url1.getQuery();
        // getQuery excludes the "#" fragment; a pair with no "=" throws on kv[1].
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            String[] kv = pairs[i].split("=");
            String key = kv[0], value = kv[1];
            if ("open_id".equals(key)) {
                openId = value;
            } else if ("open_type".equals(key)) {
                openType = Integer.valueOf(value);
            } else if ("path".equals(key)) {
                // Only path is URL-decoded, using the platform default charset; open_id is used as
                // received.
                path = URLDecoder.decode(value);
            } else if ("bind_wechat".equals(key)) {
                // Any value other than "false", in any case, keeps the binding check.
                bindWechat = !"false".equalsIgnoreCase(value);
            }
        }
    }

    private void showBindWechatDialog(final Renderable renderable, String url) {
        // Offers only a positive button, which opens the login intent from UserApi; the tap is
        // also reported to Sensors analytics.
        DialogFactory.createBuilder(renderable.getContext())
                .setTitle("打开小程序前，需要先绑定微信账号")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        renderable.startActivity(ObjectRegistry.getInstance().get(UserApi.class)
                                .createLoginIntent(renderable.getContext()));
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create()
                .show();
    }
}
