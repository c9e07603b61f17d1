/*
 * Bundles per-platform share and auth handlers, a link launcher and a file controller behind one
 * interface, together with activity-result forwarding and a release call.
 */
package share;

import android.content.Intent;

import app.result.ResultLauncher;

import com.solvilix.biz.sharing.sdk.qq.QqAuthHandler;
import com.solvilix.biz.sharing.sdk.wechat.WechatAuthHandler;
import com.solvilix.biz.sharing.sdk.weibo.WeiboSsoHandler;

import ui.controller.Controller;

/**
 * 各分享组件的封装
 *
 */
public interface ShareComponents {

    WechatAuthHandler getWechatApi();

    WeiboSsoHandler getWeiboApi();

    QqAuthHandler getQqApi();

    ResultLauncher getLinkApi();

    Controller getFileApi();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();
}
