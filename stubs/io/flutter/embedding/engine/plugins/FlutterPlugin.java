// Stand-in for the Flutter embedding (not served by any registry). A plugin attached to an engine.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final Context applicationContext;
        private final FlutterEngine engine;
        private final FlutterAssets assets;

        public FlutterPluginBinding(Context applicationContext, FlutterEngine engine, FlutterAssets assets) {
            this.applicationContext = applicationContext;
            this.engine = engine;
            this.assets = assets;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public FlutterEngine getFlutterEngine() {
            return engine;
        }

        public BinaryMessenger getBinaryMessenger() {
            return engine.getDartExecutor();
        }

        public FlutterAssets getFlutterAssets() {
            return assets;
        }
    }

    interface FlutterAssets {
        String getAssetFilePathByName(String assetFileName);

        String getAssetFilePathBySubpath(String assetSubpath);
    }
}
