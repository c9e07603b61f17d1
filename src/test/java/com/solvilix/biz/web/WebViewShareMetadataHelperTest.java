/*
 * Runs WebViewShareMetadataHelper against a proxy WebView2 that records scripts and reports a
 * fixed title and URL. It then feeds the JSON the page's script would return through the JSObject
 * callback. fetch() starts a fetch, delivers the metas, idles the main looper and returns the
 * helper, with the listener's verdicts collected in told. Blank metas fall back to the page's own
 * title and URL, while missing channels or unparsable text leave the page unable to share.
 */
package com.solvilix.biz.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvilix.api.common.ShareUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.webview.core.WebView2;

/** Share data a page gives through its meta tags, read back by the script the helper runs. */
@RunWith(RobolectricTestRunner.class)
public class WebViewShareMetadataHelperTest {
    /**
     * Listener calls in order, as "ready" or "invalid", shared across fetch calls within one test.
     */
    private final List<String> told = new ArrayList<>();
    private final List<String> scripts = new ArrayList<>();

    private WebViewShareMetadataHelper fetch(String metas) {
        // getTitle answers with spaces around the title so trimming shows, and every method other
        // than getTitle and getOriginalUrl returns null.
        WebView2 page = (WebView2) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WebView2.class}, (p, m, a) -> {
            if ("evaluateJavascript".equals(m.getName())) scripts.add((String) a[0]);
            return "getTitle".equals(m.getName()) ? " Page " : "getOriginalUrl".equals(m.getName()) ? "http://localhost/p" : null;
        });
        WebViewShareMetadataHelper helper = new WebViewShareMetadataHelper(RuntimeEnvironment.getApplication(),
                new WebViewShareMetadataHelper.ShareListener() {
                    public void onMetadataReady() { told.add("ready"); }
                    public void onMetadataInvalid() { told.add("invalid"); }
                });
        // Starting a fetch runs one script in the page.
        helper.fetchMetadata(page, null);
        // Plays the page's reply to that script. Every JSON value is a string, including
        // share_urls, which itself holds JSON text.
        helper.new JSObject().fetchMetas(metas);
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    @Test
    public void pageMetasFallBackToThePageItselfWhereTheyAreBlank() {
        // share_title is only spaces, so it counts as blank.
        WebViewShareMetadataHelper helper = fetch("{\"share_channels\":\"wechat, weibo\",\"share_title\":\"  \",\"share_urls\":\"{\\\"weibo\\\":\\\"http://w\\\"}\"}");
        assertEquals("[ready]", told.toString());
        assertEquals(1, scripts.size());
        WebViewShareMetadata metadata = helper.getMetadata();
        // The blank title is replaced by the page title with its spaces trimmed.
        assertEquals("Page", metadata.getTitle());
        ShareUrls urls = metadata.fetchShareUrls(RuntimeEnvironment.getApplication()).toBlocking().single();
        assertEquals("http://w", urls.weibo);
        // No wechat URL was given, so that channel shares the page's original URL.
        assertEquals("http://localhost/p", urls.wechat);
    }

    @Test
    public void pagesWithoutChannelsOrWithBrokenMetasCannotShare() {
        // A reply without share_channels and one that is not JSON each end with one "invalid".
        fetch("{\"share_title\":\"t\"}");
        fetch("not json");
        assertEquals("[invalid, invalid]", told.toString());
    }
}
