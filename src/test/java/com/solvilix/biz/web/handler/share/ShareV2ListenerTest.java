/*
 * Drives ShareV2Listener end to end through a real SolvilixWebPageActivity. page builds the
 * activity with DefaultWebViewListener as handler, follow passes a link to the WebView client's
 * shouldOverrideUrlLoading, and open does both. installWechat boots SpeakServiceModule and
 * registers a Wechat SDK factory in SharingService whose share object records calls into shared
 * and programs. Some commands finish inside the link call, while others finish later, so waitFor
 * polls and idles the main looper. tearDown removes the global ShareV2Listener so it does not
 * carry into the next test.
 */
package com.solvilix.biz.web.handler.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solvilix.biz.sharing.sdk.wechat.StubWechatSdkFactory;
import com.solvilix.biz.sharing.sdk.wechat.WechatShare;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareMiniProgram;
import com.solvilix.biz.web.snapshot.WebViewSnapshotActivity;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.web.handler.ShareV2Listener;
import com.solvilix.lib.webview.BayWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.registry.ObjectRegistry;
import app.res.ViewIds;
import share.api.SharingService;
import speakboot.SpeakServiceModule;

/** With ShareV2Listener on every page (the web module registers it at boot), a page's share link reaches the registered SDK. */
@RunWith(RobolectricTestRunner.class)
public class ShareV2ListenerTest {

    /**
     * Link and image shares received by the registered share object, in call order.
     */
    private final List<WechatShareData> shared = new ArrayList<>();
    /**
     * Mini program shares received, in call order.
     */
    private final List<WechatShareMiniProgram> programs = new ArrayList<>();
    /**
     * Page activity from the latest page call; follow and the snapshot result act on it.
     */
    private Activity web;

    private boolean open(String link) {
        page();
        return follow(link);
    }

    private void page() {
        web = Robolectric.buildActivity(SolvilixWebPageActivity.class, new WebPageIntentBuilder(
                RuntimeEnvironment.getApplication()).setUrl("http://localhost/page")
                .setHandler(DefaultWebViewListener.class).build()).setup().get();
    }

