package com.solvilix.biz.web.handler.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solvilix.biz.sharing.sdk.wechat.StubWechatSdkFactory;
import com.solvilix.biz.sharing.sdk.wechat.WechatShare;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.biz.flutter.BayFlutterHostActivity;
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
import app.res.IdRes2;
import share.api.SharingService;
import speakboot.SpeakServiceModule;

/** Once the Flutter host has registered ShareV2Listener, a web page's share link reaches the registered SDK. */
@RunWith(RobolectricTestRunner.class)
public class ShareV2ListenerTest {

    private final List<WechatShareData> shared = new ArrayList<>();

    private boolean open(String link) {
        Activity web = Robolectric.buildActivity(SolvilixWebPageActivity.class, new WebPageIntentBuilder(
                RuntimeEnvironment.getApplication()).setUrl("http://localhost/page")
                .setHandler(DefaultWebViewListener.class).build()).setup().get();
        WebView raw = (WebView) ((BayWebView) web.findViewById(IdRes2.web_view)).getRawWebView();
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

    private void installWechat(boolean ready) {
        Robolectric.buildActivity(BayFlutterHostActivity.class).setup().destroy();
        new SpeakServiceModule().init(RuntimeEnvironment.getApplication());
        ObjectRegistry.getInstance().get(SharingService.class).registerWechat(new StubWechatSdkFactory() {
            @Override
            public boolean isAvailable(Context context) {
                return true;
            }

            @Override
            public com.solvilix.biz.sharing.sdk.wechat.WechatShareProvider createShareProvider() {
                return (activity, appId) -> new StubWechatShare() {
                    @Override
                    public boolean isShareReady() {
                        return ready;
                    }

                    @Override
                    public void shareData(WechatShareData data) {
                        shared.add(data);
                    }
                };
            }
        });
    }

    @Test
    public void aWechatLinkShareFromThePageReachesTheSharingService() {
        installWechat(true);
        assertTrue(open("solvilix.native.app://share/wechat_friends/link?title=Day%201&content=Done&url=http%3A%2F%2Flocalhost%2Fs"));
        assertEquals(1, shared.size());
        assertEquals("Day 1", shared.get(0).title);
        assertEquals("http://localhost/s", shared.get(0).url);
        assertTrue(shared.get(0).timeline);
        assertTrue(ObjectRegistry.getInstance().get(SharingService.class).isWechatInstalled(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void withNoReadyWechatTheLinkIsTakenButNothingIsShared() {
        installWechat(false);
        assertTrue(open("solvilix.native.app://share/wechat_friends/link?title=T&url=http%3A%2F%2Flocalhost%2Fs"));
        assertEquals(0, shared.size());
    }
}
