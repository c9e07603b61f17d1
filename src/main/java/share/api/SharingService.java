/*
 * Declares the sharing operations the app looks up from ObjectRegistry. They cover a WeChat
 * install check, which PaymentDialog runs before starting WeChat payment, and builders of link,
 * QQ, WeChat and Weibo share objects. They also cover a share helper for an Activity, registration
 * of per-platform SDK factories and a callback provider. The WeChat moments and Weibo variants
 * take a platform list, an index callback, and flags for a background, opening the platform entry
 * and a success toast.
 */
package share.api;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import callbacks.ShowCallback;
import callbacks.ViewCallback;
import com.solvilix.biz.sharing.sdk.qq.QqSdkFactory;
import com.solvilix.biz.sharing.sdk.wechat.WechatCallback;
import com.solvilix.biz.sharing.sdk.wechat.WechatSdkFactory;
import com.solvilix.biz.sharing.sdk.weibo.WeiboSdkFactory;
import diagnostics.Provider;
import share.ShareComponents;
import app.result.ResultLauncher;
import share.ShareHost;

import java.util.List;

/**
 * 分享功能接口
 */
public interface SharingService {

  /**
   * 判断微信是否已经安装
   */
  boolean isWechatInstalled(Context context);

  /**
   * Takes only the Activity and returns ShareComponents, whereas the QQ variant also needs an app
   * id and returns a ShareHost.
   */
  ShareComponents createLinkShare(Activity activity);

  /**
   * create qq share
   */
  ShareHost createQqShare(Activity activity, String appId);

  /**
   * create wechat share callback
   */
  WechatCallback createWechatShare(Context context);

  /**
   * create wechat friends share dialog callback
   */
  ViewCallback createWechatMomentsShare(Context context,
                                        List<Integer> platforms,
                                        ViewCallback.IndexCallback callback,
                                        boolean needBackground,
                                        boolean toWXEntry,
                                        boolean showShareSuccessToast);

  /**
   * create weibo share callback
   */
  ShowCallback createWeiboShare(Context context,
                                List<Integer> platforms,
                                ShowCallback.IndexCallback callback,
                                boolean needBackground,
                                boolean toWeiboEntry,
                                boolean showShareSuccessToast);

  /**
   * create share helper
   */
  ResultLauncher createShareHelper(Activity activity);

  /**
   * register wechat sdk factory
   */
  void registerWechat(@NonNull WechatSdkFactory factory);

  /**
   * register qq sdk factory
   */
  void registerQq(@NonNull QqSdkFactory factory);

  /**
   * register weibo sdk factory
   */
  void registerWeibo(@NonNull WeiboSdkFactory factory);

  /**
   * set share callback
   */
  void setShareCallback(@NonNull Provider provider);

}
