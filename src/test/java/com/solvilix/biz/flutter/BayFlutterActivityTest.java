/*
 * Checks the Flutter screen reached from two entry points, and the channels its engine answers.
 * The first test passes a web page's flutter link to the page's WebViewClient with the registered
 * IntentProvider taken out, then builds the activity that link starts. It then calls the env,
 * login, navigation, storage and host channels on the engine kept in FlutterEngineHolder,
 * recording replies in Answer, and finally checks that the holder is empty after destroy. The
 * second test registers a plugin provider before the activity is built, then clears the holder and
 * expects the navigation channel to answer notImplemented.
 */
package com.solvilix.biz.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.lib.webview.BayWebView;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.registry.ObjectRegistry;
import app.res.ViewIds;
import intents.IntentProvider;

@RunWith(RobolectricTestRunner.class)
public class BayFlutterActivityTest {

    /** Answers of calls sent on the engine's messenger, as the Dart side would get them. */
    static class Answer implements MethodChannel.Result {
        Object value;
        String error;
        boolean notImplemented;

        @Override public void success(Object result) { value = result; }

        @Override public void error(String code, String message, Object details) { error = code; }

        @Override public void notImplemented() { notImplemented = true; }
    }

    /**
     * Sends on a new MethodChannel over the engine's Dart executor and returns the Answer as soon
     * as invokeMethod returns. Only a reply given during that call is visible to the caller.
     */
    static Answer call(FlutterEngine engine, String channel, String method, Object args) {
        Answer answer = new Answer();
        new MethodChannel(engine.getDartExecutor(), channel).invokeMethod(method, args, answer);
        return answer;
    }

    /**
     * A fixed request for shouldOverrideUrlLoading: a main-frame GET with a gesture and no
     * headers, so only the URL differs between calls.
     */
    static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** The intent a web page's flutter link starts, through the listener the app's boot registers. */
    static Intent flutterIntentFromWebPage(String link) {
        // Builds the page with DefaultWebViewListener as its handler. The raw WebView's client
        // must claim the link by returning true, and the intent it starts is returned.
        Intent page = new WebPageIntentBuilder(RuntimeEnvironment.getApplication())
                .setUrl("http://localhost/page").setHandler(DefaultWebViewListener.class).build();
        SolvilixWebPageActivity web = Robolectric.buildActivity(SolvilixWebPageActivity.class, page).setup().get();
        WebView raw = (WebView) ((BayWebView) web.findViewById(ViewIds.web_view)).getRawWebView();
        assertTrue(shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, request(link)));
        return shadowOf(web).getNextStartedActivity();
    }

    @Test
    public void aFlutterLinkInAWebPageOpensTheFlutterScreenOnItsRouteWithTheAppsChannels() throws Exception {
        // The app registers the message center's IntentProvider, which opens this link natively;
        // without one the link falls through to the flutter screen.
        Field field = ObjectRegistry.class.getDeclaredField("objects");
        // Opens the private objects map of ObjectRegistry by reflection so the provider can be
        // taken out for this link and put back.
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, Object> registry = (Map<Class<?>, Object>) field.get(ObjectRegistry.getInstance());
        // remove returns null if no provider was registered, and then the finally block leaves the
        // map unchanged.
        Object provider = registry.remove(IntentProvider.class);
        Intent intent;
        // try/finally puts the provider back even if building the page or the assertion throws, so
        // other tests still find it.
        try {
            intent = flutterIntentFromWebPage("acmeapp.native.app://flutter/messageCenter?from=push");
        } finally {
            if (provider != null) {
                registry.put(IntentProvider.class, provider);
            }
        }
        assertEquals(BayFlutterActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));

        ActivityController<BayFlutterActivity> controller = Robolectric.buildActivity(BayFlutterActivity.class, intent).setup();
        BayFlutterActivity activity = controller.get();
        FlutterFragment fragment = (FlutterFragment) activity.getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        String route = fragment.getArguments().getString("initial_route");
        // The route keeps the link's path and query and appends trace_id after them, so
        // "…/messageCenter?from=push" becomes "/messageCenter?from=push&trace_id=…". Passing the
        // route as the message shows it if the check fails.
        assertTrue(route, route.startsWith("/messageCenter?from=push&trace_id="));

        FlutterEngine engine = FlutterEngineHolder.getEngine();
        assertTrue(engine.getPlugins().has(BayFlutterPlugin.class));
        // env reports the link's from parameter and, as dart_entrance, the link's path segment
        // messageCenter.
        Map<?, ?> env = (Map<?, ?>) call(engine, "com.solvilix.app/addon", "env", null).value;
        assertEquals("push", env.get("from"));
        assertEquals("messageCenter", env.get("dart_entrance"));
        assertEquals(Boolean.FALSE, call(engine, "com.solvilix.app/login", "isLoggedIn", null).value);
        // Only an error reply makes this non-null; success and notImplemented both pass.
        assertEquals(null, call(engine, "com.solvilix.app/navigation", "openNativeNotification", null).error);

        HashMap<String, Object> kv = new HashMap<>();
        kv.put("key", "level");
        kv.put("value", "B2");
        // setString stores the value under "key", and getString given the same map reads "B2"
        // back. Null arguments get the bad_args error code.
        call(engine, "com.solvilix.app/storage", "setString", kv);
        assertEquals("B2", call(engine, "com.solvilix.app/storage", "getString", kv).value);
        assertEquals("bad_args", call(engine, "com.solvilix.app/storage", "getString", null).error);

        call(engine, "com.solvilix.app/host", "finish", null);
        assertTrue(activity.isFinishing());
        // Destroying the finished activity empties FlutterEngineHolder, as the next line checks.
        controller.pause().stop().destroy();
        assertNull(FlutterEngineHolder.getEngine());
    }

    @Test
    public void injectedPluginsReachTheEngineAndWithNoEngineNavigationLetsFlutterFallBack() {
        // The anonymous subclass gives the plugin its own class, so has() can find exactly this
        // provider's plugin on the engine.
        FlutterPluginRegistry.PluginProvider provider = () -> new platformview.PlatformViewPlugin() {
        };
        FlutterPluginRegistry.registerPlugin(provider);
        Intent intent = BayFlutterActivity.createIntent(RuntimeEnvironment.getApplication(), "home", null);
        ActivityController<BayFlutterActivity> controller = Robolectric.buildActivity(BayFlutterActivity.class, intent).setup();
        // Removed from the global list right after setup so later tests do not get it; the engine
        // keeps the plugin it was already given.
        FlutterPluginRegistry.getPlugins().remove(provider);
        FlutterEngine engine = FlutterEngineHolder.getEngine();
        assertTrue(engine.getPlugins().has(provider.createPlugin().getClass()));

        // With the holder cleared, the navigation handler has no engine and answers
        // notImplemented, which lets the Dart side fall back.
        FlutterEngineHolder.clear(engine);
        assertTrue(call(engine, "com.solvilix.app/navigation", "openNativeNotification", null).notImplemented);
        controller.destroy();
    }
}
