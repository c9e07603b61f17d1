/*
 * Answers the Flutter method "env" on its channel with a string map built from the host activity's
 * intent. The map pairs the intent's key list with its value list and adds the Dart entrance. The
 * activity comes and goes with the activity binding, so a call made while detached gets an empty
 * map. Any other method name is answered as not implemented.
 */
package addon;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.solvilix.biz.flutter.channel.ChannelPlugin;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;

/**
 * Channel Name: com.solvilix.app/addon
 * "env": the Dart entrance and environment the host screen was opened with
 * (BayFlutterActivity.createIntent's key and value lists), as one map.
 */
public class AddonChannelPlugin implements ChannelPlugin {
    /**
     * Set only between the activity attach and detach callbacks; null otherwise.
     */
    private Activity activity;
    private MethodChannel channel;

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"env".equals(call.method)) {
            result.notImplemented();
            return;
        }
        HashMap<String, String> env = new HashMap<>();
        // Without an activity the reply is an empty map rather than an error.
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent != null) {
            List<String> keys = intent.getStringArrayListExtra("KEY_FLUTTER_ENV_KEY_LIST");
            List<String> values = intent.getStringArrayListExtra("KEY_FLUTTER_ENV_VALUE_LIST");
            // Stops at the shorter list; for example, 3 keys and 2 values give 2 entries, and a
            // repeated key keeps its last value.
            for (int i = 0; keys != null && values != null && i < keys.size() && i < values.size(); i++) {
                env.put(keys.get(i), values.get(i));
            }
            // Put after the pairs, so it replaces an env key of the same name, and its value is
            // null when the intent lacks the extra.
            env.put("dart_entrance", intent.getStringExtra("KEY_FLUTTER_DART_ENTRANCE"));
        }
        result.success(env);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The name must match the Dart side's channel exactly for calls to arrive here.
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.solvilix.app/addon");
        channel.setMethodCallHandler(this::onMethodCall);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Removing the handler stops calls from reaching this plugin after the engine lets go of
        // it.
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
