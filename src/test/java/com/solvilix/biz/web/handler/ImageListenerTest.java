/*
 * Follows the image select command from start to finish. onUrlLoading starts an ACTION_GET_CONTENT
 * picker. The picked file is then handed to the lifecycle listeners that DefaultWebViewListener
 * registered with its host, in the same way the host would forward onActivityResult. The upload
 * first asks BASE_API_URL for a media token, then sends the file body to the endpoint named in
 * that answer, which is the same mock server. The URL in the upload answer is passed to the page
 * callback through evaluateJavascript on a proxy WebView2 that records every script it is given.
 */
package com.solvilix.biz.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.web.ImageHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.webview.core.WebView2;
import media.MediaTokenApi;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import webhost.WebViewHost;

@RunWith(RobolectricTestRunner.class)
public class ImageListenerTest {

    public static class Screen extends BizActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        resetTokenApi();
    }

    /**
     * Clears MediaTokenApi's static sInstance through reflection, before and after the test, so an
     * instance left behind by another test is not reused.
     */
    private static void resetTokenApi() throws Exception {
        Field instance = MediaTokenApi.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void pickedPictureIsUploadedAndItsUrlHandedToThePageCallback() throws Exception {
        server.start();
        String base = server.url("/").toString();
        // The server answers in the order answers were queued: first the token reply, whose
        // endpoint is this server's own base URL, then the upload reply carrying the final URL.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"key\":\"img/a.jpg\","
                + "\"bucket_name\":\"bkt\",\"endpoint\":\"" + base + "\",\"callback_url\":\"cb\","
                + "\"Credentials\":{\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"tok\"}}}"));
        server.enqueue(new MockResponse().setBody("{\"data\":{\"url\":\"https://cdn.example/a.jpg\"}}"));
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_URL = base;
        resetTokenApi();
        final Activity activity = Robolectric.buildActivity(Screen.class).setup().get();
        // Collects the listeners the page registers, so the test can later deliver the picker
        // result to them.
        final List<WebViewHost.LifecycleListener> lifecycle = new ArrayList<>();
        DefaultWebViewListener page = new DefaultWebViewListener(new WebViewHost() {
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
                lifecycle.add(listener);
            }

            @Override
            public void removeLifecycleListener(LifecycleListener listener) {
                lifecycle.remove(listener);
            }
        });
        final List<String> scripts = new ArrayList<>();
        // The proxy records every evaluateJavascript script. Methods returning a primitive boolean
        // get FALSE, because a null could not be unboxed to boolean and would throw; every other
        // method gets null.
        page.onCreate((WebView2) Proxy.newProxyInstance(WebView2.class.getClassLoader(),
                new Class<?>[]{WebView2.class}, (proxy, method, args) -> {
                    if (method.getName().equals("evaluateJavascript")) {
                        scripts.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }), null);

        assertTrue(page.onUrlLoading("solvilix.native.app://image/select?code=feedback&callback=onImage"));
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The temporary file holds "pixels", so the upload body can be compared byte for byte.
        File picture = File.createTempFile("pic", ".jpg");
        try (FileWriter w = new FileWriter(picture)) {
            w.write("pixels");
        }
        for (WebViewHost.LifecycleListener listener : lifecycle) {
            listener.onActivityResult(ImageHandler.REQUEST_PICK, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture)));
        }
        // Polls for up to 100 rounds of 50 ms, about 5 s, until a script has been recorded,
        // running the main looper each round so posted callbacks execute.
        for (int i = 0; i < 100 && scripts.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The callback name comes from the command's callback parameter and receives the URL as a
        // quoted string.
        assertEquals("[onImage(\"https://cdn.example/a.jpg\")]", scripts.toString());
        // The token request carries the command's code; the second request is the upload of the
        // file's content.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith("/api/v2/media/token/?code=feedback"));
        assertEquals("pixels", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
    }
}
