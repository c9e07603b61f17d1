// Stand-in for the Flutter embedding (not served by any registry). Makes the Android view of one platform view
// id; args are the creation parameters the Dart side sent.
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
