// Stand-in for the Flutter embedding (not served by any registry). Where plugins register the factories of the
// Android views the Flutter UI shows.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
