/*
 * Handles a single Dart method, "insImage", which sends a local image file to one hard-coded app
 * package with an ACTION_SEND intent. The activity binding stored in onAttachedToActivity is
 * needed for the package check, the FileProvider URI and starting the intent, so sharing requires
 * an attached activity. Each failure is answered with an error, and success with null.
 */
package com.solvilix.biz.flutter.channel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import com.talvobex.speaking.utils.FileUriUtils;

/**
 * 分享 channel
 */
public class ShareChannelPlugin implements ChannelPlugin {
    private MethodChannel channel;
    private ActivityPluginBinding activityBinding;

    /**
     * Asks the PackageManager for the package's info; NameNotFoundException means the package is
     * absent, and it is the only exception caught here.
     */
    public static boolean isPackageInstalled(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void onMethodCall(@NonNull MethodCall call, MethodChannel.Result result) {
        if ("insImage".equals(call.method)) {
            shareToInstagram(call, result);
        } else {
            result.notImplemented();
        }
    }

    /**
     * "imgUrl" is used as a filesystem path, not a web URL. The checks run in order: a null path
     * first, then whether the target package is installed, then building the URI.
     */
    public void shareToInstagram(@NonNull MethodCall call, MethodChannel.Result result) {
        String imgUrl = call.argument("imgUrl");
        if (imgUrl == null) {
            result.error("invalid url", "invalid url", null);
            return;
        }
        if (!isPackageInstalled(activityBinding.getActivity(), "com.instagram.android")) {
            result.error("Instagram not installed", "Instagram not installed", null);
            return;
        }

        try {
            File file = new File(imgUrl);
            Uri uri = FileProvider.getUriForFile(activityBinding.getActivity(),
                    FileUriUtils.getAuthority(activityBinding.getActivity()), file);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // Fixing the package sends the intent straight to that app without a chooser.
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            activityBinding.getActivity().startActivity(shareIntent);
            result.success(null);
        } catch (Exception e) {
            result.error("invalid url", "invalid url", null);
        }
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
         activityBinding = activityPluginBinding;
    }

    @Override
    public void onDetachedFromActivity() {
        ActivityBindingHelper.detach(this);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.solvilix.app/share");
        channel.setMethodCallHandler((call, result) -> this.onMethodCall(call, result));
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel.setMethodCallHandler(null);
    }
}
