/*
 * Bridges share requests from Flutter to native sharing for WeChat Moments, WeChat friends, QQ and
 * Weibo. handleCall does not share by itself: for the four supported method names it posts an
 * ExecuteEvent carrying the MethodCall and its Result on the event bus. The ShareHandler that
 * receives the event finishes the call. createShareHandler gives an SdkShareHandler when a
 * SharingService is registered, otherwise a handler that does nothing. In SdkShareHandler every
 * flow first installs listeners on its one sharer and one snapshotter, then snapshots the given
 * url, saves or decodes the image, hands it to the platform sharer and reports success, cancel or
 * failure back through the Result.
 */
package com.solvilix.solvilix_flutter_plugin_core.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.common.BaseEvent;
import com.solvilix.biz.sharing.sdk.SharingService;
import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareData;
import com.solvilix.biz.web.handler.share.wechat.WechatImageSaver;
import com.solvilix.biz.web.snapshot.WebSnapshotter;
import com.solvilix.kit.DimenUtils;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.lib.misc.EventBusHelper;
import logging.Logger;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import rx.c_2;

/**
 * 处理分享
 */
public class BayFlutterShareChannel implements FlutterPluginChannel {
    private MethodChannel channel;

    // 分享服务不可用时返回空实现
    public static ShareHandler createShareHandler(Activity activity) {
        MethodTrace.enter(16465);

        // SdkShareHandler's constructor looks the service up again and calls it without a null
        // check, so this check is what keeps that constructor from failing.
        if (ServiceRouter.getInstance().getService(SharingService.class) != null) {
            ShareHandler sdkShareHandler = new SdkShareHandler(activity);

            MethodTrace.exit(16465);
            return sdkShareHandler;
        } else {
            ShareHandler shareHandler = new NoopShareHandler();

            MethodTrace.exit(16465);
            return shareHandler;
        }
    }

    public BayFlutterShareChannel() {
        MethodTrace.enter(16462);
        MethodTrace.exit(16462);
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        MethodTrace.enter(16463);
        // The channel name must match the one used on the Dart side, or calls never reach this
        // handler.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.solvilix.app/share");
        channel.setMethodCallHandler((methodCall, result) -> {
            // Delegates to a static method, so handling uses no state of this channel instance.
            BayFlutterShareChannel.handleCall(methodCall, result);
        });
        MethodTrace.exit(16463);
    }

    private static void handleCall(MethodCall call, MethodChannel.Result result) {
        MethodTrace.enter(16466);
        // The set of names here must match the branches in SdkShareHandler.execute. A name added
        // only here is posted and then answered with notImplemented there.
        if ("shareWechatMomentsCaptureUrl".equals(call.method) ||
                "shareWechatFriendsCaptureUrl".equals(call.method) ||
                "shareQQCaptureUrl".equals(call.method) ||
                "shareWeiboCaptureUrl".equals(call.method)) {
            // The Result travels inside the event and is not answered here. The Dart future stays
            // open until the handler that receives the event replies, which can be long after this
            // method returns.
            EventBusHelper.post(new ExecuteEvent(call, result));
        } else {
            result.notImplemented();
        }
        MethodTrace.exit(16466);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        MethodTrace.enter(16464);
        // Removing the handler stops further calls from Flutter being delivered to handleCall.
        channel.setMethodCallHandler(null);
        MethodTrace.exit(16464);
    }

    /**
     * Pairs a method call with the Result that must eventually be answered, so a receiver on the
     * event bus can reply to Flutter asynchronously.
     */
    public static class ExecuteEvent extends BaseEvent {
        public MethodCall call;
        public MethodChannel.Result result;

        public ExecuteEvent(MethodCall call, MethodChannel.Result result) {
            MethodTrace.enter(16408);
            this.call = call;
            this.result = result;
            MethodTrace.exit(16408);
        }
    }

    /**
     * Used when no SharingService is registered. execute does not touch the Result, so the Dart
     * call gets no reply at all, neither success nor error.
     */
    private static class NoopShareHandler implements ShareHandler {
        private NoopShareHandler() {
            MethodTrace.enter(16402);
            MethodTrace.exit(16402);
        }

        @Override
        public void execute(ExecuteEvent event) {
            MethodTrace.enter(16403);
            // noop
            MethodTrace.exit(16403);
        }

        @Override
        public void onNewIntent(Intent intent) {
            MethodTrace.enter(16404);
            MethodTrace.exit(16404);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            MethodTrace.enter(16405);
            MethodTrace.exit(16405);
        }

