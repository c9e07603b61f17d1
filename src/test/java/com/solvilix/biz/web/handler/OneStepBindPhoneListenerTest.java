/*
 * Follows the one-tap phone binding command from onUrlLoading(COMMAND) to the page's answer. The
 * command first asks BASE_API_V3_URL for the gray-scale setting. If mob_enabled is false, the page
 * is told right away with code 3. If it is true, the checker held by the ThirdPartyLoginService
 * singleton provides a token, which is posted to the bind endpoint, and the result comes back as a
 * window.nativeBridge.onBindPhoneNo script recorded by a proxy WebView2. The singleton's checker
 * and its static grayScaleEnabled live beyond any single test, so they are reset through
 * reflection in setUp and tearDown.
 */
package com.solvilix.biz.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.account.user.sdk.third.ThirdPartyLoginService;
import com.solvilix.biz.common.BizActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.fenvelix.NoOpSensorsPlugin;
import app.fenvelix.SensorsPlugin;
import app.webview.core.WebView2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import webhost.WebViewHost;

/**
 * The page's one-tap phone binding command reaches OneStepBindPhoneListener through the default
 * page listener, and its outcome goes back to the page's onBindPhoneNo.
 */
@RunWith(RobolectricTestRunner.class)
public class OneStepBindPhoneListenerTest {

    private static final String COMMAND = "solvilix.native.app://one_step_login/bind_phone_no";

    public static class Screen extends BizActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    /** The one-tap SDK having verified the phone: it hands back a token. */
    private static class VerifiedSdk extends NoOpSensorsPlugin {
        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public void requestRemoteConfig(Context context, boolean promptIfMissing, ResultListener listener) {
            listener.onResult("tok", "dev", "nonce");
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final List<String> scripts = new ArrayList<>();
    private DefaultWebViewListener page;

    @Before
    public void setUp() throws Exception {
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        // A null target sets the static grayScaleEnabled. Clearing it here and in tearDown keeps a
        // value left by another test from being carried over, and every test here expects the
        // gray-scale request to be sent.
        setField(null, "grayScaleEnabled", null);
        final Activity activity = Robolectric.buildActivity(Screen.class).setup().get();
        page = new DefaultWebViewListener(new WebViewHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public Intent getIntent() {
                return activity.getIntent();
            }

            @Override
            public void addLifecycleListener(LifecycleListener listener) {
            }

            @Override
            public void removeLifecycleListener(LifecycleListener listener) {
            }
        });
        // The proxy records evaluateJavascript scripts and returns FALSE for primitive boolean
        // methods, since a null could not be unboxed; every other method gets null.
        page.onCreate((WebView2) Proxy.newProxyInstance(WebView2.class.getClassLoader(),
                new Class<?>[]{WebView2.class}, (proxy, method, args) -> {
                    if (method.getName().equals("evaluateJavascript")) {
                        scripts.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }), null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Puts a no-op checker back on the singleton so a VerifiedSdk installed by one test does
        // not reach the next.
        setField(ThirdPartyLoginService.getInstance(), "fenveLixChecker", new NoOpSensorsPlugin());
        setField(null, "grayScaleEnabled", null);
    }

    /**
     * Sets a declared field of ThirdPartyLoginService whatever its access level; pass the instance
     * for an instance field and null for a static one.
     */
    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = ThirdPartyLoginService.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Polls for up to 100 rounds of 20 ms, about 2 s, running the main looper each round, and
     * returns the recorded scripts as list text, which is "[]" if none arrived.
     */
    private String answer() throws InterruptedException {
        for (int i = 0; i < 100 && scripts.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return scripts.toString();
    }

    /**
     * Installs VerifiedSdk, then queues an enabled gray-scale answer followed by the bind answer,
     * in the order the command sends its requests. The bind request stays in the server's queue
     * for the caller to take.
     */
    private String bindThroughSdk(MockResponse bindAnswer) throws Exception {
        setField(ThirdPartyLoginService.getInstance(), "fenveLixChecker", new VerifiedSdk());
        server.enqueue(new MockResponse().setBody("{\"mob_enabled\":true}"));
        server.enqueue(bindAnswer);
        assertTrue(page.onUrlLoading(COMMAND));
        assertEquals("/bayuser/auth/one_click/gray_scale", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        return answer();
    }

    @Test
    public void commandWithNoOneTapProviderTellsThePageItIsUnavailable() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"mob_enabled\":false}"));
        assertTrue(page.onUrlLoading(COMMAND));

        assertEquals("/bayuser/auth/one_click/gray_scale", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Code 3 with a message when one-tap is disabled; no bind request is sent.
        assertEquals("[window.nativeBridge.onBindPhoneNo(3, \"一键绑定不可用\")]", answer());
    }

    @Test
    public void verifiedTokenIsSentToBindAndSuccessToldToThePage() throws Exception {
        // An empty 200 bind answer gives code 0 with a success message.
        assertEquals("[window.nativeBridge.onBindPhoneNo(0, \"绑定成功\")]", bindThroughSdk(new MockResponse().setBody("{}")));
        RecordedRequest bind = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/bayuser/auth/one_click/bind_phone", bind.getPath());
        String body = bind.getBody().readUtf8();
        // The bind body carries the SDK token together with type MOB.
        assertTrue(body, body.contains("\"token\":\"tok\"") && body.contains("\"type\":\"MOB\""));
    }

    @Test
    public void refusedBindingHandsThePageTheMessageAndTheServerErrors() throws Exception {
        // A 409 whose body has an errors object gives code 2, a message and that errors object as
        // a third argument.
        assertEquals("[window.nativeBridge.onBindPhoneNo(2, \"冲突\", {\"phone\":\"taken\"})]",
                bindThroughSdk(new MockResponse().setResponseCode(409).setBody("{\"errors\":{\"phone\":\"taken\"}}")));
    }
}
