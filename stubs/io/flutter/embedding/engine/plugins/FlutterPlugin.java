// Stand-in for Flutter's io.flutter.embedding.engine.plugins.FlutterPlugin: a plugin attached to an
// engine gets the application context and the engine's BinaryMessenger.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.HashMap;

public interface FlutterPlugin {

    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /** Where the engine's bundled assets lie among the app's assets. */
    interface FlutterAssets {
        String getAssetFilePathBySubpath(String assetSubpath);
    }

    class FlutterPluginBinding {
        private final Context applicationContext;
        private final BinaryMessenger binaryMessenger;
        private final PlatformViewRegistry platformViewRegistry;

        /**
         * This gives the binding a registry of its own that no engine reads, so view factories
         * registered through it are never used.
         */
        public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger) {
            this(applicationContext, binaryMessenger, mapRegistry());
        }

        public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger, PlatformViewRegistry registry) {
            this.applicationContext = applicationContext;
            this.binaryMessenger = binaryMessenger;
            this.platformViewRegistry = registry;
        }

        private static PlatformViewRegistry mapRegistry() {
            HashMap<String, Object> factories = new HashMap<>();
            return (type, factory) -> factories.putIfAbsent(type, factory) == null;
        }

        public PlatformViewRegistry getPlatformViewRegistry() {
            return platformViewRegistry;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }
    }
}