    /**
     * Gets the android WebView inside BayWebView and calls its WebViewClient with a main-frame GET
     * request made by a gesture; the result says whether the client consumed the link.
     */
    private boolean follow(String link) {
        WebView raw = (WebView) ((BayWebView) web.findViewById(ViewIds.web_view)).getRawWebView();
        return shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @After
    public void tearDown() {
        DefaultWebViewListener.removeGlobalWebViewListener(ShareV2Listener.class);
    }

    /**
     * ready sets isShareReady on every share object the provider creates; isAvailable is always
     * true, which isWechatInstalled later reports.
     */
    private void installWechat(boolean ready) {
        new SpeakServiceModule().init(RuntimeEnvironment.getApplication());
        ObjectRegistry.getInstance().get(SharingService.class).registerWechat(new StubWechatSdkFactory() {
            @Override
            public boolean isAvailable(Context context) {
                return true;
            }

            @Override
            public com.solvilix.biz.sharing.sdk.wechat.WechatShareProvider createShareProvider() {
                // Ignores the activity and appId and returns a new StubWechatShare that records
                // into this test's lists.
                return (activity, appId) -> new StubWechatShare() {
                    @Override
                    public boolean isShareReady() {
                        return ready;
                    }

                    @Override
                    public void shareData(WechatShareData data) {
                        shared.add(data);
                    }

                    @Override
                    public void shareMiniProgram(WechatShareMiniProgram data) {
                        programs.add(data);
                    }
                };
            }
        });
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 seconds), idling the main looper each round so
     * posted work runs; on timeout it returns quietly and the next assertion fails.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aWechatLinkShareFromThePageReachesTheSharingService() throws Exception {
        installWechat(true);
        // A 4x4 PNG file that serves as a local thumburl.
        java.io.File png = java.io.File.createTempFile("thumb", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(open("solvilix.native.app://share/wechat_friends/link?title=Day%201&desc=Done&shareurl="
                + "http%3A%2F%2Flocalhost%2Fs&thumburl=" + Uri.encode(png.getPath())));
        waitFor(() -> !shared.isEmpty());
        assertEquals("Day 1 Done http://localhost/s true", shared.get(0).title + " " + shared.get(0).description
                + " " + shared.get(0).url + " " + shared.get(0).timeline);
        // The thumbnail file ends up in thumbData, so it must not be empty.
        assertTrue(shared.get(0).thumbData.length > 0);
        assertTrue(ObjectRegistry.getInstance().get(SharingService.class).isWechatInstalled(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aRegionShotIsSharedAsACopyWechatCanRead() {
        installWechat(true);
        // capture_region with a 30x20 region completes inside the link call, so shared has one
        // item right away.
        assertTrue(open("solvilix.native.app://share/wechat_friends/capture_region?x=0&y=0&width=30&height=20"));
        assertEquals(1, shared.size());
        java.io.File copy = new java.io.File(shared.get(0).imagePath);
        // The shared image is a copy in the app's external files share directory, and the file
        // must exist there.
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir("share"), copy.getParentFile());
        assertTrue(copy.isFile());
    }

    @Test
    public void aThumbnailThatCannotBeFetchedIsToldAndNothingIsShared() throws Exception {
        installWechat(true);
        // Serves a 404 for the thumbnail so fetching it fails.
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        server.enqueue(new okhttp3.mockwebserver.MockResponse().setResponseCode(404));
        server.start();
        try {
            String thumb = server.url("/thumb.png").toString();
            assertTrue(open("solvilix.native.app://share/wechat_friends/link?title=T&thumburl=" + Uri.encode(thumb)));
            waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
            // The toast reads "HTTP 404 for" plus the thumbnail URL, and nothing is shared.
            assertEquals("HTTP 404 for " + thumb, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals(0, shared.size());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aRegionLinkWithoutItsSizeIsToldAndNothingIsShared() {
        installWechat(true);
        // Without width and height the command shows the parameter-error toast and shares nothing,
        // but the link is still consumed.
        assertTrue(open("solvilix.native.app://share/wechat_friends/capture_region?x=0&y=0"));
        assertEquals("分享参数错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, shared.size());
    }

    /**
     * Writes a new 4x4 PNG temp file on each call, so every caller gets its own path.
     */
    private static java.io.File png() throws Exception {
        java.io.File png = java.io.File.createTempFile("thumb", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @Test
    public void aMiniProgramLinkSharesTheProgramWithItsThumbnail() throws Exception {
        installWechat(true);
        assertTrue(open("solvilix.native.app://share/wechat_friends/mp?originid=gh_1&type=test&path=%2Fp%3Fa%3D1"
                + "&title=T&desc=D&weburl=http%3A%2F%2Flocalhost%2Fw&thumburl=" + Uri.encode(png().getPath())));
        waitFor(() -> !programs.isEmpty());
        WechatShareMiniProgram mp = programs.get(0);
        assertEquals("gh_1 1 /p?a=1 http://localhost/w T D", mp.originId + " " + mp.miniProgramType + " " + mp.path
                + " " + mp.webUrl + " " + mp.title + " " + mp.description);
        assertTrue(mp.thumbData.length > 0);
    }

    @Test
    public void aCaptureUrlLinkSharesTheSnapshotOfThatPage() throws Exception {
        installWechat(true);
        assertTrue(open("solvilix.native.app://share/wechat_friends/capture_url?url=http%3A%2F%2Flocalhost%2Fcard"
                + "&timeoutForLoading=3"));
        // capture_url starts WebViewSnapshotActivity for a result, with the decoded page URL in
        // INTENT_SNAPSHOT_URL.
        Intent snap = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(WebViewSnapshotActivity.class.getName(), snap.getComponent().getClassName());
        assertEquals("http://localhost/card", snap.getStringExtra("INTENT_SNAPSHOT_URL"));
        // Delivers result code 200 with a PNG path; the share then completes at once as a timeline
        // share of an existing image file.
        shadowOf(web).receiveResult(snap, 200, new Intent().putExtra(
                WebViewSnapshotActivity.RESULT_INTENT_SUCCESS_FILE_PATH, png().getPath()));
        assertEquals(1, shared.size());
        assertTrue(shared.get(0).timeline && new java.io.File(shared.get(0).imagePath).isFile());
    }

    @Test
    public void aCaptureCurrentLinkSharesAShotOfThePage() {
        installWechat(true);
        page();
        View raw = ((BayWebView) web.findViewById(ViewIds.web_view)).getRawWebView();
        raw.setRight(40); // the web view gets no size from Robolectric's layout
        raw.setBottom(60);
        // With the 40x60 size set above, capture_current shares a non-empty image file of the
        // page.
        assertTrue(follow("solvilix.native.app://share/wechat_friends/capture_current"));
        assertEquals(1, shared.size());
        assertTrue(new java.io.File(shared.get(0).imagePath).length() > 0);
    }

    @Test
    public void imageAndBase64ImageLinksShareTheKeptPicture() throws Exception {
        installWechat(true);
        // image takes a file path in imgurl; base64_image takes a data URI whose PNG bytes are
        // Base64-encoded with NO_WRAP, then Uri.encode'd for the query.
        assertTrue(open("solvilix.native.app://share/wechat_friends/image?imgurl=" + Uri.encode(png().getPath())));
        byte[] bytes = java.nio.file.Files.readAllBytes(png().toPath());
        assertTrue(follow("solvilix.native.app://share/wechat_friends/base64_image?img="
                + Uri.encode("data:image/png;base64," + android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP))));
        // Both shares finish asynchronously, so wait until two are recorded; each must be a
        // timeline share of an existing file.
        waitFor(() -> shared.size() == 2);
        for (WechatShareData data : shared) {
            assertTrue(data.timeline && new java.io.File(data.imagePath).isFile());
        }
    }
}
