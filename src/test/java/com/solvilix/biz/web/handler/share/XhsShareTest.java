/*
 * Checks the xiaohongshu share links that ShareV2Listener handles on a real
 * SolvilixWebPageActivity built in setUp. setUp boots SpeakServiceModule and installs a share
 * callback whose Reporter records each title and content pair in titles and each file list in
 * shared. open passes a link to the WebView client's shouldOverrideUrlLoading. Each command ends
 * in one report call, checked right after the link call or after a snapshot result is delivered.
 * tearDown removes the global ShareV2Listener.
 */
package com.solvilix.biz.web.handler.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.web.handler.ShareV2Listener;
import com.solvilix.biz.web.snapshot.WebViewSnapshotActivity;
import com.solvilix.lib.webview.BayWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.registry.ObjectRegistry;
import app.res.ViewIds;
import diagnostics.Provider;
import diagnostics.Reporter;
import share.api.SharingService;
import speakboot.SpeakServiceModule;

/** The page's xiaohongshu share links go from ShareV2Listener's WebShareHandler to the share host's state. */
@RunWith(RobolectricTestRunner.class)
public class XhsShareTest {

    /**
     * One file list per report call, as passed to Reporter.report.
     */
    private final List<List<String>> shared = new ArrayList<>();
    /**
     * title + "/" + content for each report call.
     */
    private final List<String> titles = new ArrayList<>();
    private Activity web;

    @Before
    public void setUp() {
        new SpeakServiceModule().init(RuntimeEnvironment.getApplication());
        // The share callback returns a supplier of the Reporter; its isAvailable always returns
        // true and addListener ignores listeners.
        ObjectRegistry.getInstance().get(SharingService.class).setShareCallback(() -> () -> new Reporter() {
            public void report(Context context, String title, String content, List<String> files) {
                titles.add(title + "/" + content);
                shared.add(files);
            }
            public boolean isAvailable(Context context) { return true; }
            public void addListener(ReportListener listener) { }
        });
        web = Robolectric.buildActivity(SolvilixWebPageActivity.class, new WebPageIntentBuilder(
                RuntimeEnvironment.getApplication()).setUrl("http://localhost/page")
                .setHandler(DefaultWebViewListener.class).build()).setup().get();
    }

    @After
    public void tearDown() {
        DefaultWebViewListener.removeGlobalWebViewListener(ShareV2Listener.class);
    }

    private boolean open(String link) {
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

    @Test
    public void anImagesLinkSharesTheDecodedImages() {
        // images is a comma-separated list. The second entry's %252C decodes once to %2C with the
        // query and again per item to a comma, giving /sdcard/b,c.jpg, so a comma inside an item
        // must be encoded twice.
        assertTrue(open("solvilix.native.app://share/xiaohongshu/images?title=Day%201&content=Done"
                + "&images=http%3A%2F%2Flocalhost%2Fa.png,%2Fsdcard%2Fb%252Cc.jpg"));
        assertEquals("[Day 1/Done]", titles.toString());
        assertEquals("[http://localhost/a.png, /sdcard/b,c.jpg]", shared.get(0).toString());
    }

    @Test
    public void anImagesLinkWithNoImagesShowsTheFailure() {
        // With no images the link is still consumed, nothing is reported and the failure toast
        // shows.
        assertTrue(open("solvilix.native.app://share/xiaohongshu/images?title=T"));
        assertEquals(0, shared.size());
        assertEquals("出错了，请再试一次", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCaptureUrlLinkSharesTheSnapshotScreensFile() throws Exception {
        assertTrue(open("solvilix.native.app://share/xiaohongshu/capture_url?title=T&content=C"
                + "&url=http%3A%2F%2Flocalhost%2Fcard&timeoutForLoading=3"));
        Intent snap = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(WebViewSnapshotActivity.class.getName(), snap.getComponent().getClassName());
        assertEquals("http://localhost/card", snap.getStringExtra("INTENT_SNAPSHOT_URL"));
        // timeoutForLoading=3 is passed on as INTENT_SNAPSHOT_TIMEOUT.
        assertEquals(3, snap.getIntExtra(WebViewSnapshotActivity.INTENT_SNAPSHOT_TIMEOUT, 0));

        File png = File.createTempFile("snap", ".png");
        // A three-byte file, so the length check below shows the shared file holds the same three
        // bytes.
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        shadowOf(web).receiveResult(snap, 200,
                new Intent().putExtra(WebViewSnapshotActivity.RESULT_INTENT_SUCCESS_FILE_PATH, png.getPath()));
        // The reported file is a copy whose path contains xhs_share, not the snapshot file itself.
        File copy = new File(shared.get(0).get(0));
        assertEquals("[T/C]", titles.toString());
        assertTrue(copy.getPath().contains("xhs_share") && copy.length() == 3);
    }

    @Test
    public void aCaptureCurrentLinkSharesTheShotOfThePage() {
        View raw = ((BayWebView) web.findViewById(ViewIds.web_view)).getRawWebView();
        raw.setRight(40); // the web view gets no size from Robolectric's layout
        raw.setBottom(60);
        // With the 40x60 size set above, the shot of the page is a non-empty file.
        assertTrue(open("solvilix.native.app://share/xiaohongshu/capture_current?title=T&content=C"));
        assertEquals("[T/C]", titles.toString());
        assertTrue(new File(shared.get(0).get(0)).length() > 0);
    }

    @Test
    public void aCaptureRegionLinkSharesAShotOfThatRegion() {
        // The region is x=5, y=10, width=30, height=20; the saved image must decode to exactly
        // 30x20, so only width and height set its size.
        assertTrue(open("solvilix.native.app://share/xiaohongshu/capture_region?title=T&content=C"
                + "&x=5&y=10&width=30&height=20"));
        // inJustDecodeBounds reads only the dimensions into outWidth and outHeight, without
        // decoding the pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shared.get(0).get(0), size);
        assertEquals(30 + "x" + 20, size.outWidth + "x" + size.outHeight);
    }
}
