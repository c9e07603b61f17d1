/*
 * Gives Dart a Flutter method channel for reading Sentry's scope contexts and for replacing the
 * Sentry user. onAttachedToEngine stores the application context and registers onMethodCall.
 * onMethodCall routes "loadContexts" and "setUser" and answers any other method as not
 * implemented. The context field is shared state: getDeviceName reads it, so loadContexts needs
 * the engine to be attached first. Activity attach and detach are passed on to
 * ActivityBindingHelper.
 */
package com.solvilix.biz.flutter.channel;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.sentry.ISerializer;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.Sentry;
import io.sentry.protocol.Device;
import io.sentry.protocol.OperatingSystem;
import io.sentry.protocol.User;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * ChannelName: sentry_flutter
 * Sync Sentry's user info and context info between Flutter & Android.
 */
public class SentryChannelPlugin implements ChannelPlugin {

    /**
     * Both ends of a MethodChannel must use the same name, so changing this string cuts Dart off
     * from this handler.
     */
    private final String channelName = "sentry_flutter";
    private MethodChannel channel;
    /**
     * Application context, set in onAttachedToEngine and never cleared. It is null before
     * attachment, and getDeviceName dereferences it without a check.
     */
    private Context context;

    /**
     * Fills a Sentry Device from android.os.Build constants. The name comes from global settings
     * and can be null when that setting is absent.
     */
    private Device createDevice() {
        Device device = new Device();
        device.setName(getDeviceName());
        device.setManufacturer(Build.MANUFACTURER);
        device.setBrand(Build.BRAND);
        device.setFamily(getDeviceFamily());
        device.setModel(Build.MODEL);
        device.setModelId(Build.ID);

        return device;
    }
    private String getDeviceName() {
        return Settings.Global.getString(context.getContentResolver(), "device_name");
    }

    /**
     * Family is the first space-separated token of the model, so "Pixel 7" gives "Pixel", and a
     * model with no spaces gives the whole string. Any failure yields null rather than breaking
     * context loading.
     */
    private String getDeviceFamily() {
        try {
            String[] deviceNameArray = Build.MODEL.split(" ");
            return deviceNameArray[0];
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * The OS name is fixed, the version is the release string, and the build is the display build
     * id.
     */
    private OperatingSystem createOperatingSystem() {
        OperatingSystem os = new OperatingSystem();
        os.setName("Android");
        os.setVersion(Build.VERSION.RELEASE);
        os.setBuild(Build.DISPLAY);

        return os;
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "loadContexts":
                loadContexts(result);
                break;
            case "setUser":
                // The cast is unchecked. A missing "user" argument arrives as null, which setUser
                // treats as a request to clear the user.
                setUser((Map<String, Object>) call.argument("user"), result);
                break;
            default:
                result.notImplemented();
        }
    }

    private void loadContexts(MethodChannel.Result result) {
        // The device and OS contexts are written into the live scope, not only into the reply, so
        // they also stay on events Sentry sends later.
        Sentry.configureScope(new ScopeCallback() {
            @Override
            public void run(@NotNull Scope scope) {
                try {
                    scope.getContexts().setDevice(createDevice());
                    scope.getContexts().setOperatingSystem(createOperatingSystem());

                    Map<String, Object> contexts;
                    // Sentry's own serializer is used so the keys follow Sentry's JSON format.
                    // Gson then parses the JSON back into a plain map the Flutter codec can carry;
                    // Gson turns numbers into Double in an Object-valued map.
                    ISerializer iSerializer = Sentry.getCurrentHub().getOptions().getSerializer();
                    String strContexts = iSerializer.serialize(scope.getContexts());
                    contexts = new Gson().fromJson(strContexts,
                            new TypeToken<Map<String, Object>>() {}.getType());

                    // The reply shape is {"contexts": {...}}, holding every context on the scope,
                    // not only device and os.
                    Map<String, Map<String, Object>> map = new HashMap<>();
                    map.put("contexts", contexts);
                    result.success(map);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.error("loadContexts", e.getMessage(), null);
                }

            }
        });
    }

    /**
     * Builds a fresh User on each call and passes it to Sentry.setUser, so fields missing from the
     * map are dropped rather than merged with the previous user. A null map clears the user.
     */
    private void setUser(Map<String, Object> usr, MethodChannel.Result result) {
        if (usr == null) {
            Sentry.setUser(null);
            result.success("");
            return;
        }

        User sentryUser = new User();
        Map<String, String> tags = new HashMap<>();
        Map<String, Object> unknown = new HashMap<>();

        // Standard fields are copied only when their value is a String. A numeric id such as 42 is
        // ignored without any error.
        if (usr.containsKey("email") && usr.get("email") instanceof String) {
            sentryUser.setEmail((String)usr.get("email"));
        }
        if (usr.containsKey("id") && usr.get("id") instanceof String) {
            sentryUser.setId((String)usr.get("id"));
        }
        if (usr.containsKey("username") && usr.get("username") instanceof String) {
            sentryUser.setUsername((String)usr.get("username"));
        }
        if (usr.containsKey("ip_address") && usr.get("ip_address") instanceof String) {
            sentryUser.setIpAddress((String)usr.get("ip_address"));
        }
        if (usr.containsKey("segment") && usr.get("segment") instanceof String) {
            sentryUser.setSegment((String)usr.get("segment"));
        }
        // "name" must be a String, but "geo" is copied whatever its type, including null when the
        // key is present with a null value.
        if (usr.containsKey("name") && usr.get("name") instanceof String) {
            unknown.put("name", usr.get("name"));
        }
        if (usr.containsKey("geo")) {
            unknown.put("geo", usr.get("geo"));
        }
        // "extras" and "data" are flattened into one string map with toString, and null values are
        // skipped. "data" is read second, so it wins on a duplicate key: extras {"plan":"pro"} and
        // data {"plan":2} give "plan"="2".
        if (usr.containsKey("extras") && usr.get("extras") instanceof Map) {
            Map<String, Object> extras = (Map<String, Object>)usr.get("extras");
            for (Map.Entry<String, Object> entry: extras.entrySet()) {
                if (entry.getValue() != null) {
                    tags.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        if (usr.containsKey("data") && usr.get("data") instanceof Map) {
            Map<String, Object> data = (Map<String, Object>)usr.get("data");
            for (Map.Entry<String, Object> entry: data.entrySet()) {
                if (entry.getValue() != null) {
                    tags.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }

        // Data and unknown are set only when non-empty, so an empty map leaves those fields unset
        // rather than empty.
        if (!tags.isEmpty()) {
            sentryUser.setData(tags);
        }
        if (!unknown.isEmpty()) {
            sentryUser.setUnknown(unknown);
        }
        Sentry.setUser(sentryUser);
        result.success("");
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(
                flutterPluginBinding.getBinaryMessenger(), channelName);
        channel.setMethodCallHandler((call, result) -> this.onMethodCall(call, result));
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Only the handler is cleared; the context field stays set.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        ActivityBindingHelper.attach(this, activityPluginBinding);
    }

    @Override
    public void onDetachedFromActivity() {
        ActivityBindingHelper.detach(this);
    }
}