        @Override
        public void onDestroy() {
            MethodTrace.enter(16406);
            MethodTrace.exit(16406);
        }
    }

    /**
     * Holds one sharer and one snapshotter that all four share flows reuse. Each flow replaces
     * their listeners with closures over its own Result, then starts a snapshot. The listener
     * callbacks then decide which Result method is called.
     */
    private static class SdkShareHandler implements ShareHandler {
        /**
         * The activity passed to the constructor. It is used to save images, show Toasts and
         * convert dp to px.
         */
        private Context context;
        private com.solvilix.biz.sharing.sdk.sharer.Sharer sharer;
        private WebSnapshotter snapshotter;
        /**
         * Only unsubscribed in onDestroy.
         */
        private rx.subscriptions.b subscriptions;

        public SdkShareHandler(Activity activity) {
            MethodTrace.enter(16447);
            SharingService service = ServiceRouter.getInstance().getService(SharingService.class);
            // The "flutter" string is passed to the service's create call together with the
            // activity.
            sharer = service.create(activity, "flutter");
            snapshotter = new WebSnapshotter(activity, 4321);
            subscriptions = new rx.subscriptions.b();
            context = activity;
            MethodTrace.exit(16447);
        }

        @Override
        public void execute(ExecuteEvent event) {
            MethodTrace.enter(16448);
            MethodCall call = event.call;
            MethodChannel.Result result = event.result;

            // A call name outside the four shared flows is answered with notImplemented instead of
            // being ignored.
            if ("shareWechatMomentsCaptureUrl".equals(call.method)) {
                shareWechatMoments(call, result);
            } else if ("shareWechatFriendsCaptureUrl".equals(call.method)) {
                shareWechatFriends(call, result);
            } else if ("shareQQCaptureUrl".equals(call.method)) {
                shareQq(call, result);
            } else if ("shareWeiboCaptureUrl".equals(call.method)) {
                shareWeibo(call, result);
            } else {
                result.notImplemented();
            }
            MethodTrace.exit(16448);
        }

        private void shareWechatMoments(MethodCall call, MethodChannel.Result result) {
            MethodTrace.enter(16449);
            // Cast without a check, so the url argument must be a String or absent, in which case
            // it is null.
            String url = (String) call.argument("url");

            // Maps the WeChat outcome to the Result. Success replies null, cancel gives error code
            // "canceled", and failure gives "failed" with the code and message joined by a space,
            // so err_code 5 with err_msg "denied" becomes "5 denied".
            sharer.wechat().setListener(new com.solvilix.biz.sharing.sdk.wechat.WechatSharer.ShareListener() {
                {
                    MethodTrace.enter(16409);
                    MethodTrace.exit(16409);
                }

                @Override
                public void onSuccess(WechatShareData data, boolean isMoments) {
                    MethodTrace.enter(16410);
                    result.success(null);
                    MethodTrace.exit(16410);
                }

                @Override
                public void onCancel(WechatShareData data, boolean isMoments) {
                    MethodTrace.enter(16411);
                    result.error("canceled", null, null);
                    MethodTrace.exit(16411);
                }

                @Override
                public void onFailure(WechatShareData data, boolean isMoments, int err_code, String err_msg) {
                    MethodTrace.enter(16412);
                    String msg = err_code + " " + err_msg;
                    result.error("failed", msg, null);
                    Logger.d("BayFlutterShareChannel", "wechat moments failed " + msg);
                    MethodTrace.exit(16412);
                }
            });

            // The snapshot listener must be set before snapshot is called at the end of the
            // method, so it is already in place when a snapshot finishes.
            snapshotter.setListener(new WebSnapshotter.Listener() {
                {
                    MethodTrace.enter(16413);
                    MethodTrace.exit(16413);
                }

                @Override
                public void onStart() {
                    MethodTrace.enter(16414);
                    MethodTrace.exit(16414);
                }

                @Override
                public void onSuccess(File snapshotFile) {
                    MethodTrace.enter(16415);
                    // Saves the snapshot through the WeChat-specific saver, using the sharer's
                    // WeChat image option. A null return means saving failed.
                    String shareFile = WechatImageSaver.save(context, snapshotFile.getAbsolutePath(), sharer.wechat().imageOption());
                    // On a failed save the flow stops here with a Toast and a "failed" error, so
                    // WeChat is never opened and the sharer listener never fires for this call.
                    if (shareFile == null) {
                        Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                        result.error("failed", "image save failed", null);
                        MethodTrace.exit(16415);
                        return;
                    }

                    // This flow passes false as the second argument. The friends flow is identical
                    // apart from passing true.
                    WechatShareData data = WechatShareData.createImageShare(shareFile, false);
                    sharer.wechat().share(data);
                    MethodTrace.exit(16415);
                }

                @Override
                public void onFailure() {
                    MethodTrace.enter(16416);
                    result.error("failed", "snapshot failed", null);
                    Logger.d("BayFlutterShareChannel", "BayFlutterShareChannel snapshot failed");
                    MethodTrace.exit(16416);
                }
            });

            // Both dimensions must be present to set the snapshot size. If only one is given, both
            // are ignored and the default snapshot(url) is used.
            if (call.argument("width") != null && call.argument("height") != null) {
                // Flutter's standard codec delivers a Dart int as Integer only when it fits in 32
                // bits. A larger value arrives as Long and this cast throws a ClassCastException.
                Integer width = (Integer) call.argument("width");
                Integer height = (Integer) call.argument("height");

                // Width and height are taken as dp and converted to pixels for the current screen
                // before snapshotting.
                int w = DimenUtils.dpToPx(context, width);
                int h = DimenUtils.dpToPx(context, height);
                snapshotter.snapshot(url, w, h);
            } else {
                snapshotter.snapshot(url);
            }

            MethodTrace.exit(16449);
        }

