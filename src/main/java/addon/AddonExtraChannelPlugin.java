/*
 * Answers the Flutter method "extras" with every String extra of the host activity's intent as one
 * map. The activity is held only while the plugin is bound to it, so calls while detached get an
 * empty map. Other method names are answered as not implemented.
 */
package addon;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.solvilix.biz.flutter.channel.ChannelPlugin;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Channel Name: com.solvilix.app/addon_extra
 * "extras": the text extras of the intent that opened the host screen, for pages opened by
 * other screens' intents rather than by a flutter route.
 */
public class AddonExtraChannelPlugin implements ChannelPlugin {
    private Activity activity;
    private MethodChannel channel;

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"extras".equals(call.method)) {
            result.notImplemented();
            return;
        }
        HashMap<String, String> extras = new HashMap<>();
        // An intent without extras gives a null bundle, which also ends with an empty map.
        Bundle bundle = activity == null ? null : activity.getIntent().getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Extras of any other type, including numbers and booleans, are left out;
                // Bundle.get is only read, never changed.
                if (value instanceof String) extras.put(key, (String) value);
            }
        }
        // The map always goes back as a success, empty or not.
        result.success(extras);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The name must match the Dart side's channel exactly for calls to arrive here.
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.solvilix.app/addon_extra");
        channel.setMethodCallHandler(this::onMethodCall);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }
}
