/*
 * Gives every channel plugin the activity attach and detach calls its host forwards, on top of the
 * engine lifecycle from FlutterPlugin.
 */
package com.solvilix.biz.flutter.channel;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * One method channel of BayFlutterPlugin: attached to the engine, then to the hosting activity.
 */
public interface ChannelPlugin extends FlutterPlugin {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