        private void shareWechatFriends(MethodCall call, MethodChannel.Result result) {
            MethodTrace.enter(16450);
            String url = (String) call.argument("url");

            sharer.wechat().setListener(new com.solvilix.biz.sharing.sdk.wechat.WechatSharer.ShareListener() {
                {
                    MethodTrace.enter(16417);
                    MethodTrace.exit(16417);
                }

                @Override
                public void onSuccess(WechatShareData data, boolean isMoments) {
                    MethodTrace.enter(16418);
                    result.success(null);
                    MethodTrace.exit(16418);
                }

                @Override
                public void onCancel(WechatShareData data, boolean isMoments) {
                    MethodTrace.enter(16419);
                    result.error("canceled", null, null);
                    MethodTrace.exit(16419);
                }

                @Override
                public void onFailure(WechatShareData data, boolean isMoments, int err_code, String err_msg) {
                    MethodTrace.enter(16420);
                    String msg = err_code + " " + err_msg;
                    result.error("failed", msg, null);
                    Logger.d("BayFlutterShareChannel", "wechat friends failed " + msg);
                    MethodTrace.exit(16420);
                }
            });

            snapshotter.setListener(new WebSnapshotter.Listener() {
                {
                    MethodTrace.enter(16421);
                    MethodTrace.exit(16421);
                }

                @Override
                public void onStart() {
                    MethodTrace.enter(16422);
                    MethodTrace.exit(16422);
                }

                @Override
                public void onSuccess(File snapshotFile) {
                    MethodTrace.enter(16423);
                    String shareFile = WechatImageSaver.save(context, snapshotFile.getAbsolutePath(), sharer.wechat().imageOption());
                    if (shareFile == null) {
                        Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                        result.error("failed", "image save failed", null);
                        MethodTrace.exit(16423);
                        return;
                    }

                    // Passes true where the Moments flow passes false, which is the only
                    // difference in the share data between the two flows.
                    WechatShareData data = WechatShareData.createImageShare(shareFile, true);
                    sharer.wechat().share(data);
                    MethodTrace.exit(16423);
                }

                @Override
                public void onFailure() {
                    MethodTrace.enter(16424);
                    result.error("failed", "snapshot failed", null);
                    Logger.d("BayFlutterShareChannel", "BayFlutterShareChannel snapshot failed");
                    MethodTrace.exit(16424);
                }
            });

            if (call.argument("width") != null && call.argument("height") != null) {
                Integer width = (Integer) call.argument("width");
                Integer height = (Integer) call.argument("height");

                int w = DimenUtils.dpToPx(context, width);
                int h = DimenUtils.dpToPx(context, height);
                snapshotter.snapshot(url, w, h);
            } else {
                snapshotter.snapshot(url);
            }

            MethodTrace.exit(16450);
        }

