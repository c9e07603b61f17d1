// Stand-in for the Flutter embedding (not served by any registry). Registers the plugins the Flutter tool lists in GeneratedPluginRegistrant, when the app has one.
package io.flutter.embedding.engine.plugins.util;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public class GeneratedPluginRegister {
    public static void registerGeneratedPlugins(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class).invoke(null, flutterEngine);
        } catch (Exception e) {
            Log.w("GeneratedPluginRegister", "No GeneratedPluginRegistrant: " + e);
        }
    }
}
