// Stand-in for the Flutter embedding (not served by any registry). Told when the Flutter UI starts and stops showing frames.
package io.flutter.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
