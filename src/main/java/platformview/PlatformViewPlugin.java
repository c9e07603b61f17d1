/*
 * A Flutter plugin that holds the engine's BinaryMessenger from engine attach to engine detach.
 * Each time an activity attaches, including after a configuration change, it builds the navigation
 * and profile platform objects on that messenger. On activity detach it clears the method handlers
 * of the channel names listed here, using fresh MethodChannel objects on the same messenger.
 * Engine detach does the same clearing first and then drops the messenger.
 */
package platformview;

import androidx.annotation.NonNull;

import com.solvilix.biz.flutter.platform.BayFlutterNavigationPlatform;
import com.solvilix.biz.flutter.platform.BayFlutterProfilePlatform;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Starts the Flutter-to-native platform channels (navigation, profile) while a screen hosts the
 * engine; they post their events for that screen.
 */
public class PlatformViewPlugin implements FlutterPlugin, ActivityAware {
    /**
     * Detach clears handlers only for the names in this list.
     */
    private static final String[] CHANNELS = {"com.solvilix.app/navigation", "com.solvilix.app/profile"};

    private BinaryMessenger messenger;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        messenger = binding.getBinaryMessenger();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Handlers are cleared while the messenger is still set; nulling it first would turn the
        // clearing into a no-op.
        onDetachedFromActivity();
        messenger = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // The created objects are not stored here; detach reaches their channels by name instead.
        new BayFlutterNavigationPlatform(binding.getActivity(), messenger);
        new BayFlutterProfilePlatform(binding.getActivity(), messenger);
    }

    public void onDetachedFromActivity() {
        // Before the engine attaches, or after it detaches, there is no messenger, so there is
        // nothing to clear.
        if (messenger == null) return;
        for (String name : CHANNELS) {
            new MethodChannel(messenger, name).setMethodCallHandler(null);
        }
    }
}