        /**
         * Same snapshot-then-share flow as WeChat, but the image goes to the QQ sharer, and a
         * caption comes from the "description" argument.
         */
        private void shareQq(MethodCall call, MethodChannel.Result result) {
            MethodTrace.enter(16451);
            String url = (String) call.argument("url");
            // May be null if Flutter omits it. It is passed straight into the QZone share data.
            String description = (String) call.argument("description");

            sharer.qq().setListener(new com.solvilix.biz.sharing.sdk.qq.QQSharer.ShareListener() {
                {
                    MethodTrace.enter(16425);
                    MethodTrace.exit(16425);
                }

                @Override
                public void onSuccess(QZoneShareData data) {
                    MethodTrace.enter(16426);
                    result.success(null);
                    MethodTrace.exit(16426);
                }

                @Override
                public void onCancel(QZoneShareData data) {
                    MethodTrace.enter(16427);
                    result.error("canceled", null, null);
                    MethodTrace.exit(16427);
                }

                // errorVersion is received but left out of the error message sent to Flutter.
                @Override
                public void onFailure(QZoneShareData data, int errorCode, String errorMsg, String errorVersion) {
                    MethodTrace.enter(16428);
                    String msg = errorCode + " " + errorMsg;
                    result.error("failed", msg, null);
                    Logger.d("BayFlutterShareChannel", "qq failed " + msg);
                    MethodTrace.exit(16428);
                }
            });

            snapshotter.setListener(new WebSnapshotter.Listener() {
                {
                    MethodTrace.enter(16429);
                    MethodTrace.exit(16429);
                }

                @Override
                public void onStart() {
                    MethodTrace.enter(16430);
                    MethodTrace.exit(16430);
                }

                @Override
                public void onSuccess(File snapshotFile) {
                    MethodTrace.enter(16431);
                    // Uses the general ImageSaver instead of WechatImageSaver, with no image
                    // option argument. A null result is handled the same way as in the WeChat
                    // flows.
                    String shareFile = com.solvilix.biz.web.handler.share.ImageSaver.save(context, snapshotFile.getAbsolutePath());
                    if (shareFile == null) {
                        Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                        result.error("failed", "image save failed", null);
                        MethodTrace.exit(16431);
                        return;
                    }

                    // Builds an image share from the caption and the saved file path, with the
                    // third argument fixed to true.
                    QZoneShareData data = QZoneShareData.createImageShare(description, shareFile, true);
                    sharer.qq().share(data);
                    MethodTrace.exit(16431);
                }

                @Override
                public void onFailure() {
                    MethodTrace.enter(16432);
                    result.error("failed", "snapshot failed", null);
                    Logger.d("BayFlutterShareChannel", "BayFlutterShareChannel snapshot failed");
                    MethodTrace.exit(16432);
                }
            });

            if (call.argument("width") != null && call.argument("height") != null) {
                Integer width = (Integer) call.argument("width");
                Integer height = (Integer) call.argument("height");

                int w = DimenUtils.dpToPx(context, width);
                int h = DimenUtils.dpToPx(context, height);
                snapshotter.snapshot(url, w, h);
            } else {
                snapshotter.snapshot(url);
            }

            MethodTrace.exit(16451);
        }

