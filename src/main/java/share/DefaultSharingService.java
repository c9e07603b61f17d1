/*
 * Holds one factory per platform, swapped in through the register methods, and builds per-activity
 * objects from whichever factory is current at the time of the call. createLinkShare bundles
 * sign-in handlers, a result launcher and a controller; createQqShare wraps WeChat and Weibo
 * shares and a reporter in a Host whose QQ share is always NoQqShare. The WeChat-moments and Weibo
 * calls only open a plain chooser of platform numbers. Objects built before a register call keep
 * the old factory's products.
 */
package share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.solvilix.biz.sharing.sdk.qq.QZoneShare;
import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;
import com.solvilix.biz.sharing.sdk.qq.QqAuthHandler;
import com.solvilix.biz.sharing.sdk.qq.QqSdkFactory;
import com.solvilix.biz.sharing.sdk.qq.QqShare;
import com.solvilix.biz.sharing.sdk.wechat.StubWechatSdkFactory;
import com.solvilix.biz.sharing.sdk.wechat.WechatAuthHandler;
import com.solvilix.biz.sharing.sdk.wechat.WechatCallback;
import com.solvilix.biz.sharing.sdk.wechat.WechatSdkFactory;
import com.solvilix.biz.sharing.sdk.wechat.WechatShare;
import com.solvilix.biz.sharing.sdk.weibo.StubWeiboSdkFactory;
import com.solvilix.biz.sharing.sdk.weibo.WeiboSdkFactory;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShare;
import com.solvilix.biz.sharing.sdk.weibo.WeiboSsoHandler;

import java.util.List;

import app.result.DefaultResultProvider;
import app.result.ResultLauncher;
import callbacks.ShowCallback;
import callbacks.ViewCallback;
import diagnostics.NoopProvider;
import diagnostics.Provider;
import diagnostics.Reporter;
import files.FileShare;
import share.api.SharingService;
import ui.controller.Controller;
import ui.controller.DefaultControllerFactory;

/**
 * The app's sharing service: builds share and sign-in objects from the registered WeChat and Weibo SDK
 * factories (their stand-ins until an SDK registers). The QQ SDK factory offers nothing to build from, so a QQ
 * share reports the SDK as not installed, as QQ sign-in does.
 */
public class DefaultSharingService implements SharingService {

    /**
     * Starts as the stub factory, so calls made before registerWechat get the stub's objects
     * rather than meeting a null factory.
     */
    private WechatSdkFactory mWechat = new StubWechatSdkFactory();
    /**
     * Same rule for Weibo, replaced through registerWeibo.
     */
    private WeiboSdkFactory mWeibo = new StubWeiboSdkFactory();
    private QqSdkFactory mQq;
    /**
     * Asked for a fresh Reporter by every createQqShare; the no-op provider serves until
     * setShareCallback replaces it.
     */
    private Provider mProvider = new NoopProvider();

    @Override
    public boolean isWechatInstalled(Context context) {
        return mWechat.isAvailable(context);
    }

