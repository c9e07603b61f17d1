/*
 * Tests the share plugin's insImage method without a Flutter engine. attach connects the plugin to
 * an in-memory BinaryMessenger and to a stub ActivityPluginBinding that supplies only the test
 * activity. A MethodChannel on that same messenger then plays the Dart side. shareImage sends one
 * call and turns the reply into a string, so the tests compare error codes for a missing URL or
 * missing Instagram, or "ok" once the package is installed and a send intent has started.
 */
package com.solvilix.biz.flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareChannelPluginTest {

    private Activity activity;
    private MethodChannel dart;

    @Before
    public void attach() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // send calls the handler stored by setMessageHandler directly, so the reply arrives before
        // send returns. A channel with no handler throws NullPointerException.
        final Map<String, BinaryMessenger.BinaryMessageHandler> handlers = new HashMap<>();
        BinaryMessenger messenger = new BinaryMessenger() {
            @Override
            public void send(String channel, ByteBuffer message, BinaryReply callback) {
                handlers.get(channel).onMessage(message, callback::reply);
            }

            @Override
            public void setMessageHandler(String channel, BinaryMessageHandler handler) {
                handlers.put(channel, handler);
            }
        };
        ShareChannelPlugin plugin = new ShareChannelPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), messenger));
        // Only getActivity returns something: listener registrations are ignored and the lifecycle
        // is null, so the plugin can reach nothing but the activity.
        plugin.onAttachedToActivity(new ActivityPluginBinding() {
            @Override public Activity getActivity() { return activity; }
            @Override public void addActivityResultListener(PluginRegistry.ActivityResultListener l) { }
            @Override public void removeActivityResultListener(PluginRegistry.ActivityResultListener l) { }
            @Override public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener l) { }
            @Override public void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener l) { }
            @Override public void addOnNewIntentListener(PluginRegistry.NewIntentListener l) { }
            @Override public void removeOnNewIntentListener(PluginRegistry.NewIntentListener l) { }
            @Override public Object getLifecycle() { return null; }
            @Override public void addOnSaveStateListener(OnSaveInstanceStateListener l) { }
            @Override public void removeOnSaveStateListener(OnSaveInstanceStateListener l) { }
        });
        // Uses the channel name the plugin registered on the shared messenger, so invokeMethod
        // reaches the plugin's handler through the loopback.
        dart = new MethodChannel(messenger, "com.solvilix.app/share");
    }

    private String shareImage(String path) {
        // A one-element array lets the anonymous Result write the answer. Because the loopback
        // replies synchronously, the slot is filled by the time shareImage returns.
        final String[] answer = {null};
        Map<String, Object> args = new HashMap<>();
        // A null path leaves imgUrl out of the map, which is the case answered with "invalid url".
        if (path != null) {
            args.put("imgUrl", path);
        }
        dart.invokeMethod("insImage", args, new MethodChannel.Result() {
            @Override public void success(Object result) { answer[0] = "ok"; }

            @Override public void error(String code, String message, Object details) { answer[0] = code; }

            @Override public void notImplemented() { answer[0] = "not implemented"; }
        });
        return answer[0];
    }

    @Test
    public void refusesAMissingImageAndAMissingInstagram() {
        assertEquals("invalid url", shareImage(null));
        // The file is never created. With no Instagram package the plugin answers with an error
        // code, and no activity is started, as the next line checks.
        assertEquals("Instagram not installed", shareImage(new File(activity.getCacheDir(), "a.png").getPath()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sendsTheImageToInstagramThroughTheAppsFileProvider() {
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installs the package in the shadow package manager so the plugin's Instagram check
        // succeeds.
        shadowOf(activity.getPackageManager()).installPackage(instagram);

        assertEquals("ok", shareImage(new File(activity.getCacheDir(), "shot/a.png").getPath()));

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.solvilix.speak.fileprovider/cache/shot/a.png", stream.toString());
    }
}