        /**
         * Unlike the other flows, no image file is saved. The snapshot file is decoded into a
         * Bitmap, and the Bitmap goes to the Weibo sharer along with text fields from the call.
         */
        private void shareWeibo(MethodCall call, MethodChannel.Result result) {
            MethodTrace.enter(16452);
            String url = (String) call.argument("url");
            String content = (String) call.argument("content");
            String topic = (String) call.argument("topic");
            // Each of these arguments is optional and becomes null when Flutter leaves it out. All
            // of them go into WeiboShareData.create unchanged.
            String shareurl = (String) call.argument("shareurl");

            sharer.weibo().setListener(new com.solvilix.biz.sharing.sdk.weibo.WeiboSharer.ShareListener() {
                {
                    MethodTrace.enter(16433);
                    MethodTrace.exit(16433);
                }

                @Override
                public void onSuccess(WeiboShareData data) {
                    MethodTrace.enter(16434);
                    result.success(null);
                    MethodTrace.exit(16434);
                }

                @Override
                public void onCancel(WeiboShareData data) {
                    MethodTrace.enter(16435);
                    result.error("canceled", null, null);
                    MethodTrace.exit(16435);
                }

                // The Weibo failure callback carries no code or message, so Flutter always gets
                // the fixed text "weibo failed".
                @Override
                public void onFailure(WeiboShareData data) {
                    MethodTrace.enter(16436);
                    result.error("failed", "weibo failed", null);
                    Logger.d("BayFlutterShareChannel", "weibo failed");
                    MethodTrace.exit(16436);
                }
            });

            snapshotter.setListener(new WebSnapshotter.Listener() {
                {
                    MethodTrace.enter(16442);
                    MethodTrace.exit(16442);
                }

                @Override
                public void onStart() {
                    MethodTrace.enter(16443);
                    MethodTrace.exit(16443);
                }

                @Override
                public void onSuccess(File snapshotFile) {
                    MethodTrace.enter(16444);
                    // Passes the snapshot file through decodeSnapshot and delivers the resulting
                    // Bitmap to the subscriber built below. An exception thrown while decoding
                    // reaches its onError instead of escaping this callback.
                    c_2.a(snapshotFile)
                            .f(this::decodeSnapshot)
                            .b(rx.e.e.d())
                            .a(rx.a.b.a_2.a())
                            .b(new rx.i() {
                                {
                                    MethodTrace.enter(16437);
                                    MethodTrace.exit(16437);
                                }

                                @Override
                                public void onCompleted() {
                                    MethodTrace.enter(16438);
                                    MethodTrace.exit(16438);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    MethodTrace.enter(16439);
                                    // The exception message is appended to a fixed prefix, so a
                                    // decode error with message "oom" reaches Flutter as "snapshot
                                    // decode failed. oom".
                                    result.error("failed", "snapshot decode failed. " + e.getMessage(), null);
                                    MethodTrace.exit(16439);
                                }

                                // The value arrives typed as Object and is cast back to the Bitmap
                                // that decodeSnapshot returned.
                                @Override
                                public void onNext(Object obj) {
                                    MethodTrace.enter(16441);
                                    shareBitmap((Bitmap) obj);
                                    MethodTrace.exit(16441);
                                }

                                public void shareBitmap(Bitmap bitmap) {
                                    MethodTrace.enter(16440);
                                    // Argument order is topic, content, share url, then the
                                    // decoded bitmap. The Result is answered later by the Weibo
                                    // listener, not here.
                                    WeiboShareData data = WeiboShareData.create(topic, content, shareurl, bitmap);
                                    sharer.weibo().share(data);
                                    MethodTrace.exit(16440);
                                }
                            });
                    MethodTrace.exit(16444);
                }

                private Bitmap decodeSnapshot(File snapshotFile) {
                    MethodTrace.enter(16446);
                    Bitmap bitmap = sharer.imageDecoder().decode(snapshotFile.getAbsolutePath());
                    MethodTrace.exit(16446);
                    return bitmap;
                }

                @Override
                public void onFailure() {
                    MethodTrace.enter(16445);
                    result.error("failed", "snapshot failed", null);
                    Logger.d("BayFlutterShareChannel", "BayFlutterShareChannel snapshot failed");
                    MethodTrace.exit(16445);
                }
            });

            if (call.argument("width") != null && call.argument("height") != null) {
                Integer width = (Integer) call.argument("width");
                Integer height = (Integer) call.argument("height");

                int w = DimenUtils.dpToPx(context, width);
                int h = DimenUtils.dpToPx(context, height);
                snapshotter.snapshot(url, w, h);
            } else {
                snapshotter.snapshot(url);
            }

            MethodTrace.exit(16452);
        }

        @Override
        public void onNewIntent(Intent intent) {
            MethodTrace.enter(16453);
            // Forwarded so the sharer can see a new intent delivered to the activity.
            sharer.onNewIntent(intent);
            MethodTrace.exit(16453);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            MethodTrace.enter(16454);
            sharer.onActivityResult(requestCode, resultCode, data);
            // The result goes to both objects, because both the sharer and the snapshotter were
            // built from the activity. Neither call filters by request code here.
            snapshotter.onActivityResult(requestCode, resultCode, data);
            MethodTrace.exit(16454);
        }

        @Override
        public void onDestroy() {
            MethodTrace.enter(16455);
            // Releases the sharer and the subscriptions. Calling execute afterwards would use a
            // released sharer, so the owner must stop routing events after this.
            sharer.release();
            subscriptions.unsubscribe();
            MethodTrace.exit(16455);
        }
    }

    /**
     * The contract both handlers implement. The owner passes ExecuteEvents to execute and also
     * forwards the activity's new intents, activity results and destruction, which SdkShareHandler
     * passes on to its sharer.
     */
    public interface ShareHandler {
        void execute(ExecuteEvent event);

        void onNewIntent(Intent intent);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroy();
    }
}
