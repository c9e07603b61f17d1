/*
 * Covers the page-URL form of image upload. Loading the upload page with a callback_func starts
 * PictureListActivity for result. A result carrying a picture path then leads to a token request
 * and an upload to the endpoint named in the token answer. Success calls the page callback with
 * the path and the URL, and failure shows a toast. The lifecycle list, the script list and the
 * proxy WebView are fields shared by every page that newPage builds, so a page created again after
 * a save and restore still records into the same list.
 */
package com.solvilix.biz.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.misc.activity.PictureListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
public class ImageUploadListenerTest {

    /**
     * Upload page address carrying code=feedback; tests add &callback_func=onImage when they want
     * a picker to open.
     */
    private static final String PAGE = "https://web.app.example/web/common/upload/image?code=feedback";

    private final MockWebServer server = new MockWebServer();
    private final List<WebViewHost.LifecycleListener> lifecycle = new ArrayList<>();
    private final List<String> scripts = new ArrayList<>();
    private Activity activity;
    private DefaultWebViewListener page;
    /**
     * A single proxy for all pages. It records evaluateJavascript scripts and returns FALSE for
     * primitive boolean methods, since a null could not be unboxed; every other method gets null.
     */
    private final WebView2 webView = (WebView2) Proxy.newProxyInstance(WebView2.class.getClassLoader(),
            new Class<?>[]{WebView2.class}, (proxy, method, args) -> {
                if (method.getName().equals("evaluateJavascript")) {
                    scripts.add((String) args[0]);
                }
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });

    @Before
    public void setUp() throws Exception {
        resetTokenApi();
        activity = Robolectric.buildActivity(ImageListenerTest.Screen.class).setup().get();
        page = newPage();
    }

    /**
     * Builds a listener whose host adds to and removes from the shared lifecycle list, and
     * attaches it to the shared proxy. The recreate path calls it again and drops the return
     * value, relying only on the listeners it registers.
     */
    private DefaultWebViewListener newPage() {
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
        page.onCreate(webView, null);
        return page;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        resetTokenApi();
    }

    private static void resetTokenApi() throws Exception {
        Field instance = MediaTokenApi.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Delivers request code 3501, the code the picker was started with, and result code 34 to
     * every registered listener, with the path under the extra key exactly as written here.
     */
    private void pickerReturns(String path) {
        for (WebViewHost.LifecycleListener listener : lifecycle) {
            listener.onActivityResult(3501, 34, new Intent().putExtra("RESLUT_KEY_SINGLE_PICTURE_PATH", path));
        }
    }

    /**
     * Runs one whole upload and returns the latest toast text, or null if no toast appeared. With
     * recreated set, it saves state through the old page's listeners, discards them, builds a new
     * page and restores that state into it while the picker is still open. The code and callback
     * can then only come from the Bundle.
     */
    private String upload(String uploadAnswer, boolean recreated) throws Exception {
        server.start();
        String base = server.url("/").toString();
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"key\":\"img/a.jpg\","
                + "\"bucket_name\":\"bkt\",\"endpoint\":\"" + base + "\",\"callback_url\":\"cb\","
                + "\"Credentials\":{\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"tok\"}}}"));
        // The second answer is the upload reply under test; the first is always a valid token
        // reply.
        server.enqueue(new MockResponse().setBody(uploadAnswer));
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_URL = base;

        assertTrue(page.onUrlLoading(PAGE + "&callback_func=onImage"));
        // The picker must be PictureListActivity, started for result with request code 3501 and
        // the mode extra set to 2.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(2, pick.intent.getIntExtra("mode", -1));
        assertEquals(3501, pick.requestCode);
        if (recreated) {
            Bundle state = new Bundle();
            for (WebViewHost.LifecycleListener listener : lifecycle) {
                listener.onSaveInstanceState(state);
            }
            // Clearing the list means only the new page receives the restore and the picker
            // result, so lost state could not be hidden by the old page answering instead.
            lifecycle.clear();
            newPage();
            for (WebViewHost.LifecycleListener listener : lifecycle) {
                listener.onRestoreInstanceState(state);
            }
        }

        File picture = File.createTempFile("pic", ".jpg");
        try (FileWriter w = new FileWriter(picture)) {
            w.write("pixels");
        }
        pickerReturns(picture.getPath());
        // Stops waiting as soon as either a script or a toast appears, after at most 100 rounds of
        // 50 ms.
        for (int i = 0; i < 100 && scripts.isEmpty() && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The token query starts with the page's code followed by further parameters, and the
        // upload body is the file content.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith("/api/v2/media/token/?code=feedback&"));
        assertEquals("pixels", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pagePicturePickedInTheGalleryIsUploadedAndHandedToTheCallback() throws Exception {
        assertNull(upload("{\"data\":{\"url\":\"https://cdn.example/img/a.jpg\"}}", false));
        assertEquals("[onImage(\"/img/a.jpg\",\"https://cdn.example/img/a.jpg\")]", scripts.toString());
    }

    @Test
    public void uploadAnswerWithoutAddressShowsTheErrorAndCallsNoCallback() throws Exception {
        // An upload answer with null data gives no URL, so an error toast is shown and no script
        // runs.
        assertEquals("上传图片失败，请重试（error：finalUri null）", upload("{\"data\":null}", false));
        assertTrue(scripts.isEmpty());
    }

    @Test
    public void urlWithoutCallbackIsLeftToThePageAndAPickerResultThenUploadsNothing() {
        // Without callback_func the URL is left to the WebView (false) and no picker opens. A
        // picker result that arrives anyway finds no stored code and shows the empty-code toast.
        assertFalse(page.onUrlLoading(PAGE));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivityForResult());
        pickerReturns("/sdcard/a.jpg");
        assertEquals("上传图片失败，请重试（error: empty code）", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeAndCallbackOutliveTheScreenBeingRecreatedWhileThePickerIsOpen() throws Exception {
        // The path "/b.jpg" comes from the returned URL, not from the token's key "img/a.jpg", and
        // it still reaches the callback after recreation.
        assertNull(upload("{\"data\":{\"url\":\"https://cdn.example/b.jpg\"}}", true));
        assertEquals("[onImage(\"/b.jpg\",\"https://cdn.example/b.jpg\")]", scripts.toString());
    }
}
