package homeweb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import privacy.PrivacyPrefs;
import task.DelayTaskQueue;

/** The home page's speaking tab, a web page: the home page shows it in its web page view, which loads the page. */
@RunWith(RobolectricTestRunner.class)
// The home page's API services keep the client of their first caller: a sandbox of its own (as HomeActivityTest).
@Config(instrumentedPackages = "homeweb")
public class HomeWebPageViewTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The address the web view that loaded a page (the home page's tab view) was given. */
    private static String loadedPage(View view) {
        if (view instanceof BayWebView) {
            return shadowOf((WebView) ((BayWebView) view).getRawWebView()).getLastLoadedUrl();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String url = loadedPage(((ViewGroup) view).getChildAt(i));
                if (url != null) return url;
            }
        }
        return null;
    }

    @Test
    public void theSpeakingWebTabLoadsItsPage() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/crescent/sections")
                        ? new MockResponse().setHeader("Content-Type", "application/json").setBody(
                        "{\"objects\":[{\"id\":\"w1\",\"title\":\"口语\",\"is_webpage\":true,\"url\":\"https://web.example/events\"}]}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyPrefs.setPrivacyNotice(app);
        User user = new User();
        user.userIdStr = "u1";
        UserUtils.saveUser(app, user);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExtensiveReviewService.class),
                Robolectric.buildService(ExtensiveReviewService.class).create().get().onBind(null));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        // The screen's deferred start-up tasks are held (as onDestroy does): the fifth opens a Realm, whose
        // native library is for Android devices, not this JVM.
        Field tasks = HomeActivity.class.getDeclaredField("taskQueue");
        tasks.setAccessible(true);
        ((DelayTaskQueue) tasks.get(controller.get())).release();
        HomeActivity home = controller.start().postCreate(null).resume().visible().get();

        String loaded = null;
        for (int i = 0; i < 50 && loaded == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            loaded = loadedPage(home.getWindow().getDecorView());
        }
        // the speaking tab shows the app's own speaking page
        assertEquals("https://web.speakapp.example/speak-next/app/tabs/speaking?section_id=bkpzex", loaded);
    }
}
