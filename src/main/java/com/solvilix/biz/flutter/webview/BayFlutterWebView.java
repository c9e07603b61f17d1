/*
 * A Flutter platform view that wraps a native web view container and keeps it in step with the
 * host activity. The constructor inflates the layout, builds the container around a listener,
 * opens a method channel named per view id, registers for activity lifecycle and result callbacks,
 * and loads the URL. Dart drives navigation, JavaScript and foreground or background notices
 * through onMethodCall. Web-side events such as title changes, back requests, custom protocols,
 * new pages and quit are pushed to Dart over the same channel. dispose undoes the registrations
 * the constructor makes.
 */
package com.solvilix.biz.flutter.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import web.fetch.UriUtils;

import com.solvilix.biz.flutter.LayoutResourceIds;
import com.solvilix.biz.flutter.WebViewResourceIds;
import com.solvilix.biz.web.container.BayWebViewContainer;
import com.solvilix.lib.webview.ProgressBayWebView;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.platform.PlatformView;

import app.webview.core.WebView2;

import java.util.HashMap;
import java.util.Map;

import activity.ActivityWrapper;

public class BayFlutterWebView
        implements PlatformView,
        DefaultLifecycleObserver,
        PluginRegistry.ActivityResultListener,
        PluginRegistry.RequestPermissionsResultListener,
        PluginRegistry.NewIntentListener,
        ActivityPluginBinding.OnSaveInstanceStateListener {

    /**
     * Owns the web view. Every lifecycle, result, permission, intent and state callback below is
     * forwarded to it.
     */
    private BayWebViewContainer container;
    /**
     * The channel name ends in the view id, so each instance talks to Dart on its own channel.
     */
    private MethodChannel channel;
    private View view;
    private Activity activity;
    private ProgressBayWebView webView;
    private BinaryMessenger messenger;
    private int viewId;
    private Lifecycle lifecycle;
    private ActivityPluginBinding activityBinding;

    public BayFlutterWebView(
            ActivityPluginBinding activityBinding,
            FlutterPlugin.FlutterPluginBinding flutterBinding,
            int viewId,
            String url) {
        this.activity = activityBinding.getActivity();
        this.activityBinding = activityBinding;
        this.viewId = viewId;

        // Inflated with no parent because the platform view system attaches the returned view
        // itself.
        view = LayoutInflater.from(activity).inflate(LayoutResourceIds.biz_flutter_layout_webview, null, false);
        messenger = flutterBinding.getBinaryMessenger();

        ActivityWrapper activityWrapper = new ActivityWrapper(activity);

        FlutterDefaultWebViewListener listener = new FlutterDefaultWebViewListener(activityWrapper, this);
        webView = view.findViewById(WebViewResourceIds.webview);
        BayWebViewContainer.Builder config = new BayWebViewContainer.Builder(activityWrapper, listener, webView);

        // appended_ua has to be read before build() so the builder gets it; the URL is replaced by
        // the one returned.
        url = applyAppendedUserAgent(config, url);
        container = config.build();

        // The container receives the intent that launched the host activity.
        container.dispatchIntent(activity.getIntent(), null);

        // call dart function
        channel = new MethodChannel(flutterBinding.getBinaryMessenger(), "com.solvilix.app/webview/" + this.viewId);
        // The lambda captures this view's own listener, so isQuitIntercepted reports that
        // listener's state.
        channel.setMethodCallHandler((call, result) -> this.onMethodCall(listener, call, result));

        //handle flutter and native webview lifecycle
        HiddenLifecycleReference reference = (HiddenLifecycleReference) activityBinding.getLifecycle();
        lifecycle = reference.getLifecycle();
        lifecycle.addObserver(this);

        //handle call activity lifecycle function
        activityBinding.addActivityResultListener(this);
        activityBinding.addRequestPermissionsResultListener(this);
        activityBinding.addOnNewIntentListener(this);
        activityBinding.addOnSaveStateListener(this);

        // 监听标题变化，传递到flutter 修改appBar 标题
        WebView2 webView2 = container.getWebView();
        webView2.setTitleListener(new WebView2.TitleListener() {
            @Override
            public void onTitleChanged(String title) {
                channel.invokeMethod("onTitleChanged", title);
            }
        });
        // Every "bay_is_oinwv=true" is rewritten to false before loading:
        // "...?bay_is_oinwv=true&a=1" becomes "...?bay_is_oinwv=false&a=1". Other values are left
        // as they are.
        if (url.contains("bay_is_oinwv=true")) {
            url = url.replace("bay_is_oinwv=true", "bay_is_oinwv=false");
        }
        webView2.loadUrl(url);
    }

    /**
     * 处理自定义的appended_ua
     */
    private String applyAppendedUserAgent(BayWebViewContainer.Builder config, String url) {
        // getQueryParameter returns the decoded value, and a missing or empty value returns the
        // URL unchanged. Otherwise the value goes to the builder, and the URL is rebuilt with
        // UriUtils.removeQueryParameter. If an exception is thrown before the reassignment, the
        // original URL is returned.
        try {
            Uri uri = Uri.parse(url);
            String appendedUa = uri.getQueryParameter("appended_ua");
            if (TextUtils.isEmpty(appendedUa)) {
                return url;
            }

            String urlAppendedUa = Uri.encode(appendedUa);
            config.setAppendedUserAgent(appendedUa);
            uri = UriUtils.removeQueryParameter(uri, "appended_ua");
            url = uri.toString();
        } catch (Exception e) {
            // url is not a valid Uri
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Each branch answers the result once. The foreground and background branches act on the field
     * webView, while the others go through container.getWebView().
     */
    private void onMethodCall(FlutterDefaultWebViewListener listener, MethodCall call, MethodChannel.Result result) {
        if ("canGoBack".equals(call.method)) {
            result.success(container.getWebView().canGoBack());
        } else if ("goBack".equals(call.method)) {
            container.getWebView().goBack();
            result.success(null);
        } else if ("isQuitIntercepted".equals(call.method)) {
            result.success(listener.isQuitIntercepted());
        } else if ("notifyEnterForeground".equals(call.method)) {
            // The guard lets pages without the native bridge ignore the notice. The raw web view
            // is then cast to android.webkit.WebView and resumed, which restarts processing that
            // onPause halted.
            String code = "if (window.nativeBridge && window.nativeBridge.onNativeEnterForeground) " +
                    "window.nativeBridge.onNativeEnterForeground()";
            webView.evaluateJavascript(code);
            ((WebView)webView.getRawWebView()).onResume();
            result.success(null);
        } else if ("notifyEnterBackground".equals(call.method)) {
            String code = "if (window.nativeBridge && window.nativeBridge.onNativeEnterBackground) " +
                    "window.nativeBridge.onNativeEnterBackground()";
            webView.evaluateJavascript(code);
            ((WebView)webView.getRawWebView()).onPause();
            result.success(null);
        } else if ("callJavascript".equals(call.method))  {
            // The arguments must be a bare String; anything else throws ClassCastException.
            String javascriptCode = (String) call.arguments;
            webView.evaluateJavascript(javascriptCode);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Asks Dart to handle a back request with "back", instead of moving through web history;
     * FlutterBackListener calls this.
     */
    public void goBack2() {
        channel.invokeMethod("back", null);
    }

    /**
     * Clears the handler and removes the observer so this view receives no calls after it is
     * destroyed. The activity listeners added in the constructor are removed here too.
     */
    @Override
    public void dispose() {
        container.release();
        channel.setMethodCallHandler(null);
        lifecycle.removeObserver(this);
        activityBinding.removeActivityResultListener(this);
        activityBinding.removeRequestPermissionsResultListener(this);
        activityBinding.removeOnNewIntentListener(this);
        activityBinding.removeOnSaveStateListener(this);
    }

    public void sendCustomProtocol(String url) {
        channel.invokeMethod("customProtocol", url);
    }

    /**
     * Sends a map with the keys "route" and "args" on the "flutterPage" method.
     */
    public void openFlutterPage(String to, Map params) {
        HashMap<String, Object> args = new HashMap<String, Object>() {
            {
                put("route", to);
                put("args", params);
            }
        };
        channel.invokeMethod("flutterPage", args);
    }

    /**
     * Encodes a "logout" call by hand with the standard codec and sends it on the login channel,
     * not this view's channel. The null reply callback means no answer is awaited.
     */
    public void sendLogout() {
        StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
        messenger.send("com.solvilix.app/login", codec.encodeMethodCall(new MethodCall("logout", null)), null);
    }

    @Override
    public View getView() {
        return view;
    }

    public void openNewPage(String url) {
        channel.invokeMethod("newPage", url);
    }

    public void quit() {
        channel.invokeMethod("quit", null);
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
    }

    @Override
    public void onFlutterViewDetached() {
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }

    /**
     * Returning false reports the result as not consumed by this view. The permission and
     * new-intent callbacks below do the same.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        container.onActivityResult(requestCode, resultCode, data);
        return false;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public boolean onNewIntent(@NonNull Intent intent) {
        container.onNewIntent(intent);
        return false;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        container.onPause();
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        container.onRequestPermissionsResult(requestCode, permissions, grantResults);
        return false;
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle bundle) {
        container.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        container.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        container.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        container.onStart();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        container.onStop();
    }
}
