/*
 * Opens share links in a real SolvilixWebPageActivity and records what reaches QQ. The registered
 * SharingService is a proxy around DefaultSharingService that passes every call through. The one
 * exception is the ShareHost from createQqShare, whose getQqHandler returns a recording QqShare
 * proxy. Links go straight to the WebView client's shouldOverrideUrlLoading. Each test reads
 * shared for the title, summary, link, image path and QZone flag that its link produced. tearDown
 * removes ShareV2Listener from the global listeners between tests.
 */
package app.share.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;
import com.solvilix.biz.sharing.sdk.qq.QqShare;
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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.registry.ObjectRegistry;
import app.res.ViewIds;
import share.DefaultSharingService;
import share.ShareHost;
import share.api.SharingService;

/** The page's QQ and QZone share links go from ShareV2Listener's WebShareHandler to the share host's QQ share. */
@RunWith(RobolectricTestRunner.class)
public class QqShareLinksTest {

    /**
     * Every QZoneShareData handed to the recording QqShare, in the order the shares ran.
     */
    private final List<QZoneShareData> shared = new ArrayList<>();
    private Activity web;

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Before
    public void setUp() {
        SharingService real = new DefaultSharingService();
        // Records the data passed to shareData. Every other call gets false when it returns
        // boolean and null otherwise, so no real QQ share runs.
        QqShare qq = proxy(QqShare.class, (p, m, a) -> {
            if (m.getName().equals("shareData")) shared.add((QZoneShareData) a[0]);
            return m.getReturnType() == boolean.class ? false : null;
        });
        ObjectRegistry.getInstance().register(SharingService.class, proxy(SharingService.class, (p, m, a) -> {
            // Each call runs on the real service first, so everything apart from the QQ handler
            // keeps its normal behaviour.
            Object made = m.invoke(real, a);
            // Only the ShareHost made by createQqShare is wrapped, and only its getQqHandler is
            // answered with the recorder. Its other calls go on to the real host.
            return !m.getName().equals("createQqShare") ? made : proxy(ShareHost.class,
                    (p2, m2, a2) -> m2.getName().equals("getQqHandler") ? qq : m2.invoke(made, a2));
        }));
        // A web page pointed at a local URL with DefaultWebViewListener as its handler. All share
        // links are opened through this activity's web view.
        web = Robolectric.buildActivity(SolvilixWebPageActivity.class, new WebPageIntentBuilder(
                RuntimeEnvironment.getApplication()).setUrl("http://localhost/page")
                .setHandler(DefaultWebViewListener.class).build()).setup().get();
    }

    @After
    public void tearDown() {
        // Removes ShareV2Listener from DefaultWebViewListener's global listeners between tests.
        DefaultWebViewListener.removeGlobalWebViewListener(ShareV2Listener.class);
    }

    /**
     * Hands the link to the web view client as a main-frame GET with a user gesture. By
     * WebViewClient's contract, true means the client handled the link instead of loading it.
     */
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
    public void linkSharesGoToQqOrQZone() {
        assertTrue(open("solvilix.native.app://share/qq/link?title=T&desc=D&shareurl=http%3A%2F%2Flocalhost%2Fs&thumburl=th"));
        assertTrue(open("solvilix.native.app://share/qzone/link?title=T2"));
        assertEquals("T D http://localhost/s th false", describe(shared.get(0)));
        // Parameters missing from the link come through as null, and the qzone path sets the QZone
        // flag.
        assertEquals("T2 null null null true", describe(shared.get(1)));
    }

    @Test
    public void aCaptureRegionLinkSharesTheShotFile() {
        // The region x=5, y=10, width=30, height=20 should produce a 30 by 20 image file.
        assertTrue(open("solvilix.native.app://share/qzone/capture_region?desc=D&x=5&y=10&width=30&height=20"));
        // Decodes only the bounds, which gives the width and height without loading the pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shared.get(0).getImageUrl(), size);
        assertEquals("D 30x20 true", shared.get(0).getSummary() + " " + size.outWidth + "x" + size.outHeight
                + " " + shared.get(0).isQzone());
    }

    @Test
    public void anImageLinkSharesTheKeptPicture() throws Exception {
        // Writes a real 4 by 4 PNG to disk; its path is passed URL-encoded as imgurl.
        File png = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(open("solvilix.native.app://share/qq/image?desc=D&imgurl=" + Uri.encode(png.getPath())));
        // This share completes asynchronously, so the loop polls up to 100 times at 20 ms each,
        // about two seconds. It idles the main looper on every round.
        for (int i = 0; i < 100 && shared.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("D false", shared.get(0).getSummary() + " " + shared.get(0).isQzone());
        // A width of 4 shows that the shared file decodes to the picture that was written.
        assertEquals(4, BitmapFactory.decodeFile(shared.get(0).getImageUrl()).getWidth());
    }

    @Test
    public void aSnapshotGoesOnlyToTheCaptureUrlShareThatAskedForIt() throws Exception {
        assertTrue(open("solvilix.native.app://share/qq/capture_url?desc=D&url=http%3A%2F%2Flocalhost%2Fcard"));
        // A capture_url link must start the snapshot activity for a result, with the decoded url
        // parameter as INTENT_SNAPSHOT_URL.
        Intent snap = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals("http://localhost/card", snap.getStringExtra("INTENT_SNAPSHOT_URL"));
        File png = File.createTempFile("snap", ".png");
        // Returns the snapshot request with result code 200 and the snap file's path, as the
        // snapshot activity would.
        shadowOf(web).receiveResult(snap, 200,
                new Intent().putExtra(WebViewSnapshotActivity.RESULT_INTENT_SUCCESS_FILE_PATH, png.getPath()));
        // A single share, with that file as its image, shows the result went only to the
        // capture_url share that asked for it.
        assertEquals(1, shared.size());
        assertEquals("D " + png.getPath() + " false", shared.get(0).getSummary() + " "
                + shared.get(0).getImageUrl() + " " + shared.get(0).isQzone());
    }

    /**
     * Joins the fields the link tests compare into one line; missing fields print as null.
     */
    private static String describe(QZoneShareData d) {
        return d.getTitle() + " " + d.getSummary() + " " + d.getLink() + " " + d.getImageUrl() + " " + d.isQzone();
    }
}
