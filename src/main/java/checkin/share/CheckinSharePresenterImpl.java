/*
 * Drives a check-in share screen: it loads share data for the chosen image, then sends that image
 * or a link card to WeChat, QZone or Weibo through the ShareHost handlers. The view must be bound
 * first: onAttach fetches it and installs the event listener, and only then does setImagePath
 * start the first fetch. The selected page sets shareAsLink, and each share button passes the
 * stored imagePath to its channel method. The SDK callbacks registered in the constructor end each
 * attempt by dismissing the progress dialog and either toasting a cancel or failure or reporting
 * the share to the server. lastUrl records the target of the share in flight, is cleared when it
 * ends, and survives recreation through saveState and restoreState.
 */
package checkin.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.checkin.sdk.CheckinShareInfo;
import com.solvilix.biz.checkin.utils.CheckinImageUtils;
import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;
import com.solvilix.biz.sharing.sdk.qq.QzoneShare;
import com.solvilix.biz.sharing.sdk.qq.QzoneShareDefaults;
import com.solvilix.biz.sharing.sdk.wechat.WechatShare;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareDefaults;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShare;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareData;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareDefaults;

import app.checkin.CheckinRepository;
import mvp.ErrorToaster;
import failure.FailureListener;
import logging.Logger;
import mainthread.MainThreadSchedulers;
import mvp.base.BasePresenter;
import rx.Subscription;
import rx.schedulers.Schedulers;
import sharedata.CheckinShareData;
import share.ImageLoaderHandler;
import share.ShareHost;
import app.mvp.DataModel;
import shareres.ShareResources;
import shareview.CheckinShareView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckinSharePresenterImpl extends BasePresenter<DataModel, CheckinShareView> implements SharePresenter {

  /**
   * Bundle key under which saveState stores lastUrl and restoreState reads it back.
   */
  private final static String KEY_LAST_URL = "KEY_LAST_URL";

  /**
   * Local path of the check-in image, set by setImagePath and passed to every share method; null
   * until then.
   */
  private String imagePath;
  /**
   * True while the second page (position 1) is selected, which makes WeChat and QZone send a link
   * card instead of the image; the Weibo path does not read it.
   */
  private boolean shareAsLink;
  /**
   * Target of the share in flight: a channel URL, or for Weibo the share text. Set just before a
   * share starts and reset to null on every cancel, failure or server outcome.
   */
  private String lastUrl = null;
  /**
   * Server call that reports a finished share; onDetach unsubscribes it if it is still active.
   */
  private Subscription submitSubscription;
  /**
   * Non-null only between onAttach and onDetach; the fetch callbacks check it for null, while the
   * share paths assume it is set.
   */
  private CheckinShareView view;
  private ShareHost shareManager;
  /**
   * Result of the last fetchShareData; every share method refuses to run while it is null.
   */
  private CheckinShareData shareData;
  private Activity activity;

  /**
   * Registers one callback per channel on the ShareHost handlers; each callback either submits the
   * share to the server with a channel name or ends the attempt with a failure or cancel toast.
   */
  public CheckinSharePresenterImpl(Activity activity, ShareHost shareManager) {
    this.activity = activity;
    this.shareManager = shareManager;

    this.shareManager.getWechatHandler().setCallback(
        new WechatShare.WechatShareDataCallback() {
          @Override
          public void onShareResult(WechatShareData data, boolean isShareSuccess, int errCode, String errMsg) {
            onShareFailed(errMsg);
          }

          @Override
          public void onAuthorized(WechatShareData data, boolean hasAuth) {
            // The channel name sent to the server depends on authorization: WECHAT_USER when
            // hasAuth is true, WECHAT otherwise.
            submitCheckinShare(hasAuth ? "WECHAT_USER" : "WECHAT");
          }

          @Override
          public void onPrepared(WechatShareData data, boolean isPrepareSuccess) {
            WechatShareDefaults.onPrepared(this, data, isPrepareSuccess);
          }

          @Override
          public void onLaunched(WechatShareData data, boolean isLaunched) {
            onShareCancelled();
          }
        });

    this.shareManager.getWeiboHandler().setCallback(new WeiboShare.WeiboShareCallback() {
      @Override
      public void onShareCancelled(WeiboShareData data) {
        onShareFailed("");
      }

      @Override
      public void onShareSuccess(WeiboShareData data) {
        submitCheckinShare("WEIBO");
      }

      @Override
      public void onShareError(WeiboShareData data) {
        WeiboShareDefaults.onShareError(this, data);
      }

      @Override
      public void onShareStarted(WeiboShareData data) {
        // Qualified with the outer class because WeiboShareCallback declares its own
        // onShareCancelled(WeiboShareData); an unqualified zero-argument call would resolve
        // against that one and not compile.
        CheckinSharePresenterImpl.this.onShareCancelled();
      }
    });

    this.shareManager.getQqHandler().setCallback(new QzoneShare.QzoneShareCallback() {
      @Override
      public void onShareResult(QZoneShareData data, int errCode, String errMsg, String launchedApp) {
        onShareFailed(errMsg);
      }

      @Override
      public void onAuthorized(QZoneShareData data) {
        // A QZone authorization is reported to the server as channel QZONE.
        submitCheckinShare("QZONE");
      }

      @Override
      public void onPrepared(QZoneShareData data) {
        QzoneShareDefaults.onPrepared(this, data);
      }

      @Override
      public void onLaunched(QZoneShareData data) {
        onShareCancelled();
      }
    });
  }

  /**
   * Guard run first by every share method: with no fetched data it logs, toasts a retry hint and
   * returns false, so the caller aborts before reading any shareData field.
   */
  private boolean hasShareData() {
    if (shareData == null) {
      Logger.warn("CheckinSharePresenterImpl", "mShareData is null in share");
      view.showToast("没有分享信息，请退出并重试~");
      return false;
    }
    return true;
  }

  /**
   * Loads share data through the model and delivers it to an SBRespHandler, registering the
   * subscription with addSubscription. Returns at once without a view, and both callbacks re-check
   * the view because it may be detached while the request runs.
   */
  private void fetchShareData() {
    if (view == null) return;

    view.hideLoading();
    addSubscription(((DataModel) getModel()).fetchData().c0(Schedulers.c())
        .J(MainThreadSchedulers.mainThread()).a0(new SBRespHandler<CheckinShareData>() {

      @Override
      public void onSuccess(CheckinShareData data) {
        if (view == null) return;

        view.showLoading();
        // Stored even when null, so a null payload leaves every share method blocked by
        // hasShareData.
        shareData = data;
        if (shareData != null) {
          view.showShareOptions(shareData.previewUrl, shareData.imageUrl, shareData.title);
        } else {
          Logger.warn("CheckinSharePresenterImpl", "mShareData is null in fetch");
          view.showToast("分享数据出现错误，请联系管理员~");
        }
      }

      @Override
      public void onFailure(RespException error) {
        if (view == null) return;

        // Puts the view into its retry state; the FailureListener bound in setImagePath calls
        // fetchShareData again when the user retries.
        view.onRetry();
        // ErrorToaster gets the first chance to handle the error; only when it returns false is
        // the raw message shown.
        if (!ErrorToaster.handleError(error)) {
          ErrorToaster.showMessage(error.getMessage());
        }
      }
    }));
  }

  /**
   * Ends an attempt the user abandoned: dismisses the progress dialog, toasts and clears lastUrl.
   * Assumes the view is attached.
   */
  private void onShareCancelled() {
    view.dismissProgressDialog();
    view.showToast("分享取消");
    lastUrl = null;
  }

  /**
   * 分享成功后还需要掉服务器接口
   */
  private void submitCheckinShare(final String shareTarget) {
    // Reports a finished share to the server with the channel name in CheckinShareInfo.channel,
    // for example WEIBO after a Weibo success. The dialog is closed before the request starts, so
    // no progress shows while it runs, and every outcome clears lastUrl.
    view.dismissProgressDialog();

    CheckinShareInfo info = new CheckinShareInfo();
    info.channel = shareTarget;

    // Kept in submitSubscription so onDetach can cancel it; a second submit replaces the reference
    // to the first.
    submitSubscription = CheckinRepository.getInstance(activity).getShareCoins(info)
        .c0(Schedulers.c())
        .J(MainThreadSchedulers.mainThread())
        .a0(new SBRespHandler<JsonElement>() {

          @Override
          public void onSuccess(JsonElement data) {
            view.showToast("分享成功");
            lastUrl = null;
          }

          @Override
          public boolean on401(com.solvilix.base.http.resp.v3.RespException error) {
            // A 401 clears lastUrl and returns false, with no toast from this handler.
            lastUrl = null;
            return false;
          }

          @Override
          public void onFailure(RespException error) {
            view.showToast("分享失败: " + error.getMessage());
            lastUrl = null;
          }
        });
  }

  /**
   * Ends an attempt with a failure toast that appends value; for example the empty value from a
   * Weibo cancel yields only the prefix.
   */
  private void onShareFailed(String value) {
    view.dismissProgressDialog();
    view.showToast("分享失败: " + value);
    lastUrl = null;
  }

  /**
   * Shares to QZone either as a link card pointing at shareData.qzoneUrl or as the local image,
   * depending on shareAsLink.
   */
  private void shareToQZone(String localPath) {
    if (!hasShareData()) {
      return;
    }

    // Blocked only when the handler is neither share-ready nor reports QQ installed; either
    // condition alone lets the share proceed.
    if (!shareManager.getQqHandler().isShareReady() && !shareManager.getQqHandler().isInstalled()) {
      view.showToast("请安装最新版QQ");
      return;
    }

    // Recorded before the handler is called, so saveState can persist it while the share is in
    // progress.
    lastUrl = shareData.qzoneUrl;

    view.showProgressDialog();
    if (shareAsLink) {
      shareManager.getQqHandler().shareData(
          QZoneShareData.createLinkShare(
              shareData.title,
              shareData.description,
              shareData.qzoneUrl,
              null,
              true));
    } else {
      shareManager.getQqHandler().shareData(
          QZoneShareData.createImageShare(shareData.title, localPath, true));
    }
  }

  /**
   * isSessionOrTimeline true targets the timeline and false a chat session; the flag picks both
   * the URL recorded in lastUrl and the one placed in the link card, and is passed on to
   * WechatShareData.
   */
  private void shareToWechat(String localPath, boolean isSessionOrTimeline) {
    if (!hasShareData()) {
      return;
    }

    // Unlike QZone, only isShareReady is checked before showing the install prompt.
    if (!shareManager.getWechatHandler().isShareReady()) {
      view.showToast("请安装最新版微信");
      return;
    }

    if (isSessionOrTimeline) {
      lastUrl = shareData.timelineUrl;
    } else {
      lastUrl = shareData.sessionUrl;
    }

    view.showProgressDialog();

    if (shareAsLink) {
      // 分享卡片直接分享一张默认图片
      int defaultImage = ShareResources.getDefaultImageResId(activity);
      // The decoded default resource becomes the card thumbnail; the local check-in image is not
      // used in link mode.
      Bitmap img = BitmapFactory.decodeResource(activity.getResources(), defaultImage);

      // 压缩默认图片，限制在 32k 以内
      shareManager.getImageLoaderHandler().compressToBytes(img, 32 * 1024, new ImageLoaderHandler.ByteArrayCallback() {

        @Override
        public void onFailure(Throwable cause) {
          view.showToast("分享失败: " + cause.getMessage());
        }

        @Override
        public void onSuccess(byte[] value) {
          // Runs from the compressor callback with the compressed bytes as thumbnail; the URL is
          // picked again from the same flag, so it matches lastUrl.
          shareManager.getWechatHandler().shareData(
              WechatShareData.createLinkShare(
                  shareData.title,
                  shareData.description,
                  isSessionOrTimeline ? shareData.timelineUrl : shareData.sessionUrl,
                  value,
                  isSessionOrTimeline));
        }
      });
    } else {
      // 保存打卡图片用于分享
      String mImgPath = CheckinImageUtils.saveImageForShare(
          activity, localPath, shareManager.getWechatHandler().isShareInProgress());

      // The copy is made from localPath and told whether a WeChat share is already in progress; a
      // null result means it failed, and the method then returns after a plain Toast on the
      // activity instead of the view's toast.
      if (mImgPath == null) {
        Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
        return;
      }

      shareManager.getWechatHandler().shareData(
          WechatShareData.createImageShare(mImgPath, isSessionOrTimeline));
    }
  }

  /**
   * Weibo gets both the remote shareData.imageUrl and a Uri for the local file; no install check
   * is made before sharing.
   */
  private void shareToWeibo(String localPath) {
    if (!hasShareData()) {
      return;
    }

    // For Weibo, lastUrl holds the share text instead of a URL.
    lastUrl = shareData.weiboText;
    view.showProgressDialog();

    List<String> outerImageUrls = new ArrayList<>();
    outerImageUrls.add(shareData.imageUrl);

    List<Uri> innerImageUris = new ArrayList<>();
    innerImageUris.add(WeiboShareData.getUriFromFile(activity, new File(localPath)));

    shareManager.getWeiboHandler().shareData(WeiboShareData.create(
        outerImageUrls,
        shareData.title,
        shareData.weiboText,
        innerImageUris));
  }

  /**
   * Fetches the view and installs the listener that maps page changes and share buttons onto this
   * presenter; must run before setImagePath, which uses the view.
   */
  @Override
  protected void onAttach() {
    view = getView(CheckinShareView.class);
    view.setEventListener(new ShareEventListener() {

      @Override
      public void onPageSelected(int position) {
        // Position 1 switches to link mode; any other page, including 0, selects image mode.
        shareAsLink = position == 1;
      }

      @Override
      public View getPageView(int position) {
        // Only pages 0 and 1 exist; any other position returns null.
        if (position == 0) {
          return view.getFirstPageView();
        }
        if (position == 1) {
          return view.getSecondPageView();
        }
        return null;
      }

      @Override
      public void shareWechatTimeline() {
        // Share buttons pass the current imagePath, which is null until setImagePath runs.
        shareToWechat(imagePath, true);
      }

      @Override
      public void shareWechatSession() {
        shareToWechat(imagePath, false);
      }

      @Override
      public void shareQZone() {
        shareToQZone(imagePath);
      }

      @Override
      public void shareWeibo() {
        shareToWeibo(imagePath);
      }
    });
  }

  /**
   * Cancels only the server submit; afterwards view is null, which the fetch callbacks check
   * before touching it.
   */
  @Override
  protected void onDetach() {
    if (submitSubscription != null && !submitSubscription.isUnsubscribed()) {
      submitSubscription.unsubscribe();
    }
    view = null;
  }

  @Override
  public void saveState(Bundle outState) {
    // Stores lastUrl, possibly null, under KEY_LAST_URL.
    outState.putString(KEY_LAST_URL, lastUrl);
  }

  @Override
  public void restoreState(Bundle savedState) {
    // The bundle must be non-null; when the key is absent lastUrl becomes null.
    lastUrl = savedState.getString(KEY_LAST_URL);
  }

  @Override
  public void setImagePath(String path) {
    // Must follow onAttach because it uses view. It binds a retry listener that re-runs
    // fetchShareData and then starts the first fetch, so every call triggers a fresh load.
    imagePath = path;
    view.setImagePath(imagePath);
    view.bindState(
        new FailureListener() {

          @Override
          public void onRetry() {
            fetchShareData();
          }
        });
    fetchShareData();
  }
}
