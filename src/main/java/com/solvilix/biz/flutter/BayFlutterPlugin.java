/*
 * Single plugin added to each engine; it owns the app's channel plugins plus a Flutter WebView
 * plugin and a platform-view plugin. It relays every engine and activity lifecycle call to all of
 * them. Channel plugins live in a map keyed by their class, so each class has one instance per
 * BayFlutterPlugin.
 */
package com.solvilix.biz.flutter;

import androidx.annotation.NonNull;

import app.webview.WebViewChannelPlugin;

import addon.AddonChannelPlugin;
import addon.AddonExtraChannelPlugin;

import platformview.PlatformViewPlugin;

import com.solvilix.biz.flutter.channel.BayFlutterLoginChannel;
import com.solvilix.biz.flutter.channel.ChannelPlugin;
import com.solvilix.biz.flutter.channel.CommonChannelPlugin;
import com.solvilix.biz.flutter.channel.DeviceChannelPlugin;
import com.solvilix.biz.flutter.channel.HostChannelPlugin;
import com.solvilix.biz.flutter.channel.NetworkChannelPlugin;
import com.solvilix.biz.flutter.channel.SentryChannelPlugin;
import com.solvilix.biz.flutter.channel.ShareChannelPlugin;
import com.solvilix.biz.flutter.channel.StorageChannelPlugin;
import com.solvilix.biz.flutter.channel.TrackChannelPlugin;
import com.solvilix.biz.flutter.channel.UserChannelPlugin;
import com.solvilix.biz.flutter.channel.AppChannelPlugin;
import com.solvilix.biz.flutter.webview.FlutterWebViewPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册到 FlutterEngine 的内置插件，统一分发各个 channel 的生命周期
 */
public class BayFlutterPlugin implements FlutterPlugin, ActivityAware {

    /**
     * HashMap iteration order is unspecified, so channel plugins are attached and detached in no
     * fixed order among themselves. Putting the same class twice would replace the earlier
     * instance.
     */
    private final Map<Class<? extends ChannelPlugin>, ChannelPlugin> channelHandlers = new HashMap<>();

    private final FlutterWebViewPlugin webViewPlugin;
    private final PlatformViewPlugin sharedPlugin;

    /**
     * All instances are created here, so each BayFlutterPlugin, and so each engine, gets its own
     * set.
     */
    public BayFlutterPlugin() {
        channelHandlers.put(CommonChannelPlugin.class, new CommonChannelPlugin());
        channelHandlers.put(NetworkChannelPlugin.class, new NetworkChannelPlugin());
        channelHandlers.put(AppChannelPlugin.class, new AppChannelPlugin());
        channelHandlers.put(DeviceChannelPlugin.class, new DeviceChannelPlugin());
        channelHandlers.put(ShareChannelPlugin.class, new ShareChannelPlugin());
        channelHandlers.put(TrackChannelPlugin.class, new TrackChannelPlugin());
        channelHandlers.put(SentryChannelPlugin.class, new SentryChannelPlugin());
        channelHandlers.put(UserChannelPlugin.class, new UserChannelPlugin());
        channelHandlers.put(StorageChannelPlugin.class, new StorageChannelPlugin());
        channelHandlers.put(HostChannelPlugin.class, new HostChannelPlugin());
        channelHandlers.put(BayFlutterLoginChannel.class, new BayFlutterLoginChannel());

        // The WebView plugin is held outside the map and called directly, while a separate
        // WebViewChannelPlugin sits in the map with the other channels.
        webViewPlugin = new FlutterWebViewPlugin();
        channelHandlers.put(WebViewChannelPlugin.class, new WebViewChannelPlugin());

        // The platform-view plugin is likewise kept in its own field, while the two addon channel
        // plugins go into the map.
        sharedPlugin = new PlatformViewPlugin();
        channelHandlers.put(AddonChannelPlugin.class, new AddonChannelPlugin());
        channelHandlers.put(AddonExtraChannelPlugin.class, new AddonExtraChannelPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // Engine attach order: channel plugins first, then the WebView plugin, then the
        // platform-view plugin.
        for (ChannelPlugin plugin : channelHandlers.values()) {
            plugin.onAttachedToEngine(binding);
        }
        webViewPlugin.onAttachedToEngine(binding);

        sharedPlugin.onAttachedToEngine(binding);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Engine detach also runs the channels first, then the platform-view plugin before the
        // WebView plugin, the reverse of their attach order.
        for (ChannelPlugin plugin : channelHandlers.values()) {
            plugin.onDetachedFromEngine(binding);
        }
        sharedPlugin.onDetachedFromEngine(binding);

        webViewPlugin.onDetachedFromEngine(binding);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Activity attach runs in the opposite order from engine attach: platform-view plugin,
        // then WebView plugin, then channel plugins.
        sharedPlugin.onAttachedToActivity(binding);

        webViewPlugin.onAttachedToActivity(binding);
        for (ChannelPlugin plugin : channelHandlers.values()) {
            plugin.onAttachedToActivity(binding);
        }
    }

    /**
     * Config-change detach and reattach are forwarded as a full detach and attach, so inner
     * plugins always see the current binding.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        // Uses the same order as activity attach rather than its reverse, so channel plugins are
        // detached last.
        sharedPlugin.onDetachedFromActivity();

        webViewPlugin.onDetachedFromActivity();
        for (ChannelPlugin plugin : channelHandlers.values()) {
            plugin.onDetachedFromActivity();
        }
    }
}
