// Stand-in for the Flutter embedding (not served by any registry). An Android view shown inside the Flutter UI.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    default void onFlutterViewAttached(View flutterView) {
    }

    default void onFlutterViewDetached() {
    }

    void dispose();

    default void onInputConnectionLocked() {
    }

    default void onInputConnectionUnlocked() {
    }
}
