/*
 * Process-wide static list of plugin providers, which BayFlutterActivity reads when configuring
 * each engine, plus a hook that registers the Flutter web listener.
 */
package com.solvilix.biz.flutter;

import com.solvilix.biz.web.handler.DefaultWebViewListener;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.ArrayList;
import java.util.List;

public class FlutterPluginRegistry {

  private static final List<PluginProvider> plugins = new ArrayList<>();

  public static void registerPlugin(PluginProvider pluginProvider) {
    plugins.add(pluginProvider);
  }

  public static List<PluginProvider> getPlugins() {
    // Returns the live list, not a copy, so changes made through it affect all later engines.
    return plugins;
  }

  public static void registerWebListeners() {
    DefaultWebViewListener.addGlobalWebViewListener(BayFlutterWebListener.class);
  }

  public interface PluginProvider {
    /**
     * Called once for each engine configured after the provider is registered.
     */
    FlutterPlugin createPlugin();
  }

}
