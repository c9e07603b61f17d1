/*
 * Checks the user channel plugin against a loopback messenger that stands in for Dart. A user
 * saved with id 42 is what fetchCurrentUserId returns, an unknown method gets notImplemented, and
 * detaching removes the channel's handler. The user is saved before the call, and the plugin is
 * attached before the MethodChannel sends, because the loopback delivers only to handlers that are
 * already registered.
 */
package com.solvilix.biz.flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserChannelPluginTest {

    /** Plays the Dart side: what it sends on a channel reaches the handler the app set on it. */
    private static class Loopback implements BinaryMessenger {
        final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            // Wraps the callback so a send without a callback still lets the handler reply without
            // a NullPointerException.
            handlers.get(channel).onMessage(message, reply -> {
                if (callback != null) callback.reply(reply);
            });
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            // A null handler unregisters the channel, which the last assertion relies on to see
            // that detach cleared it.
            if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
        }
    }

    private static class Answer implements MethodChannel.Result {
        Object value;
        boolean notImplemented;

        @Override public void success(Object result) { value = result; }

        /**
         * Stores the error code in value, so an error makes the id check fail with the code in the
         * message.
         */
        @Override public void error(String code, String message, Object details) { value = code; }

        @Override public void notImplemented() { notImplemented = true; }
    }

    @Test
    public void answersTheSignedInUsersIdAndRefusesUnknownMethods() {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.userId = 42L;
        user.userIdStr = "u42";
        UserUtils.saveUser(context, user);
        Loopback messenger = new Loopback();
        UserChannelPlugin plugin = new UserChannelPlugin();
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(context, messenger);
        plugin.onAttachedToEngine(binding);
        MethodChannel dart = new MethodChannel(messenger, "com.solvilix.app/user");

        Answer id = new Answer();
        dart.invokeMethod("fetchCurrentUserId", null, id);
        Answer unknown = new Answer();
        dart.invokeMethod("deleteUser", null, unknown);

        // Expects the numeric userId as a boxed Long, not userIdStr "u42"; an Integer 42 would not
        // be equal.
        assertEquals(42L, id.value);
        assertTrue(unknown.notImplemented);

        plugin.onDetachedFromEngine(binding);
        assertFalse(messenger.handlers.containsKey("com.solvilix.app/user"));
    }
}