    @Override
    public ShareComponents createLinkShare(final Activity activity) {
        // Each handler is built once here and the anonymous ShareComponents hands out the same
        // instance on every get, so release frees exactly what was made.
        final WechatAuthHandler wechat = mWechat.createAuthProvider().createAuthHandler(activity);
        final WeiboSsoHandler weibo = mWeibo.createSsoProvider().createSsoHandler(activity);
        final QqAuthHandler qq = new NoQqAuthHandler();
        final ResultLauncher link = new DefaultResultProvider().createFactory().create(activity);
        final Controller file = new DefaultControllerFactory().getActivityFactory().create(activity);
        return new ShareComponents() {
            @Override
            public WechatAuthHandler getWechatApi() {
                return wechat;
            }

            @Override
            public WeiboSsoHandler getWeiboApi() {
                return weibo;
            }

            @Override
            public QqAuthHandler getQqApi() {
                return qq;
            }

            @Override
            public ResultLauncher getLinkApi() {
                return link;
            }

            @Override
            public Controller getFileApi() {
                return file;
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only the Weibo SSO handler and the link launcher get activity results; the
                // caller's activity must forward its onActivityResult here, or these two never see
                // them.
                weibo.onActivityResult(requestCode, resultCode, data);
                link.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void release() {
                // Releases the four built handlers; the QQ handler holds only a callback and is
                // not released.
                wechat.release();
                weibo.release();
                link.release();
                file.release();
            }
        };
    }

    @Override
    public ShareHost createQqShare(Activity activity, String appId) {
        // Both shares come from the current factories with the same appId, and mProvider's factory
        // gives this Host a new Reporter.
        return new Host(mWechat.createShareProvider().createShare(activity, appId),
                mWeibo.createShareProvider().createShare(activity, appId), mProvider.getFactory().create());
    }

    @Override
    public WechatCallback createWechatShare(Context context) {
        return mWechat.createCallbackProvider().createCallback(context);
    }

    @Override
    public ViewCallback createWechatMomentsShare(final Context context, final List<Integer> platforms,
                                                 final ViewCallback.IndexCallback callback, boolean needBackground,
                                                 boolean toWXEntry, boolean showShareSuccessToast) {
        // The returned callback only installs a click listener; each click on that view opens a
        // new chooser.
        return view -> view.setOnClickListener(v -> choose(context, platforms, callback::onIndex));
    }

    @Override
    public ShowCallback createWeiboShare(final Context context, final List<Integer> platforms,
                                         final ShowCallback.IndexCallback callback, boolean needBackground,
                                         boolean toWeiboEntry, boolean showShareSuccessToast) {
        // Unlike the moments variant, the chooser opens as soon as the ShowCallback is invoked,
        // with no view involved.
        return () -> choose(context, platforms, callback::onIndex);
    }

    @Override
    public ResultLauncher createShareHelper(Activity activity) {
        // A new launcher on each call; the caller owns it and releases it.
        return new DefaultResultProvider().createFactory().create(activity);
    }

    @Override
    public void registerWechat(@NonNull WechatSdkFactory factory) {
        mWechat = factory;
    }

    @Override
    public void registerQq(@NonNull QqSdkFactory factory) {
        mQq = factory;
    }

    @Override
    public void registerWeibo(@NonNull WeiboSdkFactory factory) {
        mWeibo = factory;
    }

    @Override
    public void setShareCallback(@NonNull Provider provider) {
        mProvider = provider;
    }

    /** Lists the platforms and hands the chosen one (its platform code, as the callers branch on) to the callback. */
    private static void choose(Context context, List<Integer> platforms, ViewCallback.IndexCallback callback) {
        // Row labels are the bare platform numbers: platforms [1, 4] show "1" and "4".
        String[] items = new String[platforms.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(platforms.get(i));
        }
        // which is the tapped row's position, mapped back through the list: tapping the second row
        // of [1, 4] hands 4 to the callback. An empty list shows a dialog with no rows.
        new AlertDialog.Builder(context).setItems(items, (d, which) -> callback.onIndex(platforms.get(which))).show();
    }

    /**
     * The per-activity share host: keeps the WeChat share, Weibo share and reporter made by
     * createQqShare, plus a NoQqShare and a ShareImageLoader it creates itself.
     */
    private static class Host implements ShareHost {
        private final WechatShare mWechatShare;
        private final WeiboShare mWeiboShare;
        private final Reporter mState;
        private final QqShare mQqShare = new NoQqShare();
        /**
         * Created per Host, so each host has its own worker thread until release shuts it down.
         */
        private final ImageLoaderHandler mImageLoader = new ShareImageLoader();

        Host(WechatShare wechat, WeiboShare weibo, Reporter state) {
            mWechatShare = wechat;
            mWeiboShare = weibo;
            mState = state;
        }

        @Override
        public WechatShare getWechatHandler() {
            return mWechatShare;
        }

        @Override
        public WeiboShare getWeiboHandler() {
            return mWeiboShare;
        }

        @Override
        public FileShare getFileHandler() {
            return null;
        }

        @Override
        public ImageLoaderHandler getImageLoaderHandler() {
            return mImageLoader;
        }

        @Override
        public QqShare getQqHandler() {
            return mQqShare;
        }

        @NonNull
        @Override
        public Reporter getShareState() {
            return mState;
        }

        @Override
        public boolean tryOpenLink(Context context, String linkUrl) {
            try {
                // ACTION_VIEW goes to whatever app handles the URI; when none does, startActivity
                // throws ActivityNotFoundException and the answer is false.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // Both shares write into the same Bundle, and restore reads them back in the same
            // order.
            mWechatShare.onSaveInstanceState(outState);
            mWeiboShare.onSaveInstanceState(outState);
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            mWechatShare.onRestoreInstanceState(savedInstanceState);
            mWeiboShare.onRestoreInstanceState(savedInstanceState);
        }

        @Override
        public void onNewIntent(Intent intent) {
            // Only the Weibo share takes new intents and activity results; the WeChat share is
            // called for neither.
            mWeiboShare.onNewIntent(intent);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            mWeiboShare.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void release() {
            // The image loader's release stops its worker and drops any queued upload or fetch;
            // the reporter and the NoQqShare are not released.
            mWechatShare.release();
            mWeiboShare.release();
            mImageLoader.release();
        }
    }

    /** QQ share with no QQ SDK on this build: every share is told to the listener as failed. */
    private static class NoQqShare implements QqShare {
        /**
         * Set by setShareListener; while it is null, shareData drops the share without any report.
         */
        private QZoneShare.QZoneShareCallback mCallback;

        @Override
        public boolean isShareReady() {
            return false;
        }

        @Override
        public void setBizName(String name) {
        }

        @Override
        public void shareData(QZoneShareData shareData) {
            if (mCallback != null) {
                // Reports failure with code -1 and no throwable, handing back the caller's own
                // share data.
                mCallback.onShareFailed(shareData, -1, "QQ not installed", null);
            }
        }

        @Override
        public void setShareListener(QZoneShare.QZoneShareCallback callback) {
            mCallback = callback;
        }
    }

    /** QQ sign-in with no QQ SDK on this build: every authorize reports the SDK as missing. */
    private static class NoQqAuthHandler implements QqAuthHandler {
        /**
         * While this is null, authorize does nothing at all.
         */
        private QqAuthCallback mCallback;

        @Override
        public void setAuthCallback(QqAuthCallback callback) {
            mCallback = callback;
        }

        @Override
        public boolean isInstalled() {
            return false;
        }

        @Override
        public void authorize() {
            if (mCallback != null) {
                // Uses the same -1 code and message as the QZone share failure.
                mCallback.onError(-1, "QQ not installed", null);
            }
        }
    }
}
