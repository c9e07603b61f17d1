/*
 * Opens links for Flutter code. A MethodChannel is created when the plugin attaches to the engine,
 * and five method names are dispatched on it. Each handler reads a "url" entry from a Map
 * argument. The URL is then opened through WebLinkHandler in the activity, opened in a Custom Tab,
 * launched with an ACTION_VIEW intent, or checked for whether such an intent resolves. The
 * activity field is set and cleared by the activity attach and detach callbacks, and the channel
 * handler is cleared on engine detach.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.solvilix.biz.common.utils.WebLinkHandler;
import com.solvilix.biz.flutter.channel.ChannelPlugin;
import com.solvilix.lib.runtime.ui.Renderable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Bridges the "com.solvilix.app/webview" Flutter channel to link handling; calls arrive only while
 * an activity is attached.
 */
public class WebViewChannelPlugin implements ChannelPlugin {
    private Activity activity;
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.solvilix.app/webview");

        // The lambda forwards every incoming call to onMethodCall on this instance.
        channel.setMethodCallHandler((call, result) -> WebViewChannelPlugin.this.onMethodCall(call, result));
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Exact string match on the method name; any name not listed falls through to
        // notImplemented.
        if ("handleUrl".equals(call.method)) {
            handleUrl(call, result);
        }else if ("handleUrlWithoutSwipeBack".equals(call.method)) {
            handleUrlWithoutSwipeBack(call, result);
        } else if ("canLaunch".equals(call.method)) {
            canLaunch(call, result);
        } else if ("launch".equals(call.method)){
            launch(call, result);
        } else if ("launchInApp".equals(call.method)) {
            launchInApp(call, result);
        } else {
            result.notImplemented();
        }
    }

    private void handleUrl(MethodCall call, MethodChannel.Result result) {
        Object arguments = call.arguments;
        if (arguments instanceof Map) {
            String url = (String)((Map) arguments).get("url");
            // The attached activity must implement Renderable, or this cast throws
            // ClassCastException.
            WebLinkHandler.openLinkInRenderable((Renderable) activity, url);
            // Replies with null once the link has been handed off.
            result.success(null);
        }
    }

    // Handled the same way as handleUrl.
    private void handleUrlWithoutSwipeBack(MethodCall call, MethodChannel.Result result) {
        // Same behaviour as handleUrl, including the Map check and the Renderable cast.
        handleUrl(call, result);
    }

    private void launchInApp(MethodCall call, MethodChannel.Result result) {
        Object arguments = call.arguments;
        if (arguments instanceof Map) {
            String url = (String)((Map) arguments).get("url");
            try {
                // Any exception from parsing or launching the Custom Tab is caught and printed, so
                // Flutter still gets a reply.
                new CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url));
            } catch (Exception e)  {
                e.printStackTrace();
            }
        }
        // Replies success with null in every case, including a non-Map argument or a failed
        // launch.
        result.success(null);
    }

    private void launch(MethodCall call, MethodChannel.Result result) {
        Object arguments = call.arguments;
        if (arguments instanceof Map) {
            String url = (String)((Map) arguments).get("url");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // An exception here, for example when no app handles the URL, is caught and
                // printed, and success is still returned.
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result.success(null);
    }

    private void canLaunch(MethodCall call, MethodChannel.Result result) {
        Object arguments = call.arguments;
        // Defaults to false, so a non-Map argument or any exception reports that the URL cannot be
        // launched.
        boolean canLaunch = false;
        if (arguments instanceof Map) {
            String url = (String)((Map) arguments).get("url");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // resolveActivity with flags 0 returns null when no activity handles the intent.
                // For a URL whose scheme no installed app handles, the reply is false.
                canLaunch = activity.getPackageManager().resolveActivity(intent, 0) != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result.success(canLaunch);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clearing the handler stops dispatching calls after the engine detaches.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // The activity is stored for later calls; the handlers use it to start activities and
        // query the package manager.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        // Cleared so the plugin does not keep the detached activity.
        activity = null;
    }
}
